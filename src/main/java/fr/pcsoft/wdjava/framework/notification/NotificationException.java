/*
 * Framework exception raised when the notification service is unavailable or a notification has no
 * id yet; getCode always returns 0.
 */
package fr.pcsoft.wdjava.framework.notification;

import fr.pcsoft.wdjava.framework.exception.FrameworkException;

public class NotificationException extends FrameworkException {
	private int code = 0;

	public NotificationException(String message) {
		super(message);
	}

	public NotificationException(String details, String fix) {
		super(details, fix);
	}

	public int getCode() {
		return code;
	}
}
