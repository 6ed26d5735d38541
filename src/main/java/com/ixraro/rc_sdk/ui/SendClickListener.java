package com.ixraro.rc_sdk.ui;

import android.view.View;

import com.ixraro.rc_sdk.manager.UserInfoManager;
import com.ixraro.rc_sdk.model.ChatMessage;
import com.ixraro.rc_sdk.model.CurrentUser;

/**
 * The send button: the typed text becomes a message to the conversation's user with send state 0,
 * which the adapter sends when it shows the row. The input is cleared.
 */
class SendClickListener implements View.OnClickListener {

	final PrivateChatLayout owner;

	SendClickListener(PrivateChatLayout privatechatlayout) {
		owner = privatechatlayout;
	}

	@Override
	public void onClick(View view) {
		CurrentUser user = UserInfoManager.getInstance().getCurrentUser();
		ChatMessage message = new ChatMessage();
		message.setContent(owner.inputEdit.getText().toString());
		message.setContentType(0);
		message.setSendState(0);
		message.setReadState(1);
		message.setSenderId(user.getUserId());
		message.setSenderName(user.getUserName());
		message.setGender(user.getGender());
		message.setTargetId(owner.chatType);
		message.setTargetName(owner.targetName);
		message.setTargetGender(owner.gender);
		message.setSendTime(System.currentTimeMillis());
		owner.addMessage(message, true);
		owner.inputEdit.setText("");
	}
}
