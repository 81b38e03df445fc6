/*
 * Click listener that finishes the given image settings activity on any click of its view.
 */
package com.gallano.activity;

import android.view.View;

final class ImageFinishClickListener implements View.OnClickListener
{
	ImageFinishClickListener(SettingImageActivity activity)
	{
		imageActivity = activity;
	}

	public final void onClick(View v)
	{
		imageActivity.finish();
	}

	final SettingImageActivity imageActivity;
}
