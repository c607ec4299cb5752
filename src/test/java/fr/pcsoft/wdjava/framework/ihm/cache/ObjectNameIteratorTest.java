/*
 * Walks the window names of a one-window project, built in place, through ObjectNameIterator.
 */
package fr.pcsoft.wdjava.framework.ihm.cache;

import static org.junit.Assert.assertEquals;

import fr.pcsoft.wdjava.framework.ihm.WDFenetre;
import fr.pcsoft.wdjava.framework.media.FenetreMedia;
import fr.pcsoft.wdjava.framework.projet.ProjetDeBase;
import fr.pcsoft.wdjava.framework.projet.ProjetDeTest;

import org.junit.After;
import org.junit.Test;

public class ObjectNameIteratorTest {

	/**
	 * The project built below is the one iterated, so the test project is installed again
	 * afterwards for later tests.
	 */
	@After
	public void restaurerProjet() {
		ProjetDeTest.installer();
	}

	// Windows then queries: a project without queries ends with an empty name after its last window
	@Test
	public void windowsEndWithEmptyNameWithoutQueries() {
		new ProjetDeBase() {
			{
				WDFenetre fenetre = new FenetreMedia();
				fenetre.setNom("FEN_Test");
				ajouterFenetre("FEN_Test", fenetre);
			}
		};
		assertEquals("FEN_Test", ObjectNameIterator.startIteration(-130));
		// Once the names run out, further calls keep returning the empty name.
		assertEquals("", ObjectNameIterator.nextName());
		assertEquals("", ObjectNameIterator.nextName());
	}
}
