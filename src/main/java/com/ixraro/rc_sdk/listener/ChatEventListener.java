package com.ixraro.rc_sdk.listener;

/**
 * Voice events of a chat page: a clip is ready to play, playback stopped, recording progress.
 */
public interface ChatEventListener {

	void playVoice(int position, String timestamp, String savedPath);

	void onVoiceStopped(int position, String timestamp, String savedPath);

	void onProgress(long duration, long amplitude, int recordStatus);
}
