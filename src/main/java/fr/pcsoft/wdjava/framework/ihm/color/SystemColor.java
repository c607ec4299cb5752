/*
 * Provides shared SystemColor instances for the system color codes that Couleur.fromValue maps,
 * and marks them as system colors through isSystemColor. Each color accessor creates its instance
 * on its first call and returns that same object afterwards. Role accessors such as
 * getDefaultText, getWindowBackground or getButtonFace create nothing of their own: they return
 * one of those shared instances, so getDefaultText() == getBlack2() and getButtonFace() ==
 * getFaceGray().
 */
package fr.pcsoft.wdjava.framework.ihm.color;

/**
 * Class that contains the system colors.
 * 
 */
public class SystemColor extends Couleur {
	
	private static SystemColor black2 = null;
	private static SystemColor white2 = null;
	private static SystemColor darkGray2 = null;
	private static SystemColor gray2 = null;
	private static SystemColor faceGray = null;
	private static SystemColor navy = null;
	
	/**
	 * The constructors are private, so the static accessors below are the only way to obtain
	 * instances.
	 */
	private SystemColor(int _iColor) {
		super(_iColor);
	}

	private SystemColor(int _iRed, int _iGreen, int _iBlue, int _iAlpha) {
		super(_iRed, _iGreen, _iBlue, _iAlpha);
	}	
	
	public static final SystemColor getDefaultText() {
		return SystemColor.getBlack2();
	}

	public static final SystemColor getWindowBackground() {
		return SystemColor.getWhite2();
	}

	public static final SystemColor getButtonFace() {
		return SystemColor.getFaceGray();
	}

	public static final SystemColor getLightBackground() {
		return SystemColor.getWhite2();
	}
	
	public static final SystemColor getNavy() {
		if (navy == null) {
			navy = new SystemColor(0x0A, 0x24, 0x6A, 0xFF);
		}
		return navy;
	}

	/**
	 * Holds the same opaque black value, 0xFF000000, as Couleur.getBlack, but is a separate object
	 * whose isSystemColor returns true.
	 */
	public static final SystemColor getBlack2() {
		if (black2 == null) {
			black2 = new SystemColor(0x00, 0x00, 0x00, 0xFF);
		}
		return black2;
	}

	public static final SystemColor getWhite2() {
		if (white2 == null) {
			white2 = new SystemColor(0xFF, 0xFF, 0xFF, 0xFF);
		}
		return white2;
	}

	public static final SystemColor getGray2() {
		if (gray2 == null) {
			gray2 = new SystemColor(0x80, 0x80, 0x80, 0xFF);
		}
		return gray2;
	}

	public static final SystemColor getDarkGray2() {
		if (darkGray2 == null) {
			darkGray2 = new SystemColor(0x40, 0x40, 0x40, 0xFF);
		}
		return darkGray2;
	}

	public static final SystemColor getHighlightBackground() {
		return SystemColor.getWhite2();
	}
	
	public static final SystemColor getFaceGray() {
		if (faceGray == null) {
			faceGray = new SystemColor(0xD4, 0xD0, 0xC8, 0xFF);
		}
		return faceGray;
	}

	@Override
	public final boolean isSystemColor() {
		return true;
	}
	
	public static Couleur lookupSystemColor(int _iIndex) {
		return null;
	}

	public static Couleur lookupNamedColor(int _iIndex) {
		return null;
	}
}
