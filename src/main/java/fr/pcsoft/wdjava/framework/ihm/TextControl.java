package fr.pcsoft.wdjava.framework.ihm;

/**
 * Champ de saisie de texte, tel que le voient les filtres et masques de saisie.
 */
public interface TextControl
{
	/**
	 * Texte affiché dans la zone de saisie.
	 */
	String getTexteAffiche();

	/**
	 * Remplace le texte affiché sans exécuter le code de modification du champ.
	 */
	void modifValeurInterne(String texte);

	/**
	 * Start of the selection in the displayed text.
	 */
	int getDebutSelection();

	/**
	 * End of the selection in the displayed text.
	 */
	int getFinSelection();

	boolean isFinSaisieAutomatique();

	void selectionnerTout();
}
