package com.ixraro.rc_sdk.ui;

import com.ixraro.rc_sdk.listener.VoicePlayer;
import com.ixraro.rc_sdk.stat.StatisticsReporter;

class VoiceRecordListener implements VoicePlayer {

	final PrivateChatLayout owner;

	VoiceRecordListener(PrivateChatLayout privatechatlayout) {
		owner = privatechatlayout;
	}

	@Override
	public void onPlaybackStop() {
		if (owner.mediaPlayer != null) {
			owner.mediaPlayer.stop();
			owner.mediaPlayer.reset();
		}
		StatisticsReporter.getInstance().report(13, 1);
		// Seconds since onPlaybackStart, truncated: 2500 ms reports 2.
		StatisticsReporter.getInstance().report(41,
				(int) (System.currentTimeMillis() - owner.recordStartTime)
						/ 1000);
	}

	@Override
	public void onPlaybackStart(int i) {
		StatisticsReporter.getInstance().report(12, 1);
		// recordStartTime and recordIndex are read back when playback stops.
		owner.recordStartTime = System.currentTimeMillis();
		owner.recordIndex = i;
	}
}
