package fr.pcsoft.wdjava.framework.dialog;

import android.content.DialogInterface;

/**
 * Evénement de fermeture de la boite de message.<br>
 * <br>
 */
class CloseClickListener implements DialogInterface.OnClickListener {
	/** instance propriété.*/
	final AndroidMessageBox owner;

	/**
	 * constructeur classe.
	 */
	CloseClickListener(AndroidMessageBox _owner) {
		this.owner = _owner;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
}
