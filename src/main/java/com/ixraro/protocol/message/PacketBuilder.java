/*
 * Assembles a Packet envelope: its type and serial number, then the one sub-message that type
 * needs, each passed in as its own builder.
 */
package com.ixraro.protocol.message;

public class PacketBuilder {

	private final Packet message = new Packet();

	/**
	 * Leaving the type unset keeps it null in the built packet.
	 */
	public PacketBuilder setType(NotifyType type) {
		message.type = type;
		return this;
	}

	public PacketBuilder setSn(long sn) {
		message.sn = sn;
		return this;
	}

	/**
	 * Without this call the packet carries the default Result, with code SUCCESS and info "".
	 */
	public PacketBuilder setResult(ResultBuilder result) {
		message.result = result.build();
		return this;
	}

	public PacketBuilder setMsgId(long msgId) {
		message.msgId = msgId;
		return this;
	}

	/**
	 * Each sub-message setter calls build() on the given builder right away, so edits made to that
	 * builder afterwards do not reach this packet; passing null throws NullPointerException.
	 */
	public PacketBuilder setLoginReq(LoginReqBuilder loginReq) {
		message.loginReq = loginReq.build();
		return this;
	}

	public PacketBuilder setLoginRsp(LoginRspBuilder loginRsp) {
		message.loginRsp = loginRsp.build();
		return this;
	}

	public PacketBuilder setSendOneToOneMsgReq(SendOneToOneMsgReqBuilder req) {
		message.sendOneToOneMsgReq = req.build();
		return this;
	}

	public PacketBuilder setSendWorldMsgReq(SendWorldMsgReqBuilder req) {
		message.sendWorldMsgReq = req.build();
		return this;
	}

	public PacketBuilder setViewSdkUserInfoReq(ViewSdkUserInfoReqBuilder req) {
		message.viewSdkUserInfoReq = req.build();
		return this;
	}

	public PacketBuilder setViewUserInfoRsp(ViewUserInfoRspBuilder rsp) {
		message.viewUserInfoRsp = rsp.build();
		return this;
	}

	public PacketBuilder setTakeAnswerBestReq(TakeAnswerBestReqBuilder req) {
		message.takeAnswerBestReq = req.build();
		return this;
	}

	public PacketBuilder setTakeAnswerBestRsp(TakeAnswerBestRspBuilder rsp) {
		message.takeAnswerBestRsp = rsp.build();
		return this;
	}

	public PacketBuilder setMuteUserReq(MuteUserReqBuilder req) {
		message.muteUserReq = req.build();
		return this;
	}

	public PacketBuilder setChatMsgNotify(ChatMsgNotifyBuilder notify) {
		message.chatMsgNotify = notify.build();
		return this;
	}

	public PacketBuilder setVoiceClip(VoiceClipBuilder clip) {
		message.voiceClip = clip.build();
		return this;
	}

	/**
	 * The clone is shallow: sub-messages are shared between the builder and every packet it built,
	 * but the setters only swap references and never edit them.
	 */
	public Packet build() {
		return message.copy();
	}
}
