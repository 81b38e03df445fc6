/*
 * Downloads an update package on a worker thread and reports the outcome to the home activity's
 * handler. run calls downloadUpdate, which reuses the file at GlobalConfig's update path when the
 * archive there already carries the wanted versionName, and otherwise streams the update URL into
 * that file while advancing the progress dialog. After a 3000 ms pause, run posts MSG_INSTALL with
 * the file, or MSG_DOWNLOAD_FAILED on any exception. It posts either one only while the activity's
 * downloadCancelled flag is false, a flag this class reads but never sets.
 */
package com.gallano.activity;

import android.app.ProgressDialog;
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

//这里是对于版本更新的一个后台的下载进程
final class HomeUpdateDownloadThread extends Thread {

	private UpdateInfo updateInfo;
	
	private ProgressDialog progressDialog;
	
	/**
	 * Supplies both the cancel flag and the handler that receives the result messages.
	 */
	final FyzbHomeActivity activity;
	
	public HomeUpdateDownloadThread(FyzbHomeActivity homeActivity, ProgressDialog progressDialog, UpdateInfo updateInfo) {
		super();
		activity = homeActivity;
		this.progressDialog = progressDialog;
		this.updateInfo = updateInfo;
	}

	@Override
	public void run() {
		try {
			//从服务器上下载更新apk，然后保存在本地
			File downloadFile = downloadUpdate(updateInfo, progressDialog);
			// sleep is static, so this pauses the current thread, which is this worker, before the
			// cancel flag is read again.
			this.sleep(3000L);
			if (!activity.downloadCancelled) {// 未取消下载时，发送安装的消息
				Message msg = activity.handler.obtainMessage();
				msg.what = FyzbHomeActivity.MSG_INSTALL;
				// The file may be null here, because downloadUpdate returns null for null
				// updateInfo, an empty URL or a cancel seen before connecting.
				msg.obj = downloadFile;
				activity.handler.sendMessage(msg);
			}
		} catch (Exception ex) {
			Logger.trace("Error while update client");
			if (!activity.downloadCancelled) {// 未取消下载时，通知下载失败
				activity.handler.sendEmptyMessage(FyzbHomeActivity.MSG_DOWNLOAD_FAILED);
			}
		}
	}

	private File downloadUpdate(UpdateInfo updateInfo,ProgressDialog progressDialog) throws IOException, InterruptedException {
		File downloadedFile = null;
		
		if(updateInfo == null){
			return downloadedFile;
		}
		String path = GlobalConfig.instance().getUpdateClientFile();
		downloadedFile = new File(path);
		Context applicationContext = GlobalConfig.instance().getApplicationContext();
		if(applicationContext !=null){
			PackageManager pm = applicationContext.getPackageManager();
			// A missing or unreadable archive gives null info and falls through to downloading; a
			// matching versionName skips the network entirely.
			PackageInfo info = pm.getPackageArchiveInfo(path, PackageManager.GET_ACTIVITIES);
			if(info !=null && info.versionName.equals(updateInfo.versionNumber)){
				return downloadedFile;
			}
		}
		// Cancellation is checked only here, before connecting; the copy loop below runs to the
		// end regardless.
		if(!activity.downloadCancelled && updateInfo.url!=null && !StringUtil.isEmpty(updateInfo.url)){
			// 连接服务器
			URL url = new URL(updateInfo.url);
			HttpURLConnection hUrlConnection = (HttpURLConnection)url.openConnection();
			hUrlConnection.setConnectTimeout(5000);
			hUrlConnection.setReadTimeout(10000);
			hUrlConnection.connect();
			// 设置进度条最大值
			
			progressDialog.setMax(hUrlConnection.getContentLength());
			
			Logger.debug(hUrlConnection.toString());
			InputStream inputStream = hUrlConnection.getInputStream();
			BufferedInputStream bufferedInputStream = new BufferedInputStream(inputStream);
			Process chmod = Runtime.getRuntime().exec(new String[] { "chmod", "644", path });
			chmod.waitFor();
			chmod.destroy();
			byte buffer[] = new byte[1024];
			int total = 0;
			FileOutputStream fileOutputStream = null;
			try {
				fileOutputStream = new FileOutputStream(downloadedFile);
				int len ;
				while((len = bufferedInputStream .read(buffer)) != -1){
					fileOutputStream.write(buffer, 0, len);
					// total counts bytes, the same unit as the content length passed to setMax, so
					// the bar reaches its maximum as the stream ends.
					total += len;
					
					progressDialog.setProgress(total);
				}
			} catch (Exception e) {
				Logger.trace("can not get update file from remote server");
				// The partial file is removed and the exception rethrown, so run reports
				// MSG_DOWNLOAD_FAILED unless cancelled.
				downloadedFile.delete();
				throw e;
			}
			finally{
				
				   // Close failures are swallowed so that disconnect below still runs.
				   try {  
					   	if (fileOutputStream != null)
					   		fileOutputStream.close();
					   	bufferedInputStream.close();
					   	inputStream.close();
		            } catch (Exception ex){  
		            }
				hUrlConnection.disconnect();
			}
		} else {
			downloadedFile = null;
		}
		return downloadedFile;
	}
	
	
}
