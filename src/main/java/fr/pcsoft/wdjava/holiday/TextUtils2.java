/*
 * Static string, byte-array and formatting helpers for the WLangage runtime, most of them built on
 * one comparison key. The cle method maps a string, character by character, to an upper-cased
 * and/or accent-stripped form of the same length. Because the length is kept, searches,
 * replacements, counts and comparisons run on the keys while their offsets stay valid in the
 * original text. The option bitmask (1 from end, 2 no accent, 4 no case) is decoded into booleans
 * and passed down to trouver and remplacer. Byte-array overloads repeat the search, replace, slice
 * and pad logic with exact byte matching, and generateId draws from one shared Random.
 */
package fr.pcsoft.wdjava.holiday;

import fr.pcsoft.wdjava.framework.AbstractWDTableau;
import fr.pcsoft.wdjava.framework.IWDConstante;
import fr.pcsoft.wdjava.framework.WDObjet;
import fr.pcsoft.wdjava.framework.exception.WDBasicException;

import android.util.Base64;

import java.io.ByteArrayOutputStream;
import java.io.UnsupportedEncodingException;
import java.nio.charset.Charset;
import java.text.Normalizer;
import java.util.ArrayList;
import java.util.Locale;
import java.util.Random;
import java.util.regex.Pattern;
import java.util.regex.PatternSyntaxException;

/**
 * Fonctions utilitaires sur les chaînes : recherche, remplacement, découpage, formatage.<br>
 * Options des fonctions de chaîne (position, remplacement, occurrences, extraction, comparaison) :
 * 1 = depuis la fin, 2 = sans accent, 4 = sans casse.
 */
public class TextUtils2 {
	public static boolean branchFlag = false;
	public static boolean flowFlag = false;

	/**
	 * The option bits combine by OR; for example, 6 asks for a search that ignores both accents
	 * and case.
	 */
	private static final int DEPUIS_FIN = 1;
	private static final int SANS_ACCENT = 2;
	private static final int SANS_CASSE = 4;

	/**
	 * Shared by every generateId call.
	 */
	private static final Random random = new Random();

	/**
	 * Forme de comparaison d'une chaîne : accents retirés et/ou majuscules, caractère par caractère
	 * (la longueur est conservée, les positions restent valables dans la chaîne d'origine).
	 */
	private static String cle(String s, boolean sansCasse, boolean sansAccent) {
		// With neither option the string itself is returned, so keys of untouched text cost no
		// copy.
		if (!sansCasse && !sansAccent) {
			return s;
		}
		char[] t = s.toCharArray();
		for (int i = 0; i < t.length; i++) {
			char c = t[i];
			// Only characters from U+00C0 up are decomposed. NFD splits 'é' into 'e' plus a
			// combining acute, and the base letter is kept only when the second char is a
			// non-spacing mark, so one char always replaces one char.
			if (sansAccent && c >= 0xC0) {
				String d = Normalizer.normalize(String.valueOf(c), Normalizer.Form.NFD);
				if (d.length() > 1 && Character.getType(d.charAt(1)) == Character.NON_SPACING_MARK) {
					c = d.charAt(0);
				}
			}
			// Upper-casing per char rather than per string keeps the length: String.toUpperCase
			// would turn 'ß' into 'SS' and shift every later offset.
			t[i] = sansCasse ? Character.toUpperCase(c) : c;
		}
		return new String(t);
	}

	/**
	 * Decodes bits 4 and 2 of the options mask; bit 1 (from end) is ignored here.
	 */
	private static String cle(String s, int options) {
		return cle(s, (options & SANS_CASSE) != 0, (options & SANS_ACCENT) != 0);
	}

	/**
	 * Accent-stripped, case-kept key; normalize, normaliser, normaliserCle and toKey return this
	 * same result.
	 */
	public static String removeAccents(String s) {
		return cle(s, false, true);
	}

	public static String normalize(String s) {
		return removeAccents(s);
	}

	public static String normaliser(String s) {
		return removeAccents(s);
	}

	public static String normaliserCle(String s) {
		return removeAccents(s);
	}

