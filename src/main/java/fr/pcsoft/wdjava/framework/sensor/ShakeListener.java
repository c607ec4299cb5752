package fr.pcsoft.wdjava.framework.sensor;

import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

import fr.pcsoft.wdjava.api.WDJava.WDAPIJava;
import fr.pcsoft.wdjava.framework.WDEntier;
import fr.pcsoft.wdjava.framework.WDObjet;
import fr.pcsoft.wdjava.framework.indirection.WDCallback;

/**
 * Purpose: Manage a listener of secousse events 
 */
final class ShakeListener implements SensorEventListener {

	/**
	 * Indique si on écoute ou pas.
	 */
	private boolean    listening	= false;
	/**
	 * La callback à appeler dès le déclenchement d'un mouvement quel qui soit leur 
	 * intensité ou axe.
	 */
	private WDCallback callback		= null;
	/**
	 * La callback à appeler à la fin de la secousse.
	 */
	private WDCallback shakeCallback = null;
	
	/**
	 * Seuil de déclenchement d'un mouvement (accélérométrie).
	 */
	private int threshold	= 500;
	
	/**
	 * Timestamp de déclenchement du mouvement pour détecter sa stabilisation.  
	 */
	private long[] times	= new long[]{0,0};
	
	/**
	 * Délai (en ms) entre le premier mouvement au-dessus du seuil et le début de la secousse
	 * (par défaut 100 ms).  
	 */
	private int debounceMs = 100;
	
	/**
	 * Durée (en ms) passée sous le seuil au bout de laquelle la secousse est considérée comme
	 * terminée (par défaut 100 ms). 
	 */
	private int releaseDelay = 100;
	
	/**
	 * Permet de dire si une secousse a débuté ou pas.
	 * @see #times
	 */
	private boolean shaking = false;

	/**
	 * Les dernières valeurs mesurées sur les axes.
	 */
	private float[] lastAccel = new float[]{-1, -1, -1};
	/**
	 * Timestamp (en ms) du dernier événement reçu.
	 */
	private long	lastTime = 0;
	
	/**
	 * Constructeur (réservé au paquetage).
	 */
	ShakeListener() {
		super();
	}
	
	/**
	 * Mise au repos.
	 */
	private void reset() {
		shaking = false;
		lastTime = 0;
		// -1 on each axis makes the first event after a reset compare against a fixed value, with
		// lastTime 0 making the first delta the whole event timestamp in ms.
		lastAccel = new float[]{-1, -1, -1};
	}
	
