package fr.pcsoft.wdjava.api.WDCOM;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.location.LocationProvider;
import android.os.Bundle;
import android.os.Looper;

import fr.pcsoft.wdjava.framework.IWDElement;
import fr.pcsoft.wdjava.framework.WDEntier;
import fr.pcsoft.wdjava.framework.WDObjet;
import fr.pcsoft.wdjava.framework.WDReel;
import fr.pcsoft.wdjava.framework.exception.ExceptionRaiser;
import fr.pcsoft.wdjava.framework.geo.WDGeoPosition;
import fr.pcsoft.wdjava.framework.ihm.activite.ActivityHolder;
import fr.pcsoft.wdjava.framework.indirection.WDCallback;

/**
 * Géolocalisation par le LocationManager d'Android : état et suivi du fournisseur choisi (GPS ou réseau), distance
 * et azimut entre deux positions. Les procédures de rappel sont retrouvées par leur nom.
 */
public class WDAPIGeo
{
	// Méthodes de localisation (gpsInitParametre, gpsInfo(1))
	private static final int METHODE_GPS = 1;
	private static final int METHODE_RESEAU = 2;

	// Etats du fournisseur (gpsEtat)
	private static final int ETAT_ACTIVE = 1;
	private static final int ETAT_DESACTIVE = 2;

	/**
	 * Any value other than the network method means GPS.
	 */
	private static int methode = METHODE_GPS;
	/**
	 * 0 matches neither state, so it means no state read yet.
	 */
	private static int dernierEtat = 0;
	private static WDCallback procEtat = null;
	private static WDCallback procPosition = null;

	/**
	 * Registered on the main looper, so the position procedure always runs on the main thread.
	 */
	private static final LocationListener ecouteurPosition = new LocationListener()
	{
		@Override
		public void onLocationChanged(Location position)
		{
			appeler(procPosition, new WDGeoPosition(position.getLatitude(), position.getLongitude()));
		}

		@Override
		public void onStatusChanged(String fournisseur, int statut, Bundle extras)
		{
		}

		@Override
		public void onProviderEnabled(String fournisseur)
		{
		}

		@Override
		public void onProviderDisabled(String fournisseur)
		{
		}
	};

	// Prévient la procédure d'état quand le fournisseur est activé ou désactivé
	private static final BroadcastReceiver recepteurEtat = new BroadcastReceiver()
	{
		@Override
		public void onReceive(Context contexte, Intent intention)
		{
			// PROVIDERS_CHANGED is sent for any provider; comparing with the last state reports
			// only changes of the chosen one.
			WDEntier etat = gpsEtat();
			if (etat.getInt() != dernierEtat)
			{
				dernierEtat = etat.getInt();
				appeler(procEtat, etat);
			}
		}
	};

	/**
	 * Choisit le fournisseur de position : 1 GPS, 2 réseau.
	 */
	public static void gpsInitParametre(int nouvelleMethode)
	{
		methode = (nouvelleMethode == METHODE_RESEAU) ? METHODE_RESEAU : METHODE_GPS;
	}

	/**
	 * Etat du fournisseur : 1 activé, 2 désactivé.
	 */
	public static WDEntier gpsEtat()
	{
		return new WDEntier(getManager().isProviderEnabled(getFournisseur()) ? ETAT_ACTIVE : ETAT_DESACTIVE);
	}

	/**
	 * Appelle la procédure nommée (paramètre : le nouvel état) à chaque changement d'état du fournisseur ; "" arrête.
	 */
	public static void gpsEtat(IWDElement nomProcedure)
	{
		// Stops the previous watch first, so the receiver is never registered twice.
		arreterEtat();
		// An empty name stops the watch: procEtat stays null and nothing is registered.
		if (!nomProcedure.toString().equals(""))
		{
			procEtat = chercherProcedure(nomProcedure.toString());
		}
		if (procEtat != null)
		{
			// Read before registering, so the first broadcast reports only a real change.
			dernierEtat = gpsEtat().getInt();
			// Registered on the application context so the registration does not depend on the
			// current activity.
			ActivityHolder.getCurrentActivity().getApplicationContext().registerReceiver(recepteurEtat,
					new IntentFilter(LocationManager.PROVIDERS_CHANGED_ACTION));
		}
	}

