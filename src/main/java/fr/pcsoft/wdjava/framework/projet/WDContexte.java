/*
 * Tracks the state of running p-code as a call stack of ActionContext entries. The initPCode*
 * methods push entries at index 0 and finPCode pops them, so index 0 is always the innermost call.
 * Lookups walk that stack from a given level toward the callers to find the nearest AP object, and
 * from it the current window, source or parent; the static accessors reach the current instance
 * through WDAppelContexte.getContexte(). A second stack holds iterations in progress. The class
 * also records the WL function being run and non-fatal error state, routes non-fatal errors to
 * handlers stored on stack entries, and lets a stop request from another thread take effect when a
 * blocking function ends.
 */
package fr.pcsoft.wdjava.framework.projet;

import fr.pcsoft.wdjava.api.WDJava.WDAPIJava;
import fr.pcsoft.wdjava.framework.IWDAction;
import fr.pcsoft.wdjava.framework.WDObjet;
import fr.pcsoft.wdjava.framework.exception.WDErreurNonFatale;
import fr.pcsoft.wdjava.framework.ihm.WDAbstractFenetre;
import fr.pcsoft.wdjava.framework.ihm.ObjetAPCode;
import fr.pcsoft.wdjava.framework.poo.WDPOOUtils;
import fr.pcsoft.wdjava.framework.pourtout.IWDParcours;
import fr.pcsoft.wdjava.framework.ressource.message.WDMSG;
import fr.pcsoft.wdjava.framework.state.Releasable;
import fr.pcsoft.wdjava.framework.thread.ExecutionThread;

import java.util.Iterator;
import java.util.LinkedList;

/**
 * Implements Releasable so its owner can reset every stacked context and free both stacks through
 * release().
 */
public class WDContexte implements Releasable {
   // Clés de messages chiffrées, déchiffrées au chargement de la classe
   private static String[] messages = {
         decoder(encoder("")), // 0-0
         decoder(encoder("")), // 0-1
         decoder(encoder("")), // 0-2
         decoder(encoder("")), // 0-3
         decoder(encoder("")), // 0-4
         decoder(encoder("")), // 0-5
         decoder(encoder("")), // 0-6
         decoder(encoder("")), // 0-7
         decoder(encoder("")), // 0-8
         decoder(encoder("")), // 0-9
         decoder(encoder("")), // 1-0
         decoder(encoder("")), // 1-1
         decoder(encoder("")), // 1-2
         decoder(encoder("")), // 1-3
         decoder(encoder("")), // 1-4
         decoder(encoder("")), // 1-5
         decoder(encoder("")), // 1-6
         decoder(encoder("")), // 1-7
         decoder(encoder("")), // 1-8
         decoder(encoder("")), // 1-9
         decoder(encoder("")), // 2-0
         decoder(encoder("")), // 2-1
         decoder(encoder("")), // 2-2
         decoder(encoder("")), // 2-3
         decoder(encoder("")), // 2-4
         decoder(encoder("")), // 2-5
         decoder(encoder("")), // 2-6
         decoder(encoder("")), // 2-7
         decoder(encoder("")), // 2-8
         decoder(encoder("")), // 2-9
         decoder(encoder("")), // 3-0
         decoder(encoder("")), // 3-1
         decoder(encoder("")), // 3-2
         decoder(encoder("")), // 3-3
         decoder(encoder("")), // 3-4
         decoder(encoder("")), // 3-5
         decoder(encoder("")), // 3-6
         decoder(encoder("")), // 3-7
         decoder(encoder("")), // 3-8
         decoder(encoder("")), // 3-9
         decoder(encoder("")), // 4-0
         decoder(encoder("")), // 4-1
         decoder(encoder("")), // 4-2
         decoder(encoder("")), // 4-3
         decoder(encoder("")), // 4-4
         decoder(encoder("")), // 4-5
         decoder(encoder("")), // 4-6
         decoder(encoder("")), // 4-7
         decoder(encoder("")), // 4-8
         decoder(encoder("")), // 4-9
         decoder(encoder("")), // 5-0
         decoder(encoder("")) // 5-1
   };

