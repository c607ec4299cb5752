/*
 * Checks an argument passed to a procedure against its declared type and returns the value to use,
 * or raises an error that names the argument's rank. traiterParametre does the core work: by value
 * it clones a matching value or converts it through ElementFactory, and by reference it demands an
 * exact type match. The class, array and associative-array variants first check class name,
 * dimensions, element counts or element type, then hand off to traiterParametre with a fixed type
 * code. Failures inside each try are caught and passed to ExceptionRaiser.raise, prefixed by the
 * rank message.
 */
package fr.pcsoft.wdjava.framework.projet;

import fr.pcsoft.wdjava.framework.WDObjet;
import fr.pcsoft.wdjava.framework.WDTableauAssociatif;
import fr.pcsoft.wdjava.framework.AbstractWDTableau;
import fr.pcsoft.wdjava.framework.exception.ExceptionRaiser;
import fr.pcsoft.wdjava.framework.exception.WDParamException;
import fr.pcsoft.wdjava.framework.objet.ElementFactory;
import fr.pcsoft.wdjava.framework.poo.WDClasse;
import fr.pcsoft.wdjava.framework.poo.WDDino;
import fr.pcsoft.wdjava.framework.poo.WDPOOUtils;
import fr.pcsoft.wdjava.framework.ressource.message.WDMSG;
import fr.pcsoft.wdjava.holiday.TypeNames;

public class WDParametre {

    /**
     * Message templates built at class load. Index 1 wraps every failure with the rank. Indexes 0
     * and 2 report type mismatches, by reference or class and by value. Indexes 3 and 4 report
     * dimension and element-count mismatches, 5 an element-type mismatch, and 6 an associative
     * array passed by value.
     */
    private static String[] messages =
            {decrypt(stringToChars("")), decrypt(stringToChars("")),
                    decrypt(stringToChars("")), decrypt(stringToChars("")),
                    decrypt(stringToChars("")),
                    decrypt(stringToChars("")),
                    decrypt(stringToChars(""))};

    /**
     * A declared type of 0 accepts any value. With a zero counter and passing by value: declared 8
     * with value type 8 returns a clone. Declared 8 with value type 4 returns a new type-8 element
     * holding the value. A declared type outside the listed codes that differs from the value's
     * type raises messages[2].
     */
    public static WDObjet traiterParametre(final WDObjet valeur, final int rang, final boolean byVal,
                                          final int pTypeVar) {
        final int controlCounter = WDAbstractProjet.controlCounter;
        WDObjet result = valeur;
        try {
            // A null valeur makes this call throw inside the try, so it is reported through
            // ExceptionRaiser like a type mismatch.
            int type = valeur.getTypeVar();
            if (byVal) {
                if (pTypeVar == 0
                        || type == pTypeVar) {
                    // The clone keeps the caller's variable apart from changes the procedure makes
                    // to its parameter.
                    result = valeur.getClone();
                    if (controlCounter == 0) {
                        return result;
                    }
                }
                switch (pTypeVar) {
                    case 1:
                    case 4:
                    case 5:
                    case 8:
                    case 9:
                    case 10:
                    case 12:
                    case 13:
                    case 14:
                    case 17:
                    case 19:
                    case 21:
                    case 22:
                    case 23:
                    case 24:
                    case 25:
                    case 26:
                    case 27:
                    case 28:
                    case 30:
                    case 31:
                        final WDObjet elem = ElementFactory.create(pTypeVar);
                        // When the types differ, result is still the original valeur, so the new
                        // element is filled straight from the argument.
                        elem.setValeur(result);
                        if (controlCounter != 0) {
                            result = elem;
                            break;
                        }
                        return elem;
                    default:
                        break;
                }
                throw new WDParamException(WDMSG.formatMessage(messages[2],
                        TypeNames.getNomType(type),
                        TypeNames.getNomType(pTypeVar)));
            }
            // By reference nothing is converted: the caller gets back the same object or an error.
            if (pTypeVar == 0
                    || pTypeVar == type) {
                return result;
            }
            throw new WDParamException(WDMSG.formatMessage(messages[0],
                    TypeNames.getNomType(type),
                    TypeNames.getNomType(pTypeVar)));
        } catch (final Exception e) {
            // The rank message is followed by a newline and the message of the caught exception.
            ExceptionRaiser.raise(WDMSG.formatMessage(messages[1],
                    String.valueOf(rang))
                    + "\n" + e.getMessage());
        }
        // Reached when raise returns normally. result is then the original value, or the clone
        // made before the failure.
        return result;
    }

