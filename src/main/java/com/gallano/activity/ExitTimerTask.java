/*
 * Runs once on the Timer thread that ExitConfirmListener starts after the animation delay: it logs
 * the exit click, broadcasts the cancel-report action, finishes the home activity and stops the
 * timer.
 */
package com.gallano.activity;

import android.content.Intent;

import com.gallano.analytics.Analytics;
import com.gallano.analytics.EventType;

import java.util.TimerTask;

//实现主要功能，退出应用
final class ExitTimerTask extends TimerTask{

	final ExitConfirmListener owner;
	
	ExitTimerTask(ExitConfirmListener exitConfirmListener){
		owner = exitConfirmListener;
	}
	@Override
	public void run() {
		Analytics.getInstance().onEvent(owner.activity, EventType.CLICK_EVENT, "button_exit");
		Intent intent = new Intent();
		intent.setAction("android.intent.action.Fyzb_Canel_Report");
		owner.activity.sendBroadcast(intent);
		owner.activity.finish();
		// The task is the only one scheduled on this timer, so cancelling here ends the timer
		// thread.
		owner.timer.cancel();
	}

}
