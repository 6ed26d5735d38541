package com.ixraro.protocol.message;

/**
 * A voice clip: its bytes on upload and download, its file id on the server in the upload reply
 * and the download request.
 */
public class VoiceClip extends BaseMessage {

	private static final long serialVersionUID = 1L;

	String fileId = "";
	byte[] data;

	public static VoiceClipBuilder newBuilder() {
		return new VoiceClipBuilder();
	}

	public String getFileId() {
		return fileId;
	}

	public byte[] getData() {
		return data;
	}
}
