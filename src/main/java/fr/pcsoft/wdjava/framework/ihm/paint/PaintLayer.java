/*
 * Base for fill layers, holding their PaintHost and an alpha that starts opaque at 255 and is
 * clamped on set, so 300 becomes 255.
 */
package fr.pcsoft.wdjava.framework.ihm.paint;

abstract class PaintLayer implements StyleLayer
{
	final PaintHost renderer;
	protected int alpha;
	
	PaintLayer(PaintHost paintHost)
	{
		renderer = paintHost;
		alpha = 255;
	}

	@Override
	public void setAlpha(int alpha)
	{
		this.alpha = Math.min(Math.max(0, alpha), 255);
	}
	
	@Override
	public int getAlpha()
	{
		return alpha;
	}
}
