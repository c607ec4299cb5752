/*
 * Writes, overwrites and deletes values in a temporary INI file through IniFile, reads them back,
 * then checks how a single entry prints.
 */
package fr.pcsoft.wdjava.framework.ini;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import fr.pcsoft.wdjava.framework.WDChaine;
import fr.pcsoft.wdjava.framework.ihm.activite.ActivityHolder;
import fr.pcsoft.wdjava.framework.projet.ProjetDeTest;

import java.io.File;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Values written to an INI file and read back; empty key or value deletes. */
@RunWith(RobolectricTestRunner.class)
public class IniFileTest {

	/**
	 * Each test gets its own empty folder, removed afterwards, so the INI file starts out absent.
	 */
	@Rule
	public TemporaryFolder dossier = new TemporaryFolder();

	@Test
	public void writeReadDelete() {
		ActivityHolder.setActivite(Robolectric.buildActivity(Activity.class).setup().get());
		ProjetDeTest.installer();
		String ini = new File(dossier.getRoot(), "radar.ini").getPath();

		assertTrue(IniFile.writeValue("Radar", new WDChaine("Seuil"), new WDChaine("42"), ini));
		assertTrue(IniFile.writeValue("Radar", new WDChaine("Zone"), new WDChaine("Nord"), ini));
		assertTrue(IniFile.writeValue("Son", new WDChaine("Volume"), new WDChaine("7"), ini));
		// Writing Seuil again replaces 42 with 50.
		assertTrue(IniFile.writeValue("Radar", new WDChaine("Seuil"), new WDChaine("50"), ini));
		// keys and sections are found whatever their case
		assertEquals("50", IniFile.readValue("radar", "SEUIL", "?", ini));
		assertEquals("Nord", IniFile.readValue("Radar", "Zone", "?", ini));
		assertEquals("7", IniFile.readValue("Son", "Volume", "?", ini));
		assertEquals("?", IniFile.readValue("Radar", "Absent", "?", ini));
		// A missing file, like a missing key, gives the default passed as the third argument.
		assertEquals("?", IniFile.readValue("Radar", "Seuil", "?", ini + ".absent"));

		// An empty value removes only that key, so Seuil stays 50. An empty key and value in Son
		// makes Volume unreadable too.
		assertTrue(IniFile.writeValue("Radar", new WDChaine("Zone"), new WDChaine(""), ini));
		assertEquals("?", IniFile.readValue("Radar", "Zone", "?", ini));
		assertEquals("50", IniFile.readValue("Radar", "Seuil", "?", ini));
		assertTrue(IniFile.writeValue("Son", new WDChaine(""), new WDChaine(""), ini));
		assertEquals("?", IniFile.readValue("Son", "Volume", "?", ini));
	}

	@Test
	public void entryWithoutValueIsWrittenEmpty() {
		IniEntry entry = new IniEntry("Seuil", null);
		// A null value prints as nothing after the " = " separator, and clear() empties the key as
		// well.
		assertEquals("Seuil = ", entry.toString());
		entry.clear();
		assertEquals(" = ", entry.toString());
	}
}
