package fr.pcsoft.wdjava.framework.sensor;

import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

import fr.pcsoft.wdjava.api.WDJava.WDAPIJava;
import fr.pcsoft.wdjava.framework.WDEntier;
import fr.pcsoft.wdjava.framework.indirection.WDCallback;

/**
 * Purpose: Manage listener to orientation sensors events 
 */
final class OrientationListener implements SensorEventListener {
	/**
	 * Indique si on écoute ou pas.
	 */
	private boolean	   listening	= false;

	/**
	 * La callback 
	 */
	private WDCallback callback		= null;
	
	/**
	 * Le mode d'événements (délai de notification du capteur).
	 * */
	private int        mode         = SensorManager.SENSOR_DELAY_GAME;
	
	/**
	 * Masque concernant les axes à prendre en compte pour la gestion des événements (X = 1, Y = 2, Z = 4).
	 */
	private int 	   axisMask		= 1 | 2 | 4;
	
	/**
	 * Dernière valeur relevée sur chaque axe.
	 */
	private float 	   lastValues[] = new float[]{Float.MAX_VALUE,Float.MAX_VALUE,Float.MAX_VALUE};
	
	/**
	 * Ecart maxi à ne pas dépasser sur les valeurs des différentes axes par rapport au dernière appel.
	 */
	private int 	   threshold	= 0;
	
	/**
	 * Met le dispositif d'événements en attente.
	 * 
	 * @throws SensorException 
	 */
	public void stop() throws SensorException {
		// Unregisters, clears the listening flag and releases the callback, so a later
		// start() registers the listener again.
		final SensorManager sensorManager = SensorFacade.requireOrientationManager();
		if( sensorManager != null ) {
			sensorManager.unregisterListener( this, sensorManager.getDefaultSensor(Sensor.TYPE_ORIENTATION) );
			listening = false;
			// RAZ
			if( callback != null ) {
				callback.release();
				callback = null;
			}
		}
	}
	
	/**
	 * Permet de dire si la prise en compte du masque d'axes pour réemettre les événement est là.
	 * @param pAxesMask La masque concernant les axes à prendre en compte pour la gestion des événements.
	 */
	public void setAxisMask(int pAxesMask ) {
		axisMask = pAxesMask;
	}
	
	/**
	 * Retourne l'état global du dispositif d'interception des événement. Il peut se trouver en état d'attente.
	 * @return true si on est en train d'écouter.
	 */
	public final boolean isListening() {
		return listening;
	}
	
	/**
	 * Positionne le seuil de déclenchement des deltas d'axes pour appeler le callback. Par défaut c'est 0 càd dès
	 * qu'il y a un changement de valeur sur un axe, le callback est appelé.
	 * @param pThreshold Le seuil de déclenchement des deltas d'axes pour appeler le callback.
	 */
	public void setThreshold(int pThreshold){
		threshold = pThreshold;
	}
	
	/**
	 * Constructeur (réservé au paquetage).
	 */
	OrientationListener() {
		super();
	}
	
	/**
	 * Positionne le mode d'appel du callback. Ce dernier peut être toujours appelé en automatique ou en
	 * mode rapide (nombre d'appels pas secondes plus grand) ou bien à intervalle régulier.
	 * @param pMode Le mode d'appel du callback. Ce dernier peut être toujours appelé en automatique ou en
	 * mode rapide (nombre d'appels pas secondes plus grand) ou bien à intervalle régulier.
	 */
	public void setMode( int pMode ) {
		// Mode 2 maps to the fastest rate, 3 to the game rate, and any other value falls back to
		// the normal rate.
		switch( pMode ) {
		case 2 :
			mode = SensorManager.SENSOR_DELAY_FASTEST;
			break;
		case 3 :
			mode = SensorManager.SENSOR_DELAY_GAME;
			break;
		default :
			mode = SensorManager.SENSOR_DELAY_NORMAL;
		}
	}
	
