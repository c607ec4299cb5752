package fr.pcsoft.wdjava.framework.list;

import static org.junit.Assert.fail;

import fr.pcsoft.wdjava.framework.exception.WDException;
import fr.pcsoft.wdjava.framework.projet.ProjetDeTest;

import org.junit.Test;

/** Lists kept by name; an empty name means the current list. */
public class NamedListsTest {

	@Test
	public void clearedCurrentListIsNoLongerCurrent() {
		ProjetDeTest.installer();
		NamedLists.create("Villes");
		NamedLists.clear("Villes");
		try {
			NamedLists.size("");
			fail("WDException attendue");
		} catch (WDException e) {
			// plus de liste en cours
		}
	}
}
