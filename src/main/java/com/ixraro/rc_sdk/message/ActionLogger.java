/*
 * Keeps one main-thread Handler that fans event codes out to receivers. register pairs a
 * ChatMessageReceiver with the EventSubscription it gave, and handleMessage hands each posted
 * Message to every receiver whose subscription holds msg.what, in the order they registered.
 */
package com.ixraro.rc_sdk.message;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Event bus of the chat overlay: codes posted with sendEmptyMessage/sendMessage (from any thread)
 * are delivered on the main thread to every receiver subscribed to them.
 */
public class ActionLogger extends Handler {

	private static ActionLogger instance;

	/**
	 * Copy-on-write, so a receiver may register another one during a dispatch; the running loop
	 * walks its own snapshot, and the newcomer sees only later messages.
	 */
	private final List<Registration> registrations = new CopyOnWriteArrayList<Registration>();

	private ActionLogger() {
		super(Looper.getMainLooper());
	}

	public static synchronized ActionLogger getInstance() {
		if (instance == null) {
			instance = new ActionLogger();
		}
		return instance;
	}

	public void register(ChatMessageReceiver receiver, EventSubscription subscription) {
		registrations.add(new Registration(receiver, subscription));
	}

	@Override
	public void handleMessage(Message msg) {
		// A receiver registered twice with matching subscriptions is called twice, and a code that
		// no subscription holds is dropped.
		for (Registration registration : registrations) {
			if (registration.subscription.contains(msg.what)) {
				registration.receiver.handleMessage(msg);
			}
		}
	}

	private static final class Registration {
		final ChatMessageReceiver receiver;
		final EventSubscription subscription;

		Registration(ChatMessageReceiver receiver, EventSubscription subscription) {
			this.receiver = receiver;
			this.subscription = subscription;
		}
	}
}
