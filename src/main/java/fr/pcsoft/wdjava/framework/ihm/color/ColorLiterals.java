package fr.pcsoft.wdjava.framework.ihm.color;

import android.graphics.Color;

/**
 * Couleurs plus foncées ou plus claires qui ne se calculent pas : la couleur transparente le reste.
 * Les autres couleurs (null) se calculent composante par composante (ColorUtils).
 */
public class ColorLiterals {

	public static Couleur getDarker(int _iArgb) {
		// Alpha 0 means fully transparent whatever the RGB, so 0x00FF0000 stays transparent. Any
		// other colour returns null.
		return (Color.alpha(_iArgb) == 0) ? Couleur.getTransparent() : null;
	}

	public static Couleur getLighter(int _iArgb) {
		return (Color.alpha(_iArgb) == 0) ? Couleur.getTransparent() : null;
	}
}
