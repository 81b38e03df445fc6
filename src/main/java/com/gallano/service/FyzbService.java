/*
 * Runs as a started, unbound background service that owns a ChannelSyncThread, two broadcast
 * receivers and the update check. onCreate registers ConnectionChangeReceiver and
 * ServiceEventReceiver, starts the thread and launches FeedbackSyncTask, which calls checkUpdate.
 * Other code wakes the thread by calling interrupt() on updateThread: onStartCommand does this,
 * and ServiceEventReceiver does it after setting refreshType. checkUpdate runs at most once per 12
 * hours. It refreshes a JSON config (reused for 15 minutes) to fill GlobalConfig.cidTypes, then
 * queries the update URL and broadcasts an install or update intent.
 */
package com.gallano.service;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.IBinder;

import com.gallano.UpdateUrlProvider;
import com.gallano.net.ConnectionChangeReceiver;
import com.gallano.update.UpdateInfo;
import com.gallano.update.UpdateParser;
import com.gallano.util.AppUtil;
import com.gallano.util.GlobalConfig;
import com.gallano.util.HttpUtil;
import com.gallano.util.Logger;
import com.gallano.util.SharedPreferenceUtil;
import com.gallano.util.StringUtil;
import com.gallano.util.VersionUtil;
import com.nostra13.universalimageloader.core.ImageLoader;

