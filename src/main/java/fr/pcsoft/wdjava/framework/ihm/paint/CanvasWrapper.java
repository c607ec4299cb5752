/*
 * Adds the offscreen Bitmap behind the canvas, which PaintHost's pixel operations read and write;
 * release drops both references without recycling the bitmap.
 */
package fr.pcsoft.wdjava.framework.ihm.paint;

import android.graphics.Bitmap;
import android.graphics.Canvas;

public class CanvasWrapper extends CanvasTarget
{
	private Bitmap bitmap = null;
	
	public CanvasWrapper(Canvas canvas, Bitmap offscreen)
	{
		super(canvas);
		bitmap = offscreen;
	}
	
	@Override
	public void release()
	{
		super.release();
		if (bitmap != null)
			bitmap = null;
	}
	
	public final Bitmap getBitmap()
	{
		return bitmap;
	}
}
