package com.ixraro.rc_sdk.ui;

import com.ixraro.protocol.message.ChatMsgNotify;
import com.ixraro.protocol.message.Packet;
import com.ixraro.rc_sdk.model.ChatMessage;
import com.ixraro.rc_sdk.manager.UserInfoManager;
import com.ixraro.rc_sdk.networker.NotifyListener;

/**
 * Hands a room message the server pushes (WORLD_MSG_NOTIFY) to the dialog's page of its room: the
 * community room's messages to the group page, the world room's to the world page.
 */
class RoomMessageListener implements NotifyListener {
	final FloatMainDialog dialog;

	RoomMessageListener(FloatMainDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public void onNotify(Packet packet) {
		ChatMsgNotify notify = packet.getChatMsgNotify();
		ChatMessage message = new ChatMessage();
		message.setMsgId(String.valueOf(notify.getMsgId()));
		message.setMessageType(notify.getMsgType());
		message.setSenderId(notify.getSenderId());
		message.setSenderName(notify.getSenderName());
		message.setGender(notify.getSenderSex());
		message.setContent(notify.getContent().getContent());
		message.setContentType(notify.getContent().getContentType());
		message.setVoiceDuration(notify.getContent().getDuration());
		message.setSendTime(notify.getSendTime());
		message.setSendState(1);
		// An answer names the question it replies to and the asker.
		if (notify.getMsgType() == 2) {
			message.setQuestionId(notify.getReplyMsgId());
			message.setToUserId(notify.getToUserId());
			message.setToUserName(notify.getToUserName());
			message.setToSex(notify.getToSex());
		}
		Long answerRoomId = UserInfoManager.getInstance().getCurrentUser().getAnswerRoomId();
		if (answerRoomId != null && answerRoomId.longValue() == notify.getRoomId()) {
			dialog.deliverData(message, AnswerPanelType.TAG);
		} else {
			dialog.deliverData(message, ChatPanelType.TAG);
		}
	}
}
