package fr.pcsoft.wdjava.framework;

import fr.pcsoft.wdjava.framework.exception.ExceptionRaiser;
import fr.pcsoft.wdjava.framework.indirection.WDCallback;

import java.lang.reflect.InvocationTargetException;
import java.util.Comparator;

/**
 * Compare deux éléments d'un tableau par une procédure WLangage : elle reçoit les deux éléments et
 * renvoie un entier négatif, nul ou positif.
 */
class WDComparateurCallback implements Comparator
{
	private WDCallback callback;

	public WDComparateurCallback(WDCallback callback)
	{
		this.callback = callback;
	}

	@Override
	public int compare(Object objet1, Object objet2)
	{
		// A failure inside the procedure is reported by its own cause, not by the reflection
		// wrapper.
		try
		{
			// The procedure's result is converted with getInt, and only its sign gives the order.
			return ((WDObjet) callback.executerProcedureCallback(new WDObjet[] { (WDObjet) objet1, (WDObjet) objet2 }, true)).getInt();
		}
		catch (Exception e)
		{
			// Erreur dans la procédure de comparaison : elle interrompt le tri
			ExceptionRaiser.raise(String.valueOf(e instanceof InvocationTargetException ? e.getCause() : e));
			// Reached only if raise returns, and the pair then counts as equal.
			return 0;
		}
	}
}
