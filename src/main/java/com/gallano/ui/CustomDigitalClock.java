/*
 * A TextView clock whose pattern refresh chooses at construction. Each attach registers a
 * SettingsObserver for system settings, creates a Handler and runs a ClockTicker once, and each
 * detach sets tickerStopped and unregisters that observer.
 */
package com.gallano.ui;

import android.content.Context;
import android.os.Handler;
import android.provider.Settings;
import android.text.format.DateFormat;
import android.util.AttributeSet;
import android.widget.TextView;

import java.util.Calendar;

/**
 * 数字时钟：附着在窗口上时每秒刷新，12/24小时制跟随系统设置
 */
public class CustomDigitalClock extends TextView {
	Calendar calendar = Calendar.getInstance();
	String format;
	Handler handler;
	Runnable ticker;
	boolean tickerStopped = false;
	private SettingsObserver settingsObserver;

	public CustomDigitalClock(Context context) {
		super(context);
		refresh();
	}

	public CustomDigitalClock(Context context, AttributeSet attrs) {
		super(context, attrs);
		refresh();
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		// Cleared on every attach, since the previous detach left it true.
		tickerStopped = false;
		settingsObserver = new SettingsObserver(this);
		// notifyForDescendants is true, so changes to any system setting reach the observer, not
		// only the time format.
		getContext().getContentResolver().registerContentObserver(Settings.System.CONTENT_URI, true, settingsObserver);
		handler = new Handler();
		ticker = new ClockTicker(this);
		// The first tick runs directly on the attaching thread.
		ticker.run();
	}

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		tickerStopped = true;
		// Removes the instance created in onAttachedToWindow, so attach and detach calls must pair
		// up.
		getContext().getContentResolver().unregisterContentObserver(settingsObserver);
	}

	/**
	 * Picks the 12- or 24-hour pattern from the system setting.
	 */
	void refresh() {
		format = DateFormat.is24HourFormat(getContext()) ? "kk:mm:ss" : "h:mm:ss aa";
	}
}
