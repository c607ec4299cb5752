package fr.pcsoft.wdjava.framework.ihm.cache;

import fr.pcsoft.wdandroid.email.MessageLoop;
import fr.pcsoft.wdjava.framework.thread.ExecutionThread;

/**
 * Utils pour gérer certaines temporisations.
 */
public class DelayUtils {
	/**
	 * Indique si la temporisation est active : il est possible de la désactiver
	 * via du code Java (cas des tests unitaires)
	 */
	public static boolean ms_bTemporisationActive = true;

	/**
	 * Applique la temporisation par défaut (-1)
	 */
	public static final void sleepDefault() {
		sleepMillis(-1);
	}

	/**
	 * Temporise pendant la durée donnée (multipliée par 10).
	 */
	public static final void sleepMillis(int _iDelay) {
		final int tick = ColorUtils.tick;
		if (ms_bTemporisationActive && _iDelay != 0) {
			// La valeur -1 correspond au délai par défaut de 1
			if (_iDelay == -1) {
				_iDelay = 1;
				if (tick != 0) {
					_iDelay = Math.abs(_iDelay * 10);
				}
			} else {
				_iDelay = Math.abs(_iDelay * 10);
			}

			if (Thread.currentThread() instanceof ExecutionThread) {
				try {
					Thread.sleep(_iDelay);
					return;
				} catch (InterruptedException e) {
					if (tick == 0) {
						return;
					}
				}
			}
			MessageLoop.runLoop(_iDelay, MessageLoop.nextMessageId());
		}
	}

}
