/*
 * Builds a voice clip; the clone is shallow, so the built clip shares the byte array given to
 * setData.
 */
package com.ixraro.protocol.message;

public class VoiceClipBuilder {

	private final VoiceClip message = new VoiceClip();

	public VoiceClipBuilder setFileId(String fileId) {
		message.fileId = fileId;
		return this;
	}

	public VoiceClipBuilder setData(byte[] data) {
		message.data = data;
		return this;
	}

	public VoiceClip build() {
		return message.copy();
	}
}
