/*
 * Counts a cancelled user dialog with the statistics reporter; Android calls it on a cancel such
 * as a back press, and it changes nothing else.
 */
package com.ixraro.rc_sdk.chat;

import android.content.DialogInterface;

import com.ixraro.rc_sdk.stat.StatisticsReporter;

class UserDialogCancelListener implements DialogInterface.OnCancelListener {
	
	final WorldChatAdapter adapter;
	
	UserDialogCancelListener(WorldChatAdapter adapter) {
		this.adapter = adapter;
	}
	
	@Override
	public void onCancel(DialogInterface dialog) {
		StatisticsReporter.getInstance().report(31, 1);
	}
}
