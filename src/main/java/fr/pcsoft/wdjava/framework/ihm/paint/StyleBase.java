/*
 * Pen contract exposing stroke geometry and alpha; PaintHost calls apply before stroking and skips
 * stroking when getStrokeWidth returns 0.
 */
package fr.pcsoft.wdjava.framework.ihm.paint;

public interface StyleBase
{
	final static int CAP_BUTT = 0;
	
	final static int CAP_ROUND = 1;
	
	final static int CAP_SQUARE = 2;

	final static int JOIN_MITER = 0;
	
	final static int JOIN_ROUND = 1;
	
	final static int JOIN_BEVEL = 2;

	float getStrokeWidth();
	
	void setCap(int cap);

	int getCap();
	
	int getJoin();

	float getMiterLimit();

	int getAlpha();

	void clearPathEffect();

	void setAlpha(int alpha);

	void apply();
}
