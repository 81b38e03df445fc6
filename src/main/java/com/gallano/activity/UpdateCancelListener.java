/*
 * Negative button of the update prompt: it closes the dialog and records a cancel update event,
 * and sends no message, so no download starts.
 */
package com.gallano.activity;

import android.content.DialogInterface;

import com.gallano.analytics.Analytics;
import com.gallano.analytics.EventType;

final class UpdateCancelListener implements DialogInterface.OnClickListener {

	final UpdateHandler handler;
	UpdateCancelListener(UpdateHandler updateHandler){
		handler = updateHandler;
	}
	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		Analytics.getInstance().onEvent(handler.activity, EventType.UPDATE_APP, "cancel");
	}

}