	/**
	 * Met le dispositif d'événements en attente.
	 * @throws SensorException 
	 */
	public void stop() throws SensorException {
		final SensorManager sensorManager = SensorFacade.requireAccelerometerManager();
		if( sensorManager != null ) {
			sensorManager.unregisterListener( this, sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER) );
			listening = false;
			// RAZ
			if( callback != null ) {
				callback.release();
				callback = null;
			}
			if( shakeCallback != null ) {
				shakeCallback.release();
				shakeCallback = null;
			}
		}
	}
	
	/**
	 * Positionne le seuil de détection des secousses. 
	 * @param pThreshold Le seuil de détection des secousses.
	 */
	public void setThreshold( int pThreshold ) {
		// Clamped to 0..2000; a negative input becomes 0 and 5000 becomes 2000.
		threshold = Math.max(0, Math.min(2000, pThreshold));
	}
	
	/**
	 * Lance ou relance le dispositif de réception des événements selon l'affectation des callbacks et leur état de
	 * en attente ou pas.
	 */
	public void start(SensorManager pSensorManager) {
		if( listening ) {
			if( (callback != null) || (shakeCallback != null) ) {
				// Already listening with a callback set: only the detection state is reset, the
				// registration is kept.
				reset();
			} else {
				pSensorManager.unregisterListener( this, pSensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER) );
				listening = false;
			}
		} else if( (callback != null) || (shakeCallback != null) ) {
			// On vérifie s'il y a une callback.
			pSensorManager.registerListener( this, pSensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER), SensorManager.SENSOR_DELAY_UI );
			listening = true;
		}
	}
	
	/**
	 * Positionne la callback à appeler lors de l'interception d'un mouvement.
	 * @param pCallback La callback à appeler lors de l'interception d'un mouvement.
	 */
	public void setCallback( WDCallback pCallback ) {
		callback = pCallback;
	}

	/**
	 * Positionne le délai de déclenchement de la prise en compte d'un mouvement.  
	 * @param pDelai Le délai en ms à partir de laquelle on a un mouvement significatif.
	 */
	public void setDebounce( int pDelai ) {
		debounceMs = pDelai;
	}

	/**
	 * Positionne la callback à appeler lors de l'interception d'une secousse.
	 * @param pCallback La callback à appeler lors de l'interception d'une secousse.
	 */
	public void setShakeCallback( WDCallback pCallback ) {
		shakeCallback = pCallback;
	}
	
	/**
	 * Positionne la durée (en ms) passée sous le seuil au bout de laquelle la secousse est terminée.
	 * @param pDelaiDetection La durée passée sous le seuil au bout de laquelle la secousse est terminée.
	 */
	public void setReleaseDelay( int pDelaiDetection ) {
		releaseDelay = pDelaiDetection;
	}

	/**
	 * Retourne l'état global du dispositif d'interception des mouvements (appelle le callback). Ils peuvent se trouver en état d'attente.
	 * @return true si on est en train d'écouter, sinon false
	 */
	public final boolean isListening() {
		return listening;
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
		if( pEvent.sensor.getType() == Sensor.TYPE_ACCELEROMETER ) {
			// delta en ms depuis le dernier appel
			final long currentTimeStamp = pEvent.timestamp / 1000000L;
			final long lastDelta = currentTimeStamp - lastTime;

			// Force = valeur/delta * (1000 * 1000) / 100
			if( Math.abs(pEvent.values[0] + pEvent.values[1] + pEvent.values[2] - lastAccel[0] - lastAccel[1] - lastAccel[2]) /lastDelta*10000 > threshold ) {
				
				if( times[0] == 0 ) {
					// Premier mouvement
					times[0] = currentTimeStamp;
				}
				
				// A shake starts only after values stay above the threshold for debounceMs since
				// the first strong event; times[0] is then reset so it marks the shake start.
				if( (shaking == false) && ((currentTimeStamp - times[0]) >= debounceMs) ) {
					// Nous sommes au dessus du seuil.
					// On démarre le dispositif de la secousse
					times[0] = currentTimeStamp;

					if( callback != null ) {
						try {
							// On passe au casting tous les paramètres d'entrée au callback.
							// 0 param
							callback.executerProcedureCallback(new WDObjet[]{}, true);
						} catch( final Exception e ) {
							WDAPIJava.signalerErreur(e.getMessage());
						}						
					}
					
					// Set even when no movement callback exists, so the end-of-shake callback
					// still works alone.
					shaking = true;
				}
				
				// On arme le callback de fin de secousse
				times[1] = 0;
				
			} else if( shaking == true ) {
				// Nous sommes au dessous du seuil de la secousse
				// On enregistre le premier instant en deça du seuil_acceptable.
				if( times[1] == 0 ) {
					times[1] = currentTimeStamp;
				}
				
				// On vérifie si la fin de secousse est actée à cause du temps écoulé depuis
				// le passage sous le seuil.
				if( (currentTimeStamp - times[1]) >= releaseDelay ) {
					
					// Nous sommes en dessous du seuil de la sensibilité depuis un certains temps
					// donc la secousse est terminée
					if( shakeCallback != null ) {
						try {
							// On fabrique les paramètres du callback de fin de secousse s'il y a lieu.
							int iNbParam = shakeCallback.getNbParametre();
							WDObjet		aParam[] = new WDObjet[iNbParam];
							
							if( iNbParam >= 1 ) {
								// Longueur de la secousse.
								aParam[0] = new WDEntier(currentTimeStamp - times[0]);
							}
							
							// On passe au casting tous les paramètres d'entrée au callback.
							shakeCallback.executerProcedureCallback(aParam, true);
						} catch( final Exception e ) {
							WDAPIJava.signalerErreur(e.getMessage());
						}
					}
					
					// Both timestamps go back to 0, which the code treats as "not set".
					shaking = false;
					times[0] = 0;
					times[1] = 0;
				}
				
			} else {
				// Dropping below the threshold before a shake started cancels the debounce, so the
				// next strong event starts it again.
				times[0] = 0;
			}

			// RAZ des axes.
			lastAccel[0] = pEvent.values[0];
			lastAccel[1] = pEvent.values[1];
			lastAccel[2] = pEvent.values[2];
			
			lastTime = currentTimeStamp;
		}
	}
}
