/*
 * Visitor that calls raz on each visited field with the flag given at construction; other objects
 * are left unchanged.
 */
package fr.pcsoft.wdjava.framework.ihm;

/**
 * Remet à zéro chaque champ visité.
 */
class RazVisiteur implements ControleListener
{
	private final boolean sauvegarde;

	RazVisiteur(WDConteneurManager manager, boolean sauvegarde)
	{
		this.sauvegarde = sauvegarde;
	}

	@Override
	public void onChamp(WDChamp champ)
	{
		champ.raz(sauvegarde);
	}

	@Override
	public void onObjet(ObjetAPCode objet)
	{
	}
}
