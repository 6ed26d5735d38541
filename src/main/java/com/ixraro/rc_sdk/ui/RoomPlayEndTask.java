package com.ixraro.rc_sdk.ui;

import android.media.MediaPlayer;

import com.ixraro.utils.CommonFuncation;

/**
 * End of a room page's voice at row position: the row goes back to the still icon, and when it
 * was the one playing the player is released and the game's music resumes.
 */
class RoomPlayEndTask implements Runnable, MediaPlayer.OnCompletionListener {
	final RoomChatLayout page;
	private final int position;

	RoomPlayEndTask(RoomChatLayout page, int position) {
		this.page = page;
		this.position = position;
	}

	@Override
	public void onCompletion(MediaPlayer mp) {
		page.activity.runOnUiThread(this);
	}

	@Override
	public void run() {
		page.messages.get(position).setPlayState(0);
		if (page.playingIndex == position) {
			page.onPlaybackStop();
			CommonFuncation.muteAudioFocus(page.activity, false);
			page.resumeBackMusic();
		}
		page.adapter.notifyDataSetChanged();
	}
}
