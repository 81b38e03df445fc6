/*
 * Once installed as the default handler, it deals with an uncaught exception on any thread by
 * showing a generic error toast and starting the home activity through the application context
 * held by GlobalConfig.
 */
package com.gallano;

import android.content.Context;
import android.content.Intent;

import com.gallano.activity.FyzbHomeActivity;
import com.gallano.tv.R;
import com.gallano.util.GlobalConfig;
import com.gallano.util.ToastUtil;

public final class CrashHandler implements Thread.UncaughtExceptionHandler {

	@Override
	public final void uncaughtException(Thread thread, Throwable ex) {
		Context context = GlobalConfig.instance().getApplicationContext();

		// error toast
		ToastUtil.show(context, R.string.error_unknown);

		// restart
		Intent restartIntent = new Intent(context, FyzbHomeActivity.class);
		// NEW_TASK is needed because the application context is not an activity, and CLEAR_TOP
		// removes activities stacked above an existing home instance.
		restartIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(restartIntent);
	}
}
