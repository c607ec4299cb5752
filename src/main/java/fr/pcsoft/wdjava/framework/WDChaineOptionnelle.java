package fr.pcsoft.wdjava.framework;

/**
 * Partie optionnelle d'une concaténation (chaine + ["/"]) : elle n'est ajoutée
 * que si l'autre partie ne la contient pas déjà à la jonction.
 */
public class WDChaineOptionnelle extends WDChaine
{
	public WDChaineOptionnelle(String valeur)
	{
		super(valeur);
	}

	@Override
	public WDOperationResultat opPlus(WDObjet opDroit)
	{
		String droit = opDroit.getValeur().getString();
		// ["/"] + "/x" gives "/x", and ["/"] + "x" gives "/x" as well.
		return new WDChaine(droit.startsWith(getString()) ? droit : getString() + droit);
	}
}
