package fr.pcsoft.wdjava.framework.ihm.zr;

import fr.pcsoft.wdjava.framework.WDChaine;
import fr.pcsoft.wdjava.framework.WDObjet;
import fr.pcsoft.wdjava.framework.hf.reference.Reference;
import fr.pcsoft.wdjava.framework.ihm.WDAbstractZoneRepetee;
import fr.pcsoft.wdjava.framework.ihm.WDAttribut;
import fr.pcsoft.wdjava.holiday.TextUtils2;

/**
 * Attribut d'une zone répétée : une valeur par ligne, lue dans la rubrique liée quand la zone est
 * remplie depuis un fichier. Utilisé seul, l'attribut vaut sa valeur dans la ligne en cours.
 */
public class WDAttributZR extends WDAttribut
{
	private WDAbstractZoneRepetee zoneRepetee = null;

	/**
	 * Rang de l'attribut dans les valeurs d'une ligne (à partir de 0).
	 */
	private int indiceAttribut = -1;

	private Reference liaisonFichier = null;

	/**
	 * Appelé par la zone répétée quand elle ajoute l'attribut.
	 */
	public void setZoneRepetee(WDAbstractZoneRepetee zone, int indice)
	{
		zoneRepetee = zone;
		indiceAttribut = indice;
	}

	public WDAbstractZoneRepetee getZoneRepetee()
	{
		return zoneRepetee;
	}

	public int getIndiceAttribut()
	{
		return indiceAttribut;
	}

	public void setLiaisonFichier(String fichier, String rubrique)
	{
		// Both names are lowercased and normalized, so a comparison with another Reference ignores
		// case. A null name throws.
		liaisonFichier = new Reference(TextUtils2.normalize(fichier.toLowerCase()), TextUtils2.normalize(rubrique.toLowerCase()));
	}

	public Reference getLiaisonFichier()
	{
		return liaisonFichier;
	}

	@Override
	public boolean isAttributZR()
	{
		return true;
	}

	/**
	 * Valeur de l'attribut dans la ligne en cours de la zone (chaîne vide sans ligne en cours).
	 */
	@Override
	public WDObjet getValeur()
	{
		// The current row index starts at 1; below 1 there is no current row.
		int indice = zoneRepetee != null ? zoneRepetee.getIndiceElementCourant() : -1;
		if (indice < 1)
		{
			return new WDChaine("");
		}
		// The zone's rows are read from 1, while the attribute values of a row are read from 0.
		WDObjet valeur = ((WDAbstractZoneRepetee.WDItemZR) zoneRepetee.get(indice)).getValeurAttribut(indiceAttribut);
		return valeur != null ? valeur : new WDChaine("");
	}

	@Override
	public void setValeur(WDObjet valeur)
	{
		// With no current row, the write is dropped.
		int indice = zoneRepetee != null ? zoneRepetee.getIndiceElementCourant() : -1;
		if (indice >= 1)
		{
			// The row index becomes 0-based here; WDAttributZRValeur adds 1 back when it reads the
			// row.
			new WDAttributZRValeur(this, indice - 1).setValeur(valeur);
		}
	}

	@Override
	public void release()
	{
		super.release();
		// Drops the references to the zone and the binding.
		zoneRepetee = null;
		liaisonFichier = null;
	}
}
