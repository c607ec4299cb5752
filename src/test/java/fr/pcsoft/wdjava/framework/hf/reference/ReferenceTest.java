package fr.pcsoft.wdjava.framework.hf.reference;

import static org.junit.Assert.*;

import fr.pcsoft.wdjava.framework.projet.ProjetDeTest;

import java.lang.reflect.Field;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * References to a column (table, column, then the definitions that lead to the value shown).
 */
@RunWith(RobolectricTestRunner.class)
public class ReferenceTest {

	// separator of the parts of a reference, as each class holds it
	private static String separateur(Class<?> classe) throws Exception {
		Field champ = classe.getDeclaredField("separator");
		champ.setAccessible(true);
		return (String) champ.get(null);
	}

	@Test
	public void uneDefinitionEnDeuxPartiesNeFaitPasEchouerLaReference() throws Exception {
		String s = separateur(CompositeReference.class);
		Reference composee = new CompositeReference("t" + s + "c", "d" + s + "k");
		assertEquals("t", composee.getTableName());
		assertEquals("c", composee.columnName);

		s = separateur(ChainedReference.class);
		Reference chainee = new ChainedReference("t" + s + "c", "d" + s + "k" + s + "v", "e" + s + "f");
		assertEquals("t", chainee.getTableName());
		assertEquals("v", ((ChainedReference) chainee).valueColumn);
		chainee = new ChainedReference("t" + s + "c", "d" + s + "k", null);
		assertEquals("t", chainee.getTableName());
	}

	// A column set on a table that no cursor or query bears makes the reference invalid
	@Test
	public void colonneSurTableAbsenteRendLaReferenceInvalide() throws Exception {
		ProjetDeTest.installer();
		String s = separateur(CompositeReference.class);
		String c = separateur(ChainedReference.class);
		Reference[] references = { new Reference("absente", "c"), new CompositeReference("absente" + s + "c", "absente" + s + "k"),
				new ChainedReference("absente" + c + "c", "absente" + c + "k", "absente" + c + "f") };
		for (Reference reference : references) {
			reference.setColumnName("x");
			assertFalse(reference.isValid());
		}
	}
}
