/*
 * Replays a channel from the watch history list when a row is tapped.
 */
package com.gallano.activity;

import android.view.View;
import android.widget.AdapterView;

import com.gallano.ChannelPlayer;
import com.gallano.analytics.Analytics;
import com.gallano.analytics.EventType;
import com.gallano.channel.WatchedChannel;
import com.gallano.util.GlobalConfig;

final class HistoryItemClickListener implements AdapterView.OnItemClickListener {
	HistoryItemClickListener(FyzbHistoryActivity activity) {
		this.activity = activity;
	}

	public final void onItemClick(AdapterView parent, View view, int position, long id) {
		if (position >= 0) {
			WatchedChannel channel =activity.historyAdapter.getItemAt(position);
			// Unlike the game list, the channel list is set up and both analytics events are
			// logged only when playChannel reports success; the position label reads history__3
			// for the fourth row.
			if (ChannelPlayer.playChannel(activity,  channel)) {
				GlobalConfig.instance().initChannelList(activity.historyAdapter.getItems(), channel, position);
				Analytics.getInstance().onEvent(activity, EventType.PLAYER, "play_from_history");
				Analytics.getInstance().onEvent(activity, EventType.SELECT_POSITION_HISTORY, "history__"+position);

			}
		}
	}

	final FyzbHistoryActivity activity;
}
