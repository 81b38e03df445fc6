/*
 * Passes the end of history loading to the screen, which shows its content when data exists and
 * its empty state otherwise.
 */
package com.gallano.activity;

import com.gallano.adapter.OnFinishListener;

final class HistoryLoadListener implements OnFinishListener {
	HistoryLoadListener(FyzbHistoryActivity activity) {
		this.activity = activity;
	}

	public final void onFinish(boolean hasData) {
		if (hasData)
			activity.updateContent();
		else
			activity.showEmptyState();
	}

	final FyzbHistoryActivity activity;
}
