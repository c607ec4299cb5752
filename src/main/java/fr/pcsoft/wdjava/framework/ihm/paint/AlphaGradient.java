/*
 * A linear gradient shader that also serves as a fill layer. apply installs it as the shader of
 * its PaintHost's shared Paint and sets that Paint's alpha to the stored value, which is clamped
 * to 0–255. It never reports itself transparent.
 */
package fr.pcsoft.wdjava.framework.ihm.paint;

import android.graphics.LinearGradient;
import android.graphics.Shader;

class AlphaGradient extends LinearGradient implements StyleLayer
{
	final PaintHost renderer;
	
	private int alpha = 255;
	
	public AlphaGradient(PaintHost renderer,float x0, float y0, float x1, float y1, int color0, int color1, TileMode tile)
	{
		super(x0, y0, x1, y1, color0, color1, tile);
		this.renderer = renderer;
	}
	@Override
	public void release()
	{
	}
	@Override
	public void setAlpha(int a)
	{
		alpha = Math.min(Math.max(0, a),255);
	}
	@Override
	public int getAlpha()
	{
		return alpha;
	}
	@Override
	public boolean isTransparent()
	{
		return false;
	}
	@Override
	public void apply()
	{
		PaintHost.getPaint(renderer).setShader(this);
		PaintHost.getPaint(renderer).setAlpha(alpha);
	}
}
