/*
 * Releases the SoundPlayer's MediaPlayer, through the package-level releasePlayer helper, when the
 * project reports that it is closing.
 */
package fr.pcsoft.wdjava.framework.media;

import fr.pcsoft.wdjava.framework.projet.WDAbstractProjet;

class ProjectCloseListener2 implements WDAbstractProjet.IEcouteurFermetureProjet {
   final SoundPlayer player;

   ProjectCloseListener2(SoundPlayer soundPlayer) {
      this.player = soundPlayer;
   }

   @Override
   public void onFermetureProjet() {
      SoundPlayer.releasePlayer(this.player);
   }
}
