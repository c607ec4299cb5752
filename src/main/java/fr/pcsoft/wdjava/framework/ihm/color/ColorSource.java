package fr.pcsoft.wdjava.framework.ihm.color;

/**
 * CONTRAT : Une source de couleur doit disposer des méthodes suivantes :
 * <ul>
 * <li>retourner la couleur au format ARGB</li>
 * <li>retourner la couleur au format natif</li>
 * <li>indiquer si c'est une couleur système</li>
 * </ul>
 */
public interface ColorSource {

	/**
	 * Retourne la couleur au format ARGB.
	 */
	int getArgb();

	int getNativeColor();

	/**
	 * True for SystemColor instances; a plain Couleur returns false even when the ARGB value is
	 * the same.
	 */
	boolean isSystemColor();
}
