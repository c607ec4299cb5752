/*
 * Tests WDAPIFichier on a JUnit temporary folder, with a Robolectric activity and the test project
 * installed. Files are made with a helper; copy, move and delete, by name and by wildcard, are
 * then checked with java.io.File. fListeFichier walks a folder under the application directory and
 * calls GWDCPpFichier.fWD_noteFichier by name, and that procedure appends each file name to the
 * shared noms buffer. The buffer is emptied before every listing.
 */
package fr.pcsoft.wdjava.api.WDSTD;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import fr.pcsoft.wdjava.framework.ihm.activite.ActivityHolder;
import fr.pcsoft.wdjava.framework.projet.GWDCPpFichier;
import fr.pcsoft.wdjava.framework.projet.ProjetDeTest;
import fr.pcsoft.wdjava.holiday.FilePathResolver;

import java.io.File;
import java.nio.file.Files;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Folders and files made, copied, moved and deleted (by name and by wildcard), temporary names, path parts. */
@RunWith(RobolectricTestRunner.class)
public class WDAPIFichierTest {

	/**
	 * A new folder is made for each test and deleted after it.
	 */
	@Rule
	public TemporaryFolder dossier = new TemporaryFolder();

	@Before
	public void projet() {
		ActivityHolder.setActivite(Robolectric.buildActivity(Activity.class).setup().get());
		ProjetDeTest.installer();
	}

	private File fichier(String nom, String texte) throws Exception {
		File f = new File(dossier.getRoot(), nom);
		// Writes the text as UTF-8 and returns the file, ready for content checks.
		Files.write(f.toPath(), texte.getBytes("UTF-8"));
		return f;
	}

	@Test
	public void copyMoveDeleteWithWildcards() throws Exception {
		String racine = dossier.getRoot().getPath();
		File a = fichier("a.txt", "un");
		fichier("b.txt", "deux");
		fichier("c.log", "trois");
		String copies = racine + "/copies/sous";
		// Creates copies and copies/sous in one call, although neither exists yet.
		assertTrue(WDAPIFichier.fRepCree(copies).getBoolean());
		assertTrue(new File(copies).isDirectory());

		// Copying to a named target in the new folder leaves the source in place.
		assertTrue(WDAPIFichier.fCopieFichier(a.getPath(), copies + "/a2.txt").getBoolean());
		assertEquals("un", new String(Files.readAllBytes(new File(copies, "a2.txt").toPath()), "UTF-8"));
		assertTrue(WDAPIFichier.fFichierExiste(a.getPath()).getBoolean());

		// *.txt: the two text files only, into the folder
		assertTrue(WDAPIFichier.fCopieFichier(racine + "/*.txt", copies).getBoolean());
		assertTrue(new File(copies, "b.txt").exists());
		// c.log does not match *.txt, so it is not copied.
		assertFalse(new File(copies, "c.log").exists());

		// *.log moves the log file only
		assertTrue(WDAPIFichier.fDeplaceFichier(racine + "/*.log", copies).getBoolean());
		assertTrue(new File(copies, "c.log").exists());
		// A move removes the source, and files the filter does not match are left untouched.
		assertFalse(new File(racine, "c.log").exists());
		assertTrue(a.exists());

		// Deletes a2.txt and b.txt from the folder but leaves c.log.
		assertTrue(WDAPIFichier.fSupprime(copies + "/*.txt").getBoolean());
		assertFalse(new File(copies, "a2.txt").exists());
		assertTrue(new File(copies, "c.log").exists());
		assertTrue(WDAPIFichier.fSupprime(copies + "/c.log").getBoolean());
		// A wildcard delete that matches nothing returns false.
		assertFalse(WDAPIFichier.fSupprime(copies + "/*.txt").getBoolean());
	}

	@Test
	public void tempNamesAndPathParts() {
		String racine = dossier.getRoot().getPath();
		String temp = WDAPIFichier.fFichierTemp("radar", racine).getString();
		// The name starts with the folder and the first three letters of the prefix, and the file
		// itself is not created.
		assertTrue(temp.startsWith(new File(racine, "rad").getPath()));
		assertFalse(new File(temp).exists());
		// Option 2 gives the folder with both slashes, 12 the name with its extension, and 8 the
		// extension with its dot.
		assertEquals("/donnees/", WDAPIFichier.fExtraitChemin("/donnees/carte.png", 2).getString());
		assertEquals("carte.png", WDAPIFichier.fExtraitChemin("/donnees/carte.png", 12).getString());
		assertEquals(".png", WDAPIFichier.fExtraitChemin("/donnees/carte.png", 8).getString());
	}

	// the procedure is called for each file matching the filter, in sub-folders too unless option 2.
	// The filter is relative (to the application folder, a temporary one here): with an absolute one the walk
	// goes through getWorkingDirectory, stopped by an emptied value (FilePathResolver:2238-2239).
	@Test
	public void listWithWildcards() throws Exception {
		// Built under the application directory because the filter passed to fListeFichier is
		// relative to it.
		File base = new File(FilePathResolver.getApplicationDirectory(), "liste");
		new File(base, "sous").mkdirs();
		for (String nom : new String[] { "a.txt", "c.log", "sous/b.txt" }) {
			new File(base, nom).createNewFile();
		}
		GWDCPpFichier.noms.setLength(0);
		// Both .txt files are counted, including the one in the sub-folder, and only bare names
		// are passed to the procedure.
		assertEquals(2, WDAPIFichier.fListeFichier("liste/*.txt", "GWDCPpFichier.fWD_noteFichier").getInt());
		assertEquals("a.txt;b.txt;", GWDCPpFichier.noms.toString());
		GWDCPpFichier.noms.setLength(0);
		// Option 2 skips the sub-folder, so only a.txt is listed.
		assertEquals(1, WDAPIFichier.fListeFichier("liste/*.txt", "GWDCPpFichier.fWD_noteFichier", null, 2).getInt());
		assertEquals("a.txt;", GWDCPpFichier.noms.toString());
	}
}
