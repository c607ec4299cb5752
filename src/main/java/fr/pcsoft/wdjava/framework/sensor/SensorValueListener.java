/*
 * Receives sensor events for an OrientationStarter. Until the starter is done, each event stores
 * the reading of the axis named by its delay field as an int, then hands control back through
 * runTask.
 */
package fr.pcsoft.wdjava.framework.sensor;

import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;

class SensorValueListener implements SensorEventListener
{
	final OrientationStarter owner;

	SensorValueListener(OrientationStarter forownr)
	{
		this.owner = forownr;
	}

	@Override
	public void onAccuracyChanged(Sensor sensor, int accuracy)
	{
	}

	@Override
	public void onSensorChanged(SensorEvent event)
	{
		int i = SensorException.debugFlag;
		if(!this.owner.isDone())
		{
			// Keeps the value of the requested axis (1, 2 or 4)
			switch(this.owner.delay)
			{
			case 1:
				this.owner.setResult(new Integer((int) event.values[0]));
				if(i == 0)
					break;
			case 2:
				this.owner.setResult(new Integer((int) event.values[1]));
				if(i == 0)
					break;
			case 4:
				this.owner.setResult(new Integer((int) event.values[2]));
				break;
			}
			OrientationStarter.runTask(this.owner);
		}
	}
}
