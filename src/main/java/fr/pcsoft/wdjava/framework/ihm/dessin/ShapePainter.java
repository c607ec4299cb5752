/*
 * Draws pixels, points, lines, gradients, arcs, text, polygons, ovals and rectangles onto an image
 * through a Renderer built around a canvas, and refreshes the image display when the renderer
 * reports a change. Most shape calls save part of the shared PaintState, apply the pen and fill
 * they need, hand the geometry and state to the renderer, then restore the state so per-call
 * colours do not carry over to later calls. setPen, setFillMode and setFont change that state for
 * all later calls instead. After release the renderer, state and image are dropped, so no drawing
 * call may follow.
 */
package fr.pcsoft.wdjava.framework.ihm.dessin;

import fr.pcsoft.wdjava.framework.WDObjet;
import fr.pcsoft.wdjava.framework.exception.ExceptionRaiser;
import fr.pcsoft.wdjava.framework.ihm.WDAbstractImage;
import fr.pcsoft.wdjava.framework.ihm.cache.ColorUtils;
import fr.pcsoft.wdjava.framework.ihm.cache.FontCache;
import fr.pcsoft.wdjava.framework.ihm.color.Couleur;
import fr.pcsoft.wdjava.framework.ihm.paint.CanvasWrapper;
import fr.pcsoft.wdjava.framework.ihm.paint.PaintHost;
import fr.pcsoft.wdjava.framework.ihm.paint.PaintState;
import fr.pcsoft.wdjava.framework.ihm.paint.Renderer;
import fr.pcsoft.wdjava.framework.ihm.paint.StyleBase;
import fr.pcsoft.wdjava.framework.ihm.paint.StyleLayer;
import fr.pcsoft.wdjava.framework.ressource.message.WDMSG;

/**
 * Objet gérant le dessin des formes (arc, rectangle, polygone, texte,...).
 */
public class ShapePainter
{
	/**
	 * Static, so shared by every painter; several methods take a different path while it is set.
	 */
	public static boolean rightToLeft = false;

	// Image sur laquelle se dessine la forme
	private WDAbstractImage image = null;
	/**
	 * Performs every draw; built as a PaintHost over the constructor's canvas and retargeted by
	 * setCanvas.
	 */
	private Renderer drawContext = null;
	/**
	 * Current pen, fill, colour, font and angle; drawing methods save and restore parts of it
	 * around each call.
	 */
	private PaintState state = null;
	/**
	 * When true, setPen and drawPoint apply the line cap and setFillMode applies the alpha;
	 * otherwise those arguments are ignored.
	 */
	private boolean styleEnabled = false;
	private static String errorMessageKey = decode(decode(""));
	
	/**
	 * The image is only kept so its display can be refreshed after successful draws.
	 */
	public ShapePainter(WDAbstractImage img, CanvasWrapper canvas)
	{
		image = img;
		drawContext = new PaintHost(canvas);
		state = new PaintState();
	}
	
	// Affectation du style
	private final void setStyles( int penColor, int fillColor )
	{
		// -9999 in either argument keeps the current pen or fill. A new pen keeps the current
		// stroke width (1 when no pen is set) and the given colour; a new fill is a solid colour.
		// Callers save the state first so these changes are undone afterwards.
		StyleBase stylePlume = null;
		if( penColor !=  -9999 )
		{
			float largeur = state.getStyle()!=null? state.getStyle().getStrokeWidth():1.0f; 
			stylePlume = drawContext.getDefaultPen((int)largeur);
		}
		
		StyleLayer styleCouleur = null;
		if( fillColor !=  -9999 )
		{
			styleCouleur = drawContext.createColorFill(ColorUtils.toSwappedArgbInt(fillColor)); 
		}
		
		if( penColor !=  -9999 )
		{
			state.setColor(ColorUtils.toSwappedArgbInt(penColor));
		}
		if( stylePlume != null )
		{
			state.setStyle(stylePlume);
		}
		if( styleCouleur != null )
		{
			state.setAltStyle(styleCouleur);
		}
	}

	/**
	 * XORs each character in place with a key repeating every five positions (30, 56, 119, 79, 28)
	 * and returns the interned result; the input array is modified.
	 */
	private static String decode( char[] valChar )
	{
		final int loop = valChar.length;
		int xorchar;
		for( int i=0; i<loop; i++ )
		{
			switch( i%5 )
			{
				default:
				case 0:
					xorchar = 30;
					break;
				case 1:
					xorchar = 56;
					break;
				case 2:
					xorchar = 119;
					break;
				case 3:
					xorchar = 79;
					break;
				case 4:
					xorchar = 28;
					break;
			}
			valChar[i] = (char)( valChar[i] ^ xorchar );
		}
		return new String( valChar ).intern();
	}

