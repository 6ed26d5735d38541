package com.ixraro.protocol.message;

import java.io.Serializable;

/**
 * Common base of the protocol messages. A builder hands out a copy on build(), so later setter
 * calls on the builder do not change a message already built.
 */
abstract class BaseMessage implements Serializable, Cloneable {

	private static final long serialVersionUID = 1L;

	@SuppressWarnings("unchecked")
	<T extends BaseMessage> T copy() {
		try {
			return (T) clone();
		} catch (CloneNotSupportedException e) {
			throw new AssertionError(e);
		}
	}
}
