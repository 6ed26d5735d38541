/*
 * Writes the tip into its TextView and makes that view visible, so a hidden or gone tip box shows
 * up with the new text.
 */
package com.ixraro.rc_sdk.ui;

import android.view.View;
import android.widget.TextView;

/**
 * Shows a tip text in its view.
 */
class ShowTipTask implements Runnable {

	final PrivateChatLayout owner;
	private final TextView container;
	private final String tips;

	ShowTipTask(PrivateChatLayout owner, TextView container, String tips) {
		this.owner = owner;
		this.container = container;
		this.tips = tips;
	}

	@Override
	public void run() {
		container.setText(tips);
		container.setVisibility(View.VISIBLE);
	}
}
