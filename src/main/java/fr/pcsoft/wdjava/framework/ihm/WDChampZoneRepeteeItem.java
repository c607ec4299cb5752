package fr.pcsoft.wdjava.framework.ihm;

import fr.pcsoft.wdjava.framework.WDObjet;
import fr.pcsoft.wdjava.framework.ihm.zr.WDAttributZR;
import fr.pcsoft.wdjava.framework.ihm.zr.WDAttributZRValeur;

/**
 * Champ d'une zone répétée pris dans une ligne donnée (ZR[i].Champ) : sa valeur est celle de
 * l'attribut qui le pilote dans cette ligne.
 */
public class WDChampZoneRepeteeItem extends WDObjet
{
	private final WDAbstractZoneRepetee zoneRepetee;
	private final WDChamp champ;
	private final int indiceItem;

	public WDChampZoneRepeteeItem(WDAbstractZoneRepetee zoneRepetee, WDChamp champ, int indiceItem)
	{
		this.zoneRepetee = zoneRepetee;
		this.champ = champ;
		this.indiceItem = indiceItem;
	}

	/**
	 * Valeur de la ligne, ou celle du champ lui-même s'il n'est piloté par aucun attribut.
	 */
	private WDObjet getCellule()
	{
		WDAttribut attribut = champ.getPremierAttribut();
		// A fresh WDAttributZRValeur is built on each access, so reads and writes target row
		// indiceItem. Only the first attribute is consulted.
		return attribut instanceof WDAttributZR ? new WDAttributZRValeur((WDAttributZR) attribut, indiceItem) : champ;
	}

	@Override
	public WDObjet getValeur()
	{
		return getCellule().getValeur();
	}

	@Override
	public String getString()
	{
		return getValeur().getString();
	}

	@Override
	public void setValeur(WDObjet valeur)
	{
		getCellule().setValeur(valeur);
		// Repaint after writing so the row shows the new value.
		zoneRepetee.repeindreChamp();
	}
}
