package fr.pcsoft.wdjava.framework.dialog;

import android.content.DialogInterface;

import fr.pcsoft.wdjava.framework.WDEntier;

/**
 * Evénement de validation sur le premier bouton.<br>
 * <br>
 */class OkClickListener implements DialogInterface.OnClickListener {
	/** instance propriété.*/
	 final AndroidMessageBox owner;
	 final WDEntier result;

	/**
	 * constructeur classe.
	 */
	OkClickListener(AndroidMessageBox _owner, WDEntier _result) {
		this.owner = _owner;
		this.result = _result;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		this.result.setValeur(1);
		dialog.dismiss();
	}

}