	public static String toKey(String s) {
		return removeAccents(s);
	}

	/**
	 * Chaîne mise en forme selon les options de comparaison : deux chaînes égales pour
	 * compare(a, b, options) ont la même forme (utilisé aussi pour le hachage des clés).
	 */
	public static String format(String s, int options) {
		return cle(s, options);
	}

	/**
	 * Returns the same key as format(s, options), so the length of s is unchanged.
	 */
	public static String fitToSize(String s, int options) {
		return cle(s, options);
	}

	/**
	 * Compares the keys with String.compareTo, so the sign follows UTF-16 order of the transformed
	 * strings; with option 4, "abc" and "ABC" give 0.
	 */
	public static int compare(String s1, String s2, int options) {
		return cle(s1, options).compareTo(cle(s2, options));
	}

	/**
	 * Recherche de sous dans s à partir de l'indice debut (vers la fin, ou vers le début si depuisFin).
	 * @return l'indice trouvé ou -1
	 */
	private static int trouver(String s, String sous, int debut, boolean sansCasse, boolean sansAccent, boolean depuisFin) {
		// An empty needle gives -1 rather than a match at debut, so callers that step forward by
		// the needle's length cannot loop in place.
		if (sous.length() == 0) {
			return -1;
		}
		// Both sides get the same transformation, and since keys keep their length, an index found
		// in cs is also the index in s.
		String cs = cle(s, sansCasse, sansAccent);
		String cc = cle(sous, sansCasse, sansAccent);
		// For lastIndexOf, debut is the highest start allowed; for indexOf, it is the lowest.
		// Out-of-range values are clamped by String itself.
		return depuisFin ? cs.lastIndexOf(cc, debut) : cs.indexOf(cc, debut);
	}

	/**
	 * find passes debut as is, so a negative start with depuisFin finds nothing, whereas position
	 * maps it to the end of s.
	 */
	public static int find(String s, String sous, int debut, boolean sansCasse, boolean depuisFin) {
		return trouver(s, sous, debut, sansCasse, false, depuisFin);
	}

	/**
	 * Same as find, with accents also ignored.
	 */
	public static int findAlternate(String s, String sous, int debut, boolean sansCasse, boolean depuisFin) {
		return trouver(s, sous, debut, sansCasse, true, depuisFin);
	}

	/**
	 * A negative start means "from the end" only for backward searches: for a length of 10, debut
	 * -1 with depuisFin gives 10, while a forward search clamps to 0.
	 */
	private static int debutRecherche(String s, int debut, boolean depuisFin) {
		return depuisFin && debut < 0 ? s.length() : Math.max(debut, 0);
	}

	public static int position(String s, String sous, int debut, boolean sansCasse, boolean depuisFin) {
		return trouver(s, sous, debutRecherche(s, debut, depuisFin), sansCasse, false, depuisFin);
	}

	public static int positionIgnoreAccents(String s, String sous, int debut, boolean sansCasse, boolean depuisFin) {
		return trouver(s, sous, debutRecherche(s, debut, depuisFin), sansCasse, true, depuisFin);
	}

	public static int position(byte[] s, byte[] sous, int debut, boolean depuisFin) {
		if (sous.length == 0) {
			return -1;
		}
		int pas = depuisFin ? -1 : 1;
		// A backward start is capped at the last index where sous still fits: s of 10 bytes, sous
		// of 3 and debut -1 give i = 7. A forward start is clamped to 0.
		int i = depuisFin ? Math.min(debut < 0 ? s.length : debut, s.length - sous.length) : Math.max(debut, 0);
		// The loop stops once i leaves 0..s.length-sous.length, and this range is empty when sous
		// is longer than s.
		for (; i >= 0 && i <= s.length - sous.length; i += pas) {
			int j = 0;
			// The bytes are compared one by one, and j reaching sous.length means a full match.
			while (j < sous.length && s[i + j] == sous[j]) {
				j++;
			}
			if (j == sous.length) {
				return i;
			}
		}
		return -1;
	}

