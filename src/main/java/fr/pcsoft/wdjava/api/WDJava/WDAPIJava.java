/*
 * Routes the runtime's error reports to ExceptionRaiser.lever through several overloads and alias
 * names. It also handles two heavier cases: an exception shown together with a call stack, and a
 * generation error that is either written to the project's error file or shown in a message box.
 * Message prefixes and a window name come from the private chaines table, which is filled once at
 * class initialization by passing each entry through preparerChaine and then decoderChaine. The
 * static flag ignorerExceptions is shared state that changes how both heavier paths end.
 */
package fr.pcsoft.wdjava.api.WDJava;

import fr.pcsoft.wdjava.ErrorReporter;
import fr.pcsoft.wdjava.framework.WDObjet;
import fr.pcsoft.wdjava.framework.dialog.AbstractMessageBox;
import fr.pcsoft.wdjava.framework.exception.ExceptionRaiser;
import fr.pcsoft.wdjava.framework.exception.WDException;
import fr.pcsoft.wdjava.framework.ihm.WDAbstractFenetre;
import fr.pcsoft.wdjava.framework.projet.WDAppelContexte;
import fr.pcsoft.wdjava.framework.projet.WDContexte;
import fr.pcsoft.wdjava.framework.projet.WDProjet;
import fr.pcsoft.wdjava.framework.ressource.message.WDMSG;

import java.io.File;
import java.io.FileOutputStream;

public class WDAPIJava {

    /**
     * Read by signalerExceptionAvecPile, where true makes it flip WDObjet.basculeDebogage after
     * the exception is shown, and by erreurGeneration, where false makes a failed error-file write
     * return silently instead of falling through to the dialog.
     */
    public static boolean ignorerExceptions;

    public static void signalerErreur(String texte) throws WDException {
        ExceptionRaiser.lever(texte);
    }

    public static void signalerErreur(String texte, String titre) throws WDException {
        ExceptionRaiser.lever(texte, titre);
    }

    public static void signalerErreur(String texte, String titre, int style) throws WDException {
        ExceptionRaiser.lever(texte, titre, style);
    }

    public static void signalerErreur(String texte, String titre, String code) throws WDException {
        ExceptionRaiser.lever(texte, titre, code);
    }

    public static void signalerErreur(String texte, String titre, String code, int style)
            throws WDException {
        ExceptionRaiser.lever(texte, titre, code, style);
    }

    // Autres noms de signalerErreur employés par les appelants
    public static void erreur(String texte) throws WDException {
        signalerErreur(texte);
    }

    public static void a(String texte) throws WDException {
        signalerErreur(texte);
    }

    public static void raiseError(String texte) throws WDException {
        signalerErreur(texte);
    }

    public static void signalerErreurDetaillee(String texte, String titre, String code) throws WDException {
        signalerErreur(texte, titre, code);
    }

    public static void signalerExceptionAvecPile(String message, StackTraceElement[] pileAppel)
            throws WDException {
        // The flag is read once at entry and acted on only after the exception has been logged and
        // displayed.
        boolean ignorer = WDAPIJava.ignorerExceptions;
        // The caller's text is prefixed with the message formatted from chaines[0] on its own
        // line, and that combined text is what is both logged and stored in the exception.
        message = WDMSG.getFormattedMessage(chaines[0]) + "\n" + message;

        ErrorReporter.journaliser(message,pileAppel);

        // The exception is built and displayed with afficher but is not thrown here, so the stack
        // array passed in is only carried for logging and display.
        WDException ex = new WDException(message, pileAppel);
        ex.afficher();

        if (ignorer)
            WDObjet.basculeDebogage = !WDObjet.basculeDebogage;
    }

    /**
     * When the project supplies an error file, the message is written to it as default-charset
     * bytes, the application is terminated and the method returns. Otherwise, or when the write
     * fails while ignorerExceptions is true, control reaches the dialog path.
     */
    public static void erreurGeneration(String message) {
        WDContexte contexte = WDAppelContexte.getContexte();
        FileOutputStream fos;
        File fichier = WDProjet.getInstance().getFichierErrWL();

        try {
            if (fichier != null) {
                fos = new FileOutputStream(fichier);
                fos.write(message.getBytes());
                fos.close();
                WDProjet.getInstance().terminerApplication();
                return;
            }
        } catch (Exception ex) {
            // An exception from opening or writing the file ends the method unless
            // ignorerExceptions is true, in which case the dialog below is tried instead.
            if (!ignorerExceptions) return;
        }
        WDAbstractFenetre fenetre = contexte.getFenetreEnCours();

        // The dialog is skipped when the current window's name equals chaines[2], and it is always
        // shown when there is no current window. A return value of 0 from showMessage ends the
        // application.
        if (fenetre == null || !fenetre._getNom().equals(chaines[2])) {
            if (AbstractMessageBox.getInstance().showMessage(2,
                    WDMSG.formatExtMessage(chaines[1], message), new String[0], 1) == 0) {
                WDProjet.getInstance().terminerApplication();
            }
        }
    }

    /**
     * Only a one-character input is altered here before decoderChaine applies its positional key;
     * empty or longer inputs pass through unchanged.
     */
    private static char[] preparerChaine(String data) {
        char[] t = data.toCharArray();
        if (t.length == 1) {
            t[0] ^= '*';
        }
        return t;
    }

    // XOR-decodes a string with a five-character repeating key
    private static String decoderChaine(char[] t) {
        int len = t.length;
        for (int i = 0; len > i; i++) {
            char c = t[i];
            switch (i % 5) {
                case 0:
                    c = (char) (c ^ '|');
                    break;
                case 1:
                    c = (char) (c ^ 'b');
                    break;
                case 2:
                    c = (char) (c ^ 'J');
                    break;
                case 3:
                    c = (char) (c ^ 'W');
                    break;
                default:
                    c = (char) (c ^ '*');
            }
            t[i] = c;
        }
        // Interning makes equal decoded strings share one instance, so they can be compared by
        // reference.
        return new String(t).intern();
    }

    /**
     * Filled when the class is initialized, before any static method can read it; indices 0 to 2
     * are the ones read above.
     */
    private static String[] chaines = {
            decoderChaine(preparerChaine("")),
            decoderChaine(preparerChaine("")),
            decoderChaine(preparerChaine(""))};
}
