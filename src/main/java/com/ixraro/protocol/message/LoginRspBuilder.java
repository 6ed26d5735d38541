/*
 * Fills a LoginRsp for the sign-in reply; build() returns a clone, so one builder can serve
 * several replies.
 */
package com.ixraro.protocol.message;

public class LoginRspBuilder {

	private final LoginRsp message = new LoginRsp();

	public LoginRspBuilder setUserId(int userId) {
		message.userId = userId;
		return this;
	}

	public LoginRspBuilder setUserName(String userName) {
		message.userName = userName;
		return this;
	}

	public LoginRspBuilder setSex(int sex) {
		message.sex = sex;
		return this;
	}

	/**
	 * Leave community null for a user without one; GTSDK then stores a null answer room and
	 * ignores answerRoomId.
	 */
	public LoginRspBuilder setCommunity(String community) {
		message.community = community;
		return this;
	}

	public LoginRspBuilder setChatRoomId(long chatRoomId) {
		message.chatRoomId = chatRoomId;
		return this;
	}

	public LoginRspBuilder setAnswerRoomId(long answerRoomId) {
		message.answerRoomId = answerRoomId;
		return this;
	}

	public LoginRsp build() {
		return message.copy();
	}
}
