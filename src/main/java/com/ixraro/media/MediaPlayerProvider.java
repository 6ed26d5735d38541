package com.ixraro.media;

import android.media.MediaPlayer;

/**
 * The one MediaPlayer that plays voice clips for all chat pages. Whoever stops it resets it, so
 * the next clip can set its data source.
 */
public class MediaPlayerProvider {

	private static MediaPlayer player;

	public static synchronized MediaPlayer getPlayer() {
		if (player == null) {
			player = new MediaPlayer();
		}
		return player;
	}
}
