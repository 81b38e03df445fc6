/*
 * Handler for the home activity's update flow, branching on the message code. MSG_UPDATE and
 * MSG_NEW_VERSION_NOTICE show the activity's single cached prompt, with update or install buttons.
 * MSG_START_DOWNLOAD shows a progress dialog and starts the download thread. MSG_DOWNLOAD_FAILED,
 * and MSG_CANCEL_DOWNLOAD when updateChecked is false, close that dialog and call the activity's
 * exit. MSG_INSTALL opens the installer for a File. Dialogs and flags live on the activity, so
 * listeners and the download thread share them through it.
 */
package com.gallano.activity;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;

import com.gallano.tv.R;
import com.gallano.update.UpdateInfo;
import com.gallano.util.GlobalConfig;
import com.gallano.util.SharedPreferenceUtil;
import com.gallano.util.ToastUtil;

import java.io.File;

final class UpdateHandler extends Handler{

	final FyzbHomeActivity activity;
	
	UpdateHandler(FyzbHomeActivity homeActivity){
		// The no-argument Handler constructor binds to the current thread's Looper, so this must
		// be created on a thread that has one.
		super();
		activity = homeActivity;
	}
	@Override
	public void handleMessage(Message msg) {
		if (msg.what == FyzbHomeActivity.MSG_UPDATE) {//显示询问更新的dialog
			// Messages without an UpdateInfo payload are ignored.
			if (msg.obj != null && msg.obj instanceof UpdateInfo) {
				UpdateInfo updateInfo = (UpdateInfo) msg.obj;
				// The prompt is built only while the activity has none. Once cached, later
				// MSG_UPDATE or MSG_NEW_VERSION_NOTICE messages show that same dialog with its
				// original text and buttons.
				if (activity.promptDialog == null) {//构造更新dialog
					AlertDialog.Builder builder = new AlertDialog.Builder(activity);
					builder.setTitle(GlobalConfig.instance().getResources().getString(R.string.update_tip));
					builder.setMessage(updateInfo.description);
					builder.setPositiveButton(GlobalConfig.instance().getResources().getString(R.string.button_update),new UpdateConfirmListener(this,updateInfo) );
					builder.setNegativeButton(GlobalConfig.instance().getResources().getString(R.string.button_not_update),new UpdateCancelListener(this) );
					// Not cancelable, so the user must pick one of the two buttons.
					builder.setCancelable(false);
					activity.promptDialog = builder.create();
				}

				// Avoids calling show again when the message repeats while the prompt is already
				// visible.
				if (!activity.promptDialog.isShowing())//构造完成之后，将询问的dialog显示出来
					activity.promptDialog.show();
			}
		} else if (msg.what == FyzbHomeActivity.MSG_DOWNLOAD_FAILED) {//下载失败：关闭进度框并显示一个Toast
			// updateDialog is set by MSG_START_DOWNLOAD, which must have run before this message
			// arrives. It is made cancelable again before being dismissed.
			activity.updateDialog.setCancelable(true);
			activity.updateDialog.dismiss();
			activity.exit();
			ToastUtil.show(activity, GlobalConfig.instance().getResources().getString(R.string.updating_error));
		} else if (msg.what == FyzbHomeActivity.MSG_START_DOWNLOAD) { //显示下载进度框，然后开始下载
			if (msg.obj != null && msg.obj instanceof UpdateInfo) {
				UpdateInfo updateInfo = (UpdateInfo) msg.obj;
				// Each start creates a new progress dialog, replacing any earlier one, and passes
				// it to the download thread.
				activity.updateDialog = new ProgressDialog(activity);
				activity.updateDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
				activity.updateDialog.setMessage(GlobalConfig.instance().getResources().getString(R.string.updating_tip));
				activity.updateDialog.setButton(GlobalConfig.instance().getResources().getString(R.string.button_cancel), new UpdateProgressCancelListener(this));
				// The back key cannot close it; the cancel button's listener posts
				// MSG_CANCEL_DOWNLOAD instead.
				activity.updateDialog.setCancelable(false);
				activity.updateDialog.show();
				// Cleared before the thread starts, and set back to true by MSG_CANCEL_DOWNLOAD.
				activity.downloadCancelled = false;
				new HomeUpdateDownloadThread(activity,  activity.updateDialog, updateInfo).start();
			}
		} else if (msg.what == FyzbHomeActivity.MSG_CANCEL_DOWNLOAD) {//取消下载
			// The flag is always set; the progress dialog is closed and exit called only when
			// updateChecked is false, otherwise it stays up.
			activity.downloadCancelled = true;
			if (!activity.updateChecked) {
				activity.updateDialog.setCancelable(true);
				activity.updateDialog.dismiss();
				activity.exit();
			}
		} else if (msg.what == FyzbHomeActivity.MSG_INSTALL) {//如果更新结束之后，安装apk
			if (msg.obj != null && msg.obj instanceof File) {
				File updateFile = (File) msg.obj;
				Intent intent = new Intent();
				intent.setAction("android.intent.action.VIEW");
				// The file URI with the package-archive MIME type makes the VIEW intent resolve to
				// the system package installer.
				intent.setDataAndType(Uri.fromFile(updateFile), "application/vnd.android.package-archive");
				activity.startActivity(intent);
			}
		} else if (msg.what == FyzbHomeActivity.MSG_NEW_VERSION_NOTICE){
			//用于显示安装dialog
			String description = SharedPreferenceUtil.getString(activity, "ui_parameter", "new_version_info", "");
	        if (activity.promptDialog == null) {//构造更新dialog
				AlertDialog.Builder builder = new AlertDialog.Builder(activity);
				builder.setTitle(GlobalConfig.instance().getResources().getString(R.string.update_tip));
				builder.setMessage(description);
				// On this prompt, confirm posts MSG_INSTALL for the update file, and cancel only
				// logs.
				builder.setPositiveButton(GlobalConfig.instance().getResources().getString(R.string.instill_app),new InstallConfirmListener(this) );
				builder.setNegativeButton(GlobalConfig.instance().getResources().getString(R.string.instill_cancel),new InstallCancelListener(this) );
				builder.setCancelable(false);
				activity.promptDialog = builder.create();
			}
	        if(!activity.promptDialog.isShowing())
	        activity.promptDialog.show();
		}
	}

}
