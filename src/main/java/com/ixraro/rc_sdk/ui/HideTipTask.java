/*
 * Runnable that sets the given tip view to GONE, so it also gives up its space in the layout,
 * whenever it is run.
 */
package com.ixraro.rc_sdk.ui;

import android.view.View;
import android.widget.TextView;

/**
 * Hides a tip shown by ShowTipTask.
 */
class HideTipTask implements Runnable {

	final PrivateChatLayout owner;
	private final TextView container;

	HideTipTask(PrivateChatLayout owner, TextView container) {
		this.owner = owner;
		this.container = container;
	}

	@Override
	public void run() {
		container.setVisibility(View.GONE);
	}
}
