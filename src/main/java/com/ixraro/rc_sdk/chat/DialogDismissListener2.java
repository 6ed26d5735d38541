/*
 * Cancel button of the block dialog built by BlockClickListener2: it only closes the dialog and
 * leaves the block state unchanged.
 */
package com.ixraro.rc_sdk.chat;

import android.app.Dialog;
import android.view.View;

class DialogDismissListener2 implements View.OnClickListener {
	final BlockClickListener2 outer;
	private final Dialog dialog;

	DialogDismissListener2(BlockClickListener2 outer, Dialog dialog) {
		this.outer = outer;
		this.dialog = dialog;
	}

	public void onClick(View v) {
		dialog.dismiss();
	}
}
