package com.gallano.activity;

import android.view.View;

final class CopyrightCloseListener implements View.OnClickListener {
	CopyrightCloseListener(FyzbCopyrightTipActivity activity) {
		this.activity = activity;
	}

	public final void onClick(View v) {
		activity.finish();
	}

	final FyzbCopyrightTipActivity activity;
}
