/*
 * Settings screen that asks a server whether a newer client version exists and shows the answer.
 * onCreate binds the views, installs the close and update listeners and the handler, then starts a
 * delay thread only when a network is available. checkForUpdate builds the query from the client
 * version and channel, parses the reply, stores the newer-version flag in shared preferences and
 * posts a result code to the handler. onStop interrupts a live download thread and clears the
 * handler.
 */
package com.gallano.activity;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.gallano.UpdateUrlProvider;
import com.gallano.tv.R;
import com.gallano.update.UpdateInfo;
import com.gallano.update.UpdateParser;
import com.gallano.util.AppUtil;
import com.gallano.util.GlobalConfig;
import com.gallano.util.Logger;
import com.gallano.util.SharedPreferenceUtil;
import com.gallano.util.ToastUtil;
import com.gallano.util.VersionUtil;

import java.io.File;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;

@SuppressLint("NewApi")
public class SettingUpdateActivity extends BaseActivity
{
	UpdateInfo updateInfo;
	View progressView;
	View noDataView;
	View haveDataView;
	Button updateButton;
	ProgressBar progressBar;
	TextView tipText;
	TextView progressTipText;
	Handler handler;

	File apkFile;
	/**
	 * Starts true; notifyApkReady posts the file only while this is false.
	 */
	boolean downloadFinished = true;
	private Thread checkThread = null;
	private TextView titleText;

	// Queries the update server and reports the result to the handler
	static void checkForUpdate(SettingUpdateActivity activity)
	{
		InputStream is = null;
		URLConnection conn = null;
		try
		{
			String channelName = GlobalConfig.instance().getChannelName();
			String clientVersion = GlobalConfig.instance().getClientVersion();
			URL url;
			if (channelName != null)
			{
				// The parameters are joined with '&', so they extend the query the provider URL
				// already carries; for example, version 2.1 with channel tv adds
				// &version=2.1&channel=tv. A null channel omits the channel parameter.
				url = new URL(UpdateUrlProvider.getUpdateUrl() + "&version=" + clientVersion + "&channel=" + channelName);
			}
			else
			{
				url = new URL(UpdateUrlProvider.getUpdateUrl() + "&version=" + clientVersion);
			}
			conn = url.openConnection();
			// A server that stalls gives up after the read timeout, which ends the check thread.
			conn.setConnectTimeout(5000);
			conn.setReadTimeout(10000);
			conn.connect();
			is = conn.getInputStream();
			try
			{
				activity.updateInfo = UpdateParser.parse(is);
				// A negative compareVersion result takes the update branch. A null parse result or
				// any other comparison stores false and posts 1.
				if (activity.updateInfo != null && VersionUtil.compareVersion(clientVersion, activity.updateInfo.versionNumber) < 0)
				{
					GlobalConfig.instance().setUpdater(activity.updateInfo);
					SharedPreferenceUtil.saveBoolean(GlobalConfig.instance().getApplicationContext(),
							"ui_parameter", "key_others_client_version_number", true);
					// Code 0 is posted when AppUtil reports no downloaded update and code 10 when
					// one is already downloaded. Each post needs a live handler, which onStop
					// clears.
					if (activity.handler != null && !AppUtil.isUpdateDownloaded())
					{
						activity.handler.sendEmptyMessage(0);
					}
					else if (activity.handler != null)
					{
						activity.handler.sendEmptyMessage(10);
					}
				}
				else
				{
					SharedPreferenceUtil.saveBoolean(GlobalConfig.instance().getApplicationContext(),
							"ui_parameter", "key_others_client_version_number", false);
					if (activity.handler != null)
					{
						activity.handler.sendEmptyMessage(1);
					}
				}
			}
			catch (Exception e)
			{
				// A parse failure is only logged, so the handler gets no code and the stored flag
				// keeps its previous value.
				Logger.trace("Error while check update", e);
			}
		}
		catch (Exception e)
		{
			Logger.trace("Error while check update, ", e);
		}
		finally
		{
			if (is != null)
			{
				try { is.close(); } catch (Exception e) { }
			}
			if (conn != null && conn instanceof HttpURLConnection)
			{
				((HttpURLConnection) conn).disconnect();
			}
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.setting_item_update);
		LinearLayout closeButn = (LinearLayout)findViewById(R.id.layout_back_button);
		closeButn.setOnClickListener(new SettingUpdateCloseListener(this));

		titleText = (TextView) findViewById(R.id.setting_item_title2);
		String clientVersion = GlobalConfig.instance().getClientVersion();
		String title = getResources().getString(R.string.version_tip) + clientVersion;
		titleText.setText(title);

		tipText = (TextView)findViewById(R.id.tv_update_tip);
		progressTipText = (TextView)findViewById(R.id.tv_progressbar_tip);
		progressBar = (ProgressBar)findViewById(R.id.progress_update);

		updateButton = (Button)findViewById(R.id.bt_update);
		progressView = findViewById(R.id.update_progress);
		noDataView = findViewById(R.id.layout_nodate);
		haveDataView = findViewById(R.id.layout_havadate);

		updateButton.setOnClickListener(new SettingUpdateButtonListener(this));

		handler = new SettingUpdateHandler(this);

		// Without a network no check starts; the progress view is removed and a network error
		// toast is shown instead.
		boolean connected = AppUtil.isNetworkAvailable(this);
		if(connected)
		{
			checkThread = new UpdateDelayThread(this);
			checkThread.start();
		}
		else
		{
			progressView.setVisibility(View.GONE);
			ToastUtil.showNetworkError(this);
		}
	}

	@Override
	protected void onResume()
	{
		super.onResume();
	}

	@Override
	protected void onStop()
	{
		try
		{
			// Only a download thread that is still running is interrupted; any exception here is
			// logged and onStop carries on.
			if (downloadThread != null && downloadThread.isAlive())
			{
				downloadThread.interrupt();
			}
		}
		catch (Exception e)
		{
			Logger.trace(e);
		}
		// With the handler cleared, a check that finishes after the screen stops skips every post
		// because of its null checks.
		handler = null;
		checkThread = null;
		super.onStop();
	}

	UpdateDownloadThread downloadThread = null;

	public final void notifyApkReady(File file)
	{
		// The file goes to the handler as the object of code 4.
		if (!downloadFinished)
		{
			final Message msg = handler.obtainMessage();
			msg.what = 4;
			msg.obj = file;
			handler.sendMessage(msg);
		}
	}

	int downloadLength = 0;
	int buttonAction = 7;
}
