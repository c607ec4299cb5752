/*
 * Wraps WDObjet values in static text functions: conversion between character sets, character
 * codes, searching, extracting, padding, replacing, comparing and numeric parsing. Most of the
 * work is delegated to TextUtils2, FilePathResolver and ValueConverter, and the results are
 * wrapped back into WDChaine, WDEntier, WDReel or WDBooleen. Many methods bracket their work with
 * ContextStore.callFunction and contexte.finExecFoncWL in a finally block, so the context opened
 * at entry is closed on every exit path. Each method branches on isMemoBinaire to work on raw
 * bytes or on the Java string. All methods read the shared TAB table and some read or flip the
 * static controlFlag fields, so these calls depend on that shared state.
 */
package fr.pcsoft.wdjava.api.WDVM;

import fr.pcsoft.wdjava.framework.IWDConstante;
import fr.pcsoft.wdjava.framework.WDBooleen;
import fr.pcsoft.wdjava.framework.WDBuffer;
import fr.pcsoft.wdjava.framework.WDChaine;
import fr.pcsoft.wdjava.framework.WDEntier;
import fr.pcsoft.wdjava.framework.WDObjet;
import fr.pcsoft.wdjava.framework.WDReel;
import fr.pcsoft.wdjava.framework.AbstractWDTableau;
import fr.pcsoft.wdjava.framework.state.ContextStore;
import fr.pcsoft.wdjava.framework.exception.WDBasicException;
import fr.pcsoft.wdjava.framework.exception.ExceptionRaiser;
import fr.pcsoft.wdjava.framework.projet.WDContexte;
import fr.pcsoft.wdjava.framework.ressource.message.WDMSG;
import fr.pcsoft.wdjava.holiday.TextUtils2;
import fr.pcsoft.wdjava.holiday.FilePathResolver;
import fr.pcsoft.wdjava.holiday.ValueConverter;
import fr.pcsoft.wdjava.ErrorReporter;

import java.io.UnsupportedEncodingException;

public class WDAPIChaine {
    /**
     * Filled once by the static initializer before any method runs; entries serve as the function
     * names given to ContextStore.callFunction, charset names, message keys and the comparison
     * value for the active charset name, and indexes 0 through 20 are read.
     */
    private static String[] TAB;
    
    /**
     * Uses 127 as the default alphabet, which is the only value the two-argument form converts.
     */
    public static WDChaine UTF8VersChaine(WDObjet oChaine) {
        return UTF8VersChaine(oChaine, 127);
    }

    /**
     * Decodes the object's bytes with the TAB[7] charset; the matching encode step is
     * chaineVersUTF8, which uses the same charset entry, so a value converted there comes back
     * here unchanged.
     */
    public static WDChaine UTF8VersChaine(WDObjet oChaine, int nAlphabet) {
        WDContexte contexte = ContextStore.callFunction(TAB[8], false);
        try {
            // Any alphabet other than 127 skips conversion and returns IWDConstante.de, but the
            // finally block still closes the context.
            if (nAlphabet != 127) {
                return new WDChaine(IWDConstante.de);
            }
            return new WDChaine(new String(oChaine.getDonneeBinaire(), TAB[7]));
        } catch (UnsupportedEncodingException e) {
            ErrorReporter.reportError(TAB[4], e);
            return new WDChaine(IWDConstante.de);
        } finally {
            contexte.finExecFoncWL();
        }
    }

    public static WDChaine UnicodeVersAnsi(WDObjet oChaine) {
        return UnicodeVersAnsi(oChaine, 127);
    }

    public static WDChaine UnicodeVersAnsi(WDObjet oChaine, int nAlphabet) {
        WDContexte contexte = ContextStore.callFunction(TAB[20], false);
        try {
            if (nAlphabet != 127) {
                return new WDChaine(IWDConstante.de);
            }
            // Decodes the bytes with the TAB[14] charset and re-encodes them with the platform
            // default charset, because String.getBytes() without an argument uses that default.
            return new WDChaine(new String(oChaine.getDonneeBinaire(), TAB[14]).getBytes());
        } catch (UnsupportedEncodingException e) {
            ErrorReporter.reportError(TAB[4], e);
            return new WDChaine(IWDConstante.de);
        } finally {
            contexte.finExecFoncWL();
        }
    }

