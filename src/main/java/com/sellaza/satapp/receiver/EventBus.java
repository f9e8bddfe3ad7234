/*
 * Keeps one lazily created instance and a listener list guarded by that instance's lock. register
 * ignores null and duplicates. Listeners are called in the order they registered.
 */
package com.sellaza.satapp.receiver;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

/**
 * Process-wide message bus. post() hands the message to every registered listener on the main
 * thread: directly when called there, otherwise through a main-looper Handler.
 */
public class EventBus {

	private static EventBus instance;

	private final List<MessageListener> listeners = new ArrayList<MessageListener>();

	private EventBus() {
	}

	public static synchronized EventBus getInstance() {
		if (instance == null) {
			instance = new EventBus();
		}
		return instance;
	}

	public synchronized void register(MessageListener listener) {
		if (listener != null && !listeners.contains(listener)) {
			listeners.add(listener);
		}
	}

	public synchronized void unregister(MessageListener listener) {
		listeners.remove(listener);
	}

	public void post(final EventMessage message) {
		// On the main thread, dispatch is synchronous, so post returns after every listener has
		// run. From any other thread, post returns at once.
		if (Looper.myLooper() == Looper.getMainLooper()) {
			dispatch(message);
		} else {
			// A new Handler is made for each post. Messages posted from one thread keep their
			// order on the main queue.
			new Handler(Looper.getMainLooper()).post(new Runnable() {
				@Override
				public void run() {
					dispatch(message);
				}
			});
		}
	}

	private void dispatch(EventMessage message) {
		List<MessageListener> targets;
		synchronized (this) {
			// A listener may unregister while it handles the message.
			targets = new ArrayList<MessageListener>(listeners);
		}
		// The copy is taken once, so a listener registered while this message is handled first
		// hears the next message.
		for (MessageListener listener : targets) {
			listener.onMessageReceived(message);
		}
	}
}
