/*
 * Raised when a barcode read fails, with a message and an optional detail.
 */
package fr.pcsoft.wdjava.framework.media;

import fr.pcsoft.wdjava.framework.exception.FrameworkException;

/**
 * Erreur de la lecture d'un code-barres.
 */
public class ScanException extends FrameworkException
{
	public ScanException(String message)
	{
		super(message);
	}

	public ScanException(String message, String detail)
	{
		super(message, detail);
	}
}
