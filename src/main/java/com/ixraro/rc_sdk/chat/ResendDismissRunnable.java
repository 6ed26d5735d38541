/*
 * UI-thread step after a resend times out. It dismisses the dialog and leaves the message's send
 * state as it was.
 */
package com.ixraro.rc_sdk.chat;

import android.app.Dialog;

class ResendDismissRunnable implements Runnable {

	final ResendOkCallback outer;
	private final Dialog dialog;

	ResendDismissRunnable(ResendOkCallback outer, Dialog dialog) {
		this.outer = outer;
		this.dialog = dialog;
	}

	public void run() {
		dialog.dismiss();

	}
}
