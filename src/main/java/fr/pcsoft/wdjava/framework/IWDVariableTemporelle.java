/*
 * Constants shared by temporal values: the year 1799, month and day counts, millisecond sizes of a
 * day, hour, minute and second, small byte codes for type, format and option, empty-string
 * defaults, and one GregorianCalendar taken from ValueConverter.
 */
package fr.pcsoft.wdjava.framework;

import fr.pcsoft.wdjava.holiday.ValueConverter;

import java.util.GregorianCalendar;

/**
 * Interface regroupant les caractéristiques et propriétés d'une variable Temporelle.
 */
public interface IWDVariableTemporelle {
	int ANNEE_1799 = 1799;

	int NB_MOIS_PAR_AN = 12;

	int NB_JOURS_MAX_PAR_MOIS = 31;

	/**
	 * 86400000 is 24 × 3600000, and 3600000 is 60 × 60000, so these sizes chain by factors of 24,
	 * 60, 60 and 1000.
	 */
	int NB_MS_PAR_JOUR = 86400000;

	int NB_MS_PAR_HEURE = 3600000;

	int NB_MS_PAR_MINUTE = 60000;

	int NB_MS_PAR_SECONDE = 1000;

	byte TYPE_0 = 0;

	byte TYPE_1 = 1;

	byte TYPE_2 = 2;

	byte TYPE_3 = 3;

	byte TYPE_4 = 4;

	byte TYPE_99 = 99;

	byte FORMAT_0 = 0;

	byte FORMAT_2 = 2;

	byte FORMAT_3 = 3;

	byte FORMAT_4 = 4;

	/**
	 * Holds the same value 4 as FORMAT_4, so a comparison cannot tell the two apart.
	 */
	byte FORMAT_4_BIS = 4;

	byte FORMAT_99 = 99;

	byte VALEUR_DEFAUT = 0;

	String CHAINE_VIDE = "";

	String CHAINE_VIDE_BIS = "";

	byte OPTION_0 = 0;

	byte OPTION_1 = 1;

	byte OPTION_2 = 2;

	/**
	 * Created once, when the interface is initialized, and shared as a single static instance by
	 * every implementor.
	 */
	GregorianCalendar CALENDAR = ValueConverter.getCalendar();
}