   /**
    * Case labels for the key selection in decoder, matched against index % 5.
    */
   private static final int INDEX_ZERO = 0;
   private static final int INDEX_ONE = 1;
   private static final int INDEX_TWO = 2;
   private static final int INDEX_THREE = 3;
   private static final int INDEX_FOUR = 4;
   private static final int INDEX_FIVE = 5;
   private static final int INDEX_SIX = 6;
   
   /**
    * Raw list of ActionContext (or ActionValueContext) entries; pushes use addFirst, so get(0) is
    * the innermost call and higher indexes move toward the outermost caller.
    */
   private LinkedList       pCodeStack     = new LinkedList();

   /**
    * Created on the first empileParcours call, so every reader checks for null as well as for
    * emptiness.
    */
   private LinkedList       parcoursStack  = null;

   // Variables d'état des threads
   private volatile boolean stopPending    = false;

   /**
    * Written by demanderArretThread, possibly from another thread, and read by
    * arreterThreadSiDemande; stopPending above is set by notifExecFoncWL when a blocking function
    * starts and cleared once that function ends. Both are volatile so each thread sees the other's
    * writes.
    */
   private volatile boolean stopRequested  = false;

   /**
    * Identifier of the WL function currently running; the empty string means none, which is what
    * getNomFonctionWLEnCours tests before asking WDMSG for a name.
    */
   private String           idFonctionWL   = "";

   /**
    * Set from notifExecFoncWL and reset by finExecFoncWL, so it is true only between those two
    * calls.
    */
   private boolean          fonctionHF     = false;

   // Récupération : dernière erreur non fatale survenue
   private WDErreurNonFatale derniereErreur = null;

   /**
    * Set by notifErreurNonFatale; cleared at the start of every notifExecFoncWL and on request by
    * isErreurDetectee(true).
    */
   private boolean          erreurDetectee = false;

   /**
    * Fonction retournant l'objet AP correspondant au contexte passé en paramètre. Si ce contexte n'a pas d'objet, on parcourt les
    * contextes suivants de la pile jusqu'à en trouver un.
    * 
    * @param contexteAppel Contexte d'appel dont il faut rechercher l'objet AP correspondant.
    * @param indicePile Indice de la pile d'appel du contexte à examiner.
    * @return Objet AP correspondant au contexte passé en paramètre de la fonction, null si aucun n'est trouvé.
    */
   private ObjetAPCode trouverObjetDepuis(final ActionContext contexteAppel,
                                            final int indicePile) {
      // The entry's own window is tried first, and the loop starts one level below indicePile
      // because that entry has already been checked; indicePile must be the entry's own position
      // in the stack. For example, with stack [A(null), B(null), C(w)] and indicePile 0, B and
      // then C are checked and w is returned; if no entry down to the outermost has a window, null
      // is returned.
      ObjetAPCode result = contexteAppel.fenetre;

      // Si on n'a pas d'objet AP comme contexte on remonte jusqu'à trouver un
      // contexte avec un objet AP non nul
      if (result == null) {
         final int taillePile = this.pCodeStack.size();
         int idx = indicePile + 1;
         while ((result == null) && (idx < taillePile)) {
            result = ((ActionContext) this.pCodeStack.get(idx)).fenetre;
            idx++;
         }
      }

      return result;
   }

