/*
 * Handles the service's own broadcasts for report cancellation, user login and logout,
 * connectivity changes, data refresh and activity crashes, dispatching on the intent action. Login
 * starts a ChannelDataLoader thread. Login, a connected network and each refresh reason wake
 * FyzbService.updateThread through interrupt(). Logout clears the shared cookie, the stored
 * credentials and the cached channels, then broadcasts a subscriber data update.
 */
package com.gallano.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.gallano.RequestParams;
import com.gallano.channel.ChannelCache;
import com.gallano.net.NetworkType;
import com.gallano.tv.R;
import com.gallano.util.GlobalConfig;
import com.gallano.util.Logger;
import com.gallano.util.SharedPreferenceUtil;
import com.gallano.util.ToastUtil;

final class ServiceEventReceiver extends BroadcastReceiver
{
    final FyzbService service;

    ServiceEventReceiver(FyzbService fyzbService)
    {
        this.service = fyzbService;
    }

    @Override
    public final void onReceive(Context context, Intent intent)
    {
        String action = intent.getAction();
        // reason may be null; the comparisons below call equals on the literal, so a null reason
        // simply matches no branch.
        String reason = intent.getStringExtra("reason");
        if (action.equals("android.intent.action.Fyzb_Canel_Report"))
        {
            this.service.a_3.a();
        }
        else if (action.equals("android.intent.action.Fyzb_User_Change"))
        {
            try
            {
                if ("login".equals(reason))
                {
                    // The loader runs on its own thread, so queueing its tasks does not block the
                    // receiver, and the sync thread is interrupted right after it is started.
                    Runnable task = new ChannelDataLoader(this);
                    Thread thread = new Thread(task);
                    thread.start();
                    service.updateThread.interrupt();
                }
                else if ("logout".equals(reason))
                {
                    // The shared RequestParams is changed in place, so every holder of the global
                    // cookie sees the cleared source and extras.
                    RequestParams cookie = GlobalConfig.instance().getGlobalCookie();
                    cookie.sourceName = "";
                    cookie.sourceUrl = "";
                    cookie.extras.clear();
                    Context applicationContext = GlobalConfig.instance().getApplicationContext();
                    SharedPreferenceUtil.removeKey(applicationContext, "fyzb_cookie", "y_id");
                    SharedPreferenceUtil.removeKey(applicationContext, "fyzb_cookie", "uid");
                    SharedPreferenceUtil.removeKey(applicationContext, "fyzb_cookie", "u");
                    SharedPreferenceUtil.removeKey(applicationContext, "fyzb_cookie", "p");
                    SharedPreferenceUtil.removeKey(applicationContext, "fyzb_cookie", "debug");
                    ChannelCache.getInstance().clearSubscribers();
                    ChannelCache.getInstance().clearHistory();
                    SharedPreferenceUtil.removeKey(this.service.getApplicationContext(),
                            "fyzb_subscriber", "subscriber_data");
                    SharedPreferenceUtil.removeKey(this.service.getApplicationContext(),
                            "fyzb_history", "history_data");

                    // The received intent variable is reused for the outgoing broadcast that tells
                    // listeners the subscriber data changed.
                    intent = new Intent();
                    intent.setAction("android.intent.action.Fyzb_Update_Channel_data");
                    intent.putExtra("reason", "subscriber");
                    this.service.sendBroadcast(intent);
                }
            }
            catch (Exception ex)
            {
            }
        }
        else if (action.equals("android.net.conn.CONNECTIVITY_CHANGE"))
        {
            try
            {
                ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);

                NetworkInfo activeNetInfo = connectivityManager.getActiveNetworkInfo();
                // Only a connected network updates the stored type and wakes the thread; a missing
                // or unconnected network just shows the unreachable toast.
                if (activeNetInfo != null && NetworkInfo.State.CONNECTED == activeNetInfo.getState())
                {
                    switch (activeNetInfo.getType())
                    {
                        case ConnectivityManager.TYPE_MOBILE:
                        case ConnectivityManager.TYPE_MOBILE_DUN:
                        case ConnectivityManager.TYPE_MOBILE_HIPRI:
                        case ConnectivityManager.TYPE_MOBILE_MMS:
                        case ConnectivityManager.TYPE_MOBILE_SUPL:
                            GlobalConfig.instance().setActiveNetworkType(NetworkType.MOBILE);
                            // This toast does not depend on FeatureToggle;
                            // ConnectionChangeReceiver handles the same broadcast, so a mobile
                            // link may show toasts from both.
                            ToastUtil.show(context, R.string.tip_using_mobile_network);
                            break;

                        case ConnectivityManager.TYPE_ETHERNET:
                            GlobalConfig.instance().setActiveNetworkType(NetworkType.ETHERNET);
                            break;

                        default:
                            GlobalConfig.instance().setActiveNetworkType(NetworkType.WIFI);

                    }
                    // The sync thread is woken only after the new network type has been stored.
                    service.updateThread.interrupt();
                }
                else
                {
                    ToastUtil.show(this.service, R.string.network_unreachable_msg);
                }
            }
            catch (Exception ex)
            {

            }
        }
        else if (action.equals("android.intent.action.Fyzb_refresh_data"))
        {
            // refreshType is set before the interrupt, so the value is in place when the thread is
            // woken; any other reason is ignored.
            if ("refresh_subscriber".equals(reason))
            {
                service.refreshType = 1;
                service.updateThread.interrupt();
            }
            else if ("refresh_history".equals(reason))
            {
                service.refreshType = 2;
                service.updateThread.interrupt();
            }
            else if ("refresh_daquan".equals(reason))
            {
                service.refreshType = 3;
                service.updateThread.interrupt();
            }
        }
        // activity崩溃通知
        else if (action.equals("android.intent.action.Fyzb_activity_crash_notify"))
        {
            // One Update_Channel_data broadcast is sent per reason, three in all, so that
            // all-channel, subscriber and history listeners each reload.
            for (String refreshed : new String[] { "all_channels", "subscriber", "history" })
            {
                intent = new Intent();
                intent.setAction("android.intent.action.Fyzb_Update_Channel_data");
                intent.putExtra("reason", refreshed);
                this.service.sendBroadcast(intent);
            }
            Logger.debug("============" + "send activity crash notify");
        }
    }
}
