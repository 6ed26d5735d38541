package com.ixraro.protocol.message;

/**
 * Content of a chat message: text (content type 0), or a voice clip (content type 1) whose content
 * is the clip's file id on the server and whose duration is in seconds.
 */
public class MsgContent extends BaseMessage {

	private static final long serialVersionUID = 1L;

	String content = "";
	int contentType;
	int duration;

	public static MsgContentBuilder newBuilder() {
		return new MsgContentBuilder();
	}

	public String getContent() {
		return content;
	}

	public int getContentType() {
		return contentType;
	}

	public int getDuration() {
		return duration;
	}
}
