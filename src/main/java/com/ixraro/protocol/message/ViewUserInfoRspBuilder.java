/*
 * Builds a profile reply; counts that are not set stay 0, and the result stays SUCCESS unless
 * setResult is called.
 */
package com.ixraro.protocol.message;

public class ViewUserInfoRspBuilder {

	private final ViewUserInfoRsp message = new ViewUserInfoRsp();

	/**
	 * The ResultBuilder is built here, so it must be complete before this call.
	 */
	public ViewUserInfoRspBuilder setResult(ResultBuilder result) {
		message.result = result.build();
		return this;
	}

	public ViewUserInfoRspBuilder setUserId(int userId) {
		message.userId = userId;
		return this;
	}

	public ViewUserInfoRspBuilder setUserName(String userName) {
		message.userName = userName;
		return this;
	}

	/**
	 * 1 for male, 2 for female.
	 */
	public ViewUserInfoRspBuilder setSex(int sex) {
		message.sex = sex;
		return this;
	}

	public ViewUserInfoRspBuilder setQuestionCount(int questionCount) {
		message.questionCount = questionCount;
		return this;
	}

	public ViewUserInfoRspBuilder setAnswerCount(int answerCount) {
		message.answerCount = answerCount;
		return this;
	}

	/**
	 * Counts this user's answers that askers adopted as best.
	 */
	public ViewUserInfoRspBuilder setAdoptedCount(int adoptedCount) {
		message.adoptedCount = adoptedCount;
		return this;
	}

	public ViewUserInfoRsp build() {
		return message.copy();
	}
}
