/*
 * Tests WDAPIDessin's drawing functions on a 60x40 WDImage inside a Robolectric activity, with
 * native graphics so pixels are actually rendered. Each test opens drawing with dDebutDessin,
 * draws, and reads pixels back with dPixelCouleur. The after step calls dFinDessin so no test
 * leaves drawing open.
 */
package fr.pcsoft.wdjava.api.WDOBJ;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;

import fr.pcsoft.wdjava.framework.exception.WDException;
import fr.pcsoft.wdjava.framework.ihm.WDImage;
import fr.pcsoft.wdjava.framework.ihm.activite.ActivityHolder;
import fr.pcsoft.wdjava.framework.projet.ProjetDeTest;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/** Drawing on an image field between dDebutDessin and dFinDessin; colours are BGR. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class WDAPIDessinTest {

	/**
	 * In BGR order red sits in the low byte and blue in the high byte, so ROUGE is 0x0000FF and
	 * BLEU 0xFF0000.
	 */
	static final int BLANC = 0xFFFFFF, NOIR = 0, ROUGE = 0x0000FF, VERT = 0x00FF00, BLEU = 0xFF0000;

	WDImage image;

	@Before
	public void creerImage() {
		ProjetDeTest.installer();
		ActivityHolder.setActivite(Robolectric.buildActivity(Activity.class).setup().get());
		image = new WDImage();
		// 60 wide and 40 high: valid x runs 0 to 59 and y runs 0 to 39.
		image.setTailleInitiale(60, 40);
	}

	@After
	public void fin() {
		WDAPIDessin.dFinDessin();
	}

	static int pixel(int x, int y) {
		return WDAPIDessin.dPixelCouleur(x, y).getInt();
	}

	@Test
	public void linesShapesTextAndPixelsOnAnImageField() {
		WDAPIDessin.dDebutDessin(image);
		// The bitmap shown by the field's ImageView is kept so the test can check later that
		// drawing happened on this very object.
		Bitmap dessin = ((BitmapDrawable) ((ImageView) image.getCompPrincipal()).getDrawable()).getBitmap();
		assertEquals(60, dessin.getWidth());
		// A freshly opened drawing reads white.
		assertEquals(BLANC, pixel(30, 20));

		WDAPIDessin.dLigne(0, 5, 59, 5, ROUGE, 3);
		assertEquals(ROUGE, pixel(30, 5));

		WDAPIDessin.dStylo(NOIR, 0, 3);
		// Fill first, then border: the inside reads blue and the left edge at x=10 reads black.
		WDAPIDessin.dRectangle(10, 10, 30, 30, BLEU, NOIR);
		assertEquals(BLEU, pixel(20, 20));
		assertEquals(NOIR, pixel(10, 20));

		WDAPIDessin.dCercle(35, 10, 55, 30, VERT, VERT);
		assertEquals(VERT, pixel(45, 20));
		// The circle fills the box from (35,10) to (55,30). The centre (45,20) is green, while the
		// box corner (35,10) lies outside the curve and stays white.
		assertEquals(BLANC, pixel(35, 10));

		WDAPIDessin.dPoint(2, 35, ROUGE);
		assertEquals(ROUGE, pixel(2, 35));
		// x=60 is one past the width, and an outside pixel reads -1.
		assertEquals(-1, pixel(60, 0));

		// Only counts non-white pixels in the top-left band, since the exact glyph pixels depend
		// on rendering.
		int noirs = 0;
		WDAPIDessin.dTexte(0, 0, "WWW", NOIR);
		for (int x = 0; x < 30; x++)
			for (int y = 0; y < 5; y++)
				if (pixel(x, y) != BLANC)
					noirs++;
		assertNotEquals(0, noirs);
		assertSame(dessin, image.getImageDessin());
	}

	// The current pen colours a shape drawn without a colour; a brush fills; no brush leaves the inside as it was
	@Test
	public void currentPenAndBrush() {
		WDAPIDessin.dDebutDessin(image);
		// Without colours, the border takes the current pen and no brush is applied, so the border
		// is not white and the inside stays white.
		WDAPIDessin.dRectangle(5, 5, 25, 25);
		assertNotEquals(BLANC, pixel(5, 15));
		assertEquals(BLANC, pixel(15, 15));

		WDAPIDessin.dStylo(VERT, 0, 3);
		WDAPIDessin.dPinceau(ROUGE);
		WDAPIDessin.dRectangle(30, 5, 50, 25);
		assertEquals(VERT, pixel(30, 15));
		assertEquals(ROUGE, pixel(40, 15));

		WDAPIDessin.dInverseCouleur();
		// Inversion complements each channel: red 0x0000FF becomes 0xFFFF00, and untouched white
		// 0xFFFFFF becomes black 0.
		assertEquals(0xFFFF00, pixel(40, 15));
		assertEquals(NOIR, pixel(55, 35));
	}

	// A second dDebutDessin on the same field keeps the drawing; a drawing call without dDebutDessin is an error
	@Test
	public void drawingGoesOnAndNeedsAStart() {
		WDAPIDessin.dDebutDessin(image);
		WDAPIDessin.dPoint(1, 1, BLEU);
		WDAPIDessin.dFinDessin();
		// Once dFinDessin has run, a drawing call throws WDException.
		assertThrows(WDException.class, () -> WDAPIDessin.dLigne(0, 0, 10, 10));

		WDAPIDessin.dDebutDessin(image);
		// Reopening the same field keeps the blue point drawn before.
		assertEquals(BLEU, pixel(1, 1));
	}
}
