/*
 * UI-thread step for a timed-out user-info request. It sets the progress bar to GONE, which hides
 * it and also frees its layout space.
 */
package com.ixraro.rc_sdk.chat;

import android.view.View;
import android.widget.ProgressBar;

class ProgressHideRunnable implements Runnable {

	final ChatUserInfoCallback outer;
	private final ProgressBar progressBar;

	ProgressHideRunnable(ChatUserInfoCallback outer, ProgressBar progressBar) {
		this.outer = outer;
		this.progressBar = progressBar;
	}

	public void run() {
		progressBar.setVisibility(View.GONE);
	}
}
