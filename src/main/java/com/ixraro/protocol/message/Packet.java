package com.ixraro.protocol.message;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.OutputStream;

/**
 * Envelope of everything sent between the chat overlay and its server. A request carries its type,
 * a serial number and one sub-message; the reply carries the same type and serial number, the
 * result and the reply sub-message. A push from the server has serial number 0.
 */
public class Packet extends BaseMessage {

	private static final long serialVersionUID = 1L;

	NotifyType type;
	long sn;
	Result result = new Result();
	long msgId;
	LoginReq loginReq;
	LoginRsp loginRsp;
	SendOneToOneMsgReq sendOneToOneMsgReq;
	SendWorldMsgReq sendWorldMsgReq;
	ViewSdkUserInfoReq viewSdkUserInfoReq;
	ViewUserInfoRsp viewUserInfoRsp;
	TakeAnswerBestReq takeAnswerBestReq;
	TakeAnswerBestRsp takeAnswerBestRsp;
	MuteUserReq muteUserReq;
	ChatMsgNotify chatMsgNotify;
	VoiceClip voiceClip;

	public static PacketBuilder newBuilder() {
		return new PacketBuilder();
	}

	public NotifyType getType() {
		return type;
	}

	public long getSn() {
		return sn;
	}

	public Result getResult() {
		return result;
	}

	/** Server id of the message a send request stored. */
	public long getMsgId() {
		return msgId;
	}

	public LoginReq getLoginReq() {
		return loginReq;
	}

	public LoginRsp getLoginRsp() {
		return loginRsp;
	}

	public SendOneToOneMsgReq getSendOneToOneMsgReq() {
		return sendOneToOneMsgReq;
	}

	public SendWorldMsgReq getSendWorldMsgReq() {
		return sendWorldMsgReq;
	}

	public ViewSdkUserInfoReq getViewSdkUserInfoReq() {
		return viewSdkUserInfoReq;
	}

	public ViewUserInfoRsp getViewUserInfoRsp() {
		return viewUserInfoRsp;
	}

	public TakeAnswerBestReq getTakeAnswerBestReq() {
		return takeAnswerBestReq;
	}

	public TakeAnswerBestRsp getTakeAnswerBestRsp() {
		return takeAnswerBestRsp;
	}

	public MuteUserReq getMuteUserReq() {
		return muteUserReq;
	}

	public ChatMsgNotify getChatMsgNotify() {
		return chatMsgNotify;
	}

	public VoiceClip getVoiceClip() {
		return voiceClip;
	}

	/**
	 * Writes this packet as one frame: its length in 4 bytes, then its Java serialization.
	 */
	public void writeDelimitedTo(OutputStream out) throws IOException {
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		ObjectOutputStream objects = new ObjectOutputStream(bytes);
		objects.writeObject(this);
		objects.close();
		DataOutputStream data = new DataOutputStream(out);
		data.writeInt(bytes.size());
		bytes.writeTo(data);
		data.flush();
	}

	/**
	 * Reads one frame written by writeDelimitedTo. Throws EOFException when the stream ends.
	 */
	public static Packet parseDelimitedFrom(InputStream in) throws IOException {
		DataInputStream data = new DataInputStream(in);
		byte[] bytes = new byte[data.readInt()];
		data.readFully(bytes);
		ObjectInputStream objects = new ObjectInputStream(new ByteArrayInputStream(bytes));
		try {
			return (Packet) objects.readObject();
		} catch (ClassNotFoundException e) {
			throw new IOException(e);
		}
	}
}
