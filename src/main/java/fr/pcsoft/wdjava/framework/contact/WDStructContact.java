/*
 * Holds the current contact as static runtime variables shared by every caller, one per contact
 * property. reset returns each of them to its empty state: zero for ID and NbEmail, empty text for
 * the twenty string fields, false for EnDehors, and a fresh empty Email array.
 */
package fr.pcsoft.wdjava.framework.contact;

import fr.pcsoft.wdjava.framework.ArrayVariable;
import fr.pcsoft.wdjava.framework.WDBooleen;
import fr.pcsoft.wdjava.framework.WDChaine;
import fr.pcsoft.wdjava.framework.WDEntier;
import fr.pcsoft.wdjava.framework.WDEntier8;

/**
 * Variable globale Contact : le contact courant lu ou écrit par ContactManager.
 */
public class WDStructContact
{
	public static WDEntier8 ID = new WDEntier8();
	public static WDChaine Nom = new WDChaine();
	public static WDChaine Prenom = new WDChaine();
	public static WDChaine Notes = new WDChaine();
	public static WDChaine Societe = new WDChaine();
	public static WDChaine Service = new WDChaine();
	public static WDChaine TelephoneDomicile = new WDChaine();
	public static WDChaine TelephoneBureau = new WDChaine();
	public static WDChaine TelephoneMobile = new WDChaine();
	public static WDChaine TelephoneMobileBureau = new WDChaine();
	public static WDChaine TelephonePager = new WDChaine();
	public static WDChaine FaxDomicile = new WDChaine();
	public static WDChaine FaxBureau = new WDChaine();
	public static WDChaine AdresseDomicile = new WDChaine();
	public static WDChaine VilleDomicile = new WDChaine();
	public static WDChaine EtatDomicile = new WDChaine();
	public static WDChaine PaysDomicile = new WDChaine();
	public static WDChaine AdresseBureau = new WDChaine();
	public static WDChaine VilleBureau = new WDChaine();
	public static WDChaine EtatBureau = new WDChaine();
	public static WDChaine PaysBureau = new WDChaine();
	/**
	 * One dimension with zero elements; reset rebuilds it with exactly these arguments.
	 */
	public static ArrayVariable Email = new ArrayVariable(1, new int[] { 0 }, 0, 19);
	public static WDEntier NbEmail = new WDEntier();
	public static WDBooleen EnDehors = new WDBooleen();

	public static void reset()
	{
		ID.setValeur(0);
		// Only the fields listed here are cleared, so a new WDChaine field must be added to this
		// array or it keeps the previous contact's text.
		WDChaine[] champs = { Nom, Prenom, Notes, Societe, Service, TelephoneDomicile, TelephoneBureau, TelephoneMobile,
			TelephoneMobileBureau, TelephonePager, FaxDomicile, FaxBureau, AdresseDomicile, VilleDomicile, EtatDomicile,
			PaysDomicile, AdresseBureau, VilleBureau, EtatBureau, PaysBureau };
		for (WDChaine champ : champs)
		{
			champ.setValeur("");
		}
		// The old array is released and the field replaced, so a reference to Email taken before
		// reset still points at the released object; read Email again afterwards.
		Email.release();
		Email = new ArrayVariable(1, new int[] { 0 }, 0, 19);
		NbEmail.setValeur(0);
		EnDehors.setValeur(false);
	}
}
