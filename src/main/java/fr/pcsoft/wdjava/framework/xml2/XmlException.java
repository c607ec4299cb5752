/*
 * Framework exception for XML errors, built from a message and, optionally, a part name handed to
 * the parent.
 */
package fr.pcsoft.wdjava.framework.xml2;

import fr.pcsoft.wdjava.framework.exception.FrameworkException;

public class XmlException extends FrameworkException {
	public static int count = 0;

	public XmlException(String message) {
		super(message);
	}

	public XmlException(String message, String partName) {
		super(message, partName);
	}

}
