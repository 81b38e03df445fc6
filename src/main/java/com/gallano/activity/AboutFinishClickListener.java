/*
 * Click listener that finishes the given about activity whenever the view it is set on is clicked.
 */
package com.gallano.activity;

import android.view.View;

final class AboutFinishClickListener implements View.OnClickListener
{
	AboutFinishClickListener(SettingAboutActivity activity)
	{
		aboutActivity = activity;
	}

	public final void onClick(View v)
	{
		aboutActivity.finish();
	}

	final SettingAboutActivity aboutActivity;
}
