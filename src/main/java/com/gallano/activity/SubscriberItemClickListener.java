/*
 * Item listener for the subscriber grid. It looks up the clicked channel in the adapter and acts
 * only when ChannelPlayer starts it: it then logs two analytics events and passes the adapter's
 * channels, the chosen channel and its position to GlobalConfig.
 */
package com.gallano.activity;

import android.view.View;
import android.widget.AdapterView;

import com.gallano.ChannelPlayer;
import com.gallano.analytics.Analytics;
import com.gallano.analytics.EventType;
import com.gallano.channel.Channel;
import com.gallano.util.GlobalConfig;

final class SubscriberItemClickListener implements AdapterView.OnItemClickListener
{
	SubscriberItemClickListener(FyzbSubscriberActivity activity)
	{
		subscriberActivity = activity;
	}

	public final void onItemClick(AdapterView parent, View view, int position, long id)
	{
		if (position >= 0)
		{
			final Channel channel = subscriberActivity.adapter.getChannel(position);
			if (ChannelPlayer.playChannel(subscriberActivity, channel))
			{
				Analytics.getInstance().onEvent(subscriberActivity, EventType.PLAYER, "player_from_favorite");
				// The position is appended to the event label, so position 3 gives subscribe__3.
				Analytics.getInstance().onEvent(subscriberActivity, EventType.SELECT_POSITION_FAVORITE, "subscribe__" + position);
				GlobalConfig.instance().initChannelList(subscriberActivity.adapter.getChannels(), channel, position);
			}
		}
	}

	final FyzbSubscriberActivity subscriberActivity;
}
