package fr.pcsoft.wdjava.framework.exception;

/**
 * Erreur levée par un traitement différé (timer, callback) et signalée à l'utilisateur par son appelant.
 */
public class ReportableException extends WDException {

	public ReportableException(String message) {
		super(message);
	}

	/**
	 * The caller invokes this to show the error through afficher().
	 */
	public void report() {
		afficher();
	}
}
