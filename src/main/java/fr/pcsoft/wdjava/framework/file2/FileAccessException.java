/*
 * Framework exception that signals a file access failure and carries only a message.
 */
package fr.pcsoft.wdjava.framework.file2;

import fr.pcsoft.wdjava.framework.exception.FrameworkException;

public class FileAccessException extends FrameworkException
{
	public FileAccessException(String erreur)
	{
		super(erreur);
	}
}
