/*
 * Cancel button of the resend dialog. It only dismisses the dialog and leaves the message and its
 * send state unchanged.
 */
package com.ixraro.rc_sdk.chat;

import android.app.Dialog;
import android.view.View;

class ResendCancelListener2 implements View.OnClickListener {

	final WorldChatAdapter2 adapter;
	private final Dialog dialog;

	ResendCancelListener2(WorldChatAdapter2 adapter, Dialog dialog) {
		this.adapter = adapter;
		this.dialog = dialog;
	}

	public void onClick(View v) {
		dialog.dismiss();
	}
}
