/*
 * Carries one immutable bus message: an int type and an optional payload, both fixed at
 * construction.
 */
package com.sellaza.satapp.receiver;

/**
 * A message posted on the EventBus: a type (2 = the login state changed) and an optional payload.
 */
public class EventMessage {

	private final int type;

	private final Object obj;

	public EventMessage(int type, Object obj) {
		this.type = type;
		this.obj = obj;
	}

	public int getType() {
		return type;
	}
}
