package com.ixraro.rc_sdk.ui;

import android.view.View;

import com.ixraro.utils.CommonFuncation;

/**
 * The voice button switches the input to hold-to-speak: the text field and the keyboard give way
 * to the hold-to-speak button, and the keyboard button takes the voice button's place.
 */
class VoiceButtonClickListener implements View.OnClickListener {

	final PrivateChatLayout owner;

	VoiceButtonClickListener(PrivateChatLayout owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(View view) {
		CommonFuncation.hideInputMethod(owner.activity, owner.inputEdit);
		owner.inputEdit.setVisibility(View.GONE);
		owner.holdToSpeakButton.setVisibility(View.VISIBLE);
		owner.voiceButton.setVisibility(View.GONE);
		owner.keyboardButton.setVisibility(View.VISIBLE);
	}
}
