/*
 * Wraps only a Result; until setResult is used, it holds a fresh Result whose code is SUCCESS.
 */
package com.ixraro.protocol.message;

/**
 * Reply to TAKE_ANSWER_BEST_REQ.
 */
public class TakeAnswerBestRsp extends BaseMessage {

	private static final long serialVersionUID = 1L;

	Result result = new Result();

	public static TakeAnswerBestRspBuilder newBuilder() {
		return new TakeAnswerBestRspBuilder();
	}

	public Result getResult() {
		return result;
	}
}
