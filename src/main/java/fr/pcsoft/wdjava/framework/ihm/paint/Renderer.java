package fr.pcsoft.wdjava.framework.ihm.paint;

public interface Renderer
{
	final public static int MODE_NONE = 0;

	final public static int MODE_SOLID = 1;

	final public static int MODE_OUTLINE = 2;

	final public static int MODE_DASHED = 3;

	final public static int MODE_GRADIENT = 4;
	
	final public static int MODE_IMAGE = 5;


	final public static int ALIGN_LEFT = 1;

	final public static int ALIGN_CENTER = 2;

	final public static int ALIGN_RIGHT = 3;
	
	
	
	Releasable getTarget();
	
	StyleLayer createGradient(int nX1, int nY1, int nColor1, int nX2, int nY2, int nColor2);
	
	StyleBase createPen(int nWidth, int nStyle);
	
	void setTarget(Releasable wrapper);
	
	void applyStyle(PaintState hDc, int nFlags);
	
	void setAntiAlias(boolean bEnable);
	
	boolean tintBitmap(int nSens);
	
	boolean fillPixelsRgb(int rgb, int a, int nTolerance);
	
	boolean drawArc2(int nX, int nY, int nWidth, int nHeight, int nAngleStart, int nAngleExtend, int nType, PaintState hDc);
	
	boolean drawLine2(int nX, int nY, int nX2, int nY2, PaintState hDc);
	
	boolean drawPoint2(int nX, int nY, PaintState hDc);
	
	boolean drawText2(int nX, int nY, String sText, int nEscapement, boolean bUnicode, PaintState hDc, int[] tBound);
	
	boolean drawImage(BitmapSource img, int nX, int nY, int nWidth, int nHeight);
	
	boolean drawPolygon(int[] tXY, PaintState hDc);

	

	StyleLayer createPattern(int nStyle, int nColor);
	
	StyleBase getDefaultPen(int nWidth);
	
	void release();

	void setXorMode(boolean bHachuree);

	boolean adjustPixels(int h, int s, int l);
	
	boolean drawOval2(int nX, int nY, int nWidth, int nHeight, PaintState hDc);

	boolean drawScaledImage(BitmapSource img, int nX, int nY, int nWidth, int nHeight);
	
	StyleLayer createTexture(int nColor);
	
	boolean isAntiAlias();
	
	boolean drawRect2(int nX, int nY, int nWidth, int nHeight, PaintState hDc);
	
	boolean invertPixels();
}
