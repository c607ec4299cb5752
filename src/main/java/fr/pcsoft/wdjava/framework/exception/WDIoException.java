package fr.pcsoft.wdjava.framework.exception;

import java.io.IOException;

/**
 * IOException whose constructors discard their arguments.
 */
public class WDIoException extends IOException {

	public WDIoException() {

	}

	public WDIoException(String message) {

	}

	public WDIoException(String message, Throwable cause) {

	}

}
