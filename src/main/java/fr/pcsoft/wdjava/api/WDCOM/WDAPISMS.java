/*
 * Provides the SMS functions and the global SMS variable, whose fields are public statics shared
 * by every caller. smsEnvoie, smsSuivant and smsSupprime share one pattern: open a function
 * context, call SmsState, turn a WDTracedException into a non-fatal error on that context and a
 * false result, then always close the context. smsNbMessage and smsPremier call SmsState directly,
 * with no context.
 */
package fr.pcsoft.wdjava.api.WDCOM;

import fr.pcsoft.wdjava.framework.WDBooleen;
import fr.pcsoft.wdjava.framework.WDChaine;
import fr.pcsoft.wdjava.framework.WDEntier;
import fr.pcsoft.wdjava.framework.exception.ExceptionRaiser;
import fr.pcsoft.wdjava.framework.exception.WDTracedException;
import fr.pcsoft.wdjava.framework.projet.WDContexte;
import fr.pcsoft.wdjava.framework.sms.SmsState;
import fr.pcsoft.wdjava.framework.state.ContextStore;

/**
 * Fonctions SMS et variable globale SMS (message envoyé ou message courant de la boîte de réception).
 */
public class WDAPISMS
{
	public static WDChaine Numero = new WDChaine();
	public static WDChaine Message = new WDChaine();
	public static WDChaine DateReception = new WDChaine();
	public static WDEntier Indice = new WDEntier();
	public static WDEntier TypeNumero = new WDEntier(1);
	public static WDChaine PrefixeNational = new WDChaine();

	/**
	 * Puts the variable back to its initial values, with two exceptions to a plain clear:
	 * TypeNumero returns to 1 rather than 0, and PrefixeNational is refilled from
	 * SmsState.getCountryCode().
	 */
	public static void smsRAZ()
	{
		Numero.setValeur("");
		Message.setValeur("");
		DateReception.setValeur("");
		Indice.setValeur(0);
		TypeNumero.setValeur(1);
		PrefixeNational.setValeur(SmsState.getCountryCode());
	}

	/**
	 * Envoie SMS.Message au numéro SMS.Numero.
	 */
	public static WDBooleen smsEnvoie()
	{
		// The context is opened before the try so that finally can close it after a success, a
		// caught error or any other exception.
		WDContexte contexte = ContextStore.callFunction("SMSEnvoie", true);
		try
		{
			SmsState.sendSms();
			return new WDBooleen(true);
		}
		catch (WDTracedException e)
		{
			// The error is only reported on the context, with its details, so the caller keeps
			// running and gets false.
			ExceptionRaiser.notifyErrorWithDetail(contexte, e.getMessage(), e.getDetails());
			return new WDBooleen(false);
		}
		finally
		{
			contexte.finExecFoncWL();
		}
	}

	public static WDEntier smsNbMessage()
	{
		return new WDEntier(SmsState.getCount());
	}

	/**
	 * Lit le premier message de la boîte de réception dans la variable SMS.
	 */
	public static WDBooleen smsPremier()
	{
		// Unlike smsSuivant, no function context is opened here, and exceptions from
		// SmsState.moveToFirst are not caught.
		return new WDBooleen(SmsState.moveToFirst());
	}

	public static WDBooleen smsSuivant()
	{
		WDContexte contexte = ContextStore.callFunction("SMSSuivant", true);
		try
		{
			return new WDBooleen(SmsState.moveToNext());
		}
		catch (WDTracedException e)
		{
			ExceptionRaiser.notifyErrorWithDetail(contexte, e.getMessage(), e.getDetails());
			return new WDBooleen(false);
		}
		finally
		{
			contexte.finExecFoncWL();
		}
	}

	public static WDBooleen smsSupprime(int indice)
	{
		WDContexte contexte = ContextStore.callFunction("SMSSupprime", true);
		try
		{
			// The index is passed to SmsState unchanged; the result is whatever deleteMessage
			// reports.
			return new WDBooleen(SmsState.deleteMessage(indice));
		}
		catch (WDTracedException e)
		{
			ExceptionRaiser.notifyErrorWithDetail(contexte, e.getMessage(), e.getDetails());
			return new WDBooleen(false);
		}
		finally
		{
			contexte.finExecFoncWL();
		}
	}
}
