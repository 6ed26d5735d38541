package com.ixraro.rc_sdk.ui;

import android.media.MediaPlayer;

import com.ixraro.rc_sdk.model.ChatMessage;
import com.ixraro.utils.CommonFuncation;

/**
 * End of a clip: its row goes back to the still icon, the player is stopped and reset for the next
 * clip, and the game's music resumes.
 */
class PlayCompletionListener implements MediaPlayer.OnCompletionListener {

	final PrivateChatLayout owner;
	private final int index;

	PlayCompletionListener(PrivateChatLayout owner, int index) {
		this.owner = owner;
		this.index = index;
	}

	@Override
	public void onCompletion(MediaPlayer mediaPlayer) {
		((ChatMessage) owner.messages.get(index)).setPlayState(0);
		owner.isPlaying = false;
		owner.voicePlayer.onPlaybackStop();
		CommonFuncation.muteAudioFocus(owner.activity, false);
		owner.resumeBackMusic();
		owner.adapter.notifyDataSetChanged();
	}
}
