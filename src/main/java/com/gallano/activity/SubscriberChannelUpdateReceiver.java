/*
 * Broadcast receiver that refreshes the subscriber activity's adapter only for the
 * Fyzb_Update_Channel_data action with the reason extra "all_channels". Any other action or
 * reason, or a missing extra, is ignored and nothing is refreshed.
 */
package com.gallano.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.gallano.util.StringUtil;

final class SubscriberChannelUpdateReceiver extends BroadcastReceiver
{
	SubscriberChannelUpdateReceiver(FyzbSubscriberActivity activity)
	{
		super();
		subscriberActivity = activity;
	}

	public final void onReceive(Context context, Intent intent)
	{
		final String action = intent.getAction();
		if (StringUtil.isNotEmpty(action) && action.equals("android.intent.action.Fyzb_Update_Channel_data"))
		{
			final String reason = intent.getStringExtra("reason");
			if (StringUtil.isNotEmpty(reason) && reason.equals("all_channels"))
			{
				subscriberActivity.adapter.refresh();
			}
		}
	}

	final FyzbSubscriberActivity subscriberActivity;
}
