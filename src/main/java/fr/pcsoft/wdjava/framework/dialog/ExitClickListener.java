package fr.pcsoft.wdjava.framework.dialog;

import android.content.DialogInterface;

import fr.pcsoft.wdjava.framework.projet.WDProjet;

/**
 * Evénement de validation qui ferme la boite et termine l'application.<br>
 * <br>
 */
class ExitClickListener implements DialogInterface.OnClickListener {
	/** instance propriété.*/
	final AndroidMessageBox owner;

	/**
	 * constructeur classe.
	 */
	ExitClickListener(AndroidMessageBox _owner) {
		this.owner = _owner;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		WDProjet.getInstance().terminerApplication();
	}

}
