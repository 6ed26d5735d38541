package com.ixraro.protocol.message;

/**
 * Result of a request: a code and a text telling why.
 */
public class Result extends BaseMessage {

	private static final long serialVersionUID = 1L;

	ResultCode code = ResultCode.SUCCESS;
	String info = "";

	public static ResultBuilder newBuilder() {
		return new ResultBuilder();
	}

	public ResultCode getCode() {
		return code;
	}

	public String getInfo() {
		return info;
	}
}
