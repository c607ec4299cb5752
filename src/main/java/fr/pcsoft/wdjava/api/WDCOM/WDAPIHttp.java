package fr.pcsoft.wdjava.api.WDCOM;

import fr.pcsoft.wdjava.framework.WDBooleen;
import fr.pcsoft.wdjava.framework.WDBuffer;
import fr.pcsoft.wdjava.framework.WDChaine;
import fr.pcsoft.wdjava.framework.WDObjet;
import fr.pcsoft.wdjava.framework.exception.ExceptionRaiser;
import fr.pcsoft.wdjava.framework.exception.NetworkException;
import fr.pcsoft.wdjava.framework.net.HttpRequest;
import fr.pcsoft.wdjava.framework.projet.WDContexte;
import fr.pcsoft.wdjava.framework.state.ContextStore;

/**
 * Requêtes HTTP : la réponse est gardée dans le contexte HTTP du thread (voir HttpRequest).
 */
public class WDAPIHttp
{
	public static WDBooleen HTTPRequete(String url)
	{
		// GET: empty header and no message.
		return HTTPRequete(url, "", new WDChaine(""), null);
	}

	/**
	 * Envoie une requête : GET si le message est vide, sinon POST du message.
	 * 
	 * @param agent non transmis : le moteur n'a pas de réglage d'agent.
	 * @return false si le serveur est injoignable ou répond par une erreur (erreur non fatale).
	 */
	public static WDBooleen HTTPRequete(String url, String agent, WDChaine entete, WDObjet message)
	{
		// The function context is ended in the finally block on every path.
		WDContexte contexte = ContextStore.callFunction("HTTPRequête", true);
		try
		{
			// The agent is never passed; the unused request fields are empty.
			return new WDBooleen(HttpRequest.sendRequest(url, "", entete, message, "", "", ""));
		}
		catch (NetworkException e)
		{
			// A network failure is a non-fatal error: it is noted in the context and false is
			// returned.
			ExceptionRaiser.notifyErrorWithDetail(contexte, e.getMessage(), e.getDetails());
			return new WDBooleen(false);
		}
		finally
		{
			contexte.finExecFoncWL();
		}
	}

	/**
	 * Corps de la dernière réponse, en buffer (les appelants demandent le résultat, 2).
	 */
	public static WDObjet HTTPDonneResultat(int type)
	{
		WDBuffer resultat = new WDBuffer();
		// No response yet gives an empty buffer.
		byte[] octets = HttpRequest.getResponseBytes();
		if (octets != null)
		{
			resultat.setValeur(octets);
		}
		return resultat;
	}
}