import de.quist.app.errorreporter.h;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class FyzbService extends h
{
    /**
     * 30 days is 2,592,000,000 ms; FeedbackSyncTask uses it as the minimum gap between automatic
     * feedback reports.
     */
    final long feedbackIntervalMillis = 30L * 24 * 60 * 60 * 1000;
    /**
     * Cleared in onDestroy just before updateThread is interrupted.
     */
    boolean running = true;
    private ServiceEventReceiver eventReceiver = new ServiceEventReceiver(this);
    /**
     * While true, onStartCommand ignores update requests; onCreate resets it to false.
     */
    boolean updating = false;
    /**
     * Kept in memory only, so a new service instance starts at 0 and its first check always
     * fetches the config again.
     */
    private long lastConfigFetchTime = 0;
    String latestVersion;
    /**
     * ServiceEventReceiver sets 1, 2 or 3 just before it interrupts updateThread.
     */
    int refreshType = 0;

    /**
     * Starts or reuses the service with shouldUpdate set, which makes onStartCommand interrupt
     * updateThread.
     */
    public static void requestUpdateCheck(Context context)
    {
        Intent intent = new Intent(context, FyzbService.class);
        intent.putExtra("shouldUpdate", true);
        context.startService(intent);
    }

    private ConnectionChangeReceiver connectivityReceiver;

    @Override
    public IBinder onBind(Intent intent)
    {
        // No binding is offered; the service is only started.
        return null;
    }

    @Override
    public void onCreate()
    {
        super.onCreate();
        Logger.debug("FyzbService onCreate");
        updating = false;
        connectivityReceiver = new ConnectionChangeReceiver();
        // ServiceEventReceiver also registers for this action below, so both receivers handle
        // every connectivity change.
        registerReceiver(connectivityReceiver, new IntentFilter("android.net.conn.CONNECTIVITY_CHANGE"));
        // updateThread must exist before eventReceiver is registered, because that receiver calls
        // interrupt() on it.
        updateThread = new ChannelSyncThread(this);
        updateThread.start();
        new FeedbackSyncTask(this).execute();
        IntentFilter filter = new IntentFilter();
        filter.addAction("android.intent.action.Fyzb_Canel_Report");
        filter.addAction("android.intent.action.Fyzb_User_Change");
        filter.addAction("android.intent.action.Fyzb_refresh_data");
        filter.addAction("android.net.conn.CONNECTIVITY_CHANGE");
        registerReceiver(eventReceiver, filter);
    }

    ChannelSyncThread updateThread;

    @Override
    public void onDestroy()
    {
        // The event receiver is removed first, so no broadcast can set refreshType or interrupt
        // the thread during teardown.
        unregisterReceiver(eventReceiver);
        running = false;
        updateThread.interrupt();
        unregisterReceiver(connectivityReceiver);
        // Both the memory and the disc caches of the shared ImageLoader are emptied when the
        // service stops.
        ImageLoader.getInstance().clearMemoryCache();
        ImageLoader.getInstance().clearDiscCache();
        super.onDestroy();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId)
    {
        // The thread is interrupted only when shouldUpdate is true and no update is marked as
        // running.
        boolean shouldUpdate = intent.getBooleanExtra("shouldUpdate", false);
        if (!updating)
            if (shouldUpdate)
            {
                updateThread.interrupt();
            }
        // START_NOT_STICKY means the system does not recreate the service after killing it, unless
        // a new start request arrives.
        return START_NOT_STICKY;
    }

    final void checkUpdate()
    {
        long currentTime = System.currentTimeMillis();
        long lastCheckMillis = SharedPreferenceUtil.getlong(this, "sync_record",
                "check_update_sync_time", -1);
        // 12 hours is 43,200,000 ms. The default of -1 makes the gap huge, so the first check
        // always proceeds.
        if (currentTime - lastCheckMillis < 12 * 60 * 60 * 1000)
            return;
        long now = System.currentTimeMillis();
        String dataJsonString = "";
        // A stored config is reused only within 15 minutes (900,000 ms) of this instance's last
        // fetch; otherwise the string stays empty and is fetched again.
        if (now - lastConfigFetchTime < (15 * 60 * 1000))
        {
            dataJsonString = SharedPreferenceUtil.getString(this, "fyzb_user_data",
                    "user_data_config", "");
        }
        if (StringUtil.isEmpty(dataJsonString))
        {
            String configUrl = "http://config.service.example/MobileConfig/config";
            Map<String, String> props = new HashMap<String, String>();
            props.put("version", GlobalConfig.instance().getClientVersion());
            props.put("channel", GlobalConfig.instance().getChannelName());
            props.put("deviceId", GlobalConfig.instance().getDeviceID());
            props.put("device", Build.DEVICE + "_" + Build.MANUFACTURER);
            props.put("appName", "fyzbtv");
            props.put("platform", "android");
            props.put("ran", String.valueOf(Math.random()));
            props.put("isWiFi", String.valueOf(AppUtil.isWifi(GlobalConfig.instance().getApplicationContext())));
            dataJsonString = HttpUtil.request(configUrl, props, null);
            // The fetch time is recorded even if the request returned nothing.
            lastConfigFetchTime = now;
        }
        // Only a non-empty reply is saved, so a failed fetch never overwrites the stored config.
        if (StringUtil.isNotEmpty(dataJsonString))
        {
            SharedPreferenceUtil.saveString(this, "fyzb_user_data", "user_data_config", dataJsonString);
        }
        try
        {
            // Empty or invalid JSON throws and is swallowed, leaving cidTypes unchanged. Each
            // newfcids element maps its "cid" to its "type", and a repeated cid keeps the last
            // type.
            JSONObject config = new JSONObject(dataJsonString);
            if (config.has("newfcids"))
            {
                JSONArray cids=config.getJSONArray("newfcids");
                HashMap<String, Integer> map = new HashMap<String, Integer>();
                for (int i = 0; i < cids.length(); i++)
                {
                    map.put(cids.getJSONObject(i).getString("cid"), cids.getJSONObject(i).getInt("type"));
                }
                GlobalConfig.instance().cidTypes = map;
            }
        }
        catch (Exception e)
        {
        }

        InputStream inputStream = null;
        URLConnection connection = null;
        try
        {
            // 获取请求连接
            String channelName = GlobalConfig.instance().getChannelName();
            String version = GlobalConfig.instance().getClientVersion();
            URL url = null;
            // The provider URL is expected to already have a query string, e.g. base "...?a=1"
            // becomes "...?a=1&version=2.0&channel=x".
            if (channelName != null)
                url = new URL(UpdateUrlProvider.getUpdateUrl() + "&version=" + version + "&channel=" + channelName);
            else
            {
                url = new URL(UpdateUrlProvider.getUpdateUrl() + "&version=" + version);
            }
            connection = url.openConnection();
            // The connect timeout is 5 s and the read timeout is 10 s; either one throwing skips
            // to the outer catch.
            connection.setConnectTimeout(5000);
            connection.setReadTimeout(10000);
            connection.connect();
            inputStream = connection.getInputStream();

            UpdateParser parser = new UpdateParser();
            try
            {
                UpdateInfo info = parser.parse(inputStream);
                // A downloaded update whose version matches the server's and is newer than the
                // running client triggers an install broadcast. A server version newer than the
                // downloaded one triggers an update broadcast instead. Without a download, any
                // server version newer than the running client triggers an update. Otherwise the
                // flag is cleared.
                if (AppUtil.isUpdateDownloaded() && info != null 
                        && VersionUtil.compareVersion(latestVersion, info.versionNumber) == 0
                        && VersionUtil.compareVersion(version, info.versionNumber) < 0)
                {
                    GlobalConfig.instance().setUpdater(info);
                    Logger.debug("--------------发送立即安装广播消息");
                    Intent intent = new Intent();
                    intent.setAction("android.intent.action.Fyzb_Install_Client");
                    sendBroadcast(intent);
                }
                else if (AppUtil.isUpdateDownloaded() && info != null 
                        && VersionUtil.compareVersion(latestVersion, info.versionNumber) < 0)
                {
                    GlobalConfig.instance().setUpdater(info);
                    Logger.debug("--------------发送立即更新广播消息");
                    Intent intent = new Intent();
                    intent.setAction("android.intent.action.Fyzb_Update_Client");
                    sendBroadcast(intent);
                    SharedPreferenceUtil.saveBoolean(this, "ui_parameter",
                            "key_others_client_version_number", true);
                    SharedPreferenceUtil.saveString(this, "ui_parameter",
                            "new_version", info.versionNumber);
                    SharedPreferenceUtil.saveString(this, "ui_parameter",
                            "new_version_info", info.description);
                }
                else if (!AppUtil.isUpdateDownloaded() && info != null 
                        && VersionUtil.compareVersion(version, info.versionNumber) < 0)
                {
                    GlobalConfig.instance().setUpdater(info);
                    Logger.debug("--------------发送立即更新广播消息");
                    Intent intent = new Intent();
                    intent.setAction("android.intent.action.Fyzb_Update_Client");
                    sendBroadcast(intent);
                    SharedPreferenceUtil.saveBoolean(this, "ui_parameter",
                            "key_others_client_version_number", true);
                    SharedPreferenceUtil.saveString(this, "ui_parameter",
                            "new_version", info.versionNumber);
                    SharedPreferenceUtil.saveString(this, "ui_parameter",
                            "new_version_info", info.description);
                }
                else
                {
                    // A null info or a version that is not newer lands here and clears the update
                    // flag.
                    SharedPreferenceUtil.saveBoolean(this, "ui_parameter",
                            "key_others_client_version_number", false);
                }
            }
            catch (Exception e)
            {
                // A parse failure is logged but still falls through to saving the check time.
                Logger.trace("Error while check update", e);
            }

            // The time is saved only when the connection succeeded; a network failure jumps past
            // this line, so the next call retries without the 12-hour wait.
            SharedPreferenceUtil.savelong(this, "sync_record", "check_update_sync_time", currentTime);
        }
        catch (Exception e)
        {
            Logger.trace("Error while check update, ", e);
        }
        finally
        {
            // The stream and connection are released on every path, including failures.
            if (inputStream != null)
            {
                try
                {
                    inputStream.close();
                }
                catch (Exception e)
                {
                }
            }
            if (connection != null && connection instanceof HttpURLConnection)
            {
                HttpURLConnection httpConnection = (HttpURLConnection) connection;
                httpConnection.disconnect();
            }
        }
    }

}
