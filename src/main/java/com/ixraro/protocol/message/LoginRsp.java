package com.ixraro.protocol.message;

/**
 * The signed-in user: user id, nickname, sex, community (null without one), world room and, with
 * a community, the community room (0 without one).
 */
public class LoginRsp extends BaseMessage {

	private static final long serialVersionUID = 1L;

	int userId;
	String userName = "";
	int sex;
	String community;
	long chatRoomId;
	long answerRoomId;

	public static LoginRspBuilder newBuilder() {
		return new LoginRspBuilder();
	}

	public int getUserId() {
		return userId;
	}

	public String getUserName() {
		return userName;
	}

	public int getSex() {
		return sex;
	}

	public String getCommunity() {
		return community;
	}

	public long getChatRoomId() {
		return chatRoomId;
	}

	public long getAnswerRoomId() {
		return answerRoomId;
	}
}
