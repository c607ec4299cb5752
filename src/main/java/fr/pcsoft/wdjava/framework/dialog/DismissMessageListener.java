package fr.pcsoft.wdjava.framework.dialog;

import android.content.DialogInterface;
import android.os.Message;

import fr.pcsoft.wdandroid.email.MessageLoop;

/**
 * Message de service de fermeture.<br>
 * <br>
 */
public class DismissMessageListener implements DialogInterface.OnDismissListener {
	/** instance propriété.*/
	final AndroidMessageBox owner;
	final boolean attente;
	final int[] ids;

	/**
	 * constructeur classe.
	 */
	DismissMessageListener(AndroidMessageBox _owner, boolean _attente, int[] _ids) {
		this.owner = _owner;
		this.attente = _attente;
		this.ids = _ids;
	}

	/**
	 * constructeur pour une boucle de messages qui attend l'id ids[0].
	 */
	public DismissMessageListener(int[] _ids) {
		this(null, true, _ids);
	}

	@Override
	public void onDismiss(DialogInterface dialog) {
		if (attente) {
			// débloque la boucle qui attend ce message id
			Message.obtain(MessageLoop.getHandler(), ids[0]).sendToTarget();
		}
	}

}
