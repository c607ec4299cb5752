package fr.pcsoft.wdjava.framework.ihm.cache;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;

/**
 * Bitmap drawable that crops the image using a clip rect<br>
 * This class ignore the gravity and tilling modes
 */
public class ClippedBitmapDrawable extends BitmapDrawable
{
   /**
    * The clip rect to apply
    */
   protected Rect                clipRect      = null;

   /**
    * Constructor
    * @param b bitmap
    */
   public ClippedBitmapDrawable(Bitmap b)
   {
      super(b);
      clipRect = new Rect(0, 0, b.getWidth(), b.getHeight());
   }

   /**
    * Set the clip rectangle, the dimensions are relative to the wrapped image
    * @param crLeft left
    * @param crTop top
    * @param crRight right
    * @param crBottom bottom
    */
   public void setClipRect(int crLeft, int crTop, int crRight, int crBottom)
   {
      if (crLeft <= crRight && crTop <= crBottom && crRight - crLeft <= getBitmap().getWidth() && crBottom - crTop <= getBitmap().getHeight())
      {
         setBounds(0, 0, crRight - crLeft, crBottom - crTop);
         clipRect.set(crLeft, crTop, crRight, crBottom);
      }
   }

   @Override public void draw(Canvas canvas)
   {
      canvas.drawBitmap(getBitmap(), clipRect, getBounds(), null);
   }

   @Override public int getIntrinsicHeight()
   {
      return clipRect.bottom - clipRect.top;
   }

   /*
    * (non-Javadoc)
    * @see android.graphics.drawable.Drawable#getIntrinsicWidth()
    */
   @Override public int getIntrinsicWidth()
   {
      return clipRect.right - clipRect.left;
   }
}
