/*
 * Provides static runtime functions for message boxes, confirmation and input dialogs, focus
 * control, enumeration of a window's fields and menu items, occurrence counts and mouse position.
 * Each function that does its own work, except donneCouleur, opens a call context with
 * ContextStore.callFunction and an entry of the chaines table, then closes it in a finally block
 * with finExecFoncWL, so the context is released even when the body throws or returns early.
 * Controls are looked up through WDObjetFinder or WDIndirection.get2. Dialogs go through the
 * AbstractMessageBox singleton. The shorter overloads only fill in defaults and delegate to the
 * full form.
 */
package fr.pcsoft.wdjava.api.WDOBJ;

import fr.pcsoft.wdjava.api.WDJava.WDAPIJava;
import fr.pcsoft.wdjava.framework.WDBooleen;
import fr.pcsoft.wdjava.framework.WDChaine;
import fr.pcsoft.wdjava.framework.WDEntier;
import fr.pcsoft.wdjava.framework.WDObjet;
import fr.pcsoft.wdjava.framework.dialog.AbstractMessageBox;
import fr.pcsoft.wdjava.framework.exception.WDException;
import fr.pcsoft.wdjava.framework.exception.FocusRestoreError;
import fr.pcsoft.wdjava.framework.exception.ExceptionRaiser;
import fr.pcsoft.wdjava.framework.ihm.WDAbstractFenetre;
import fr.pcsoft.wdjava.framework.ihm.WDFenetre;
import fr.pcsoft.wdjava.framework.ihm.WDGroupe;
import fr.pcsoft.wdjava.framework.ihm.WDOnglet;
import fr.pcsoft.wdjava.framework.ihm.cache.ColorUtils;
import fr.pcsoft.wdjava.framework.ihm.cache.ChildCache;
import fr.pcsoft.wdjava.framework.ihm.cache.MenuItemCache;
import fr.pcsoft.wdjava.framework.ihm.cache.DelayUtils;
import fr.pcsoft.wdjava.framework.ihm.cache.ObjectNameIterator;
import fr.pcsoft.wdjava.framework.ihm.action.WDActionPredefinie;
import fr.pcsoft.wdjava.framework.ihm.ObjetAPCode;
import fr.pcsoft.wdjava.framework.ihm.WDChamp;
import fr.pcsoft.wdjava.framework.ihm.ChampParent;
import fr.pcsoft.wdjava.framework.ihm.menu.WDOptionMenu;
import fr.pcsoft.wdjava.framework.ihm.menu.MenuOwner;
import fr.pcsoft.wdjava.framework.indirection.WDIndirection;
import fr.pcsoft.wdjava.framework.indirection.WDObjetFinder;
import fr.pcsoft.wdjava.framework.projet.WDContexte;
import fr.pcsoft.wdjava.framework.projet.WDProjet;
import fr.pcsoft.wdjava.framework.ressource.message.WDMSG;
import fr.pcsoft.wdjava.framework.state.ContextStore;
import fr.pcsoft.wdjava.holiday.TextUtils2;

/**
 * Has no instance state; the only shared state is the static chaines table, which is filled during
 * class initialization and so is ready before any of these methods runs.
 */
public class WDAPIDivers_Commun {

   public static void
   avertissement( final String msg )
   {
      // Passes an empty array rather than null, so the full form always receives a parameter
      // array.
      avertissement(msg, new String[0]);
   }

   public static void
   avertissement( final String msg, final String[] parametres )
   {
      // The context opened here must be closed exactly once, which the finally block below does.
      final WDContexte local_context = ContextStore.callFunction(
            chaines[12]);
      try {
         // Uses the same message-box entry as erreur and confirmer; only the leading kind code
         // differs (4 here, 1 in erreur, 3 in confirmer).
         AbstractMessageBox.getInstance().showMessage(4, msg, parametres, 0);
      } finally {
         local_context.finExecFoncWL();
      }
   }

