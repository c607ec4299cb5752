/*
 * Stores the value of one named query parameter. valeur stays null until a setter runs, which
 * hasValue reports and getValeur hides behind a new empty WDChaine. The WDObjet setter and copy
 * store clones, so later changes to the caller's object do not reach the parameter. release
 * returns it to the unset state.
 */
package fr.pcsoft.wdjava.framework.cursor;

import fr.pcsoft.wdjava.framework.WDChaine;
import fr.pcsoft.wdjava.framework.WDDataAccess;
import fr.pcsoft.wdjava.framework.WDObjet;

/**
 * Paramètre d'une requête (Requête.Paramètre) : une valeur nommée, affectée avant l'exécution.
 */
public class HFRecord extends WDDataAccess
{
	private String name;
	private WDObjet valeur = null;

	public HFRecord(String name)
	{
		super();
		this.name = name;
	}

	public String getName()
	{
		return name;
	}

	/**
	 * @return vrai si une valeur a été affectée au paramètre
	 */
	public boolean hasValue()
	{
		return valeur != null;
	}

	@Override
	public WDObjet getValeur()
	{
		return valeur != null ? valeur : new WDChaine("");
	}

	@Override
	public void setValeur(WDObjet v)
	{
		valeur = v.getValeur().getClone();
	}

	@Override
	public void setValeur(String v)
	{
		valeur = new WDChaine(v);
	}

	public HFRecord copy()
	{
		HFRecord copie = new HFRecord(name);
		// A null value stays null, so the copy also reports hasValue false.
		copie.valeur = valeur != null ? valeur.getClone() : null;
		return copie;
	}

	@Override
	public void release()
	{
		valeur = null;
	}

	@Override
	public String getMessageAccesPropieteInterdite(String nomPropriete)
	{
		// For example, property "Valeur" on parameter p1 gives "Valeur : p1".
		return nomPropriete + " : " + name;
	}

	@Override
	public String getMessageLecturePropieteInterdite(String nomPropriete)
	{
		return nomPropriete + " : " + name;
	}
}
