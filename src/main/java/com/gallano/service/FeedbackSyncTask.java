/*
 * Runs the service's startup maintenance off the main thread. This runs only while a network is
 * available. It first deletes the downloaded update file when the running version equals the
 * stored new_version. It then calls FyzbService.checkUpdate and sends an automatic feedback report
 * when none is recorded or when more than feedbackIntervalMillis has passed. All exceptions are
 * swallowed.
 */
package com.gallano.service;

import android.content.Context;
import android.os.AsyncTask;

import com.gallano.util.AppUtil;
import com.gallano.util.GlobalConfig;
import com.gallano.util.SharedPreferenceUtil;
import com.gallano.util.VersionUtil;

import java.io.File;

final class FeedbackSyncTask extends AsyncTask
{
    final FyzbService service;

    FeedbackSyncTask(FyzbService fyzbService)
    {
        super();
        this.service = fyzbService;
    }

    @Override
    protected final Object doInBackground(Object... arg0)
    {
        try
        {
            if (AppUtil.isNetworkAvailable(this.service))
            {
                String currentVersion = GlobalConfig.instance().getClientVersion();
                // latestVersion is stored on the service here, before checkUpdate runs, because
                // checkUpdate compares server versions against it.
                service.latestVersion = SharedPreferenceUtil.getString(this.service,
                        "ui_parameter", "new_version", "");
                // A compare result of 0 means the stored new version is already running, so the
                // downloaded installer is no longer needed.
                if (AppUtil.isUpdateDownloaded() && VersionUtil.compareVersion(currentVersion, service.latestVersion) == 0)
                {
                    String fileName = GlobalConfig.instance().getUpdateClientFile();
                    File file = new File(fileName);
                    file.delete();
                }
                service.checkUpdate();
                long current = System.currentTimeMillis();
                Context appContext = service.getApplicationContext();
                long lastSyncTime = SharedPreferenceUtil.getlong(appContext, "sync_record",
                        "feedback_sync_time", -1);
                // A result of -1 means no sync time is stored. Otherwise the report is sent only
                // after more than 30 days have passed since the stored time.
                if (-1 == lastSyncTime || service.feedbackIntervalMillis < current - lastSyncTime)
                {
                    AppUtil.sendFeedback(null, "andnative_auto_tv");
                }
            }
        }
        catch (Exception ex)
        {
        }
        return null;
    }
}
