/*
 * Calls FloatMainDialog.relayout; it is posted to the UI thread for message 4120.
 */
package com.ixraro.rc_sdk.ui;

class RelayoutRunnable implements Runnable {
    final FloatMainDialog dialog;

    RelayoutRunnable(FloatMainDialog dialog){
    	this.dialog = dialog;
    }

	@Override
	public void run() {
		dialog.relayout();
	}
}
