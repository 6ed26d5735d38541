package com.ixraro.protocol.message;

/**
 * Type of a packet: a request (and the reply to it, which carries the same type and serial
 * number) or a push from the server.
 */
public enum NotifyType {
	/** Sign-in of a game role. */
	LOGIN_REQ,
	VIEW_SDK_USER_INFO_REQ,
	SEND_ONE_TO_ONE_MSG_REQ,
	TAKE_ANSWER_BEST_REQ,
	MUTE_ANOTHER_USER_REQ,
	SEND_WORLD_MSG_REQ,
	/** Stores a voice clip on the server; the reply carries its file id. */
	UPLOAD_VOICE_REQ,
	/** Fetches a stored voice clip by its file id. */
	DOWNLOAD_VOICE_REQ,
	/** Push: a message sent to a world or community room the user is in. */
	WORLD_MSG_NOTIFY,
	/** Push: a one-to-one message sent to the user. */
	ONE_TO_ONE_MSG_NOTIFY,
	/** Push: the account signed in elsewhere and this connection is closed. */
	USER_KICKED_NOTIFY
}