	/**
	 * Position de la première (ou dernière si depuisFin) des chaînes du tableau trouvée dans s.
	 * Le rang (base 1) de l'élément trouvé est rendu dans rangTrouve s'il est fourni.
	 */
	public static int position(WDObjet s, AbstractWDTableau tab, int debut, boolean sansCasse, boolean depuisFin,
			boolean sansAccent, boolean motComplet, int[] rangTrouve) {
		String chaine = s.getString();
		int res = -1;
		// Each element of the array (1-based) is searched separately. The best hit is the lowest
		// index, or the highest one when searching from the end.
		for (int i = 1; i <= tab.getNbElement(); i++) {
			String mot = tab.getXiemeElement(i).getString();
			int p = trouver(chaine, mot, debutRecherche(chaine, debut, depuisFin), sansCasse, sansAccent, depuisFin);
			// With motComplet, a hit touching a letter or digit on either side is retried one char
			// further on in the search direction. For 'cat' in 'concat cat' going forward, 3 is
			// rejected because 'n' precedes it, and 7 is accepted.
			while (motComplet && p >= 0 && !estMot(chaine, p, mot.length())) {
				p = trouver(chaine, mot, depuisFin ? p - 1 : p + 1, sansCasse, sansAccent, depuisFin);
			}
			// The comparison is strict, so on a tie the earlier array element keeps rangTrouve.
			if (p >= 0 && (res < 0 || (depuisFin ? p > res : p < res))) {
				res = p;
				if (rangTrouve != null) {
					rangTrouve[0] = i;
				}
			}
		}
		return res;
	}

	private static boolean estMot(String s, int p, int l) {
		// True when no letter or digit sits right before p or right after p+l; both ends of the
		// string count as boundaries.
		return (p == 0 || !Character.isLetterOrDigit(s.charAt(p - 1)))
				&& (p + l >= s.length() || !Character.isLetterOrDigit(s.charAt(p + l)));
	}

	public static int positionOfOccurrence(WDObjet s, WDObjet sous, int occurrence, int options) throws WDBasicException {
		if (occurrence < 1) {
			throw new WDBasicException("Numéro d'occurrence invalide : " + occurrence);
		}
		String chaine = s.getString();
		String ss = sous.getString();
		boolean depuisFin = (options & DEPUIS_FIN) != 0;
		// A backward search starts at the string's length; lastIndexOf accepts that as the last
		// possible start.
		int p = depuisFin ? chaine.length() : 0;
		for (int i = 0; i < occurrence; i++) {
			if (i > 0) {
				// After each hit the start moves by the needle's length, so occurrences never
				// overlap: for 'aa' in 'aaaa' forward, the hits are 0 and 2, and a third
				// occurrence gives -1.
				p = depuisFin ? p - ss.length() : p + ss.length();
			}
			// A backward start below zero ends the search, and an empty needle gives -1 through
			// trouver.
			p = p < 0 ? -1 : trouver(chaine, ss, p, (options & SANS_CASSE) != 0, (options & SANS_ACCENT) != 0, depuisFin);
			if (p < 0) {
				return -1;
			}
		}
		return p;
	}

	public static int countOccurrences(WDObjet s, WDObjet sous, boolean sansCasse, boolean sansAccent) {
		String chaine = s.getString();
		String ss = sous.getString();
		int nb = 0;
		// Counts non-overlapping hits, each search starting just after the previous one; an empty
		// needle counts 0 because trouver returns -1.
		for (int p = trouver(chaine, ss, 0, sansCasse, sansAccent, false); p >= 0; p = trouver(chaine, ss, p + ss.length(), sansCasse, sansAccent, false)) {
			nb++;
		}
		return nb;
	}

	/**
	 * Length of the common prefix of the two keys, or of the common suffix when depuisFin;
	 * 'Maison' and 'MAIS' with case ignored give 4.
	 */
	public static int commonLength(String s1, String s2, boolean sansAccent, boolean sansCasse, boolean depuisFin) {
		String c1 = cle(s1, sansCasse, sansAccent);
		String c2 = cle(s2, sansCasse, sansAccent);
		int l1 = c1.length(), l2 = c2.length(), n = 0;
		while (n < l1 && n < l2 && (depuisFin ? c1.charAt(l1 - 1 - n) == c2.charAt(l2 - 1 - n) : c1.charAt(n) == c2.charAt(n))) {
			n++;
		}
		return n;
	}

