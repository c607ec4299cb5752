package fr.pcsoft.wdjava.framework;

import fr.pcsoft.wdjava.holiday.TypeNames;
import fr.pcsoft.wdjava.holiday.ValueConverter;
import fr.pcsoft.wdjava.framework.exception.ExceptionRaiser;

import java.text.DateFormatSymbols;
import java.util.GregorianCalendar;

/**
 * Variable de type Date du WLangage.<br>
 * Sa forme chaîne est "AAAAMMJJ".
 */
public class WDDate extends WDOperationResultat implements IWDVariableTemporelle
{
	protected int annee;
	protected int mois;
	protected int jour;

	/**
	 * Construit la date du jour.
	 */
	public WDDate()
	{
		GregorianCalendar cal = new GregorianCalendar();
		annee = cal.get(GregorianCalendar.YEAR);
		// GregorianCalendar months run from 0 to 11, and this field holds 1 to 12.
		mois = cal.get(GregorianCalendar.MONTH) + 1;
		jour = cal.get(GregorianCalendar.DAY_OF_MONTH);
	}

	public WDDate(String valeur)
	{
		setValeur(valeur);
	}

	public WDDate(WDObjet valeur)
	{
		setValeur(valeur);
	}

	/**
	 * @param valeur
	 *            valeur numérique, convertie comme celle d'un entier.
	 */
	public WDDate(double valeur)
	{
		// The fractional part is dropped. The integer then comes back through setValeur(WDObjet)
		// and its getDate form.
		setValeur((int) valeur);
	}

	/**
	 * Lit une date "AAAAMMJJ" (les caractères au-delà sont ignorés, les parties absentes valent 0).
	 */
	@Override
	public void setValeur(String valeur)
	{
		// Nothing is checked here: "12345678" gives year 1234, month 56 and day 78 until estValide
		// is called. "1234" leaves month and day at 0.
		annee = partie(valeur, 0, 4);
		mois = partie(valeur, 4, 6);
		jour = partie(valeur, 6, 8);
	}

	@Override
	public void setValeur(WDObjet valeur)
	{
		setValeur(valeur.getValeur().getDate());
	}

	// Partie numérique [debut, fin[ d'une chaîne, 0 si absente
	static int partie(String valeur, int debut, int fin)
	{
		// A part that starts past the end is 0. A part cut short by the end is read from the
		// digits that are present.
		return valeur.length() > debut ? ValueConverter.parseInteger(valeur.substring(debut, Math.min(fin, valeur.length()))) : 0;
	}

	public void setAnneeSansVerif(int annee)
	{
		this.annee = annee;
	}

	public void setMoisSansVerif(int mois)
	{
		this.mois = mois;
	}

	public void setJourSansVerif(int jour)
	{
		this.jour = jour;
	}

	public WDEntier getAnnee()
	{
		return new WDEntier(annee);
	}

	public WDEntier getMois()
	{
		return new WDEntier(mois);
	}

	public WDEntier getJour()
	{
		return new WDEntier(jour);
	}

	public String getChaineAnnee()
	{
		return ValueConverter.padInt(annee, 4);
	}

	public String getChaineMois()
	{
		return ValueConverter.padInt(mois, 2);
	}

	public String getChaineJour()
	{
		return ValueConverter.padInt(jour, 2);
	}

	/**
	 * @return vrai si le mois existe et si le jour existe dans ce mois (années 1 à 9999).
	 */
	public boolean estValide()
	{
		return estDateValide(annee, mois, jour);
	}

	static boolean estDateValide(int annee, int mois, int jour)
	{
		// The month is checked before the calendar is built, and the calendar takes a 0-based
		// month. The day limit follows leap years, with Julian rules before the Gregorian cutover.
		return annee >= 1 && annee <= 9999 && mois >= 1 && mois <= NB_MOIS_PAR_AN && jour >= 1
				&& jour <= new GregorianCalendar(annee, mois - 1, 1).getActualMaximum(GregorianCalendar.DAY_OF_MONTH);
	}

	/**
	 * Lève une erreur si la date n'est pas valide.
	 * 
	 * @param memorise
	 *            vrai pour signaler l'erreur sans interrompre le traitement.
	 */
	public void verifDate(boolean memorise)
	{
		if (!estValide())
			erreurValeurInvalide(getString(), memorise);
	}

	static void erreurValeurInvalide(String valeur, boolean memorise)
	{
		// With memorise, only ErreurDetectee is set, and processing goes on with the invalid
		// value.
		if (memorise)
			ErreurDetectee.setValeur(true);
		else
			ExceptionRaiser.raise(valeur);
	}

	/**
	 * @return le numéro du jour depuis le 01/01/1800 (le 01/01/1800 vaut 1).
	 */
	public int nbJourAnneeCourante()
	{
		return ValueConverter.dayOfYear(annee, mois, jour);
	}

	public String getJourEnLettre()
	{
		// getWeekdays is indexed by DAY_OF_WEEK from 1 to 7, in the default locale. The lenient
		// calendar rolls an out-of-range day into the next month.
		return new DateFormatSymbols().getWeekdays()[new GregorianCalendar(annee, mois - 1, jour).get(GregorianCalendar.DAY_OF_WEEK)];
	}

	public String getJourEnLettreSur3()
	{
		String jourEnLettre = getJourEnLettre();
		// Using min keeps short or empty day names from failing.
		return jourEnLettre.substring(0, Math.min(3, jourEnLettre.length()));
	}

	public String getMoisEnLettre()
	{
		// Clamped so that month 0 gives January and month 13 gives December, instead of a bad
		// index or the empty 13th entry.
		return new DateFormatSymbols().getMonths()[Math.max(0, Math.min(11, mois - 1))];
	}

	public String getMoisEnLettreSur3()
	{
		String moisEnLettre = getMoisEnLettre();
		return moisEnLettre.substring(0, Math.min(3, moisEnLettre.length()));
	}

	@Override
	public String getString()
	{
		return getChaineAnnee() + getChaineMois() + getChaineJour();
	}

	@Override
	public String getDate()
	{
		return getString();
	}

	@Override
	public String getDateHeure()
	{
		// Adds midnight, written as "HHMMSSmmm".
		return getString() + "000000000";
	}

	@Override
	public String getNomType()
	{
		return TypeNames.getNomType(getTypeVar());
	}

	@Override
	public int getTypeVar()
	{
		return 24;
	}

	@Override
	public boolean isDate()
	{
		return true;
	}

	@Override
	protected double compare(WDObjet opDroit)
	{
		// Fixed-width, zero-padded strings sort in chronological order for years 1 to 9999.
		return getString().compareTo(opDroit.getValeur().getDate());
	}
}
