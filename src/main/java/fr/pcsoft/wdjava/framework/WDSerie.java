package fr.pcsoft.wdjava.framework;

import fr.pcsoft.wdjava.framework.exception.SerieException;

/**
 * Série de valeurs entre crochets ([1, 2, 3] ou [[1, 2], [3, 4]]) affectée à un tableau.
 */
public class WDSerie extends WDObjet
{
	private WDObjet[] tabValeurs;

	public WDSerie(WDObjet[] tabValeurs)
	{
		this.tabValeurs = tabValeurs;
	}

	public WDObjet[] getTabValeurs()
	{
		return tabValeurs;
	}

	/**
	 * Calcule le nombre d'éléments de la série à chaque niveau d'imbrication (le plus grand si les
	 * sous-séries diffèrent).
	 * 
	 * @param tabDimensions
	 *            reçoit en [niveau] le nombre d'éléments de ce niveau.
	 * @param niveau
	 *            niveau de cette série.
	 * @param memeTaille
	 *            si vrai, les sous-séries d'un même niveau doivent avoir le même nombre d'éléments.
	 * @throws SerieException
	 *             si la série a trop de niveaux, mélange séries et valeurs, ou (memeTaille) si deux
	 *             sous-séries n'ont pas le même nombre d'éléments.
	 */
	public void getNbElementSerie(int[] tabDimensions, int niveau, boolean memeTaille) throws SerieException
	{
		// The nesting depth is bounded by the array size, so a series deeper than the target's
		// dimensions is rejected.
		if (niveau >= tabDimensions.length)
			throw new SerieException(String.valueOf(niveau));
		// An entry below zero marks a level not seen yet, so callers must fill tabDimensions with
		// a negative value when memeTaille is set.
		if (memeTaille && tabDimensions[niveau] >= 0 && tabDimensions[niveau] != tabValeurs.length)
			throw new SerieException(String.valueOf(niveau));
		// Keeps the largest length: [[1, 2], [3, 4, 5]] gives 2 at level 0 and 3 at level 1.
		tabDimensions[niveau] = Math.max(tabDimensions[niveau], tabValeurs.length);
		int nbSeries = 0;
		for (WDObjet valeur : tabValeurs)
		{
			if (valeur.isSerie())
			{
				((WDSerie) valeur).getNbElementSerie(tabDimensions, niveau + 1, memeTaille);
				nbSeries++;
			}
		}
		// Either all elements are series or none is, so [1, [2]] is rejected once its sub-series
		// have been measured.
		if (nbSeries != 0 && nbSeries != tabValeurs.length)
			throw new SerieException(String.valueOf(niveau));
	}

	@Override
	public boolean isSerie()
	{
		return true;
	}
}
