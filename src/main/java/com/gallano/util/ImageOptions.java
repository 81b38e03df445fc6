package com.gallano.util;

import android.content.Context;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

/**
 * ImageLoader set-up and the display options the channel adapters share.
 */
public final class ImageOptions
{
    /**
     * Configures ImageLoader once per process; later calls change nothing.
     */
    public static void init(Context context)
    {
        if (!ImageLoader.getInstance().isInited())
            ImageLoader.getInstance().init(new ImageLoaderConfiguration.Builder(context.getApplicationContext())
                    .defaultDisplayImageOptions(defaultOptions()).build());
    }

    public static DisplayImageOptions defaultOptions()
    {
        return new DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisk(true).build();
    }
}
