/*
 * Carries one chat message between the world, group and private pages: content and its type, the
 * sender, a reply's addressee, the private peer, the question and answer links, and the sending,
 * upload and playback state. Fields are private and go through plain accessors that store and
 * return values unchanged, with no checks and no derived values. The class implements
 * Serializable, so a whole instance can be written out.
 */
package com.ixraro.rc_sdk.model;

import java.io.Serializable;

/**
 * One chat message, as shown in the world, group and private pages.
 */
public class ChatMessage implements Serializable {

	/**
	 * A fixed version number, so a serialized message still matches this class while its fields
	 * change only in compatible ways.
	 */
	private static final long serialVersionUID = 1L;

	private String content;
	/** 0 text, 1 voice */
	private int contentType;
	/** 0 sending, 1 sent, -1 failed, 2 uploading */
	private int sendState;
	/**
	 * Playback state of a voice row, kept apart from readState, which records whether the voice
	 * was ever played.
	 */
	private int playState;
	/** 0 voice not played yet */
	private int readState;
	private String listenedFlag;
	/** voice length in seconds */
	private int voiceDuration;
	/**
	 * Sender's id and display name, which go with gender below.
	 */
	private int senderId;
	private String senderName;
	/** sender's sex */
	private int gender;
	/** addressee of a reply (the asker) */
	private int toUserId;
	/**
	 * Name and sex of the reply's addressee, which go with toUserId.
	 */
	private String toUserName;
	private int toSex;
	/** 0 normal, 1 question, 2 answer */
	private int messageType;
	private int adopted;
	private int answering;
	/**
	 * Kept as text: ChatHistoryManager.loadMessages takes an id string like this as beforeMsgId to
	 * fetch the page of older messages.
	 */
	private String msgId;
	private String questionId;
	/** peer of a private message */
	private int targetId;
	/**
	 * Name and sex of the private peer, which go with targetId.
	 */
	private String targetName;
	private int targetGender;
	/**
	 * Separate from sendState, which has its own uploading value, 2.
	 */
	private int uploadState;
	private long sendTime;
	private String avatar;
	private int errorStatus;

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public int getContentType() {
		return contentType;
	}

	public void setContentType(int contentType) {
		this.contentType = contentType;
	}

	public int getSendState() {
		return sendState;
	}

	public void setSendState(int sendState) {
		this.sendState = sendState;
	}

	public int getPlayState() {
		return playState;
	}

	public void setPlayState(int playState) {
		this.playState = playState;
	}

	public int getReadState() {
		return readState;
	}

	public void setReadState(int readState) {
		this.readState = readState;
	}

	public void setListenedFlag(String listenedFlag) {
		this.listenedFlag = listenedFlag;
	}

	public int getVoiceDuration() {
		return voiceDuration;
	}

	public void setVoiceDuration(int voiceDuration) {
		this.voiceDuration = voiceDuration;
	}

	public int getSenderId() {
		return senderId;
	}

	public void setSenderId(int senderId) {
		this.senderId = senderId;
	}

	public String getSenderName() {
		return senderName;
	}

	public void setSenderName(String senderName) {
		this.senderName = senderName;
	}

	public int getGender() {
		return gender;
	}

	public void setGender(int gender) {
		this.gender = gender;
	}

	public int getToUserId() {
		return toUserId;
	}

	public void setToUserId(int toUserId) {
		this.toUserId = toUserId;
	}

	public String getToUserName() {
		return toUserName;
	}

	public void setToUserName(String toUserName) {
		this.toUserName = toUserName;
	}

	public int getToSex() {
		return toSex;
	}

	public void setToSex(int toSex) {
		this.toSex = toSex;
	}

	public int getMessageType() {
		return messageType;
	}

	public void setMessageType(int messageType) {
		this.messageType = messageType;
	}

	public int getAdopted() {
		return adopted;
	}

	public void setAdopted(int adopted) {
		this.adopted = adopted;
	}

	public void setAnswering(int answering) {
		this.answering = answering;
	}

	public String getMsgId() {
		return msgId;
	}

	/**
	 * Callers pass the id as text, so a numeric id is turned into its decimal form first; for
	 * example, 12345 is stored as "12345".
	 */
	public void setMsgId(String msgId) {
		this.msgId = msgId;
	}

	public String getQuestionId() {
		return questionId;
	}

	public void setQuestionId(String questionId) {
		this.questionId = questionId;
	}

	public int getTargetId() {
		return targetId;
	}

	public void setTargetId(int targetId) {
		this.targetId = targetId;
	}

	public String getTargetName() {
		return targetName;
	}

	public void setTargetName(String targetName) {
		this.targetName = targetName;
	}

	public void setTargetGender(int targetGender) {
		this.targetGender = targetGender;
	}

	public int getUploadState() {
		return uploadState;
	}

	public void setUploadState(int uploadState) {
		this.uploadState = uploadState;
	}

	public long getSendTime() {
		return sendTime;
	}

	public void setSendTime(long sendTime) {
		this.sendTime = sendTime;
	}

	public String getAvatar() {
		return avatar;
	}

	public void setErrorStatus(int errorStatus) {
		this.errorStatus = errorStatus;
	}
}