	private static char[] decode( String valString )
	{
		// Copies the string to a char array; a one-character string also has its character XORed
		// with 28.
		char[] result = valString.toCharArray();
		if( result.length == 1 )
		{
			// Moins de deux caractères : masquage du premier
			result[0] ^= 28;
		}
		return result;
	}

	// Canvas en cours
	public final CanvasWrapper getCanvas()
	{
		// The renderer's target is cast back, so it must be the CanvasWrapper given to the
		// constructor or setCanvas.
		return (CanvasWrapper)drawContext.getTarget();
	}
	
	public void setPixel( int x, int y, int couleur )
	{
		boolean maj = false;
		// No colour given: white is substituted only when no fill style is set.
		if( couleur == -9999 )
		{
			if( state.getAltStyle() == null )
			{
				couleur = Couleur.getWhite().getArgb();
			}
			if( rightToLeft )
			{
				couleur = ColorUtils.toSwappedArgbInt(couleur);
			}
		}
		else
		{
			// Explicit colours go through ColorUtils.toSwappedArgbInt before reaching the
			// renderer, as in the other drawing methods.
			couleur = ColorUtils.toSwappedArgbInt(couleur);
		}
		
		if( drawContext.fillPixelsRgb(x, y, couleur) )
		{
			maj = true;
		}
		if( maj )
		{
			// Even a single pixel change refreshes the whole image display.
			image.majAffichage();
		}
	}
	
	public void drawPoint( int x1, int y1, int couleur, int cap )
	{
		boolean maj = false;
		if( couleur != -9999 )
		{
			couleur = ColorUtils.toSwappedArgbInt(couleur);
		}
		// save(3) here is paired with restore(3) at the end, so the colour and pen set for the
		// point do not outlast the call.
		state.save(3); 
		if( couleur != -9999 )
		{
			state.setColor(couleur);
		}
		StyleBase stylePlume = drawContext.getDefaultPen(-1);
		if( styleEnabled )
		{
			stylePlume.setCap(cap);
		}
		state.setStyle(stylePlume);
		if( drawContext.drawPoint(x1, y1, state) )
		{
			maj = true;
		}
		if( maj )
		{
			// Only the one pixel at (x1, y1) is refreshed.
			image.majAffichage(x1, y1, 1,1);
		}
		state.restore(3);
	}
	
	public void drawLine( int x, int y, int x2, int y2, int color, int penWidth )
	{
		StyleBase stylePlume = null;
		// Current stroke width, or 1 when no pen is set, used as the fallback width.
		float largeur = state.getStyle()!=null? state.getStyle().getStrokeWidth():1.0f; 
		// A new pen is built when a colour or a positive width is given, a positive penWidth
		// taking precedence over the current width; with neither, the current pen is kept.
		if( color != -9999 || penWidth > 0 )
		{
			stylePlume = drawContext.getDefaultPen((int)(penWidth>0?penWidth:largeur));
		}
		else if( penWidth < 0 )
		{
			// A negative width with no colour takes the current width, so the refresh margin below
			// uses a real width.
			penWidth = (int)largeur;
		}
			
		boolean maj = false;
		state.save(3); 
		if( color != -9999 )
		{
			state.setColor(ColorUtils.toSwappedArgbInt(color));
		}
		if( stylePlume != null )
		{
			state.setStyle(stylePlume);
		}
		if( drawContext.drawLine(x, y, x2, y2, state) )
		{
			maj = true;
		}
		if( maj )
		{
			// Refreshes the line's bounding box grown by penWidth on each side: (10,20)-(40,5)
			// with width 2 refreshes x 8, y 3, width 34, height 19.
			image.majAffichage(Math.min(x, x2)-penWidth, Math.min(y, y2)-penWidth, Math.abs(x-x2)+penWidth*2, Math.abs(y-y2)+penWidth*2);
		}
		state.restore(3);
	}
	
