/*
 * Contract for an image that can be saved, encoded to bytes, measured and freed; PaintHost casts
 * the object returned by getHandle to an Android Bitmap.
 */
package fr.pcsoft.wdjava.framework.ihm.paint;

import fr.pcsoft.wdjava.framework.exception.WDWrappedException;

public interface BitmapSource
{
	final static String JPG_EXTENSION = "jpg";
	
	final static String PNG_EXTENSION = "png";

	void recycle();

	boolean save(final String sName, int nQuality, int nComplexItePng, String sInfoEnreg) throws WDWrappedException;

	byte[] encode(int nQuality, int nComplexItePng, String sInfoEnreg) throws WDWrappedException;

	Object getHandle();
	
	int getWidth();
	
	int getHeight();
}
