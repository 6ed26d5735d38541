/*
 * Cancel button of the block confirmation dialog; it only closes the dialog, leaving the block
 * state and the button label as they were.
 */
package com.ixraro.rc_sdk.chat;

import android.app.Dialog;
import android.view.View;

class DialogDismissListener implements View.OnClickListener {
	
	private final Dialog dialog;
	final BlockClickListener listener;
	
	DialogDismissListener(BlockClickListener listener, Dialog dialog) {
		this.listener = listener;
		this.dialog = dialog;
	}
	
	@Override
	public void onClick(View v) {
		dialog.dismiss();
	}
}
