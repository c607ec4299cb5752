/*
 * Shuts down the SessionManager whenever the project signals that it is closing.
 */
package fr.pcsoft.wdjava.framework.file2;

import fr.pcsoft.wdjava.framework.projet.WDAbstractProjet;

final class ProjectCloseListener implements WDAbstractProjet.IEcouteurFermetureProjet {

  @Override
  public void onFermetureProjet() {
    SessionManager.shutdown();
  }
}
