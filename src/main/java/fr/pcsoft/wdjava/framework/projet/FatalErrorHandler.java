/*
 * Handles a non-fatal error according to the mode fixed at construction. Mode 0 rethrows the
 * error. Mode 1 calls a procedure named by valeur and may stop the application depending on its
 * numeric result. Modes 2 to 4 show an error window, or a message box if that fails, then end or
 * stop the application. Modes 5 and 6 attach a return value to the error and rethrow it, and mode
 * 6 first shows the window. The shared counter, read once at entry, decides whether modes 1 and 2
 * fall through into the next mode's handling.
 */
package fr.pcsoft.wdjava.framework.projet;

import fr.pcsoft.wdjava.ErrorReporter;
import fr.pcsoft.wdjava.framework.WDChaine;
import fr.pcsoft.wdjava.framework.WDEntier;
import fr.pcsoft.wdjava.framework.WDObjet;
import fr.pcsoft.wdjava.framework.WDVoid;
import fr.pcsoft.wdjava.framework.dialog.AbstractMessageBox;
import fr.pcsoft.wdjava.framework.exception.ArretApplicationException;
import fr.pcsoft.wdjava.framework.exception.ErrorHandler;
import fr.pcsoft.wdjava.framework.exception.WDErreurNonFatale;
import fr.pcsoft.wdjava.framework.exception.WDException;
import fr.pcsoft.wdjava.framework.ihm.WDAbstractFenetre;
import fr.pcsoft.wdjava.framework.indirection.WDCallback;

import java.lang.reflect.InvocationTargetException;

class FatalErrorHandler implements ErrorHandler {

    /**
     * Two strings built at class load. The first prefixes reports of a failed procedure call. The
     * second is the class name loaded by reflection to show the error window.
     */
    private static String[] strings = {decrypt(stringToChars("")),
            decrypt(stringToChars(""))};
    final         WDContexte contexte;
    /**
     * Selects the branch taken in traiterErreur and is what getModeGestion returns.
     */
    final         int        errorLevel;
    /**
     * In mode 1 its toString names the procedure to call. In modes 5 and 6 it is the return value
     * put on the error.
     */
    final         Object     valeur;
    /**
     * Its nom labels the WDVoid return value when valeur is null in modes 5 and 6.
     */
    final         ActionContext      action;

    FatalErrorHandler(final WDContexte pContexte, final int pErrorLevel, final Object pValeur,
                             final ActionContext pAction) {
        contexte = pContexte;
        errorLevel = pErrorLevel;
        valeur = pValeur;
        action = pAction;
    }

    /**
     * Same in-place XOR as the other helpers, with keys 53, 92, 93, 103 and 111 cycling by
     * position modulo 5.
     */
    private static String decrypt(final char[] inChars) {
        final int len = inChars.length;
        for (int i = 0; i < len; i++) {
            final char c = inChars[i];
            int k = 5;
            switch (i % 5) {
                case 0:
                    k = 53;
                    break;
                case 1:
                    k = 92;
                    break;
                case 2:
                    k = 93;
                    break;
                case 3:
                    k = 103;
                    break;
                default:
                    k = 111;
            }
            inChars[i] = (char) (c ^ k);
        }
        return new String(inChars).intern();
    }

    /**
     * Only a one-character input is XORed with 111 beforehand.
     */
    private static char[] stringToChars(final String str) {
        final char c[] = str.toCharArray();
        if (c.length == 1) {
            c[0] ^= 111;
        }
        return c;
    }

    @Override
    public int getModeGestion() {
        return errorLevel;
    }

