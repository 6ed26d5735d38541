/*
 * Runs when the floating chat dialog is cancelled: it reports statistic (2, 1), resets the world
 * page, pauses the private chat, calls onShow on the float listener, calls muteAudioFocus with
 * false and posts three ActionLogger codes.
 */
package com.ixraro.rc_sdk.ui;

import android.content.DialogInterface;

import com.ixraro.rc_sdk.message.ActionLogger;
import com.ixraro.rc_sdk.stat.StatisticsReporter;
import com.ixraro.utils.CommonFuncation;

class DialogCancelListener implements DialogInterface.OnCancelListener {
    final FloatMainDialog dialog;

    DialogCancelListener(FloatMainDialog dialog){
    	this.dialog = dialog;
    }

	@Override
	public void onCancel(DialogInterface dialog) {
		StatisticsReporter.getInstance().report(2, 1);
        if(this.dialog.worldPage != null){
        	this.dialog.worldPage.reset();
        }
        if(this.dialog.privatePage != null){
        	this.dialog.privatePage.pauseChat();
        }
        // floatListener is called without a null check, so the dialog must be built with a
        // non-null listener.
        this.dialog.floatListener.onShow();
        CommonFuncation.muteAudioFocus(this.dialog.activity,
				false);
        // Of these three codes, FloatMainDialog.handleMessage acts only on 4120, which runs a
        // relayout.
        ActionLogger.getInstance().sendEmptyMessage(4116);
        ActionLogger.getInstance().sendEmptyMessage(4117);
        ActionLogger.getInstance().sendEmptyMessage(4120);
	}
}
