/*
 * Click listener that finishes the given feedback activity whenever the view it is attached to is
 * clicked.
 */
package com.gallano.activity;

import android.view.View;

final class FeedbackFinishClickListener implements View.OnClickListener
{
	FeedbackFinishClickListener(SettingFeedbackActivity activity)
	{
		feedbackActivity = activity;
	}

	public final void onClick(View v)
	{
		feedbackActivity.finish();
	}

	final SettingFeedbackActivity feedbackActivity;
}
