package com.ixraro.rc_sdk.stat;

import com.ixraro.utils.log.Logger;

import java.util.HashMap;
import java.util.Map;

/**
 * Counts user actions by event id and logs each report.
 */
public class StatisticsReporter {

	private static final String TAG = "StatisticsReporter";
	private static StatisticsReporter instance;

	private final Map<Integer, Integer> totals = new HashMap<Integer, Integer>();

	public static synchronized StatisticsReporter getInstance() {
		if (instance == null) {
			instance = new StatisticsReporter();
		}
		return instance;
	}

	/** Adds value to the event's total. */
	public synchronized void report(int eventId, int value) {
		Integer total = totals.get(eventId);
		int sum = (total == null ? 0 : total) + value;
		totals.put(eventId, sum);
		Logger.info(TAG, "event " + eventId + " +" + value + " = " + sum);
	}
}
