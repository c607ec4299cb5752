/*
 * Exception type for numeric formatting errors, carrying only a message.
 */
package fr.pcsoft.wdjava.framework.math;

import fr.pcsoft.wdjava.framework.exception.FrameworkException;

public class FormatException extends FrameworkException
{
	public FormatException(String message)
	{
		super(message);
	}
}
