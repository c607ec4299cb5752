package fr.pcsoft.wdjava.framework.ihm.filter;

import fr.pcsoft.wdjava.framework.ihm.TextControl;

interface TextFilter
{
	/**
	 * Methode permettant d'appliquer un filtre sur une saisie utilisateur.
	 *
	 * @param iAppui la saisie que l'utilisateur vient d'effectuer
	 * @param iControle le control concerne
	 * @return la nouvelle chaine saisie autorisee
	 */
	public String filter(String iAppui, int iPosition, TextControl iControle);
}
