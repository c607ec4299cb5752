/*
 * Checks two ResultCursor behaviours: a clone made on another driver column filters by that
 * column's rule rather than by the original's, and marking the current row still works past the
 * page size.
 */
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
		// On its own driver the original's filter "ab" does not match "abc", while the clone's
		// does.
		assertFalse(original.matchesFilter("abc"));
	}

	@Test
	public void markCurrentKeepsMarkingPastThePageSize() {
		ResultCursor curseur = new ResultCursor(new ColumnDef("ID", 24), 0);
		curseur.setPageSize(2);
		for (int i = 0; i < 3; i++) {
			curseur.setPosition(i);
			curseur.markCurrent();
		}
		// The page size is 2, yet rows 0 to 2 were all marked, so row 2 (the third) is marked and
		// row 3, never visited, is not.
		assertTrue(curseur.isMarked(2));
		assertFalse(curseur.isMarked(3));
	}
}
