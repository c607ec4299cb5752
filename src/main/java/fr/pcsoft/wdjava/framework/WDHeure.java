/*
 * Holds a time of day as four integer fields plus an AM/PM label, and reads and writes it as
 * "HHMMSSmmm". String and WDObjet inputs go through setValeur(String), which cuts fixed-width
 * digit groups with WDDate.partie. The fields can also be set without any range check, so
 * estValide and verifHeure are the only checks. Comparison uses the string form, which leaves out
 * the label.
 */
package fr.pcsoft.wdjava.framework;

import fr.pcsoft.wdjava.holiday.TypeNames;
import fr.pcsoft.wdjava.holiday.ValueConverter;

import java.util.GregorianCalendar;

/**
 * Variable de type Heure du WLangage.<br>
 * Sa forme chaîne est "HHMMSSmmm".
 */
public class WDHeure extends WDOperationResultat implements IWDVariableTemporelle
{
	protected int heure;
	protected int minute;
	protected int seconde;
	protected int milliseconde;
	/**
	 * Stored by setAMPM and returned by getAMPM only; getString and compare ignore it, and it
	 * starts empty.
	 */
	private String ampm = CHAINE_VIDE;

	/**
	 * Construit l'heure courante.
	 */
	public WDHeure()
	{
		GregorianCalendar cal = new GregorianCalendar();
		heure = cal.get(GregorianCalendar.HOUR_OF_DAY);
		minute = cal.get(GregorianCalendar.MINUTE);
		seconde = cal.get(GregorianCalendar.SECOND);
		milliseconde = cal.get(GregorianCalendar.MILLISECOND);
	}

	public WDHeure(String valeur)
	{
		setValeur(valeur);
	}

	public WDHeure(WDObjet valeur)
	{
		setValeur(valeur);
	}

	/**
	 * @param valeur
	 *            valeur numérique, convertie comme celle d'un entier.
	 */
	public WDHeure(double valeur)
	{
		// Goes through WDObjet.setValeur(int), which wraps the number in a WDEntier and comes back
		// to setValeur(WDObjet).
		setValeur((int) valeur);
	}

	/**
	 * Lit une heure "HHMMSS" suivie des millisecondes ("HHMMSSCC" : centièmes).
	 */
	@Override
	public void setValeur(String valeur)
	{
		// Missing groups give 0, so "1430" reads as 14:30:00.000.
		heure = WDDate.partie(valeur, 0, 2);
		minute = WDDate.partie(valeur, 2, 4);
		seconde = WDDate.partie(valeur, 4, 6);
		milliseconde = lireMillisecondes(valeur, 6);
	}

	// Millisecondes écrites à partir de la position donnée ("5" = 500, "12" = 120, "123" = 123)
	static int lireMillisecondes(String valeur, int debut)
	{
		if (valeur.length() <= debut)
			return 0;
		// Takes at most three characters, so a fourth digit is dropped: "1234" from this position
		// gives 123.
		String ms = valeur.substring(debut, Math.min(debut + 3, valeur.length()));
		// Padding with "00" and keeping three characters reads the digits as fractions of a
		// second, so two hundredths digits "25" become 250 ms.
		return WDDate.partie((ms + "00").substring(0, 3), 0, 3);
	}

	@Override
	public void setValeur(WDObjet valeur)
	{
		// For a WDDateHeure, getHeure returns only its time part.
		setValeur(valeur.getValeur().getHeure());
	}

	public void setHeureSansVerif(int heure)
	{
		this.heure = heure;
	}

	public void setMinuteSansVerif(int minute)
	{
		this.minute = minute;
	}

	public void setSecondeSansVerif(int seconde)
	{
		this.seconde = seconde;
	}

	public void setMillisecondeSansVerif(int milliseconde)
	{
		this.milliseconde = milliseconde;
	}

	public void setAMPM(String ampm)
	{
		this.ampm = ampm;
	}

	public String getAMPM()
	{
		return ampm;
	}

	public WDEntier getTHeure()
	{
		return new WDEntier(heure);
	}

	public WDEntier getMinute()
	{
		return new WDEntier(minute);
	}

	public WDEntier getSeconde()
	{
		return new WDEntier(seconde);
	}

	public String getChaineHeure()
	{
		return ValueConverter.padInt(heure, 2);
	}

	public String getChaineMinute()
	{
		return ValueConverter.padInt(minute, 2);
	}

	public String getChaineSeconde()
	{
		return ValueConverter.padInt(seconde, 2);
	}

	public String getChaineMilliseconde()
	{
		return ValueConverter.padInt(milliseconde, 3);
	}

	/**
	 * @return vrai si l'heure est comprise entre 00:00:00.000 et 23:59:59.999.
	 */
	public boolean estValide()
	{
		return estHeureValide(heure, minute, seconde, milliseconde);
	}

	/**
	 * The upper bounds are exclusive, so 24 hours or 60 minutes is invalid.
	 */
	static boolean estHeureValide(int heure, int minute, int seconde, int milliseconde)
	{
		return heure >= 0 && heure < 24 && minute >= 0 && minute < 60 && seconde >= 0 && seconde < 60
				&& milliseconde >= 0 && milliseconde < NB_MS_PAR_SECONDE;
	}

	/**
	 * Lève une erreur si l'heure n'est pas valide.
	 */
	public void verifHeure()
	{
		// Unlike WDDate.verifDate, this method never only sets ErreurDetectee: it always raises
		// the error, with the HHMMSSmmm string as the message.
		if (!estValide())
			WDDate.erreurValeurInvalide(getString(), false);
	}

	@Override
	public String getString()
	{
		return getChaineHeure() + getChaineMinute() + getChaineSeconde() + getChaineMilliseconde();
	}

	@Override
	public String getHeure()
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
		return 25;
	}

	@Override
	public boolean isHeure()
	{
		return true;
	}

	@Override
	protected double compare(WDObjet opDroit)
	{
		// Compares the strings as text. The right operand goes through getHeure, so a WDDateHeure
		// compares by its time only.
		return getString().compareTo(opDroit.getValeur().getHeure());
	}
}
