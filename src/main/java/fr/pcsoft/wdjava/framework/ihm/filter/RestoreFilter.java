package fr.pcsoft.wdjava.framework.ihm.filter;

import fr.pcsoft.wdjava.framework.ihm.TextControl;
import fr.pcsoft.wdjava.holiday.TextUtils2;

/**
 * filtre de restauration de caractres dans le cas d'un champ numrique.<br>
 *
 */
class RestoreFilter implements TextFilter {
	private static String[] strings = {
		decode(splitForDecode("")),
		decode(splitForDecode(""))
	};
	/**
	 * Lien vers l'implmentation hritire permettant l'accs  leurs lments.
	 */
	final FeatureFlags formatter;

	/**
	 * constructeur
	 * @param maskFormatter implmentation hritire associe  ce formatter.
	 */
	RestoreFilter( final FeatureFlags maskFormatter ) {
		super();
		formatter = maskFormatter;
	}
	
	private static String decode( final char[] chars ) {
		int l=chars.length;
		for(int i1=0;l>i1;i1++) {
			char i=chars[i1];
			int cond;
			switch( i1 % 5 ) {
				case 0: {
					cond=100;
					break;
				}
				
				case 1: {
					cond=79;
					break;
				}
				
				case 2: {
					cond=39;
					break;
				}
				
				case 3: {
					cond=119;
					break;
				}
				
				default: {
					cond=121;
					break;
				}
				
			}
			
			chars[i1]=(char) ( i^cond );
		}
		return new String(chars).intern();
	}
	
	private static char[] splitForDecode( final String s ) {
		char m[]=s.toCharArray();
		if ( m.length == 1 ){m[0]=(char)( m[0]^121 );}
		return m;
	}

	/* (non-Javadoc)
	 * @see fr.pcsoft.wdjava.framework.ihm.filter.TextFilter#filter(java.lang.String, int, fr.pcsoft.wdjava.framework.ihm.TextControl)
	 */
	@Override
	public String filter( final String text, final int caretPosition, final TextControl component ) {
		return TextUtils2.replaceInverse(text, strings[1], strings[0]);
	}

}
