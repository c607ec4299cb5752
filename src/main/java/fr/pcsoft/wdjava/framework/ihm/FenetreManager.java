package fr.pcsoft.wdjava.framework.ihm;

import fr.pcsoft.wdjava.framework.projet.WDProjet;

/**
 * Accès à la fenêtre qui a le focus depuis un champ qui ne connaît pas sa fenêtre.
 */
public class FenetreManager
{
	/**
	 * Returns null when there is no project instance or no window has the focus.
	 */
	private static WDAbstractFenetre getFenetre()
	{
		WDProjet projet = WDProjet.getInstance();
		return projet != null ? projet.getFenetreFocus() : null;
	}

	/**
	 * Exécute un code de la fenêtre qui a le focus, s'il y en a une.
	 */
	public static void appelPCode(int numPCode)
	{
		// Without a focused window the code is simply not run.
		WDAbstractFenetre fenetre = getFenetre();
		if (fenetre != null)
		{
			fenetre.appelPCode(numPCode);
		}
	}

	public static boolean isFenetreCree()
	{
		WDAbstractFenetre fenetre = getFenetre();
		// False when no window has the focus.
		return fenetre != null && fenetre.isFenetreCree();
	}
}
