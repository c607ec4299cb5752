/*
 * Drawing contract implemented by PaintHost: factories for pens and fill layers, draw calls that
 * take a PaintState, whole-image pixel adjustments and target management. In PaintHost, each draw
 * or adjust call returns whether anything was drawn or whether the target supports the operation.
 */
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
	
	/**
	 * PaintHost releases the previous target before switching to the new one.
	 */
	void setTarget(Releasable wrapper);
	
	void applyStyle(PaintState hDc, int nFlags);
	
	void setAntiAlias(boolean bEnable);
	
	boolean adjustBrightness(int nLum);
	
	boolean fillPixelsRgb(int rgb, int a, int nTolerance);
	
	boolean drawArc(int nX, int nY, int nWidth, int nHeight, int nAngleStart, int nAngleExtend, int nType, PaintState hDc);
	
	boolean drawLine(int nX, int nY, int nX2, int nY2, PaintState hDc);
	
	boolean drawPoint(int nX, int nY, PaintState hDc);
	
	boolean drawText(int nX, int nY, String sText, int nEscapement, boolean bUnicode, PaintState hDc, int[] tBound);
	
	boolean drawImage(BitmapSource img, int nX, int nY, int nWidth, int nHeight);
	
	boolean drawPolygon(int[] tXY, PaintState hDc);

	

	StyleLayer createPattern(int nColor, int nStyle);
	
	StyleBase getDefaultPen(int nWidth);
	
	void release();

	void setXorMode(boolean bEnable);

	/**
	 * In PaintHost, h, s and l are offsets; when all three are zero the pixels are left untouched.
	 */
	boolean adjustPixels(int h, int s, int l);
	
	boolean drawOval(int nX, int nY, int nWidth, int nHeight, PaintState hDc);

	boolean drawScaledImage(BitmapSource img, int nX, int nY, int nWidth, int nHeight);
	
	StyleLayer createColorFill(int nColor);
	
	boolean isAntiAlias();
	
	boolean drawRect(int nX, int nY, int nWidth, int nHeight, PaintState hDc);
	
	boolean invertPixels();
}
