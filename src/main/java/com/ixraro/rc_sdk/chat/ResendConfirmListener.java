/*
 * Resends a stored chat message after the user confirms the resend dialog. It closes the dialog
 * and rebuilds a SEND_WORLD_MSG_REQ from the ChatMessage, wrapping the content, content type and
 * voice duration in a MsgContent. It sends the request with a ResendConfirmCallback, which later
 * updates the message and the list.
 */
package com.ixraro.rc_sdk.chat;

import android.app.Dialog;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;

import com.ixraro.protocol.message.MsgContent;
import com.ixraro.protocol.message.MsgContentBuilder;
import com.ixraro.protocol.message.NotifyType;
import com.ixraro.protocol.message.Packet;
import com.ixraro.protocol.message.PacketBuilder;
import com.ixraro.protocol.message.SendWorldMsgReq;
import com.ixraro.protocol.message.SendWorldMsgReqBuilder;
import com.ixraro.rc_sdk.model.ChatMessage;
import com.ixraro.rc_sdk.model.CurrentUser;
import com.ixraro.rc_sdk.manager.UserInfoManager;
import com.ixraro.rc_sdk.networker.NetworkManager;

class ResendConfirmListener implements OnClickListener {
	
	private final Dialog dialog;
	private final ChatMessage entity;
	final WorldChatAdapter adapter;
	
	ResendConfirmListener(WorldChatAdapter adapter, Dialog dialog, ChatMessage entity) {
		this.adapter = adapter;
		this.dialog = dialog;
		this.entity = entity;
	}
	
	@Override
	public void onClick(View v) {
		dialog.dismiss();
		// The current user is needed only for the chat room id that serves as the channel.
		CurrentUser user = UserInfoManager.getInstance().getCurrentUser();
		PacketBuilder requestSetInfo = Packet.newBuilder();
		SendWorldMsgReqBuilder reqContent = SendWorldMsgReq.newBuilder();
		MsgContentBuilder header = MsgContent.newBuilder();
		header.setContent(entity.getContent());
		header.setContentType(entity.getContentType());
		header.setDuration(entity.getVoiceDuration());
		// The type is copied from the message and then read back from the request below to decide
		// whether reply fields are needed.
		reqContent.setMsgType(entity.getMessageType());
		// A missing chat room id is sent as 0 instead of being unboxed from null.
		if (user.getChatRoomId() != null) {
			reqContent.setChannelId(user.getChatRoomId().longValue());
		} else {
			reqContent.setChannelId(0L);
		}
		// type 2 is a reply addressed to another user
		if (reqContent.getMsgType() == 2) {
			// For a reply, the stored message's own id is sent as the reply id, together with the
			// addressee's id, name and sex.
			reqContent.setReplyMsgId(entity.getMsgId());
			reqContent.setToUserId(entity.getToUserId());
			reqContent.setToUserName(entity.getToUserName());
			reqContent.setToSex(entity.getToSex());
			Log.d("entity.getMsgId()", String.valueOf(entity.getMsgId()));
			Log.d("entity.getToUserId()", String.valueOf(entity.getToUserId()));
			Log.d("entity.getToUserName()", String.valueOf(entity.getToUserName()));
			Log.d("entity.getToSex()", String.valueOf(entity.getToSex()));
		}
		reqContent.setContent(header);
		requestSetInfo.setSendWorldMsgReq(reqContent);
		requestSetInfo.setType(NotifyType.SEND_WORLD_MSG_REQ);
		// The dialog is passed on even though it is already dismissed; the callback's runnables
		// close it again.
		NetworkManager.getInstance().send(requestSetInfo, new ResendConfirmCallback(this, dialog, entity));
	}
}