   /**
    * Indique le champ avec le focus
    */
   public static WDChaine
   champEnCours()
   {
      final WDContexte local_context = ContextStore.callFunction(
            chaines[11]);
      try {
         WDChaine retour = null;
         // The focused object comes from the project singleton, not from the current call context,
         // so it can belong to a window other than the current one.
         final ObjetAPCode objetFocus = WDProjet.getInstance().getChampFocus();
         // With no focus anywhere, the result is an empty string rather than null.
         if (objetFocus == null) {
            retour = new WDChaine( "" ); 
         } else {
            WDAbstractFenetre fenetreEnCours = local_context.getFenetreEnCours();
            // The bare name is returned when there is no current window, when the focused object
            // is itself a window, or when it belongs to the current window; otherwise the name is
            // prefixed with its parent window's name so it can be told apart.
            if (fenetreEnCours == null || objetFocus.isFenetre() || fenetreEnCours.equals(objetFocus.getFenetreMere()) == true){
               retour = new WDChaine( objetFocus.getNom());
            } else {
               retour = new WDChaine( objetFocus.getFenetreMere()._getNom() + "" + objetFocus._getNom());
            }
         }
         return retour;
      } finally {
         local_context.finExecFoncWL();
      }
   }

   public static WDBooleen
   champExiste(final String nomChamp)
   {
      final WDContexte local_context = ContextStore.callFunction(
            chaines[10]);
      try {
         // A failed lookup yields null, which maps to false below.
         final WDObjet objet = WDIndirection.get2(nomChamp, 4);
         // A found column counts as not existing, so only non-column objects give true.
         return objet==null?new WDBooleen(false):new WDBooleen(!objet.isColonne());
      } finally {
         local_context.finExecFoncWL();
      }
   }

   public static WDChaine
   champPrecedent()
   {
      WDChaine retour = null;
      final WDContexte local_context = ContextStore.callFunction(
            chaines[28]);
      try {
         final WDAbstractFenetre fenetreEnCours = local_context.getFenetreEnCours();
         String champPrecedent;
         // The assignment inside the condition runs only when a current window exists; a missing
         // window and a window with no previous field both produce an empty string.
         if (fenetreEnCours == null || (champPrecedent = fenetreEnCours.getChampPrecedent()) == null ) {
            retour = new WDChaine( "" ); 
         } else {
            // Returning from inside try still runs the finally block before the value reaches the
            // caller.
            return new WDChaine( champPrecedent );
         }
      } finally {
         local_context.finExecFoncWL();
      }
      return retour;
   }

   public static WDChaine
   champPremier()
   {
      return champPremier(null);
   }

   /**
    * Retourne le nom du premier champ navigable de la fenêtre indiquée, ou de
    * la fenêtre en cours si aucune fenêtre n'est indiquée.
    */
   public static WDChaine
   champPremier(final WDObjet objet)
   {
      final WDContexte local_context = ContextStore.callFunction(
            chaines[2]);
      try {
         WDAbstractFenetre fenetre = null;
         // An explicit argument is resolved to its window through verifChampFenetre; without one,
         // the context's current window is used.
         if (objet != null) {
            fenetre = WDObjetFinder.getInstance().verifChampFenetre(objet, true, true);
         } else {
            fenetre = local_context.getFenetreEnCours();
         }
         if (fenetre == null) {
            return new WDChaine( "" );
         }
         // Index 0 of the window's navigable fields is the first; the result is cast to WDChamp
         // and may be null.
         final WDChamp premier = (WDChamp) fenetre.getChampNavigable(0);
         // Returns an empty WDChaine when the window has no navigable field.
         return premier==null?new WDChaine():premier.getNom();
      } finally {
         local_context.finExecFoncWL();
      }
   }

