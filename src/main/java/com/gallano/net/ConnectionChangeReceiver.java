/*
 * Listens for connectivity-change broadcasts, sorts the active network into a NetworkType stored
 * in GlobalConfig, and shows toasts about the link. A missing active network is recorded as NONE.
 * A mobile link either gets a plain "mobile network" toast or, when FeatureToggle is enabled, a
 * slow-network toast for GPRS or EDGE only. Any exception is swallowed, so a failed lookup leaves
 * the previously stored type in place.
 */
package com.gallano.net;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;

import com.gallano.FeatureToggle;
import com.gallano.tv.R;
import com.gallano.util.GlobalConfig;
import com.gallano.util.ToastUtil;

public class ConnectionChangeReceiver extends BroadcastReceiver
{

    @Override
    public void onReceive(Context context, Intent intent)
    {
        ConnectivityManager connectivityManager = null;
        try
        {
            connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);

            NetworkInfo activeNetInfo = connectivityManager.getActiveNetworkInfo();
            if (activeNetInfo != null)
            {
                // A network that exists but is not CONNECTED still gets a toast, and its type is
                // still classified and stored below.
                if (NetworkInfo.State.CONNECTED != activeNetInfo.getState())
                {
                    ToastUtil.show(context, R.string.tip_network_has_disconnected);
                }

                switch (activeNetInfo.getType())
                {
                    case ConnectivityManager.TYPE_MOBILE:
                    case ConnectivityManager.TYPE_MOBILE_DUN:
                    case ConnectivityManager.TYPE_MOBILE_HIPRI:
                    case ConnectivityManager.TYPE_MOBILE_MMS:
                    case ConnectivityManager.TYPE_MOBILE_SUPL:
                        GlobalConfig.instance().setActiveNetworkType(NetworkType.MOBILE);
                        // With the toggle off, only the generic mobile toast is shown. With it on,
                        // that toast is skipped and only a GPRS or EDGE radio produces the
                        // slow-network toast.
                        if (!FeatureToggle.getInstance().isEnabled())
                        {
                            ToastUtil.show(context, R.string.tip_using_mobile_network);
                            break;
                        }
                        try
                        {
                            // A TelephonyManager failure is swallowed here, and the
                            // NetworkType.MOBILE already stored stays in place.
                            TelephonyManager telManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
                            switch (telManager.getNetworkType())
                            {
                                case TelephonyManager.NETWORK_TYPE_GPRS:
                                case TelephonyManager.NETWORK_TYPE_EDGE:
                                    ToastUtil.show(context, R.string.tip_using_slow_network);
                                    break;

                            }
                        }
                        catch (Exception e)
                        {
                        }
                        break;
                    case ConnectivityManager.TYPE_ETHERNET:
                        GlobalConfig.instance().setActiveNetworkType(NetworkType.ETHERNET);
                        break;

                    // Every type not matched above, such as Wi-Fi, Bluetooth or WiMAX, is stored
                    // as WIFI.
                    default:
                        GlobalConfig.instance().setActiveNetworkType(NetworkType.WIFI);

                }
            }
            else
            {
                // A null active network means no connection at all, so NONE is stored and the
                // disconnected toast is shown.
                GlobalConfig.instance().setActiveNetworkType(NetworkType.NONE);
                ToastUtil.show(context, R.string.tip_network_has_disconnected);
            }
        }
        catch (Exception e)
        {
        }
    }

}
