/*
 * Closes the watch history screen when the view it is attached to is clicked.
 */
package com.gallano.activity;

import android.view.View;

final class HistoryCloseListener implements View.OnClickListener {
	HistoryCloseListener(FyzbHistoryActivity activity) {
		this.activity = activity;
	}

	public final void onClick(View v) {
		activity.finish();
	}

	final FyzbHistoryActivity activity;
}