   public static WDEntier
   confirmer(final WDObjet objet, final String[] textes)
   {
      final WDContexte local_context = ContextStore.callFunction(
            chaines[20]);
      try {
         // With a numeric first argument, that number is the default button and textes[0] is the
         // message, so textes must hold at least one element. For example objet 2 and textes
         // {"Save?", "a"} shows "Save?" with parameters {"a"} and default 2.
         if ( objet.isNumerique() ) {
            final String valeur = textes[0];
            String[] taches = null;
            // With a single text the parameter array stays null.
            if (textes.length > 1) {
               taches = new String[textes.length-1];
               System.arraycopy(textes, 1, taches, 0, taches.length);
            }
            return new WDEntier(AbstractMessageBox.getInstance().showMessage(3, valeur, taches,
                  objet.getInt()));
         } else {
            // Otherwise the first argument is the message, all of textes are its parameters, and
            // the default is 1.
            return new WDEntier(AbstractMessageBox.getInstance().showMessage(3, objet.getString(), textes,
                  1));
         }
      } finally {
         local_context.finExecFoncWL();
      }
   }

   public static WDEntier
   confirmer(final String message)
   {
      // Goes through the numeric branch with default 1 and no parameters.
      return confirmer(new WDEntier(1), new String[] { message });
   }

   public static WDEntier
   dialogue(final String valeur, final String[] intitule, final int[] code, final int defaut, final int escape, final int icone)
   {
      // Fills in an empty window name and no parameters.
      return dialogue(valeur, intitule, code, defaut, escape, icone, "", null);
   }

   public static WDEntier
   dialogue(final String valeur, final String[] intitule, final int[] code, final int defaut, final int escape,
         final int icone, final String fenetre)
   {
      return dialogue(valeur, intitule, code, defaut, escape, icone, fenetre, null);
   }

   public static WDEntier
   dialogue(final String valeur, final String[] intitule, final int[] code, final int defaut,
         final int escape, final int icone, final String fenetre, final String[] parametre)
   {
      final WDContexte local_context = ContextStore.callFunction(
            chaines[16]);
      try {
         String texte = valeur;
         // The message is formatted only when parameters are given; with null or zero-length
         // parameters the raw text is shown.
         if (parametre != null && parametre.length > 0) {
            texte = TextUtils2.format(valeur, parametre);
         }
         // Passes null as the focus control, which is the only difference from saisie.
         return new WDEntier(AbstractMessageBox.getInstance().showCustomDialog(texte, null,
               intitule, code, defaut, escape, icone, fenetre));
      } finally {
         local_context.finExecFoncWL();
      }
   }

   public static final WDEntier
   donneCouleur()
   {
      // Uses palette index 0.
      return donneCouleur(0);
   }

   public static final WDEntier
   donneCouleur( final int indice )
   {
      // Opens no call context: the palette colour at the index is converted to the native colour
      // form and returned.
      return new WDEntier(ColorUtils.toNativeColor(ColorUtils.paletteColor(indice)));
   }

   public static void
   donneFocus()
   {
      // A null argument makes the full form use the context's current object.
      donneFocus(null);
   }

   /**
    * @param champ Champ ou colonne sur lequel doit se trouver le focus
    */
   public static void
   donneFocus( final WDObjet champ )
   {
      final WDContexte local_context = ContextStore.callFunction(
            chaines[0]);
      try {
         // With no argument, the current object of the call context receives the focus.
         ObjetAPCode curObj = WDObjetFinder.verifFenetreOuNoeud(champ == null ? local_context.getObjetEnCours() : champ);
         try {
            curObj.prendreFocus();
            // Pauses for a default delay after the focus change, before control returns.
            DelayUtils.sleepDefault();
         } catch ( WDException ex ) {
            // A focus failure becomes a runtime error whose text is the chaines[1] message
            // followed by the cause's message.
            ExceptionRaiser.throwError(WDMSG.getFormattedMessage(chaines[1]) + "\n" + ex.getMessage() );
         }
      } finally {
         local_context.finExecFoncWL();
      }
   }

   public static WDEntier
   donneIdentifiant()
   {
      final WDContexte local_context = ContextStore.callFunction(
            chaines[23]);
      try {
         // Asks the project for a new identifier on each call.
         return new WDEntier( WDProjet.getInstance().getNouvelIdentifiant() );
      } finally {
         local_context.finExecFoncWL();
      }
   }

