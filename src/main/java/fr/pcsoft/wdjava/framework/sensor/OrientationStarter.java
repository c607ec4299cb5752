/*
 * Runs a blocking task that registers a SensorValueListener, tied to this starter, on the
 * orientation sensor at the fastest rate; runTask() completes the task and so ends the wait.
 */
package fr.pcsoft.wdjava.framework.sensor;

import android.hardware.Sensor;
import android.hardware.SensorManager;

import fr.pcsoft.wdjava.holiday.BlockingTask;

/**
 * Purpose: Definition of orientation starter.
 */
final class OrientationStarter extends BlockingTask {
	final int delay;
	final SensorManager manager;
	
	OrientationStarter(int pDelay, SensorManager pManager) {
		super();
		
		this.delay = pDelay;
		this.manager = pManager;
	}

	@Override
	protected void run() {
		SensorFacade.setActiveListener( new SensorValueListener(this) ); 
		// Registers the instance just stored in SensorFacade, so the facade and the sensor manager
		// hold the same listener.
		manager.registerListener(SensorFacade.getActiveListener(), manager.getDefaultSensor(Sensor.TYPE_ORIENTATION), SensorManager.SENSOR_DELAY_FASTEST);
	}

	// Ends the wait once the listener has read the value
	static void runTask(OrientationStarter starter) {
		starter.complete();
	}
}
