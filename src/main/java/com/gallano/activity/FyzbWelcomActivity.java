/*
 * Runs the welcome screen. It starts an update check, then shows a cached background image from
 * the app files directory, or the bundled welcome drawable if no such file exists. When the
 * network is up, a download thread is started for the same image path. If the saved version name
 * differs from the current client version, three cached libfifo libraries are deleted and the new
 * version is stored. Finally WelcomeLoadTask is executed.
 */
package com.gallano.activity;

import android.app.Activity;
import android.os.Bundle;
import android.widget.ImageView;

import com.baidu.mobstat.StatService;
import com.gallano.analytics.Analytics;
import com.gallano.service.FyzbService;
import com.gallano.tv.R;
import com.gallano.util.AppUtil;
import com.gallano.util.GlobalConfig;
import com.gallano.util.SharedPreferenceUtil;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.File;

public class FyzbWelcomActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.layout_welcome);
		
		// Marks Baidu statistics reporting as running on a TV device.
		StatService.setForTv(this, true);
		
		
		FyzbService.requestUpdateCheck(FyzbWelcomActivity.this);
		
		ImageView imageView = (ImageView) findViewById(R.id.iv_welcome);
		
		// The same path is displayed here and passed to the download thread. Display runs before
		// the thread starts, so this launch shows whatever file already exists.
		String imagePath = getFilesDir() + File.separator + "FYZB_WELCOME_BG";
		if(imageView != null) {
			File file = new File(imagePath);
			if(file.exists()) {
				ImageLoader.getInstance().displayImage("file://" + file.getAbsolutePath(), imageView);
			} else {
				imageView.setBackgroundResource(R.drawable.welcome);
			}
		}
		
		// The download is skipped offline, and the image shown stays the cached file or the
		// drawable.
		if (AppUtil.isNetworkAvailable(FyzbWelcomActivity.this)) {
			WelcomeFileDownloadThread imageDownloadThread = new WelcomeFileDownloadThread(FyzbWelcomActivity.this, imagePath);
			imageDownloadThread.start();
		}
		
		//versionName change, delete old libfifo.so
		try {
			String lastVersionName = SharedPreferenceUtil.getString(FyzbWelcomActivity.this, 
					"ui_parameter", "last_version", "");
			String versionName = GlobalConfig.instance().getClientVersion();
			// Once the new version name is saved, later launches of the same version skip the
			// deletion; it runs once per version change.
			if (!lastVersionName.equals(versionName)) {
				File dir = getFilesDir();
				if (dir.exists()) {
					File file = null;
					file = new File(dir.getAbsolutePath() + "/" + "libfifo-v7a.so"); 
					// File.delete returns false rather than throwing when the file is absent, so
					// missing libraries do not stop the remaining deletes.
					file.delete();
					file = new File(dir.getAbsolutePath() + "/" + "libfifo.so"); 
					file.delete();
					file = new File(dir.getAbsolutePath() + "/" + "libfifo-x86.so"); 
					file.delete();
				}
				SharedPreferenceUtil.saveString(FyzbWelcomActivity.this, "ui_parameter", "last_version", versionName);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		WelcomeLoadTask asyncTask = new WelcomeLoadTask(FyzbWelcomActivity.this);
		asyncTask.execute(); 
		
	}
	@Override
	  protected void onPause() 
	  {
	    // Pause and resume are reported as a pair to the shared Analytics instance.
	    Analytics.getInstance().onPause(this);
	    super.onPause();
	  }

	  @Override
	  protected void onResume()
	  {
	    Analytics.getInstance().onResume(this);
	    super.onResume();
	  }
}
