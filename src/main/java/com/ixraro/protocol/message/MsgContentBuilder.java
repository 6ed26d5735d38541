/*
 * Builds text or voice content; for a voice clip, set content type 1, the clip's file id as
 * content and its duration in seconds.
 */
package com.ixraro.protocol.message;

public class MsgContentBuilder {

	private final MsgContent message = new MsgContent();

	public MsgContentBuilder setContent(String content) {
		message.content = content;
		return this;
	}

	public MsgContentBuilder setContentType(int contentType) {
		message.contentType = contentType;
		return this;
	}

	public MsgContentBuilder setDuration(int duration) {
		message.duration = duration;
		return this;
	}

	public MsgContent build() {
		return message.copy();
	}
}