   public static void
   ecranPremier(final WDObjet champ)
   {
      final WDContexte local_context = ContextStore.callFunction(
            chaines[15]);
      try {
         // Unlike donneFocus, there is no fallback to the current object, so a control must be
         // given.
         final ObjetAPCode curObj = WDObjetFinder.verifFenetreOuNoeud(champ);
         try {
            curObj.prendreFocus();
         } catch ( WDException ex ) {
            // Reports the failure through signalerErreur instead of throwing a runtime error as
            // donneFocus does.
            WDAPIJava.signalerErreur(WDMSG.getFormattedMessage(chaines[1]) + "\n" + ex.getMessage() );
         }
      } finally {
         local_context.finExecFoncWL();
      }
   }

   public static WDChaine
   enumereChamp(final WDObjet objet, final int indice)
   {
      // Option value 0 is passed to the child cache.
      return enumereChamp( objet, indice, 0 );
   }

   public static WDChaine
   enumereChamp(final WDObjet objet, final int indice, final int options)
   {
      final WDContexte local_context = ContextStore.callFunction(
            chaines[25]);
      try {
         final ObjetAPCode parent = WDObjetFinder.verifFenetreOuNoeud(objet);
         // The children list comes from a cache keyed by parent and options, and indices are
         // applied to that list.
         final ChildCache ercmh = ChildCache.getInstance(parent, options);
         final int size = ercmh.size();
         // The index just past the end is an end marker that returns an empty string: with 3
         // children, index 4 gives "" without error.
         if (indice == (size + 1)) {
            return new WDChaine( "" );
         }
         try {
            // If getChild throws IndexOutOfBoundsException for any other out-of-range index, it
            // becomes an error that names the index and the child count.
            final WDChamp obj = ercmh.getChild(indice);
            if (obj != null) {
               return obj.getNom();
            }
         } catch (IndexOutOfBoundsException e) {
            ExceptionRaiser.throwError(WDMSG.formatMessage(chaines[17], "", indice + "") + "\n"
                  + WDMSG.formatMessage(chaines[18], "", String.valueOf(size)) );
         }// fin catch
         // A null child also yields an empty string.
         return new WDChaine( "" );
      } finally {
         local_context.finExecFoncWL();
      }
   }

   public static WDChaine
   enumereElement()
   {
      final WDContexte local_context = ContextStore.callFunction(
            chaines[4]);
      try {
         // Takes the next name from ObjectNameIterator; the one-argument overload calls
         // startIteration instead, and both share that class's static state.
         return new WDChaine(ObjectNameIterator.nextName());
      } finally {
         local_context.finExecFoncWL();
      }
   }

   public static WDChaine
   enumereElement(final int nature)
   {
      final WDContexte local_context = ContextStore.callFunction(
            chaines[4]);
      try {
         // Starts an iteration for the given nature and returns its first result.
         return new WDChaine(ObjectNameIterator.startIteration(nature));
      } finally {
         local_context.finExecFoncWL();
      }
   }

   public static WDChaine
   enumereMenu(final WDObjet objet, final int indice)
   {
      final WDContexte local_context = ContextStore.callFunction(
            chaines[19]);
      try {
         final ObjetAPCode gObj = WDObjetFinder.verifFenetreOuNoeud(objet);
         MenuOwner menuProprio = null;
         // A window is enumerated through its main menu and any other MenuOwner through itself;
         // any other object leaves menuProprio null and yields an empty string.
         if (gObj.isFenetre()) {
            final WDFenetre fenetre = (WDFenetre) gObj;
            menuProprio = fenetre.getMenuPrincipal();
         } else if (gObj instanceof MenuOwner ) {
            menuProprio = (MenuOwner) gObj;
         }
         if (menuProprio != null) {
            final MenuItemCache arcmh = MenuItemCache.getInstance(menuProprio);
            final int size = arcmh.size();
            // Same end-marker rule as enumereChamp: the index one past the item count returns "".
            if (indice == (size + 1)) {
               return new WDChaine( "" );
            }
            try {
               final WDOptionMenu obj = arcmh.getItem(indice);
               if (obj != null) {
                  return obj.getNom();
               }
            } catch (IndexOutOfBoundsException e) {
               // An out-of-range index thrown by getItem is reported with the index and the item
               // count, using the same two messages as enumereChamp.
               ExceptionRaiser.throwError(WDMSG.formatMessage(chaines[17], "", indice + "") + "\n"
                     + WDMSG.formatMessage(chaines[18], "", String.valueOf(size)) );
            }// fin catch
         }
         return new WDChaine( "" );
      } finally {
         local_context.finExecFoncWL();
      }
   }

