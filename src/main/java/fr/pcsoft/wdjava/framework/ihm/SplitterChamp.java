package fr.pcsoft.wdjava.framework.ihm;

/**
 * Champ séparateur : il se réajuste après l'ancrage des autres champs de son conteneur.
 */
public abstract class SplitterChamp extends WDChamp
{
	public abstract void ajuster();

	@Override
	public boolean isSplitter()
	{
		// Lets a container identify this field so that ajuster can be called after the other
		// fields are anchored.
		return true;
	}
}
