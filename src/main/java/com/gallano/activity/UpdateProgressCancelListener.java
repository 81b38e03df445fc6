/*
 * Cancel button of the download progress dialog: it posts an empty MSG_CANCEL_DOWNLOAD to the home
 * activity's handler rather than handling the cancel itself.
 */
package com.gallano.activity;

import android.content.DialogInterface;

//更新时取消
final class UpdateProgressCancelListener implements DialogInterface.OnClickListener {

	final UpdateHandler handler;
	UpdateProgressCancelListener(UpdateHandler updateHandler){
		handler = updateHandler;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which) {
		handler.activity.handler.sendEmptyMessage(FyzbHomeActivity.MSG_CANCEL_DOWNLOAD);
	}

}
