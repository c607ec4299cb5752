package fr.pcsoft.wdjava.framework.cursor;

/**
 * Variable qui désigne une source de données (WLangage : variable de type Source de données).
 */
public interface SourceDonneesHolder
{
	/**
	 * May return null, as WDSourceDonnees does until a request is assigned.
	 */
	CursorState getSourceDonnees();
}
