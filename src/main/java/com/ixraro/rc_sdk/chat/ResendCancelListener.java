/*
 * Cancel button of the resend dialog: it closes the dialog and sends nothing, so the message keeps
 * its current send state.
 */
package com.ixraro.rc_sdk.chat;

import android.app.Dialog;
import android.view.View;
import android.view.View.OnClickListener;

class ResendCancelListener implements OnClickListener {
	
	private final Dialog dialog;
	final WorldChatAdapter adapter;
	
	ResendCancelListener(WorldChatAdapter adapter, Dialog dialog) {
		this.adapter = adapter;
		this.dialog = dialog;
	}
	
	@Override
	public void onClick(View v) {
		dialog.dismiss();
	}
}
