package fr.pcsoft.wdjava.framework.ihm.paint;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.graphics.Bitmap;
import android.graphics.Canvas;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/** Drawing onto an offscreen bitmap. */
@RunWith(RobolectricTestRunner.class)
public class PaintHostTest {

	// With the null pen (style 5) a point draws nothing
	@Test
	public void pointWithNullPenDrawsNothing() {
		Bitmap bmp = Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888);
		PaintHost host = new PaintHost(new Canvas(bmp), bmp);
		PaintState state = new PaintState();
		state.setColor(0xFFFF0000);
		state.setStyle(host.createPen(1, 5));
		assertFalse(host.drawPoint(1, 1, state));
		assertEquals(0, bmp.getPixel(1, 1));
	}

	// A chord (type 2) drawn with a pen shows its closing line: the middle of the chord is painted
	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	public void chordOutlineDrawsTheClosingLine() {
		Bitmap bmp = Bitmap.createBitmap(21, 21, Bitmap.Config.ARGB_8888);
		PaintHost host = new PaintHost(new Canvas(bmp), bmp);
		PaintState state = new PaintState();
		state.setColor(0xFFFF0000);
		state.setStyle(host.createPen(3, 0));
		host.drawArc(0, 0, 20, 20, 0, 180, 2, state);
		assertEquals(0xFFFF0000, bmp.getPixel(10, 10));
	}
}
