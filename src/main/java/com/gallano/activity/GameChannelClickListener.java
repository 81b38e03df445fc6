/*
 * Starts playback when a channel row in the game screen's list is tapped, after logging a player
 * event whose label depends on the screen's channel type.
 */
package com.gallano.activity;

import android.view.View;
import android.widget.AdapterView;

import com.gallano.ChannelPlayer;
import com.gallano.analytics.Analytics;
import com.gallano.analytics.EventType;
import com.gallano.channel.Channel;
import com.gallano.util.GlobalConfig;

final class GameChannelClickListener implements AdapterView.OnItemClickListener {
	GameChannelClickListener(FyzbGameActivity activity) {
		this.activity = activity;
	}

	public final void onItemClick(AdapterView parent, View view, int position, long id) {
		// Type 2 is logged as a game source, and every other value counts as sport.
		if (activity.channelType == 2)
			Analytics.getInstance().onEvent(activity, EventType.PLAYER, "play_from_game");
		else
			Analytics.getInstance().onEvent(activity, EventType.PLAYER, "play_from_sport");
		if (position >= 0) {
			Channel channel = activity.channelAdapter.getChannel(position);
			// The whole adapter list, the chosen channel and its index are handed over before
			// playback starts, so the player gets the list the channel was picked from.
			GlobalConfig.instance().initChannelList(activity.channelAdapter.getChannels(), channel, position);
			ChannelPlayer.playChannel(activity, channel);
		}
	}

	final FyzbGameActivity activity;
}
