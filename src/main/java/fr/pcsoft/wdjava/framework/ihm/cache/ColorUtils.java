/*
 * Converts and adjusts colors packed as ARGB ints. It moves between the Android channel order and
 * the red/blue-swapped order stored in Couleur objects, converts to and from HSL, and produces
 * lighter, darker, inverted and blended variants. Derived colors go through getCachedColor, which
 * shares Couleur instances by value through weak references. paletteColor cycles through a base
 * palette and shifts the HSL lightness to give further distinct colors. All state is static.
 */
package fr.pcsoft.wdjava.framework.ihm.cache;

import fr.pcsoft.wdjava.framework.ihm.color.ColorLiterals;
import fr.pcsoft.wdjava.framework.ihm.color.Couleur;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Iterator;

/**
 * Classe utilitaire pour gérer les couleurs
 */
public class ColorUtils
{
   public static int tick = 0;
   
   public final static int COULEUR_PAR_DEFAUT = -9999;
   
   private final static int[]      palette       = new int[] 
   {
   };
   private static int             paletteIndex  = 0;
   /**
    * Maps an Integer color value to a WeakReference to its Couleur, so unused colors can be
    * collected; entries whose referent is gone are purged in getCachedColor.
    */
   public static final HashMap    ms_cacheCouleur = new HashMap(16);
   
   /**
    * Convert HSL to RGB
    * @param H hue in degrees
    * @param L lightness in percent
    * @param S saturation in percent
    * @return the opaque ARGB color
    */
   public static int hslToRgb(int H, int L, int S)
   {
      // With zero saturation the color is a grey taken from lightness alone, e.g. L=50 gives
      // 50*255/100 = 127 on all three channels.
      if(S==0)
      {
         // Grey level taken from the lightness only
         int c = Math.max(0, Math.min(255, L*255/100));
         return argb(c, c, c, 255);
      }
      
      double d1 =0, d2 =0;
      double G = S/100.0;
      double B = L/100.0;
      // d1 is the upper channel bound and d2 the lower. hueToChannel receives them as (low, high),
      // and each channel samples the hue shifted by +120, 0 and -120 degrees.
      if (B <= 0.5)
         d1= B * (1+G);
      else
         d1 = (B + G) - (B*G);
      
      d2 = 2*B - d1;
      
      // Example: H=0, S=100, L=50 gives d1=1.0 and d2=0. Red samples 120, inside the 60..180
      // plateau, so 255. Green samples 0, so 0. Blue wraps -120 to 240, so 0. The result is opaque
      // pure red.
      int R = hueToChannel(d2, d1, H + 120);
      int G_ = hueToChannel(d2, d1, H);
      int B_ = hueToChannel(d2, d1, H - 120);
      
      return argb(R, G_, B_, 255);
   }
   
   /**
    * Convert RGB to HSL
    * @param rgb
    * @return an array of 3 int {H, S, L}
    */
   public static int[] toHsl(int rgb)
   {
      double r = red(rgb)/255.0, g = green(rgb)/255.0, b = blue(rgb)/255.0;
      double d1 = Math.min(r, Math.min(g,b));
      double d2 = Math.max(r, Math.max(g,b));
      double h=0,s=0,l=0, d = d2 - d1;
      l = (d2 + d1) / 2.0;
      
      if (d2 == d1)
         h = s = 0.0;
      else 
      {
         // The result array is {H, S, L}, while hslToRgb takes (H, L, S), so callers must reorder.
         // Example: pure red has r=1 and g=b=0, so l=0.5 and s=1. Red is the max, so
         // h=60*(6+1-1)=360, which the final %360 turns into 0, giving {0, 100, 50}.
         s = (l <= 0.5) ? d/(d1+d2) : d/(2-(d2+d1));
         double dr = (d2 - r)/d, dg = (d2 - g)/d, db = (d2 - b)/d;
         if (r == d2)
            h = 60*(6 + db - dg);
         else if (g == d2)
            h = 60*(2 + dr - db);
         else
            h = 60*(4 + dg - dr);
         if (h < 0.0)
            h = h + 360.0;
      }
      return new int[]{(int)Math.round(h) %360, Math.max(0, Math.min((int)Math.round(s*100.0), 100)), Math.max(0, Math.min((int)Math.round(l*100.0), 100))};
   }
   
