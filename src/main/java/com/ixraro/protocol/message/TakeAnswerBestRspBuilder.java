/*
 * Builds the adoption reply; the given ResultBuilder is built at call time, so later edits to it
 * are not seen.
 */
package com.ixraro.protocol.message;

public class TakeAnswerBestRspBuilder {

	private final TakeAnswerBestRsp message = new TakeAnswerBestRsp();

	public TakeAnswerBestRspBuilder setResult(ResultBuilder result) {
		message.result = result.build();
		return this;
	}

	public TakeAnswerBestRsp build() {
		return message.copy();
	}
}
