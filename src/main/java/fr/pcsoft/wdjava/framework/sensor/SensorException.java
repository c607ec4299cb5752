package fr.pcsoft.wdjava.framework.sensor;

import fr.pcsoft.wdjava.framework.exception.FrameworkException;

public class SensorException extends FrameworkException
{
	// Non-zero switches the sensor code onto its alternate paths
	public static int debugFlag = 0;

	public SensorException(String as)
	{
		super(as);
	}

	public SensorException(String message, String detailsErreur)
	{
		super(message, detailsErreur);
	}

}
