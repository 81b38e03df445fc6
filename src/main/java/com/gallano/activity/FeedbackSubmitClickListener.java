/*
 * Click listener that hands each click to the activity's static submitFeedback method, passing the
 * feedback activity it was built with.
 */
package com.gallano.activity;

import android.view.View;

final class FeedbackSubmitClickListener implements View.OnClickListener
{
	FeedbackSubmitClickListener(SettingFeedbackActivity activity)
	{
		feedbackActivity = activity;
	}

	public final void onClick(View v)
	{
		SettingFeedbackActivity.submitFeedback(feedbackActivity);
	}

	final SettingFeedbackActivity feedbackActivity;
}
