package com.ixraro.rc_sdk.listener;

/**
 * Told when a voice row starts and stops playing.
 */
public interface VoicePlayer {

	void onPlaybackStart(int position);

	void onPlaybackStop();
}
