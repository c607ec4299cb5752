/*
 * Project-close callback that releases the shared SMS state through SmsState.
 */
package fr.pcsoft.wdjava.framework.sms;

import fr.pcsoft.wdjava.framework.projet.WDAbstractProjet;

final class ProjectCloseListener implements WDAbstractProjet.IEcouteurFermetureProjet
{
	@Override
	public void onFermetureProjet()
	{
		SmsState.release();
	}
}
