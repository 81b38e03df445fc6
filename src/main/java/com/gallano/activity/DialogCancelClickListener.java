/*
 * Dialog button handler that cancels the dialog whose button was clicked, whatever button index
 * arrives.
 */
package com.gallano.activity;

import android.content.DialogInterface;

final class DialogCancelClickListener implements DialogInterface.OnClickListener{

	final FyzbHomeActivity activity;

	DialogCancelClickListener(FyzbHomeActivity activity){
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.cancel();
	}

}
