package com.sellaza.satapp.receiver;

/**
 * A message posted on the EventBus: a type (2 = the login state changed) and an optional payload.
 */
public class Message2 {

	private final int type;

	private final Object obj;

	public Message2(int type, Object obj) {
		this.type = type;
		this.obj = obj;
	}

	public int getType() {
		return type;
	}
}
