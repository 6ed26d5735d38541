/*
 * Handles the server's answer to the adopt request sent by ReplyClickListener. SUCCESS posts
 * TakeAnswerRunnable to the UI thread to relabel the button. ERROR reports failure code 1 to the
 * data source, and any other code reports 2. A timeout does nothing.
 */
package com.ixraro.rc_sdk.chat;

import com.ixraro.protocol.message.Packet;
import com.ixraro.protocol.message.ResultCode;
import com.ixraro.rc_sdk.model.ChatMessage;
import com.ixraro.rc_sdk.networker.ResponseCallback;
import com.ixraro.utils.log.Logger;

class TakeAnswerCallback implements ResponseCallback {

	final ReplyClickListener outer;
	private final ChatMessage message;
	private final ChatItemHolder holder;

	TakeAnswerCallback(ReplyClickListener outer, ChatMessage message, ChatItemHolder holder) {
		this.outer = outer;
		this.message = message;
		this.holder = holder;
	}

	@Override
	public void onTimeout(long sn) {
	}

	@Override
	public void onResponse(long sn, Packet response) {
		String resultInfo = response.getTakeAnswerBestRsp().getResult().getInfo();
		Logger.info("resultInfo" + WorldChatAdapter2.TAG, resultInfo);
		if (response.getTakeAnswerBestRsp().getResult().getCode() == ResultCode.SUCCESS) {
			outer.adapter.activity.runOnUiThread(new TakeAnswerRunnable(this, message, holder));
		} else if (response.getTakeAnswerBestRsp().getResult().getCode() == ResultCode.ERROR) {
			// onTakeAnswerFailed is called directly on the callback's thread and is not posted to
			// the UI thread.
			outer.adapter.chatDataSource.onTakeAnswerFailed(1);
		} else {
			outer.adapter.chatDataSource.onTakeAnswerFailed(2);
		}
	}
}
