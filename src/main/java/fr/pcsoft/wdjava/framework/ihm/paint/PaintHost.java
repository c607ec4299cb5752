/*
 * Draws shapes, text and images onto an Android Canvas held by a CanvasTarget, reconfiguring one
 * shared Paint on every call. Each draw call first asks isStyleEnabled whether the PaintState's
 * pen, colour, fill or font would produce anything. applyStyle then pushes those parts onto the
 * Paint, fill before stroke. Pixel operations need a CanvasWrapper target because they edit its
 * offscreen Bitmap directly. Fill layers created here keep a reference to this host and configure
 * its Paint when applied.
 */
package fr.pcsoft.wdjava.framework.ihm.paint;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PixelXorXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Shader;

import fr.pcsoft.wdjava.framework.ihm.cache.ColorUtils;
import fr.pcsoft.wdjava.framework.ihm.font.StyleOnglet;
import fr.pcsoft.wdjava.framework.ihm.shader.TextureCache;
import fr.pcsoft.wdjava.holiday.TextUtils2;

public class PaintHost implements Renderer
{
	/**
	 * Static, so one value is shared by every PaintHost and BitmapImage; several methods read it
	 * at call time to choose between branches.
	 */
	public static boolean singlePass = false;

	// Indicateur lu par les styles et l'état de dessin (faux par défaut)
	public static boolean flag = false;

	private CanvasTarget target = null;
	
	private Paint paint = null;
	
	/**
	 * Cached one-pixel pen, handed out by getDefaultPen for widths of 1 or less.
	 */
	private StrokeStyle defaultPen;

	public PaintHost(final Canvas canvas, final Bitmap offscreen)
	{
		this(new CanvasWrapper(canvas, offscreen));
	}
	
	/**
	 * The argument must be a CanvasTarget; any other Releasable fails the cast.
	 */
	public PaintHost(Releasable wrapper)
	{
		paint = new Paint();
		target = (CanvasTarget)wrapper;
	}

	/**
	 * Package-level access lets style classes such as AlphaGradient configure this host's Paint
	 * when they are applied.
	 */
	static Paint getPaint(PaintHost paintHost)
	{
		return paintHost.paint;
	}
	
	// Flag bits: 1 = colour, 2 = pen, 4 = fill style, 8 = font
	private boolean isStyleEnabled(int nMode, PaintState hDc)
	{
        // Returns false as soon as one requested part would draw nothing: a missing or zero-width
        // pen, a fully transparent colour, a missing or transparent fill, or a missing font. For
        // example, mode 3 (colour and pen) is false for a colour with alpha 0, even when the pen
        // is valid.
        return !((nMode & 2) == 2 && (
        	hDc.getStyle() == null
            || hDc.getStyle().getStrokeWidth() == 0f)
        )
        && !((nMode & 1) == 1 && ColorUtils.alpha(hDc.getColor()) == 0)
        && !((nMode & 4) == 4 && (
        	hDc.getAltStyle() == null
            || hDc.getAltStyle().isTransparent())
        )
        && !((nMode & 8) == 8 && hDc.getFont() == null);
    }

	private final Canvas getCanvas()
	{
		return target.getCanvas();
	}
	

	@Override
	public Releasable getTarget()
	{
		return target;
	}

	@Override
	public StyleLayer createGradient(int nX1, int nY1, int nColor1, int nX2, int nY2, int nColor2)
	{
		return new AlphaGradient(this, nX1, nY1, nX2, nY2, nColor1, nColor2, Shader.TileMode.REPEAT);
	}

	@Override
	public StyleBase createPen(int nWidth, int nStyle)
	{
		StrokeStyle ps = null;
		// Style 5 yields null, meaning no pen. Styles 1 to 4 pass a length pattern with miter
		// limit 1; style 3, for instance, passes 9, 6, 3, 6. Any other value gives a plain pen
		// with miter limit 10.
		switch (nStyle)
		{
			case 5:
			{
				break;
			}
			case 1:
			{
				ps = new StrokeStyle(this, nWidth, StrokeStyle.CAP_BUTT, StrokeStyle.JOIN_MITER, 1f, new float[] { 18f, 6f });
				break;
			}
			case 2:
			{
				ps = new StrokeStyle(this, nWidth, StrokeStyle.CAP_BUTT, StrokeStyle.JOIN_MITER, 1f, new float[] { 3f, 3f });
				break;
			}
			case 3:
			{
				ps = new StrokeStyle(this, nWidth, StrokeStyle.CAP_BUTT, StrokeStyle.JOIN_MITER, 1f, new float[] { 9f, 6f, 3f, 6f });
				break;
			}
			case 4:
			{
				ps = new StrokeStyle(this, nWidth, StrokeStyle.CAP_BUTT, StrokeStyle.JOIN_MITER, 1f, new float[] { 9f, 3f, 3f, 3f, 3f, 3f });
				break;
			}
			default:
			{
				ps = new StrokeStyle(this, nWidth, StrokeStyle.CAP_BUTT, StrokeStyle.JOIN_MITER, 10f, null);
				break;
			}
		}
		return ps;
	}

