package fr.pcsoft.wdjava.framework.exception;

/**
 * Délai d'attente d'une tâche bloquante dépassé.
 */
public class TimeoutException extends FrameworkException {

	/**
	 * Only a message is kept; there is no detail constructor.
	 */
	public TimeoutException(String message) {
		super(message);
	}
}
