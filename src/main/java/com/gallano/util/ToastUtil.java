package com.gallano.util;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import com.gallano.tv.R;

/**
 * Short toasts. They are posted to the main looper, so worker threads may call these too.
 */
public final class ToastUtil
{
    public static void show(final Context context, final String text)
    {
        new Handler(Looper.getMainLooper()).post(new Runnable()
        {
            @Override
            public void run()
            {
                Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
            }
        });
    }

    public static void show(Context context, int resId)
    {
        show(context, context.getString(resId));
    }

    public static void showNetworkError(Context context)
    {
        show(context, R.string.network_unreachable_msg);
    }
}
