package com.ixraro.rc_sdk.chat;

import com.ixraro.protocol.message.Packet;
import com.ixraro.protocol.message.ResultCode;
import com.ixraro.rc_sdk.model.ChatMessage;
import com.ixraro.rc_sdk.networker.ResponseCallback;
import com.ixraro.utils.log.Logger;

/**
 * Reply handler for the TAKE_ANSWER_BEST_REQ sent by AnswerAdoptListener. The adopted flag set
 * there is not reset on timeout or failure.
 */
class AdoptResponseCallback implements ResponseCallback {
	
	private final ChatMessage entity;
	private final ChatViewHolder viewHolder;
	final AnswerAdoptListener listener;
	
	AdoptResponseCallback(AnswerAdoptListener listener, ChatMessage entity, ChatViewHolder viewHolder) {
		this.listener = listener;
		this.entity = entity;
		this.viewHolder = viewHolder;
	}
	
	@Override
	public void onTimeout(long l) {
		Logger.warn(WorldChatAdapter.TAG, "send TAKE_ANSWER_BEST_REQ message time out");
	}
	
	@Override
	public void onResponse(long l, Packet response) {
		Logger.info("resultInfo" + WorldChatAdapter.TAG, response.getTakeAnswerBestRsp().getResult().getInfo());
		if (response.getTakeAnswerBestRsp().getResult().getCode() == ResultCode.SUCCESS) {
			listener.adapter.activity.runOnUiThread(new AdoptSuccessRunnable(this, entity, viewHolder));
		} else if (response.getTakeAnswerBestRsp().getResult().getCode() == ResultCode.ERROR) {
			// ERROR is failure kind 1, any other code kind 2.
			listener.adapter.sdkCallback.onTakeAnswerFailed(1);
		} else {
			listener.adapter.sdkCallback.onTakeAnswerFailed(2);
		}
	}
}
