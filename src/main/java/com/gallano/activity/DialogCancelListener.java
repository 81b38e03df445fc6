/*
 * Reacts to a dialog being cancelled by calling cancel on that same dialog, using no other state.
 */
package com.gallano.activity;

import android.content.DialogInterface;

final class DialogCancelListener implements DialogInterface.OnCancelListener{

	final FyzbHomeActivity activity;

 DialogCancelListener(FyzbHomeActivity activity){
		this.activity = activity;
 }
	@Override
	public void onCancel(DialogInterface dialog) {
		dialog.cancel();
	}

}
