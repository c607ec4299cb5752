package fr.pcsoft.wdjava.api.WDSTD;

import fr.pcsoft.wdjava.framework.WDChaine;
import fr.pcsoft.wdjava.framework.persistance.SessionManager;

/**
 * Paramètres persistants de l'application, gardés par le support de persistance courant (les préférences du
 * projet).
 */
public class WDAPIPersist
{
	/**
	 * Valeur sauvée sous ce nom, sinon la valeur par défaut.
	 */
	public static WDChaine chargeParametre(String nom, String valeurDefaut)
	{
		String valeur = SessionManager.getCurrent().readValue(nom);
		// Only null falls back to the default. A saved empty string is returned as empty.
		return new WDChaine(valeur != null ? valeur : valeurDefaut);
	}

	public static void sauveParametre(String nom, String valeur)
	{
		// The value is written to whichever persistence support is current at the time of the
		// call.
		SessionManager.getCurrent().writeValue(nom, valeur);
	}
}
