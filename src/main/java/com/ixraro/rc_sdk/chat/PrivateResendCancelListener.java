package com.ixraro.rc_sdk.chat;

import android.app.Dialog;
import android.view.View;

/**
 * Cancel button of the private chat's resend dialog. It closes the dialog and sends nothing.
 */
class PrivateResendCancelListener implements View.OnClickListener {

	final PrivateChatAdapter adapter;
	private final Dialog dialog;

	PrivateResendCancelListener(PrivateChatAdapter adapter, Dialog dialog) {
		this.adapter = adapter;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		dialog.dismiss();
	}
}
