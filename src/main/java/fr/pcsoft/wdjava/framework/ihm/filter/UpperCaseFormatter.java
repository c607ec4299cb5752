package fr.pcsoft.wdjava.framework.ihm.filter;

import fr.pcsoft.wdjava.framework.ihm.TextControl;

/**
 * filtre de mise en majuscule de la frappe utilisateur.<br>
 *
 */
class UpperCaseFormatter implements TextFilter {
	/**
	 * Lien vers l'implmentation hritire permettant l'accs  leurs lments.
	 */
	final FeatureFlags formatter;

	/**
	 * constructeur
	 * @param maskFormatter implmentation hritire associe  ce formatter.
	 */
	UpperCaseFormatter( final FeatureFlags maskFormatter ) {
		super();
		formatter = maskFormatter;
	}

	/* (non-Javadoc)
	 * @see fr.pcsoft.wdjava.framework.ihm.filter.TextFilter#filter(java.lang.String, int, fr.pcsoft.wdjava.framework.ihm.TextControl)
	 */
	@Override
	public String filter( final String text, final int caretPosition, final TextControl component ) {
		return text != null ? text.toUpperCase(): text;
	}

}
