package fr.pcsoft.wdjava.framework.ihm.color;

import android.graphics.Color;

import fr.pcsoft.wdjava.framework.WDObjet;
import fr.pcsoft.wdjava.framework.ihm.cache.ColorUtils;

/**
 * Cette classe gère une couleur au format RGB.
 * 
 * 
 */
public class Couleur implements ColorSource {
	public static int constructionCount;

	private static Couleur black = null;
	private static Couleur white = null;
	private static Couleur red = null;
	private static Couleur green = null;
	private static Couleur blue = null;
	private static Couleur yellow = null;
	private static Couleur magenta = null;
	private static Couleur cyan = null;
	private static Couleur gray = null;
	private static Couleur silver = null;
	private static Couleur darkGray = null;
	private static Couleur orange = null;
	private static Couleur pink = null;
	private static Couleur transparent = null;

	private int argb = 0xFF000000;


	/**
	 * Constructeur de la classe Couleur au format 32 bits.
	 * 
	 * @param _iColor
	 *            Couleur : La couleur ARGB (0xAARRVVBB)
	 */
	public Couleur(int _iColor) {
		// The value is stored unchanged, e.g. 0x80FF0000 is red with alpha 0x80.
		argb = _iColor;
	}

	/**
	 * Constructeur de la classe Couleur à partir des composantes soit Red, Green, Blue, Alpha.
	 * 
	 * @param _iRed
	 *            int
	 * @param _iGreen
	 *            int
	 * @param _iBlue
	 *            int
	 */
	public Couleur(int _iRed, int _iGreen, int _iBlue, int _iAlpha) {
		int count = constructionCount;
		// Each component is masked to 8 bits first, e.g. (0xC0, 0xC0, 0xC0, 0xFF) gives
		// 0xFFC0C0C0, and 0x1C0 would count as 0xC0.
		argb = ((_iAlpha & 0xFF) << 24) | ((_iRed & 0xFF) << 16) | ((_iGreen & 0xFF) << 8) | ((_iBlue & 0xFF) << 0);

		if (count != 0) {
			WDObjet.toggleFlag = !WDObjet.toggleFlag;
		}
	}


	/**
	 * Les valeurs reçues sont au format 0xBBVVRR ; les valeurs 0xF??????? désignent des couleurs système.
	 */
	public static final Couleur fromValue(int _iValue) {
		// The input is BGR, so 0x0000FF is red and maps to ARGB 0xFFFF0000. 0xFFFFFFFF means
		// transparent here, not white. Any other value, including unlisted 0xF codes, returns
		// null.
		switch (_iValue) {
			// Several codes share one instance, e.g. both 0xF1000000 and 0xF1800000 return
			// getWhite2().
			case 0xF1000000:
				return SystemColor.getWhite2();
			case 0xF1800000:
				return SystemColor.getWhite2();
			case 0xF2000000:
				return SystemColor.getFaceGray();
			case 0xF3000000:
				return SystemColor.getGray2();
			case 0xF3800000:
				return SystemColor.getDarkGray2();
			case 0xF4000000:
				return SystemColor.getBlack2();
			case 0xF4800000:
				return SystemColor.getHighlightBackground();
			case 0xF5000000:
				return SystemColor.getNavy();
			case 0xF5800000:
				return SystemColor.getWindowBackground();
			case 0xF6000000:
				return SystemColor.getBlack2();
			case 0xF6800000:
				return SystemColor.getFaceGray();
			case 0xF7000000:
				// Couleur du texte par défaut.
				return SystemColor.getDefaultText();
			case 0xF7000001:
				// Couleur du bouton.
				return SystemColor.getButtonFace();
			case 0xFFFFFFFF:
				// "Transparent"
				return getTransparent();
			case 0x000000:
				// "Noir"
				return getBlack();
			case 0x0000FF:
				// "Rouge"
				return getRed2();
			case 0x00FF00:
				// "Vert"
				return getGreen2();
			case 0x00FFFF:
				// "Jaune"
				return getYellow();
			case 0x808080:
				// "Gris foncé"
				return getDarkGray();
			case 0xC0C0C0:
				// "Gris clair"
				return getSilver();
			case 0xFF0000:
				// "Bleu"
				return getBlue2();
			case 0xFF00FF:
				// "Magenta"
				return getMagenta();
			case 0xFFFF00:
				// "Cyan"
				return getCyan();
			case 0xFFFFFF:
				// "Blanc"
				return getWhite();
			default:
				return null;
		}
	}
	/**
	 * Retourner la couleur noire.
	 * 
	 * @return Couleur
	 */
	public static final Couleur getBlack() {
		// Each getter creates its colour on the first call and returns that same instance
		// afterwards.
		if (black == null) {
			black = new Couleur(0xFF000000);
		}
		return black;
	}

