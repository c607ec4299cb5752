/*
 * Turns off the LED when run, after the delay that flashLed posts.
 */
package fr.pcsoft.wdjava.framework.notification;

/* package */final class CancelLedRunnable implements Runnable {
	@Override
	public void run() {
		NotificationManagerHelper.cancelLed();
	}
}
