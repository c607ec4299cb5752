package fr.pcsoft.wdjava.framework.exception;

/**
 * Erreur de lecture du contenu d'un fichier.
 */
public class FileReadException extends FrameworkException {

	/**
	 * Only a message is kept; there is no detail constructor.
	 */
	public FileReadException(String message) {
		super(message);
	}
}
