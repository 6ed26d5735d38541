package com.ixraro.rc_sdk.ui;

import com.ixraro.protocol.message.Packet;
import com.ixraro.protocol.message.ResultCode;
import com.ixraro.rc_sdk.model.ChatMessage;
import com.ixraro.rc_sdk.networker.ResponseCallback;

/**
 * Reply to a room page's SEND_WORLD_MSG_REQ: success marks the message sent under the server's
 * id; a failure or a timeout marks it failed, which shows the resend icon.
 */
class RoomSendCallback implements ResponseCallback {
	final RoomChatLayout page;
	private final ChatMessage message;

	RoomSendCallback(RoomChatLayout page, ChatMessage message) {
		this.page = page;
		this.message = message;
	}

	@Override
	public void onTimeout(long sn) {
		page.activity.runOnUiThread(new RoomSendResultTask(page, message, -1, null));
	}

	@Override
	public void onResponse(long sn, Packet response) {
		if (response.getResult().getCode() == ResultCode.SUCCESS) {
			page.activity.runOnUiThread(new RoomSendResultTask(page, message, 1, String.valueOf(response.getMsgId())));
		} else {
			page.activity.runOnUiThread(new RoomSendResultTask(page, message, -1, null));
		}
	}
}
