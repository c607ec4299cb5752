/*
 * Static entry point for the accelerometer and orientation features. It keeps at most one listener
 * of each kind in static fields, creates and configures it on a start call, and drops the
 * reference when the listener is not active afterwards. A start call with an empty procedure name
 * leaves the callback null, which stops an existing listener. readSensorValue takes a single
 * reading through an OrientationStarter, and stopAll, also run when the project closes, stops the
 * kept listeners.
 */
package fr.pcsoft.wdjava.framework.sensor;

import android.hardware.Sensor;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

import fr.pcsoft.wdjava.holiday.BlockingTask;
import fr.pcsoft.wdjava.framework.WDObjet;
import fr.pcsoft.wdjava.framework.exception.ExceptionRaiser;
import fr.pcsoft.wdjava.framework.ihm.activite.ActivityHolder;
import fr.pcsoft.wdjava.framework.indirection.WDCallback;
import fr.pcsoft.wdjava.framework.projet.WDProjet;
import fr.pcsoft.wdjava.framework.ressource.message.WDMSG;

public class SensorFacade
{
	private static String[] strings = {
			decode(toKeyChars("")),
			decode(toKeyChars("")),
			decode(toKeyChars("")),
			decode(toKeyChars("")),
			decode(toKeyChars("")) };
	/**
	 * Each field is null whenever its listener is not active, and each start call rebuilds it on
	 * demand, so the fields also serve as the running state.
	 */
	private static ShakeListener accelerometerAxisListener = null;
	private static AxisThresholdListener accelerometerThresholdListener = null;
	private static OrientationListener orientationListener = null;
	/**
	 * Listener recorded through setActiveListener; readSensorValue unregisters it from the
	 * orientation sensor and clears it once its read finishes.
	 */
	private static SensorEventListener activeListener = null;

	static
	{
		// Runs once, on first use of this class, so sensors are stopped on project close even if
		// stopAll is never called.
		WDProjet.getInstance().ajouterEcouteurFermeture(new ProjectCloseListener());
	}

	public static final int readSensorValue(int axis)
			throws SensorException
	{
		int debug = SensorException.debugFlag;
		SensorManager sensorManager = getOrientationManager();
		BlockingTask orientationStarter = new OrientationStarter(axis, sensorManager);
		int result = 0;
		try
		{
			orientationStarter.execute(0, "", 0);
		}
		catch(Exception ex)
		{
			// Any failure of the task is wrapped into a SensorException that carries the original
			// message as details.
			throw new SensorException(WDMSG.getFormattedMessage(strings[3]), ex.getMessage());
		}
		finally
		{
			// Runs on success and failure alike, so no recorded listener stays registered after
			// the read.
			if(activeListener != null)
			{
				sensorManager.unregisterListener(activeListener, sensorManager.getDefaultSensor(Sensor.TYPE_ORIENTATION));
				activeListener = null;
			}
		}
		// A task that set no result gives 0.
		Integer resultInt = (Integer) orientationStarter.getResult();
		if(resultInt != null)
			result = resultInt.intValue();

		// With a non-zero debugFlag, each read flips WDObjet.debugToggle.
		if(debug != 0)
			WDObjet.debugToggle = !WDObjet.debugToggle;
		return result;
	}

	static SensorEventListener setActiveListener(SensorEventListener sensorEventListener)
	{
		activeListener = sensorEventListener;
		return activeListener;
	}

	private static SensorManager getAccelerometerManager()
			throws SensorException
	{
		// The SensorManager comes from the current activity; a missing default accelerometer
		// raises SensorException with the message from strings[1].
		SensorManager sensorManager = (SensorManager) ActivityHolder.getCurrentActivity().getSystemService(strings[2]);
		Sensor defaultAccelerometer = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
		if(defaultAccelerometer == null)
		{
			throw new SensorException(WDMSG.getFormattedMessage(strings[1]));
		}
		return sensorManager;
	}

	public static final void startAccelerometerThreshold(String procedure, int axes, int vitesse, double seuil)
			throws SensorException
	{
		SensorManager sensorManager = getAccelerometerManager();
		WDCallback cb = null;
		// An empty procedure name skips configuration and leaves cb null, which becomes a stop
		// below; a name that cannot be resolved is reported through ExceptionRaiser.raise.
		if(!procedure.equals(""))
		{
			if(accelerometerThresholdListener == null)
				accelerometerThresholdListener = new AxisThresholdListener(null);
			accelerometerThresholdListener.setAxisMask(axes);
			accelerometerThresholdListener.setSensorDelay(vitesse);
			accelerometerThresholdListener.setThreshold(seuil);
			cb = WDCallback.chercherProcedure(procedure, -1);
			if(cb == null)
			{
				ExceptionRaiser.raise(WDMSG.formatMessage(strings[0], procedure));
			}
		}
		if(accelerometerThresholdListener != null)
		{
			accelerometerThresholdListener.setCallback(cb);
			accelerometerThresholdListener.updateRegistration(sensorManager);
			// The reference is dropped when the listener ended up unregistered, for example after
			// a stop, so the next start builds a new one.
			if(!accelerometerThresholdListener.isRegistered())
				accelerometerThresholdListener = null;
		}
	}

