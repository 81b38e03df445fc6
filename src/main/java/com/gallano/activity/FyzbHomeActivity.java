/*
 * Launcher screen. It asks the service for an update check, shows the date and the launcher icons,
 * posts an update message to UpdateHandler based on the stored update info, and registers a
 * receiver for the client update and install broadcasts. It also records launch and app-standing
 * analytics. Exiting through the back dialog or exit() goes through ExitConfirmListener. onDestroy
 * unregisters the receiver, stops the global service and ends the page and app standing events.
 */
package com.gallano.activity;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.gallano.analytics.Analytics;
import com.gallano.analytics.EventType;
import com.gallano.service.FyzbService;
import com.gallano.tv.R;
import com.gallano.ui.LancherLayout;
import com.gallano.update.UpdateInfo;
import com.gallano.util.AppUtil;
import com.gallano.util.GlobalConfig;
import com.gallano.util.Logger;
import com.gallano.util.SharedPreferenceUtil;
import com.gallano.util.VersionUtil;

@SuppressLint("HandlerLeak")
public class FyzbHomeActivity extends BaseActivity {
	// Begin Region Fields.
	// /////////////////////////
	static final int MSG_UPDATE = 0x1234;
	static final int MSG_DOWNLOAD_FAILED = 0x1235;
	static final int MSG_INSTALL = 0x1236;
	static final int MSG_START_DOWNLOAD = 0x1237;
	static final int MSG_CANCEL_DOWNLOAD = 0x1238;
	static final int MSG_NEW_VERSION_NOTICE = 0x1239;

	// /////////////////////////
	private TextView titleView;

	private TextView weekView;

	private BroadcastReceiver updateReceiver;

	boolean downloadCancelled = true;

	boolean updateChecked = false;

	// End Region Fields.

	final void checkUpdate() {
		String version = SharedPreferenceUtil.getString(FyzbHomeActivity.this,
				"ui_parameter", "new_version", "");
		UpdateInfo info = GlobalConfig.instance().getUpdater();

		if (info != null
				&& AppUtil.isUpdateDownloaded()
				&& VersionUtil.compareVersion(GlobalConfig.instance().getClientVersion(),
						version) < 0
				&& VersionUtil.compareVersion(version, info.versionNumber) == 0) {
			Message msgInstall = this.handler.obtainMessage();
			msgInstall.what = MSG_NEW_VERSION_NOTICE;
			this.handler.sendMessage(msgInstall);
		} else if (info != null
				&& VersionUtil.compareVersion(GlobalConfig.instance().getClientVersion(),
						info.versionNumber) < 0) {
			Message msgInstall = this.handler.obtainMessage();
			msgInstall.what = MSG_UPDATE;
			msgInstall.obj = info;
			this.handler.sendMessage(msgInstall);
		}
	}

	AlertDialog promptDialog = null;

	// Ends the home the way the quit dialog's OK button does.
	final void exit() {
		// Passes a null dialog and 0 as the button index.
		new ExitConfirmListener(this).onClick(null, 0);
	}

	@Override
	public void onBackPressed() {
		// The later setCancelable(true) overrides the earlier false, so the dialog can be
		// cancelled and DialogCancelListener runs. The negative button holds OK and exits; the
		// positive button holds Cancel.
		new AlertDialog.Builder(FyzbHomeActivity.this,
				AlertDialog.THEME_HOLO_DARK)
				.setTitle(
						GlobalConfig.instance().getResources()
								.getString(R.string.quit_tip_title)).setCancelable(false)
				.setMessage(
						GlobalConfig.instance().getResources()
								.getString(R.string.quit_tip_msg)).setCancelable(true)
				.setNegativeButton(GlobalConfig.instance().getResources().getString(R.string.button_ok),
						new ExitConfirmListener(this))
				.setPositiveButton(
						GlobalConfig.instance().getResources().getString(R.string.button_cancel),
						new DialogCancelClickListener(this))
				.setOnCancelListener(new DialogCancelListener(FyzbHomeActivity.this)).show();
	}

	// Override from Super Class.
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.fyzb_home_layout);
		mainView = findViewById(R.id.main);

		FyzbService.requestUpdateCheck(this);

		Logger.debug("FyzbHomeActivity onCreate start");

		// 开启硬件加速
		if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
			// FLAG_HARDWARE_ACCELERATED is only available from Honeycomb on, so older devices skip
			// this step.
			this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED,
					WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED);
		}

		titleView = (TextView) findViewById(R.id.tv_title_clc);
		weekView = (TextView) findViewById(R.id.iv_title_week);
		titleView.setText(AppUtil.getDateText());
		weekView.setText(AppUtil.getWeekText());

		LancherLayout lancherLayout = (LancherLayout) findViewById(R.id.launcher_item);
		lancherLayout.initViews();
		lancherLayout.setIconClickListener(new HomeMenuClickListener(this));

		checkUpdate();

		updateReceiver = new UpdateBroadcastReceiver(this);
		IntentFilter updateFilter = new IntentFilter();
		updateFilter.addAction("android.intent.action.Fyzb_Update_Client");
		updateFilter.addAction("android.intent.action.Fyzb_Install_Client");
		// This registration is paired with the unregister in onDestroy.
		registerReceiver(updateReceiver, updateFilter);

		Analytics.getInstance().onEvent(this, EventType.LAUNCH_COUNT,
				GlobalConfig.instance().getClientVersion());
		Analytics.getInstance().onEventStart(this, EventType.STANDING_APP,
				GlobalConfig.instance().getClientVersion());

		Logger.debug("FyzbHomeActivity onCreate finish");
	}

	@Override
	protected void onDestroy() {
		Logger.debug("FyzbHomeActivity onDestroy");
		try {
			unregisterReceiver(this.updateReceiver);
		} catch (Exception localException) {
			localException.printStackTrace();
		}

		// The service started by the application is stopped when the home screen is destroyed.
		stopService(new Intent(this, FyzbService.class));

		// Ends the standing-page event for the last tab tag stored in GlobalConfig, then the
		// app-standing event that onCreate started.
		Analytics.getInstance().onEventEnd(this, EventType.STANDING_PAGE,
				GlobalConfig.instance().getPreTabTag());
		Analytics.getInstance().onEventEnd(this, EventType.STANDING_APP,
				GlobalConfig.instance().getClientVersion());
		super.onDestroy();
	}

	// Begin Region Other
	View mainView;
	ProgressDialog updateDialog;

	Handler handler = new UpdateHandler(this);
	// End Region Other.

}
