/*
 * Exercises the zip functions end to end on real files in a JUnit temporary folder. An archive is
 * opened or created under a name (Z1, Z2 and so on) that later calls use to reach it, and zipFerme
 * releases that name. Each test sets a Robolectric activity and installs the test project before
 * any zip call. Return codes are compared as integers: 0 is expected wherever a call should
 * succeed, and the tests provoke failures that return 2 or 3.
 */
package fr.pcsoft.wdjava.api.WDZIP;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import fr.pcsoft.wdjava.framework.WDChaine;
import fr.pcsoft.wdjava.framework.exception.WDException;
import fr.pcsoft.wdjava.framework.ihm.activite.ActivityHolder;
import fr.pcsoft.wdjava.framework.projet.ProjetDeTest;

import java.io.File;
import java.nio.file.Files;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Zip archives made, filled, listed and extracted through the zip functions. */
@RunWith(RobolectricTestRunner.class)
public class WDAPIZipTest {

	/**
	 * A fresh folder for each test, deleted afterwards, holding the source files, the archives and
	 * the extraction folder.
	 */
	@Rule
	public TemporaryFolder dossier = new TemporaryFolder();

	@Before
	public void projet() {
		// Gives the holder a started activity before the project is installed, for each test.
		ActivityHolder.setActivite(Robolectric.buildActivity(Activity.class).setup().get());
		ProjetDeTest.installer();
	}

	@Test
	public void createAddListExtract() throws Exception {
		File texte = dossier.newFile("notes.txt");
		Files.write(texte.toPath(), "bonjour".getBytes("UTF-8"));
		String archive = new File(dossier.getRoot(), "essai.zip").getPath();

		assertEquals(0, WDAPIZip.zipCree("Z1", archive).getInt());
		assertTrue(WDAPIZip.zipExiste("Z1").getBoolean());
		// The third argument is the root folder of the file, so the entry keeps only the name
		// relative to it.
		assertEquals(0, WDAPIZip.zipAjouteFichier("Z1", texte.getPath(), new WDChaine(dossier.getRoot().getPath())).getInt());
		assertEquals(1, WDAPIZip.zipNbFichier("Z1").getInt());
		// the part of the path given on adding is left out of the entry name
		assertEquals("notes.txt", WDAPIZip.zipListeFichier("Z1").getString().trim());
		WDAPIZip.zipFerme("Z1");
		// Closing releases the name: Z1 no longer exists.
		assertFalse(WDAPIZip.zipExiste("Z1").getBoolean());

		File sortie = dossier.newFolder("sortie");
		// The archive written under Z1 is opened again under a new name.
		assertEquals(0, WDAPIZip.zipOuvre("Z2", archive).getInt());
		assertEquals(0, WDAPIZip.zipExtraitTout("Z2", new WDChaine(sortie.getPath())).getInt());
		// a file added to an archive that already holds one (the archive is rewritten through a temporary copy)
		File carte = dossier.newFile("carte.txt");
		// The file is added to Z2 after extraction; the count of two shows the new entry joined
		// the one already there.
		assertEquals(0, WDAPIZip.zipAjouteFichier("Z2", carte.getPath(), new WDChaine(dossier.getRoot().getPath())).getInt());
		assertEquals(2, WDAPIZip.zipNbFichier("Z2").getInt());
		WDAPIZip.zipFerme("Z2");
		// Read from the file extracted before the add, to check that extraction wrote the bytes
		// intact.
		assertEquals("bonjour", new String(Files.readAllBytes(new File(sortie, "notes.txt").toPath()), "UTF-8"));
	}

	@Test
	public void aFileThatIsNotAnArchiveIsNotLeftOpen() throws Exception {
		File faux = dossier.newFile("faux.zip");
		Files.write(faux.toPath(), "pas une archive".getBytes("UTF-8"));
		try {
			// A file holding plain text is not a valid archive; zipOuvre may return 3 or throw,
			// and either outcome is accepted.
			assertEquals(3, WDAPIZip.zipOuvre("Z3", faux.getPath()).getInt());
		} catch (WDException e) {
			// the error raised for the invalid archive
		}
		// Either way the name Z3 must not be left registered.
		assertFalse(WDAPIZip.zipExiste("Z3").getBoolean());
		// the name can be opened again on a valid archive
		String archive = new File(dossier.getRoot(), "vraie.zip").getPath();
		assertEquals(0, WDAPIZip.zipCree("Z4", archive).getInt());
		WDAPIZip.zipFerme("Z4");
		// Opening a valid archive under Z3 succeeds, so the failed open left nothing behind under
		// that name.
		assertEquals(0, WDAPIZip.zipOuvre("Z3", archive).getInt());
		WDAPIZip.zipFerme("Z3");
	}

	@Test
	public void anArchiveThatCannotBeRewrittenIsKept() throws Exception {
		// the temporary copy is made in the application's folder; /dev/shm is another file system
		File rep = Files.createTempDirectory(new File("/dev/shm").toPath(), "zip").toFile();
		try {
			File un = dossier.newFile("un.txt");
			File deux = dossier.newFile("deux.txt");
			String archive = new File(rep, "essai.zip").getPath();
			assertEquals(0, WDAPIZip.zipCree("Z5", archive).getInt());
			assertEquals(0, WDAPIZip.zipAjouteFichier("Z5", un.getPath(), new WDChaine(dossier.getRoot().getPath())).getInt());
			// The second add needs the archive to be rewritten through a temporary copy, which
			// fails here with code 2.
			assertEquals(2, WDAPIZip.zipAjouteFichier("Z5", deux.getPath(), new WDChaine(dossier.getRoot().getPath())).getInt());
			WDAPIZip.zipFerme("Z5");
			assertEquals(0, WDAPIZip.zipOuvre("Z5", archive).getInt());
			// Reopened, the archive lists only un.txt: the failed add left the first entry intact.
			assertEquals("un.txt", WDAPIZip.zipListeFichier("Z5").getString().trim());
			WDAPIZip.zipFerme("Z5");
		} finally {
			// rep is outside the TemporaryFolder, so its files and the folder itself are deleted
			// by hand.
			for (File f : rep.listFiles()) {
				f.delete();
			}
			rep.delete();
		}
	}
}
