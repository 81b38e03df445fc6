/*
 * Starts playback of one channel from an activity and reports whether the player was launched. The
 * checks run in a fixed order: network first, then a null channel, a repeated quick tap or a video
 * already playing, then the channel's status. Only when all of them pass does it raise the global
 * playing flag, open the player by channel id, record the channel in history with the current time
 * and send two analytics events.
 */
package com.gallano;

import android.app.Activity;

import com.gallano.analytics.Analytics;
import com.gallano.analytics.EventType;
import com.gallano.channel.Channel;
import com.gallano.channel.ChannelCache;
import com.gallano.tv.R;
import com.gallano.util.AppUtil;
import com.gallano.util.GlobalConfig;
import com.gallano.util.Logger;
import com.gallano.util.ToastUtil;

import org.videolan.vlc.gui.video.VideoPlayerActivity;

public final class ChannelPlayer {
	public static boolean playChannel(Activity origin, Channel channel) {
		boolean playing = false;
		if (!AppUtil.isNetworkAvailable(origin)) {
			ToastUtil.showNetworkError(origin);
			return playing;
		}
		if (channel == null || AppUtil.isFastClick()
				|| GlobalConfig.instance().isVideoPlaying()) {
			return playing;
		}
		// Any status other than exactly "good" is refused with a tip, and calling equals on the
		// literal keeps a null status from throwing.
		if (!"good".equals(channel.getStatus())) {
			ToastUtil.show(origin, R.string.channel_cannot_play_tip);
			return playing;
		}
		try {
			// The flag is raised before the player starts, so a second tap during the launch fails
			// the isVideoPlaying check above and returns false.
			GlobalConfig.instance().setVideoPlaying(true);
			VideoPlayerActivity.startWithChannelID(origin, channel.getCid(), false);
			ChannelCache.getInstance().addToHistory(channel,
					System.currentTimeMillis());
			Analytics.getInstance()
					.onEvent(origin, EventType.PLAYER, "play_count");
			Analytics.getInstance().onEvent(origin,
					EventType.CHANNEL_LIST, channel.getCname());
			playing = true;
		} catch (Exception e) {
			Logger.trace("不忍直视  ", e);
			// Any failure in the block lowers the flag again; otherwise every later call would
			// stop at the isVideoPlaying check.
			GlobalConfig.instance().setVideoPlaying(false);
		}

		return playing;
	}
}
