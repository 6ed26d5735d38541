package com.ixraro.rc_sdk.ui;

import android.view.View;

import com.ixraro.rc_sdk.model.ChatMessage;

/**
 * The send button: the typed text becomes a message to the conversation's user with send state 0,
 * which the adapter sends when it shows the row. The input is cleared.
 */
class SendClickListener implements View.OnClickListener {

	final PrivateChatLayout owner;

	SendClickListener(PrivateChatLayout owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(View view) {
		ChatMessage message = owner.newOwnMessage(owner.inputEdit.getText().toString(), 0);
		owner.addMessage(message, true);
		owner.inputEdit.setText("");
	}
}
