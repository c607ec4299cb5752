package fr.pcsoft.wdjava.framework.cursor;

import fr.pcsoft.wdjava.framework.WDObjet;

/**
 * Variable de type Source de données : elle désigne une requête ou un fichier ouvert de la session.
 */
public class WDSourceDonnees extends WDObjet implements SourceDonneesHolder
{
	/**
	 * Stays null until a request is assigned. getString() then returns "".
	 */
	private CursorState source = null;

	public void setValeur(HFRequest requete)
	{
		// Only a request can be assigned through this setter.
		source = requete;
	}

	@Override
	public CursorState getSourceDonnees()
	{
		return source;
	}

	@Override
	public boolean isSourceDonnees()
	{
		return true;
	}

	@Override
	public String getString()
	{
		return source != null ? source.getName() : "";
	}
}
