/*
 * Forwards app lifecycle and custom events to two statistics SDKs, StatService and MobclickAgent,
 * through one shared instance. Each method reports only while excludedClass is null, and sends the
 * same event key and label to both SDKs. Labels that StringUtil.isEmpty rejects are reported as
 * "default".
 */
package com.gallano.analytics;

import android.app.Activity;
import android.content.Context;

import com.baidu.mobstat.StatService;
import com.gallano.util.StringUtil;
import com.umeng.analytics.MobclickAgent;

/** 第三方统计包的接口 */
public final class Analytics {
	/**
	 * Created on the first getInstance call and reused afterwards.
	 */
	private static Analytics instance = null;
	/**
	 * It is private and never assigned in this class, so it stays null and every reporting method
	 * goes through.
	 */
	private Class excludedClass = null;
	private Object owner = null;

	private Analytics() {
	}

	public static Analytics getInstance() {
		if (instance == null) {
			instance = new Analytics();
		}
		return instance;
	}

	/**
	 * Meant to be paired with onPause for the same activity.
	 */
	public final void onResume(Activity activity) {
		if (this.excludedClass == null) {
			// Baidu
			StatService.onResume(activity);
			// UMENG
			MobclickAgent.onResume(activity);
		}
	}

	/**
	 * delay is in milliseconds, as the bucket limits below (such as 5*60*1000) show.
	 */
	public final void onEventDuration(Context ctx, EventType etype, int delay) {
		if (this.excludedClass == null) {
			// 用来记录时间按照5分钟,15分钟,30分钟,1小时,2小时,3小时,以上分割
			String durationInfo = null;
			// durationInfo starts null, so this always sets "default", which remains the label for
			// every type except PLAY_DURATION.
			if (StringUtil.isEmpty(durationInfo)) {
				durationInfo = "default";
			}
			// Limits are exclusive: 20 minutes (1,200,000 ms) fails the 300,000 and 900,000 tests
			// and passes 1,800,000, giving "less30"; exactly 300,000 ms gives "less15".
			if (etype.equals(EventType.PLAY_DURATION)) {
				if(delay < 5*60*1000){
					durationInfo = "less5";
				}else if(delay < 15*60*1000){
					durationInfo = "less15";
				}else if(delay < 30*60*1000){
					durationInfo = "less30";
				}else if(delay < 60*60*1000){
					durationInfo = "less60";
				}else if(delay < 2*60*60*1000){
					durationInfo = "less120";
				}else if(delay < 3*60*60*1000){
					durationInfo = "less180";
				}else{
					durationInfo = "more180";
				}
			}
			// Baidu
			StatService.onEventDuration(ctx, etype.getKey(), durationInfo, delay);
			// UMENG
			MobclickAgent.onEventDuration(ctx, etype.getKey(), durationInfo, delay);
		}
	}
	
	/**
	 * The final argument 1 counts a single occurrence per call.
	 */
	public final void onEvent(Context ctx, EventType etype, String eventLabel) {
		if (this.excludedClass == null) {
			String eventInfo = eventLabel;
			if (StringUtil.isEmpty(eventInfo)) {
				eventInfo = "default";
			}
			StatService.onEvent(ctx, etype.getKey(), eventInfo, 1);
			// UMENG
			MobclickAgent.onEvent(ctx, etype.getKey(), eventInfo, 1);
		}
	}

	public final void onPause(Activity activity) {
		if (this.excludedClass == null) {
			// Baidu
			StatService.onPause(activity);
			// UMENG
			MobclickAgent.onPause(activity);
		}
	}

	/**
	 * Uses the same label normalisation as onEventEnd, so a start and end made with the same type
	 * and label report matching keys and labels.
	 */
	public final void onEventStart(Context ctx, EventType etype,
			String eventLabel) {
		if (this.excludedClass == null) {
			String eventInfo = eventLabel;
			if (StringUtil.isEmpty(eventInfo)) {
				eventInfo = "default";
			}
			StatService.onEventStart(ctx, etype.getKey(),
					eventInfo);

			MobclickAgent.onEventBegin(ctx, etype.getKey(),
					eventInfo);
		}
	}

	public final void onEventEnd(Context ctx, EventType etype,
			String eventLabel) {
		if (this.excludedClass == null) {
			String eventInfo = eventLabel;
			if (StringUtil.isEmpty(eventInfo)) {
				eventInfo = "default";
			}
			StatService.onEventEnd(ctx, etype.getKey(),
					eventInfo);

			MobclickAgent.onEventEnd(ctx, etype.getKey(),
					eventInfo);
		}
	}
}
