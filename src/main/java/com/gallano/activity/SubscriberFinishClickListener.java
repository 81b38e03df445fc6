/*
 * Click listener that finishes the given subscriber activity whenever its view is clicked.
 */
package com.gallano.activity;

import android.view.View;

final class SubscriberFinishClickListener implements View.OnClickListener
{
	SubscriberFinishClickListener(FyzbSubscriberActivity activity)
	{
		subscriberActivity = activity;
	}

	public final void onClick(View v)
	{
		subscriberActivity.finish();
	}

	final FyzbSubscriberActivity subscriberActivity;
}
