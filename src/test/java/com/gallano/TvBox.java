package com.gallano;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.ViewRootImpl;

import com.gallano.service.FyzbService;

import java.util.ConcurrentModificationException;
import java.util.concurrent.Callable;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import stubserver.StubServer;

/**
 * What the TV box does around the app in a run: its servers on this machine (reached through the
 * JVM's proxy setting), the Android host's part for services and started activities, and waiting
 * on the app's own threads.
 */
public final class TvBox {
	public static StubServer startServer() throws Exception {
		StubServer server = new StubServer().start(0);
		System.setProperty("http.proxyHost", "127.0.0.1");
		System.setProperty("http.proxyPort", String.valueOf(server.getPort()));
		return server;
	}

	/** Creates and starts FyzbService as Android does once FyzbApplication has asked for it. */
	public static FyzbService startService() {
		Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
		return Robolectric.buildService(FyzbService.class, intent).create().startCommand(0, 1).get();
	}

	/** Idles the main looper, so posted work and broadcasts arrive, until the condition holds. */
	public static void await(Callable<Boolean> condition) throws Exception {
		for (int i = 0; !holds(condition); i++) {
			if (i == 600) {
				throw new AssertionError("timed out waiting");
			}
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(50);
		}
	}

	/** A list the app's threads add to (the sent broadcasts) may change while it is read: then it is read again. */
	private static boolean holds(Callable<Boolean> condition) throws Exception {
		try {
			return condition.call();
		} catch (ConcurrentModificationException e) {
			return false;
		}
	}

	/** Opens the activity the app started last, checking it is the expected one. */
	public static <T extends Activity> T follow(Class<T> type) throws Exception {
		await(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
		Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(type.getName(), intent.getComponent().getClassName());
		return open(type, intent);
	}

	/** Shows a screen as the box does: resumed, its window holding the input focus. */
	public static <T extends Activity> T open(Class<T> type, Intent intent) {
		return Robolectric.buildActivity(type, intent).setup().windowFocusChanged(true).get();
	}

	/** A remote key, through the window as Android delivers it (unhandled arrows move the focus). */
	public static void press(Activity activity, int keyCode) {
		ViewRootImpl root = activity.getWindow().getDecorView().getViewRootImpl();
		root.dispatchInputEvent(new KeyEvent(KeyEvent.ACTION_DOWN, keyCode));
		root.dispatchInputEvent(new KeyEvent(KeyEvent.ACTION_UP, keyCode));
		shadowOf(Looper.getMainLooper()).idle();
	}
}
