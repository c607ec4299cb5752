package fr.pcsoft.wdjava.framework.ihm.cache;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.ViewGroup;
import android.widget.TextView;

import fr.pcsoft.wdjava.framework.ihm.geometry.Dimension;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/** Text measuring for a view. */
@RunWith(RobolectricTestRunner.class)
public class DisplayUtilsTest {

	// With word wrap, a last line of one character still counts
	@Test
	public void wordWrapMeasuresLastOneCharLine() {
		TextView view = new TextView(RuntimeEnvironment.getApplication());
		view.setLayoutParams(new ViewGroup.LayoutParams(300, ViewGroup.LayoutParams.WRAP_CONTENT));
		Dimension dim = DisplayUtils.measureTextSize(view, "W", true);
		assertEquals(view.getLineHeight(), dim.m_nHauteur);
		assertTrue(dim.m_nLargeur > 0);
		assertEquals(2 * view.getLineHeight(), DisplayUtils.measureTextSize(view, "ab\nc", true).m_nHauteur);
	}

	// A 4x2 image turned a quarter is 2x4 and keeps all its pixels: its top-left corner goes top-right
	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	public void quarterRotationSwapsSize() {
		Bitmap source = Bitmap.createBitmap(4, 2, Bitmap.Config.ARGB_8888);
		source.eraseColor(Color.BLUE);
		source.setPixel(0, 0, Color.RED);
		Bitmap rotated = DisplayUtils.rotateBitmap(source, 90);
		assertEquals(2, rotated.getWidth());
		assertEquals(4, rotated.getHeight());
		assertEquals(Color.RED, rotated.getPixel(1, 0));
		assertEquals(Color.BLUE, rotated.getPixel(0, 3));
	}
}
