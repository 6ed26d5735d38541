/*
 * Handles touches on the dialog's root view. While a page is busy it posts 4120 to relayout;
 * otherwise it cancels the dialog and calls stop on the shared GTSDK instance.
 */
package com.ixraro.rc_sdk.ui;

import android.view.MotionEvent;
import android.view.View;

import com.ixraro.rc_sdk.GTSDK;
import com.ixraro.rc_sdk.message.ActionLogger;

/**
 * 聊天窗口取消
 *
 */
class OutsideTouchListener implements View.OnTouchListener {
    final FloatMainDialog dialog;

    OutsideTouchListener(FloatMainDialog dialog){
    	this.dialog = dialog;
    }

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		if (dialog.isPageBusy()) {
            ActionLogger.getInstance().sendEmptyMessage(4120);
        } else {
            dialog.cancel();
            GTSDK.getInstance().stop();
        }
        return false;
	}
}
