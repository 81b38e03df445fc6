/*
 * Opens the home screen after the device boots, but only when the "reboot" flag in the
 * "fyzb_setting_data" preferences is true; it defaults to false.
 */
package com.gallano;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.gallano.activity.FyzbHomeActivity;
import com.gallano.util.SharedPreferenceUtil;

public class FyzbBootReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		// 接受到开机广播，直接启动
		boolean on = SharedPreferenceUtil.getBoolean(context, "fyzb_setting_data",
				"reboot", false);
		// The action check makes any other broadcast delivered to this receiver do nothing.
		if (on && intent.getAction().equals("android.intent.action.BOOT_COMPLETED")) {
			Intent launchIntent = new Intent(context, FyzbHomeActivity.class);
			// A receiver's context is not an activity, so NEW_TASK is required to start one.
			launchIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			context.startActivity(launchIntent);
		}
	}
}