	public static int commonLength(byte[] s1, byte[] s2, boolean depuisFin) {
		int l1 = s1.length, l2 = s2.length, n = 0;
		// Same prefix or suffix count, on exact bytes.
		while (n < l1 && n < l2 && (depuisFin ? s1[l1 - 1 - n] == s2[l2 - 1 - n] : s1[n] == s2[n])) {
			n++;
		}
		return n;
	}

	private static String remplacer(String s, String ancien, String nouveau, boolean sansCasse, boolean sansAccent) {
		// une chaîne recherchée vide ne remplace rien
		if (ancien.length() == 0) {
			return s;
		}
		String cs = cle(s, sansCasse, sansAccent);
		String ca = cle(ancien, sansCasse, sansAccent);
		StringBuilder sb = new StringBuilder(s.length());
		int debut = 0;
		// Matches are found in the key, but the text copied between them comes from s, so
		// unmatched parts keep their case and accents. Each search resumes after the previous
		// match, so matches never overlap: replacing 'ete' ignoring case and accents turns 'Été
		// été' into 'x x'.
		for (int p = cs.indexOf(ca); p >= 0; p = cs.indexOf(ca, debut)) {
			sb.append(s, debut, p).append(nouveau);
			debut = p + ca.length();
		}
		return sb.append(s, debut, s.length()).toString();
	}

	/**
	 * The three-argument replace, replacePlain and replaceAll all do a literal replacement that is
	 * sensitive to case and accents; no regex is involved.
	 */
	public static String replace(String s, String ancien, String nouveau) {
		return remplacer(s, ancien, nouveau, false, false);
	}

	public static String replacePlain(String s, String ancien, String nouveau) {
		return remplacer(s, ancien, nouveau, false, false);
	}

	public static String replaceAll(String s, String ancien, String nouveau) {
		return remplacer(s, ancien, nouveau, false, false);
	}

	public static String replace(String s, String ancien, String nouveau, boolean sansCasse) {
		return remplacer(s, ancien, nouveau, sansCasse, false);
	}

	public static String replaceIgnoreAccents(String s, String ancien, String nouveau, boolean sansCasse) {
		return remplacer(s, ancien, nouveau, sansCasse, true);
	}

	/**
	 * Remplacement en partant de la fin de la chaîne (diffère de replace quand les occurrences se chevauchent).
	 */
	public static String replaceInverse(String s, String ancien, String nouveau) {
		if (ancien.length() == 0) {
			return s;
		}
		StringBuilder sb = new StringBuilder(s);
		// Matches are searched in the original s from the right. The next search may start no
		// later than ancien.length before the current match, so replaced spans never overlap, and
		// since sb is edited right to left, its lower indices still match s. For example, 'aaa'
		// with 'aa' replaced by 'b' gives 'ab', where replace gives 'ba'.
		for (int p = s.lastIndexOf(ancien); p >= 0; p = p < ancien.length() ? -1 : s.lastIndexOf(ancien, p - ancien.length())) {
			sb.replace(p, p + ancien.length(), nouveau);
		}
		return sb.toString();
	}

	/**
	 * Substitution caractère par caractère : chaque caractère de avant est remplacé par celui de même rang
	 * dans apres, ou supprimé si apres est plus court.
	 */
	public static String substitute(String s, String avant, String apres) {
		StringBuilder sb = new StringBuilder(s.length());
		for (int i = 0; i < s.length(); i++) {
			char c = s.charAt(i);
			// Only the first occurrence of a character in avant counts. With avant 'abc' and apres
			// 'xy', 'a' becomes 'x', 'b' becomes 'y', 'c' is dropped and every other character is
			// copied.
			int k = avant.indexOf(c);
			if (k < 0) {
				sb.append(c);
			} else if (k < apres.length()) {
				sb.append(apres.charAt(k));
			}
		}
		return sb.toString();
	}