   public static void
   erreur(final String msg)
   {
      // Passes an empty array so the full form never sees null parameters.
      erreur(msg, new String[0]);
   }

   public static void
   erreur(final String msg, final String[] parametres)
   {
      final WDContexte local_context = ContextStore.callFunction(
            chaines[27]);
      try {
         AbstractMessageBox.getInstance().showMessage(1, msg, parametres, 0);
      } finally {
         local_context.finExecFoncWL();
      }
   }

   public static void
   executeActionPredefinie(final int action)
   {
      // A null field array is forwarded unchanged to the predefined action.
      executeActionPredefinie(action, null);
   }

   public static void
   executeActionPredefinie(final int action, final WDObjet[] champs)
   {
      final WDContexte local_context = ContextStore.callFunction(
            chaines[7]);
      try {
         // All the work is delegated, and the context is closed whatever the action does.
         WDActionPredefinie.executeActionPredefinie(action, champs);
      } finally {
         local_context.finExecFoncWL();
      }
   }

   /**
    * Retourne le nombre d'occurrences du groupe indiqué (1 pour un autre
    * objet, 0 si l'objet n'est pas trouvé)
    */
   public static WDEntier
   occurrence(final WDObjet objet)
   {
      final WDContexte local_context = ContextStore.callFunction(
            chaines[5]);
      try {
         // An empty name means the current object: its string form becomes the path.
         String chemin = objet.getString();
         if (chemin.equals("")) {
            final WDObjet curCtrl = local_context.getObjetEnCours();
            // With no current object the path stays empty and is still looked up.
            if (curCtrl != null) {
               chemin = curCtrl.getString();
            }
         }
         WDObjet found = WDIndirection.get2(chemin, 4);
         if (found != null) {
            // A group returns its own occurrence count, any other found object counts as 1, and a
            // failed lookup returns 0.
            if (found.isGroupe()) {
               return ((WDGroupe) found).getOccurrence();
            } else {
               return new WDEntier(1);
            }
         } else {
            return new WDEntier(0);
         }
      } finally {
         local_context.finExecFoncWL();
      }
   }

   public static WDChaine
   ongletDuChamp(final WDObjet champ)
   {
      final WDContexte local_context = ContextStore.callFunction(
            chaines[24]);
      try {
         final ObjetAPCode obj = WDObjetFinder.verifFenetreOuNoeud(champ);
         ChampParent pere = obj.getPere();
         // Walks up the parent chain and stops at the nearest tab: for a field inside a group
         // inside a tab, the group is skipped and the tab's name is returned.
         while (pere != null) {
            if (pere instanceof WDOnglet) {
               return ((WDOnglet) pere).getNom();
            }
            // Each parent that is not a tab is cast to ObjetAPCode to continue the climb.
            pere = ((ObjetAPCode) pere).getPere();
         }
         // No tab among the ancestors gives an empty WDChaine.
         return new WDChaine();
      } finally {
         local_context.finExecFoncWL();
      }
   }

