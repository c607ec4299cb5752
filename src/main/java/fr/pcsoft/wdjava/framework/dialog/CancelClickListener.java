/*
 * Handles the negative button of the three-button box: it writes 0 into the integer shared with
 * showThreeButtonDialog, then closes the box so the waiting loop resumes and the caller reads 0.
 */
package fr.pcsoft.wdjava.framework.dialog;

import android.content.DialogInterface;

import fr.pcsoft.wdjava.framework.WDEntier;

/**
 * Evénement clic bouton annulation.<br>
 * <br>
 */class CancelClickListener implements DialogInterface.OnClickListener {
	/** instance propriété.*/
	 final AndroidMessageBox owner;
	 final WDEntier result;

	/**
	 * constructeur classe.
	 */
	CancelClickListener(AndroidMessageBox _owner, WDEntier _result) {
		this.owner = _owner;
		this.result = _result;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		// Set before dismiss, because closing the box releases the wait that reads this value
		// right after.
		this.result.setValeur(0);
		dialog.dismiss();
	}

}
