/*
 * Positive button of the install prompt: it closes the dialog and asks the home activity's handler
 * to install the package by posting MSG_INSTALL with a File for the configured update path. It
 * then records an install event.
 */
package com.gallano.activity;

import android.content.DialogInterface;
import android.os.Message;

import com.gallano.analytics.Analytics;
import com.gallano.analytics.EventType;
import com.gallano.util.GlobalConfig;

import java.io.File;

final class InstallConfirmListener implements DialogInterface.OnClickListener {

	final UpdateHandler handler;

	InstallConfirmListener(UpdateHandler updateHandler) {
		handler = updateHandler;
	}
	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		String updateApkPath = GlobalConfig.instance().getUpdateClientFile();//获取软件下载的路径，也就是安装路径
		Message msg = handler.activity.handler.obtainMessage();
		msg.what = FyzbHomeActivity.MSG_INSTALL;
		// UpdateHandler only acts on MSG_INSTALL when the payload is a File, so the path is
		// wrapped here.
		msg.obj = new File(updateApkPath);
		handler.activity.handler.sendMessage(msg);
		Analytics.getInstance().onEvent(handler.activity, EventType.UPDATE_APP, "install");
	}
	
}
