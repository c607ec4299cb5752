/*
 * Turns an image name or file path into a Drawable or Bitmap, trying an app resource first and the
 * file system second. loadScaledImage sits on top of loadDrawable. It consults BitmapCache,
 * applies rotation and then flip through DisplayUtils on a miss, and stores the resulting bitmap.
 * Rotation 1 with flip 0, as loadImage passes, leaves the image untouched.
 */
package fr.pcsoft.wdjava.framework.ihm.image;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import fr.pcsoft.wdjava.framework.IWDConstante;
import fr.pcsoft.wdjava.framework.ihm.activite.ActivityHolder;
import fr.pcsoft.wdjava.framework.ihm.cache.DisplayUtils;
import fr.pcsoft.wdjava.framework.ihm.cache.ScaledBitmapDrawable;
import fr.pcsoft.wdjava.framework.ressource.RawResourceCopier;

public class ImageLoader implements IWDConstante {
	
	/**
	 * Permet de charger une image
	 */
	public static final Drawable loadImage(String img){
		return loadScaledImage(img,1,0,false);
	}

	/**
	 * Permet de charger une image éventuellement retournée dans un certain sens
	 */
	public static Drawable loadScaledImage(String img, int rotation,int flip,boolean subsample) {
		Drawable resultat=null ;
		// A cache hit is wrapped in a new ScaledBitmapDrawable on each call, so only the bitmap is
		// shared between callers.
		final Bitmap b = (Bitmap)BitmapCache.get2(img,rotation,flip);
		if(b!= null) {
			resultat=new ScaledBitmapDrawable(b) ;
		}else{
			resultat=loadDrawable(img,subsample);

			if (resultat instanceof BitmapDrawable && ( rotation!=1 || flip!=0) ) {
				Bitmap src=((BitmapDrawable)resultat).getBitmap();
				if (src != null) {
					src=DisplayUtils.applyFlip(DisplayUtils.applyRotation(src, rotation), flip) ;
					resultat=new ScaledBitmapDrawable(src);
				}
			}
			if(resultat!=null){
				// Only ScaledBitmapDrawable results are cached. A drawable of another class
				// returned by Resources.getDrawable is therefore loaded again on each call.
				if ((resultat instanceof ScaledBitmapDrawable)){
					BitmapCache.put(img, ((ScaledBitmapDrawable)resultat).getBitmap(),rotation,flip) ;
				}
			}
		}
		return resultat ;
	}

	/**
	 * Charge une image
	 */
	public static final Drawable loadDrawable(String img,boolean subsample){
		Drawable d ;
		if(img.equals("")){
			d = null ;
		}else{
			try {
				d= null;
				int idressource = RawResourceCopier.getResourceId(img) ;
				if(idressource > 0) {
					// Without subsampling, or for a name containing '?', the resource goes through
					// Resources.getDrawable; otherwise it is decoded as a bitmap and wrapped.
					if((!subsample) || img.indexOf('?') >=0){
						d = ActivityHolder.getCurrentActivity().getResources().getDrawable(idressource) ;
					}else{
						Bitmap b = BitmapFactory.decodeResource(ActivityHolder.getCurrentActivity().getResources(),idressource);
						if(b!=null){
							d= new ScaledBitmapDrawable(b);
						}else{
							d = null ;
						}
					}
				} 
				// A missing resource or a failed decode falls back to reading img as a file path.
				if(d==null){
					Bitmap b = BitmapFactory.decodeFile(img);
					if(b != null)
						d = new ScaledBitmapDrawable(b) ;
				}
			} catch (Exception localException) {
				// Any exception yields null instead of propagating to the caller.
				d = null ;
			}
		}
		return d ;
	}
	
	
	/**
	 * Charge un {@link Bitmap}.
	 * 
	 * @param img
	 *            le chemin de l'image.
	 * @return un {@link Bitmap} représentant l'image.
	 */
	public static Bitmap loadBitmap(String img) {
		Bitmap b;
		
		if(img.equals("")){
			b = null ;
		}else{
			try {
				// Same lookup as loadDrawable, but the resource is always decoded to a Bitmap with
				// no drawable wrapping.
				int idressource = RawResourceCopier.getResourceId(img) ;
				if(idressource > 0) {
					b=BitmapFactory.decodeResource(ActivityHolder.getCurrentActivity().getResources(),idressource);
				} else {
					b=null ;
				}
				if(b == null) {
					b=BitmapFactory.decodeFile(img);
				}
			} catch (Exception localException) {
				b = null ;
			}
		}
		
		return b;
	}
	
}
