/*
 * Callback interface that a subscriber implements to receive each posted EventMessage.
 */
package com.sellaza.satapp.receiver;

/**
 * Receives the messages posted on the EventBus, on the main thread.
 */
public interface MessageListener {

	void onMessageReceived(EventMessage message);
}
