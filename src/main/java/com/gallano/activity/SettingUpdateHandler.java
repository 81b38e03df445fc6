/*
 * Drives the update screen's UI as a state machine on the activity's handler. Each message code
 * selects a state that sets the visible views, the button text and buttonAction, which the button
 * listener reads to choose its next step. Codes 2 and 3 start and stop the download thread, and
 * that thread posts code 6 for progress.
 */
package com.gallano.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.gallano.tv.R;
import com.gallano.util.GlobalConfig;
import com.gallano.util.Logger;
import com.gallano.util.StringUtil;

import java.io.File;

final class SettingUpdateHandler extends Handler {
	SettingUpdateHandler(SettingUpdateActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void handleMessage(Message message) {
		super.handleMessage(message);
		switch (message.what) {
			default:
				break;

			// 检查完毕，有需要升级的信息
			case 0:
			{
				// Only the have-data panel stays visible, the description falls back to a fixed
				// tip when empty, and action 7 makes the next click start the download.
				activity.progressView.setVisibility(View.GONE);
				activity.noDataView.setVisibility(View.GONE);
				activity.haveDataView.setVisibility(View.VISIBLE);
				activity.updateButton.setText(R.string.button_update_now);
				if(StringUtil.isEmpty(activity.updateInfo.description))
					activity.tipText.setText(R.string.not_hava_update_tip);
				else
					activity.tipText.setText(activity.updateInfo.description);
				activity.buttonAction = 7;
				break;
			}

			// 没有需要升级的版本
			case 1:
			{
				// Only the no-data panel stays visible, and buttonAction is left unchanged.
				activity.progressView.setVisibility(View.GONE);
				activity.haveDataView.setVisibility(View.GONE);
				activity.noDataView.setVisibility(View.VISIBLE);
				break;
			}

			// 开始升级
			case 2:
			{
				// downloadFinished is cleared first because the download thread returns without
				// downloading while it is true; the bar restarts at zero and the button becomes
				// cancel (action 9).
				activity.downloadFinished = false;
				activity.progressBar.setProgress(0);
				activity.progressBar.setVisibility(View.VISIBLE);
				activity.progressTipText.setVisibility(View.VISIBLE);
				activity.updateButton.setText(R.string.updating_cancel);
				activity.downloadThread = new UpdateDownloadThread(activity, activity.updateInfo);
				activity.downloadThread.start();
				activity.buttonAction = 9;
				activity.updateInfo = GlobalConfig.instance().getUpdater();
				break;
			}

			// 停止升级
			case 3:
			{
				// Setting downloadFinished also makes a thread that has not yet reached its
				// network step return null, while a running copy loop is stopped through the
				// interrupt, which it checks after each read.
				activity.downloadFinished = true;
				activity.buttonAction = 7;
				activity.progressBar.setProgress(0);
				activity.progressTipText.setText("");
				activity.progressBar.setVisibility(View.INVISIBLE);
				activity.progressTipText.setVisibility(View.INVISIBLE);
				activity.updateButton.setText(R.string.button_update_now);
				try {
					if (activity.downloadThread != null && activity.downloadThread.isAlive()) {
						activity.downloadThread.interrupt();
						Logger.debug("===== updateClientThread.interrupted");
					}
				} catch (Exception e) {
					Logger.trace(e);
				}
				// The reference is dropped even if the thread is still finishing, so the next
				// start creates a fresh thread.
				activity.downloadThread = null;
				break;
			}

			// 通知apk已经下载好
			case 4:
			{
				// Only a File payload opens the system installer, through a VIEW intent on a file
				// URI with the package archive MIME type.
				if (message.obj != null && ((message.obj) instanceof File)) {
					if (activity.progressBar != null || activity.progressBar.isActivated()) {
						activity.progressBar.setProgress(0);
						activity.progressBar.setVisibility(View.INVISIBLE);
					}
					File apkFile = (File) message.obj;
			   		Intent intent = new Intent();
			   		intent.setAction("android.intent.action.VIEW");
			   		Uri uri = Uri.fromFile(apkFile);
			   		intent.setDataAndType(uri, "application/vnd.android.package-archive");
			   		activity.startActivity(intent);
				}
				break;
			}

			// 下载完毕，准备安装
			case 10:
			{
				// Same end state as a completed progress update, but this also restores the
				// have-data panel and sets the tip text.
				activity.downloadFinished = false;
				activity.progressView.setVisibility(View.INVISIBLE);
				activity.haveDataView.setVisibility(View.VISIBLE);
				activity.noDataView.setVisibility(View.GONE);
				activity.progressBar.setVisibility(View.INVISIBLE);
				activity.updateButton.setText(R.string.instill_app);
				activity.tipText.setText(R.string.updating_done);
				activity.buttonAction = 8;
				break;
			}

			// 刷新进度
			case 6:
			{
				activity.downloadFinished = false;
				int loadCount = (Integer) message.obj;
				// The payload is the running byte count, and the percentage uses long math: 512 of
				// 2048 bytes gives 512*100/2048 = 25%, and an unknown length shows 0%.
				activity.progressTipText.setText((new StringBuilder(activity.getResources().getString(R.string.updating_prograss))).append(activity.downloadLength > 0 ? loadCount * 100L / activity.downloadLength : 0).append("%").toString());
				activity.progressBar.setProgress(loadCount);
				// Reaching the exact total hides the bar and switches the button to install
				// (action 8). When the length was unknown, the thread sets the total to the final
				// count and sends one more message, which lands here.
				if (loadCount == activity.downloadLength) {
					activity.progressBar.setProgress(0);
					activity.progressBar.setVisibility(View.INVISIBLE);
					activity.updateButton.setText(R.string.instill_app);
					activity.progressTipText.setText(R.string.updating_done);
					activity.buttonAction = 8;
				}
				break;
			}
		}
	}

	final SettingUpdateActivity activity;
}
