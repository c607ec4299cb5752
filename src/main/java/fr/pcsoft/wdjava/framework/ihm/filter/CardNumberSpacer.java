package fr.pcsoft.wdjava.framework.ihm.filter;

import fr.pcsoft.wdjava.framework.ihm.TextControl;
import fr.pcsoft.wdjava.holiday.TextUtils2;

/**
 * filtre de gestion du placement par espaces de la frappe s'il s'agit d'un numro de carte de crdit.<br>
 *
 */
class CardNumberSpacer implements TextFilter {
	/**
	 * Lien vers l'implmentation hritire permettant l'accs  leurs lments.
	 */
	final FeatureFlags formatter;

	/**
	 * constructeur
	 * @param maskFormatter implmentation hritire associe  ce formatter.
	 */
	CardNumberSpacer( final FeatureFlags maskFormatter ) {
		super();
		formatter = maskFormatter;
	}

	/* (non-Javadoc)
	 * @see fr.pcsoft.wdjava.framework.ihm.filter.TextFilter#filter(java.lang.String, int, fr.pcsoft.wdjava.framework.ihm.TextControl)
	 */
	@Override
	public String filter( final String text, final int caretPosition, final TextControl component ) {
		String result = text.toUpperCase();
		if (result.length() != 1) return result;
		char d = result.charAt(0);
		/* rgle visuelle sur la saisie :
		 * nombre de cars = 4 -> 1er espace
		 * nombre de cars = 9 -> 2nd espace
		 * nombre de cars = 20 -> 3me espace
		 */
		if (Character.isDigit(d) || d == ' ') {
			String displayed = component.getTexteAffiche();
			String temp = TextUtils2.replace(displayed, " ", "");
			if ((temp.length() == 4) || (temp.length() == 9) || (temp.length() == 20))
			{
				result+=" ";
				FeatureFlags.getSelection()[0] = displayed.length() + 2;
				FeatureFlags.getSelection()[1] = displayed.length() + 2;
			}
		}
		return result;
	}

}
