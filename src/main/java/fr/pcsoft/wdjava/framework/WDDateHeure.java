/*
 * Holds a date and a time of day as two separate parts, a WDDate and a WDHeure, and forwards each
 * getter and unchecked setter to the matching part. String, WDObjet and double inputs all end in
 * setValeur(String), which splits one "AAAAMMJJHHMMSSmmm" string between the two parts. Validity,
 * the string form and comparison combine both parts, and getClone copies both so the clone does
 * not share them with this object.
 */
package fr.pcsoft.wdjava.framework;

import fr.pcsoft.wdjava.holiday.TypeNames;

/**
 * Variable de type DateHeure du WLangage : une date et une heure.<br>
 * Sa forme chaîne est "AAAAMMJJHHMMSSmmm".
 */
public class WDDateHeure extends WDOperationResultat implements IWDVariableTemporelle
{
	private WDDate date;
	private WDHeure heure;

	/**
	 * Construit la date et l'heure courantes.
	 */
	public WDDateHeure()
	{
		date = new WDDate();
		heure = new WDHeure();
	}

	public WDDateHeure(String valeur)
	{
		setValeur(valeur);
	}

	public WDDateHeure(WDObjet valeur)
	{
		setValeur(valeur);
	}

	public WDDateHeure(double valeur)
	{
		setValeur(valeur);
	}

	@Override
	public void setValeur(String valeur)
	{
		date = new WDDate(valeur);
		// WDDate reads only the first eight characters, so the time part gets what follows them.
		// With 14 characters, the last six give HHMMSS and the milliseconds stay 0. With eight
		// characters or fewer, the empty string sets the time to 00:00:00.000.
		heure = new WDHeure(valeur.length() > 8 ? valeur.substring(8) : CHAINE_VIDE);
	}

	@Override
	public void setValeur(WDObjet valeur)
	{
		// The other value is converted with getDateHeure. A WDDate returns its date followed by
		// "000000000", so the time part becomes midnight.
		setValeur(valeur.getValeur().getDateHeure());
	}

	@Override
	public void setValeur(double valeur)
	{
		setValeur(String.valueOf((long) valeur));
	}

	/**
	 * None of the unchecked setters checks the range of its value; estValide and verifDateHeure
	 * are the only checks.
	 */
	public void setAnneeSansVerif(int annee)
	{
		date.setAnneeSansVerif(annee);
	}

	public void setMoisSansVerif(int mois)
	{
		date.setMoisSansVerif(mois);
	}

	public void setJourSansVerif(int jour)
	{
		date.setJourSansVerif(jour);
	}

	public void setHeureSansVerif(int h)
	{
		heure.setHeureSansVerif(h);
	}

	public void setMinuteSansVerif(int minute)
	{
		heure.setMinuteSansVerif(minute);
	}

	public void setSecondeSansVerif(int seconde)
	{
		heure.setSecondeSansVerif(seconde);
	}

	public void setMillisecondeSansVerif(int milliseconde)
	{
		heure.setMillisecondeSansVerif(milliseconde);
	}

	public WDEntier getAnnee()
	{
		return date.getAnnee();
	}

	public WDEntier getMois()
	{
		return date.getMois();
	}

	public WDEntier getJour()
	{
		return date.getJour();
	}

	public WDEntier getTHeure()
	{
		return heure.getTHeure();
	}

	public WDEntier getMinute()
	{
		return heure.getMinute();
	}

	public WDEntier getSeconde()
	{
		return heure.getSeconde();
	}

	public String getChaineAnnee()
	{
		return date.getChaineAnnee();
	}

	public String getChaineMois()
	{
		return date.getChaineMois();
	}

	public String getChaineJour()
	{
		return date.getChaineJour();
	}

	public String getChaineHeure()
	{
		return heure.getChaineHeure();
	}

	public String getChaineMinute()
	{
		return heure.getChaineMinute();
	}

	public String getChaineSeconde()
	{
		return heure.getChaineSeconde();
	}

	public String getChaineMilliseconde()
	{
		return heure.getChaineMilliseconde();
	}

	public boolean estValide()
	{
		return date.estValide() && heure.estValide();
	}

	/**
	 * Lève une erreur si la date ou l'heure n'est pas valide.
	 * 
	 * @param memorise
	 *            vrai pour signaler l'erreur sans interrompre le traitement.
	 */
	public void verifDateHeure(boolean memorise)
	{
		if (!estValide())
			WDDate.erreurValeurInvalide(getString(), memorise);
	}

	@Override
	public String getString()
	{
		return date.getString() + heure.getString();
	}

	@Override
	public String getDate()
	{
		return date.getString();
	}

	@Override
	public String getHeure()
	{
		return heure.getString();
	}

	@Override
	public String getDateHeure()
	{
		return getString();
	}

	@Override
	public String getNomType()
	{
		return TypeNames.getNomType(getTypeVar());
	}

	@Override
	public int getTypeVar()
	{
		return 26;
	}

	@Override
	public boolean isDateHeure()
	{
		return true;
	}

	@Override
	protected double compare(WDObjet opDroit)
	{
		// Compares the two combined strings as text. The right operand goes through getDateHeure,
		// so a WDDate compares as that date at 000000000.
		return getString().compareTo(opDroit.getValeur().getDateHeure());
	}

	@Override
	public WDObjet getClone()
	{
		// WDObjet.getClone uses Object.clone, which copies the date and heure references as they
		// are. Both parts are cloned here so that the unchecked setters on the clone cannot change
		// this object.
		WDDateHeure clone = (WDDateHeure) super.getClone();
		clone.date = (WDDate) date.getClone();
		clone.heure = (WDHeure) heure.getClone();
		return clone;
	}
}
