/*
 * Exception that carries a numeric error code from the archive cache; the code stays 0 when it is
 * built with the two-string constructor.
 */
package fr.pcsoft.wdjava.framework.archive;

import fr.pcsoft.wdjava.framework.exception.FrameworkException;

public class CacheException extends FrameworkException {
	public static boolean suppressErrors = false;

	private int code = 0;

	public CacheException(String message, int errCode) {
		super(message);
		code = errCode;
	}

	public CacheException(String message, String other) {
		super(message, other);
	}

	public int getCode() {
		return code;
	}
}
