/*
 * Base activity that reports each pause and resume to the shared analytics instance, always before
 * handing on to the platform's own lifecycle step.
 */
package com.gallano.activity;

import android.app.Activity;

import com.gallano.analytics.Analytics;

public class BaseActivity extends Activity
{
	@Override
	protected void onPause()
	{
		Analytics.getInstance().onPause(this);
		super.onPause();
	}

	@Override
	protected void onResume()
	{
		Analytics.getInstance().onResume(this);
		super.onResume();
	}
}
