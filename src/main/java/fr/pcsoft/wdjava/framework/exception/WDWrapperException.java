/*
 * WDException subtype built from a message. ExceptionRaiser.showTitledError throws its message
 * again under a title line.
 */
package fr.pcsoft.wdjava.framework.exception;

import java.io.Serializable;

public class WDWrapperException extends WDException
      implements Serializable {

	public WDWrapperException(String mess) {
		super(mess);
	}

}
