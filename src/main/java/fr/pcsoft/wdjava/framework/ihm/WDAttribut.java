package fr.pcsoft.wdjava.framework.ihm;

/**
 * Attribut d'un champ : valeur nommée associée au champ, qui peut en piloter une propriété.
 */
public abstract class WDAttribut extends WDObjetAPCode
{
	/**
	 * Champ dont l'attribut pilote une propriété, <code>null</code> s'il n'en a pas.
	 */
	protected WDChamp champAssocie = null;

	/**
	 * Propriété du champ associé que l'attribut pilote (1 : sa valeur).
	 */
	protected int idPropriete = 0;

	/**
	 * The field must not be null. It keeps only the first attribute that associates with it.
	 */
	public void setChampAssocie(WDChamp champ)
	{
		champAssocie = champ;
		// This mark is what stops creerAttributAuto from creating another attribute for the field.
		champ.setPremierAttribut(this);
	}

	public WDChamp getChampAssocie()
	{
		return champAssocie;
	}

	public void setIdPropriete(int id)
	{
		idPropriete = id;
	}

	public int getIdPropriete()
	{
		return idPropriete;
	}

	@Override
	public void release()
	{
		super.release();
		champAssocie = null;
	}
}
