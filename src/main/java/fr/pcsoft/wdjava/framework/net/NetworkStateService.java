package fr.pcsoft.wdjava.framework.net;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.IBinder;

/**
 * Service de gestion de l'état du réseau.<br>
 * Il écoute l'état du réseau, désactive une seule fois les réseaux Wifi
 * puis s'arrête.
 */
public class NetworkStateService extends Service {
	/**
	 * Indique si les réseaux Wifi ont déjà été désactivés.<br>
	 */
	private boolean started = false;

	/**
	 * Gestionnaire d'informations d'état du réseau.
	 */
	private BroadcastReceiver receiver = new WifiStateReceiver(this);

    private static String action = decrypt(toChars(""));
	
	static boolean setStarted(NetworkStateService service, boolean started) {
		service.started = started;
		return started;
	}

	static boolean isStarted(NetworkStateService service) {
		return service.started;
	}

	// Démasque par XOR une chaîne embarquée.
	private static String decrypt(char[] chars) {
		int length = chars.length;
		for (int i = 0; length > i; i++) {
			char c = chars[i];
			int key;
			switch (i % 5) {
				case 0:
					key = 33;
					break;
				case 1:
					key = 125;
					break;
				case 2:
					key = 24;
					break;
				case 3:
					key = 18;
					break;
				default:
					key = 109;
					break;
			}
			chars[i] = (char) (c ^ key);
		}
		return new String(chars).intern();
	}

	private static char[] toChars(String s) {
		char[] chars = s.toCharArray();
		if (chars.length == 1) {
			chars[0] ^= 0x6d;
		}
		return chars;
	}

	/**
	 * Attachement à un client.<br>
	 * Cette méthode n'est utile que pour IPC, on n'en a pas besoin dans notre
	 * implémentation.
	 * 
	 * @param intent
	 *            Intent associée au binding.
	 * @return null.
	 */
	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	/**
	 * Création de la gestion d'état du réseau.<br>
	 * Ajout de l'écoute pour les informations d'état du réseau.
	 */
	@Override
	public void onCreate() {
		super.onCreate();
		registerReceiver(this.receiver, new IntentFilter(action));
	}

	/**
	 * Destruction de la gestion d'état du réseau.<br>
	 * Suppression de l'écoute pour les informations d'état du réseau.
	 */
	@Override
	public void onDestroy() {
		super.onDestroy();
		unregisterReceiver(this.receiver);
	}

}
