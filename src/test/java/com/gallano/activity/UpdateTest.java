/*
 * Follows an offered 1.0.1 update through three entry points. The service's check broadcasts
 * UPDATE and stores the version and its description. The home screen's dialog downloads the
 * package and requests its install. The settings screen shows the description, reports progress up
 * to 100% and then offers to install. The static helpers, which UpdateRulesTest also uses, read
 * the app's broadcasts and started activities through Robolectric shadows and compare them with
 * the package and description files in the server's data folder.
 */
package com.gallano.activity;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.TextView;

import com.gallano.TvBox;
import com.gallano.tv.R;
import com.gallano.util.GlobalConfig;
import com.gallano.util.SharedPreferenceUtil;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

/** The server offers 1.0.1 (a 4096-byte package) to the app's 1.0.0. */
@RunWith(RobolectricTestRunner.class)
public class UpdateTest {
	/**
	 * Actions the app broadcasts when a newer client is found (UPDATE) and when a downloaded
	 * package is ready to install (INSTALL).
	 */
	static final String UPDATE = "android.intent.action.Fyzb_Update_Client";
	static final String INSTALL = "android.intent.action.Fyzb_Install_Client";

	static boolean broadcast(String action) {
		// getBroadcastIntents keeps every broadcast sent during the test, so this tells whether
		// the action was ever sent, not whether it was the latest.
		for (Intent intent : shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents()) {
			if (action.equals(intent.getAction())) {
				return true;
			}
		}
		return false;
	}

	static byte[] offeredPackage() throws Exception {
		// The path is relative to the working directory, so the tests find these files only when
		// run from the folder that holds stubs.
		return Files.readAllBytes(new File("stubs/server/data/update/1.0.1.apk").toPath());
	}

	static String description() throws Exception {
		// Trimmed so that a trailing newline in the file does not break the comparison with the
		// text the app stores or shows.
		return new String(Files.readAllBytes(new File("stubs/server/data/update/1.0.1.txt").toPath()), "UTF-8").trim();
	}

	/** Waits for the install request: an ACTION_VIEW of the package file. */
	static File installRequest() throws Exception {
		Intent[] found = new Intent[1];
		TvBox.await(() -> {
			// Each pass drains the queue of started activities and keeps the last ACTION_VIEW,
			// because getNextStartedActivity removes what it returns and other activities may be
			// started in between.
			for (Intent next; (next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null;) {
				found[0] = Intent.ACTION_VIEW.equals(next.getAction()) ? next : found[0];
			}
			return found[0] != null;
		});
		Intent intent = found[0];
		assertEquals("application/vnd.android.package-archive", intent.getType());
		assertEquals(Uri.fromFile(new File(GlobalConfig.instance().getUpdateClientFile())), intent.getData());
		return new File(intent.getData().getPath());
	}

	static AlertDialog awaitDialog(String button) throws Exception {
		// Matching the positive button's text separates the update prompt from the install prompt,
		// and isShowing skips a dialog already dismissed.
		TvBox.await(() -> ShadowAlertDialog.getLatestAlertDialog() != null
				&& ShadowAlertDialog.getLatestAlertDialog().isShowing()
				&& button.equals(ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).getText().toString()));
		return ShadowAlertDialog.getLatestAlertDialog();
	}

	@Test
	public void serviceCheckBroadcastsTheUpdate() throws Exception {
		TvBox.startServer();
		TvBox.startService();
		Application app = RuntimeEnvironment.getApplication();
		TvBox.await(() -> SharedPreferenceUtil.getlong(app, "sync_record", "check_update_sync_time", -1) != -1);
		assertTrue(broadcast(UPDATE));
		assertEquals("1.0.1", SharedPreferenceUtil.getString(app, "ui_parameter", "new_version", ""));
		assertEquals(description(), SharedPreferenceUtil.getString(app, "ui_parameter", "new_version_info", ""));
		assertEquals("1.0.1", GlobalConfig.instance().getUpdater().versionNumber);
	}

	@Test
	public void homeDialogDownloadsThePackageAndAsksToInstallIt() throws Exception {
		TvBox.startServer();
		FyzbHomeActivity home = Robolectric.buildActivity(FyzbHomeActivity.class).setup().get();
		TvBox.startService();
		AlertDialog dialog = awaitDialog(home.getString(R.string.button_update));
		assertEquals(description(), ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
		// "Not now" closes it; the next prompt asks again.
		dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(dialog.isShowing());
		assertNull(home.updateDialog);
		// Sending UPDATE again must bring the prompt back, because Not now only closed it.
		home.sendBroadcast(new Intent(UPDATE));
		awaitDialog(home.getString(R.string.button_update)).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		TvBox.await(() -> home.updateDialog != null && home.updateDialog.isShowing());
		assertArrayEquals(offeredPackage(), Files.readAllBytes(installRequest().toPath()));
	}

	@Test
	public void settingsScreenChecksDownloadsAndInstalls() throws Exception {
		TvBox.startServer();
		SettingUpdateActivity screen = Robolectric.buildActivity(SettingUpdateActivity.class).setup().get();
		assertEquals(screen.getString(R.string.version_tip) + "1.0.0",
				((TextView) screen.findViewById(R.id.setting_item_title2)).getText().toString());
		TvBox.await(() -> screen.haveDataView.getVisibility() == View.VISIBLE);
		assertEquals(description(), screen.tipText.getText().toString());
		assertEquals(View.GONE, screen.progressView.getVisibility());

		TextView progress = (TextView) screen.findViewById(R.id.tv_progressbar_tip);
		List<String> shown = new ArrayList<String>();
		// The watcher records every text the tip takes, so the brief 100% line is caught even
		// though the tip ends on the done message.
		progress.addTextChangedListener(new TextWatcher() {
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			public void afterTextChanged(Editable s) {
				shown.add(s.toString());
			}
		});
		screen.updateButton.performClick();
		TvBox.await(() -> progress.getText().toString().equals(screen.getString(R.string.updating_done)));
		assertTrue(shown.toString(), shown.contains(screen.getString(R.string.updating_prograss) + "100%"));
		// The bar's maximum is the package size in bytes, 4096 here, so progress is counted in
		// bytes.
		assertEquals(4096, screen.progressBar.getMax());
		assertEquals(screen.getString(R.string.instill_app), screen.updateButton.getText().toString());
		assertArrayEquals(offeredPackage(), Files.readAllBytes(new File(GlobalConfig.instance().getUpdateClientFile()).toPath()));

		// past the button's 500 ms repeat-click guard
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		screen.updateButton.performClick();
		installRequest();
	}
}
