/*
 * Keeps latitude and longitude as plain doubles, 0 by default, settable directly. Each getter
 * wraps the current value in a new WDReel on every read. getClone builds a new position from the
 * two doubles.
 */
package fr.pcsoft.wdjava.framework.geo;

import fr.pcsoft.wdjava.framework.WDObjet;
import fr.pcsoft.wdjava.framework.WDReel;

/**
 * Position géographique (type GeoPosition) : latitude et longitude en degrés.
 */
public class WDGeoPosition extends WDObjet
{
	private double latitude = 0;
	private double longitude = 0;

	public WDGeoPosition()
	{
	}

	public WDGeoPosition(double latitude, double longitude)
	{
		this.latitude = latitude;
		this.longitude = longitude;
	}

	public void setLatitude(double latitude)
	{
		this.latitude = latitude;
	}

	public void setLongitude(double longitude)
	{
		this.longitude = longitude;
	}

	@Override
	public WDObjet getLatitude()
	{
		return new WDReel(this.latitude);
	}

	@Override
	public WDObjet getLongitude()
	{
		return new WDReel(this.longitude);
	}

	@Override
	public WDObjet getClone()
	{
		return new WDGeoPosition(this.latitude, this.longitude);
	}

	@Override
	public String getString()
	{
		// Java double-to-text with one space, e.g. 48.5 and 2.25 give "48.5 2.25", and 45 shows as
		// "45.0".
		return this.latitude + " " + this.longitude;
	}
}
