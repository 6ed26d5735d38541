/*
 * Handles a click on a private chat's input field: it posts 0x1017, asks for the soft keyboard on
 * inputEdit and closes the emoji panel, so the keyboard and the panel do not overlap.
 */
package com.ixraro.rc_sdk.ui;

import android.view.View;

import com.ixraro.rc_sdk.message.ActionLogger;
import com.ixraro.utils.CommonFuncation;

class InputClickListener implements View.OnClickListener {

	final PrivateChatLayout owner;

	InputClickListener(PrivateChatLayout owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(View view) {
		ActionLogger.getInstance().sendEmptyMessage(0x1017);
		CommonFuncation.showInputMethodForQuery(owner.activity,
				owner.inputEdit);
		owner.dismissPopup();
	}
}