   public static WDChaine
   parentObjet(final WDObjet cible)
   {
      final WDContexte local_context = ContextStore.callFunction(
            chaines[21]);
      try {
         final WDObjet objet = WDObjetFinder.verifFenetreOuNoeud(cible);
         // For a column the result is its parent's name; for a field it is its parent window's
         // name; anything else, or a field with no window, gives "".
         if (objet.isColonne()) {
            final ObjetAPCode parent = (ObjetAPCode) ((ObjetAPCode)objet).getPere();
            return parent.getNom();
         } else if (objet.isChamp()) {
            final WDAbstractFenetre fenetre = ((WDChamp) objet).getFenetreMere();
            if (fenetre != null) {
               return new WDChaine( fenetre._getNom() );
            }
         }
         return new WDChaine( "" );
      } finally {
         local_context.finExecFoncWL();
      }
   }

   public static void
   repriseSaisie()
   {
      repriseSaisie(null);
   }

   /**
    * Reprendre la saisie dans un champ.
    * @param champ Champ ou colonne dont on souhaite reprendre la saisie
    */
   public static void
   repriseSaisie(final WDObjet champ)
   {
      final WDContexte local_context = ContextStore.callFunction(
            chaines[13]);
      try {
         final ObjetAPCode field = WDObjetFinder.verifFenetreOuNoeud(champ == null ? local_context.getObjetEnCours() : champ);
         // Only fields and columns are accepted; any other object raises an error that names the
         // object and its type.
         if ((field.isChamp() ||  field.isColonne())== false) {
            ExceptionRaiser.throwError(WDMSG.getFormattedMessage(chaines[1]) + "\n"
                  + WDMSG.formatMessage(chaines[14], field._getNom(), field.getNomType()) );
         }
         // Always ends by throwing FocusRestoreError with the field, so the method never returns
         // normally; the finally block still closes the context.
         throw new FocusRestoreError(field);
      } finally {
         local_context.finExecFoncWL();
      }
   }

   /**
    * Affiche ou masque le sablier de la fenêtre en cours
    * @param afficher <i>VRAI</i> pour afficher le sablier, <i>FAUX</i> pour le masquer
    */
   public static void
   sablier(final boolean afficher)
   {
      final WDContexte local_context = ContextStore.callFunction(
            chaines[6]);
      try {
         final WDAbstractFenetre fenetreEnCours = local_context.getFenetreEnCours();
         // With no current window the call does nothing.
         if (fenetreEnCours != null) {
            if (afficher == true) {
               fenetreEnCours.afficherSablier();
            } else {
               fenetreEnCours.masquerSablier();
            }
         }
      } finally {
         local_context.finExecFoncWL();
      }
   }

   public static WDEntier
   saisie(final String valeur, final WDObjet ctrlFocus)
   {
      // Builds two buttons from message-table labels chaines[8] and chaines[9] with codes 1 and 0,
      // default 0, escape 1 and icon 1.
      return saisie(valeur, new String[] { WDMSG.getExtMessage(chaines[8]), WDMSG.getExtMessage(chaines[9]) }, new int[] { 1, 0 },
            0, 1, 1, "", ctrlFocus, null);
   }

   public static WDEntier
   saisie(final String valeur, final WDObjet ctrlFocus, final String[] parametre)
   {
      // Same defaults as the two-argument form, plus format parameters for the message.
      return saisie(valeur, new String[] { WDMSG.getExtMessage(chaines[8]), WDMSG.getExtMessage(chaines[9]) }, new int[] { 1, 0 },
            0, 1, 1, "", ctrlFocus, parametre);
   }

   public static WDEntier
   saisie(final String valeur, final String[] intitule, final int[] code, final int defaut, final int escape,
         final int icone, final WDObjet ctrlFocus)
   {
      // Fills in an empty window name and no parameters.
      return saisie(valeur, intitule, code, defaut, escape, icone, "", ctrlFocus, null);
   }

   public static WDEntier
   saisie(final String valeur, final String[] intitule, final int[] code, final int defaut, final int escape,
         final int icone, final String fenetre, final WDObjet ctrlFocus)
   {
      return saisie(valeur, intitule, code, defaut, escape, icone, fenetre, ctrlFocus, null);
   }

