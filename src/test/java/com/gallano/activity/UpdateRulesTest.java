/*
 * Covers the rules around client updates. A package already on disk is offered for install, a
 * server version equal to the installed one brings no offer, and a check within twelve hours is
 * not repeated. A download that is cancelled or cut short never leads to an install request. A
 * settings download whose response has no length still ends ready to install, and the settings
 * screen without a network only shows a toast. serve points the app's proxy port at a local
 * HttpServer, so a test can shape the download response after the update has been announced.
 */
package com.gallano.activity;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;

import com.gallano.TvBox;
import com.gallano.tv.R;
import com.gallano.util.GlobalConfig;
import com.gallano.util.SharedPreferenceUtil;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class UpdateRulesTest {
	private final Application app = RuntimeEnvironment.getApplication();

	/** From now on the app's requests reach this handler in place of the stub server. */
	static void serve(HttpHandler handler) throws IOException {
		// Port 0 lets the system choose a free loopback port; the actual port is read back once
		// the server is bound.
		HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
		server.createContext("/", handler);
		server.start();
		// Only the port changes, so this works only while http.proxyHost already names the
		// loopback address; the server is never stopped and stays up for the rest of the process.
		System.setProperty("http.proxyPort", String.valueOf(server.getAddress().getPort()));
	}

	@Test
	public void downloadedUpdateIsOfferedForInstall() throws Exception {
		// An earlier check stored 1.0.1 and its package is on disk.
		Files.write(new File(GlobalConfig.instance().getUpdateClientFile()).toPath(), UpdateTest.offeredPackage());
		// With new_version at 1.0.1 and its file on disk, the home screen should offer to install
		// and not to download, which the two broadcast checks below tell apart.
		SharedPreferenceUtil.saveString(app, "ui_parameter", "new_version", "1.0.1");
		TvBox.startServer();
		FyzbHomeActivity home = Robolectric.buildActivity(FyzbHomeActivity.class).setup().get();
		TvBox.startService();
		UpdateTest.awaitDialog(home.getString(R.string.instill_app)).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		UpdateTest.installRequest();
		assertTrue(UpdateTest.broadcast(UpdateTest.INSTALL));
		assertFalse(UpdateTest.broadcast(UpdateTest.UPDATE));

		SettingUpdateActivity screen = Robolectric.buildActivity(SettingUpdateActivity.class).setup().get();
		TvBox.await(() -> screen.haveDataView.getVisibility() == View.VISIBLE);
		assertEquals(screen.getString(R.string.updating_done), screen.tipText.getText().toString());
		assertEquals(screen.getString(R.string.instill_app), screen.updateButton.getText().toString());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1)); // the repeat-click guard
		screen.updateButton.performClick();
		UpdateTest.installRequest();
	}

	@Test
	public void noUpdateWhenTheServerHasTheSameVersion() throws Exception {
		// The update folder holds only 1.0.0.apk, so the server's newest version equals the app's
		// 1.0.0.
		File data = Files.createTempDirectory("same-version").toFile();
		new File(data, "update").mkdir();
		Files.write(new File(data, "update/1.0.0.apk").toPath(), new byte[16]);
		StubServer server = new StubServer(data).start(0);
		System.setProperty("http.proxyHost", "127.0.0.1");
		System.setProperty("http.proxyPort", String.valueOf(server.getPort()));

		TvBox.startService();
		// The stored check time leaves its -1 default only once the check has run, which marks
		// when the assertions below are valid.
		TvBox.await(() -> SharedPreferenceUtil.getlong(app, "sync_record", "check_update_sync_time", -1) != -1);
		assertFalse(UpdateTest.broadcast(UpdateTest.UPDATE) || UpdateTest.broadcast(UpdateTest.INSTALL));
		assertFalse(SharedPreferenceUtil.getBoolean(app, "ui_parameter", "key_others_client_version_number", true));
		assertEquals("", SharedPreferenceUtil.getString(app, "ui_parameter", "new_version", ""));

		SettingUpdateActivity screen = Robolectric.buildActivity(SettingUpdateActivity.class).setup().get();
		TvBox.await(() -> screen.noDataView.getVisibility() == View.VISIBLE);
		assertEquals(View.GONE, screen.haveDataView.getVisibility());
	}

	@Test
	public void checkedWithinTwelveHoursIsNotCheckedAgain() throws Exception {
		// Eleven hours ago lies inside the twelve-hour window, so the service must not check
		// again.
		SharedPreferenceUtil.savelong(app, "sync_record", "check_update_sync_time", System.currentTimeMillis() - 11 * 3600 * 1000L);
		StubServer server = TvBox.startServer();
		TvBox.startService();
		// The task sends its feedback report after the check.
		TvBox.await(() -> !server.feedbacks().isEmpty());
		// Once the report is seen, any update broadcast from this run would already have been
		// sent, so its absence shows that the check was skipped.
		assertFalse(UpdateTest.broadcast(UpdateTest.UPDATE));
	}

	@Test
	public void cancellingTheDownloadEndsTheHomeWithoutInstalling() throws Exception {
		TvBox.startServer();
		FyzbHomeActivity home = Robolectric.buildActivity(FyzbHomeActivity.class).setup().get();
		TvBox.startService();
		// The first positive button starts the download; the progress dialog that follows is then
		// cancelled through its own positive button.
		UpdateTest.awaitDialog(home.getString(R.string.button_update)).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		TvBox.await(() -> home.updateDialog != null && home.updateDialog.isShowing());
		home.updateDialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		TvBox.await(() -> home.isFinishing());
		assertFalse(home.updateDialog.isShowing());
		// The download thread can outlive the home screen. Joining it for up to 30 seconds and
		// then draining the main looper lets any late install request post before the started
		// intents are checked.
		for (Thread thread : Thread.getAllStackTraces().keySet()) {
			if (thread instanceof HomeUpdateDownloadThread) {
				thread.join(30000);
			}
		}
		shadowOf(Looper.getMainLooper()).idle();
		// Drains every started activity; none may be an ACTION_VIEW, the form the install request
		// takes.
		for (Intent intent; (intent = shadowOf(app).getNextStartedActivity()) != null;) {
			assertNotEquals(Intent.ACTION_VIEW, intent.getAction());
		}
	}

	@Test
	public void homeDownloadCutShortIsNotInstalledAndTheUserIsTold() throws Exception {
		TvBox.startServer();
		FyzbHomeActivity home = Robolectric.buildActivity(FyzbHomeActivity.class).setup().get();
		TvBox.startService();
		AlertDialog ask = UpdateTest.awaitDialog(home.getString(R.string.button_update));
		// part of the package, then the connection drops
		serve(exchange -> {
			// A length of 0 means a chunked body, so the client has no length against which to
			// judge the 1000 bytes as short; the thrown IOException then breaks the exchange
			// mid-body.
			exchange.sendResponseHeaders(200, 0);
			exchange.getResponseBody().write(new byte[1000]);
			exchange.getResponseBody().flush();
			throw new IOException("connection lost");
		});
		// The handler is installed before the user accepts, so the download this click starts gets
		// the broken response.
		ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		TvBox.await(() -> home.isFinishing());
		assertTrue(ShadowToast.showedToast(home.getString(R.string.updating_error)));
		assertFalse(new File(GlobalConfig.instance().getUpdateClientFile()).exists());
		for (Intent intent; (intent = shadowOf(app).getNextStartedActivity()) != null;) {
			assertNotEquals(Intent.ACTION_VIEW, intent.getAction());
		}
	}

	@Test
	public void settingsDownloadOfAPackageSentWithoutALengthEndsReadyToInstall() throws Exception {
		TvBox.startServer();
		SettingUpdateActivity screen = Robolectric.buildActivity(SettingUpdateActivity.class).setup().get();
		TvBox.await(() -> screen.haveDataView.getVisibility() == View.VISIBLE);
		byte[] apk = UpdateTest.offeredPackage();
		serve(exchange -> {
			// Length 0 again sends the body chunked, and closing the exchange ends it normally, so
			// the whole package arrives without any Content-Length for the app to compare against.
			exchange.sendResponseHeaders(200, 0);
			exchange.getResponseBody().write(apk);
			exchange.close();
		});
		screen.updateButton.performClick();
		TvBox.await(() -> screen.progressTipText.getText().toString().equals(screen.getString(R.string.updating_done)));
		assertEquals(screen.getString(R.string.instill_app), screen.updateButton.getText().toString());
		assertArrayEquals(apk, Files.readAllBytes(new File(GlobalConfig.instance().getUpdateClientFile()).toPath()));
	}

	@Test
	public void settingsWithoutNetworkToastsAndShowsNoProgress() throws Exception {
		// A null active network makes the screen treat the box as offline.
		shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
		SettingUpdateActivity screen = Robolectric.buildActivity(SettingUpdateActivity.class).setup().get();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(app.getString(R.string.network_unreachable_msg), ShadowToast.getTextOfLatestToast());
		assertEquals(View.GONE, screen.progressView.getVisibility());
	}
}