   /**
    * Retourne le nom explicite du P-Code pour un contexte donné
    * 
    * @param contexte Contexte du p-code dont il faut déterminer le nom
    * @param objetAP Objet associé au p-code (null pour le projet)
    * @return Message explicite du p-code.
    */
   private String getMessagePCode(final ActionContext contexte, final ObjetAPCode objetAP) {
      // Stays empty when the action type matches no case of the switch below.
      String message = "";

      final String nomProjet;
      // Most message types are formatted with this name: the full name of the AP object when there
      // is one, otherwise the project name.
      if (objetAP != null) {
         nomProjet = objetAP.getNomComplet().getString();
      } else {
         nomProjet = WDProjet.getInstance().getNom();
      }

      // Types 9 et 10 : procédures globale et locale ; 1119 à 1121 : méthode, constructeur et destructeur de classe
      switch (contexte.actionType) {
         case 2 :
            message = WDMSG.formater(messages[11], nomProjet);
            break;
         case 3 :
            message = WDMSG.formater(messages[25], nomProjet);
            break;
         case 5 :
         case 13 :
            message = WDMSG.formater(messages[21], nomProjet);
            break;
         case 9 :
            message = WDMSG.formater(messages[7], WDPOOUtils.getNomMethodeSansPrefixe(contexte.nom));
            break;
         case 10 :
            message = WDMSG.formater(messages[33], WDPOOUtils.getNomMethodeSansPrefixe(contexte.nom));
            break;
         case 11 :
            message = WDMSG.formater(messages[18], nomProjet);
            break;
         case 12 :
            message = WDMSG.formater(messages[36], nomProjet);
            break;
         case 14 :
            message = WDMSG.formater(messages[0], nomProjet);
            break;
         case 15 :
            message = WDMSG.formater(messages[6], nomProjet);
            break;
         case 16 :
            message = WDMSG.formater(messages[27], nomProjet);
            break;
         case 17 :
            message = WDMSG.formater(messages[17], nomProjet);
            break;
         case 18 :
            message = WDMSG.formater(messages[28], nomProjet);
            break;
         case 19 :
            message = WDMSG.formater(messages[44], nomProjet);
            break;
         case 20 :
            message = WDMSG.formater(messages[40], nomProjet);
            break;
         case 21 :
            message = WDMSG.formater(messages[45], nomProjet);
            break;
         case 26 :
            message = WDMSG.formater(messages[48], nomProjet);
            break;
         case 27 :
            message = WDMSG.formater(messages[16], nomProjet);
            break;
         case 30 :
            message = WDMSG.formater(messages[41], nomProjet);
            break;
         case 31 :
            message = WDMSG.formater(messages[3], nomProjet);
            break;
         case 32 :
            message = WDMSG.formater(messages[47], nomProjet);
            break;
         case 33 :
            message = WDMSG.formater(messages[26], nomProjet);
            break;
         case 35 :
            message = WDMSG.formater(messages[35], nomProjet);
            break;
         case 36 :
            message = WDMSG.formater(messages[10], nomProjet);
            break;
         case 116 :
            message = WDMSG.formater(messages[23], nomProjet);
            break;
         case 117 :
            message = WDMSG.formater(messages[39], nomProjet);
            break;
         case 118 :
            message = WDMSG.formater(messages[30], nomProjet);
            break;
         case 120 :
            message = WDMSG.formater(messages[24], nomProjet);
            break;
         case 124 :
            message = WDMSG.formater(messages[8], nomProjet);
            break;
         case 1101 :
            message = WDMSG.formater(messages[9], nomProjet);
            break;
         case 1102 :
            message = WDMSG.formater(messages[4], nomProjet);
            break;
         case 1103 :
            message = WDMSG.formater(messages[38], nomProjet);
            break;
         case 1104 :
            message = WDMSG.formater(messages[20], nomProjet);
            break;
         case 1105 :
            message = WDMSG.formater(messages[42], nomProjet);
            break;
         case 1106 :
            message = WDMSG.formater(messages[2], nomProjet);
            break;
         case 1107 :
            message = WDMSG.formater(messages[34], nomProjet);
            break;
         case 1108 :
            message = WDMSG.formater(messages[29], nomProjet);
            break;
         case 1109 :
            message = WDMSG.formater(messages[22], nomProjet);
            break;
         case 1110 :
            message = WDMSG.formater(messages[19], nomProjet);
            break;
         case 1111 :
            message = WDMSG.formater(messages[15], nomProjet);
            break;
         case 1112 :
            message = WDMSG.formater(messages[12], nomProjet);
            break;
         case 1114 :
            message = WDMSG.formater(messages[13], nomProjet);
            break;
         case 1115 :
            message = WDMSG.formater(messages[31], nomProjet);
            break;
         case 1116 :
            message = WDMSG.formater(messages[5], nomProjet);
            break;
         case 1117 :
            message = WDMSG.formater(messages[46], nomProjet);
            break;
         case 1118 :
            message = WDMSG.formater(messages[14], nomProjet);
            break;
         case 1119 :
            message = WDMSG.formater(messages[37], WDPOOUtils.getNomMethodeSansPrefixe(contexte.nom));
            break;
         case 1120 :
            message = WDMSG.formater(messages[32], WDPOOUtils.getNomMethodeSansPrefixe(contexte.nom));
            break;
         case 1121 :
            message = WDMSG.formater(messages[43], WDPOOUtils.getNomMethodeSansPrefixe(contexte.nom));
            break;
         default:
            break;
      }

      return message;
   }

