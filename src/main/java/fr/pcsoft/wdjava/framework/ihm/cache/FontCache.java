package fr.pcsoft.wdjava.framework.ihm.cache;

import fr.pcsoft.wdjava.framework.ihm.font.FontStyle;
import fr.pcsoft.wdjava.framework.ihm.font.MutableFontStyle;
import fr.pcsoft.wdjava.framework.ihm.font.StyleOnglet;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Iterator;

/**
 * Gestionnaire à cache des polices.
 */
public class FontCache {
	public static final HashMap	ms_cachePolice					= new HashMap(10);
	public static int							ms_nDensiteEcran				= DisplayUtils.get160DpPixels();

	/**
	 * Conversion de taille de polices en points vers une taille en pixels.
	 */
	public static int toPixels(final double p_sizePoint){
		return p_sizePoint == 0?(int)StyleOnglet.getDefault().getSize():Math.abs((int) Math.round(ms_nDensiteEcran*p_sizePoint / 72.0));
		}

	/**
	 * Conversion de taille de polices en pixels vers une taille en points.
	 */
	public static int toPoints(final int p_sizePixels){
		return p_sizePixels*72 / ms_nDensiteEcran;
	}
	
	/**
	 * Création d'une police selon son type : aucune pour 0, police du cache pour 63.
	 */
	public static FontStyle createFontByKind(final String p_nomPolice, final double p_dTaille, final boolean p_bGras, final boolean p_bItalique, final boolean p_bSouligne, final boolean p_bBarre, final int p_nKind){
		if (p_nKind == 0){
			return null;
			}
		if (p_nKind == 63){
			return createFontWithFlags(p_nomPolice, p_dTaille, p_bGras, p_bItalique, p_bSouligne, p_bBarre);
		}
		return new MutableFontStyle(p_nomPolice, p_dTaille, p_bGras, p_bItalique, p_bSouligne, p_bBarre, p_nKind);
	}

	/*
	 * Génération d'une police non soulignée et non barrée, à taille mise à l'échelle.
	 */
	public static StyleOnglet createFont(final String p_nomPolice, final double p_dTaille, final boolean p_bGras, final boolean p_bItalique){
		return createScaledFont(p_nomPolice, p_dTaille, p_bGras, p_bItalique, false, false, true);
			}

	/*
	 * Génération d'une police à taille mise à l'échelle.
	 */
	public static final StyleOnglet createFontWithFlags(final String p_nomPolice, final double p_dTaille, final boolean p_bGras, final boolean p_bItalique, final boolean p_bSouligne, final boolean p_bBarree){
		return createScaledFont(p_nomPolice, p_dTaille, p_bGras, p_bItalique, p_bSouligne, p_bBarree, true);
	}

	/*
	 * Génération d'une police dont la taille est convertie en pixels si demandé.
	 */
	public static final StyleOnglet createScaledFont(final String p_nomPolice, final double p_dTaille, final boolean p_bGras, final boolean p_bItalique, final boolean p_bSouligne, final boolean p_bBarree, final boolean p_bScaled){
		return getCachedFont(p_nomPolice, p_bScaled ? toPixels(p_dTaille <= 0 ? (int)Math.ceil(p_dTaille * 58 / 72) : p_dTaille) : p_dTaille, p_bGras, p_bItalique, p_bSouligne, p_bBarree);
	}

	// Génération d'une police à partir d'une taille entière
	public static StyleOnglet createFontFromPoints(final String p_nomPolice, final int p_taillePoint, final boolean p_bGras, final boolean p_bItalique){
		return getCachedFont(p_nomPolice, roundToPixels(p_taillePoint <= 0 ? (int)Math.ceil(p_taillePoint * 58 / 72) : p_taillePoint), p_bGras, p_bItalique, false, false);
	}

	/**
	 * Convertit une dimension en taille arrondie de polices.
	 */
	public static int roundToPixels(final double p_size){
		return p_size <= 0?toPixels(p_size):(int)Math.round(p_size);
	}
		
	/**
	 * Calcul de la clé d'indexation de la police dans le cache.
	 */
	private static final Integer computeFontKey(final String p_nomPolice, final double p_dTaille, final boolean p_bGras, final boolean p_bItalique, final boolean p_bSouligne, final boolean p_bBarree){
		return new Integer(p_nomPolice.hashCode() ^ ((((int)p_dTaille)<<4)^((p_bGras?1:0)+(p_bItalique?2:0)+(p_bSouligne?4:0)+(p_bBarree?8:0))));
	}
	
	/**
	 * Génération d'une police avec gestion d'un cache de polices.
	 */
	private static final StyleOnglet getCachedFont(final String p_nomPolice, final double p_dTaille, final boolean p_bGras, final boolean p_bItalique, final boolean p_bSouligne, final boolean p_bBarree){
		StyleOnglet p = null;
		Integer n = computeFontKey(p_nomPolice, p_dTaille, p_bGras, p_bItalique, p_bSouligne, p_bBarree);
		WeakReference w = (WeakReference) ms_cachePolice.get(n);
		if (w != null){
			p = (StyleOnglet)w.get();
			if (p != null){
				return p;
			}
		}
		p = new StyleOnglet(p_nomPolice, p_dTaille, p_bGras, p_bItalique, p_bSouligne, p_bBarree);
		ms_cachePolice.put(n,new WeakReference(p));
		// On regarde tous les multiples de 5 si l'on n'a pas des références mortes à virer du cache
		if ((ms_cachePolice.size()%5)==0){
			for (Iterator i=ms_cachePolice.keySet().iterator();i.hasNext();){
				n = (Integer) i.next();
				w = (WeakReference) ms_cachePolice.get(n);
				if (w.get() == null){
					i.remove();
				}
			}
		}
		return p;
	}
}
