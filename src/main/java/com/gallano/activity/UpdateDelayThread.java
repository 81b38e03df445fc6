/*
 * Waits half a second on a background thread, then runs the activity's update check; an interrupt
 * during the wait skips the check.
 */
package com.gallano.activity;

final class UpdateDelayThread extends Thread {
	UpdateDelayThread(SettingUpdateActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void run() {
		try {
			sleep(500);
			SettingUpdateActivity.checkForUpdate(activity);
			return;
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
	}

	final SettingUpdateActivity activity;
}
