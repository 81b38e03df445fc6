package com.gallano.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.telephony.TelephonyManager;
import android.view.View;
import android.widget.CheckBox;

import com.gallano.TvBox;
import com.gallano.tv.R;
import com.gallano.util.GlobalConfig;
import com.gallano.util.SharedPreferenceUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class StartFlowTest {
	/**
	 * Resolves the intent through the package manager, so a manifest whose launcher is not the tip
	 * fails here, then creates, starts and resumes the tip with that intent.
	 */
	private static FyzbCopyrightTipActivity launch() {
		Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
				.getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
		assertEquals(FyzbCopyrightTipActivity.class.getName(), launch.getComponent().getClassName());
		return Robolectric.buildActivity(FyzbCopyrightTipActivity.class, launch).setup().get();
	}

	@Test
	public void tipThenWelcomeThenHomeWithItsSixIcons() throws Exception {
		FyzbCopyrightTipActivity tip = launch();
		View next = tip.findViewById(R.id.bt_continue);
		assertFalse(next.isFocusable());
		((CheckBox) tip.findViewById(R.id.cb_select_bt)).setChecked(true);
		assertTrue(next.isFocusable());
		next.performClick();
		assertTrue(tip.isFinishing());

		FyzbWelcomActivity welcome = TvBox.follow(FyzbWelcomActivity.class);
		FyzbHomeActivity home = TvBox.follow(FyzbHomeActivity.class);
		assertTrue(welcome.isFinishing());
		for (int id : new int[] { R.id.iv_game_icon, R.id.iv_varitey_icon, R.id.iv_sport_icon,
				R.id.iv_sub_icon, R.id.iv_hosity_icon, R.id.iv_setting_icon }) {
			assertTrue(home.findViewById(id).isShown());
		}
		assertTrue(home.findViewById(R.id.iv_game_icon).isFocused());
	}

	@Test
	public void aBoxWithoutPhoneStateStartsWithAStoredRandomDeviceId() {
		Application app = RuntimeEnvironment.getApplication();
		shadowOf(app.getSystemService(TelephonyManager.class)).setReadPhoneStatePermission(false);
		// Clearing ui_parameter removes any stored id, so the id read below must have been made
		// and saved by this init.
		app.getSharedPreferences("ui_parameter", 0).edit().clear().commit();
		// the app's start in a new process
		ReflectionHelpers.setStaticField(GlobalConfig.class, "mInstance", null);
		// Resetting both static fields makes instance() build a new object, and keeps init from
		// being skipped as already done.
		ReflectionHelpers.setStaticField(GlobalConfig.class, "isInit", false);
		GlobalConfig.instance().init(app);
		String id = GlobalConfig.instance().getDeviceID();
		assertEquals(id, app.getSharedPreferences("ui_parameter", 0).getString(SharedPreferenceUtil.KEY_DEVICE_ID, null));
	}

	@Test
	public void agreedTipIsSkippedOnTheNextStart() throws Exception {
		FyzbCopyrightTipActivity tip = launch();
		((CheckBox) tip.findViewById(R.id.cb_select_bt)).setChecked(true);
		tip.findViewById(R.id.bt_continue).performClick();
		assertEquals(FyzbWelcomActivity.class.getName(), shadowOf(tip).getNextStartedActivity().getComponent().getClassName());

		// The second launch must see the agreement saved by the first click, so it finishes at
		// once and starts the welcome screen.
		FyzbCopyrightTipActivity again = launch();
		assertTrue(again.isFinishing());
		assertEquals(FyzbWelcomActivity.class.getName(), shadowOf(again).getNextStartedActivity().getComponent().getClassName());
	}
}
