/*
 * Calls SocketManager.shutdown to close the registered connections when the project signals that
 * it is closing.
 */
package fr.pcsoft.wdjava.network;

import fr.pcsoft.wdjava.framework.projet.WDAbstractProjet;

final class ShutdownListener implements WDAbstractProjet.IEcouteurFermetureProjet {
	@Override
	public void onFermetureProjet() {
		SocketManager.shutdown();
	}
}
