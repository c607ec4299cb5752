package fr.pcsoft.wdjava.framework.ihm.zr;

import fr.pcsoft.wdjava.framework.WDChaine;
import fr.pcsoft.wdjava.framework.WDObjet;
import fr.pcsoft.wdjava.framework.ihm.WDAbstractZoneRepetee;

/**
 * Valeur d'un attribut dans une ligne donnée d'une zone répétée (ZR[i].ATT).
 */
public class WDAttributZRValeur extends WDObjet
{
	/**
	 * Only the attribute and the row index are kept; the value is read from the zone on each
	 * access, so it follows later changes.
	 */
	private final WDAttributZR attribut;

	/**
	 * Indice de la ligne, à partir de 0.
	 */
	private final int indiceItem;

	public WDAttributZRValeur(WDAttributZR attribut, int indiceItem)
	{
		this.attribut = attribut;
		this.indiceItem = indiceItem;
	}

	private WDAbstractZoneRepetee.WDItemZR getItem()
	{
		// Converts back to the zone's 1-based row: indiceItem 0 reads row 1.
		return (WDAbstractZoneRepetee.WDItemZR) attribut.getZoneRepetee().get(indiceItem + 1);
	}

	@Override
	public WDObjet getValeur()
	{
		WDObjet valeur = getItem().getValeurAttribut(attribut.getIndiceAttribut());
		// A row with no value for the attribute reads as an empty string.
		return valeur != null ? valeur : new WDChaine("");
	}

	@Override
	public String getString()
	{
		return getValeur().getString();
	}

	/**
	 * Change la valeur de l'attribut dans la ligne ; la zone est redessinée.
	 */
	@Override
	public void setValeur(WDObjet valeur)
	{
		getItem().setValeurAttribut(attribut.getIndiceAttribut(), valeur);
		// Without a repaint, the zone would go on showing the old value.
		attribut.getZoneRepetee().repeindreChamp();
	}
}
