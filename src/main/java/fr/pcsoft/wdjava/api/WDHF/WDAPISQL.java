package fr.pcsoft.wdjava.api.WDHF;

import fr.pcsoft.wdjava.framework.WDBooleen;
import fr.pcsoft.wdjava.framework.WDChaine;
import fr.pcsoft.wdjava.framework.WDEntier;
import fr.pcsoft.wdjava.framework.WDTableauSimple;

public class WDAPISQL {
	/** Description interne de l'objet "Base". */
    public static WDChaine Base = new WDChaine(""); //$NON-NLS-1$

    /** Description interne de l'objet "Connexion". */
    public static WDEntier Connexion = new WDEntier(0);

    /** Description interne de l'objet "Erreur". */
    public static WDChaine Erreur = new WDChaine(decrypt(toKeyedChars(""))); //$NON-NLS-1$

    /** Description interne de l'objet "MesErreur". */
    public static WDChaine MesErreur = new WDChaine(""); //$NON-NLS-1$

    /** Description interne de l'objet "EnDehors". */
    public static WDBooleen EnDehors = new WDBooleen(false);

    /** Description interne de l'objet "EnCours". */
    public static WDEntier EnCours = new WDEntier(0);

    /** Description interne de l'objet "NbCol". */
    public static WDEntier NbCol = new WDEntier(0);

    /** Description interne de l'objet "NbLig". */
    public static WDEntier NbLig = new WDEntier(0);

    /** Description interne de l'objet "RecupEnCours". */
    public static WDBooleen RecupEnCours = new WDBooleen(false);

    /** Description interne de l'objet "Requete". */
    public static WDEntier Requete = new WDEntier(0);

    /** Description interne de l'objet "TitreCol". */
    public static WDTableauSimple TitreCol = new WDTableauSimple(1,new int[] { 1 },0,19);

    /** Decodes an obfuscated string by XOR-ing each char with a rotating five-value key. */
    private static String decrypt(char[] cs) {
        int length = cs.length;
        for (int i = 0; length > i; i++) {
            char c = cs[i];
            int key;
            switch (i % 5) {
                case 0:
                    key = 127;
                    break;
                case 1:
                    key = 85;
                    break;
                case 2:
                    key = 40;
                    break;
                case 3:
                    key = 109;
                    break;
                default:
                    key = 77;
                    break;
            }
            cs[i] = (char) (c ^ key);
        }
        return new String(cs).intern();
    }

    /** Converts the encoded string to chars; a single char is pre-XOR-ed with 0x4d. */
    private static char[] toKeyedChars(String s) {
        char[] cs = s.toCharArray();
        if (cs.length == 1) {
            cs[0] ^= 0x4d;
        }
        return cs;
    }
}
