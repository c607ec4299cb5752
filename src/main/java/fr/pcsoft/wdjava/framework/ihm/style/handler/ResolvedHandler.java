package fr.pcsoft.wdjava.framework.ihm.style.handler;

/**
 * Gestionnaire résolu ; celui par défaut s'applique quand aucun porteur n'en définit.
 */
public class ResolvedHandler extends Handler
{
	/**
	 * Created on the first call to getDefault and shared afterwards.
	 */
	private static ResolvedHandler defaut = null;

	public static Handler getDefault()
	{
		if (defaut == null)
		{
			defaut = new ResolvedHandler();
		}
		return defaut;
	}

	@Override
	public boolean needsResolution()
	{
		return false;
	}
}
