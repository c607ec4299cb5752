/*
 * Handles the positive button of the OK/Cancel box: it sets the shared WDBooleen to true, which
 * showYesNoDialog returns once the box is closed.
 */
package fr.pcsoft.wdjava.framework.dialog;

import android.content.DialogInterface;

import fr.pcsoft.wdjava.framework.WDBooleen;

/**
 * Evénement de confirmation demande.<br>
 * <br>
 */
class ConfirmClickListener implements DialogInterface.OnClickListener {
	/** instance propriété.*/
	 final AndroidMessageBox owner;
	 final WDBooleen result;
	/**
	 * constructeur classe.
	 */
	ConfirmClickListener(AndroidMessageBox _owner, WDBooleen _result) {
		this.owner = _owner;
		this.result = _result;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		// Must come before dismiss, since a box closed any other way keeps the initial false.
		this.result.setValeur(true);
		dialog.dismiss();
	}

}
