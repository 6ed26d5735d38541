/*
 * Confirm button of the resend dialog. It rebuilds a SEND_WORLD_MSG_REQ from the stored message
 * and sends it through NetworkManager, and ResendOkCallback handles the result. Content, content
 * type and voice duration go into a MsgContent. The message type and answer room id go into the
 * request itself. Reply fields are added only when the message type is 2.
 */
package com.ixraro.rc_sdk.chat;

import android.app.Dialog;
import android.util.Log;
import android.view.View;

import com.ixraro.protocol.message.MsgContent;
import com.ixraro.protocol.message.MsgContentBuilder;
import com.ixraro.protocol.message.NotifyType;
import com.ixraro.protocol.message.Packet;
import com.ixraro.protocol.message.PacketBuilder;
import com.ixraro.protocol.message.SendWorldMsgReq;
import com.ixraro.protocol.message.SendWorldMsgReqBuilder;
import com.ixraro.rc_sdk.manager.UserInfoManager;
import com.ixraro.rc_sdk.model.ChatMessage;
import com.ixraro.rc_sdk.model.CurrentUser;
import com.ixraro.rc_sdk.networker.NetworkManager;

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
		// The dialog closes at once; the same dialog is still passed to the callback, which
		// dismisses it again when the result or timeout arrives.
		dialog.dismiss();
		// 构造stub
		CurrentUser user = UserInfoManager.getInstance().getCurrentUser();
		PacketBuilder stub = Packet.newBuilder();
		SendWorldMsgReqBuilder msgEntity = SendWorldMsgReq.newBuilder();
		MsgContentBuilder toUser = MsgContent.newBuilder();
		toUser.setContent(message.getContent());
		toUser.setContentType(message.getContentType());
		toUser.setDuration(message.getVoiceDuration());
		msgEntity.setMsgType(message.getMessageType());
		// With no community room id the request goes out with room id 0 rather than failing.
		if(user.getAnswerRoomId() != null)
			msgEntity.setChannelId(user.getAnswerRoomId());
		else
			msgEntity.setChannelId(0L);
		
		// Type 2 is the reply case. It copies the replied message id and the recipient's id, name
		// and sex, the same fields AskClickListener reads.
		if(msgEntity.getMsgType() == 2){
			msgEntity.setReplyMsgId(message.getMsgId());
			msgEntity.setToUserId(message.getToUserId());
			msgEntity.setToUserName(message.getToUserName());
			msgEntity.setToSex(message.getToSex());
			
			// Each value is concatenated with an empty string before logging, so a null name is
			// logged as the text null instead of throwing.
			Log.d("entity.getMsgId()", message.getMsgId()+ "");
			Log.d("entity.getToUserId()", message.getToUserId()+ "");
			Log.d("entity.getToUserName()", message.getToUserName() + "");
			Log.d("entity.getToSex()", message.getToSex() + "");
		}
		msgEntity.setContent(toUser);
		stub.setSendWorldMsgReq(msgEntity);
		stub.setType(NotifyType.SEND_WORLD_MSG_REQ);
		NetworkManager.getInstance().send(stub, new ResendOkCallback(this, dialog, message));
	}
}
