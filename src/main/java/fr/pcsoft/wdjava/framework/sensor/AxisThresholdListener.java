/*
 * Watches the default accelerometer and calls a WDCallback when a selected axis has moved more
 * than a threshold since the last notification. The setters only store settings;
 * updateRegistration() applies them, registering the listener when a callback is set and
 * unregistering it when the callback is null. onSensorChanged then fills one argument per callback
 * parameter from the selected axes and fires the callback.
 */
package fr.pcsoft.wdjava.framework.sensor;

import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

import fr.pcsoft.wdjava.api.WDJava.WDAPIJava;
import fr.pcsoft.wdjava.framework.WDReel;
import fr.pcsoft.wdjava.framework.indirection.WDCallback;

final class AxisThresholdListener implements SensorEventListener
{
	private boolean registered = false;
	private WDCallback callback = null;
	private int sensorDelay = SensorManager.SENSOR_DELAY_GAME;
	/**
	 * Bit 1 selects values[2], bit 2 values[1] and bit 4 values[0]; the default 7 selects all
	 * three.
	 */
	private int axisMask = 7;
	/**
	 * Readings at the last notification, indexed like event.values; reset to -1 on
	 * re-registration, so the first reading of an axis is compared with -1.
	 */
	private float[] lastValues =
			{ -1.0F, -1.0F, -1.0F };
	private double threshold = 0;

	private AxisThresholdListener()
	{
	}

	/**
	 * The argument is ignored; SensorFacade passes null.
	 */
	AxisThresholdListener(ProjectCloseListener unused)
	{
		this();
	}

	public void unregister()
			throws SensorException
	{
		// Throws SensorException when the device has no accelerometer, before anything is
		// unregistered or released.
		SensorManager sensorManager = SensorFacade.requireAccelerometerManager();
		if(sensorManager != null)
		{
			sensorManager.unregisterListener(this, sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER));
			if(this.callback != null)
			{
				this.callback.release();
				this.callback = null;
			}
		}
	}

	public void setThreshold(double seuil)
	{
		this.threshold = seuil;
	}

	/**
	 * With debugFlag zero, 2 selects the fastest rate, 3 the game rate and any other value the
	 * normal rate; with a non-zero flag every value ends at the fastest rate.
	 */
	public void setSensorDelay(int vitesse)
	{
		int debug = SensorException.debugFlag;
		switch(vitesse)
		{
		case 2:
			this.sensorDelay = SensorManager.SENSOR_DELAY_FASTEST;
			return;
		case 3:
			break;
		default:
			this.sensorDelay = SensorManager.SENSOR_DELAY_NORMAL;
			if(debug != 0)
				break;
			return;
		}
		this.sensorDelay = SensorManager.SENSOR_DELAY_GAME;
		if(debug == 0)
			return;
		this.sensorDelay = SensorManager.SENSOR_DELAY_FASTEST;
	}

	public void updateRegistration(SensorManager sensorManager)
	{
		int debug = SensorException.debugFlag;
		if(this.registered)
		{
			// A registered listener is not registered again, so a new sensorDelay only applies
			// after the callback has been cleared and set again; with a callback still present,
			// only the comparison baseline is reset.
			if(this.callback == null)
			{
				sensorManager.unregisterListener(this, sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER));
				this.registered = false;
				if(debug == 0)
					return;
			}
			this.lastValues = new float[]
			{ -1.0F, -1.0F, -1.0F };
			if(debug == 0)
				return;
		}
		if(this.callback != null)
		{
			sensorManager.registerListener(this, sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER), this.sensorDelay);
			this.registered = true;
		}
	}

	public void setCallback(WDCallback callback)
	{
		this.callback = callback;
	}

	public void setAxisMask(int axisMask)
	{
		this.axisMask = axisMask;
	}

	public final boolean isRegistered()
	{
		return this.registered;
	}

	@Override
	public void onAccuracyChanged(Sensor sensor, int accuracy)
	{
	}

	@Override
	public void onSensorChanged(SensorEvent event)
	{
		int debug = SensorException.debugFlag;
		if((event.sensor.getType() == Sensor.TYPE_ACCELEROMETER) && (this.callback != null))
		{
			long notif = event.timestamp / 1000000L;
			try
			{
				int nbArgs = this.callback.getNbParametre();
				// Sized from the callback's parameter count: a callback with fewer parameters gets
				// fewer axes, and slots past the third stay null.
				WDReel[] args = new WDReel[nbArgs];
				boolean notify = false;
				// Each axis selected in the mask passes its value; the callback fires when one moved beyond the threshold
				if((this.axisMask & 1) == 1)
				{
					if(nbArgs >= 1)
						args[0] = new WDReel(event.values[2]);
					// Example with threshold 0.5: a last value of 2.0 and a new value of 2.4
					// differ by 0.4 and do not fire, while 2.6 would.
					if(Math.abs(this.lastValues[2] - event.values[2]) > this.threshold)
					{
						notify = true;
						if(debug != 0 && nbArgs >= 1)
							args[0] = new WDReel();
					}
				}
				else if(nbArgs >= 1)
					args[0] = new WDReel();
				if((this.axisMask & 2) == 2)
				{
					if(nbArgs >= 2)
						args[1] = new WDReel(event.values[1]);
					if(Math.abs(this.lastValues[1] - event.values[1]) > this.threshold)
					{
						notify = true;
						if(debug != 0 && nbArgs >= 2)
							args[1] = new WDReel();
					}
				}
				else if(nbArgs >= 2)
					args[1] = new WDReel();
				if((this.axisMask & 4) == 4)
				{
					if(nbArgs >= 3)
						args[2] = new WDReel(event.values[0]);
					if(Math.abs(this.lastValues[0] - event.values[0]) > this.threshold)
					{
						notify = true;
						if(debug != 0 && nbArgs >= 3)
							args[2] = new WDReel();
					}
				}
				else if(nbArgs >= 3)
					args[2] = new WDReel();
				// The baseline moves only after a notification, so slow drift adds up until it
				// crosses the threshold; if the callback throws, the baseline stays as it was and
				// the error is signalled.
				if(notify)
				{
					this.callback.executerProcedureCallback(args, true);
					this.lastValues[0] = event.values[0];
					this.lastValues[1] = event.values[1];
					this.lastValues[2] = event.values[2];
				}
			}
			catch(Exception exc)
			{
				WDAPIJava.signalerErreur(exc.getMessage());
			}
		}
	}
}
