/*
 * Draws a bitmap using a fill mode that ImageFlags turns into a scale mode and a gravity code.
 * Some modes only set the BitmapDrawable gravity or tiling and let the framework draw. Others
 * compute a destination rectangle from the current bounds, and draw then maps the whole bitmap
 * onto it with a matrix. On API levels from DONUT, a declared BitmapDrawable method taking an int
 * is looked up once by reflection and called with the display density in the constructor. Bounds
 * changes recompute the rectangle for the matrix-based modes.
 */
package fr.pcsoft.wdjava.framework.ihm.cache;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.view.Gravity;

import fr.pcsoft.wdjava.ErrorReporter;
import fr.pcsoft.wdjava.framework.ihm.image.ImageFlags;
import fr.pcsoft.wdjava.framework.projet.WDProjet;

import java.lang.reflect.Method;

/**
 * Bitmap drawable that applies scale and tiling modes during drawing
 */
public class ScaledBitmapDrawable extends BitmapDrawable
{
   private static String logTag   		= decodeChars( stringToChars( "" ) );
   private static Method reflectedMethod = null;
   
   /**
    * Defaults are scale mode 78 (the gravity-only path) and gravity 4 (middle center); the
    * constructor overwrites both through applyMode(3).
    */
   private byte scaleMode = 78;
   private byte gravity = 4;
   /**
    * Built lazily from the intrinsic size. It is the source side of the drawing matrix.
    */
   private RectF srcRect = null;
   /**
    * Non-null marks the matrix-based modes. It is created once in computeDstRect and this class
    * never clears it, so draw keeps applying a matrix afterwards.
    */
   private RectF dstRect = null;
   
   static
   {
      // Below this level reflectedMethod stays null, and the constructor then skips the call.
      if(WDProjet.getInstance().getAPILevel() >= Build.VERSION_CODES.DONUT)
      {
         try
         {
            reflectedMethod = android.graphics.drawable.BitmapDrawable.class.getDeclaredMethod(decodeChars(stringToChars("")), int.class);
         }
         catch(NoSuchMethodException e)
         {
            ErrorReporter.logException(decodeChars(stringToChars("")), e );
         }
      }
   }
   
   public ScaledBitmapDrawable(Bitmap b)
   {
	   this(b,3);
   }
      
   public ScaledBitmapDrawable(Bitmap b, int modFill)
   {
      super(b);
      
      try
      {
         // Reflection failures are logged and swallowed, so construction still succeeds.
         if(reflectedMethod != null)
            reflectedMethod.invoke(this, DisplayUtils.getDensity());
      }
      catch (Exception e)
      {
         ErrorReporter.logException(logTag, e );
      }
      // mode 3 is applied whatever modFill is
      applyMode(3);
   }

   private void applyScaleMode()
   {
      // modes without a case leave the drawable as it is
      switch(scaleMode)
      {   
         // Modes 67, 69, 77 and 78 only configure the framework's gravity or tiling. The numeric
         // modes compute a destination rectangle, and 8, 10 and 72 force middle-center placement
         // before doing so.
         case 67:
            centerGravity();
         break;
         case 69:
            fillGravity();
         break;
         case 77:
            applyRepeatTile();
         break;
         case 78:
            applyGravity();
         break;
         case 5:
         case 7:
         case 9:
            computeDstRect();
         break;
         case 8:
         case 10:
         case 72:
            gravity = 4;
            computeDstRect();
         break;
      }
   }
   
   private final RectF getSrcRect()
   {
      if(srcRect == null)
         srcRect = new RectF( 0, 0, getIntrinsicWidth(), getIntrinsicHeight());
      return srcRect;
   }
   
   private void applyGravity()
   {
      switch(gravity)
      {
         case 0: //Top left
            setGravity(Gravity.TOP | Gravity.LEFT);
         break;
         case 1: //Top center
            setGravity(Gravity.TOP | Gravity.CENTER);
         break;
         case 2: //Top right
            setGravity(Gravity.TOP | Gravity.RIGHT);
         break;
         case 3: //Middle left
            setGravity(Gravity.CENTER | Gravity.LEFT);
         break;
         case 4: //Middle center
            setGravity(Gravity.CENTER);
         break;
         case 5: //Middle right
            setGravity(Gravity.CENTER  | Gravity.RIGHT);
         break; 
         case 6: //Bottom left
            setGravity(Gravity.BOTTOM  | Gravity.LEFT);
         break;
         case 7: //Bottom center
            setGravity(Gravity.BOTTOM  | Gravity.CENTER);
         break;
         case 8: //Bottom right
            setGravity(Gravity.BOTTOM  | Gravity.RIGHT);
         break;
      }
   }

   private void centerGravity()
   {
      setGravity(Gravity.CENTER);
   }

   private void fillGravity()
   {
      setGravity(Gravity.FILL);
   }
   
   private void applyRepeatTile()
   {
      setGravity(Gravity.FILL);
      setTileModeXY(Shader.TileMode.REPEAT, Shader.TileMode.REPEAT);
   }
   