   private static int hueToChannel(double d1, double d2, double H)
   {
      double D = d1;
      // Only one turn is added or removed, so hues from -360 to 720 map into range. The ramp
      // covers 0..60, the plateau 60..180, the falling edge 180..240, and anything else keeps the
      // low value.
      if (H > 360)
         H = H -360;
      if (H < 0)
         H = H + 360;
      if (H < 60)
         D = d1+(d2-d1)*H/60.0;
      else if (H < 180)
         D = d2;
      else if (H < 240) 
         D = d1+(d2 - d1)*(240-H)/60.0;
      int C = (int) Math.round(D * 255.0);
      C = (C >= 0) ? C : 0;
      C = (C <= 255) ? C : 255;
      return C;
   }

   
   public static final int alpha(int ANDROIDcolor)
   {
      return (ANDROIDcolor >> 24) & 0xFF;
   }

   public static final int red(int ANDROIDcolor)
   {
      return (ANDROIDcolor >> 16) & 0xFF;
   }

   public static final int green(int ANDROIDcolor)
   {
      return (ANDROIDcolor >> 8) & 0xFF;
   }

   public static final int blue(int ANDROIDcolor)
   {
      return (ANDROIDcolor >> 0) & 0xFF;
   }

   public static final int adjustBrightness(int ANDROIDcolor, int brightness)
   {
      int a = (ANDROIDcolor >> 24) & 0xFF;
      int r = (ANDROIDcolor >> 16) & 0xFF;
      int g = (ANDROIDcolor >> 8) & 0xFF;
      int b = (ANDROIDcolor >> 0) & 0xFF;
      
      // brightness is a percent of the 0..255 range. The compound assignment truncates, so r=100
      // with +10 becomes (int)(125.5) = 125. Channels are then clamped and alpha is kept.
      r += brightness * 2.55;
      g += brightness * 2.55;
      b += brightness * 2.55;
      if (r < 0) r = 0; if (r > 255) r = 255;
      if (g < 0) g = 0; if (g > 255) g = 255;
      if (b < 0) b = 0; if (b > 255) b = 255;
      return  (a << 24) | (r << 16) | (g << 8) | b;
   }

   public static final int adjustHsl(int ANDROIDcolor, int deltaH, int deltaS, int deltaL)
   {
      int a = (ANDROIDcolor >> 24) & 0xFF;
      int[] hsl = toHsl(ANDROIDcolor);
      // Adding 360 before the second modulo keeps negative sums in range: hue 10 with delta -30
      // gives -20, then 340.
      hsl[0] = Math.max(0, Math.min(360, ((hsl[0] + deltaH) % 360 + 360) % 360));
      hsl[1] = Math.max(0, Math.min(100, (hsl[1] + deltaS)));
      hsl[2] = Math.max(0, Math.min(100, (hsl[2] + deltaL)));
      int rgb = hslToRgb(hsl[0], hsl[2], hsl[1] ) & 0xFFFFFF;
      return ((a << 24) & 0xFF000000) | rgb;
   }

   public static int toSwappedArgbInt(int androidColor)
   {
      // Predefined colors keep their own stored value. Any other color has red and blue swapped
      // and alpha forced to 0xFF.
      Couleur c = Couleur.getPredefined(androidColor); 
      if (c != null)
         return c.getValue();
      return swapChannels(androidColor);
   }
   
   public static Couleur toColorObject(int androidColor)
   {
      Couleur c = Couleur.getPredefined(androidColor); 
      if (c == null)
         c = getCachedColor(swapChannels(androidColor));
      return c;
   }
   
   public static int toNativeColor(int swappedArgbInt)
   {
      int alpha = ColorUtils.alpha(swappedArgbInt);
      // Zero alpha maps to -1. Otherwise alpha is dropped and red and blue are swapped, e.g.
      // 0xFF112233 becomes 0x332211.
      return alpha == 0 ? -1 : (swappedArgbInt & 0x00FF00) | ((swappedArgbInt & 0xFF) << 16) | ((swappedArgbInt & 0xFF0000) >> 16);
   }
   
   public static int swapChannels(int androidColor)
   {
      // Example: 0x00AABBCC becomes 0xFFCCBBAA, and the input alpha is ignored.
      return ((0xFF << 24) | ((androidColor & 0x0000FF) << 16) | (androidColor & 0x00FF00) | ((androidColor & 0xFF0000) >> 16));
   }
   
   public static final Couleur darker(int ANDROIDcolor)
   {
      Couleur literal = null;
      // A literal from ColorLiterals wins. Otherwise each channel loses 0x40, floored at 0, and
      // alpha is kept; lighter does the mirror with a ceiling of 0xFF.
      if((literal = ColorLiterals.getDarker(ANDROIDcolor)) != null)
         return literal;
      else
         return getCachedColor(argb(Math.max(0, red(ANDROIDcolor) - 0x40), Math.max(0, green(ANDROIDcolor) - 0x40), Math.max(0, blue(ANDROIDcolor) - 0x40), alpha(ANDROIDcolor)));
   }

