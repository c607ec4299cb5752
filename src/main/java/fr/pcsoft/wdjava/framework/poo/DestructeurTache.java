/*
 * Runs a class instance's destructor as a task, turning the temporisation switch off for the call
 * and restoring its previous value afterwards.
 */
package fr.pcsoft.wdjava.framework.poo;

import fr.pcsoft.wdjava.framework.ihm.cache.DelayUtils;

class DestructeurTache implements Runnable
{
	final WDClasse classe;

	DestructeurTache(WDClasse classe)
	{
		this.classe = classe;
	}
	@Override
	public void run()
	{
		this.classe.initExecDestructeurClasse();
		// The previous value is saved so that the finally block can put it back even if the
		// destructor throws.
		boolean protectionTimerValue = DelayUtils.ms_bTemporisationActive;
		try
		{
			// On désactive la temporisation
			DelayUtils.ms_bTemporisationActive = false;
			this.classe.destructeur();
		}
		finally
		{
			// On réactive la temporisation
			DelayUtils.ms_bTemporisationActive = protectionTimerValue;
			this.classe.finExecDestructeurClasse();
		}
	}
}
