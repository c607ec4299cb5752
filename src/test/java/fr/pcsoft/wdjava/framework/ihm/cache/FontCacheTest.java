package fr.pcsoft.wdjava.framework.ihm.cache;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import fr.pcsoft.wdjava.framework.ihm.font.StyleOnglet;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Font cache. */
@RunWith(RobolectricTestRunner.class)
public class FontCacheTest {

	// Size 12 bold and size 13 plain of the same font are two fonts
	@Test
	public void sizeAndStyleDoNotShareKey() {
		StyleOnglet bold12 = FontCache.createFontFromPoints("Roboto", 12, true, false);
		StyleOnglet plain13 = FontCache.createFontFromPoints("Roboto", 13, false, false);
		assertEquals(12, bold12.getSize(), 0);
		assertEquals(13, plain13.getSize(), 0);
		assertFalse(plain13.isBold());
	}

	// 72 points are one inch: as many pixels as the screen has dots per inch
	@Test
	public void pointsToPixelsUseScreenDensity() {
		assertEquals(DisplayUtils.get160DpPixels(), FontCache.toPixels(72));
	}
}
