package fr.pcsoft.wdjava.api.WDOBJ;

import fr.pcsoft.wdjava.framework.WDEntier;
import fr.pcsoft.wdjava.framework.WDObjet;
import fr.pcsoft.wdjava.framework.exception.ExceptionRaiser;
import fr.pcsoft.wdjava.framework.ihm.WDAbstractImage;
import fr.pcsoft.wdjava.framework.ihm.cache.ColorUtils;
import fr.pcsoft.wdjava.framework.ihm.dessin.ShapePainter;
import fr.pcsoft.wdjava.framework.indirection.WDObjetFinder;

/**
 * Partie commune des fonctions de dessin : on dessine sur un champ image, entre dDebutDessin et dFinDessin.
 * Les couleurs sont en BVR ; une couleur omise est celle du stylo (trait) ou du pinceau (fond) en cours.
 */
public class WDAPIDessin_Commun {

	// Indicateur global lu par les fonctions (faux par défaut)
	public static boolean alternateFlow;

	/**
	 * Couleur ou épaisseur non précisée : celle en cours.
	 */
	private static final int EN_COURS = -9999;

	/**
	 * This painter is shared by every drawing function and is static, so it is not per window or
	 * per thread. It is null outside a dDebutDessin/dFinDessin pair.
	 */
	private static ShapePainter dessin = null;

	/**
	 * Commence le dessin sur un champ image (sur son image, ou sur un fond blanc) ; stylo noir, sans pinceau.
	 */
	public static void dDebutDessin(final WDObjet champImage)
	{
		// The image is checked before the current drawing is released, so if the check raises, the
		// drawing already in progress stays open.
		final WDAbstractImage image = WDObjetFinder.getInstance().verifChampImage(champImage);
		// Only one painter exists at a time. Starting a new drawing releases the previous one,
		// even on another image control.
		dFinDessin();
		dessin = new ShapePainter(image, image.getCanvasDessin());
		// This is the default pen from the class comment: colour 0 (black), style 0 (solid), width
		// 1.
		dessin.setPen(0, 0, 1, 0);
	}

	public static void dFinDessin()
	{
		// Calling this with no drawing open does nothing, so a second dFinDessin is harmless.
		if (dessin != null) {
			dessin.release();
			dessin = null;
		}
	}

	private static ShapePainter getDessin()
	{
		// Every drawing function goes through here, so none of them can run before dDebutDessin or
		// after dFinDessin without raising this error.
		if (dessin == null) {
			ExceptionRaiser.raise("dDebutDessin n'a pas été appelé.");
		}
		return dessin;
	}

	/**
	 * Stylo : couleur, style (0 continu, 1 tirets, 2 pointillés, 3 et 4 mixtes, 5 invisible) et épaisseur du trait.
	 */
	public static void dStylo(final int couleur, final int style, final int epaisseur)
	{
		getDessin().setPen(couleur, style, epaisseur, 0);
	}

	public static void dStylo(final int couleur)
	{
		// The shorter form always resets the style to solid and the width to 1.
		dStylo(couleur, 0, 1);
	}

	/**
	 * Pinceau : couleur de remplissage des formes (-1 : transparent).
	 */
	public static void dPinceau(final int couleur)
	{
		getDessin().setFillMode(couleur, 0, 0, 255);
	}

	/**
	 * Pinceau à hachures (0 horizontales, 1 verticales, 2 et 3 diagonales, 4 et 5 croisées).
	 */
	public static void dPinceau(final int couleur, final int hachure)
	{
		getDessin().setFillMode(couleur, 2, hachure, 255);
	}

	public static void dPolice(final String nom, final int taille, final int style)
	{
		getDessin().setFont(nom, taille, style, 0);
	}

	public static void dPoint(final int x, final int y)
	{
		dPoint(x, y, EN_COURS);
	}

	public static void dPoint(final int x, final int y, final int couleur)
	{
		getDessin().drawPoint(x, y, couleur, 1);
	}

	public static void dLigne(final int x1, final int y1, final int x2, final int y2)
	{
		dLigne(x1, y1, x2, y2, EN_COURS, 0);
	}

	public static void dLigne(final int x1, final int y1, final int x2, final int y2, final int couleur, final int epaisseur)
	{
		getDessin().drawLine(x1, y1, x2, y2, couleur, epaisseur);
	}

	public static void dRectangle(final int x1, final int y1, final int x2, final int y2)
	{
		dRectangle(x1, y1, x2, y2, EN_COURS, EN_COURS);
	}

	public static void dRectangle(final int x1, final int y1, final int x2, final int y2, final int couleurFond, final int couleurBord)
	{
		getDessin().drawRect(x1, y1, x2, y2, couleurFond, couleurBord);
	}

	/**
	 * Ellipse inscrite dans le rectangle (x1,y1)-(x2,y2).
	 */
	public static void dCercle(final int x1, final int y1, final int x2, final int y2)
	{
		dCercle(x1, y1, x2, y2, EN_COURS, EN_COURS);
	}

	public static void dCercle(final int x1, final int y1, final int x2, final int y2, final int couleurFond, final int couleurBord)
	{
		getDessin().drawOval(x1, y1, x2, y2, couleurFond, couleurBord);
	}

	/**
	 * Arc de l'ellipse inscrite dans (x1,y1)-(x2,y2), du point (x3,y3) au point (x4,y4), dans le sens inverse des aiguilles d'une montre.
	 */
	public static void dArc(final int x1, final int y1, final int x2, final int y2, final int x3, final int y3, final int x4, final int y4, final int couleur)
	{
		// The arguments follow the same fill-then-border order as drawRect and drawOval. The given
		// colour is the line, the fill stays at the current value, and the width is fixed at 1.
		getDessin().drawArc(x1, y1, x2, y2, x3, y3, x4, y4, EN_COURS, couleur, 1);
	}

	public static void dTexte(final int x, final int y, final String texte)
	{
		dTexte(x, y, texte, EN_COURS);
	}

	public static void dTexte(final int x, final int y, final String texte, final int couleur)
	{
		getDessin().drawText(x, y, texte, couleur, true);
	}

	/**
	 * Inverse les couleurs de l'image en cours de dessin.
	 */
	public static void dInverseCouleur()
	{
		getDessin().invertColors();
	}

	/**
	 * Couleur (BVR) d'un point de l'image en cours de dessin ; -1 pour un point transparent ou hors de l'image.
	 */
	public static WDEntier dPixelCouleur(final int x, final int y)
	{
		final android.graphics.Bitmap image = getDessin().getImage().getImageDessin();
		// Bitmap.getPixel throws outside the bitmap, so this checks first. On a 100x50 image,
		// (100, 0) and (0, 50) both return -1.
		if (x < 0 || y < 0 || x >= image.getWidth() || y >= image.getHeight()) {
			return new WDEntier(-1);
		}
		return new WDEntier(ColorUtils.toNativeColor(image.getPixel(x, y)));
	}
}
