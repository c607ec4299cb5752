package fr.pcsoft.wdjava.framework.projet;

/**
 * Classe statique permettant de regrouper l'ensemble des propriétés système spécifique à WDJava.
 *
 */
public class SystemProperties {

    public static final String NOM_PROP_SEL_REP_WINDOWS;
    public static final String NOM_PROP_SEL_REP_DEFAUT;
    private static String[] strings          =
            {decrypt(stringToChars("")), decrypt(stringToChars("")), decrypt(stringToChars("")),
                    decrypt(stringToChars(""))};

    static {
        NOM_PROP_SEL_REP_WINDOWS = decrypt(stringToChars(""));
        NOM_PROP_SEL_REP_DEFAUT = decrypt(stringToChars(""));
    }

    /**
     * Méthode permettant d'obtenir la valeur booléenne concernant une propriété système
     * des applications wdjava.
     *
     * @param nomProp [IN] string nom de la propriété système dont on veut connaitre la valeur.
     * @return	true si la valeur de la propriété fait partie des valeurs reconnues, sinon false.
     */
    public static boolean getValeurBooleen(final String nomProp) {
        String tmp = System.getProperty(nomProp);
        if (tmp != null) {
            tmp = tmp.toLowerCase();
            if (tmp.equals("") || tmp.equals(strings[2]) || tmp.equals("") || tmp.equals(strings[1])
                    || tmp.equals(strings[3]) || tmp.equals(strings[0])) {
                return true;
            }
        }

        return false;
    }

    /**
     * Méthode permettant d'obtenir la valeur string concernant une propriété système
     * des applications wdjava.
     *
     * @param nomProp [IN] string nom de la propriété système dont on veut connaitre la valeur.
     * @return	string correspondant à la valeur, ou une chaine vide si la propriété n'est pas définie
     */
    public static String getValeurString(final String nomProp) {
        final String tmp = System.getProperty(nomProp);
        return (tmp == null ? "" : tmp);
    }

    private static String decrypt(final char[] inChars) {
        final int len = inChars.length;
        for (int i = 0; i < len; i++) {
            final char c = inChars[i];
            int k = 108;
            switch (i % 5) {
                case 0:
                    k = 86;
                    break;
                case 1:
                    k = 67;
                    break;
                case 2:
                    k = 77;
                    break;
                case 3:
                    k = 50;
                    break;
                default:
                    k = 108;
            }
            inChars[i] = (char) (c ^ k);
        }
        return new String(inChars).intern();
    }

    private static char[] stringToChars(final String str) {
        final char c[] = str.toCharArray();
        if (c.length == 1) {
            c[0] ^= 108;
        }
        return c;
    }

}