    /**
     * Passes 127 as the default alphabet, which selects the conversion branch of the overload.
     */
    public static WDChaine ansiVersUnicode(WDObjet oInput) {
        return ansiVersUnicode(oInput, 127);
    }

    public static WDChaine ansiVersUnicode(WDObjet oInput, int nAlphabet) {
        WDContexte contexte = ContextStore.callFunction(TAB[15], false);
        try {
            if ((nAlphabet == 127)) {
                // Binary input is first decoded with the platform default charset, and text input
                // is taken as is; both are then encoded with the TAB[14] charset that
                // UnicodeVersAnsi decodes with.
                final String str = oInput.isMemoBinaire() ? new String(oInput.getDonneeBinaire()) : oInput.getString();
                return new WDChaine(str.getBytes(TAB[14]));
            }
            return new WDChaine(IWDConstante.de);
        } catch (UnsupportedEncodingException e) {
            ErrorReporter.reportError(TAB[13], e);
            return new WDChaine(IWDConstante.de);
        } finally {
            contexte.finExecFoncWL();
        }
    }

    /**
     * Returns the code of the first character; when the active charset name matches TAB[0], five
     * byte values are handled before the general path.
     */
    public static WDEntier asc(WDObjet oChaine) {
        WDEntier entier;
        if (TextUtils2.getCharsetName().equalsIgnoreCase(TAB[0])) {
            if (oChaine.isMemoBinaire()) {
                byte tb[] = oChaine.getDonneeBinaire();
                // The loop body always ends in a return or a break, so only the first byte is ever
                // inspected.
                while (tb.length > 0) {
                    // These byte values are returned raw, as unsigned codes
                    switch (tb[0]) {
                        case -127:
                        case -115:
                        case -113:
                        case -112:
                        case -99:
                            // Adding 256 turns the signed byte into its unsigned code, e.g. -127
                            // becomes 129 and -99 becomes 157; these are the same five codes that
                            // caract builds directly.
                            return new WDEntier(256 + tb[0]);
                    }
                    break;
                }
            }
            entier = new WDEntier(TextUtils2.getCharCode(oChaine.getString()));
        } else {
            // Binary input masks its first byte with 255 so that byte -1 gives 255, and an input
            // with no characters gives 0 instead of reading past the array.
            entier = oChaine.isMemoBinaire() ? new WDEntier(oChaine.getNbCaractere() > 0 ? (oChaine.getDonneeBinaire()[0] & 255) : 0) : new WDEntier(TextUtils2.getCharCode(oChaine.getString()));
        }
        return entier;
    }

    /**
     * Builds a one-byte string for codes 0 to 255; any other code raises an error, and if
     * ExceptionRaiser.raise returns, the method returns null because resultat was never assigned.
     */
    public static WDChaine caract(int nNumCode) {
        WDChaine resultat = null;
        try {
            if (TextUtils2.getCharsetName().equalsIgnoreCase(TAB[0])) {
                // These codes are built directly as a single raw byte
                switch (nNumCode) {
                    case 129:
                    case 141:
                    case 143:
                    case 144:
                    case 157:
                        return new WDChaine(new byte[] { (byte) nNumCode });
                }
            }
            // For example, 65 gives the single byte 65, while 300 or -1 throws the TAB[18] message
            // with the code appended and is caught just below.
            if (nNumCode >= 0 && nNumCode <= 255) {
                resultat = new WDChaine(new byte[] { (byte) nNumCode });
            } else {
                throw new WDBasicException(WDMSG.getMessage(TAB[18], String.valueOf(nNumCode)));
            }
        } catch (WDBasicException e) {
            ExceptionRaiser.raise(e.getMessage(), e.getDetail(), WDMSG.getMessage(TAB[17]));
        }
        return resultat;
    }

    /**
     * Returns a no-argument WDChaine for codes outside 0 to 1114111, the Unicode range, and one
     * UTF-16 char for codes below 65536.
     */
    public static WDChaine caractUnicode(int nNumCode) {
        if (nNumCode < 0 || nNumCode > 1114111) {
            return new WDChaine();
        }
        if (nNumCode < 65536) {
            return new WDChaine(new String(new char[] { (char) nNumCode }));
        }
        // Code points above the BMP are encoded as a surrogate pair
        char[] cnTmp = new char[2];
        // Example: 128512 gives i = 62976, low unit 512 + 56320 = 56832 and high unit 61 + 55296 =
        // 55357, the standard surrogate pair for that code point.
        int i = nNumCode - 65536;
        cnTmp[1] = (char) ((i & 1023) + 56320);
        cnTmp[0] = (char) ((i >>> 10) + 55296);
        return new WDChaine(new String(cnTmp));
    }

