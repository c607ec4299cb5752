/*
 * Base checked exception with an optional detail. All three detail getters return an empty string
 * instead of null.
 */
package fr.pcsoft.wdjava.framework.exception;

public abstract class FrameworkException extends Exception {
	/**
	 * Static and shared by every caller. ExceptionRaiser reads it to choose how buildErrorText and
	 * handleThrowable behave.
	 */
	public static boolean debugMode = false;
	private String			detail	= null;

	public FrameworkException(String str) {
		super(str);
	}

	public FrameworkException(String str, String detail) {
		super(str);
		this.detail = detail;
	}
	
	public String getDetail() {
	   return detail != null ? detail : "";	
	}

	public String getDetails() {
	   return getDetail();
	}

	public String getErrorDetails() {
	   return getDetail();
	}
}
