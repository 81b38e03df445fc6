/*
 * Closes the update settings screen on a click without touching the download thread or the button
 * state.
 */
package com.gallano.activity;

import android.view.View;

final class SettingUpdateCloseListener implements View.OnClickListener {
	SettingUpdateCloseListener(SettingUpdateActivity activity) {
		this.activity = activity;
	}

	public final void onClick(View v) {
		activity.finish();
	}

	final SettingUpdateActivity activity;
}
