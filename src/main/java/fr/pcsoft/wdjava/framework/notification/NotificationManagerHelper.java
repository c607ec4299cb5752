package fr.pcsoft.wdjava.framework.notification;

import java.util.HashMap;
import java.util.Map;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.IntentFilter;
import android.os.Handler;

import fr.pcsoft.wdjava.ErrorReporter;
import fr.pcsoft.wdjava.framework.ihm.activite.ActivityHolder;
import fr.pcsoft.wdjava.framework.ihm.cache.ColorUtils;
import fr.pcsoft.wdjava.framework.projet.WDProjet;
import fr.pcsoft.wdjava.framework.ressource.message.WDMSG;

public class NotificationManagerHelper {
	/**
	 * Identifiant de la notification associée à l'affichage de la LED.
	 */
	private static final int							LED_NOTIFICATION_ID		= -5182;
	/* package */static final int						MODE_SHOW				= 1;

	static final int									MODE_ALARM				= 2;

	static final String									actionPrefix			= decrypt(stringToChars(""));

	static final String									ledKey					= decrypt(stringToChars(""));

	static final String									channelName				= decrypt(stringToChars(""));

	private static String[]								strings					= {
			decrypt(stringToChars("")),
			decrypt(stringToChars("")),
			decrypt(stringToChars("")),
			decrypt(stringToChars(""))
	};

	/**
	 * Récepteur des clics sur les notifications affichées.
	 */
	private static BroadcastReceiver					receiver				= null;

	/**
	 * Procédures associées aux notifications affichées, par identifiant de notification.
	 */
	/* package */static final Map<Integer, String>		actionsAffichees		= new HashMap<Integer, String>();

	public static boolean								sticky = false;

	static {
		// Libère les notifications à la fermeture du projet
		WDProjet.getInstance().ajouterEcouteurFermeture(new ProjectCloseListener());
	}

	private static final NotificationManager getNotificationManager() throws NotificationException {
		Activity activity = ActivityHolder.getActivity();
		NotificationManager notificationManager = (NotificationManager) activity.getSystemService(strings[2]);
		if (notificationManager == null) {
			throw new NotificationException(WDMSG.getFormattedMessage(strings[3]));
		}
		return notificationManager;
	}

	/**
	 * Allume la LED du téléphone avec la couleur demandée.
	 * 
	 * @param couleur
	 *            int Couleur à utiliser
	 * @param temps
	 *            int Durée de l'allumage de la LED en ms
	 * @param clignote
	 *            boolean Si vrai, la LED clignotera pendant le temps demandé.
	 */
	public final static void flashLed(int couleur, final int temps, boolean clignote) {
		try {
			NotificationManager notifMgr = getNotificationManager();
			notifMgr.cancel(LED_NOTIFICATION_ID);
			Notification tmp = new Notification();
			tmp.ledARGB = ColorUtils.toSwappedArgbInt(couleur);
			if (clignote) {
				tmp.ledOnMS = 300;
				tmp.ledOffMS = 300;
				if (sticky) {
					tmp.ledOnMS = 300;
					tmp.ledOffMS = 0;
				}
			} else {
				tmp.ledOnMS = 300;
				tmp.ledOffMS = 0;
			}
			tmp.flags = Notification.FLAG_SHOW_LIGHTS;
			notifMgr.notify(LED_NOTIFICATION_ID, tmp);
			if (temps > 0) {
				Handler handler = new Handler();
				handler.postDelayed(new CancelLedRunnable(), temps);
			}
		} catch (NotificationException e) {
			ErrorReporter.logError(strings[1], e);
		}
	}

	/**
	 * Affiche la notification associée au paramètre reçu.
	 * 
	 * @param notification
	 *            WDNotification
	 * @throws NotificationException
	 */
	public final static void show(WDNotification notification) throws NotificationException {
		if (notification.getId() != -1) {
			// update
			update(notification);
			if (!sticky) {
				return;
			}
		}
		NotificationManager notifMgr = getNotificationManager();

		String action = notification.buildIntentAction();
		actionsAffichees.put(notification.getId(), notification.getActionClicValue());

		ensureReceiver();
		// Ajout de l'action à l'objet de type BroadcastReceiver
		ActivityHolder.getActivity().getApplicationContext()
				.registerReceiver(receiver, new IntentFilter(action));

		notifMgr.notify(notification.getId(), notification.getNotification());

	}

	/**
	 * Supprime toutes les notifications, détruit le BroadcastReceiver.
	 */
	/* package */static void onClose() {
		cancelAllAndUnregister();
	}

	/* package */static NotificationManager getManager() throws NotificationException {
		return getNotificationManager();
	}

	private final static void cancelAllAndUnregister() {
		try {
			NotificationManager notifMgr = getNotificationManager();
			notifMgr.cancelAll();
		} catch (NotificationException e) {
			// on ne fait rien !
		}
		actionsAffichees.clear();
		// détruit l'objet BroadcastReceiver
		if (receiver != null) {
			ActivityHolder.getActivity().getApplicationContext()
					.unregisterReceiver(receiver);
			receiver = null;
		}
	}

	/**
	 * Relance la notification associée au paramètre reçu.<br>
	 * <br>
	 * Cette notification doit avoir déjà été affichée.
	 * 
	 * @param notification
	 *            WDNotification
	 * @throws NotificationException
	 */
	public final static void update(WDNotification notification) throws NotificationException {
		if (notification.getId() == -1) {
			throw new NotificationException(WDMSG.getFormattedMessage(strings[0]));
		}
		NotificationManager notifMgr = getNotificationManager();
		notification.buildIntentAction();
		actionsAffichees.put(notification.getId(), notification.getActionClicValue());
		notifMgr.notify(notification.getId(), notification.getNotification());
	}

	private final static void ensureReceiver() {
		if (receiver == null) {
			receiver = new WDNotificationReceiver();
		}
	}

	/**
	 * Supprime la notification associée au paramètre reçu.
	 * 
	 * @param notification
	 *            WDNotification
	 * @throws NotificationException
	 */
	public final static void cancel(WDNotification notification) throws NotificationException {
		if (notification.getId() == -1) {
			throw new NotificationException(WDMSG.getFormattedMessage(strings[0]));
		}
		NotificationManager notifMgr = getNotificationManager();
		notifMgr.cancel(notification.getId());
		actionsAffichees.remove(notification.getId());
	}

	/**
	 * Eteint la LED du téléphone.
	 */
	public final static void cancelLed() {
		try {
			NotificationManager notifMgr = getNotificationManager();
			notifMgr.cancel(LED_NOTIFICATION_ID);
		} catch (NotificationException e) {
			ErrorReporter.logError(strings[1], e);
		}
	}

	// XOR decoding with a key repeating every 5 characters
	private static String decrypt(char ch[]) {
		for (int i = 0, length = ch.length; length > i; i++) {
			int key;
			switch (i % 5) {
				case 0:
					key = 80;
					break;
				case 1:
					key = 58;
					break;
				case 2:
					key = 121;
					break;
				case 3:
					key = 19;
					break;
				default:
					key = 89;
					break;
			}
			ch[i] = (char) (ch[i] ^ key);
		}
		return new String(ch).intern();
	}

	private static char[] stringToChars(String str) {
		char[] ch = str.toCharArray();
		if (ch.length == 1) {
			ch[0] ^= 0x59;
		}
		return ch;
	}

}
