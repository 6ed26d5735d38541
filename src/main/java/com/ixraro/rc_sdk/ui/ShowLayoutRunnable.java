/*
 * Calls adjustLayoutForKeyboard on the dialog; it is posted to the UI thread for message 4119.
 */
package com.ixraro.rc_sdk.ui;

class ShowLayoutRunnable implements Runnable {
    final FloatMainDialog dialog;

    ShowLayoutRunnable(FloatMainDialog dialog){
    	this.dialog = dialog;
    }

	@Override
	public void run() {
		dialog.adjustLayoutForKeyboard();
	}
}