	@Override
	public void setTarget(Releasable o)
	{
		// The old target is released before it is replaced, so its canvas reference is dropped.
		if (target != null) target.release();
		target = (CanvasTarget)o;
	}

	@Override
	public void applyStyle(PaintState hDc, int nFlags)
	{
		if (hDc == null)
			return;
		if ((nFlags & 2) == 2)
		{
			StyleBase p = hDc.getStyle();
			if (p != null)
			{
				p.apply();
			}
		}
		if ((nFlags & 1) == 1)
		{
			paint.setColor(hDc.getColor());
		}
		if ((nFlags & 4) == 4)
		{
            StyleLayer fillStyle = hDc.getAltStyle();
            if (fillStyle != null)
            {
            	fillStyle.apply();
            }
		}
		// Font mode clears the stroke width, shader and path effect that earlier pens or fills may
		// have left on the shared Paint.
		if ((nFlags & 8) == 8)
		{
			paint.setStrokeWidth(0);
			paint.setShader(null);
			paint.setStrokeCap(Paint.Cap.SQUARE);
			paint.setStrokeJoin(Paint.Join.MITER);
			paint.setStrokeMiter(10f);
			paint.setPathEffect(null);
			StyleOnglet font = hDc.getFont();
			if (font != null)
			{
				paint.setTypeface(font.getTypeface());
				paint.setTextSize((float) font.getSize());
				paint.setFakeBoldText(font.isBold());
				paint.setUnderlineText(font.isUnderline());
				paint.setStrikeThruText(font.isStrikeThrough());
			}
		}
	}

	@Override
	public void setAntiAlias(boolean b)
	{
		paint.setAntiAlias(b);
	}
	
	@Override
	public boolean adjustBrightness(int nLum)
	{
		boolean single = singlePass;
		boolean bReturn = false;
		// Only an offscreen-backed target supports pixel access; any other target returns false.
		// An nLum of 0 returns true without touching the pixels.
		if (target instanceof CanvasWrapper)
		{
			bReturn = true;
			if (nLum != 0)
			{
				Bitmap bmp = ((CanvasWrapper)target).getBitmap();
				int width = bmp.getWidth(), height = bmp.getHeight();
				int x, y;
				loop1: for (x = 0; x < width; x++)
				{
					for (y = 0; y < height; y++)
					{
						int color = bmp.getPixel(x, y);
						bmp.setPixel(x, y, ColorUtils.adjustBrightness(color, nLum));
						if (single) break loop1;
					}
					if (single) break loop1;
				}
			}
		}
		return bReturn;
	}
	
	@Override
	public boolean fillPixelsRgb(int c, int a, int avec)
	{
		return false;
	}
	
