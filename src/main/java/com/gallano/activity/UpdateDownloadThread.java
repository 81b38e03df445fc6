/*
 * Downloads the update APK on a background thread and stores the resulting File in the activity's
 * apkFile. It shares state with the activity: it reads downloadFinished to skip work after a
 * cancel, sets downloadLength and the bar's maximum, and posts code 6 progress messages to the
 * activity's handler. A copy already on disk with the wanted version is reused without a network
 * request.
 */
package com.gallano.activity;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Message;

import com.gallano.update.UpdateInfo;
import com.gallano.util.GlobalConfig;
import com.gallano.util.Logger;
import com.gallano.util.StringUtil;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

final class UpdateDownloadThread extends Thread {
	public UpdateDownloadThread(SettingUpdateActivity activity, UpdateInfo updateInfo) {
		this.activity = activity;
		this.updateInfo = updateInfo;
	}

	/**
	 * Returns the local file, or null when there is no update info, the download was cancelled
	 * beforehand, or no URL is given.
	 */
	private File downloadFile(UpdateInfo updateInfo) throws IOException, InterruptedException {
		File file = null;
		String fileName = null;
		if (updateInfo != null) {
			fileName = GlobalConfig.instance().getUpdateClientFile();
			file = new File(fileName);
			Context context = GlobalConfig.instance().getApplicationContext();
			if (context != null) {
				PackageManager packageManager = context.getPackageManager();
				// The stored path is parsed as an APK, and if its versionName equals the update's
				// version number, the existing file is returned as is.
				PackageInfo packageInfo = packageManager.getPackageArchiveInfo(fileName, PackageManager.GET_ACTIVITIES);
				if (packageInfo != null) {
					String localVersion	= packageInfo.versionName;
					if (localVersion.equals(updateInfo.versionNumber)) {
						return file;
					}
				}

			}
		}
		if (updateInfo == null || activity.downloadFinished) return null;
		if (updateInfo.url != null && !StringUtil.isEmpty(updateInfo.url)) {
			InputStream inputStream = null;
			BufferedInputStream bufferedInputstream = null;
			FileOutputStream output = null;
			HttpURLConnection httpURLConnection = null;
			try {
				URL url = new URL(updateInfo.url);
				httpURLConnection = (HttpURLConnection) url.openConnection();
				// The connection waits at most 5 s to connect and 10 s between reads.
				httpURLConnection.setConnectTimeout(5000);
				httpURLConnection.setReadTimeout(10000);
				httpURLConnection.connect();
				// getContentLength gives -1 when the server sends no length, and that case is
				// handled after the loop.
				activity.downloadLength = httpURLConnection.getContentLength();
				activity.progressBar.setMax(activity.downloadLength);
				inputStream = httpURLConnection.getInputStream();
				bufferedInputstream = new BufferedInputStream(inputStream);
				// The target path is set to mode 644 through a chmod process, which is awaited
				// before any bytes are written.
				Process chmod = Runtime.getRuntime().exec(new String[] { "chmod", "644", fileName });
				chmod.waitFor();
				chmod.destroy();

				byte buffer[] = new byte[1024];
				int  length = 0;
				int curCount = 0;
				// an error while copying deletes the partial file and ends the download
				try {
					output = new FileOutputStream(file);
					// Data moves in 1024-byte chunks, and after each write the running total goes
					// to the handler; three full chunks post 1024, 2048, then 3072.
					while ((length = bufferedInputstream.read(buffer)) != -1) {
						// An interrupt, as sent by a cancel, is noticed only after the next read
						// returns, and the partial file is then deleted.
						if(Thread.currentThread().isInterrupted()){
							file.delete();
							break;
						}
						output.write(buffer, 0, length);
						curCount += length;
						Message message = activity.handler.obtainMessage();
						message.what = 6;
						message.obj = curCount;
						activity.handler.sendMessage(message);
					}
					// A chunked answer has no length: the total is known once the body has ended.
					if (activity.downloadLength < 0 && !Thread.currentThread().isInterrupted()) {
						activity.downloadLength = curCount;
						activity.handler.sendMessage(activity.handler.obtainMessage(6, curCount));
					}
					activity.downloadFinished = true;
				}
				catch (Exception exception) {
					Logger.trace("can not get update file from remote server");
					file.delete();
					throw exception;
				} finally {
					try {
						if (output != null)
							output.close();
					} catch (Exception exception) {
					}
					try {
						bufferedInputstream.close();
					} catch (Exception exception) {
					}
					try {
						if (inputStream != null)
							inputStream.close();
					} catch (Exception exception) {
					}
				}
				return file;
			} finally {
				if (httpURLConnection != null)
					httpURLConnection.disconnect();
			}
		}
		return null;
	}

	@Override
	public final void run() {
		// Any failure is only logged, so apkFile keeps its previous value and the screen gets no
		// further message from here.
		Logger.debug("aaa");
		try {
			activity.apkFile = downloadFile(updateInfo);
		} catch (InterruptedException e) {
			Logger.trace("InterruptedException");
		} catch (Exception exception) {
			Logger.trace("Error while update client");
		}
	}

  final SettingUpdateActivity activity;
  private UpdateInfo updateInfo;
}