   public static WDEntier
   saisie(final String valeur, final String[] intitule, final int[] code, final int defaut,
         final int escape, final int icone, final String fenetre, final WDObjet ctrlFocus,
         final String[] parametre)
   {
      final WDContexte local_context = ContextStore.callFunction(
            chaines[26]);
      try {
         String texte = valeur;
         // Parameters are applied only when present, as in dialogue.
         if (parametre != null && parametre.length > 0) {
            texte = TextUtils2.format(valeur, parametre);
         }
         // Unlike dialogue, the focus control is passed through to the dialog.
         return new WDEntier(AbstractMessageBox.getInstance().showCustomDialog(texte, ctrlFocus,
               intitule, code, defaut, escape, icone, fenetre));
      } finally {
         local_context.finExecFoncWL();
      }
   }

   public static WDEntier
   sourisPosX()
   {
      final WDContexte local_context = ContextStore.callFunction(
            chaines[3]);
      try {
         final ObjetAPCode objet = local_context.getObjetEnCours();
         // Returns -1 when there is no current object.
         return new WDEntier(objet != null?objet.getSourisPosX() : -1);
      } finally {
         local_context.finExecFoncWL();
      }
   }

   public static WDEntier
   sourisPosY()
   {
      final WDContexte local_context = ContextStore.callFunction(
            chaines[22]);
      try {
         final ObjetAPCode objet = local_context.getObjetEnCours();
         // Same rule as sourisPosX: -1 without a current object.
         return new WDEntier(objet != null?objet.getSourisPosY() : -1);
      } finally {
         local_context.finExecFoncWL();
      }
   }


   // chaînes utilisées par les fonctions, décodées au chargement de la classe
   private static String[] chaines = { decodeChars(toCharArray("")),
         decodeChars(toCharArray("")), decodeChars(toCharArray("")),
         decodeChars(toCharArray("")), decodeChars(toCharArray("")),
         decodeChars(toCharArray("")), decodeChars(toCharArray("")),
         decodeChars(toCharArray("")), decodeChars(toCharArray("")),
         decodeChars(toCharArray("")), decodeChars(toCharArray("")),
         decodeChars(toCharArray("")), decodeChars(toCharArray("")),
         decodeChars(toCharArray("")),
         decodeChars(toCharArray("")),
         decodeChars(toCharArray("")), decodeChars(toCharArray("")),
         decodeChars(toCharArray("")), decodeChars(toCharArray("")),
         decodeChars(toCharArray("")), decodeChars(toCharArray("")),
         decodeChars(toCharArray("")), decodeChars(toCharArray("")),
         decodeChars(toCharArray("")),
         decodeChars(toCharArray("")), decodeChars(toCharArray("")),
         decodeChars(toCharArray("")), decodeChars(toCharArray("")),
         decodeChars(toCharArray("")) };

   /**
    * XORs each character in place with a key picked by its position modulo 5, cycling 'x', 'K',
    * '2', '@', 4; for example position 7 uses '2'. Because XOR undoes itself, applying the same
    * keys again restores the input.
    */
   private static String decodeChars(char[] chars) {
      int max = chars.length;
      for (int cpt=0;cpt<max;++cpt) {
         char c = chars[cpt];
         char salt = 0;
         switch(cpt%5) {
            case 0: salt = 'x'; break;
            case 1: salt = 'K'; break;
            case 2: salt = '2'; break;
            case 3: salt = '@'; break;
            default: salt = 4; break;
         }
         // The array is changed in place; toCharArray hands over a fresh copy, so the literal
         // itself is untouched.
         chars[cpt] = (char) (c ^ salt);
      }  // fin du for
      // Interning lets equal decoded strings share one instance.
      return new String(chars).intern();
   }
   /**
    * Turns a literal into a new char array, adjusting one-character literals before decoding.
    */
   private static char[] toCharArray(String s) {
      char[] chars = s.toCharArray();
      // A single character is XORed with 4 here and then with 'x' in decodeChars, so it receives
      // both keys.
      if (chars.length == 1) {
         chars[0] = (char) (chars[0] ^ 4);        
      }
      return chars;
   }
}
