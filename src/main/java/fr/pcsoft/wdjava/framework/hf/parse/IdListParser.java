package fr.pcsoft.wdjava.framework.hf.parse;

import fr.pcsoft.wdjava.ErrorReporter;
import fr.pcsoft.wdjava.framework.WDObjet;

import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Classe utilitaire pour la conversion de codes de type et l'extraction des identifiants d'une chaîne.
 */
public class IdListParser {

	private static String[] decodedStrings = new String[] {
			decrypt(toCharArray("")),
			decrypt(toCharArray("")) };
	public static boolean cancelFlag = false;

	/** Expression rationnelle compilée */
	private static Pattern pattern = null;

	/**
	 * Convertit un code de type en code interne
	 * 
	 * @param code
	 *            le code de type à convertir
	 * @return le code interne correspondant
	 */
	public static int mapCode(int code) {
		int dest = 30;
		switch (code) {
		case 1:
			dest = 24;
			break;
		case 2:
			dest = 2;
			break;
		case 3:
			dest = 3;
			break;
		case 4:
			dest = 4;
			break;
		case 5:
			dest = 5;
			break;
		case 6:
			dest = 6;
			break;
		case 7:
			dest = 7;
			break;
		case 9:
			dest = 9;
			break;
		case 10:
			dest = 14;
			break;
		case 11:
			dest = 11;
			break;
		case 12:
			dest = 36;
			break;
		case 14:
			dest = 14;
			break;
		case 15:
			dest = 29;
			break;
		case 16:
		case 18:
		case 21:
			// la valeur initiale est conservée
			break;
		case 17:
			dest = 17;
			break;
		case 19:
			dest = 25;
			break;
		case 20:
			dest = 27;
			break;
		case 22:
			dest = 26;
			break;
		case 23:
			dest = 28;
			break;
		case 24:
			dest = 34;
			break;
		case 25:
			dest = 35;
			break;
		case 26:
			dest = 12;
			break;
		case 27:
			dest = 37;
			break;
		case 28:
			dest = 38;
			break;
		case 29:
			dest = 2;
			break;
		case 30:
			dest = 29;
			break;
		case 31:
			dest = 17;
			break;
		default:
			ErrorReporter.report(decodedStrings[0] + code);
			dest = 2;
			break;
		}
		return dest;
	}

	/**
	 * Analyse les identifiants de champ contenus dans une chaîne
	 * 
	 * @param str
	 *            la chaîne à analyser
	 * @return le tableau des identifiants
	 */
	public static String[] parseIds(String str) {
		final boolean cancel = cancelFlag;
		if (pattern == null) {
			pattern = Pattern.compile(decodedStrings[1]);
		}

		int offset = 0;
		final Matcher m = pattern.matcher(str);
		String s;
		final ArrayList<String> ids = new ArrayList<>(10);
		while (m.find(offset)) {
			s = m.group(1);
			if (s != null && !ids.contains(s)) {
				ids.add(s);
			}
			offset = m.end(1);

			if (cancel) {
				WDObjet.checkFlag = !WDObjet.checkFlag;
				break;
			}
		}

		String id;
		int index;
		final String[] ret = new String[ids.size()];
		for (final String s1 : ids) {
			index = s1.lastIndexOf('#');
			if (index > 0) {
				id = s1.substring(0, index);
				++index;
				try {
					index = Integer.parseInt(s1.substring(index, s1.length()));
				}
				catch (final NumberFormatException nfe) {
					index = 0;
				}

				ret[index] = id;
			}
			if (cancel) {
				break;
			}
		}

		return ret;
	}

	/**
	 * Déchiffre une chaîne
	 * 
	 * @param chars
	 *            la chaîne sous forme de char[]
	 * @return la chaîne déchiffrée sous la forme d'un String
	 */
	private static String decrypt(char[] chars) {
		final int tailleChars = chars.length;
		for (int i = 0; tailleChars > i; i++) {
			int b;
			switch (i % 5) {
			case 0:
				b = 14;
				break;
			case 1:
				b = 1;
				break;
			case 2:
				b = 7;
				break;
			case 3:
				b = 118;
				break;
			default:
				b = 46;
			}
			chars[i] ^= b;
		}
		return new String(chars).intern();
	}

	/**
	 * Transforme une chaîne en char[] ; pour une chaîne de moins de deux caractères, le premier caractère est
	 * masqué
	 * 
	 * @param chaine
	 *            la chaîne à transformer
	 * @return le tableau de <tt>char</tt>
	 */
	private static char[] toCharArray(String chaine) {
		final char[] retour = chaine.toCharArray();
		if (retour.length == 1) {
			retour[0] ^= 46; // 0x2e
		}
		return retour;
	}

}
