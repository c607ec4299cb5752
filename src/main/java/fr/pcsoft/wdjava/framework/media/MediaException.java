package fr.pcsoft.wdjava.framework.media;

import fr.pcsoft.wdjava.framework.exception.FrameworkException;

/**
 * Erreur de la caméra ou de l'enregistrement audio/vidéo.
 */
public class MediaException extends FrameworkException
{
	public MediaException(String message)
	{
		super(message);
	}

	/**
	 * The detail adds information alongside the message.
	 */
	public MediaException(String message, String detail)
	{
		super(message, detail);
	}
}
