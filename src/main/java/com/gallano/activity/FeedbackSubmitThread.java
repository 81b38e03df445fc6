/*
 * Background thread that posts the activity's form fields to the feedback endpoint and reports to
 * the activity's handler. It sends 9029 when the post returns null and 4660 for any non-null
 * response, even an empty one.
 */
package com.gallano.activity;

import android.os.Message;

import com.gallano.util.HttpUtil;

final class FeedbackSubmitThread extends Thread
{
	FeedbackSubmitThread(SettingFeedbackActivity activity)
	{
		super();
		feedbackActivity = activity;
	}

	public final void run()
	{
		String feedbackUrl = "http://feedback.tvapp.example/datamonitor/feedbackUpdate";
		String response = HttpUtil.post(feedbackUrl, feedbackActivity.formFields);

		Message msg = new Message();
		if (null == response)
		{
			msg.what = 9029;
			feedbackActivity.handler.sendMessage(msg);
			return;
		}
		msg.what = 4660;
		feedbackActivity.handler.sendMessage(msg);

	}

	final SettingFeedbackActivity feedbackActivity;
}