	@Override
	public boolean drawArc(int nX, int nY, int nWidth, int nHeight, int nStartAngle, int nSweepAngle, int nType, PaintState hDc)
	{
		boolean single = singlePass;
		boolean bReturn = false;
		// Converts a counter-clockwise start and sweep into Android's clockwise start angle. For
		// example, start 0 with sweep 90 gives 270, so the arc runs from 270 to 360: the
		// upper-right quarter.
		final int angle = 360 - (nStartAngle + nSweepAngle);
		final RectF rect = new RectF(nX, nY, nX + nWidth, nY + nHeight);
		// Type 1 is outline only. Type 2 fills the area between the arc and its chord, type 3
		// fills the slice that includes the centre, and other types fill nothing.
		if (nType != 1 && isStyleEnabled(4, hDc))
		{
			bReturn = true;
			applyStyle(hDc, 4);
			paint.setStyle(Paint.Style.FILL);
			switch (nType)
			{
			case 2:
				getCanvas().drawArc(rect, angle, nSweepAngle, false, paint);
				if (single) getCanvas().drawArc(rect, angle, nSweepAngle, true, paint);
				break;
			case 3:
				getCanvas().drawArc(rect, angle, nSweepAngle, true, paint);
				break;
			default:
				break;
			}
		}
		if (isStyleEnabled(3, hDc))
		{
			bReturn = true;
			applyStyle(hDc, 3);
			paint.setStyle(Paint.Style.STROKE);
			switch (nType)
			{
			case 2:
				if (single)
				{
					getCanvas().drawArc(rect, angle, nSweepAngle, true, paint);
					getCanvas().drawArc(rect, angle, nSweepAngle, false, paint);
				}
				else
				{
					// Closing the arc path adds the chord, so the outline matches the filled area.
					Path corde = new Path();
					corde.addArc(rect, angle, nSweepAngle);
					corde.close();
					getCanvas().drawPath(corde, paint);
				}
				break;
			case 3:
				getCanvas().drawArc(rect, angle, nSweepAngle, true, paint);
				if (single) getCanvas().drawArc(rect, angle, nSweepAngle, false, paint);
				break;
			default:
				getCanvas().drawArc(rect, angle, nSweepAngle, false, paint);
				break;
			}
		}
		return bReturn;
	}
	
	@Override
	public boolean drawLine(int nX1, int nY1, int nX2, int nY2, PaintState hDc)
	{
		boolean bReturn = false;
		if (isStyleEnabled(3, hDc))
		{
			bReturn = true;
			applyStyle(hDc, 3);
			getCanvas().drawLine(nX1, nY1, nX2, nY2, paint);
		}
		return bReturn;
	}
	
	@Override
	public boolean drawPoint(int nX, int nY, PaintState hDc)
	{
		boolean bReturn = false;
		if (isStyleEnabled(3, hDc))
		{
			bReturn = true;
			boolean bDrawPoint = true;
			// On an offscreen target, a point inside the bitmap is written straight into it,
			// combining the PaintState colour's RGB with the pen alpha; e.g. colour 0x00FF8000
			// with alpha 128 gives 0x80FF8000. The pen is non-null here because isStyleEnabled(3)
			// has checked it.
			if (target instanceof CanvasWrapper)
			{
				Bitmap bmp = ((CanvasWrapper)target).getBitmap();
				int alpha = hDc.getStyle().getAlpha();
				int color = (hDc.getColor() & 0xFFFFFF)|(alpha << 24);
				
				if (nX >= 0 && nY >= 0 && nX < bmp.getWidth() && nY < bmp.getHeight())
				{
					bmp.setPixel(nX, nY, color);
					bDrawPoint = false;
				}
				else if (!singlePass) return false;
			}
			// Other targets draw through the Canvas with only the colour applied.
			if (bDrawPoint)
			{
				applyStyle(hDc, 1);
				getCanvas().drawPoint(nX, nY, paint);
			}
		}
		return bReturn;
	}
	
	@Override
	public boolean drawText(int nX, int nY, String sText, int nEscapement, boolean bUnicode, PaintState hDc, int[] tBound)
	{
		boolean bReturn = false;
		// A missing font is stored on the PaintState itself, so later calls reuse it.
		if (hDc.getFont() == null) hDc.setFont(new StyleOnglet("", 1, 13));
		if (isStyleEnabled(9, hDc))
		{
			bReturn = true;
			applyStyle(hDc, 9);
			Paint.FontMetrics fm = paint.getFontMetrics();
			// nY is the top of the text; adding the magnitude of the ascent gives the baseline.
			int y = (int)(nY + Math.abs(fm.ascent));
			// The PaintState angle is in radians. Rotation about the baseline origin is applied
			// only for angles strictly between 0 and 360 degrees, and is undone after drawing so
			// the Canvas keeps its transform.
			double dAngle = Math.toDegrees(hDc.getAngle());
			if (dAngle > 0 && dAngle < 360)
				getCanvas().rotate((float)dAngle, nX, y);
			boolean bAntiAlias = paint.isAntiAlias();
			// Anti-aliasing is forced on for text and switched back off afterwards only if it was
			// off before.
			paint.setAntiAlias(true);
			paint.setStyle(Paint.Style.FILL);
			String sT = sText;
			if (!bUnicode)
			{
				StringBuffer sBuffer = new StringBuffer();
				TextUtils2.convertToUnicode(sText, sBuffer);
				sT = sBuffer.toString();
			}
			getCanvas().drawText(sT, nX, y, paint);
			if (dAngle > 0 && dAngle < 360)
				getCanvas().rotate((float)-dAngle, nX, y);
			if (!bAntiAlias)
				paint.setAntiAlias(false);
			// tBound must hold at least four entries; its third entry is the measured text width
			// plus 10.
			tBound[0] = nX;
			tBound[1] = (int)(y - (int)(fm.leading + fm.ascent + fm.descent) - fm.ascent);
			tBound[2] = (int)(paint.measureText(sT) + 10f);
			tBound[3] = (int)(fm.leading + fm.ascent + fm.descent) * 2;
		}
		return bReturn;
	}

