package fr.pcsoft.wdjava.framework.ihm;

import android.content.Context;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

/**
 * Surface de prévisualisation de la caméra : la prévisualisation démarre avec la surface et la caméra est libérée
 * à sa destruction (voir {@link SurfaceCallback}).
 */
public class WDVideo extends SurfaceView
{
	public WDVideo(Context context)
	{
		super(context);
		getHolder().addCallback(new SurfaceCallback(this));
		// Push buffers are needed for camera preview on older Android; newer versions ignore the
		// setting.
		getHolder().setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
	}
}
