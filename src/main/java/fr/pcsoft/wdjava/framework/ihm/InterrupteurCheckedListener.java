package fr.pcsoft.wdjava.framework.ihm;

import android.widget.CompoundButton;

/**
 * Une case de l'interrupteur est cochée ou décochée par l'utilisateur : le code de modification de
 * l'interrupteur s'exécute.
 */
class InterrupteurCheckedListener implements CompoundButton.OnCheckedChangeListener
{
	final WDInterrupteur interrupteur;

	InterrupteurCheckedListener(WDInterrupteur interrupteur)
	{
		this.interrupteur = interrupteur;
	}

	@Override
	public void onCheckedChanged(CompoundButton bouton, boolean coche)
	{
		// Changes made while interrupteur.updating is set, or while ecouteurModification is false,
		// run no code.
		if (!interrupteur.updating && interrupteur.ecouteurModification)
			interrupteur.appelPCode(17);
	}
}
