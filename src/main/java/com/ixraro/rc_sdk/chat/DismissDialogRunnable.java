/*
 * Posted to the UI thread when a resend times out; it closes the dialog and leaves the message's
 * send state unchanged.
 */
package com.ixraro.rc_sdk.chat;

import android.app.Dialog;

class DismissDialogRunnable implements Runnable {
	
	private final Dialog dialog;
	final ResendConfirmCallback callback;
	
	DismissDialogRunnable(ResendConfirmCallback callback, Dialog dialog) {
		this.callback = callback;
		this.dialog = dialog;
	}
	
	@Override
	public void run() {
		dialog.dismiss();
	}
	
}
