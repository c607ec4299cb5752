package fr.pcsoft.wdjava.framework.contact;

import fr.pcsoft.wdjava.framework.projet.WDAbstractProjet;

/**
 * Releases ContactManager's contact cursor when the project closes, by calling
 * ContactManager.releaseCursor.
 */
final class ProjectCloseListener implements WDAbstractProjet.IEcouteurFermetureProjet
{

  @Override
  public void onFermetureProjet()
  {
    ContactManager.releaseCursor();
  }
}
