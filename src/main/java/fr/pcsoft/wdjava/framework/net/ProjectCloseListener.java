/*
 * Forwards the project-close notification from WDAbstractProjet to WifiHelper.onProjectClosed,
 * which releases the wifi receivers and the callback.
 */
package fr.pcsoft.wdjava.framework.net;

import fr.pcsoft.wdjava.framework.projet.WDAbstractProjet;

/*
 * Listener de fermeture du projet
 */
final class ProjectCloseListener implements WDAbstractProjet.IEcouteurFermetureProjet {
    @Override
    public final void onFermetureProjet() {
        WifiHelper.onProjectClosed();
    }
}