   /**
    * Only marks that a blocking function is running; the stop itself is carried out later by
    * arreterThreadSiDemande.
    */
   private final void setStopPending() {
      this.stopPending = true;
   }

   /**
    * Acts only when a blocking function has just ended and a stop was also requested. A thread
    * that is not an ExecutionThread ends the whole application; an execution thread is stopped.
    * stopPending is cleared even when no stop was requested, so the next blocking call starts from
    * a clean state.
    */
   private final void arreterThreadSiDemande() {
      if (this.stopPending) {
         if (this.stopRequested) {
            final Thread thread = Thread.currentThread();
            if (!(thread instanceof ExecutionThread)) {
               WDProjet.getInstance().terminerApplication();
            } else {
               thread.stop();
            }
         }
         this.stopPending = false;
      }
   }

   /**
    * These static accessors fetch the current context through WDAppelContexte.getContexte() and
    * delegate to the matching instance method.
    */
   public static ObjetAPCode getMaFenetre() {
      return WDAppelContexte.getContexte().getFenetreEnCours();
   }

   public static WDObjet getMaSource() {
      return WDAppelContexte.getContexte().getSourceEnCours();
   }

   public static ObjetAPCode getMoiMeme() {
      return WDAppelContexte.getContexte().getObjetEnCours();
   }

   public static ObjetAPCode getMonParent() {
      return WDAppelContexte.getContexte().getParentEnCours();
   }

   // Déchiffrement par XOR avec une clé cyclique de 5 valeurs
   private static String decoder(final char[] chars) {
      int longueur = chars.length;
      for (int index = 0; longueur > index; index++) {
         char car = chars[index];
         int cle;
         switch (index % 5) {
            case INDEX_ZERO:
               cle = 0x15;
               break;
            case INDEX_ONE:
               cle = 0x19;
               break;
            case INDEX_TWO:
               cle = 0x66;
               break;
            case INDEX_THREE:
               cle = 0x11;
               break;
            default:
               cle = 0x5F;
               break;
         }
         chars[index] = (char) (car ^ cle);

      }
      return new String(chars).intern();
   }

   /**
    * Only a one-character input is XORed; empty and longer strings come back as their plain
    * character arrays.
    */
   private static char[] encoder(final String texte) {
      char[] chars = texte.toCharArray();
      if (chars.length == 1) {
         chars[0] = (char) (chars[0] ^ 0x5F);
      }
      return chars;
   }

   /**
    * The handler is attached to the innermost entry only and replaces any handler it already had.
    * It stays there until finPCode resets that entry, and the call does nothing when the stack is
    * empty.
    */
   public void activerGestionAutoErreurNonFatale(final int modeGestion,
                                                 final Object param) throws WDErreurNonFatale {
      if (!this.pCodeStack.isEmpty()) {
         final ActionContext action = (ActionContext) this.pCodeStack.getFirst();
         action.gestionnaireErreur = new FatalErrorHandler(this, modeGestion, param, action);
      }
   }

   /**
    * Always records the stop request first. If a blocking function is running (stopPending), it
    * waits for the target thread instead of stopping it: a negative timeout waits without limit,
    * and zero also waits without limit through join(0). It returns false when interrupted, or when
    * timeout > 0 and at least timeout ms have passed; for example, with timeout 500 and the thread
    * still busy when join returns at about 500 ms, the result is false. Otherwise the application
    * is ended, or the ExecutionThread is stopped at once, and the result is true.
    */
   public final boolean demanderArretThread(final int timeout,
                                            final Thread thread) {
      boolean result = false;
      this.stopRequested = true;

      if (this.stopPending) {
         long jalonTemps = System.currentTimeMillis();
         try {
            if (timeout < 0) {
               thread.join();
            } else {
               thread.join(timeout);
            }
         } catch (final InterruptedException einter) {
            return result;
         }

         if ((timeout > 0) && ((System.currentTimeMillis() - jalonTemps) >= timeout)) {
            return result;
         }
         result = true;
         return result;
      } else {
         if (!(thread instanceof ExecutionThread)) {
            WDProjet.getInstance().terminerApplication();
            result = true;
         } else {
            thread.stop();
            result = true;
         }
         return result;
      }
   }