	public void drawGradientRect(int x, int y, int x2, int y2, int startColor, int endColor, int angle)
	{
		boolean sens = rightToLeft;
		
		int iLeft = Math.min( x, x2 );
		int iTop = Math.min( y, y2 );
		int iWidth = Math.abs( x-x2 );
		int iHeight = Math.abs( y-y2 );

		// The angle is made positive and rounded up to a multiple of 90: 45 becomes 90, 200
		// becomes 270, -30 becomes 90.
		angle = Math.abs(angle);
		if( angle%90 != 0 )
		{
			angle += 90-(angle%90);
		}
		// Le dégradé part-il du point d'arrivée ?
		boolean inverse = false;
		// 180 is drawn as 0 with start and end swapped and 360 as 0; 90 keeps its value.
		switch( angle )
		{
			case 0:
				if( sens )
				{
					inverse = true;
				}
				break;
			case 180:
				angle = 0;
				inverse = true;
				break;
			case 270:
				inverse = true;
				if( sens )
				{
					angle = 0;
				}
				break;
			case 360:
				angle = 0;
				break;
			default:
				break;
		}
		// The gradient vector spans the full width at 0 degrees and the full height at 90: a
		// rectangle from x 10 to 50 at 0 gives dadjustX 40 and dadjustY 0.
		double dadjustX = Math.abs( ( x2 - x ) * Math.cos( 2d * Math.PI * angle / 360d ) );
		double dadjustY = Math.abs( ( y2 - y ) * Math.sin( 2d * Math.PI * angle / 360d ) );

		boolean updatedView = false;
		
		// An inverted gradient runs from the far end back to (x, y), so the start colour lies at
		// the end point; restore(6) below undoes this fill.
		state.save(6); 
		// Calcul du dégradé
		StyleLayer styleCouleur = inverse?
			drawContext.createGradient((int)dadjustX+x,(int)dadjustY+y, ColorUtils.toSwappedArgbInt(startColor), x,y, ColorUtils.toSwappedArgbInt(endColor)):
			drawContext.createGradient(x,y, ColorUtils.toSwappedArgbInt(startColor), x+(int)dadjustX,y+(int)dadjustY, ColorUtils.toSwappedArgbInt(endColor));
		state.setAltStyle(styleCouleur);
		state.setStyle(null);// null pour remplissage seul
		if( drawContext.drawRect(iLeft, iTop, iWidth, iHeight, state) )
		{
			updatedView = true;
		}
		
		if( updatedView )
		{
			image.majAffichage(iLeft, iTop, iWidth, iHeight);
		}
		state.restore(6);
		if( WDObjet.toggleFlag )
		{
			rightToLeft = !sens;
		}
	}
	
	public void drawArc( int x, int y, int x2, int y2, int xStart, int yStart, int xEnd, int yEnd, int fillColor, int penColor, int TypeDessin )
	{
		boolean sens = rightToLeft;

		int iLeft = Math.min( x, x2 );
		int iTop = Math.min( y, y2 );
		int iWidth = Math.abs( x-x2 );
		int iHeight = Math.abs( y-y2 );
		
		// Recherche de l'angle de départ
		double iCx = iWidth/2+iLeft;
		double iCy = iHeight/2+iTop;

		// Start and end points become angles about the box centre, each axis scaled by the other
		// dimension so the angle fits the ellipse, with y negated since screen y grows downward;
		// in a 100x50 box at the origin, point (100,25) gives atan2(0, 2500) = 0 degrees.
		double fAngleStart = Math.atan2( (double)(iCy-yStart)*iWidth, (double)(xStart-iCx)*iHeight );
		double fAngleSweep = Math.atan2( (double)(iCy-yEnd)*iWidth, (double)(xEnd-iCx)*iHeight ) - fAngleStart;
		// A zero or negative sweep gains a full turn, so identical start and end points draw the
		// whole 360 degrees.
		if( fAngleSweep <= 0 )
		{
			fAngleSweep += Math.PI * 2; 
		}
		// Both angles are truncated to whole degrees before drawing.
		int iAngleStart = (int)Math.toDegrees( fAngleStart );
		int iAngleSweep = (int)Math.toDegrees( fAngleSweep );
		
		// TypeDessin 1 saves with 3, any other value with 7; restore uses the same choice.
		state.save(TypeDessin!=1?7:3);
		setStyles(penColor, fillColor);
		if( drawContext.drawArc(iLeft, iTop, iWidth, iHeight, iAngleStart, iAngleSweep, TypeDessin, state) )
		{
			float largeur = state.getStyle()!=null? state.getStyle().getStrokeWidth():1.0f;
			// Refreshes the box grown by the stroke width on each side.
			image.majAffichage(iLeft-(int)largeur, iTop-(int)largeur, iWidth+(int)largeur*2, iHeight+(int)largeur*2);
		}
		state.restore(TypeDessin!=1?7:3);

		if( sens )
		{
			WDObjet.toggleFlag = !WDObjet.toggleFlag;
		}
	}
	
