package com.ixraro.rc_sdk.ui;

import android.view.View;

import com.ixraro.utils.CommonFuncation;

/**
 * The keyboard button switches the input back from hold-to-speak to the text field and opens the
 * keyboard; the voice button returns.
 */
class KeyboardButtonClickListener implements View.OnClickListener {

	final PrivateChatLayout owner;

	KeyboardButtonClickListener(PrivateChatLayout owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(View view) {
		owner.holdToSpeakButton.setVisibility(View.GONE);
		owner.inputEdit.setVisibility(View.VISIBLE);
		owner.keyboardButton.setVisibility(View.GONE);
		owner.voiceButton.setVisibility(View.VISIBLE);
		CommonFuncation.showInputMethodForQuery(owner.activity, owner.inputEdit);
	}
}
