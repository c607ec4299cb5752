package fr.pcsoft.wdjava.api.WDOBJ;

import fr.pcsoft.wdjava.framework.WDEntier;
import fr.pcsoft.wdjava.framework.WDObjet;
import fr.pcsoft.wdjava.framework.dialog.AbstractMessageBox;
import fr.pcsoft.wdjava.framework.ihm.WDAbstractFenetre;
import fr.pcsoft.wdjava.framework.ihm.WDFenetre;
import fr.pcsoft.wdjava.framework.indirection.WDObjetFinder;
import fr.pcsoft.wdjava.framework.projet.WDAppelContexte;

/**
 * Fonctions de gestion des fenêtres : ouverture, fermeture, titre et boîtes de message simples.
 */
public class WDAPIFenetre_Commun {

   /**
    * Ouvre une fenêtre fille ; le code de l'appelant continue sans attendre sa fermeture.
    * @param fenetre fenêtre ou nom de fenêtre
    */
   public static void
   ouvreFille(final WDObjet fenetre)
   {
      // An empty parameter array is passed rather than null.
      ouvreFille(fenetre, new WDObjet[0]);
   }

   /**
    * @param parametres paramètres reçus par la déclaration des globales de la fenêtre
    */
   public static void
   ouvreFille(final WDObjet fenetre, final WDObjet[] parametres)
   {
      // le mode d'ouverture (1 : fille) est sans effet sous Android
      WDObjetFinder.getInstance().verifChampFenetre(fenetre, true, false).ouvre(1, parametres);
   }

   /**
    * Ferme la fenêtre en cours.
    */
   public static void
   ferme()
   {
      final WDAbstractFenetre fenetre = WDAppelContexte.getContexte().getFenetreEnCours();
      // With no current window, nothing happens and no error is raised.
      if (fenetre != null) {
         fenetre.ferme(false, false, null);
      }
   }

   /**
    * Remet à zéro les champs de la fenêtre en cours.
    */
   public static void
   raz()
   {
      final WDAbstractFenetre fenetre = WDAppelContexte.getContexte().getFenetreEnCours();
      // As in ferme, a missing current window is silently ignored.
      if (fenetre != null) {
         fenetre.raz(false);
      }
   }

   /**
    * Titre de la prochaine boîte de message ou du prochain sablier.
    */
   public static void
   titreSuivant(final String titre)
   {
      // Only the next message box or hourglass uses this title.
      WDFenetre.setTitreSuivant(titre);
   }

   public static void
   info(final String message)
   {
      AbstractMessageBox.getInstance().showMessage(AbstractMessageBox.DIALOG_INFO, message, null, 0);
   }

   /**
    * @return 1 pour oui, 0 pour non
    */
   public static WDEntier
   ouiNon(final String question)
   {
      // The dialog's result is returned unchanged, so its 1/0 convention comes from showMessage.
      return new WDEntier(AbstractMessageBox.getInstance().showMessage(AbstractMessageBox.DIALOG_OUI_NON, question, null, 0));
   }
}
