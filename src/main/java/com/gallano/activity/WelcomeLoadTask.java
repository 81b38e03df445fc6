/*
 * Startup task that checks CPU info and obtains the LibVLC instance in the background, ignoring
 * any failure, then waits 300 ms. On completion it opens the home activity, finishes the welcome
 * activity and applies the fade transition.
 */
package com.gallano.activity;

import android.content.Intent;
import android.os.AsyncTask;

import com.gallano.tv.R;

import org.videolan.libvlc.LibVlcUtil;
import org.videolan.vlc.Util;

final class WelcomeLoadTask extends AsyncTask
{
	WelcomeLoadTask(FyzbWelcomActivity activity)
	{
		super();
		welcomeActivity = activity;
	}

	protected final Object doInBackground(Object params[])
	{
		try
		{
			LibVlcUtil.checkCPUInfo(welcomeActivity);
			Util.getLibVlcInstance(welcomeActivity);
		} catch (Exception e)
		{
		}

		try {
			Thread.sleep(300);
		} catch (Exception e)
		{
		}
		return null;
	}

	protected final void onPostExecute(Object result)
	{
		Intent intent = new Intent(welcomeActivity, FyzbHomeActivity.class);
		welcomeActivity.startActivity(intent);
		welcomeActivity.finish();
		// The transition is set right after startActivity and finish, which is when the platform
		// applies it.
		welcomeActivity.overridePendingTransition(R.anim.fyzb_fade_in, R.anim.fyzb_fade_exit);
	}

	final FyzbWelcomActivity welcomeActivity;
}