   public static Couleur invert(int ANDROIDcolor)
   {
      // Unlike darker and lighter, this builds a new object each time instead of using the cache.
      return new Couleur(255 - red(ANDROIDcolor), 255 - green(ANDROIDcolor), 255 - blue(ANDROIDcolor), alpha(ANDROIDcolor));
   }

   public static Couleur lighter(int ANDROIDcolor)
   {
      Couleur literal = null;
      if((literal = ColorLiterals.getLighter(ANDROIDcolor)) != null)
         return literal;
      else
         return getCachedColor(argb(Math.min(0xFF, red(ANDROIDcolor) + 0x40), Math.min(0xFF, green(ANDROIDcolor) + 0x40), Math.min(0xFF, blue(ANDROIDcolor) + 0x40), alpha(ANDROIDcolor)));
   }

   private static final int argb(int r, int g, int b, int a)
   {
      return ((a & 0xFF) << 24) | ((r & 0xFF) << 16) | ((g & 0xFF) << 8) | ((b & 0xFF) << 0);
   }

   /**
    * Return the converted color used in components library
    * @param c The color object
    * @return The c library converted color
    */
   public static int fromColor(Couleur c)
   {
      return toNativeColor(c.getValue());
   }
   
   public static Couleur blend(int cSize, int cCadre, int transparency)
   {
      // transparency is the percent weight of cSize against cCadre, e.g. 25 with channels 200 and
      // 100 gives 0.25*200+0.75*100 = 125.
      double a = transparency/100.0;
      int innerG = (int)(a * blue(cSize) + (1.0 - a) * blue(cCadre));
      int innerV = (int)(a * green(cSize) + (1.0 - a) * green(cCadre));
      int innerB = (int)(a * red(cSize) + (1.0 - a) * red(cCadre));
      return new Couleur(innerB>255?255:innerB, innerV>255?255:innerV, innerG>255?255:innerG, 0xFF);
   }
   
   public static final Couleur getCachedColor(int val)
   {
      Couleur couleur = null;
      Integer key = new Integer(val);
      WeakReference wr = (WeakReference)ms_cacheCouleur.get(key);
      // It counts as a miss both when the key is absent and when the weak referent has already
      // been collected.
      if (wr == null || (couleur = (Couleur) wr.get()) == null) 
      {
         couleur = new Couleur(val);
         ms_cacheCouleur.put(key, new WeakReference(couleur));
         // The sweep runs only when an insert leaves the size at a multiple of 5, which bounds the
         // growth of dead entries without scanning on every call. iterator.remove is what allows
         // removal during the walk.
         if(ms_cacheCouleur.size() % 5  == 0)
         {
            Iterator iterator = ms_cacheCouleur.keySet().iterator();
            while (iterator.hasNext()) 
            {
               Integer itKey = (Integer) iterator.next();
               WeakReference ref = (WeakReference) ms_cacheCouleur.get(itKey);
               if (ref.get() == null)
               {
              	  iterator.remove();
               }
            }
         }
      }
      return couleur;
   }
   
   
   private static final int PALETTE_STEPS = 11, DEFAULT_STEP = 2;
   private static final double LIGHT_STEP = 4.5;
   private static final double MIN_LIGHTNESS = 10.0, MAX_LIGHTNESS = 92.0;
   
   public static final int paletteColor(int palId)
   {
      // palId is 1-based. An input of 0 takes the next value of the rolling paletteIndex counter,
      // and negatives clamp to the first entry.
      palId--;
      if(palId == -1) 
         palId = paletteIndex++;
      if(palId < 0)
         palId = 0;
      
      int color = 0;
      if(palId < palette.length)
      {
         color = palette[palId];
      }
      else
      {
         color = palette[palId % palette.length];
         int [] hsl = toHsl(color);
         
         // Each full pass over the palette moves to the next of 11 lightness steps: step 0 is the
         // base color, steps 1 and 2 lighten by 4.5 per step, and steps 3 to 10 darken by
         // (idx-2)*4.5, so step 10 gives -36. The result is clamped to 10..92.
         int idx = (palId / palette.length) % PALETTE_STEPS;
         if( idx != 0)
         {
            double newLightness = hsl[2];
            if(idx <= DEFAULT_STEP)
            {
               newLightness = hsl[2] + (idx*LIGHT_STEP);
            }
            else
            {
               newLightness = hsl[2] - ((idx - DEFAULT_STEP)*LIGHT_STEP);
            }
            
            newLightness = ((newLightness >= MAX_LIGHTNESS) ? MAX_LIGHTNESS : newLightness); 
            newLightness = ((newLightness < MIN_LIGHTNESS) ? MIN_LIGHTNESS : newLightness);
            
            color = hslToRgb(hsl[0], (int)newLightness, hsl[1]);
         }
      }
      return color;
   }
   
}
