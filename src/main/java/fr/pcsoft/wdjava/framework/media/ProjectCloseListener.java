package fr.pcsoft.wdjava.framework.media;

import fr.pcsoft.wdjava.framework.projet.WDAbstractProjet;

/**
 * Listener appelé lors de la fermeture du projet courant.
 */
final class ProjectCloseListener implements WDAbstractProjet.IEcouteurFermetureProjet {
   @Override
   public void onFermetureProjet() {
      VideoCapture.onProjectClosed();
   }
}
