/*
 * Calls clock.refresh whenever the observed content changes, delivered through a Handler created
 * on the constructing thread.
 */
package com.gallano.ui;

import android.database.ContentObserver;
import android.os.Handler;

/**
 * 设置监听器，内容变化时通知时钟刷新
 */
final class SettingsObserver extends ContentObserver {
	
	final CustomDigitalClock clock;
	public SettingsObserver(CustomDigitalClock clock) {
		super(new Handler());
		this.clock = clock;
	}
	
	@Override 
	public final void onChange(boolean selfChange) {
		clock.refresh();
	}
}
