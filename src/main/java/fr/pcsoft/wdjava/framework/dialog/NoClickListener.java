package fr.pcsoft.wdjava.framework.dialog;

import android.content.DialogInterface;

import fr.pcsoft.wdjava.framework.WDEntier;

/**
 * Evénement click sur le bouton négatif (retourne 0).<br>
 * <br>
 */
class NoClickListener implements DialogInterface.OnClickListener {
	/** instance propriété.*/
	 final AndroidMessageBox owner;
	 final WDEntier result;
	/**
	 * constructeur classe.
	 */
	NoClickListener(AndroidMessageBox _owner, WDEntier _result) {
		this.owner = _owner;
		this.result = _result;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		this.result.setValeur(0);
		dialog.dismiss();
	}

}
