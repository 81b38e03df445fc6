/*
 * Positive button of the update prompt: it closes the dialog and hands the UpdateInfo it was built
 * with to the home activity's handler as MSG_START_DOWNLOAD. UpdateHandler answers that message
 * with a progress dialog and a download thread. It then records an update event.
 */
package com.gallano.activity;

import android.content.DialogInterface;
import android.os.Message;

import com.gallano.analytics.Analytics;
import com.gallano.analytics.EventType;
import com.gallano.update.UpdateInfo;

/*
* 更新dialog中的更新按钮：发送开始下载的消息
*/
final class UpdateConfirmListener implements DialogInterface.OnClickListener {

	final UpdateHandler handler;
	private final UpdateInfo updateInfo;

	UpdateConfirmListener(UpdateHandler updateHandler,
			UpdateInfo info) {
		handler = updateHandler;
		updateInfo = info;
	}
	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		Message msg = handler.activity.handler.obtainMessage();
		msg.what = FyzbHomeActivity.MSG_START_DOWNLOAD;
		msg.obj = updateInfo;
		handler.activity.handler.sendMessage(msg);
		Analytics.getInstance().onEvent(handler.activity, EventType.UPDATE_APP, "update");
	}

}
