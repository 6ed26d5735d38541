/*
 * Builds a request outcome; unset fields keep code SUCCESS and info "", so a bare build() reads as
 * success.
 */
package com.ixraro.protocol.message;

public class ResultBuilder {

	private final Result message = new Result();

	public ResultBuilder setCode(ResultCode code) {
		message.code = code;
		return this;
	}

	public ResultBuilder setInfo(String info) {
		message.info = info;
		return this;
	}

	public Result build() {
		return message.copy();
	}
}
