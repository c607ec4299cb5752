/*
 * Framework exception for file errors; its error code stays zero because nothing here assigns it.
 */
package fr.pcsoft.wdjava.framework.file2;

import fr.pcsoft.wdjava.framework.exception.FrameworkException;

public class FileException extends FrameworkException
{
	private int code = 0;

	public FileException(String erreur)
	{
		super(erreur);
	}

	public int getErrorCode()
	{
		return code;
	}
}
