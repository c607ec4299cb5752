/*
 * Tests three file helpers on real files in a temporary folder: a private directory copy reached
 * by reflection, a text read, and setting a file's time, which is then read back through Calendar.
 * Before each test the setup method gives it a Robolectric activity and the test project.
 */
package fr.pcsoft.wdjava.holiday;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import fr.pcsoft.wdjava.framework.WDBooleen;
import fr.pcsoft.wdjava.framework.ihm.activite.ActivityHolder;
import fr.pcsoft.wdjava.framework.projet.ProjetDeTest;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Method;
import java.util.Calendar;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Copy of a directory's files, reading of a text file, setting of a file's time. */
@RunWith(RobolectricTestRunner.class)
public class FilePathResolverTest {

	/**
	 * JUnit makes a fresh folder before each test and deletes it afterwards, so the tests never
	 * see each other's files.
	 */
	@Rule
	public TemporaryFolder dossier = new TemporaryFolder();

	@Before
	public void projet() {
		ActivityHolder.setActivite(Robolectric.buildActivity(Activity.class).setup().get());
		ProjetDeTest.installer();
	}

	@Test
	public void recursiveCopyKeepsSourceFiles() throws Exception {
		File source = dossier.newFolder("source");
		File fichier = new File(source, "a.txt");
		fichier.createNewFile();
		File dest = new File(dossier.getRoot(), "dest");
		// copyDirectory is private and static, so it is looked up by its exact parameter types and
		// invoked with a null receiver; dest does not exist yet, so the call must create it.
		Method copie = FilePathResolver.class.getDeclaredMethod("copyDirectory", String.class, String.class,
				WDBooleen.class, boolean.class, boolean.class);
		copie.setAccessible(true);
		copie.invoke(null, source.getPath(), dest.getPath(), new WDBooleen(false), false, true);
		assertTrue(new File(dest, "a.txt").exists());
		// The source file still being there shows its files were copied, not moved.
		assertTrue(fichier.exists());
	}

	@Test
	public void readTextFileReturnsContents() throws Exception {
		File fichier = dossier.newFile("texte.txt");
		FileOutputStream sortie = new FileOutputStream(fichier);
		sortie.write("bonjour\nmonde".getBytes());
		sortie.close();
		// The newline comes back unchanged inside the returned string.
		assertEquals("bonjour\nmonde", FilePathResolver.readTextFile(fichier.getPath()));
	}

	// The requested hour is stored as is: midnight stays on the requested day
	@Test
	public void setFileTimeKeepsTheHour() throws Exception {
		File fichier = dossier.newFile("heure.txt");
		Calendar cal = Calendar.getInstance();
		// This call sets the file's time from "143000"; lastModified is read back in the default
		// time zone and gives hour 14.
		FilePathResolver.getFileTime(fichier.getPath(), "143000", 0);
		cal.setTimeInMillis(fichier.lastModified());
		assertEquals(14, cal.get(Calendar.HOUR_OF_DAY));
		FilePathResolver.getFileDateTime(fichier.getPath(), "20240131000000", 0);
		cal.setTimeInMillis(fichier.lastModified());
		// Midnight must give hour 0 on day 31, not roll back to the day before.
		assertEquals(0, cal.get(Calendar.HOUR_OF_DAY));
		assertEquals(31, cal.get(Calendar.DAY_OF_MONTH));
	}
}
