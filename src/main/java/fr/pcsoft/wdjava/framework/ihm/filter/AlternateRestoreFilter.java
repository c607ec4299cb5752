package fr.pcsoft.wdjava.framework.ihm.filter;

import fr.pcsoft.wdjava.framework.ihm.TextControl;
import fr.pcsoft.wdjava.holiday.TextUtils2;

/**
 * filtre de restauration de caractres dans le cas d'un champ numrique.<br>
 *
 */
class AlternateRestoreFilter implements TextFilter {
	private static String[] strings = {
			decode(splitForDecode("")),
			decode(splitForDecode(""))};
	/**
	 * Lien vers l'implmentation hritire permettant l'accs  leurs lments.
	 */
	final FeatureFlags formatter;

	/**
	 * constructeur
	 * @param maskFormatter implmentation hritire associe  ce formatter.
	 */
	AlternateRestoreFilter( final FeatureFlags maskFormatter ) {
		super();
		formatter = maskFormatter;
	}
	
	private static String decode( final char[] chars ) {
		int i = chars.length;
		for (int j = 0; i > j; j++) {
			char c = chars[j];
			int k;
			switch (j % 5) {
				case 0: {
					k = 98;
					break;
				}
				
				case 1: {
					k = 79;
					break;
				}
				
				case 2: {
					k = 94;
					break;
				}
				
				case 3: {
					k = 13;
					break;
				}
				
				default: {
					k = 1;
					break;
				}
				
			}
			
			chars[j] = (char) (c ^ k);
		}
		
		return new String(chars).intern();
	}
	
	private static char[] splitForDecode( final String s ) {
		char[] arrayOfChar = s.toCharArray();
		if (arrayOfChar.length == 1) {
			arrayOfChar[0] = (char) (arrayOfChar[0] ^ 1);
		}
		
		return arrayOfChar;
	}

	/* (non-Javadoc)
	 * @see fr.pcsoft.wdjava.framework.ihm.filter.TextFilter#filter(java.lang.String, int, fr.pcsoft.wdjava.framework.ihm.TextControl)
	 */
	@Override
	public String filter( final String text, final int caretPosition, final TextControl component ) {
		return TextUtils2.replaceInverse(text, strings[1], strings[0]);
	}

}
