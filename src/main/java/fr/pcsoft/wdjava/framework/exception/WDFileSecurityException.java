package fr.pcsoft.wdjava.framework.exception;

/**
 * Chemin de fichier refusé (sortie du répertoire autorisé).
 */
public class WDFileSecurityException extends FrameworkException {

	/**
	 * Only a message is kept; there is no detail constructor.
	 */
	public WDFileSecurityException(String message) {
		super(message);
	}
}
