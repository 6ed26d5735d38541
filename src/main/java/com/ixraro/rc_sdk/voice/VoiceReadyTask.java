package com.ixraro.rc_sdk.voice;

import com.ixraro.rc_sdk.listener.ChatEventListener;

/**
 * Tells the page on the UI thread that the clip of a row is saved (playVoice) or could not be
 * fetched (onVoiceStopped).
 */
class VoiceReadyTask implements Runnable {

	private final ChatEventListener listener;
	private final int position;
	private final String timestamp;
	private final String savedPath;
	private final boolean ready;

	VoiceReadyTask(ChatEventListener listener, int position, String timestamp, String savedPath, boolean ready) {
		this.listener = listener;
		this.position = position;
		this.timestamp = timestamp;
		this.savedPath = savedPath;
		this.ready = ready;
	}

	@Override
	public void run() {
		if (ready) {
			listener.playVoice(position, timestamp, savedPath);
		} else {
			listener.onVoiceStopped(position, timestamp, savedPath);
		}
	}
}
