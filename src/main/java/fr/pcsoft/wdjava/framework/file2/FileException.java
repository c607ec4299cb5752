package fr.pcsoft.wdjava.framework.file2;

import fr.pcsoft.wdjava.framework.exception.FrameworkException;

public class FileException extends FrameworkException
{
	public FileException(String erreur)
	{
		super(erreur);
	}
}