   /**
    * Pops the most recently pushed iteration; returns null when none was pushed or all have been
    * popped.
    */
   public IWDParcours depileParcours() {
      IWDParcours result = null;

      if ((this.parcoursStack != null) && (!this.parcoursStack.isEmpty())) {
         result = (IWDParcours) this.parcoursStack.removeFirst();
      }

      return result;
   }

   /**
    * Procédure enregistrant un parcours en cours au niveau contexte.
    * 
    * @param parcours à enregistrer
    */
   public void empileParcours(IWDParcours parcours) {
      if (this.parcoursStack == null) {
         this.parcoursStack = new LinkedList();
      }

      this.parcoursStack.addFirst(parcours);
   }

   /**
    * Ajouter la procédure d'action qui doit être exécutée à la fin du p-code
    * 
    * @param p_action à exécuter à la fin du p-code
    * @see IWDAction
    */
   public void enregistrerActionFinPCode(IWDAction p_action) {
      // Overwrites any end action already set on the innermost entry; finPCode runs it when that
      // entry is popped. Nothing is stored when the stack is empty.
      if (!this.pCodeStack.isEmpty()) {
         ((ActionContext) this.pCodeStack.getFirst()).action = p_action;
      }

   }

   /**
    * Fonction réalisant le traitement d'une erreur non fatale au niveau du contexte.
    * 
    * @param erreurNF Erreur non fatale à traiter.
    * @param niveauPile Niveau de la pile d'appel qu'il faut examiner. S'il y a un traitement de contexte à ce niveau il est
    *           exécuté ; si ce traitement échoue, le niveau suivant est examiné.
    */
   public void executerTraitementErreurNonFatale(final WDErreurNonFatale erreurNF,
                                                 final int niveauPile) {
      // Levels at or beyond the stack size, and entries without a handler, are ignored; there is
      // no move to the next level in those cases. For modes 5 and 6, a handler that throws passes
      // the error to the next level up, and at level 0 the original error is rethrown even after
      // handling. For example, with 3 entries and a failing mode-5 handler at level 0, level 1 is
      // tried and erreurNF is then thrown. In other modes, exceptions from the handler propagate
      // unchanged.
      if (niveauPile < this.pCodeStack.size()) {
         final ActionContext action = (ActionContext) this.pCodeStack.get(niveauPile);
         if (action.gestionnaireErreur != null) {
            if ((action.gestionnaireErreur.getModeGestion() == 5) || (action.gestionnaireErreur.getModeGestion() == 6)) {
               try {
                  erreurNF.setStackLevel(niveauPile);
                  action.gestionnaireErreur.traiterErreur(erreurNF);
               } catch (final WDErreurNonFatale e) {
                  if (niveauPile + 1 < this.pCodeStack.size()) {
                     executerTraitementErreurNonFatale(erreurNF, niveauPile + 1);
                  }
               }
               if (niveauPile == 0) {
                  throw erreurNF;
               }
            } else {
               action.gestionnaireErreur.traiterErreur(erreurNF);
            }
         }
      }
   }

   /**
    * Ends what notifExecFoncWL began; the function state is cleared before any pending stop is
    * honoured.
    */
   public void finExecFoncWL() {
      this.idFonctionWL = "";
      this.fonctionHF = false;

      arreterThreadSiDemande();
   }

   /**
    * The entry is removed before its end action runs, so code inside the action sees the caller's
    * entry as the current context. The entry is reset afterward, and the call does nothing when
    * the stack is empty.
    */
   public void finPCode() {
      if (!this.pCodeStack.isEmpty()) {
         final ActionContext action = (ActionContext) this.pCodeStack.removeFirst();
         if (action.action != null) {
            action.action.execute();
         }
         action.reset();
      }
   }