    public static WDEntier chaineCompare(WDObjet oChaine1, WDObjet oChaine2) {
        return chaineCompare(oChaine1, oChaine2, 0);
    }

    /**
     * Normalizes the TextUtils2.compare result to -1, 0 or 1, e.g. 7 becomes 1 and -3 becomes -1.
     */
    public static WDEntier chaineCompare(WDObjet oChaine1, WDObjet oChaine2, int nOptions) {
        int nValRes = TextUtils2.compare(oChaine1.getString(), oChaine2.getString(), nOptions);
        if (nValRes > 0) {
            nValRes = 1;
            // When the shared WDAPIVM_Commun.controlFlag is clear, a positive result is returned
            // at once; otherwise it falls through to the same value after the negative check.
            if (!WDAPIVM_Commun.controlFlag) {
                return new WDEntier(nValRes);
            }
        }
        if (nValRes < 0) {
            nValRes = -1;
        }
        return new WDEntier(nValRes);
    }

    public static WDChaine chaineConstruit(WDObjet oModele) {
        return chaineConstruit(oModele, null);
    }

    /**
     * The optional strings are passed on unchanged to TextUtils2.build, and the one-argument form
     * passes null for them.
     */
    public static WDChaine chaineConstruit(WDObjet oModele, String[] nstrOptionnels) {
        return new WDChaine(TextUtils2.build(oModele.getString(), nstrOptionnels));
    }

    /**
     * Without a mask the text is only copied into a new WDChaine, with no formatting applied.
     */
    public static WDChaine chaineFormate(WDObjet oInput) {
        return new WDChaine(oInput.getString());
    }

    public static WDChaine chaineFormate(WDObjet oInput, int msk) {
        return new WDChaine(TextUtils2.format(oInput.getString(), msk));
    }

    public static WDEntier chaineOccurrence(WDObjet oRang, WDObjet oValeur) {
        return chaineOccurrence(oRang, oValeur, 0);
    }

    /**
     * Bit 4 of nOptions makes the count ignore case and bit 2 makes it ignore accents, e.g.
     * nOptions 6 sets both.
     */
    public static WDEntier chaineOccurrence(WDObjet oRang, WDObjet oValeur, int nOptions) {
        boolean bSansCasse = (nOptions & 4) == 4;
        boolean bAccent = (nOptions & 2) == 2;
        return new WDEntier(TextUtils2.countOccurrences(oRang.getValeur(), oValeur.getValeur(), bSansCasse, bAccent));
    }

    public static WDChaine chaineVersUTF8(WDObjet oChaine) {
        return chaineVersUTF8(oChaine, 127);
    }

    /**
     * Binary input is decoded with the TAB[5] charset before being encoded with TAB[7]; text input
     * is encoded directly.
     */
    public static WDChaine chaineVersUTF8(WDObjet oChaine, int nAlphabet) {
        WDContexte cont = ContextStore.callFunction(TAB[6], false);
        try {
            if (nAlphabet == 127) {
                String str;
                if (oChaine.isMemoBinaire()) {
                    str = new String(oChaine.getDonneeBinaire(), TAB[5]);
                } else {
                    str = oChaine.getString();
                }
                return new WDChaine(str.getBytes(TAB[7]));
            }
            return new WDChaine(IWDConstante.de);
        } catch (UnsupportedEncodingException e) {
            ErrorReporter.reportError(TAB[4], e);
            return new WDChaine(IWDConstante.de);
        } finally {
            cont.finExecFoncWL();
        }
    }

    public static WDChaine complete(WDObjet oTexte, int nNbChar) {
        return complete(oTexte, nNbChar, " ");
    }

    /**
     * Binary text is padded with the filler's bytes in the platform default charset, and text is
     * padded with the filler string; the two-argument form pads with a single space.
     */
    public static WDChaine complete(WDObjet oTexte, int nNbChar, String str) {
        return oTexte.isMemoBinaire() ? new WDChaine(TextUtils2.pad(oTexte.getDonneeBinaire(), nNbChar, str.getBytes())) : new WDChaine(TextUtils2.pad(oTexte.getString(), nNbChar, str));
    }