	public static final void startOrientation(String procedure, int axes, int mode, int seuil)
			throws SensorException
	{
		SensorManager sensorManager = getOrientationManager();
		WDCallback cb = null;
		if(!procedure.equals(""))
		{
			if(orientationListener == null)
				orientationListener = new OrientationListener();
			orientationListener.setAxisMask(axes);
			orientationListener.setMode(mode);
			orientationListener.setThreshold(seuil);
			cb = WDCallback.chercherProcedure(procedure, -1);
			if(cb == null)
			{
				ExceptionRaiser.raise(WDMSG.formatMessage(strings[0], procedure));
			}
		}
		if(orientationListener != null)
		{
			orientationListener.setCallback(cb);
			// Same pattern as the threshold listener: start applies the callback, and a listener
			// that is not listening afterwards is forgotten.
			orientationListener.start(sensorManager);
			if(!orientationListener.isListening())
				orientationListener = null;
		}
	}

	public static final void startAccelerometerAxes(String procedure, int seuil, int delai, int delaiDetection, boolean debutSecousses)
			throws SensorException
	{
		SensorManager sensorManager = getAccelerometerManager();
		WDCallback cb = null;
		if(!procedure.equals(""))
		{
			if(accelerometerAxisListener == null)
				accelerometerAxisListener = new ShakeListener();

			// seuil sets the threshold, delaiDetection the release delay and delai the debounce,
			// so the two delay parameters do not follow the order of the setters.
			accelerometerAxisListener.setThreshold(seuil);
			accelerometerAxisListener.setReleaseDelay(delaiDetection);
			accelerometerAxisListener.setDebounce(delai);
			cb = WDCallback.chercherProcedure(procedure, -1);
			if(cb == null)
			{
				ExceptionRaiser.raise(WDMSG.formatMessage(strings[0], procedure));
			}
		}
		if(accelerometerAxisListener != null)
		{
			// debutSecousses picks the slot that receives cb: setCallback when true,
			// setShakeCallback when false; with a non-zero debugFlag a true value fills both.
			if(debutSecousses)
			{
				accelerometerAxisListener.setCallback(cb);
				if(SensorException.debugFlag != 0)
					accelerometerAxisListener.setShakeCallback(cb);
			}
			else
				accelerometerAxisListener.setShakeCallback(cb);
			accelerometerAxisListener.start(sensorManager);
			if(!accelerometerAxisListener.isListening())
				accelerometerAxisListener = null;
		}
	}

	private static SensorManager getOrientationManager()
			throws SensorException
	{
		SensorManager sensorManager = (SensorManager) ActivityHolder.getCurrentActivity().getSystemService(strings[2]);
		Sensor defaultSensor = sensorManager.getDefaultSensor(Sensor.TYPE_ORIENTATION);
		if(defaultSensor == null)
		{
			throw new SensorException(WDMSG.getFormattedMessage(strings[4]));
		}
		return sensorManager;
	}

	public static final void stopAll()
			throws SensorException
	{
		// Each listener is stopped and forgotten in turn; if one stop throws, the listeners after
		// it keep running and stay referenced.
		if(accelerometerAxisListener != null)
		{
			accelerometerAxisListener.stop();
			accelerometerAxisListener = null;
		}
		if(accelerometerThresholdListener != null)
		{
			accelerometerThresholdListener.unregister();
			accelerometerThresholdListener = null;
		}
		if(orientationListener != null)
		{
			orientationListener.stop();
			orientationListener = null;
		}
	}

	private static final void stopAllInternal()
			throws SensorException
	{
		stopAll();
	}

	/**
	 * Package-private route used by ProjectCloseListener when the project closes.
	 */
	static void closeSensors()
			throws SensorException
	{
		stopAllInternal();
	}

	// XOR-decodes an obfuscated string with a five-value key
	private static String decode(char[] chars)
	{
		int fin = chars.length;
		for(int i = 0; fin > i; i++)
		{
			char c = chars[i];
			int key;
			switch(i % 5)
			{
			case 0:
				key = 47;
				break;
			case 1:
				key = 6;
				break;
			case 2:
				key = 11;
				break;
			case 3:
				key = 108;
				break;
			default:
				key = 29;
			}
			chars[i] = (char) (c ^ key);
		}
		return new String(chars).intern();
	}

	private static char[] toKeyChars(String str)
	{
		char[] tabResult = str.toCharArray();
		if(tabResult.length == 1)
			tabResult[0] ^= 29;
		return tabResult;
	}

	static SensorEventListener getActiveListener()
	{
		return activeListener;
	}

	/**
	 * Package accessors for the listeners; each throws SensorException when its sensor is missing.
	 */
	static SensorManager requireOrientationManager()
			throws SensorException
	{
		return getOrientationManager();
	}

	static SensorManager requireAccelerometerManager()
			throws SensorException
	{
		return getAccelerometerManager();
	}
}
