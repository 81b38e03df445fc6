/*
 * Handler, bound to the looper of the thread that creates it, that turns the feedback result into
 * UI. Code 9029 shows the failure toast. Code 4660 shows the success toast and then finishes the
 * feedback activity. Any other code shows nothing.
 */
package com.gallano.activity;

import android.os.Handler;
import android.os.Message;

import com.gallano.tv.R;
import com.gallano.util.GlobalConfig;
import com.gallano.util.ToastUtil;

final class FeedbackHandler extends Handler
{
	FeedbackHandler(SettingFeedbackActivity activity)
	{
		super();
		feedbackActivity = activity;
	}

	public final void handleMessage(Message message)
	{
		String text = null;
		if (message.what == 9029)
		{
			text = GlobalConfig.instance().getResources().getString(R.string.mesg_feedback_fail);
			ToastUtil.show(feedbackActivity.getApplicationContext(), text);
		}
		else if (message.what == 4660)
		{
			text = GlobalConfig.instance().getResources().getString(R.string.mesg_feedback_success);
			ToastUtil.show(feedbackActivity.getApplicationContext(), text);

			// Only the success path closes the screen, so after a failure the user stays on the
			// form and can submit again.
			feedbackActivity.finish();
		}

		super.handleMessage(message);
	}

	final SettingFeedbackActivity feedbackActivity;
}
