package com.ixraro.protocol.message;

/**
 * A user's profile: name, sex (1 male, 2 female), how many questions the user asked, answers
 * the user gave and answers of the user that askers adopted.
 */
public class ViewUserInfoRsp extends BaseMessage {

	private static final long serialVersionUID = 1L;

	Result result = new Result();
	int userId;
	String userName = "";
	int sex;
	int questionCount;
	int answerCount;
	int adoptedCount;

	public static ViewUserInfoRspBuilder newBuilder() {
		return new ViewUserInfoRspBuilder();
	}

	public Result getResult() {
		return result;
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

	public int getQuestionCount() {
		return questionCount;
	}

	public int getAnswerCount() {
		return answerCount;
	}

	public int getAdoptedCount() {
		return adoptedCount;
	}
}