	public static byte[] replace(byte[] s, byte[] ancien, byte[] nouveau, boolean sansCasse) {
		// les options de casse ne s'appliquent pas aux buffers
		if (ancien.length == 0) {
			return s;
		}
		ByteArrayOutputStream res = new ByteArrayOutputStream(s.length);
		int debut = 0;
		// The bytes between matches are copied, then nouveau; the search resumes after each match,
		// so matches never overlap.
		for (int p = position(s, ancien, 0, false); p >= 0; p = position(s, ancien, debut, false)) {
			res.write(s, debut, p - debut);
			res.write(nouveau, 0, nouveau.length);
			debut = p + ancien.length;
		}
		res.write(s, debut, s.length - debut);
		return res.toByteArray();
	}

	/**
	 * Remplace %1, %2, ... par les paramètres correspondants ; les autres % restent tels quels.
	 */
	public static String build(String s, String[] parametres) {
		// With no parameters, s comes back unchanged, %n markers included.
		if (parametres == null || parametres.length == 0) {
			return s;
		}
		StringBuilder sb = new StringBuilder(s.length());
		int i = 0, l = s.length();
		while (i < l) {
			char c = s.charAt(i++);
			int j = i;
			// Digits are read only right after a '%'; for any other character j stays at i, n is 0
			// and the character is copied.
			while (c == '%' && j < l && Character.isDigit(s.charAt(j))) {
				j++;
			}
			// At most nine digits are parsed, so parseInt cannot overflow. The number is read
			// greedily: with two parameters '%2' gives parametres[1], but '%12' is out of range,
			// so the '%' is copied and its digits follow as plain text.
			int n = j > i && j - i < 10 ? Integer.parseInt(s.substring(i, j)) : 0;
			if (n >= 1 && n <= parametres.length) {
				sb.append(parametres[n - 1]);
				i = j;
			} else {
				sb.append(c);
			}
		}
		return sb.toString();
	}

	/**
	 * format with an array, and resolveName, both delegate to build.
	 */
	public static String format(String s, String[] parametres) {
		return build(s, parametres);
	}

	public static String resolveName(String modele, String[] parametres) {
		return build(modele, parametres);
	}

	public static String join(String[] elements, String separateur) {
		StringBuilder sb = new StringBuilder();
		// The separator goes only between elements; an empty array gives the empty string.
		for (int i = 0; i < elements.length; i++) {
			if (i > 0) {
				sb.append(separateur);
			}
			sb.append(elements[i]);
		}
		return sb.toString();
	}

	/**
	 * Découpe selon le séparateur, éléments vides compris ; sans séparateur, la chaîne entière.
	 */
	public static String[] decouper(String s, String separateur) {
		if (separateur.length() == 0) {
			return new String[] { s };
		}
		// Pattern.quote makes the separator literal, and limit -1 keeps trailing empty elements:
		// 'a;;b;' split on ';' gives 'a', '', 'b', ''.
		return s.split(Pattern.quote(separateur), -1);
	}

	/**
	 * Liste d'éléments séparés par des points-virgules, tabulations ou retours à la ligne (éléments vides ignorés).
	 */
	public static String[] splitList(String s) {
		ArrayList<String> res = new ArrayList<String>();
		// Each ';', tab, CR or LF splits; items are trimmed and blank ones dropped, so 'a; ;b'
		// followed by CRLF gives 'a' and 'b'.
		for (String e : s.split("[;\t\r\n]")) {
			if (e.trim().length() > 0) {
				res.add(e.trim());
			}
		}
		return res.toArray(new String[res.size()]);
	}

	public static String[] split(String s) {
		// Plain String.split drops trailing empty elements: 'a,b,,' gives 'a' and 'b'.
		return s.split(",");
	}

	public static String[] splitLines(String s) {
		// CRLF is tried first so that it counts as one break; limit -1 keeps a final empty line,
		// so 'a', CRLF, 'b', LF gives 'a', 'b', ''.
		return s.split("\r\n|\r|\n", -1);
	}

