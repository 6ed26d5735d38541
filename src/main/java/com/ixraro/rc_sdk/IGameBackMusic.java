package com.ixraro.rc_sdk;

/**
 * The game's background music, which the chat overlay pauses while a voice clip plays or is
 * recorded and resumes afterwards.
 */
public interface IGameBackMusic {

	void pause();

	/** Resumes the music. */
	void paly();
}
