/*
 * Ties a video surface to the camera: each surface change restarts the preview on that holder and
 * destroying the surface releases the camera; creation does nothing, since Android calls
 * surfaceChanged at least once after it.
 */
package fr.pcsoft.wdjava.framework.ihm;

import android.view.SurfaceHolder;

import fr.pcsoft.wdjava.framework.media.VideoCapture;

class SurfaceCallback
implements
		SurfaceHolder.Callback {
	final WDVideo owner;
	SurfaceCallback(WDVideo video) {
		this.owner = video;
	}
	@Override
	public void surfaceCreated(SurfaceHolder holder) { }
	
	@Override
	public void surfaceDestroyed(SurfaceHolder surfaceholder)
	{
		VideoCapture.releaseCamera();
	}

	@Override
	public void surfaceChanged(SurfaceHolder surfaceholder, int format, int w, int h)
	{
		VideoCapture.startPreview(surfaceholder);
	}	
}
