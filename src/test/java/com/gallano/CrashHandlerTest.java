/*
 * Robolectric checks of the app's failure handling. One test throws on a fresh thread, then
 * expects FyzbHomeActivity to be started with NEW_TASK and CLEAR_TOP and the error_unknown toast
 * to be shown. The other calls onLowMemory once with the app's process reported as foreground and
 * once as background. It expects the ImageLoader memory cache to be emptied both times, but the
 * low-memory tip only in the foreground.
 */
package com.gallano;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;
import android.os.Process;

import com.gallano.activity.FyzbHomeActivity;
import com.gallano.tv.R;
import com.nostra13.universalimageloader.cache.memory.MemoryCache;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.Collections;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class CrashHandlerTest {
	@Test
	public void anUncaughtExceptionOnAnyThreadTellsTheUserAndBringsTheHomeBack() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		// Thrown on its own thread rather than the test thread, so the application's
		// uncaught-exception handling receives it instead of JUnit.
		new Thread(() -> {
			throw new IllegalStateException("worker died");
		}).start();
		// The crash is handled asynchronously, so TvBox.await polls while idling the main looper
		// and fails once its timeout passes.
		TvBox.await(() -> shadowOf(app).peekNextStartedActivity() != null);
		// Idled once more so that a toast posted during the handling is shown before it is
		// checked.
		shadowOf(Looper.getMainLooper()).idle();

		Intent restart = shadowOf(app).getNextStartedActivity();
		assertEquals(FyzbHomeActivity.class.getName(), restart.getComponent().getClassName());
		int flags = Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP;
		// Masked so that other flags on the intent do not matter; only these two must be set.
		assertEquals(flags, restart.getFlags() & flags);
		assertTrue(ShadowToast.showedToast(app.getString(R.string.error_unknown)));
	}

	@Test
	public void lowMemoryEmptiesTheImageCacheAndTipsOnlyWhenInFront() {
		Application app = RuntimeEnvironment.getApplication();
		String tip = app.getString(R.string.tip_on_low_memory);
		MemoryCache cache = ImageLoader.getInstance().getMemoryCache();
		for (int importance : new int[] { ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND,
				ActivityManager.RunningAppProcessInfo.IMPORTANCE_BACKGROUND }) {
			ActivityManager.RunningAppProcessInfo process = new ActivityManager.RunningAppProcessInfo(
					app.getPackageName(), Process.myPid(), null);
			process.importance = importance;
			// The shadow ActivityManager then lists only this process, named after the package,
			// with the chosen importance.
			shadowOf((ActivityManager) app.getSystemService(ActivityManager.class)).setProcesses(Collections.singletonList(process));
			// A fresh entry each round, so an empty cache afterwards shows that this call of
			// onLowMemory cleared it.
			cache.put("http://img.example/a.png", Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888));
			// Forgets the previous round's toasts, so the background check cannot pass or fail on
			// the foreground tip.
			ShadowToast.reset();

			app.onLowMemory();
			// Idled because the tip may be posted to the main looper rather than shown at once.
			shadowOf(Looper.getMainLooper()).idle();
			assertTrue(cache.keys().isEmpty());
			if (importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
				assertTrue(ShadowToast.showedToast(tip));
			} else {
				assertFalse(ShadowToast.showedToast(tip));
			}
		}
	}
}