	@Override
	public boolean drawImage(BitmapSource hBmp, int nX, int nY, int nWidth, int nHeight)
	{
		boolean bReturn = false;
		if (hBmp != null)
		{
			bReturn = true;
			Canvas pnt = getCanvas();
			// save and restore confine the clip to this call; the bitmap is drawn at its natural
			// size and cropped to the rectangle.
			pnt.save();
			pnt.clipRect(nX, nY, nX + nWidth, nY + nHeight);
			pnt.drawBitmap((Bitmap)hBmp.getHandle(), nX, nY, null);
			pnt.restore();
		}
		return bReturn;
	}
	
	@Override
	public boolean drawPolygon(int[] tXY, PaintState hDc)
	{
		boolean bReturn = false;
		// tXY holds x,y pairs and must have an even length; the final lineTo back to the first
		// pair closes the outline.
		if (tXY.length >= 2)
		{
			int i = 2;
			Path mPath = new Path();
			mPath.moveTo(tXY[0], tXY[1]);
			while (i < tXY.length)
			{
				mPath.lineTo(tXY[i++], tXY[i++]);
				if (PaintHost.singlePass) break;
			}
			mPath.lineTo(tXY[0], tXY[1]);
			// Fill comes first and stroke second, so the outline is drawn over the fill.
			if (isStyleEnabled(4, hDc))
			{
				bReturn = true;
				applyStyle(hDc, 4);
				paint.setStyle(Paint.Style.FILL);
				getCanvas().drawPath(mPath, paint);
			}
			if (isStyleEnabled(3, hDc))
			{
				bReturn = true;
				applyStyle(hDc, 3);
				paint.setStyle(Paint.Style.STROKE);
				getCanvas().drawPath(mPath, paint);
			}
		}
		return bReturn;
	}
	
	
	@Override
	public StyleLayer createPattern(int nColor, int nStyle)
	{
		return new ShaderStyle(this, TextureCache.getHatchShader(nStyle, nColor));
	}
	
	@Override
	public StyleBase getDefaultPen(int nWidth)
	{
		StrokeStyle ps = null;
		// Widths up to 1 share one cached pen, so a change to it affects every caller; wider pens
		// are created fresh on each call.
		if (nWidth <= 1)
		{
			if (defaultPen == null)
				defaultPen = new StrokeStyle(this, 1f);
			ps = defaultPen;
		}
		else
		{
			ps = new StrokeStyle(this, nWidth);
		}
		return ps;
	}
	
	@Override
	public void release()
	{
		if (defaultPen != null)
		{
			defaultPen.clearPathEffect();
			defaultPen = null;
		}
		// After release, the Paint and target are gone, so methods that use them can no longer be
		// called.
		paint = null;
		if (target != null)
		{
			target.release();
			target = null;
		}
	}
	
	@Override
	public void setXorMode(boolean enable)
	{
		if (enable)
		{
			// Enabling installs an XOR transfer mode against black; disabling removes any transfer
			// mode.
			paint.setXfermode(new PixelXorXfermode(Color.BLACK));
			if (!PaintHost.singlePass) return;
		}
		paint.setXfermode(null);
	}
	
