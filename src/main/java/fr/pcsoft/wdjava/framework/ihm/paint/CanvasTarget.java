/*
 * Holds the Canvas that a PaintHost draws on; release drops the reference, so getCanvas then
 * returns null.
 */
package fr.pcsoft.wdjava.framework.ihm.paint;

import android.graphics.Canvas;

public class CanvasTarget implements Releasable
{
	private Canvas canvas = null;
	
	public CanvasTarget(Canvas o)
	{
		canvas = (Canvas)o;
	}

	@Override
	public void release()
	{
		canvas = null;
	}

	public final Canvas getCanvas()
	{
		return canvas;
	}
}
