/*
 * Called when the user dialog is cancelled, for example with Back. It only reports statistics
 * event 31 with a count of 1.
 */
package com.ixraro.rc_sdk.chat;

import android.content.DialogInterface;

import com.ixraro.rc_sdk.stat.StatisticsReporter;

class UserDialogCancelListener2 implements DialogInterface.OnCancelListener {

	final WorldChatAdapter2 adapter;

	UserDialogCancelListener2(WorldChatAdapter2 adapter) {
		this.adapter = adapter;
	}

	public void onCancel(DialogInterface dialog) {
		StatisticsReporter.getInstance().report(31, 1);
	}
}