	@Override
	public boolean adjustPixels(int nHue, int nSat, int nLum)
	{
		boolean single = PaintHost.singlePass;
		boolean bReturn = false;
		// A pure lightness change goes through adjustBrightness; any hue or saturation change
		// converts each pixel with adjustHsl.
		if (nLum != 0 && nHue == 0 && nSat == 0)
			bReturn = adjustBrightness(nLum);
		else if (target instanceof CanvasWrapper)
		{
			bReturn = true;
			if (nHue != 0 || nSat != 0 || nLum != 0)
			{
				Bitmap bmp = ((CanvasWrapper)target).getBitmap();
				final int width = bmp.getWidth(), height = bmp.getHeight();
				if (width != 0 && height != 0)
				{
					// The last converted colour is cached, so a run of identical pixels costs one
					// conversion; pixel (0,0) primes the cache.
					int x, y, color = bmp.getPixel(0, 0);
					int c = ColorUtils.adjustHsl(color, nHue, nSat, nLum);
					loop1: for (x = 0; x < width; x++)
					{
						for (y = 0; y < height; y++)
						{
							int pixel = bmp.getPixel(x, y);
							if (pixel != color)
							{
								color = pixel;
								c = ColorUtils.adjustHsl(color, nHue, nSat, nLum);
							}
							bmp.setPixel(x, y, c);
							if (single) break loop1;
						}
						if (single) break loop1;
					}
				}
			}
		}
		return bReturn;
	}
	
	@Override
	public boolean drawOval(int nX, int nY, int nWidth, int nHeight, PaintState hDc)
	{
		boolean bReturn = false;
		if (isStyleEnabled(4, hDc))
		{
			applyStyle(hDc, 4);
			paint.setStyle(Paint.Style.FILL);
			getCanvas().drawOval(new RectF(nX, nY, nX + nWidth, nY + nHeight), paint);
			bReturn = true;
		}
		if (isStyleEnabled(3, hDc))
		{
			applyStyle(hDc, 3);
			paint.setStyle(Paint.Style.STROKE);
			getCanvas().drawOval(new RectF(nX, nY, nX + nWidth, nY + nHeight), paint);
			bReturn = true;
		}
		return bReturn;
	}
	
	@Override
	public boolean drawScaledImage(BitmapSource hBitmap, int nX , int nY, int nWidth, int nHeight)
	{
		boolean bReturn = false;
		if (hBitmap != null)
		{
			bReturn = true;
			Canvas pnt = getCanvas();
			Bitmap bmp = (Bitmap)hBitmap.getHandle();
			// The whole source bitmap is scaled to fill the destination rectangle.
			pnt.drawBitmap(bmp, new Rect(0, 0, bmp.getWidth(), bmp.getHeight()), new Rect(nX, nY, nX + nWidth, nY + nHeight), null);
		}
		return bReturn;
	}

	@Override
	public StyleLayer createColorFill(int nColor)
	{
		return new ColorStyle(this, nColor);
	}
	
	@Override
	public boolean isAntiAlias()
	{
		return paint.isAntiAlias();
	}
	
	@Override
	public boolean drawRect(int nX, int nY, int nWidth, int nHeight, PaintState hDc)
	{
		boolean bReturn = false;
		if (isStyleEnabled(4, hDc))
		{
			applyStyle(hDc, 4);
			paint.setStyle(Paint.Style.FILL);
			getCanvas().drawRect(nX, nY, nX + nWidth, nY + nHeight, paint);
			bReturn = true;
		}
		if (isStyleEnabled(3, hDc))
		{
			applyStyle(hDc, 3);
			paint.setStyle(Paint.Style.STROKE);
			getCanvas().drawRect(nX, nY, nX + nWidth, nY + nHeight, paint);
			bReturn = true;
		}
		return bReturn;
	}
	
	@Override
	public boolean invertPixels()
	{
		boolean single = PaintHost.singlePass;
		boolean bReturn = false;
		if (target instanceof CanvasWrapper)
		{
			bReturn = true;
			Bitmap bmp = ((CanvasWrapper)target).getBitmap();
            int x = 0, y, width = bmp.getWidth(), height = bmp.getHeight();
    		loop1: for (x = 0; x < width; x++)
    		{
				for (y = 0; y < height; y++)
				{
					int c = bmp.getPixel(x, y);
					// Inverts the RGB bits and keeps the alpha: 0x80FF0000 becomes 0x8000FFFF.
					bmp.setPixel(x, y, (~c & 0xFFFFFF) | ((c >> 24 & 0xFF) << 24));
					if (single) break loop1;
				}
				if (single) break loop1;
			}
		}
		return bReturn;
	}
}