   private void computeDstRect()
   {
      if(dstRect == null)
      {
         dstRect = new RectF();
         // Top-left gravity makes the base drawing start at the origin at intrinsic size, which is
         // the frame the matrix from srcRect to dstRect assumes.
         setGravity(Gravity.TOP | Gravity.LEFT);
      }
      
      int nWidth = getIntrinsicWidth();
      int nHeight = getIntrinsicHeight();
      Rect bounds = getBounds();
      double widthScale = bounds.width() / (double)nWidth;
      double heightScale = bounds.height() / (double)nHeight;
      
      double dRatio;
      int nActualHeight;
      int nActualWidth;
      
      // Modes 7 and 8 take the larger scale, so the image covers the bounds and overflows on one
      // axis. The others take the smaller scale, so it fits inside, and 9 and 10 also forbid
      // enlarging.
      if(scaleMode == 7 || scaleMode == 8)
         dRatio = Math.max(widthScale, heightScale);
      else
         dRatio = Math.min(widthScale, heightScale);

      if(scaleMode == 9 || scaleMode == 10)
         dRatio = Math.min(dRatio, 1.0d);
      
      // Example: a 100x50 bitmap in 200x200 bounds has scales 2 and 4. The min gives 200x100,
      // placed at top 50 when centered. The max gives 400x200 at left -100. Mode 9 caps the ratio
      // at 1, giving 100x50 at (50, 75).
      nActualWidth = (int)(dRatio * nWidth);
      nActualHeight = (int)(dRatio * nHeight);
      
      switch(gravity)
      {
         case 0: //Top left
            dstRect.left = 0;
            dstRect.top = 0;
         break;
         case 1: //Top center
            dstRect.left = (bounds.width() - nActualWidth) / 2;
            dstRect.top = 0;
         break;
         case 2: //Top right
            dstRect.left = bounds.width() - nActualWidth;
            dstRect.top = 0;
         break;
         case 3: //Middle left
            dstRect.left = 0;
            dstRect.top = (bounds.height() - nActualHeight) / 2;
         break;
         case 4: //Middle center
            dstRect.left = (bounds.width() - nActualWidth) / 2;
            dstRect.top = (bounds.height() - nActualHeight) / 2;
         break;
         case 5: //Middle right
            dstRect.left = bounds.width() - nActualWidth;
            dstRect.top = (bounds.height() - nActualHeight) / 2;
         break;
         case 6: //Bottom left
            dstRect.left = 0;
            dstRect.top = bounds.height() - nActualHeight;
         break;
         case 7: //Bottom center
            dstRect.left = (bounds.width() - nActualWidth) / 2;
            dstRect.top = bounds.height() - nActualHeight;
         break;
         case 8: //Bottom right
            dstRect.left = bounds.width() - nActualWidth;
            dstRect.top = bounds.height() - nActualHeight;
         break;
      }
      dstRect.right = dstRect.left + nActualWidth;
      dstRect.bottom = dstRect.top + nActualHeight;
   }
   
   private static String decodeChars( char[] obf )
   {
      int len = obf.length;
      // Each char is XORed in place with a key picked by its index modulo 5, and the result is
      // interned; the passed array is modified.
      for( int i = 0; len > i; i++ )
      {
         char key;
         switch( i % 5 )
         {
            case 0:
               key = 9;
            break;
            case 1:
               key = 94;
            break;
            case 2:
               key = 38;
            break;
            case 3:
               key = 67;
            break;
            default:
               key = 86;
            break;
         }
         obf[i] ^= key;
      }
      return ( new String( obf ).intern() );
   }
   
   private static char[] stringToChars( String value )
   {
      final char[] obf = value.toCharArray();
      // Only a one-char input gets this extra XOR before decodeChars.
      if( obf.length == 1 )
         obf[0] ^= 0x56;
      return obf;
   }

   public void applyMode(int modfill) 
   {
      scaleMode = (byte) ImageFlags.toScaleMode(modfill);
      gravity = (byte) ImageFlags.toGravity(modfill);
      // The mode is applied at once with the current bounds; for matrix modes, onBoundsChange
      // recomputes it later.
      applyScaleMode();
   }
   
   /*
    * (non-Javadoc)
    * @see android.graphics.drawable.BitmapDrawable#draw(android.graphics.Canvas)
    */
   @Override public void draw(Canvas canvas)
   {
      boolean bTransformed = false;
      // To correctly apply the mode, we must apply a scale operation to the bitmap
      if(dstRect != null)
      {
         Matrix m = new Matrix();
         m.setRectToRect(getSrcRect(), dstRect, Matrix.ScaleToFit.FILL);
         // save and restore bracket the concat so the matrix only affects this bitmap. restore
         // runs only when a save was made.
         canvas.save();
         canvas.concat(m);
         bTransformed = true;
      }
      super.draw(canvas);
      if(bTransformed)
         canvas.restore();
   }
   
   @Override protected void onBoundsChange(android.graphics.Rect bounds)
   {
      super.onBoundsChange(bounds);
      // Only matrix-based modes depend on the bounds; gravity and tiling modes are laid out by the
      // framework itself.
      if(dstRect != null)
         applyScaleMode();
   }
}
