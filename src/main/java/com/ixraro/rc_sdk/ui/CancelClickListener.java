/*
 * Cancels the floating chat dialog when the float button is tapped, running its cancel listener.
 */
package com.ixraro.rc_sdk.ui;

import android.view.View;

/**
 * 悬浮按钮点击关闭弹窗
 *
 */
class CancelClickListener implements android.view.View.OnClickListener {
    final FloatMainDialog dialog;

    CancelClickListener(FloatMainDialog dialog){
    	this.dialog = dialog;
    }

	@Override
	public void onClick(View v) {
		dialog.cancel();
	}
}
