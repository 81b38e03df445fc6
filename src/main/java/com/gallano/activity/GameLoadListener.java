/*
 * Switches the game screen between its loading and loaded states once the channel adapter finishes
 * loading.
 */
package com.gallano.activity;

import android.view.View;

import com.gallano.adapter.OnFinishListener;
import com.gallano.tv.R;

final class GameLoadListener implements OnFinishListener {
	GameLoadListener(FyzbGameActivity activity) {
		this.activity = activity;
	}

	public final void onFinish(boolean hasData) {
		if (hasData) {
			activity.progressBar.setVisibility(View.GONE);
			activity.contentView.setVisibility(View.VISIBLE);
			// The channel count string is filled with the adapter's item count; for example, 12
			// loaded channels put 12 into its placeholder.
			activity.programNumberView.setText(String.format(activity.getString(R.string.fyzb_channal_number), new Object[] {
					Integer.valueOf(activity.channelAdapter.getCount())
			}));
		} else {
            activity.progressBar.setVisibility(View.VISIBLE);
			activity.contentView.setVisibility(View.GONE);
		}
	}

	final FyzbGameActivity activity;
}
