/*
 * Repeated-zone item tied to a file record: it keeps the record's position and an optional stored
 * value, and falls back to its owning zone when no stored value was given.
 */
package fr.pcsoft.wdjava.framework.ihm.binding.fichier;

import fr.pcsoft.wdjava.framework.WDChaine;
import fr.pcsoft.wdjava.framework.WDObjet;
import fr.pcsoft.wdjava.framework.ihm.WDAbstractZoneRepetee;

public class ItemZoneRepeteeFichier extends WDAbstractZoneRepetee.WDItemZR
{
	/**
	 * Stays at -1 until setPositionFichier is called.
	 */
	private int positionFichier = -1;
	private String valeurMemorisee = null;
	final AbstractZoneRepeteeFichier zoneRepetee;

	public ItemZoneRepeteeFichier(AbstractZoneRepeteeFichier zr, WDObjet[] champs,
			Object valeur)
	{
		super(zr, champs);
		zoneRepetee = zr;
		if (valeur != null)
		{
			valeurMemorisee = valeur.toString();
		}
	}

	public int getPositionFichier()
	{
		return positionFichier;
	}

	public void setPositionFichier(int pos)
	{
		positionFichier = pos;
	}

	@Override
	public WDChaine getValeurMemorisee()
	{
		// A null stored value, from a null constructor argument or a setValeurMemorisee(null)
		// call, makes the owning zone compute the value from this item on each call.
		return valeurMemorisee == null ? new WDChaine(zoneRepetee.getValeurItem(this)) :
				new WDChaine(
				valeurMemorisee);
	}

	@Override
	public void setValeurMemorisee(String valeur)
	{
		valeurMemorisee = valeur;
	}

	@Override
	public boolean isItemFichier()
	{
		return true;
	}
}
