/*
 * Walks the settings menu and its sub-screens through TvBox.open and TvBox.press. Focus moves
 * among six tiles, and five of them open a screen with the zoom animation; the second only toasts.
 * Choices go to the fyzb_setting_data preferences: the image option as an index, auto-start as the
 * "reboot" flag. The boot receiver reads that flag to decide whether to open the home. Before a
 * key that must count, the looper is advanced 500 ms.
 */
package com.gallano.activity;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.KeyEvent;
import android.widget.ImageView;
import android.widget.TextView;

import com.gallano.FyzbBootReceiver;
import com.gallano.TvBox;
import com.gallano.tv.R;

import java.time.Duration;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SettingScreensTest {
	private final Application app = RuntimeEnvironment.getApplication();

	/** Lets the fast-click interval (AppUtil.isFastClick) pass. */
	private static void later() {
		shadowOf(getMainLooper()).idleFor(Duration.ofMillis(500));
	}

	private void toast(int resId) {
		// Idling first runs any posted toast before the latest one is read.
		shadowOf(getMainLooper()).idle();
		assertEquals(app.getString(resId), ShadowToast.getTextOfLatestToast());
	}

	private SharedPreferences settings() {
		return app.getSharedPreferences("fyzb_setting_data", 0);
	}

	@Test
	public void sixTilesMoveInTheCodesOrderAndOpenTheirScreens() {
		FyzbSettingActivity menu = TvBox.open(FyzbSettingActivity.class, null);
		int[] tiles = { R.id.layout_image, R.id.layout_damaku, R.id.layout_keysound, R.id.layout_update,
				R.id.layout_about, R.id.layout_feedback };
		for (int id : tiles) {
			assertTrue(menu.findViewById(id).isShown() && menu.findViewById(id).isFocusable());
		}
		// The first tile holds focus when the menu opens.
		assertTrue(menu.findViewById(R.id.layout_image).isFocused());
		// Right from the last tile of a row and up from the first row wrap round, as the code sets.
		int[][] moves = { { KeyEvent.KEYCODE_DPAD_RIGHT, R.id.layout_damaku },
				{ KeyEvent.KEYCODE_DPAD_RIGHT, R.id.layout_keysound }, { KeyEvent.KEYCODE_DPAD_RIGHT, R.id.layout_image },
				{ KeyEvent.KEYCODE_DPAD_UP, R.id.layout_update }, { KeyEvent.KEYCODE_DPAD_LEFT, R.id.layout_feedback },
				{ KeyEvent.KEYCODE_DPAD_DOWN, R.id.layout_keysound }, { KeyEvent.KEYCODE_DPAD_LEFT, R.id.layout_damaku },
				{ KeyEvent.KEYCODE_DPAD_DOWN, R.id.layout_about } };
		for (int[] move : moves) {
			TvBox.press(menu, move[0]);
			assertEquals(move[1], menu.getWindow().getDecorView().findFocus().getId());
		}

		Class<?>[] screens = { SettingImageActivity.class, null, SettingKeySoundActivity.class,
				SettingUpdateActivity.class, SettingAboutActivity.class, SettingFeedbackActivity.class };
		for (int i = 0; i < tiles.length; i++) {
			// Clearing the recorded transition before each click makes the zoom_enter check below
			// belong to this click alone.
			menu.overridePendingTransition(0, 0);
			menu.findViewById(tiles[i]).performClick();
			Intent started = shadowOf(app).getNextStartedActivity();
			// The second tile starts nothing and only shows the function_unopen toast.
			if (screens[i] == null) {
				assertNull(started);
				toast(R.string.function_unopen);
			} else {
				assertEquals(screens[i].getName(), started.getComponent().getClassName());
				assertEquals(R.anim.zoom_enter, shadowOf(menu).getPendingTransitionEnterAnimationResourceId());
			}
		}
		TvBox.press(menu, KeyEvent.KEYCODE_BACK);
		assertTrue(menu.isFinishing());
	}

	@Test
	public void imageOptionIsSavedAndFocusedWhenReopened() {
		SettingImageActivity image = TvBox.open(SettingImageActivity.class, null);
		assertTrue(image.findViewById(R.id.tv_setting_image1).isFocused());
		image.findViewById(R.id.tv_setting_image3).performClick();
		toast(R.string.setting_ok_text);
		// The third option is stored as 2: options are counted from 0.
		assertEquals(2, settings().getInt("image_setting", -1));

		SettingImageActivity again = TvBox.open(SettingImageActivity.class, null);
		// Reopening focuses the saved option instead of the first.
		assertTrue(again.findViewById(R.id.tv_setting_image3).isFocused());
		again.findViewById(R.id.layout_back_button).performClick();
		assertTrue(again.isFinishing());
	}

	@Test
	public void leftOrRightFlipsAutoStart() {
		SettingKeySoundActivity keys = TvBox.open(SettingKeySoundActivity.class, null);
		TextView state = (TextView) keys.findViewById(R.id.tv_sound_swtich_text);
		assertEquals(app.getString(R.string.setting_switch_state1), state.getText().toString());

		TvBox.press(keys, KeyEvent.KEYCODE_DPAD_LEFT);
		toast(R.string.setting_switch_toast_on);
		assertEquals(app.getString(R.string.setting_switch_state2), state.getText().toString());
		// The default false means a true result was really stored.
		assertTrue(settings().getBoolean("reboot", false));
		// A second key within the fast-click interval is ignored.
		TvBox.press(keys, KeyEvent.KEYCODE_DPAD_RIGHT);
		assertTrue(settings().getBoolean("reboot", false));

		later();
		TvBox.press(keys, KeyEvent.KEYCODE_DPAD_RIGHT);
		toast(R.string.setting_switch_toast_off);
		assertEquals(app.getString(R.string.setting_switch_state1), state.getText().toString());
		// The default true means a false result was really stored.
		assertFalse(settings().getBoolean("reboot", true));

		later();
		TvBox.press(keys, KeyEvent.KEYCODE_BACK);
		assertTrue(keys.isFinishing());
	}

	@Test
	public void autoStartStateIsShownAndBootOpensTheHomeOnlyWhenOn() {
		Intent boot = new Intent(Intent.ACTION_BOOT_COMPLETED);
		List<ResolveInfo> receivers = app.getPackageManager()
				.queryBroadcastReceivers(new Intent(boot).setPackage(app.getPackageName()), 0);
		assertEquals(FyzbBootReceiver.class.getName(), receivers.get(0).activityInfo.name);

		app.sendBroadcast(boot);
		shadowOf(getMainLooper()).idle();
		// With "reboot" unset, the boot broadcast starts no activity.
		assertNull(shadowOf(app).getNextStartedActivity());

		// commit writes at once, so the screen opened next and the receiver both read the flag as
		// on.
		settings().edit().putBoolean("reboot", true).commit();
		SettingKeySoundActivity keys = TvBox.open(SettingKeySoundActivity.class, null);
		assertEquals(app.getString(R.string.setting_switch_state2),
				((TextView) keys.findViewById(R.id.tv_sound_swtich_text)).getText().toString());
		app.sendBroadcast(boot);
		shadowOf(getMainLooper()).idle();
		assertEquals(FyzbHomeActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void aboutMirrorsTheIconBeforeLayout() {
		// Only create() runs, so the reflection is built before any layout pass.
		SettingAboutActivity about = Robolectric.buildActivity(SettingAboutActivity.class).create().get();
		Bitmap icon = ((BitmapDrawable) ((ImageView) about.findViewById(R.id.iv_icon)).getDrawable()).getBitmap();
		Bitmap reflection = ((BitmapDrawable) ((ImageView) about.findViewById(R.id.iv_imagereflect)).getDrawable()).getBitmap();
		assertEquals(icon.getWidth(), reflection.getWidth());
		// The reflection keeps the icon's width and half its height: a 100 by 80 icon gives 100 by
		// 40.
		assertEquals(icon.getHeight() / 2, reflection.getHeight());
		about.findViewById(R.id.layout_back_button).performClick();
		assertTrue(about.isFinishing());
	}
}