	/**
	 * Extraction du rang-ième élément (base 1) délimité par le séparateur, compté depuis la fin si
	 * l'option 1 est donnée. Au-delà du dernier élément : EOF.
	 */
	public static String extract(WDObjet chaine, int rang, WDObjet separateur, int options) throws WDBasicException {
		if (rang < 1) {
			throw new WDBasicException("Rang invalide : " + rang);
		}
		// Elements come from decouper, so empty elements count toward the rank, and an empty
		// separator makes the whole string rank 1.
		String[] elements = decouper(chaine.getString(), separateur.getString());
		if (rang > elements.length) {
			return IWDConstante.EOF;
		}
		// Counted from the end, rank 1 is the last element: 'a;b;c' with rank 1 and option 1 gives
		// 'c'.
		return elements[(options & DEPUIS_FIN) != 0 ? elements.length - rang : rang - 1];
	}

	private static void verifierTaille(int n) throws WDBasicException {
		// Negative counts throw, while counts larger than the data are clamped by the callers
		// instead.
		if (n < 0) {
			throw new WDBasicException("Nombre de caractères négatif : " + n);
		}
	}

	public static String left(String s) {
		// Without a count it returns the first character, or the empty string.
		return s.length() > 0 ? s.substring(0, 1) : s;
	}

	public static String left(String s, int n) throws WDBasicException {
		verifierTaille(n);
		return s.substring(0, Math.min(n, s.length()));
	}

	public static byte[] left(byte[] s, int n) throws WDBasicException {
		return middle(s, 0, n);
	}

	public static String right(String s) {
		return s.length() > 0 ? s.substring(s.length() - 1) : s;
	}

	public static String right(String s, int n) throws WDBasicException {
		verifierTaille(n);
		// 'abcdef' with 2 gives 'ef', and a count past the length gives the whole string.
		return s.substring(s.length() - Math.min(n, s.length()));
	}

	public static byte[] right(byte[] s, int n) throws WDBasicException {
		verifierTaille(n);
		// The start is clamped as in the string version; middle then caps n at the bytes left from
		// that start.
		return middle(s, s.length - Math.min(n, s.length), n);
	}

	/**
	 * Sous-chaîne de n caractères à partir de l'indice debut (base 0) ; vide au-delà de la fin.
	 */
	public static String middle(String s, int debut, int n) throws WDBasicException {
		verifierTaille(n);
		// The start is clamped into 0..length, so a start past the end gives an empty result:
		// 'abcdef' with debut 4 and n 5 gives 'ef'.
		int d = Math.min(Math.max(debut, 0), s.length());
		return s.substring(d, d + Math.min(n, s.length() - d));
	}

	public static byte[] middle(byte[] s, int debut, int n) throws WDBasicException {
		verifierTaille(n);
		int d = Math.min(Math.max(debut, 0), s.length);
		// The result size is the count, capped at the bytes remaining after d.
		byte[] res = new byte[Math.min(n, s.length - d)];
		System.arraycopy(s, d, res, 0, res.length);
		return res;
	}

	public static String insert(String s, int position, String ajout) {
		// The position is clamped to 0..length, so an out-of-range position inserts at the nearer
		// end.
		int p = Math.min(Math.max(position, 0), s.length());
		return s.substring(0, p) + ajout + s.substring(p);
	}

	/**
	 * Complète (ou tronque) à n caractères en répétant le motif.
	 */
	public static String pad(String s, int n, String motif) {
		// Already long enough, or no motif: s is truncated to n characters, or emptied for a
		// negative n. Otherwise the motif repeats and is cut at n: 'ab' padded to 5 with 'xy'
		// gives 'abxyx'.
		if (s.length() >= n || motif.length() == 0) {
			return s.substring(0, Math.max(0, Math.min(n, s.length())));
		}
		StringBuilder sb = new StringBuilder(n).append(s);
		while (sb.length() < n) {
			sb.append(motif);
		}
		sb.setLength(n);
		return sb.toString();
	}

