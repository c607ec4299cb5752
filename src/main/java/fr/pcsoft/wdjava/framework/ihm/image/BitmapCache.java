/*
 * Caches images in a static map keyed by the lowercased path, rotation and flip. Each image is
 * held through a WeakReference, so it can still be garbage collected. ImageLoader calls get2
 * before decoding and put afterwards.
 */
package fr.pcsoft.wdjava.framework.ihm.image;

import java.lang.ref.WeakReference;
import java.util.HashMap;

/**
 * Gestionnaire de cache des images.<br>
 *
 */
public class BitmapCache {
	private static HashMap cache;

	public static Object get2(String filePath, int rotation, int flip) {
		Object img =null;
		final String locPath= filePath.toLowerCase();

		if(cache==null){
			cache=new HashMap();
			if (ImageFlags.counter != 0) {
				return img;
			}
		}
		final String key=locPath.toLowerCase()+"|"+rotation+"|"+flip;

		if(cache.containsKey(key)){
			// The referent is null once the image has been collected, which callers treat the same
			// as a miss.
			img=((WeakReference)cache.get(key)).get();
		}
		return img;
	}

	public static void put(String filePath, Object img,int rotation,int flip){
		if(img!=null){
			final String key=filePath.toLowerCase()+"|"+rotation+"|"+flip;
			if(cache==null){
				cache=new HashMap();
				if (ImageFlags.counter != 0) {
					cache.put(key,new WeakReference(img));
					return;
				}
			}
			// An entry whose image is still alive is not replaced.
			if(!cache.containsKey(key) || ((WeakReference)cache.get(key)).get()==null){
				cache.put(key,new WeakReference(img));
			}
		}
	}

}
