package fr.pcsoft.wdjava.framework.net;

import android.net.NetworkInfo;

/**
 * Rang de chaque état détaillé du réseau pour {@link WifiStateReceiver} : 1 à 3 pour les étapes d'une connexion en
 * cours (connexion, authentification, obtention de l'adresse IP), 0 pour les états établis.
 */
final class DetailedStateMap
{
	/**
	 * Sized from the running platform's enum, so every state has a slot; states not set below keep
	 * Java's default of 0.
	 */
	static final int[] stateIndex = new int[NetworkInfo.DetailedState.values().length];

	static
	{
		stateIndex[NetworkInfo.DetailedState.CONNECTING.ordinal()] = 1;
		stateIndex[NetworkInfo.DetailedState.AUTHENTICATING.ordinal()] = 2;
		stateIndex[NetworkInfo.DetailedState.OBTAINING_IPADDR.ordinal()] = 3;
	}
}
