package fr.pcsoft.wdjava.api.WDOBJ;

import fr.pcsoft.wdjava.framework.WDObjet;
import fr.pcsoft.wdjava.framework.ihm.WDZoneRepetee;
import fr.pcsoft.wdjava.framework.indirection.WDObjetFinder;

/**
 * Fonctions des zones répétées.
 */
public class WDAPIZoneRepetee {

   /**
    * Réaffiche la zone répétée à partir de sa première ligne affichée ; une zone liée à un fichier
    * relit ses enregistrements.
    * @param zoneRepetee zone répétée ou nom de zone répétée
    */
   public static void
   zoneRepeteeAffiche(final WDObjet zoneRepetee)
   {
      final WDZoneRepetee zone = WDObjetFinder.getInstance().verifZoneRepetee(zoneRepetee);
      // A zone that is not found leaves nothing to redisplay.
      if (zone != null) {
         // The zone is redrawn from its current position, so the first line shown does not jump
         // back to the top.
         zone.listeAffiche(zone.getPosition());
      }
   }
}