    public static WDChaine completeRep(String nstrNomRep) {
        return new WDChaine(FilePathResolver.ensureTrailingSeparator(nstrNomRep));
    }

    public static WDChaine decompleteRep(String nstrNomRep) {
        return new WDChaine(FilePathResolver.removeTrailingSeparator(nstrNomRep));
    }

    public static WDChaine droite(WDObjet oTexte) {
        return new WDChaine(TextUtils2.right(oTexte.getString()));
    }

    /**
     * Unlike the one-argument form, this one opens a function context so errors from TextUtils2
     * are raised against it, after which IWDConstante.de is returned.
     */
    public static WDChaine droite(WDObjet oTexte, int nNbc) {
        WDContexte contexte = ContextStore.callFunction(TAB[9], false);
        try {
            if (oTexte.isMemoBinaire()) {
                return new WDChaine(TextUtils2.right(oTexte.getDonneeBinaire(), nNbc));
            }
            return new WDChaine(TextUtils2.right(oTexte.getString(), nNbc));
        } catch (WDBasicException e) {
            ExceptionRaiser.raise(contexte, e.getMessage(), e.getDetail());
            return new WDChaine(IWDConstante.de);
        } finally {
            contexte.finExecFoncWL();
        }
    }

    /**
     * Uses a tab as the default separator and 0 as the default modifier.
     */
    public static WDChaine extraitChaine(WDObjet oChaine, int nNumElement) {
        return extraitChaine(oChaine, nNumElement, new WDChaine("\t"), 0);
    }

    public static WDChaine extraitChaine(WDObjet oChaine, int nNumElement, WDObjet oCaractere) {
        return extraitChaine(oChaine, nNumElement, oCaractere, 0);
    }

    public static WDChaine extraitChaine(WDObjet oChaine, int nNumElement, WDObjet oCaractere, int modifieur) {
        WDContexte contexte = ContextStore.callFunction(TAB[19], false);
        try {
            // Works on getValeur rather than getString, so TextUtils2.extract receives the raw
            // values; on a WDBasicException the error is raised and, if raise returns, null is
            // returned after the context is closed.
            return new WDChaine(TextUtils2.extract(oChaine.getValeur(), nNumElement, oCaractere.getValeur(), modifieur));
        } catch (WDBasicException e) {
            ExceptionRaiser.raise(e.getMessage(), e.getDetail());
        } finally {
            contexte.finExecFoncWL();
        }
        return null;
    }

    public static WDChaine gauche(WDObjet oTexte) {
        return new WDChaine(TextUtils2.left(oTexte.getString()));
    }

    /**
     * Mirrors droite: binary input takes bytes from the start, text takes characters, and errors
     * are raised against the opened context.
     */
    public static WDChaine gauche(WDObjet oTexte, int nNbc) {
        WDContexte contexte = ContextStore.callFunction(TAB[16], false);
        try {
            if (oTexte.isMemoBinaire()) {
                return new WDChaine(TextUtils2.left(oTexte.getDonneeBinaire(), nNbc));
            }
            return new WDChaine(TextUtils2.left(oTexte.getString(), nNbc));
        } catch (WDBasicException e) {
            ExceptionRaiser.raise(contexte, e.getMessage(), e.getDetail());
            return new WDChaine(IWDConstante.de);
        } finally {
            contexte.finExecFoncWL();
        }
    }

    public static WDChaine inverse(WDObjet oInverser) {
        return new WDChaine(TextUtils2.reverse(oInverser.getString()));
    }

    public static WDChaine majuscule(WDObjet str) {
        return new WDChaine(TextUtils2.toUpper(str.getString()));
    }

    public static WDChaine milieu(WDObjet oValeur, int nDebut) {
        // Passes the full string length as the count so that the extraction runs to the end of the
        // text.
        return milieu(oValeur, nDebut, oValeur.getString().length());
    }

