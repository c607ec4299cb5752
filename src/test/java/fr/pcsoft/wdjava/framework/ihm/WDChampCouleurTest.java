/*
 * Checks how a window label shows colours, fonts and images, then the colour and font helpers on
 * their own. The first test opens WDChampTest's launcher, builds the window activity from the
 * intent it started, and after each setter reads the label's Android TextView. The second test
 * needs no window.
 */
package fr.pcsoft.wdjava.framework.ihm;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Paint;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.widget.TextView;

import com.zalrelix.wm_radar.R;

import fr.pcsoft.wdjava.framework.ihm.cache.ColorUtils;
import fr.pcsoft.wdjava.framework.ihm.color.Couleur;
import fr.pcsoft.wdjava.framework.ihm.font.FontStyle;
import fr.pcsoft.wdjava.framework.ihm.image.ImageLoader;
import fr.pcsoft.wdjava.framework.ressource.RawResourceCopier;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Colours (BGR values of the code), fonts and associated images on WDChampTest's FEN_Champs. */
@RunWith(RobolectricTestRunner.class)
public class WDChampCouleurTest {

	@Test
	public void labelColoursFontAndRegisteredImage() {
		Robolectric.buildActivity(WDChampTest.Lanceur.class).setup();
		// The window activity is built from the intent the launcher started.
		Robolectric.buildActivity(WDChampTest.Fenetre.Activite.class, shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()).setup();
		WDLibelle libelle = WDChampTest.fenetre.libelle;
		TextView vue = (TextView) libelle.getCompPrincipal();

		// Colour values are BGR, with red in the low byte. So 0x0000FF shows as opaque red
		// 0xFFFF0000, and 0xFF8000 becomes 0xFF0080FF. getCouleurFond still gives back the BGR
		// value as it was set.
		libelle.setCouleur(0x0000FF);
		libelle.setCouleurFond(0xFF8000);
		assertEquals(0xFFFF0000, vue.getCurrentTextColor());
		assertEquals(0xFF0080FF, ((ColorDrawable) vue.getBackground()).getColor());
		assertEquals(0xFF8000, libelle.getCouleurFond().getInt());

		libelle.setStyleLibelle(0x00FF00, -1, WDChamp.creerPolice("Droid Sans", 12, FontStyle.FLAG_BOLD | FontStyle.FLAG_UNDERLINE), 0);
		assertEquals(0xFF00FF00, vue.getCurrentTextColor());
		// With -1 as the second colour, the background drawable holds 0.
		assertEquals(0, ((ColorDrawable) vue.getBackground()).getColor());
		assertEquals(27f, vue.getTextSize(), 0);
		assertEquals(Typeface.BOLD, vue.getTypeface().getStyle());
		assertTrue((vue.getPaintFlags() & Paint.UNDERLINE_TEXT_FLAG) != 0);

		// A path registered with the resources maps to its drawable id, and another path maps to
		// -1. Loading an empty path gives null.
		assertEquals(R.drawable.nord_17, RawResourceCopier.getResourceId("c:\\images\\NORD.png"));
		assertEquals(-1, RawResourceCopier.getResourceId("C:\\Images\\Sud.png"));
		assertNotNull(ImageLoader.loadBitmap("c:\\images\\NORD.png"));
		assertNull(ImageLoader.loadBitmap(""));
	}

	// Colour maths (HSL both ways, grey, BGR <-> ARGB, transparent), predefined values, editor font sizes
	@Test
	public void colourConversionsAndFontSizes() {
		// toHsl returns hue, saturation, lightness, but hslToRgb takes hue, lightness, saturation;
		// both lines describe orange 0xFF8000. A saturation of 0 gives grey whatever the hue.
		assertArrayEquals(new int[] {30, 100, 50}, ColorUtils.toHsl(0xFFFF8000));
		assertEquals(0xFFFF8000, ColorUtils.hslToRgb(30, 50, 100));
		assertEquals(0xFF7F7F7F, ColorUtils.hslToRgb(200, 50, 0));
		// Hue shifts wrap around 360: +360 leaves the colour as it was, and 30 - 60 lands on 330.
		assertEquals(0xFF6699CC, ColorUtils.adjustHsl(0xFF6699CC, 360, 0, 0));
		assertEquals(ColorUtils.hslToRgb(330, 50, 100), ColorUtils.adjustHsl(0xFFFF8000, -60, 0, 0));

		assertEquals(0xFF0080FF, ColorUtils.toSwappedArgbInt(0xFF8000));
		assertEquals(0xFF8000, ColorUtils.toNativeColor(0xFF0080FF));
		// -1 comes back unchanged after BGR to ARGB and back.
		assertEquals(-1, ColorUtils.toNativeColor(ColorUtils.toSwappedArgbInt(-1)));
		assertSame(Couleur.getWhite(), Couleur.fromValue(0xFFFFFF));
		assertNull(Couleur.fromValue(0x123456));
		// darker and lighter move each channel by 0x40, clamped. 0x80, 0x60, 0x10 become 0x40,
		// 0x20, 0x00, and 0xF0, 0x60, 0x10 become 0xFF, 0xA0, 0x50. darker(0) gives the shared
		// transparent colour.
		assertEquals(0xFF402000, ColorUtils.darker(0xFF806010).getArgb());
		assertEquals(0xFFFFA050, ColorUtils.lighter(0xFFF06010).getArgb());
		assertSame(Couleur.getTransparent(), ColorUtils.darker(0));

		// negative sizes are the editor's points (x 58/72), 0 the default size
		assertEquals(16.0, WDChamp.creerPolice("Droid Sans", -9.0, 0).getSize(), 0);
		assertEquals(10.0, WDChamp.creerPolice("Droid Sans", 0, FontStyle.FLAG_ITALIC).getSize(), 0);
	}
}
