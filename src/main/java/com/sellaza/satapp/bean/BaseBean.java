/*
 * Base of the server reply beans. It holds the reply's status code and message as strings, so
 * callers compare code as text, such as "0".equals(getCode()).
 */
package com.sellaza.satapp.bean;

import java.io.Serializable;
import java.util.Observable;

/**
 * Common part of the server's JSON replies: "code" ("0" means success) and "message".
 * Beans are observable (TaxBean reports changes of its check state with setChanged and
 * notifyObservers) and Serializable (they travel as extras).
 */
public class BaseBean<T> extends Observable implements Serializable {

	/**
	 * Fixed, so serialised beans still read back after fields are added to this class.
	 */
	private static final long serialVersionUID = 1L;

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
}
