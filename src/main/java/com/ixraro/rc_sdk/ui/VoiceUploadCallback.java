package com.ixraro.rc_sdk.ui;

import com.ixraro.protocol.message.Packet;
import com.ixraro.protocol.message.ResultCode;
import com.ixraro.rc_sdk.model.ChatMessage;
import com.ixraro.rc_sdk.networker.ResponseCallback;
import com.ixraro.rc_sdk.voice.VoiceManager;
import com.ixraro.utils.log.Logger;

import java.io.File;

/**
 * Reply to a clip upload. The server's file id becomes the clip's reference (the cache file is
 * renamed to it) and the message's content, and the adapter sends the message on the UI thread; a
 * refused or timed-out upload marks the message failed.
 */
class VoiceUploadCallback implements ResponseCallback, Runnable {

	final PrivateChatLayout owner;
	private final ChatMessage message;
	private final File clip;

	VoiceUploadCallback(PrivateChatLayout owner, ChatMessage message, File clip) {
		this.owner = owner;
		this.message = message;
		this.clip = clip;
	}

	@Override
	public void onResponse(long sn, Packet response) {
		if (response.getResult().getCode() == ResultCode.SUCCESS) {
			String fileId = response.getVoiceClip().getFileId();
			clip.renameTo(VoiceManager.getClipFile(owner.activity, fileId));
			message.setContent(fileId);
			message.setUploadState(1);
		} else {
			Logger.warn(PrivateChatLayout.TAG, "upload refused: " + response.getResult().getInfo());
			message.setSendState(-1);
		}
		owner.activity.runOnUiThread(this);
	}

	@Override
	public void onTimeout(long sn) {
		Logger.warn(PrivateChatLayout.TAG, "upload timed out");
		message.setSendState(-1);
		owner.activity.runOnUiThread(this);
	}

	@Override
	public void run() {
		owner.adapter.sendMessage(message);
		owner.adapter.notifyDataSetChanged();
	}
}
