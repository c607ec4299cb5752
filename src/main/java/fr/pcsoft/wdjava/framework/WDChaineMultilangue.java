package fr.pcsoft.wdjava.framework;

import java.util.Locale;

/**
 * Texte traduit : choisit le texte de la langue du projet (français si l'appareil est en français, anglais sinon).
 */
public class WDChaineMultilangue
{
	public static String getString(String texteFrancais, String texteAnglais)
	{
		// The locale is read on each call, so a locale change applies to the next text.
		return Locale.getDefault().getLanguage().equals(Locale.FRENCH.getLanguage()) ? texteFrancais : texteAnglais;
	}
}
