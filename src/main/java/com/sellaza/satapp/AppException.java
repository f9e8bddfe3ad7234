/*
 * Wraps another exception as its cause, together with an integer type. Instances come only from
 * fromException, since the constructor is private, and that method always passes type 5.
 */
package com.sellaza.satapp;

public class AppException extends Exception implements Thread.UncaughtExceptionHandler
{
	private static final long serialVersionUID = 1L;
	private String code;
	private int type;
	private String request;

	private AppException(int type, Exception excp) {
		super(excp);

		this.type = type;
	}

	public static AppException fromException(Exception e) {
		int type = 5;
		return new AppException(type, e);
	}

	@Override
	public void uncaughtException(Thread thread, Throwable throwable) {
		
	}

	
}