    public static WDChaine milieu(WDObjet oValeur, int nDebut, int nNbCar) {
        WDContexte contexte = ContextStore.callFunction(TAB[2], false);
        try {
            if (oValeur.isMemoBinaire()) {
                // nDebut is one-based and converted to zero-based, e.g. 3 becomes 2; a start of 0
                // is treated like 1 instead of becoming -1.
                return new WDChaine(TextUtils2.middle(oValeur.getDonneeBinaire(), nDebut != 0 ? nDebut - 1 : 0, nNbCar));
            }
            return new WDChaine(TextUtils2.middle(oValeur.getString(), nDebut != 0 ? nDebut - 1 : 0, nNbCar));
        } catch (WDBasicException e) {
            ExceptionRaiser.raise(contexte, e.getMessage(), e.getDetail());
            return new WDChaine(IWDConstante.de);
        } finally {
            contexte.finExecFoncWL();
        }
    }

    public static WDChaine minuscule(WDObjet oTexte) {
        return new WDChaine(TextUtils2.toLower(oTexte.getString()));
    }

    public static WDEntier position(WDObjet oChaine, WDObjet oRecherche) {
        return position(oChaine, oRecherche, 1, 0);
    }

    public static WDEntier position(WDObjet oChaine, WDObjet oRecherche, int ddExtraction) {
        return position(oChaine, oRecherche, ddExtraction, 0);
    }

    /**
     * Bits of nOptions select search from the end (1), accent-insensitive (2) and case-insensitive
     * (4); ddExtraction is one-based and is lowered by 1 before the call, and the result is raised
     * by 1, so a zero-based index 4 is returned as 5.
     */
    public static WDEntier position(WDObjet oChaine, WDObjet oRecherche, int ddExtraction, int nOptions) {
        WDEntier resultat;
        boolean controle = WDAPIVM_Commun.controlFlag;
        boolean bDepuisFin = (nOptions & 1) == 1;
        boolean bSansCasse = (nOptions & 4) == 4;
        boolean bSansAccent = (nOptions & 2) == 2;
        // An array of more than one search value goes to the array overload of
        // TextUtils2.position, which receives every element.
        if (oRecherche.isTableau() && ((AbstractWDTableau) oRecherche).getNbElement() > 1) {
            return new WDEntier(TextUtils2.position(oChaine, (AbstractWDTableau) oRecherche, ddExtraction - 1, bSansCasse, bDepuisFin, bSansAccent, false, null) + 1);
        }
        WDObjet oStr = oRecherche;
        if (oRecherche.isTableau()) {
            // A one-element array is unwrapped to its single element, but when the saved
            // controlFlag is set the method returns 0 instead; an empty array always gives 0.
            if (((AbstractWDTableau) oRecherche).getNbElement() == 1) {
                oStr = ((AbstractWDTableau) oRecherche).getXiemeElement(1L);
                if (controle) {
                    return new WDEntier(0);
                }
            } else {
                return new WDEntier(0);
            }
        }
        // Binary searches compare bytes and ignore the case and accent options, passing only the
        // start and direction.
        if (oChaine.isMemoBinaire()) {
            resultat = new WDEntier(TextUtils2.position(oChaine.getDonneeBinaire(), oStr.getDonneeBinaire(), ddExtraction - 1, bDepuisFin) + 1);
        } else if (bSansAccent) {
            resultat = new WDEntier(TextUtils2.positionIgnoreAccents(oChaine.getString(), oStr.getString(), ddExtraction - 1, bSansCasse, bDepuisFin) + 1);
        } else {
            resultat = new WDEntier(TextUtils2.position(oChaine.getString(), oStr.getString(), ddExtraction - 1, bSansCasse, bDepuisFin) + 1);
            // Writes the shared WDAPIVM_Commun.controlFlag from the value saved at entry, so later
            // calls that read it see the changed value.
            if (WDObjet.controlFlag) {
                WDAPIVM_Commun.controlFlag = !controle;
            }
        }
        return resultat;
    }

    public static WDEntier positionOccurrence(WDObjet oChaine, WDObjet oSSChaine, int nNbOccurrence) {
        return positionOccurrence(oChaine, oSSChaine, nNbOccurrence, 0);
    }

    public static WDEntier positionOccurrence(WDObjet oChaine, WDObjet oSSChaine, int nNbOccurrence, int nOptions) {
        WDContexte contexte = ContextStore.callFunction(TAB[1], false);
        try {
            // TextUtils2 receives the raw objects and the option mask; its zero-based result is
            // raised by 1, and null is returned only when an error was raised and raise returned.
            return new WDEntier(TextUtils2.positionOfOccurrence(oChaine, oSSChaine, nNbOccurrence, nOptions) + 1);
        } catch (WDBasicException e) {
            ExceptionRaiser.raise(e.getMessage(), e.getDetail());
        } finally {
            contexte.finExecFoncWL();
        }
        return null;
    }

