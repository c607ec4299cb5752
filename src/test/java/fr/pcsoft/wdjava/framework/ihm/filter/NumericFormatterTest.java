package fr.pcsoft.wdjava.framework.ihm.filter;

import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Numeric input masks. */
@RunWith(RobolectricTestRunner.class)
public class NumericFormatterTest {

	// A single percent sign before the digits turns percent mode on
	@Test
	public void singlePercentNotAtEndEnablesPercentMode() {
		NumericFormatter formatter = new NumericFormatter(null, false);
		formatter.setText("% 999");
		assertTrue(formatter.hasDecimals());
	}
}
