package com.sellaza.satapp.bean;

import java.io.Serializable;
import java.util.Observable;

/**
 * Common part of the server's JSON replies: "code" ("0" means success) and "message".
 * Beans are observable (TaxBean reports changes of its check state with setChanged and
 * notifyObservers) and Serializable (they travel as extras).
 * The observable part is a transient java.util.Observable held by the bean rather than its
 * superclass: Gson maps every field of a bean's superclasses, and on Java 9+ it may not open
 * java.util.Observable's private fields.
 */
public class BaseBean<T> implements Serializable {

	private static final long serialVersionUID = 1L;

	private transient BeanObservable observable;

	private String code;

	private String message;

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public String getMessage() {
		return message;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	/** Marks this bean as changed; the next notifyObservers tells the observers. */
	protected synchronized void setChanged() {
		observable().markChanged();
	}

	public void notifyObservers() {
		observable().notifyObservers();
	}

	private synchronized BeanObservable observable() {
		if (observable == null) {
			observable = new BeanObservable();
		}
		return observable;
	}

	private static class BeanObservable extends Observable {

		void markChanged() {
			setChanged();
		}
	}
}