    @Override
    @SuppressWarnings("deprecation")
    public void traiterErreur(final WDErreurNonFatale erreur) {
        // Read once, so every later branch test sees the same value even if the field changes
        // while the callback or the window runs.
        final int controlCounter = WDAbstractProjet.controlCounter;
        Object resultat = null;
        switch (errorLevel) {
            case 0:
                // Mode 0 lets the error reach the caller unchanged.
                throw erreur;
            case 1:
                // If no procedure of that name is found, the handler returns at once and the error
                // goes no further.
                final WDCallback wdCallback = WDCallback.chercherProcedure(valeur.toString(),
                        0);
                if (wdCallback == null) {
                    return;
                }
                try {
                    // Called with no arguments. Each reflective failure is reported with the
                    // procedure name appended. Only an InvocationTargetException whose cause is a
                    // WDException is rethrown. Any other failure leaves resultat null, so the
                    // result check below is skipped.
                    resultat = wdCallback.executerProcedureCallback(new WDObjet[0],
                            false);
                } catch (final IllegalArgumentException e1) {
                    ErrorReporter.reportError(strings[0]
                            + valeur, e1);
                } catch (final NoSuchMethodException e1) {
                    ErrorReporter.reportError(strings[0]
                            + valeur, e1);
                } catch (final IllegalAccessException e1) {
                    ErrorReporter.reportError(strings[0]
                            + valeur, e1);
                } catch (final InvocationTargetException e1) {
                    ErrorReporter.reportError(strings[0]
                            + valeur, e1);
                    if (e1.getTargetException() instanceof WDException) {
                        throw (WDException) e1.getTargetException();
                    }
                }
                // Only a numeric WDObjet result is examined. Any other value goes on to the
                // counter test below.
                if (resultat != null && resultat instanceof WDObjet && ((WDObjet) resultat).isNumerique()) {
                    switch (((WDObjet) resultat).getInt()) {
                        // This value ends the application and throws ArretApplicationException
                        // only when the counter is nonzero. With a zero counter nothing is done
                        // here.
                        case -2147483647:
                            if (controlCounter != 0) {
                                WDProjet.getInstance()
                                        .terminerApplication();
                                throw new ArretApplicationException(null);
                            }
                            break;
                        case -2147483645:
                            // This value stops at once without calling terminerApplication.
                            throw new ArretApplicationException(null);
                        case -2147483644:
                            // This value always ends the application, but throws only when the
                            // counter is nonzero.
                            WDProjet.getInstance()
                                    .terminerApplication();
                            if (controlCounter != 0) {
                                throw new ArretApplicationException(null);
                            }
                            break;
                        default:
                            break;
                    }
                }
                // With a zero counter mode 1 ends here. Otherwise control falls into the mode 2
                // display.
                if (controlCounter == 0) {
                    return;
                }
                // continue avec l'affichage de l'erreur du niveau 2
            case 2:
                try {
                    // The window class is instantiated by name and opened with the project name,
                    // the integer 4 and the error message. Any exception while loading or opening
                    // falls back to a plain message box showing the same message.
                    final WDAbstractFenetre fenErreur = (WDAbstractFenetre) Class.forName(strings[1])
                                                                           .newInstance();
                    fenErreur.ouvre(1,
                            new WDObjet[]{new WDChaine(WDProjet.getInstance()
                                                               .getNom()), new WDEntier(4), new WDChaine(
                                    erreur.getMessage())});
                } catch (final Exception exception) {
                    AbstractMessageBox.getInstance().showMessage(1, erreur.getMessage(), new String[0], 0);
                }
                // Runs after the display, whichever way the display went.
                WDProjet.getInstance()
                        .terminerApplication();
                // With a nonzero counter, control falls on into the mode 3 and 4 display after the
                // application has been ended.
                if (controlCounter == 0) {
                    return;
                }
                // continue avec l'affichage de l'erreur des niveaux 3 et 4
            case 3:
            case 4:
                try {
                    final WDAbstractFenetre fenErreur = (WDAbstractFenetre) Class.forName(strings[1])
                                                                           .newInstance();
                    // Same window as mode 2, but with 2 as the second argument.
                    fenErreur.ouvre(1, new WDObjet[]{new WDChaine(WDProjet.getInstance()
                            .getNom()), new WDEntier(2), new WDChaine(
                            erreur.getMessage())});
                } catch (final Exception exception) {
                    AbstractMessageBox.getInstance().showMessage(1, erreur.getMessage(), new String[0], 0);
                }
                // Modes 3 and 4 never return normally: they always end by throwing.
                throw new ArretApplicationException(null);
            case 5:
                // Only a null or WDObjet valeur is used. Any other type breaks out, and the error
                // is neither rethrown nor shown.
                if (valeur == null || valeur instanceof WDObjet) {
                    if (valeur == null) {
                        // With no value, a WDVoid named after the action's nom becomes the return
                        // value. With a nonzero counter the null valeur is then set in its place.
                        erreur.setValeurRetour(new WDVoid(action.nom));
                        if (controlCounter != 0) {
                            erreur.setValeurRetour((WDObjet) valeur);
                        }
                    } else {
                        erreur.setValeurRetour((WDObjet) valeur);
                    }
                    // The error carries the chosen return value back to whoever catches it.
                    throw erreur;
                }
                break;
            case 6:
                // Picks the return value as mode 5 does, then shows the window with 1 as its
                // second argument before rethrowing.
                if (valeur == null || valeur instanceof WDObjet) {
                    if (valeur == null) {
                        erreur.setValeurRetour(new WDVoid(action.nom));
                        if (controlCounter != 0) {
                            erreur.setValeurRetour((WDObjet) valeur);
                        }
                    } else {
                        erreur.setValeurRetour((WDObjet) valeur);
                    }
                    try {
                        final WDAbstractFenetre fenErreur = (WDAbstractFenetre) Class.forName(strings[1])
                                                                               .newInstance();
                        fenErreur.ouvre(1, new WDObjet[]{new WDChaine(WDProjet.getInstance()
                                .getNom()), new WDEntier(1), new WDChaine(
                                erreur.getMessage())});
                    } catch (final Exception exception) {
                        AbstractMessageBox.getInstance()
                                          .showMessage(1, erreur.getMessage(), new String[0], 0);
                    }
                    throw erreur;
                }
                break;
            default:
                // Modes above 6 return without acting, so the error goes no further.
                return;
        }
    }

}
