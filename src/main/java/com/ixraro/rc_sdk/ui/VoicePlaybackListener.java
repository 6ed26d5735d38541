/*
 * Tracks voice playback for the private chat page. Start stores the start time and the row index
 * on the owner. Stop halts and resets the owner's MediaPlayer, reports counter 13, and reports the
 * elapsed whole seconds under counter 41.
 */
package com.ixraro.rc_sdk.ui;

import com.ixraro.rc_sdk.listener.VoicePlayer;
import com.ixraro.rc_sdk.stat.StatisticsReporter;

class VoicePlaybackListener implements VoicePlayer {

	final PrivateChatLayout owner;

	VoicePlaybackListener(PrivateChatLayout owner) {
		this.owner = owner;
	}

	@Override
	public void onPlaybackStop() {
		// The player is null when nothing has been played yet; reset returns it to idle so another
		// clip can be loaded into it.
		if (owner.mediaPlayer != null) {
			owner.mediaPlayer.stop();
			owner.mediaPlayer.reset();
		}
		StatisticsReporter.getInstance().report(13, 1);
		// Seconds since onPlaybackStart, truncated: 2500 ms reports 2.
		StatisticsReporter.getInstance().report(41,
				(int) (System.currentTimeMillis() - owner.playStartTime)
						/ 1000);
	}

	@Override
	public void onPlaybackStart(int position) {
		StatisticsReporter.getInstance().report(12, 1);
		// playStartTime and playingIndex are read back when playback stops.
		owner.playStartTime = System.currentTimeMillis();
		owner.playingIndex = position;
	}
}
