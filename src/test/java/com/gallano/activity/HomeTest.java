/*
 * Drives the home screen as a remote would. It checks the title's date, weekday and ticking clock,
 * and D-pad moves between icons with the focus scale and highlight frame following. The center key
 * opens each icon's screen, BACK asks before closing, and the install broadcast shows a dialog.
 * Screens open through TvBox.open and keys go through TvBox.press, each followed by advancing the
 * looper 200 ms so the highlight's animation has run before its size and place are read. Screens
 * the icons open are not started, only read back as the next started intent.
 */
package com.gallano.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.provider.Settings;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.Transformation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.gallano.TvBox;
import com.gallano.service.FyzbService;
import com.gallano.tv.R;
import com.gallano.ui.CustomDigitalClock;
import com.gallano.util.AppUtil;
import com.gallano.util.ExitAnimation;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class HomeTest {
	private static void idle(long millis) {
		// idleFor advances Robolectric's looper clock, not the wall clock, running posted work
		// that falls due within the time.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
	}

	/** The home as the box shows it. */
	private static FyzbHomeActivity home() {
		FyzbHomeActivity home = TvBox.open(FyzbHomeActivity.class, null);
		idle(200);
		return home;
	}

	/** A remote key, then the highlight's animation time. */
	private static void press(FyzbHomeActivity home, int keyCode) {
		TvBox.press(home, keyCode);
		idle(200);
	}

	/** The x scale an icon's focus animation ends on. */
	private static float scale(View icon) {
		Animation animation = icon.getAnimation();
		Transformation t = new Transformation();
		// The first call at time 0 fixes the start time; the second, far past any duration, gives
		// the end state, whose matrix carries the scale.
		animation.getTransformation(0, t);
		animation.getTransformation(Long.MAX_VALUE / 2, t);
		float[] values = new float[9];
		t.getMatrix().getValues(values);
		// MSCALE_X is the x scale entry of the 3x3 matrix values.
		return values[Matrix.MSCALE_X];
	}

	/**
	 * Depth-first search of the view tree for the first CustomDigitalClock, or null; the loop
	 * condition stops at views that are not groups.
	 */
	private static CustomDigitalClock clock(View view) {
		if (view instanceof CustomDigitalClock) {
			return (CustomDigitalClock) view;
		}
		for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
			CustomDigitalClock found = clock(((ViewGroup) view).getChildAt(i));
			if (found != null) {
				return found;
			}
		}
		return null;
	}

	@Test
	public void titleShowsDateWeekdayAndATickingClockThatFollowsThe24HourSetting() throws Exception {
		FyzbHomeActivity home = home();
		assertEquals(AppUtil.getDateText(), ((TextView) home.findViewById(R.id.tv_title_clc)).getText().toString());
		assertEquals(AppUtil.getWeekText(), ((TextView) home.findViewById(R.id.iv_title_week)).getText().toString());
		CustomDigitalClock clock = clock(home.findViewById(R.id.main));
		String before = clock.getText().toString();
		Thread.sleep(1000); // the clock shows the wall clock's seconds; its ticks follow the looper's
		idle(1000);
		// Any change in the text shows the clock ticked between the two reads.
		assertFalse(before.equals(clock.getText().toString()));

		for (String hours : new String[] { "24", "12" }) {
			// After the setting is written, a looper second lets the clock redraw in the new
			// format.
			Settings.System.putString(home.getContentResolver(), Settings.System.TIME_12_24, hours);
			idle(1000);
			// 24-hour text has two-digit hours; 12-hour text allows one or two digits and ends
			// with a space and a non-space marker.
			String shape = hours.equals("24") ? "\\d\\d:\\d\\d:\\d\\d" : "\\d\\d?:\\d\\d:\\d\\d \\S+";
			assertTrue(clock.getText().toString(), clock.getText().toString().matches(shape));
		}
	}

	@Test
	public void dpadMovesFocusAndHighlightAndEachIconOpensItsScreen() {
		FyzbHomeActivity home = home();
		View select = home.findViewById(R.id.iv_select_bg);
		// frame is the margin the highlight adds on each side of the focused icon.
		int frame = home.getResources().getDimensionPixelSize(R.dimen.fyzb_home_selectbg_width);
		for (int id : new int[] { R.id.set_refimg_1, R.id.set_refimg_2, R.id.set_refimg_3, R.id.set_refimg_4, R.id.set_refimg_5 }) {
			// Each reference image must hold a loaded bitmap, not just a drawable.
			assertNotNull(((BitmapDrawable) ((ImageView) home.findViewById(id)).getDrawable()).getBitmap());
		}

		// key, the icon focused after it, the screen it opens and its CHANNEL_NAME (0: none)
		Object[][] walk = {
				{ null, R.id.iv_game_icon, FyzbGameActivity.class, 2 },
				{ KeyEvent.KEYCODE_DPAD_RIGHT, R.id.iv_varitey_icon, FyzbZongyiActivity.class, 3 },
				{ KeyEvent.KEYCODE_DPAD_DOWN, R.id.iv_sport_icon, FyzbGameActivity.class, 1 },
				{ KeyEvent.KEYCODE_DPAD_RIGHT, R.id.iv_setting_icon, FyzbSettingActivity.class, 0 },
				{ KeyEvent.KEYCODE_DPAD_DOWN, R.id.iv_sub_icon, FyzbSubscriberActivity.class, 0 },
				{ KeyEvent.KEYCODE_DPAD_RIGHT, R.id.iv_hosity_icon, FyzbHistoryActivity.class, 0 },
				{ KeyEvent.KEYCODE_DPAD_UP, R.id.iv_setting_icon, null, 0 },
				{ KeyEvent.KEYCODE_DPAD_RIGHT, R.id.iv_game_icon, null, 0 },
				{ KeyEvent.KEYCODE_DPAD_LEFT, R.id.iv_setting_icon, null, 0 } };
		View previous = null;
		for (Object[] step : walk) {
			// The first row has no key: it checks the focus the home starts with.
			if (step[0] != null) {
				press(home, (Integer) step[0]);
			}
			View icon = home.findViewById((Integer) step[1]);
			assertTrue(icon.isFocused());
			// Only these three icons grow to 1.1 when focused; the others stay at 1.0.
			boolean big = icon.getId() == R.id.iv_game_icon || icon.getId() == R.id.iv_varitey_icon
					|| icon.getId() == R.id.iv_sport_icon;
			assertEquals(big ? 1.1f : 1.0f, scale(icon), 0.001f);
			if (previous != null) {
				// The icon that lost focus must have animated back to 1.0.
				assertEquals(1.0f, scale(previous), 0.001f);
			}
			previous = icon;

			// the highlight frames the icon
			FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) select.getLayoutParams();
			assertEquals(View.VISIBLE, select.getVisibility());
			// With frame 10, a 200 by 150 icon at 40,30 gives a 220 by 170 highlight at 30,20.
			assertEquals(icon.getWidth() + 2 * frame, params.width);
			assertEquals(icon.getHeight() + 2 * frame, params.height);
			assertEquals(icon.getLeft() - frame, select.getX(), 0.5f);
			assertEquals(icon.getTop() - frame, select.getY(), 0.5f);

			if (step[2] != null) {
				press(home, KeyEvent.KEYCODE_DPAD_CENTER);
				// The last three rows only move focus: up from history to setting, right to game
				// and left back.
				Intent opened = shadowOf(home).getNextStartedActivity();
				assertEquals(((Class<?>) step[2]).getName(), opened.getComponent().getClassName());
				// getIntExtra defaults to 0, so screens opened without CHANNEL_NAME match the 0 in
				// the table.
				assertEquals(step[3], opened.getIntExtra("CHANNEL_NAME", 0));
			}
		}
	}

	@Test
	public void backAsksFirstCancelStaysOkEndsTheHomeAndTheReporter() throws Exception {
		StubServer server = TvBox.startServer();
		server.setDown("resource.update-host.example", true); // no update dialog in the way
		// The service is kept so its a_3.stopped flag can be read after the home closes.
		FyzbService service = TvBox.startService();
		FyzbHomeActivity home = home();
		String question = home.getString(R.string.quit_tip_msg);

		press(home, KeyEvent.KEYCODE_BACK);
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(dialog.isShowing());
		assertEquals(question, shadowOf(dialog).getMessage().toString());
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick(); // cancel
		idle(0);
		assertFalse(dialog.isShowing());
		assertFalse(home.isFinishing());

		press(home, KeyEvent.KEYCODE_BACK);
		dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(question, shadowOf(dialog).getMessage().toString());
		// Before OK, a_3 has not stopped, so the later stop comes from leaving the home.
		assertFalse(service.a_3.stopped);
		dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick(); // OK
		idle(0);
		View main = home.findViewById(R.id.main);
		// OK first turns the main view black and starts ExitAnimation; finishing and stopping come
		// later, so they are polled for.
		assertEquals(0xFF000000, ((ColorDrawable) main.getBackground()).getColor());
		assertTrue(main.getAnimation() instanceof ExitAnimation);
		TvBox.await(() -> home.isFinishing() && service.a_3.stopped);
	}

	@Test
	public void installBroadcastReachesTheHome() {
		FyzbHomeActivity home = home();
		home.sendBroadcast(new Intent("android.intent.action.Fyzb_Install_Client"));
		// idle(0) runs the home's receiver for the broadcast sent through its own context.
		idle(0);
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(dialog.isShowing());
		assertEquals(home.getString(R.string.instill_app), dialog.getButton(AlertDialog.BUTTON_POSITIVE).getText().toString());
	}
}
