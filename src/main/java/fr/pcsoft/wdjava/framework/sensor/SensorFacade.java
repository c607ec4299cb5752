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
	private static ShakeListener accelerometerAxisListener = null;
	private static AxisThresholdListener accelerometerThresholdListener = null;
	private static OrientationListener orientationListener = null;
	private static SensorEventListener activeListener = null;

	static
	{
		WDProjet.getInstance().ajouterEcouteurFermeture(new ProjectCloseListener());
	}

	public static final int readSensorValue(int axis)
			throws SensorException
	{
		int i = SensorException.debugFlag;
		SensorManager sensorManager = getOrientationManager();
		BlockingTask orientationStarter = new OrientationStarter(axis, sensorManager);
		int result = 0;
		try
		{
			orientationStarter.execute(0, "", 0);
		}
		catch(Exception ex)
		{
			throw new SensorException(WDMSG.getFormattedMessage(strings[3]), ex.getMessage());
		}
		finally
		{
			if(activeListener != null)
			{
				sensorManager.unregisterListener(activeListener, sensorManager.getDefaultSensor(3));
				activeListener = null;
			}
		}
		Integer resultInt = (Integer) orientationStarter.getResult();
		if(resultInt != null)
			result = resultInt.intValue();

		if(i != 0)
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
		SensorManager sensorManager = (SensorManager) ActivityHolder.getCurrentActivity().getSystemService(strings[2]);
		Sensor defaultAccelerometer = sensorManager.getDefaultSensor(1);
		if(defaultAccelerometer == null)
		{
			String msg = WDMSG.getFormattedMessage(strings[1]);
			throw new SensorException(msg);
		}
		return sensorManager;
	}

	public static final void startAccelerometerThreshold(String forprogramme, int axes, int forint1, double double1)
			throws SensorException
	{
		SensorManager sensorManager = getAccelerometerManager();
		WDCallback cb = null;
		if(!forprogramme.equals(""))
		{
			if(accelerometerThresholdListener == null)
				accelerometerThresholdListener = new AxisThresholdListener(null);
			accelerometerThresholdListener.setAxisMask(axes);
			accelerometerThresholdListener.setSensorDelay(forint1);
			accelerometerThresholdListener.setThreshold(double1);
			cb = WDCallback.chercherProcedure(forprogramme, -1);
			if(cb == null)
			{
				String msg = WDMSG.formatMessage(strings[0], forprogramme);
				ExceptionRaiser.raise(msg);
			}
		}
		if(accelerometerThresholdListener != null)
		{
			accelerometerThresholdListener.setCallback(cb);
			accelerometerThresholdListener.updateRegistration(sensorManager);
			if(!accelerometerThresholdListener.isRegistered())
				accelerometerThresholdListener = null;
		}
	}

	public static final void startOrientation(String forprogramme, int forint1, int forint2, int forint3)
			throws SensorException
	{
		SensorManager sensorManager = getOrientationManager();
		WDCallback cb = null;
		if(!forprogramme.equals(""))
		{
			if(orientationListener == null)
				orientationListener = new OrientationListener();
			orientationListener.setAxisMask(forint1);
			orientationListener.setMode(forint2);
			orientationListener.setThreshold(forint3);
			cb = WDCallback.chercherProcedure(forprogramme, -1);
			if(cb == null)
			{
				String msg = WDMSG.formatMessage(strings[0], forprogramme);
				ExceptionRaiser.raise(msg);
			}
		}
		if(orientationListener != null)
		{
			orientationListener.setCallback(cb);
			orientationListener.start(sensorManager);
			if(!orientationListener.isListening())
				orientationListener = null;
		}
	}

	public static final void startAccelerometerAxes(String forsProcedure, int forthreshold, int fordebounce, int forreleaseDelay, boolean focuseCallShakeProcedure)
			throws SensorException
	{
		SensorManager sensorManager = getAccelerometerManager();
		WDCallback cb = null;
		if(!forsProcedure.equals(""))
		{
			if(accelerometerAxisListener == null)
				accelerometerAxisListener = new ShakeListener();

			accelerometerAxisListener.setThreshold(forthreshold);
			accelerometerAxisListener.setReleaseDelay(forreleaseDelay);
			accelerometerAxisListener.setDebounce(fordebounce);
			cb = WDCallback.chercherProcedure(forsProcedure, -1);
			if(cb == null)
			{
				String msg = WDMSG.formatMessage(strings[0], forsProcedure);
				ExceptionRaiser.raise(msg);
			}
		}
		if(accelerometerAxisListener != null)
		{
			if(focuseCallShakeProcedure)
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
		Sensor defaultSensor = sensorManager.getDefaultSensor(3);
		if(defaultSensor == null)
		{
			String msg = WDMSG.getFormattedMessage(strings[4]);
			throw new SensorException(msg);
		}
		return sensorManager;
	}

	public static final void stopAll()
			throws SensorException
	{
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

	static void closeSensors()
			throws SensorException
	{
		stopAllInternal();
	}

	// XOR-decodes an obfuscated string with a five-value key
	private static String decode(char[] arrayOfChar)
	{
		int fin = arrayOfChar.length;
		for(int i = 0; fin > i; i++)
		{
			char c1 = arrayOfChar[i];
			int i1;
			switch(i % 5)
			{
			case 0:
				i1 = 47;
				break;
			case 1:
				i1 = 6;
				break;
			case 2:
				i1 = 11;
				break;
			case 3:
				i1 = 108;
				break;
			default:
				i1 = 29;
			}
			arrayOfChar[i] = (char) (c1 ^ i1);
		}
		return new String(arrayOfChar).intern();
	}

	private static char[] toKeyChars(String paramString)
	{
		char[] tabResult = paramString.toCharArray();
		if(tabResult.length == 1)
			tabResult[0] ^= 29;
		return tabResult;
	}

	static SensorEventListener getActiveListener()
	{
		return activeListener;
	}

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
