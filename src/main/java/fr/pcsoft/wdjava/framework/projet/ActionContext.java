/*
 * Holds the state of one action run within a project context: its type, parent window, name, error
 * handler and action. The constructor reads the shared WDAbstractProjet.controlCounter and writes
 * back an incremented value only when WDObjet.countingEnabled is set. reset clears the window,
 * handler and action but keeps the type and name. toString joins type, window name and name with a
 * separator that is built once when the class loads.
 */
package fr.pcsoft.wdjava.framework.projet;

import fr.pcsoft.wdjava.framework.IWDAction;
import fr.pcsoft.wdjava.framework.WDObjet;
import fr.pcsoft.wdjava.framework.exception.ErrorHandler;
import fr.pcsoft.wdjava.framework.ihm.ObjetAPCode;

class ActionContext {

    /**
     * Built once when the class loads and shared by every instance's toString.
     */
    private static String separator = decrypt(stringToChars(""));
    final  WDContexte contexte;
    int              actionType;
    ObjetAPCode      fenetre;
    String             nom;
    ErrorHandler gestionnaireErreur;
    IWDAction                  action;

    public ActionContext(final WDContexte pContexte, final int pActionType, final ObjetAPCode pFenetreParent) {
        int occ = WDAbstractProjet.controlCounter;
        contexte = pContexte;
        actionType = 14;
        fenetre = null;
        nom = null;
        gestionnaireErreur = null;
        action = null;
        actionType = pActionType;
        fenetre = pFenetreParent;
        if (WDObjet.countingEnabled) {
            occ++;
            WDAbstractProjet.controlCounter = occ;
        }
    }

    /**
     * XORs each character in place with a key chosen by its position modulo 5: positions 0, 5, 10
     * use 69, positions 1, 6 use 108, and so on. It then returns the interned string.
     */
    private static String decrypt(final char[] inChars) {
        final int len = inChars.length;
        for (int i = 0; i < len; i++) {
            final char c = inChars[i];
            int k = 13;
            switch (i % 5) {
                case 0:
                    k = 69;
                    break;
                case 1:
                    k = 108;
                    break;
                case 2:
                    k = 63;
                    break;
                case 3:
                    k = 35;
                    break;
                default:
                    k = 13;
            }
            inChars[i] = (char) (c ^ k);
        }
        return new String(inChars).intern();
    }

    /**
     * Only a one-character input gets an extra XOR with 13 before decrypt sees it. Longer inputs
     * pass through unchanged.
     */
    private static char[] stringToChars(final String str) {
        final char c[] = str.toCharArray();
        if (c.length == 1) {
            c[0] ^= 13;
        }
        return c;
    }

    /**
     * Type and name survive the reset, so a reused context keeps its identity.
     */
    public void reset() {
        fenetre = null;
        gestionnaireErreur = null;
        action = null;
    }

    @Override
    public String toString() {
        // A null window gives an empty middle segment. A null nom is appended as the text null.
        return this.actionType + ActionContext.separator + (this.fenetre != null ? this.fenetre._getNom() : "") + ActionContext.separator
                + this.nom;
    }
}
