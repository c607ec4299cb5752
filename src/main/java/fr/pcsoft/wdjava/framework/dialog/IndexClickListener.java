package fr.pcsoft.wdjava.framework.dialog;

import android.content.DialogInterface;

import fr.pcsoft.wdjava.framework.WDEntier;

/**
 * Evénement de fermeture de la boite de message avec retour de
 * la valeur associée au bouton pressé.<br>
 * <br>
 */
class IndexClickListener implements DialogInterface.OnClickListener {
	/** instance propriété.*/
	final AndroidMessageBox owner;
	final WDEntier result;
	final int valeur;

	/**
	 * constructeur classe.
	 */
	IndexClickListener(AndroidMessageBox _owner, WDEntier _result, int _valeur) {
		this.owner = _owner;
		this.result = _result;
		this.valeur = _valeur;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		this.result.setValeur(valeur);
		dialog.dismiss();
	}

}
