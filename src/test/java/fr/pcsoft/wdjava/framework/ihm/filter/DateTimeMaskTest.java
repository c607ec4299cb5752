package fr.pcsoft.wdjava.framework.ihm.filter;

import static org.junit.Assert.assertEquals;

import fr.pcsoft.wdjava.framework.WDDate;
import fr.pcsoft.wdjava.framework.projet.ProjetDeTest;

import java.lang.reflect.Field;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Date and time input masks. */
@RunWith(RobolectricTestRunner.class)
public class DateTimeMaskTest {

	// A date-time mask whose date is entered but not its time shows an empty AM/PM field
	@Test
	public void amPmFieldWithoutTimeYet() throws Exception {
		ProjetDeTest.installer();
		DateTimeMask masque = new DateTimeMask(null, true);
		champ("isDateTime").set(masque, true);
		champ("date").set(masque, new WDDate("20240131"));
		champ("formatMask").set(masque, "A");
		assertEquals("__", masque.buildOutput());
	}

	private static Field champ(String nom) throws Exception {
		Field f = DateTimeMask.class.getDeclaredField(nom);
		f.setAccessible(true);
		return f;
	}
}
