/*
 * Reloads the history list on the channel-data update broadcast when the reason is all_channels or
 * history, so both full refreshes and history-only changes reach this screen.
 */
package com.gallano.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.gallano.util.StringUtil;

final class HistoryUpdateReceiver extends BroadcastReceiver {

	HistoryUpdateReceiver(FyzbHistoryActivity activity) {
		this.activity = activity;
	}

	public final void onReceive(Context context, Intent intent){
		String action = intent.getAction();
		if (StringUtil.isNotEmpty(action)
				&& action.equals("android.intent.action.Fyzb_Update_Channel_data")) {
			String reason = intent.getStringExtra("reason");
			if (StringUtil.isNotEmpty(reason)
					&& (reason.equals("all_channels") || reason.equals("history"))) {
				activity.historyAdapter.reload();
			}
		}
	}

	final FyzbHistoryActivity activity;
}