	/**
	 * Lance ou relance le dispositif de réception des événements selon l'affectation des callbacks et leur état de
	 * en attente ou pas.
	 */
	public void start(SensorManager pSensorManager) {
		// Registration follows the callback: registered while one is set, unregistered once it is
		// cleared; calling twice with no change does nothing.
		if( listening ) {
			if( callback == null ) {
				pSensorManager.unregisterListener( this, pSensorManager.getDefaultSensor(Sensor.TYPE_ORIENTATION) );
				listening = false;
			}
		} else if( callback != null ) {
			pSensorManager.registerListener( this, pSensorManager.getDefaultSensor(Sensor.TYPE_ORIENTATION), mode );
			listening = true;
		}
	}
	
	/**
	 * Positionne la callback à appeler lors de l'interception d'une série de mouvements.
	 * @param pCallback La callback à appeler lors de l'interception d'une série de mouvements.
	 */
	public void setCallback( WDCallback pCallback ) {
		callback = pCallback;
	}
	
	/////////////////////////////////////////////////////////////
	// //
	// Override de SensorEventListener //
	// //
	/////////////////////////////////////////////////////////////
	@Override
	public void onAccuracyChanged(Sensor pSensor, int pAccuracy) {
	}

	@Override
	public void onSensorChanged(SensorEvent pEvent) {
		// Events from other sensors, or events arriving after the callback was released, are
		// ignored.
		if( pEvent.sensor.getType() == Sensor.TYPE_ORIENTATION && callback != null ) {
			// timestamp en ms
			final long currentTimeStamp = pEvent.timestamp / 1000000L;
			
			try {
				boolean ok = false;
				int nbParam = callback.getNbParametre();
				// The array follows the callback's declared parameter count, so extra parameters
				// beyond three stay null and fewer than three simply drop the later axes.
				WDEntier aParams[] = new WDEntier[nbParam];

				// axe X
				if( (axisMask & 1) == 1 ) {
					// premier paramètre : valeur sur l'axe X
					if( nbParam >= 1 ) {
						aParams[0] = new WDEntier(pEvent.values[0]);
					}
					// On est au dessus du seuil pour les X
					if( Math.abs(lastValues[0] - pEvent.values[0]) > threshold ) {
						ok = true;
					}
				} else if( nbParam >= 1 ) {
					// A masked-out axis still fills its slot, with a default integer, so the
					// callback keeps its positional layout.
					aParams[0] = new WDEntier();
				}

				// axe Y
				if( (axisMask & 2) == 2 ) {
					// deuxième paramètre : valeur sur l'axe Y
					if( nbParam >= 2 ) {
						aParams[1] = new WDEntier(pEvent.values[1]);
					}
					// On est au dessus du seuil pour les Y
					if( Math.abs(lastValues[1] - pEvent.values[1]) > threshold ) {
						ok = true;
					}
				} else if( nbParam >= 2 ) {
					aParams[1] = new WDEntier();
				}

				// axe Z
				if( (axisMask & 4) == 4 ) {
					// troisième paramètre : valeur sur l'axe Z
					if( nbParam >= 3 ) {
						aParams[2] = new WDEntier(pEvent.values[2]);
					}
					// On est au dessus du seuil pour les Z
					if( Math.abs(lastValues[2] - pEvent.values[2]) > threshold ) {
						ok = true;
					}
				} else if( nbParam >= 3 ) {
					aParams[2] = new WDEntier();
				}

				// The reference values move only when the callback fires, so slow drift
				// accumulates until it crosses the threshold instead of being lost event by event.
				if( ok ) {
					callback.executerProcedureCallback(aParams, true);
					lastValues[0] = pEvent.values[0];
					lastValues[1] = pEvent.values[1];
					lastValues[2] = pEvent.values[2];
				}
			} catch( Exception e ) {
				WDAPIJava.signalerErreur(e.getMessage());
			}
		}
	}

}