	/**
	 * Information sur le fournisseur : 1 sa méthode (1 GPS, 2 réseau), 2 l'énergie qu'il demande (1 faible, 2
	 * moyenne, 3 forte, 0 inconnue).
	 */
	public static WDEntier gpsInfo(int information)
	{
		if (information == 1)
		{
			return new WDEntier(methode);
		}
		LocationProvider fournisseur = getManager().getProvider(getFournisseur());
		// No such provider gives 0, the same as an unknown requirement.
		return new WDEntier(fournisseur != null ? fournisseur.getPowerRequirement() : 0);
	}

	/**
	 * Appelle la procédure nommée avec la position (une GeoPosition) au plus toutes les <code>delai</code> ms.
	 */
	public static void gpsSuitDeplacement(IWDElement nomProcedure, int delai)
	{
		// Stops any previous tracking, so only one position procedure is ever registered.
		gpsSuitDeplacement();
		procPosition = chercherProcedure(nomProcedure.toString());
		if (procPosition != null)
		{
			// Minimum distance 0: updates are limited by time only, delai being the minimum gap in
			// ms.
			getManager().requestLocationUpdates(getFournisseur(), delai, 0, ecouteurPosition, Looper.getMainLooper());
		}
	}

	/**
	 * Arrête le suivi des déplacements.
	 */
	public static void gpsSuitDeplacement()
	{
		if (procPosition != null)
		{
			getManager().removeUpdates(ecouteurPosition);
			procPosition.release();
			procPosition = null;
		}
	}

	/**
	 * Arrête le suivi des déplacements et de l'état du fournisseur.
	 */
	public static void gpsTermine()
	{
		gpsSuitDeplacement();
		arreterEtat();
	}

	private static void arreterEtat()
	{
		if (procEtat != null)
		{
			ActivityHolder.getCurrentActivity().getApplicationContext().unregisterReceiver(recepteurEtat);
			procEtat.release();
			procEtat = null;
		}
	}

	/**
	 * Distance en mètres entre deux positions.
	 */
	public static WDReel geoDistance(WDGeoPosition depart, WDGeoPosition arrivee)
	{
		// Index 0 of the result is the distance in metres.
		return new WDReel(mesurer(depart, arrivee)[0]);
	}

	/**
	 * Azimut de l'arrivée vu du départ, en degrés (0 à 360, sens horaire depuis le nord).
	 */
	public static WDReel geoAzimut(WDGeoPosition depart, WDGeoPosition arrivee)
	{
		// Maps -180..180 to 0..360: -90 becomes 270, 90 stays 90.
		return new WDReel((mesurer(depart, arrivee)[1] + 360) % 360);
	}

	// Distance puis cap initial (en degrés, de -180 à 180)
	private static float[] mesurer(WDGeoPosition depart, WDGeoPosition arrivee)
	{
		// Two entries: distanceBetween writes only the distance and initial bearing; a third entry
		// would receive the final bearing.
		float[] resultat = new float[2];
		Location.distanceBetween(depart.getLatitude().getDouble(), depart.getLongitude().getDouble(),
				arrivee.getLatitude().getDouble(), arrivee.getLongitude().getDouble(), resultat);
		return resultat;
	}

	private static WDCallback chercherProcedure(String nom)
	{
		WDCallback procedure = WDCallback.chercherProcedure(nom, -1);
		if (procedure == null)
		{
			// If raise returns, null is returned and callers register nothing.
			ExceptionRaiser.raise(nom);
		}
		return procedure;
	}

	private static void appeler(WDCallback procedure, WDObjet parametre)
	{
		if (procedure != null)
		{
			try
			{
				// Errors of the procedure go to ExceptionRaiser instead of escaping into the
				// system callback.
				procedure.executerProcedureCallback(new WDObjet[] { parametre }, true);
			}
			catch (Exception e)
			{
				ExceptionRaiser.handleThrowable(e);
			}
		}
	}

	private static String getFournisseur()
	{
		return (methode == METHODE_RESEAU) ? LocationManager.NETWORK_PROVIDER : LocationManager.GPS_PROVIDER;
	}

	private static LocationManager getManager()
	{
		// Needs a current activity; every call here reads the service through it.
		return (LocationManager) ActivityHolder.getCurrentActivity().getSystemService(Context.LOCATION_SERVICE);
	}
}