    public static WDChaine remplace(WDObjet oVal, WDObjet oSearch, WDObjet oRem) {
        return remplace(oVal, oSearch, oRem, 0);
    }

    /**
     * Binary input replaces bytes and uses only the case bit 4; text uses bit 2 to choose the
     * accent-insensitive replacement and bit 4 to ignore case.
     */
    public static WDChaine remplace(WDObjet oVal, WDObjet oSearch, WDObjet oRem, int msk) {
        boolean bSansCasse = (msk & 4) == 4;
        return oVal.isMemoBinaire() ? new WDChaine(TextUtils2.replace(oVal.getDonneeBinaire(), oSearch.getDonneeBinaire(), oRem.getDonneeBinaire(), bSansCasse)) : (msk & 2) == 2 ? new WDChaine(TextUtils2.replaceIgnoreAccents(oVal.getString(), oSearch.getString(), oRem.getString(), bSansCasse)) : new WDChaine(TextUtils2.replace(oVal.getString(), oSearch.getString(), oRem.getString(), bSansCasse));
    }

    public static WDChaine repete(WDObjet oCar, int nNbrFois) {
        return new WDChaine(TextUtils2.repeat(oCar.getString(), nNbrFois));
    }

    public static WDChaine sansAccent(WDObjet oTexte) {
        return new WDChaine(TextUtils2.removeAccents(oTexte.getString()));
    }

    /**
     * Has no catch, so any exception from TextUtils2 propagates to the caller after the context is
     * closed.
     */
    public static WDChaine sansCaractere(String nstrTexte, String nstrListeCaractere) {
        WDContexte contexte = ContextStore.callFunction(TAB[11], false);
        try {
            return new WDChaine(TextUtils2.removeCharacters(nstrTexte, nstrListeCaractere));
        } finally {
            contexte.finExecFoncWL();
        }
    }

    public static WDChaine sansEspace(WDObjet oTexte) {
        return new WDChaine(TextUtils2.trimSpaces(oTexte.getString()));
    }

    public static WDEntier taille(WDObjet oValeur) {
        // Binary values are measured in bytes and text in Java chars, so a character above 65535
        // counts as 2 in text.
        return oValeur.isMemoBinaire() ? new WDEntier(oValeur.getDonneeBinaire().length) : new WDEntier(oValeur.getString().length());
    }

    public static WDEntier tailleCommune(WDObjet oChaine1, WDObjet oChaine2) {
        return tailleCommune(oChaine1, oChaine2, 0);
    }

    /**
     * Option bits match position: 1 compares from the end, 2 ignores accents and 4 ignores case.
     */
    public static WDEntier tailleCommune(WDObjet oChaine1, WDObjet oChaine2, int msk) {
        WDEntier resultat;
        boolean controle = WDAPIVM_Commun.controlFlag;
        WDContexte contexte = ContextStore.callFunction(TAB[10], false);
        boolean bAccent = (msk & 2) == 2;
        boolean bSansCasse = (msk & 4) == 4;
        try {
            boolean bDepuisFin = (msk & 1) == 1;
            // Buffers are compared without these two options
            if (oChaine1 instanceof WDBuffer || oChaine2 instanceof WDBuffer) {
                bSansCasse = false;
                bAccent = false;
            }
            // One binary operand is enough to switch both operands to byte comparison, where only
            // the direction option applies.
            if (oChaine1.isMemoBinaire() || oChaine2.isMemoBinaire()) {
                return new WDEntier(TextUtils2.commonLength(oChaine1.getDonneeBinaire(), oChaine2.getDonneeBinaire(), bDepuisFin));
            }
            resultat = new WDEntier(TextUtils2.commonLength(oChaine1.getString(), oChaine2.getString(), bAccent, bSansCasse, bDepuisFin));
        } finally {
            contexte.finExecFoncWL();
        }
        // The shared WDObjet.controlFlag is flipped after the context has been closed, and only
        // when WDAPIVM_Commun.controlFlag was set at entry.
        if (controle) {
            WDObjet.controlFlag = !WDObjet.controlFlag;
        }
        return resultat;
    }

