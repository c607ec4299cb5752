package fr.pcsoft.wdjava.framework.ihm.cache;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.ViewGroup;
import android.widget.TextView;

import fr.pcsoft.wdjava.framework.ihm.geometry.Dimension;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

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
}
