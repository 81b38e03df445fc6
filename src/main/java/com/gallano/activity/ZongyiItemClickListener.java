/*
 * Item listener for the zongyi grid. For a non-negative position it fetches the channel and acts
 * only if ChannelPlayer starts it: it passes the list from copyChannels, the chosen channel and
 * its position to GlobalConfig, then logs a play event.
 */
package com.gallano.activity;

import android.view.View;
import android.widget.AdapterView;

import com.gallano.ChannelPlayer;
import com.gallano.analytics.Analytics;
import com.gallano.analytics.EventType;
import com.gallano.channel.Channel;
import com.gallano.util.GlobalConfig;

final class ZongyiItemClickListener implements AdapterView.OnItemClickListener
{
	ZongyiItemClickListener(FyzbZongyiActivity activity)
	{
		zongyiActivity = activity;
	}

	public final void onItemClick(AdapterView parent, View view, int position, long id)
	{
		if (position >= 0)
		{
			final Channel channel = zongyiActivity.gridAdapter.getChannel(position);
			if (ChannelPlayer.playChannel(zongyiActivity, channel))
			{
				GlobalConfig.instance().initChannelList(zongyiActivity.gridAdapter.copyChannels(), channel, position);
				Analytics.getInstance().onEvent(zongyiActivity, EventType.PLAYER, "play_from_zongyi");
			}
		}
	}

	final FyzbZongyiActivity zongyiActivity;
}