    public static WDChaine tailleVersChaine(long nNombre) {
        // Supplies 5182 as the default format code, which is passed on unchanged to
        // TextUtils2.sizeToString.
        return tailleVersChaine(nNombre, 5182);
    }

    public static WDChaine tailleVersChaine(long nombre, int format) {
        WDContexte contexte = ContextStore.callFunction(TAB[3], false);
        try {
            return new WDChaine(TextUtils2.sizeToString(nombre, format));
        } finally {
            contexte.finExecFoncWL();
        }
    }

    public static WDReel val(WDObjet oChaine) {
        return new WDReel(ValueConverter.parseDouble(oChaine.getString()));
    }

    /**
     * Parses the text as a number in the given radix through ValueConverter.parseRadixDouble.
     */
    public static WDReel val(WDObjet oChaine, int nBase) {
        return new WDReel(ValueConverter.parseRadixDouble(oChaine.getString(), nBase));
    }

    public static WDReel val(WDObjet oChaine, WDObjet oBase) {
        // A numeric second argument is used as the radix and any other value is passed on as a
        // prefix string.
        return oBase.isNumerique() ? val(oChaine, oBase.getInt()) : val(oChaine, oBase.getString());
    }

    public static WDReel val(WDObjet oChaine, String nstrPrefixe) {
        return nstrPrefixe.equals("") ? new WDReel(ValueConverter.parseRadixDouble(oChaine.getString(), 16)) : nstrPrefixe.equals("") ? new WDReel(ValueConverter.parseRadixDouble(oChaine.getString(), 8)) : new WDReel(ValueConverter.parseDouble(oChaine.getString()));
    }

    /**
     * Returns null only when matchesRegex raised a WDBasicException and ExceptionRaiser.raise
     * returned.
     */
    public static WDBooleen verifieExpressionReguliere(WDObjet oString, String nstrExpression) {
        WDContexte contexte = ContextStore.callFunction(TAB[12], false);
        try {
            return new WDBooleen(TextUtils2.matchesRegex(oString.getString(), nstrExpression));
        } catch (WDBasicException e) {
            ExceptionRaiser.raise(e.getMessage(), e.getDetail());
        } finally {
            contexte.finExecFoncWL();
        }
        return null;
    }

    // Decodes a string with a repeating 5-key XOR
    private static String xorToString(char[] data) {
        // Changes the given array in place, choosing the key from the index modulo 5, e.g. index 7
        // uses the key for position 2, which is 36; the result is interned so equal strings share
        // one instance.
        int len = data.length;
        for (int i = 0; len > i; i++) {
            char c = data[i];
            int key;
            switch (i % 5) {
                case 0:
                    key = 34;
                    break;
                case 1:
                    key = 105;
                    break;
                case 2:
                    key = 36;
                    break;
                case 3:
                    key = 3;
                    break;
                default:
                    key = 107;
                    break;
            }
            data[i] = (char) (c ^ key);
        }
        return new String(data).intern();
    }

    /**
     * Arrays of exactly one char are XORed with 0x6B before xorToString runs; arrays of any other
     * length are returned unchanged.
     */
    private static char[] stringToXorChars(String str) {
        char[] chars = str.toCharArray();
        if (chars.length == 1) {
            chars[0] ^= 0x6B;
        }
        return chars;
    }

    static {
        // Runs once when the class is loaded, so TAB is filled before any static method above can
        // index into it.
        TAB = new String[]{xorToString(stringToXorChars("")), xorToString(stringToXorChars("")), xorToString(stringToXorChars("")), xorToString(stringToXorChars("")), xorToString(stringToXorChars("")), xorToString(stringToXorChars("")), xorToString(stringToXorChars("")), xorToString(stringToXorChars("")), xorToString(stringToXorChars("")), xorToString(stringToXorChars("")), xorToString(stringToXorChars("")), xorToString(stringToXorChars("")), xorToString(stringToXorChars("")), xorToString(stringToXorChars("")), xorToString(stringToXorChars("")), xorToString(stringToXorChars("")), xorToString(stringToXorChars("")), xorToString(stringToXorChars("")), xorToString(stringToXorChars("")), xorToString(stringToXorChars("")), xorToString(stringToXorChars(""))};
    }
}
