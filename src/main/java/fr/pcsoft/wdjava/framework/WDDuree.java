package fr.pcsoft.wdjava.framework;

import fr.pcsoft.wdjava.holiday.TypeNames;
import fr.pcsoft.wdjava.holiday.ValueConverter;

/**
 * Variable de type Durée du WLangage.<br>
 * Sa valeur numérique est un nombre de millisecondes ; sa forme chaîne est "[-]JHHMMSSmmm"
 * (nombre de jours suivi des heures, minutes, secondes et millisecondes).
 */
public class WDDuree extends WDOperationResultat implements IWDVariableTemporelle
{
	/**
	 * A signed number of milliseconds.
	 */
	private long duree = 0;

	public WDDuree()
	{
	}

	public WDDuree(double millisecondes)
	{
		setValeur(millisecondes);
	}

	public WDDuree(WDObjet valeur)
	{
		setValeur(valeur);
	}

	public WDDuree(int jours, int heures, int minutes, int secondes, int millisecondes, int signe)
	{
		// Casts to long before multiplying so that large day counts don't overflow int. The sign
		// applies to the whole sum.
		duree = signe * ((long) jours * NB_MS_PAR_JOUR + (long) heures * NB_MS_PAR_HEURE + (long) minutes * NB_MS_PAR_MINUTE
				+ (long) secondes * NB_MS_PAR_SECONDE + millisecondes);
	}

	@Override
	public void setValeur(double millisecondes)
	{
		// Truncated toward zero, so 1.9 ms becomes 1.
		duree = (long) millisecondes;
	}

	@Override
	public void setValeur(WDObjet valeur)
	{
		// Text goes through the "[-]JHHMMSSmmm" reader. Any other value is taken as milliseconds
		// through getDuree.
		WDObjet v = valeur.getValeur();
		if (v.isChaine())
			setValeur(v.getString());
		else
			duree = v.getDuree();
	}

	/**
	 * Lit une durée "[-]JHHMMSSmmm" : les 9 derniers chiffres sont les heures, minutes, secondes et
	 * millisecondes, ceux qui les précèdent le nombre de jours.
	 */
	@Override
	public void setValeur(String valeur)
	{
		String s = valeur.trim();
		// Only a leading '-' makes the duration negative. A '+' is simply dropped.
		int signe = s.startsWith("-") ? -1 : 1;
		if (s.startsWith("-") || s.startsWith("+"))
			s = s.substring(1);
		int debut = Math.max(0, s.length() - 9);
		// Padded back to 9 digits, so "12" means 12 ms rather than 12 hours.
		String hms = ValueConverter.padInt(WDDate.partie(s, debut, s.length()), 9);
		// Example: "-1020304005" is minus 1 day, 02:03:04.005.
		duree = new WDDuree(WDDate.partie(s, 0, debut), WDDate.partie(hms, 0, 2), WDDate.partie(hms, 2, 4),
				WDDate.partie(hms, 4, 6), WDDate.partie(hms, 6, 9), signe).duree;
	}

	public long _getMilliSeconde()
	{
		return duree;
	}

	@Override
	public long getDuree()
	{
		return duree;
	}

	@Override
	public long getLong()
	{
		return duree;
	}

	@Override
	public double getDouble()
	{
		return duree;
	}

	@Override
	public String getString()
	{
		long d = Math.abs(duree);
		// The day count is unpadded and the rest has a fixed width. Minus 1 day, 2 h, 3 min, 4 s
		// and 5 ms gives "-1020304005", which setValeur(String) reads back.
		return (duree < 0 ? "-" : CHAINE_VIDE) + d / NB_MS_PAR_JOUR + ValueConverter.padInt((int) (d % NB_MS_PAR_JOUR / NB_MS_PAR_HEURE), 2)
				+ ValueConverter.padInt((int) (d % NB_MS_PAR_HEURE / NB_MS_PAR_MINUTE), 2)
				+ ValueConverter.padInt((int) (d % NB_MS_PAR_MINUTE / NB_MS_PAR_SECONDE), 2)
				+ ValueConverter.padInt((int) (d % NB_MS_PAR_SECONDE), 3);
	}

	@Override
	public String getNomType()
	{
		return TypeNames.getNomType(getTypeVar());
	}

	@Override
	public int getTypeVar()
	{
		return 27;
	}

	@Override
	public boolean isDuree()
	{
		return true;
	}

	@Override
	protected double compare(WDObjet opDroit)
	{
		return Long.compare(duree, opDroit.getValeur().getDuree());
	}
}