    /**
     * Only a WDClasse value has its class name, without package, compared with the declared name,
     * ignoring case. Other values skip the check. Type code 37 is the default and 36 is used for
     * references. 111 is used when WDDino knows a class of the declared name, and it replaces 36
     * unless the counter is zero.
     */
    public static WDObjet traiterParametreClasse(final WDObjet valeur, final int rang, final boolean byVal,
                                                 final String pTypeClasseStandard, final boolean isReference) {
        try {
            final String nomClasse = WDPOOUtils.getNomClasseSansPackage(valeur.getClass());
            if (valeur instanceof WDClasse) {
                if (!pTypeClasseStandard.equalsIgnoreCase(nomClasse)) {
                    throw new WDParamException(WDMSG.formatMessage(messages[0],
                            WDPOOUtils.getNomClasseSansPrefixe(valeur),
                            WDPOOUtils.getNomClasseSansPrefixe(pTypeClasseStandard)));
                }
            }
        } catch (final Exception e) {
            ExceptionRaiser.raise(WDMSG.formatMessage(messages[1],
                    String.valueOf(rang))
                    + "\n" + e.getMessage());
        }
        int type = 37;
        if (isReference) {
            type = 36;
            if (WDAbstractProjet.controlCounter == 0) {
                return traiterParametre(valeur,
                        rang,
                        byVal,
                        type);
            }
        }
        if (WDDino.getClasseDinoFromName(pTypeClasseStandard) != null) {
            type = 111;
        }
        return traiterParametre(valeur,
                rang,
                byVal,
                type);
    }

    /**
     * For an AbstractWDTableau, the dimension count must equal pTabEltParDim.length, and each
     * dimension's element count, queried from 1 upward, must match its entry. For example,
     * expected {3,4} against a 3 by 5 array fails at dimension 2. The element type must match, and
     * for class arrays the class name must match too, ignoring case. Non-array values skip every
     * check and go on with code 34.
     */
    public static WDObjet traiterParametreTableau(final WDObjet valeur, final int rang, final boolean byVal,
                                                  final int[] pTabEltParDim, final int pTypeElement, final String pNomClasse) {
        try {
            if (valeur instanceof AbstractWDTableau) {
                final AbstractWDTableau tab = (AbstractWDTableau) valeur;
                final int nbDim = tab.getNbDimension();
                if (nbDim != pTabEltParDim.length) {
                    throw new WDParamException(WDMSG.formatMessage(messages[3],
                            String.valueOf(pTabEltParDim.length),
                            String.valueOf(nbDim)));
                }
                int nbElt;
                for (int i = 0; i < pTabEltParDim.length; i++) {
                    nbElt = tab.getNbElement(i + 1);
                    if (nbElt != pTabEltParDim[i]) {
                        throw new WDParamException(WDMSG.formatMessage(messages[4],
                                String.valueOf(pTabEltParDim[i]),
                                String.valueOf(i + 1),
                                String.valueOf(nbElt)));
                    }
                    // A nonzero counter stops the loop after the first dimension.
                    if (WDAbstractProjet.controlCounter != 0) {
                        break;
                    }
                }
                if (pTypeElement != tab.getTypeElement()
                        || (tab.isTableauClasse() && !tab.getNomClasse()
                        .equalsIgnoreCase(pNomClasse))) {
                    throw new WDParamException(WDMSG.getFormattedMessage(messages[5]));
                }
            }
        } catch (final Exception e) {
            ExceptionRaiser.raise(WDMSG.formatMessage(messages[1],
                    String.valueOf(rang))
                    + "\n" + e.getMessage());
        }
        return traiterParametre(valeur,
                rang,
                byVal,
                34);
    }

    /**
     * An associative array passed by value is rejected before its element type is checked. Values
     * that are not associative arrays skip the checks and go on with code 62.
     */
    public static WDObjet traiterParametreTableauAssociatif(final WDObjet valeur, final int rang, final boolean byVal,
                                                            final int pTypeElement, final String pNomClasse) {
        try {
            if (valeur instanceof WDTableauAssociatif) {
                if (byVal) {
                    throw new WDParamException(WDMSG.getFormattedMessage(messages[6]));
                }
                final WDTableauAssociatif tab = (WDTableauAssociatif) valeur;
                if (pTypeElement != tab.getTypeElement()
                        || (tab.isTableauClasse() && !tab.getNomClasse()
                        .equalsIgnoreCase(pNomClasse))) {
                    throw new WDParamException(WDMSG.getFormattedMessage(messages[5]));
                }
            }
        } catch (final Exception e) {
            ExceptionRaiser.raise(WDMSG.formatMessage(messages[1],
                    String.valueOf(rang))
                    + "\n" + e.getMessage());
        }
        return traiterParametre(valeur,
                rang,
                byVal,
                62);
    }

    /**
     * Same in-place XOR as the other helpers, with keys 14, 91, 61, 49 and 79 cycling by position
     * modulo 5.
     */
    private static String decrypt(final char[] inChars) {
        final int len = inChars.length;
        for (int i = 0; i < len; i++) {
            final char c = inChars[i];
            int k = 14;
            switch (i % 5) {
                case 0:
                    k = 14;
                    break;
                case 1:
                    k = 91;
                    break;
                case 2:
                    k = 61;
                    break;
                case 3:
                    k = 49;
                    break;
                default:
                    k = 79;
            }
            inChars[i] = (char) (c ^ k);
        }
        return new String(inChars).intern();
    }

    /**
     * Only a one-character input is XORed with 79 beforehand.
     */
    private static char[] stringToChars(final String str) {
        final char c[] = str.toCharArray();
        if (c.length == 1) {
            c[0] ^= 79;
        }
        return c;
    }

}
