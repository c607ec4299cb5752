package fr.pcsoft.wdjava.framework.cursor;

import static org.junit.Assert.*;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ResultCursorTest {

	@Test
	public void cloneWithDriverFiltersTheCloneOnTheNewDriver() {
		ResultCursor original = new ResultCursor(new ColumnDef("ID", 24), 0, "ab", false, false);
		ResultCursor copie = original.cloneWithDriver(new ColumnDef("NOM", 2));
		// text driver: the filter is a prefix; numeric driver: the value must equal the filter
		assertTrue(copie.matchesFilter("abc"));
		assertFalse(original.matchesFilter("abc"));
	}
}
