package com.ixraro.protocol.message;

/**
 * Outcome of a request.
 */
public enum ResultCode {
	SUCCESS(0),
	/** The request could not be carried out (unknown user, message or room). */
	ERROR(1),
	/** The request is not allowed for this user (unknown role, not the asker, already adopted). */
	DENIED(2);

	private final int number;

	ResultCode(int number) {
		this.number = number;
	}

	public int getNumber() {
		return number;
	}
}
