/*
 * Handles notification click broadcasts. It reads the parcelled WDNotification from the intent and
 * checks that it is still recorded in NotificationManagerHelper.actionsAffichees. It then runs the
 * named click procedure, with the notification as first argument, and cancels the notification
 * unless the procedure returns something other than true. Unknown modes are logged.
 */
package fr.pcsoft.wdjava.framework.notification;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import fr.pcsoft.wdjava.ErrorReporter;
import fr.pcsoft.wdjava.framework.WDObjet;
import fr.pcsoft.wdjava.framework.exception.ExceptionRaiser;
import fr.pcsoft.wdjava.framework.indirection.WDCallback;
import fr.pcsoft.wdjava.framework.ressource.message.WDMSG;

/* package */final class WDNotificationReceiver extends BroadcastReceiver {

	/**
	 * Decoded once at class load: entries 0 and 4 are the intent extra keys for the notification
	 * and the mode, 2 is the message format for an unknown procedure, and 1 and 3 are log texts.
	 */
	private static String[] strings = {
			decrypt(stringToChars("")),
			decrypt(stringToChars("")),
			decrypt(stringToChars("")),
			decrypt(stringToChars("")),
			decrypt(stringToChars(""))};

	@Override
	public void onReceive(Context context, Intent intent) {
		// Read once so that every branch below uses the same value.
		boolean obfusqueActif = NotificationManagerHelper.sticky;
		WDNotification notification = intent.getParcelableExtra(strings[0]);
		// A notification whose id is no longer recorded, or whose procedure changed, is treated as
		// absent.
		if (notification != null && !isNotificationAffichee(notification)) {
			notification = null;
		}
		if (notification != null) {
			// A missing mode extra reads as 0, matches neither mode and reaches the default
			// branch.
			switch (intent.getIntExtra(strings[4], 0)) {
				// When sticky is false, alarm-mode intents stop here without running anything;
				// otherwise they fall through to the show handling.
				case NotificationManagerHelper.MODE_ALARM:
					if (!obfusqueActif) {
						break;
					}
				case NotificationManagerHelper.MODE_SHOW:
					// Exécution de la procédure (si elle a été définie...)
					String actionNbr = notification.getActionClicValue();
					// Stays true when no procedure is named, so the notification is still removed.
					boolean supprimerNotification = true;
					if (!actionNbr.equals("")) {
						WDCallback callback = WDCallback.chercherProcedure(actionNbr, -1);
						if (callback == null) {
							// Cette procédure n'existe pas (l'appel prévu
							// a donc échoué !)
							ExceptionRaiser.throwError(WDMSG.formatMessage(strings[2], actionNbr));
						}
						// Sized to the procedure's parameter count; only the first slot gets the
						// notification and any others stay null.
						WDObjet[] params = new WDObjet[callback.getNbParametre()];
						if (callback.getNbParametre() >= 1) {
							params[0] = notification;
						}
						try {
							Object retour = callback.executerProcedureCallback(params, true);
							// && binds before ||, so a null return deletes, a WDObjet deletes only
							// if its boolean is true, and any other return keeps the notification
							// shown.
							supprimerNotification = retour == null || retour instanceof WDObjet
									&& ((WDObjet) retour).getBoolean();
						} catch (Exception e) {
							ExceptionRaiser.throwError(e.getMessage());
						}
					}
					if (supprimerNotification) {
						try {
							// Cancelling and dropping the map entry makes later intents for this
							// id fail the isNotificationAffichee check.
							NotificationManagerHelper.getManager().cancel(notification.getId());
							NotificationManagerHelper.actionsAffichees.remove(notification.getId());
						} catch (NotificationException e) {
							ExceptionRaiser.throwError(e.getMessage());
							if (obfusqueActif) {
								ErrorReporter.logError(strings[3] + intent.getIntExtra(strings[4], 0) + "");
							}
						}
					}
					break;
				default:
					ErrorReporter.logError(strings[3] + intent.getIntExtra(strings[4], 0) + "");
					break;
			}
			// When sticky is false, the log below is reached only when the notification was null
			// or stale.
			if (!obfusqueActif) {
				return;
			}
		}
		ErrorReporter.logError(strings[1]);
	}

	private static boolean isNotificationAffichee(WDNotification notification) {
		String action = NotificationManagerHelper.actionsAffichees.get(notification.getId());
		// A missing id gives null and rejects the intent; an id whose stored procedure differs
		// from the parcelled one is also rejected.
		return action != null && action.equals(notification.getActionClicValue());
	}

	// XOR decoding with a key repeating every 5 characters
	private static String decrypt(char ch[]) {
		for (int i = 0, length = ch.length; length > i; i++) {
			int key;
			switch (i % 5) {
				case 0:
					key = 18;
					break;
				case 1:
					key = 43;
					break;
				case 2:
					key = 44;
					break;
				case 3:
					key = 79;
					break;
				default:
					key = 55;
					break;
			}
			// Rewrites the array in place; for example, index 6 uses the key for 6 % 5 = 1, which
			// is 43.
			ch[i] = (char) (ch[i] ^ key);
		}
		return new String(ch).intern();
	}

	private static char[] stringToChars(String str) {
		char[] ch = str.toCharArray();
		// Single-character strings get an extra XOR with 0x37 before decrypt applies its own key.
		if (ch.length == 1) {
			ch[0] ^= 0x37;
		}
		return ch;
	}
}
