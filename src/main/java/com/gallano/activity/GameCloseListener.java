/*
 * Closes the game screen when the view it is attached to is clicked.
 */
package com.gallano.activity;

import android.view.View;

final class GameCloseListener implements View.OnClickListener {
	GameCloseListener(FyzbGameActivity activity) {
		this.activity = activity;
	}

	public final void onClick(View v) {
		activity.finish();
	}

	final FyzbGameActivity activity;
}