   /**
    * Fonction retournant le dernier objet d'erreur non fatale survenue dans le contexte d'exécution en cours.
    * 
    * @return Objet d'erreur non fatale si l'erreur "mémorisée" existe. Null sinon.
    */
   public final WDErreurNonFatale getDerniereErreurNonFatale() {
      return this.derniereErreur;
   }

   /**
    * Returns the current object itself when it is a window, otherwise its parent window, and null
    * when the stack yields no object.
    */
   public WDAbstractFenetre getFenetreEnCours() {
      final ObjetAPCode objet = getObjetEnCours();
      return (objet == null ? null : (objet.isFenetre() ? (WDAbstractFenetre) objet : objet.getFenetreMere()));
   }

   public final String getIdFonctionWLEnCours() {
      return this.idFonctionWL;
   }

   /**
    * Only ActionValueContext entries, which are pushed for class methods, constructors and
    * destructors, carry an instance; for any other innermost entry the result is null.
    */
   public WDObjet getInstanceEnCours() {
      WDObjet result = null;

      if (!this.pCodeStack.isEmpty()) {
         final ActionContext action = (ActionContext) this.pCodeStack.getFirst();
         if (action instanceof ActionValueContext) {
            result = ActionValueContext.getObjectValue((ActionValueContext) action);
         }
      }

      return result;
   }

   /**
    * With an empty stack, it falls back to the same message entry used for action type 14,
    * formatted with the project name.
    */
   public String getLastPCode() {
      String result;

      if (!this.pCodeStack.isEmpty()) {
         final ObjetAPCode objetAP = getObjetEnCours();
         result = getMessagePCode((ActionContext) this.pCodeStack.getFirst(), objetAP);
      } else {
         result = WDMSG.formater(messages[0], WDProjet.getInstance().getNom());
      }

      return result;
   }

   public IWDParcours getLastParcours() {
      IWDParcours result = null;

      if ((this.parcoursStack != null) && (!this.parcoursStack.isEmpty())) {
         result = (IWDParcours) this.parcoursStack.getFirst();
      }

      return result;
   }

   /**
    * Returns the class name stored by the class-member initPCode* methods, or "" when the
    * innermost entry is of another kind.
    */
   public String getNomClasseWLEnCours() {
      String nom = "";

      if (!this.pCodeStack.isEmpty()) {
         final ActionContext action = (ActionContext) this.pCodeStack.getFirst();
         if (action instanceof ActionValueContext) {
            nom = ActionValueContext.getStringValue((ActionValueContext) action);
         }
      }

      return nom;
   }

   /**
    * The name is looked up through WDMSG only while a function identifier is recorded; otherwise
    * the result is "".
    */
   public String getNomFonctionWLEnCours() {
      String nom = "";

      if (!this.idFonctionWL.equals("")) {
         nom = WDMSG.getNomFonction(this.idFonctionWL);
      }

      return nom;
   }

   /**
    * Fonction retournant le nom correspond à un contexte choisi dans la pile d'appel.
    * 
    * @param indicePile Indice de la position dans la pile (0 => position courante).
    * @return Nom du contexte à l'indice passé en paramètre de la fonction ("" si l'indice est hors tableau).
    */
   public String getNomPCode(final int indicePile) {
      // Negative indexes are clamped to 0, so -3 names the innermost entry, and indexes at or
      // beyond the stack size give "". The AP object search starts at the chosen entry, not at the
      // top of the stack.
      final int indiceEffectif = Math.max(0, indicePile);
      String result;

      if (indiceEffectif < this.pCodeStack.size()) {
         final ActionContext action = (ActionContext) this.pCodeStack.get(indiceEffectif);
         result = getMessagePCode(action, trouverObjetDepuis(action, indiceEffectif));
      } else {
         result = "";
      }

      return result;
   }

