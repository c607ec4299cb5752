/*
 * Registered when the helper class loads; on project close it cancels all notifications and
 * unregisters the click receiver.
 */
package fr.pcsoft.wdjava.framework.notification;

import fr.pcsoft.wdjava.framework.projet.WDAbstractProjet;

/* package */final class ProjectCloseListener implements WDAbstractProjet.IEcouteurFermetureProjet {

	@Override
	public void onFermetureProjet() {
		NotificationManagerHelper.onClose();
	}
}
