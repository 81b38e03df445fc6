package com.gallano.activity;

import android.content.Intent;
import android.view.View;

import com.gallano.util.SharedPreferenceUtil;

final class CopyrightAgreeListener implements View.OnClickListener {
	CopyrightAgreeListener(FyzbCopyrightTipActivity activity) {
		this.activity = activity;
	}

	public final void onClick(View v) {
		Intent intent = new Intent(activity, FyzbWelcomActivity.class);
		activity.startActivity(intent);
		activity.finish();
		// Stores false for show_copyright in the ui_parameter preference group.
		SharedPreferenceUtil.saveBoolean(activity, "ui_parameter", "show_copyright", false);
	}

	final FyzbCopyrightTipActivity activity;
}