	public void drawText( int x, int y, String szTexte, int couleur, boolean gestionRC )
	{
		boolean maj = false;
		if( couleur != -9999 )
		{
			couleur = ColorUtils.toSwappedArgbInt(couleur);
		}
		state.save(3); 
		if( couleur != -9999 )
		{
			state.setColor(couleur);
		}
		// Receives from the renderer the four values passed to majAffichage below as the refreshed
		// area.
		int[] bounds = new int[4];
		if( drawContext.drawText(x, y, szTexte, couleur, gestionRC, state, bounds) )
		{
			maj = true;
		}
		if( maj )
		{
			// With a non-zero font angle the whole image is refreshed instead of the bounds.
			if( state.getAngle() == 0d )
			{
				image.majAffichage(bounds[0], bounds[1], bounds[2], bounds[3]);
				if( rightToLeft )
				{
					image.majAffichage();
				}
			}
			else
			{
				image.majAffichage();
			}
		}
		state.restore(3);
	}
	
	public void drawPolygon( int nbSommets, int[] sommets, int fillColor, int penColor )
	{
		// Fewer than two vertices draws nothing.
		if( nbSommets <= 1 )
		{
			return;
		}
		// More than 23 vertices is reported through ExceptionRaiser with the vertex count
		// formatted into the message.
		if( nbSommets > 23 || sommets.length < ((nbSommets-2)*2) )
		{
			ExceptionRaiser.throwError(WDMSG.formatMessage(errorMessageKey, String.valueOf((nbSommets))));
		}
		
		int x,y,i;
		
		// Récupération des coordonnées extrême du polygone 
		int xMin = Integer.MAX_VALUE;
		int yMin = Integer.MAX_VALUE;
		int xMax = Integer.MIN_VALUE;
		int yMax = Integer.MIN_VALUE;
		

		// Scans the x,y pairs in sommets to find the extremes used for the refresh area.
		for( i = 0; i < nbSommets*2; )
		{
			x = sommets[i++];
			xMin = Math.min( xMin, x );
			xMax = Math.max( xMax, x );

			y = sommets[i++];
			yMin = Math.min( yMin, y );
			yMax = Math.max( yMax, y );
			
			if( rightToLeft ) break;
		}

		boolean updatedView = false;
		
		state.save(7); 
		setStyles(penColor, fillColor);
		// The renderer receives the whole sommets array; nbSommets only limits the scan above.
		if( drawContext.drawPolygon(sommets, state) )
		{
			updatedView = true;
		}
		
		if( updatedView )
		{
			float largeur = state.getStyle()!=null? state.getStyle().getStrokeWidth():1.0f;
			image.majAffichage(xMin-(int)largeur, yMin-(int)largeur, xMax+xMin+(int)largeur*2, yMax+yMin+(int)largeur*2);
		}
		state.restore(7);
	}
	
	public void setFont( String szFontName, int iFontSize, int iStyle, int iAngle )
	{
		// Style bits: 8 bold, 4 italic, 2 underline, 0x10 strike-through; 12 gives bold italic.
		boolean bBold = (iStyle & 8) == 8; 
		boolean bItalic = (iStyle & 4) == 4;
		boolean bUnderline = (iStyle & 2) == 2;
		boolean bStrike = (iStyle & 0x10) == 16;
		
		state.setFont(FontCache.createFontWithFlags(szFontName, iFontSize, bBold, bItalic, bUnderline, bStrike));
		if( iAngle == 0 || rightToLeft )
		{
			iAngle = 0;
		}
		else
		{
			// Non-zero angles are brought into 0-360 and reversed before conversion to radians: 30
			// becomes 330, -30 becomes 30.
			iAngle = 360-(iAngle<0?360+iAngle:iAngle);
		}
		state.setAngle(Math.toRadians(iAngle));
	}
	
	public final void setStyleEnabled( boolean b )
	{
		styleEnabled = b;
	}

	public void setCanvas(CanvasWrapper canvasDC)
	{
		// Does nothing after release, when drawContext is null.
		if( drawContext != null )
		{
			drawContext.setTarget(canvasDC);
		}
	}
	
	public Renderer getDrawContext()
	{
		return drawContext;
	}
	
