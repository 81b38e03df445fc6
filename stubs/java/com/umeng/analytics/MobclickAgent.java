// Stand-in for Umeng's analytics agent (no registry serves a version with these calls): it only
// logs each call; no analytics service is contacted.
package com.umeng.analytics;

import android.content.Context;
import android.util.Log;

public class MobclickAgent {
	private static final String TAG = "MobclickAgent";

	public static void onResume(Context context) {
		Log.d(TAG, "onResume " + context);
	}

	public static void onPause(Context context) {
		Log.d(TAG, "onPause " + context);
	}

	public static void onEvent(Context context, String eventId, String label, int count) {
		Log.d(TAG, "onEvent " + eventId + " " + label + " x" + count);
	}

	public static void onEventBegin(Context context, String eventId, String label) {
		Log.d(TAG, "onEventBegin " + eventId + " " + label);
	}

	public static void onEventEnd(Context context, String eventId, String label) {
		Log.d(TAG, "onEventEnd " + eventId + " " + label);
	}

	public static void onEventDuration(Context context, String eventId, String label, long duration) {
		Log.d(TAG, "onEventDuration " + eventId + " " + label + " " + duration + " ms");
	}
}