	/**
	 * Retourner la couleur Blanche.
	 * 
	 * @return Couleur
	 */
	public static final Couleur getWhite() {
		if (white == null) {
			white = new Couleur(0xFFFFFFFF);
		}
		return white;
	}

	/**
	 * Retourner la couleur verte.
	 * 
	 * @return Couleur
	 */
	public static final Couleur getGreen2() {
		if (green == null) {
			green = new Couleur(0xFF00FF00);
		}
		return green;
	}

	/**
	 * Retourner la couleur rouge.
	 * 
	 * @return Couleur
	 */
	public static final Couleur getRed2() {
		if (red == null) {
			red = new Couleur(0xFFFF0000);
		}
		return red;
	}

	/**
	 * Retourner la couleur bleu
	 * 
	 * @return Couleur
	 */
	public static final Couleur getBlue2() {
		if (blue == null) {
			blue = new Couleur(0xFF0000FF);
		}
		return blue;
	}

	/**
	 * Retourner la couleur Jaune.
	 * 
	 * @return Couleur
	 */
	public static final Couleur getYellow() {
		if (yellow == null) {
			yellow = new Couleur(0xFFFFFF00);
		}
		return yellow;
	}

	/**
	 * Retourner la couleur Megenta.
	 * 
	 * @return Couleur
	 */
	public static final Couleur getMagenta() {
		if (magenta == null) {
			magenta = new Couleur(0xFFFF00FF);
		}
		return magenta;
	}

	/**
	 * Retourner la couleur Cyan.
	 * 
	 * @return Couleur
	 */
	public static final Couleur getCyan() {
		if (cyan == null) {
			cyan = new Couleur(0xFF00FFFF);
		}
		return cyan;
	}

	/**
	 * Retourner la couleur grise
	 * 
	 * @return Couleur
	 */
	public static final Couleur getGray() {
		if (gray == null) {
			gray = new Couleur(0xFF888888);
		}
		return gray;
	}

	/**
	 * Retourner la couleur silver.
	 * 
	 * @return Couleur
	 */
	public static final Couleur getSilver() {
		if (silver == null) {
			silver = new Couleur(0xC0, 0xC0, 0xC0, 0xFF);
		}
		return silver;
	}

	/**
	 * Retounner la couleur gris-Dark
	 * 
	 * @return Couleur
	 */
	public static final Couleur getDarkGray() {
		if (darkGray == null) {
			darkGray = new Couleur(0x80, 0x80, 0x80, 0xFF);
		}
		return darkGray;
	}

	/**
	 * Retourner la couleur Orange
	 * 
	 * @return Couleur
	 */
	public static final Couleur getOrange() {
		if (orange == null) {
			orange = new Couleur(0xFFFFC800);
		}
		return orange;
	}

	/**
	 * Retourner Pink
	 * 
	 * @return Couleur
	 */
	public static final Couleur getPink() {
		if (pink == null) {
			pink = new Couleur(0xFFFFAFAF);
		}
		return pink;
	}

	/**
	 * Retourner la couleur transparente.
	 * 
	 * @return Couleur
	 */
	public static final Couleur getTransparent() {
		if (transparent == null) {
			// An ARGB value of zero has alpha 0, so this colour is fully transparent.
			transparent = new Couleur(0x0);
		}
		return transparent;
	}

	/**
	 * @see fr.pcsoft.wdjava.framework.ihm.color.ColorSource#getArgb()
	 */
	@Override
	public int getArgb() {
		return argb;
	}

	@Override
	public int getNativeColor() {
		return ColorUtils.toNativeColor(argb);
	}

	@Override
	public boolean isSystemColor() {
		return false;
	}

	/**
	 * Retourner la composante rouge de la couleur.
	 * 
	 * @return int
	 */
	public int getRed() {
		// Color.red reads bits 16 to 23, e.g. 0xFFC0C0C0 gives 0xC0.
		return Color.red(argb);
	}

	public int getBlue() {
		return Color.blue(argb);
	}

	public int getGreen() {
		return Color.green(argb);
	}

	@Override
	public int hashCode() {
		// The hash is the ARGB value itself, so colours with the same ARGB value hash alike.
		return argb;
	}

	// Autres noms sous lesquels les appelants demandent ces valeurs

	public int getValue() {
		return getArgb();
	}

	public static final Couleur getPredefined(int _iValue) {
		return fromValue(_iValue);
	}

	public static final Couleur transparente() {
		return getTransparent();
	}
}
