package fr.pcsoft.wdjava.framework.ihm;

/**
 * Bouton radio d'un sélecteur.
 */
public class WDBoutonRadio extends WDOptionCochable
{
	/**
	 * Sélecteur de l'option : son état (1 : grisé) bloque la frappe et le toucher du bouton.
	 */
	final WDSelecteur champ;

	public WDBoutonRadio(WDSelecteur selecteur)
	{
		champ = selecteur;
		// The view is given the button so it can check the selector's state.
		composant = new WDBoutonRadioVue(this, WDChamp.getContexteAndroid());
	}
}
