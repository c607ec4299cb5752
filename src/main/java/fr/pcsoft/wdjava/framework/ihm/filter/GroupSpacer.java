package fr.pcsoft.wdjava.framework.ihm.filter;

import fr.pcsoft.wdjava.framework.ihm.TextControl;

/**
 * filtre insrant un espace entre chaque groupe de 3 caractres.<br>
 * 
 *
 */
class GroupSpacer implements TextFilter {
	/**
	 * Lien vers l'implmentation hritire permettant l'accs  leurs lments.
	 */
	final FeatureFlags formatter;

	/**
	 * constructeur
	 * @param maskFormatter implmentation hritire associe  ce formatter.
	 */
	GroupSpacer( final FeatureFlags maskFormatter ) {
		super();
		formatter = maskFormatter;
	}

	/* (non-Javadoc)
	 * @see fr.pcsoft.wdjava.framework.ihm.filter.TextFilter#filter(java.lang.String, int, fr.pcsoft.wdjava.framework.ihm.TextControl)
	 */
	@Override
	public String filter( final String text, final int caretPosition, final TextControl component ) {
		int count = 0;
		int length = text.length();
		java.lang.StringBuffer buffer = new java.lang.StringBuffer(length + 3);
		for (int i = 0; i < length; i++)
		{
			char c = text.charAt(i);
			// espace avant les positions 3, 6 et 9
			if (count > 0 && count % 3 == 0 && count <= 9)
			{
				buffer.append(' ');
			}
			buffer.append(c);
			count++;
		}
		
		return buffer.toString();
	}

}
