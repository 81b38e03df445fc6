/*
 * Static helpers for network state, a repeat-click guard, Chinese date texts, device details from
 * /proc/cpuinfo and GlobalConfig, foreground detection, random choices and a feedback report sent
 * through HttpUtil. The three network helpers share activeNetwork, so a missing
 * ConnectivityManager reads as no network. The only mutable state is lastClickTime, which
 * isFastClick reads and writes under the class lock.
 */
package com.gallano.util;

import android.app.ActivityManager;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.SystemClock;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.json.JSONObject;

/**
 * Static helpers for device state, the title bars and small random choices.
 */
public final class AppUtil
{
    private static final long FAST_CLICK_INTERVAL = 500;
    /**
     * Starting one interval back lets the first call at uptime 0 return false: 0 - (-500) = 500 is
     * not below 500.
     */
    private static long lastClickTime = -FAST_CLICK_INTERVAL;

    public static boolean isNetworkAvailable(Context context)
    {
        NetworkInfo info = activeNetwork(context);
        // An active network that is not yet connected counts as unavailable.
        return info != null && info.isConnected();
    }

    public static boolean isWifi(Context context)
    {
        NetworkInfo info = activeNetwork(context);
        // Only the type is tested, so a Wi-Fi network that is still connecting counts as Wi-Fi.
        return info != null && info.getType() == ConnectivityManager.TYPE_WIFI;
    }

    public static String getNetworkTypeName(Context context)
    {
        NetworkInfo info = activeNetwork(context);
        return info == null ? "NONE" : info.getTypeName();
    }

    private static NetworkInfo activeNetwork(Context context)
    {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        return cm == null ? null : cm.getActiveNetworkInfo();
    }

    /**
     * True when called again within 500 ms of the last call that returned false, so a repeated
     * click or key is ignored.
     */
    public static synchronized boolean isFastClick()
    {
        // uptimeMillis does not jump when the wall clock is changed.
        long now = SystemClock.uptimeMillis();
        if (now - lastClickTime < FAST_CLICK_INTERVAL)
            return true;
        // Rejected calls leave lastClickTime alone, so the window counts from the last accepted
        // call: accepted at 1000, calls at 1300 and 1600 give true, then false.
        lastClickTime = now;
        return false;
    }

    public static String getDateText()
    {
        // M and d are unpadded, so the fifth of March prints as 3月5日.
        return new SimpleDateFormat("M月d日", Locale.CHINA).format(new Date());
    }

    public static String getWeekText()
    {
        // EEEE with Locale.CHINA gives the full Chinese weekday name.
        return new SimpleDateFormat("EEEE", Locale.CHINA).format(new Date());
    }

    /**
     * The "Hardware" or "model name" entry of /proc/cpuinfo, or "" when it can't be read.
     */
    public static String getCpuName()
    {
        try
        {
            BufferedReader reader = new BufferedReader(new FileReader("/proc/cpuinfo"));
            try
            {
                String line;
                while ((line = reader.readLine()) != null)
                {
                    // The first matching line wins, and only the text after its first colon is
                    // kept.
                    if ((line.startsWith("Hardware") || line.startsWith("model name")) && line.indexOf(':') > 0)
                        return line.substring(line.indexOf(':') + 1).trim();
                }
            }
            finally
            {
                // Closed in finally, so the early return from inside the loop also closes the
                // reader.
                reader.close();
            }
        }
        catch (Exception e)
        {
        }
        return "";
    }

    public static String getResolution()
    {
        // Width comes first, so a 1920 by 1080 screen gives 1920x1080.
        return GlobalConfig.instance().getScreenWidth() + "x" + GlobalConfig.instance().getScreenHeight();
    }

    /**
     * Appended to DATA_ERROR labels so reports tell client versions apart.
     */
    public static String getReportSuffix()
    {
        return "_" + GlobalConfig.instance().getClientVersion();
    }

    public static boolean isAppOnForeground(Context context)
    {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> processes = am.getRunningAppProcesses();
        // A null process list is treated as being in the background.
        if (processes == null)
            return false;
        for (ActivityManager.RunningAppProcessInfo process : processes)
        {
            // Processes are matched by name against the package name, so a process with any other
            // name is ignored.
            if (process.processName.equals(context.getPackageName())
                    && process.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND)
                return true;
        }
        return false;
    }

    /**
     * True when the update package named by GlobalConfig.getUpdateClientFile is already on disk.
     */
    public static boolean isUpdateDownloaded()
    {
        // Only existence is tested; the download thread separately compares the archive's
        // versionName before reusing it.
        return new File(GlobalConfig.instance().getUpdateClientFile()).exists();
    }

    /**
     * A random number in [0, n).
     */
    public static long random(long n)
    {
        // Math.random lies in [0, 1), so the cast truncates: with n = 10, 0.99 gives 9, and n = 0
        // always gives 0.
        return (long) (Math.random() * n);
    }

    public static boolean randomBoolean()
    {
        return Math.random() < 0.5;
    }

    /**
     * -1 or 1 with equal chance.
     */
    public static int randomStep()
    {
        return randomBoolean() ? 1 : -1;
    }

    /**
     * Posts the device report as the feedback screen does, with the given options when not null,
     * under the form's "app" name. An answer stores the time in "feedback_sync_time".
     */
    public static void sendFeedback(String options, String app)
    {
        GlobalConfig config = GlobalConfig.instance();
        try
        {
            JSONObject object = new JSONObject();
            object.put("id", config.getDeviceID());
            object.put("version", config.getClientVersion());
            object.put("versionCode", config.getClientVersionCode());
            object.put("packageName", config.getApplicationContext().getPackageName());
            object.put("cpuName", getCpuName());
            object.put("resolution", getResolution());
            object.put("model", Build.MODEL);
            object.put("device", Build.DEVICE);
            object.put("sdk", Build.VERSION.SDK_INT);
            object.put("release", Build.VERSION.RELEASE);
            object.put("network", config.getNetworkType());
            object.put("channel", config.getChannelName());
            if (options != null)
                object.put("options", options);
            // The whole report travels as one JSON string in field data beside app; wrapParams
            // then adds platform and version.
            Map fields = new HashMap();
            fields.put("app", app);
            fields.put("data", object.toString());
            // HttpUtil.post returns null on any failure or non-200 reply, so the sync time is
            // stored only after a 200 answer.
            if (HttpUtil.post("http://feedback.tvapp.example/datamonitor/feedbackUpdate", ParamUtil.wrapParams(fields)) != null)
                SharedPreferenceUtil.savelong(config.getApplicationContext(), "sync_record", "feedback_sync_time", System.currentTimeMillis());
        }
        catch (Exception e)
        {
            // Errors while building or sending are logged and swallowed, so the caller gets no
            // signal and the stored sync time stays as it was.
            Logger.trace("Error while sending feedback", e);
        }
    }
}
