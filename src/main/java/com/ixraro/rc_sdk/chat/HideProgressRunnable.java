/*
 * Posted when the profile request times out; it hides the dialog's spinner and leaves the profile
 * fields unfilled.
 */
package com.ixraro.rc_sdk.chat;

import android.view.View;
import android.widget.ProgressBar;

class HideProgressRunnable implements Runnable {
	
	private final ProgressBar progressBar;
	final UserInfoCallback callback;
	
	HideProgressRunnable(UserInfoCallback callback, ProgressBar progressBar) {
		this.callback = callback;
		this.progressBar = progressBar;
	}
	
	@Override
	public void run() {
		progressBar.setVisibility(View.GONE);
	}
}