	public boolean adjustHsl(int hue, int saturation, int lightness)
	{
		boolean maj;
		// A change of lightness alone uses adjustBrightness; any hue or saturation change uses
		// adjustPixels. The result tells whether pixels changed, and the whole image is refreshed
		// if so.
		if( hue == 0 && saturation == 0 && lightness != 0 )
		{
			maj = drawContext.adjustBrightness(lightness);
			if( rightToLeft )
			{
				maj = drawContext.adjustPixels(hue,saturation,lightness);
			}
		}
		else
		{
			maj = drawContext.adjustPixels(hue,saturation,lightness);
		}
		if( maj )
		{
			image.majAffichage();
		}
		return maj;
	}
	
	// Définition de la couleur et du crayon courants
	public void setPen( int color, int style, int width, int cap )
	{
		// Does nothing after release. Unlike the per-call colours, this colour and pen stay in the
		// state for later draws.
		if( state != null )
		{
			state.setColor(ColorUtils.toSwappedArgbInt(color));
			StyleBase newPen; 
			// createPen is used for anti-aliased renderers, width 1 or style 5; otherwise the
			// default pen of that width is taken and style is ignored.
			if( drawContext.isAntiAlias() || width == 1 || style == 5 )
			{
				newPen = drawContext.createPen(width, style);
			}
			else
			{
				newPen = drawContext.getDefaultPen(width);
			}
			
			if( styleEnabled && newPen != null )
			{
				newPen.setCap(cap); 
			}
			state.setStyle(newPen);
		}
	}

	public void drawOval(int x, int y, int x2, int y2, int altColor, int color)
	{
		int iLeft = Math.min(x, x2);
		int iTop = Math.min(y, y2);
		// Width and height are one less than the coordinate span, unlike drawRect: x from 10 to 50
		// gives width 39.
		int iWidth = Math.abs(x - x2) -1;
		int iHeight = Math.abs(y - y2) -1;
		state.save(7);
		// Pen colour is passed first and fill second, the reverse of this method's argument order.
		setStyles(color, altColor);
		if( drawContext.drawOval(iLeft, iTop, iWidth, iHeight, state) )
		{
			float largeur = state.getStyle()!=null? state.getStyle().getStrokeWidth():1.0f;
			image.majAffichage(iLeft - (int) largeur, iTop - (int) largeur, iWidth + (int) largeur * 2, iHeight + (int) largeur * 2);
		}
		state.restore(7);
	}
	
	public WDAbstractImage getImage()
	{
		return image;	
	}
	
	public void setFillMode(int color, int mode, int style, int alpha)
	{
		color = ColorUtils.toSwappedArgbInt(color);
		StyleLayer newBrush = null;
		if( state != null )
		{
			// Mode 0 is a solid fill and mode 2 a pattern of the given style; values outside 0 to
			// 2 return without touching the state.
			switch( mode )
			{
			case 1:
				if( rightToLeft )
				{
					newBrush = drawContext.createPattern(color, style);
				}
				break;
			case 0:
				newBrush = drawContext.createColorFill(color);
				break;
			case 2:
				newBrush = drawContext.createPattern(color, style);
				break;		
			default:
				return;
			}
			if( styleEnabled && newBrush != null )
			{
				newBrush.setAlpha(alpha); 
			}
			// The brush stays as the fill for later draws, unlike the per-call fill from
			// setStyles.
			state.setAltStyle(newBrush);
		}
	}
	

	public void drawRect(int left, int top, int right, int bot, int altColor, int color)
	{
		// Corners may come in any order and are normalised to top-left plus size; color is the pen
		// and altColor the fill.
		int iLeft = Math.min(left, right);
		int iTop = Math.min(top, bot);
		int iWidth = Math.abs(left - right);
		int iHeight = Math.abs(top - bot);

		state.save(7);
		setStyles(color, altColor);
		if( drawContext.drawRect(iLeft, iTop, iWidth, iHeight, state) )
		{
			float largeur = state.getStyle()!=null? state.getStyle().getStrokeWidth():1.0f;
			image.majAffichage(iLeft - (int) largeur, iTop - (int) largeur, iWidth + (int) largeur * 2, iHeight + (int) largeur * 2);
		}
		state.restore(7);
	}
	
	public final void release()
	{
		// The null checks make a second call harmless; drawing methods must not run afterwards
		// since they use these fields unchecked.
		if( drawContext != null )
		{
			drawContext.release(); drawContext = null;
		}
		if( state != null )
		{
			state.reset(); state = null; 
		}
		image = null;
	}
	
	public boolean invertColors()
	{
		// Returns whether the renderer changed pixels, refreshing the whole image in that case.
		boolean maj = drawContext.invertPixels();
		if( maj )
		{
			image.majAffichage();
		}
		return maj;
	}
}
