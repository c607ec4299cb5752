/*
 * Refreshes the owner's zone like AdapterRefresher does, but first sets the owner's notifyEnabled
 * flag to true. For a WDZoneRepetee, the ZRModel's inner adapter is notified, and the model itself
 * only when AbstractZoneRepeteeBinding.sFlag is set. Other zones have only their model notified.
 */
package fr.pcsoft.wdjava.framework.ihm.binding.fichier.scroller;

import android.widget.ArrayAdapter;

import fr.pcsoft.wdjava.framework.ihm.WDZoneRepetee;
import fr.pcsoft.wdjava.framework.ihm.zr.ZRModel;

class FlaggedAdapterRefresher implements Runnable {

   final ScrollerFichierAccesDirect owner;


   /*--------------------------------------------------------------------------------------*/
   FlaggedAdapterRefresher(ScrollerFichierAccesDirect owner) {
      this.owner = owner;
   }

   /*--------------------------------------------------------------------------------------*/
   @SuppressWarnings("unchecked")
   @Override
   public void run() {
      // Set before any notification, so it is enabled even when the method returns early.
      this.owner.notifyEnabled = true;
      if (this.owner.zone instanceof WDZoneRepetee) {
         ((ArrayAdapter<Object>)((ZRModel)
                   this.owner.zone.getModeleDonnees()).getAdapter()).notifyDataSetChanged();
         if (!AbstractZoneRepeteeBinding.sFlag) {
            return;
         }
      }
      ((ArrayAdapter<Object>)this.owner.zone.getModeleDonnees()).notifyDataSetChanged();
   }

}
