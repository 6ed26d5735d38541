package com.ixraro.rc_sdk.chat;

import android.app.Dialog;
import android.util.Log;
import android.view.View;

import com.ixraro.protocol.messages.ChatContent;
import com.ixraro.protocol.messages.ChatContentBuilder;
import com.ixraro.protocol.messages.NotifyType;
import com.ixraro.protocol.messages.Packet;
import com.ixraro.protocol.messages.PacketBuilder;
import com.ixraro.protocol.messages.WorldMsg;
import com.ixraro.protocol.messages.WorldMsgBuilder;
import com.ixraro.rc_sdk.manager.UserInfoManager;
import com.ixraro.rc_sdk.model.ChatMessage;
import com.ixraro.rc_sdk.model.CurrentUser;
import com.ixraro.rc_sdk.networker.NetworkManager;

/**
 * Confirm button of the resend dialog. It rebuilds a SEND_WORLD_MSG_REQ packet from the stored
 * message and sends it.
 */
class ResendOkListener implements View.OnClickListener {

	final WorldChatAdapter2 adapter;
	private final Dialog dialog;
	private final ChatMessage message;

	ResendOkListener(WorldChatAdapter2 adapter, Dialog dialog, ChatMessage message) {
		this.adapter = adapter;
		this.dialog = dialog;
		this.message = message;
	}

	public void onClick(View v) {
		// The dialog is closed before the request goes out. The callbacks dismiss it again when
		// the reply or timeout arrives.
		dialog.dismiss();
		// 构造stub
		CurrentUser user = UserInfoManager.getInstance().getCurrentUser();
		PacketBuilder stub = Packet.newBuilder();
		WorldMsgBuilder msgEntity = WorldMsg.newBuilder();
		ChatContentBuilder toUser = ChatContent.newBuilder();
		toUser.setContent(message.getContent());
		toUser.setContentType(message.getContentType());
		toUser.setVoiceTime(message.getVoiceTime());
		msgEntity.setMsgType(message.getMsgType());
		// With no chat room id the request goes out with room id 0 rather than failing.
		if(user.getChatRoomId() != null)
			msgEntity.setRoomId(user.getChatRoomId());
		else
			msgEntity.setRoomId(Long.valueOf(0));
		
		// Only message type 2 carries the message id and the target user. Other types send content
		// and room only.
		if(msgEntity.getMsgType() == 2){
			msgEntity.setMsgId(message.getMsgId());
			msgEntity.setToUserId(message.getToUserId());
			msgEntity.setToUserName(message.getToUserName());
			msgEntity.setToSex(message.getToSex());
			
			Log.d("entity.getMsgId()", message.getMsgId()+ "");
			Log.d("entity.getToUserId()", message.getToUserId()+ "");
			Log.d("entity.getToUserName()", message.getToUserName() + "");
			Log.d("entity.getToSex()", message.getToSex() + "");
		}
		// The content builder is attached after all of its fields are set.
		msgEntity.setContent(toUser);
		stub.setWorldMsg(msgEntity);
		stub.setType(NotifyType.SEND_WORLD_MSG_REQ);
		NetworkManager.getInstance().send(stub, new ResendOkCallback(this, dialog, message));
	}
}