   /**
    * Returns a bare name rather than a formatted message. Procedures and methods give the
    * unprefixed entry name, constructors and destructors give the class name followed by a text
    * taken from messages, and any other type gives the nearest AP object's full name or, failing
    * that, the project name.
    */
   public String getNomPCodeElement(final int indicePile) {
      final int indiceEffectif = Math.max(0, indicePile);
      String result;

      if (indiceEffectif < this.pCodeStack.size()) {
         final ActionContext action = (ActionContext) this.pCodeStack.get(indiceEffectif);
         switch (action.actionType) {
            case 9 :
            case 10 :
            case 1119 :
               result = WDPOOUtils.getNomMethodeSansPrefixe(action.nom);
               break;
            case 1120 :
               result = action.nom + "" + WDMSG.getTexte(messages[51]);
               break;
            case 1121 :
               result = action.nom + "" + WDMSG.getTexte(messages[50]);
               break;
            default:
               ObjetAPCode objetAP = trouverObjetDepuis(action, indiceEffectif);
               if (objetAP != null) {
                  result = objetAP.getNomComplet().getString();
               } else {
                  result = WDProjet.getInstance().getNom();
               }
               break;
         }
      } else {
         result = "";
      }
      return result;
   }

   /**
    * Searches from the innermost entry toward the callers; null when the stack is empty or no
    * entry has a window.
    */
   public ObjetAPCode getObjetEnCours() {
      return (!this.pCodeStack.isEmpty()) ? trouverObjetDepuis((ActionContext) this.pCodeStack.getFirst(), 0) : null;
   }

   /**
    * An error is signalled through WDAPIJava when there is no current object.
    */
   public ObjetAPCode getParentEnCours() {
      final ObjetAPCode fenetre = getObjetEnCours();
      if (fenetre == null) {
         WDAPIJava.signalerErreur(WDMSG.getMessage(messages[1]));
      }
      return fenetre.getMonParent();
   }

   /**
    * Names run from the innermost call to the outermost, separated by messages[49]; for 3 entries,
    * the result is name0, separator, name1, separator, name2. Each name is the formatted message
    * from getNomPCode, not a bare name.
    */
   public String getPileAppel() {
      final StringBuffer pile = new StringBuffer();
      final int taille = this.pCodeStack.size();

      for (int i = 0; i < taille; i++) {
         if (i > 0) {
            pile.append(messages[49]);
         }
         pile.append(getNomPCode(i));
      }
      return pile.toString();
   }

   /**
    * Same lookup and error signalling as getParentEnCours, but returns the object's source.
    */
   public WDObjet getSourceEnCours() {
      final ObjetAPCode fenetre = getObjetEnCours();
      if (fenetre == null) {
         WDAPIJava.signalerErreur(WDMSG.getMessage(messages[1]));
      }
      return fenetre.getMaSource();
   }

   /**
    * Fonction retournant la taille actuelle de la pile d'appel.
    * 
    * @return Taille de la pile d'appel.
    */
   public int getTaillePileAppel() {
      return this.pCodeStack.size();
   }

   /**
    * Each push is undone only by finPCode or release, so every initPCode* call needs a matching
    * finPCode to keep the stack in step with the calls being executed.
    */
   public void initPCode(int actionType,
                         final ObjetAPCode fenetre) {
      ActionContext pCode = new ActionContext(this,actionType, fenetre);
      this.pCodeStack.addFirst(pCode);
   }

   public void initPCodeExecConstructeurClasse(final String NomClasse,
                                               final WDObjet source) {
      // Pushed with no window, so AP object lookups pass this entry and find the caller's object;
      // both nom and the stored string hold the class name.
      ActionValueContext nouveauContexte = new ActionValueContext(this, 1120, null);
      nouveauContexte.nom = NomClasse;
      ActionValueContext.setObjectValue(nouveauContexte, source);
      ActionValueContext.setStringValue(nouveauContexte, NomClasse);
      this.pCodeStack.addFirst(nouveauContexte);

   }

   public void initPCodeExecDestructeurClasse(final String NomClasse,
                                              final WDObjet source) {
      // Same layout as the constructor entry, with action type 1121.
      ActionValueContext nouveauContexte = new ActionValueContext(this, 1121, null);
      nouveauContexte.nom = NomClasse;
      ActionValueContext.setObjectValue(nouveauContexte, source);
      ActionValueContext.setStringValue(nouveauContexte, NomClasse);
      this.pCodeStack.addFirst(nouveauContexte);

   }

