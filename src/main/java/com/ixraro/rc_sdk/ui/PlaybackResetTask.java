package com.ixraro.rc_sdk.ui;

import com.ixraro.utils.CommonFuncation;

/**
 * After all rows were set back to not playing: the rows are redrawn with the still icon, and a clip
 * that was playing gives the audio back to the game's music.
 */
class PlaybackResetTask implements Runnable {

	final PrivateChatLayout owner;

	PlaybackResetTask(PrivateChatLayout owner) {
		this.owner = owner;
	}

	@Override
	public void run() {
		owner.adapter.notifyDataSetChanged();
		if (owner.isPlaying) {
			owner.isPlaying = false;
			CommonFuncation.muteAudioFocus(owner.activity, false);
			owner.resumeBackMusic();
		}
	}
}
