package com.gallano.util;

import android.util.Log;

/**
 * Log output of the whole app under one tag: debug for progress, trace for failures.
 */
public final class Logger
{
    private static final String TAG = "gallano";

    public static void debug(String msg)
    {
        Log.d(TAG, msg);
    }

    public static void trace(String msg)
    {
        Log.w(TAG, msg);
    }

    public static void trace(String msg, Throwable throwable)
    {
        Log.w(TAG, msg, throwable);
    }

    public static void trace(Throwable throwable)
    {
        Log.w(TAG, throwable);
    }
}