   public void initPCodeExecMethodeClasse(final String NomMethode,
                                          final WDObjet source,
                                          final String NomClasse) {
      // Here nom holds the method name, while the stored string holds the class name returned by
      // getNomClasseWLEnCours.
      ActionValueContext nouveauContexte = new ActionValueContext(this, 1119, null);
      nouveauContexte.nom = NomMethode;
      ActionValueContext.setObjectValue(nouveauContexte, source);
      ActionValueContext.setStringValue(nouveauContexte, NomClasse);
      this.pCodeStack.addFirst(nouveauContexte);

   }

   public void initPCodeExecProcGlobale(final String nomProcedure) {
      // Global procedures have no window, so their AP object comes from the callers; local
      // procedures below keep the window they are given.
      ActionContext nouveaucontexte = new ActionContext(this, 9, null);
      nouveaucontexte.nom = nomProcedure;
      this.pCodeStack.addFirst(nouveaucontexte);
   }

   public void initPCodeExecProcLocale(final String NomProc,
                                       final ObjetAPCode fenetre) {
      ActionContext nouveauContexte = new ActionContext(this, 10, fenetre);
      nouveauContexte.nom = NomProc;
      this.pCodeStack.addFirst(nouveauContexte);
   }

   /**
    * Est ce qu'une erreur a été détectée dans le contexte d'exécution en cours.
    * 
    * @param RAZ Indique si l'indicateur "d'erreur détectée" doit être remis à zéro après être passé dans cette fonction.
    * @return true si une erreur survenue, false sinon
    */
   public final boolean isErreurDetectee(boolean RAZ) {
      // Reads the flag and clears it only when RAZ is true, so a caller can poll without losing
      // the state.
      final boolean result = this.erreurDetectee;
      if (RAZ) {
         this.erreurDetectee = false;
      }
      return result;
   }

   public boolean isExecPCode(int actionType,
                              ObjetAPCode fenetre) {
      boolean result = false;

      if (!this.pCodeStack.isEmpty()) {
         final ActionContext contexte = (ActionContext) this.pCodeStack.getFirst();
         // The window is compared by reference; the result is false when the stack is empty.
         result = (contexte.actionType == actionType) && (contexte.fenetre == fenetre);
      }
      return result;
   }

   public boolean isExecPCodeInitProjet() {
      // True only while no p-code entry has been pushed.
      return this.pCodeStack.isEmpty();
   }

   public final boolean isFonctionHFEnCours() {
      return this.fonctionHF;
   }

   /**
    * Procédure appelée lors de la détection d'une erreur non fatale dans un contexte d'exécution
    * 
    * @param erreurNF Erreur non fatale à notifier
    */
   public final void notifErreurNonFatale(final WDErreurNonFatale erreurNF) {
      // Keeps only the latest error; it stays available until the next error or release, while the
      // flag is cleared by notifExecFoncWL or isErreurDetectee(true).
      this.derniereErreur = erreurNF;
      this.erreurDetectee = true;
   }

   public void notifExecFoncWL(final String id,
                               final boolean executionBloquee,
                               final boolean fonctionHF) {
      // Clearing the flag here means isErreurDetectee reports only errors raised since this
      // function started.
      this.idFonctionWL = id;
      this.erreurDetectee = false;
      this.fonctionHF = fonctionHF;
      if (executionBloquee) {
         setStopPending();
      }
   }

   @Override
   public void release() {
      // Every entry is reset before the list is cleared. pCodeStack is then null, so most methods
      // of this class require that release has not been called.
      if (this.pCodeStack != null) {
         final Iterator iter = this.pCodeStack.iterator();
         while (iter.hasNext()) {
            final ActionContext contexte = (ActionContext) iter.next();
            contexte.reset();
         }
         this.pCodeStack.clear();
         this.pCodeStack = null;
      }

      // Each non-null iteration still on the stack is released before the stack is dropped.
      if (this.parcoursStack != null) {
         final Iterator iter = this.parcoursStack.iterator();
         while (iter.hasNext()) {
            final IWDParcours parcours = (IWDParcours) iter.next();
            if (parcours != null) {
               parcours.release();
            }
         }
         this.parcoursStack.clear();
         this.parcoursStack = null;
      }
      this.derniereErreur = null;
   }

}
