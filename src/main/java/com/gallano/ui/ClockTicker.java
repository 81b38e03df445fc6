/*
 * Redraws a CustomDigitalClock with the current time and reposts the clock's ticker for the next
 * whole second of uptime, until tickerStopped is set.
 */
package com.gallano.ui;

import android.os.SystemClock;
import android.text.format.DateFormat;

/**
 * 时钟滴答器，每秒触发一次，用以刷新时间视图
 */
final class ClockTicker implements Runnable 
{
	 final CustomDigitalClock clock; 
	 
	ClockTicker(CustomDigitalClock clock) {
		this.clock = clock;
	}
	
	@Override 
	public final void run() {
		if (clock.tickerStopped) {
			return;
		}
		clock.calendar.setTimeInMillis(System.currentTimeMillis());
		clock.setText(DateFormat.format(clock.format, clock.calendar));
		clock.invalidate();
        final long now = SystemClock.uptimeMillis();
        //对齐到下一个整秒
        final long next = now + (1000 - now % 1000);
		clock.handler.postAtTime(clock.ticker, next);
	}
}
