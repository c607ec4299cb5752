/*
 * Rewrites typed text through TextUtils2.replaceInverse with two strings decoded at class load;
 * the caret position and control are not used.
 */
package fr.pcsoft.wdjava.framework.ihm.filter;

import fr.pcsoft.wdjava.framework.ihm.TextControl;
import fr.pcsoft.wdjava.holiday.TextUtils2;

/**
 * filtre de remplacement de caractres dans la frappe.<br>
 * 
 *
 */
class ReplaceFilter implements TextFilter {
	private static String[] strings = {
			decode(splitForDecode("")),
			decode(splitForDecode("")) };
	/**
	 * Lien vers l'implmentation hritire permettant l'accs  leurs lments.
	 */
	final FeatureFlags formatter;

	/**
	 * constructeur
	 * @param maskFormatter implmentation hritire associe  ce formatter.
	 */
	ReplaceFilter( final FeatureFlags maskFormatter ) {
		super();
		formatter = maskFormatter;
	}
	
	/**
	 * XORs each character with a key chosen by its index modulo 5 and interns the result.
	 */
	private static String decode( final char[] chars ) {
		int l = chars.length;
		for (int i1 = 0; l > i1; i1++) {
			char i = chars[i1];
			int cond;
			switch (i1 % 5) {
				case 0: {
					cond = 117;
					break;
				}
				
				case 1: {
					cond = 78;
					break;
				}
				
				case 2: {
					cond = 78;
					break;
				}
				
				case 3: {
					cond = 9;
					break;
				}
				
				default: {
					cond = 98;
					break;
				}
				
			}
			
			chars[i1] = (char)(i ^ cond);
		}
		return new String(chars).intern();
	}
	
	private static char[] splitForDecode( final String s ) {
		char m[] = s.toCharArray();
		// A single-character input is XORed with 98 before decode, so that character goes through
		// two XORs.
		if (m.length == 1) {m[0] = (char)(m[0] ^ 98);}
		return m;
	}

	/* (non-Javadoc)
	 * @see fr.pcsoft.wdjava.framework.ihm.filter.TextFilter#filter(java.lang.String, int, fr.pcsoft.wdjava.framework.ihm.TextControl)
	 */
	@Override
	public String filter( final String text, final int caretPosition, final TextControl component ) {
		// The argument order matters: strings[0] is passed first and strings[1] second.
		return TextUtils2.replaceInverse(text, strings[0], strings[1]);
	}

}