	public static byte[] pad(byte[] s, int n, byte[] motif) {
		// Follows the same rule as the string pad, with the motif bytes cycling from the end of s:
		// {1,2} padded to 5 with {9,8} gives {1,2,9,8,9}.
		byte[] res = new byte[s.length >= n || motif.length == 0 ? Math.max(0, Math.min(n, s.length)) : n];
		for (int i = 0; i < res.length; i++) {
			res[i] = i < s.length ? s[i] : motif[(i - s.length) % motif.length];
		}
		return res;
	}

	public static String repeat(String s, int n) {
		StringBuilder sb = new StringBuilder();
		// n of zero or less gives the empty string.
		for (int i = 0; i < n; i++) {
			sb.append(s);
		}
		return sb.toString();
	}

	public static String reverse(String s) {
		return new StringBuilder(s).reverse().toString();
	}

	public static String toUpper(String s) {
		// Locale.ROOT keeps the mapping independent of the device language, so 'i' never becomes a
		// dotted capital under a Turkish locale.
		return s.toUpperCase(Locale.ROOT);
	}

	public static String toLower(String s) {
		return s.toLowerCase(Locale.ROOT);
	}

	/**
	 * Retire les espaces, tabulations et retours à la ligne de début et de fin.
	 */
	public static String trimSpaces(String s) {
		int d = 0, f = s.length();
		// Unlike String.trim, only space, tab, CR and LF are removed; other control characters
		// stay.
		while (d < f && " \t\r\n".indexOf(s.charAt(d)) >= 0) {
			d++;
		}
		while (f > d && " \t\r\n".indexOf(s.charAt(f - 1)) >= 0) {
			f--;
		}
		return s.substring(d, f);
	}

	public static String removeCharacters(String s, String caracteres) {
		StringBuilder sb = new StringBuilder(s.length());
		for (int i = 0; i < s.length(); i++) {
			// Drops each character found anywhere in caracteres.
			if (caracteres.indexOf(s.charAt(i)) < 0) {
				sb.append(s.charAt(i));
			}
		}
		return sb.toString();
	}

	public static boolean matchesRegex(String s, String expression) throws WDBasicException {
		try {
			// Pattern.matches requires the whole of s to match; a syntax error becomes a
			// WDBasicException carrying the pattern's message.
			return Pattern.matches(expression, s);
		} catch (PatternSyntaxException e) {
			throw new WDBasicException(e.getMessage());
		}
	}

