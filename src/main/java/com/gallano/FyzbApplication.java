/*
 * Sets up the process when it starts. It installs the crash handler, initialises GlobalConfig,
 * which other classes read for the context and resources, then the image options, starts the
 * global service, and points the VLC player at the files directory with hardware decoding off. On
 * low memory it clears the image loader's memory cache and shows a tip only while the app is in
 * the foreground.
 */
package com.gallano;

import android.app.Application;
import android.content.Intent;

import com.gallano.service.FyzbService;
import com.gallano.tv.R;
import com.gallano.util.AppUtil;
import com.gallano.util.GlobalConfig;
import com.gallano.util.ImageOptions;
import com.gallano.util.Logger;
import com.gallano.util.ToastUtil;
import com.nostra13.universalimageloader.core.ImageLoader;

import org.videolan.vlc.gui.video.VideoPlayerActivity;

public class FyzbApplication extends Application {

	@Override
	public void onCreate() {
		super.onCreate();
		// The crash handler is installed first, so a failure in the setup steps below also
		// restarts the home screen.
		Thread.setDefaultUncaughtExceptionHandler(new CrashHandler());
		GlobalConfig.instance().init(this);
		ImageOptions.init(this);

		// start global service
		Intent service = new Intent(this, FyzbService.class);
		startService(service);

		VideoPlayerActivity.setFifoDir(getApplicationContext(), getFilesDir().getAbsolutePath());
		VideoPlayerActivity.setHardwareDecoding(getApplicationContext(), false);
		Logger.debug("FyzbApplication onCreate");

	}

	@Override
	public void onTerminate() {
		super.onTerminate();
	}

	@Override
	public void onLowMemory() {
		ImageLoader imageLoader = ImageLoader.getInstance();
		imageLoader.clearMemoryCache();
		// The foreground check keeps the tip from appearing over another app.
		if (AppUtil.isAppOnForeground(this))
			ToastUtil.show(this, R.string.tip_on_low_memory);
	}

}
