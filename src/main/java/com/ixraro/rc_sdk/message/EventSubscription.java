package com.ixraro.rc_sdk.message;

import java.util.HashSet;
import java.util.Set;

/**
 * The event codes a receiver wants from ActionLogger.
 */
public class EventSubscription {

	private final Set<Integer> events = new HashSet<Integer>();

	public void add(int event) {
		events.add(event);
	}

	public boolean contains(int event) {
		return events.contains(event);
	}
}
