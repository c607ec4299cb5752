package fr.pcsoft.wdjava.framework.ihm;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import fr.pcsoft.wdjava.framework.ihm.paint.CanvasWrapper;

/**
 * Champ qui affiche une image, sur laquelle les fonctions de dessin peuvent tracer.
 */
public abstract class WDAbstractImage extends WDChamp
{
	/**
	 * Image en cours de dessin : une copie modifiable, à la taille du champ, de l'image affichée.
	 */
	private Bitmap imageDessin = null;

	/**
	 * Surface de dessin du champ. Tant que le champ affiche l'image en cours de dessin, c'est sur elle que l'on
	 * continue ; sinon l'image affichée (ou un fond blanc s'il n'y en a pas) est copiée à la taille du champ.
	 */
	public CanvasWrapper getCanvasDessin()
	{
		ImageView vue = (ImageView) getCompPrincipal();
		Drawable affiche = vue.getDrawable();
		Bitmap source = affiche instanceof BitmapDrawable ? ((BitmapDrawable) affiche).getBitmap() : null;
		// The bitmap is reused only while the view still shows it. Any other image set on the view
		// since then is copied afresh, and strokes drawn on the old copy are lost.
		if (imageDessin == null || source != imageDessin)
		{
			// A field size of 0 falls back to the source size, or to 1 pixel when there is no
			// source, because a bitmap needs positive dimensions.
			int l = largeur > 0 ? largeur : (source != null ? source.getWidth() : 1);
			int h = hauteur > 0 ? hauteur : (source != null ? source.getHeight() : 1);
			if (source != null)
			{
				// The copy is mutable and in ARGB_8888 because a Canvas cannot draw into an
				// immutable bitmap.
				imageDessin = Bitmap.createScaledBitmap(source, l, h, true).copy(Bitmap.Config.ARGB_8888, true);
			}
			else
			{
				imageDessin = Bitmap.createBitmap(l, h, Bitmap.Config.ARGB_8888);
				imageDessin.eraseColor(Color.WHITE);
			}
			// Once the view shows the copy, the next call finds it as the source and keeps drawing
			// on it.
			vue.setImageBitmap(imageDessin);
		}
		return new CanvasWrapper(new Canvas(imageDessin), imageDessin);
	}

	/**
	 * Image en cours de dessin (null si l'on n'a pas dessiné sur le champ).
	 */
	public Bitmap getImageDessin()
	{
		return imageDessin;
	}

	public void majAffichage()
	{
		getCompPrincipal().invalidate();
	}

	public void majAffichage(int x, int y, int l, int h)
	{
		getCompPrincipal().invalidate();
	}
}