	/**
	 * Expression régulière reconnaissant s littéralement ; avec jokers, * et ? gardent leur sens de
	 * masque de fichier.
	 */
	public static String quoteRegex(String s, boolean jokers) {
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < s.length(); i++) {
			char c = s.charAt(i);
			if (jokers && c == '*') {
				sb.append(".*");
			} else if (jokers && c == '?') {
				sb.append('.');
			} else if (Character.isLetterOrDigit(c) || c == ' ') {
				sb.append(c);
			} else {
				sb.append('\\').append(c);
			}
		}
		return sb.toString();
	}

	public static String toRegex(String s, boolean jokers) {
		// toRegex and wildcardToRegex both delegate to quoteRegex.
		return quoteRegex(s, jokers);
	}

	public static String wildcardToRegex(String s, boolean jokers) {
		return quoteRegex(s, jokers);
	}

	public static boolean isHex(String s) {
		// The empty string is not hex.
		return s.length() > 0 && s.matches("[0-9a-fA-F]+");
	}

	public static boolean isNumeric(String s) {
		return ValueConverter.isNumeric(s);
	}

	public static String formatAppName(String nom, boolean minusculeInitiale) {
		return ValueConverter.toIdentifier(nom, minusculeInitiale);
	}

	/**
	 * Chiffre de contrôle de Luhn (modulo 10) d'une suite de chiffres.
	 */
	public static String checksum(String chiffres) {
		int somme = 0;
		boolean doubler = true;
		// Digits are read from the right, doubling the rightmost and then every second one, and
		// non-digits are skipped without breaking the alternation. For '7992739871' the sum is 67,
		// so the check digit is '3'.
		for (int i = chiffres.length() - 1; i >= 0; i--) {
			int c = Character.digit(chiffres.charAt(i), 10);
			if (c < 0) {
				continue;
			}
			if (doubler) {
				c = c * 2 > 9 ? c * 2 - 9 : c * 2;
			}
			somme += c;
			doubler = !doubler;
		}
		// The outer % 10 maps a sum already divisible by 10 to '0' rather than '10'.
		return String.valueOf((10 - somme % 10) % 10);
	}

	public static String encode(byte[] donnees) {
		// NO_WRAP gives Base64 on a single line, with no line breaks.
		return Base64.encodeToString(donnees, Base64.NO_WRAP);
	}

	public static String bytesToString(byte[] donnees) {
		StringBuilder sb = new StringBuilder(donnees.length * 2);
		for (byte b : donnees) {
			// Two lowercase hex digits per byte, high nibble first; the masks handle negative
			// bytes, so -1 gives 'ff'.
			sb.append(Character.forDigit((b >> 4) & 15, 16)).append(Character.forDigit(b & 15, 16));
		}
		return sb.toString();
	}

	public static byte[] stringToBytes(String hexa) {
		// An odd last character is ignored, and a non-hex pair makes parseInt throw
		// NumberFormatException.
		byte[] res = new byte[hexa.length() / 2];
		for (int i = 0; i < res.length; i++) {
			res[i] = (byte) Integer.parseInt(hexa.substring(2 * i, 2 * i + 2), 16);
		}
		return res;
	}

	public static String generateId(int longueur) {
		StringBuilder sb = new StringBuilder(longueur);
		for (int i = 0; i < longueur; i++) {
			// Each character is a random lowercase hex digit.
			sb.append(Character.forDigit(random.nextInt(16), 16));
		}
		return sb.toString();
	}

	public static String getCharsetName() {
		return Charset.defaultCharset().name();
	}

	public static int getCharCode(String s) {
		// Returns the UTF-16 code unit of the first character, or 0 for the empty string.
		return s.length() > 0 ? s.charAt(0) : 0;
	}

	/**
	 * Texte d'un libellé de bouton : le & qui marque la lettre d'accès est retiré, && donne &.
	 */
	public static void formatLabel(String texte, StringBuffer res) {
		for (int i = 0; i < texte.length(); i++) {
			char c = texte.charAt(i);
			// A single '&' is dropped, while '&&' appends one '&' and skips the second: '&Fichier
			// && plus' gives 'Fichier & plus'.
			if (c == '&' && (i + 1 >= texte.length() || texte.charAt(i + 1) != '&')) {
				continue;
			}
			res.append(c);
			if (c == '&') {
				i++;
			}
		}
	}

	/**
	 * Convertit un texte dont chaque caractère est un octet du jeu Windows occidental en Unicode.
	 */
	public static void convertToUnicode(String texte, StringBuffer res) {
		byte[] octets = new byte[texte.length()];
		for (int i = 0; i < octets.length; i++) {
			// Only the low byte of each char is kept, then windows-1252 decodes those bytes,
			// including 0x80 to 0x9F, into the characters that code page assigns them.
			octets[i] = (byte) texte.charAt(i);
		}
		try {
			res.append(new String(octets, "windows-1252"));
		} catch (UnsupportedEncodingException e) {
			res.append(texte);
		}
	}

	/**
	 * Le dernier chiffre du format donne le nombre de décimales.
	 */
	public static String formatDouble(double valeur, int format) {
		// Format 12 gives '%.2f', so 3.14159 becomes '3.14'; Locale.ROOT keeps '.' as the decimal
		// separator.
		return String.format(Locale.ROOT, "%." + (format % 10) + "f", valeur);
	}

	public static String sizeToString(long taille, int format) {
		String[] unites = { "o", "Ko", "Mo", "Go", "To" };
		double v = taille;
		int u = 0;
		// Divides by 1024 until the value is below 1024 or the unit reaches To. Plain byte counts
		// print as integers and larger units go through formatDouble, so 1536 with format 1 gives
		// '1.5 Ko'.
		while (Math.abs(v) >= 1024 && u < unites.length - 1) {
			v /= 1024;
			u++;
		}
		return (u == 0 ? String.valueOf(taille) : formatDouble(v, format)) + " " + unites[u];
	}
}
