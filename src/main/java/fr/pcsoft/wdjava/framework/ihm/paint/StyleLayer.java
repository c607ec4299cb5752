/*
 * Fill contract; PaintHost skips filling when isTransparent returns true.
 */
package fr.pcsoft.wdjava.framework.ihm.paint;

public interface StyleLayer
{
	void release();
	
	void setAlpha(int alpha);
	
	int getAlpha();

	boolean isTransparent();
	
	void apply();
}
