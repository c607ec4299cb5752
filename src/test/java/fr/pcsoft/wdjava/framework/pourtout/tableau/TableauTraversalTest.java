package fr.pcsoft.wdjava.framework.pourtout.tableau;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.fail;

import fr.pcsoft.wdjava.framework.WDChaine;
import fr.pcsoft.wdjava.framework.WDEntier;
import fr.pcsoft.wdjava.framework.WDObjet;
import fr.pcsoft.wdjava.framework.WDSerie;
import fr.pcsoft.wdjava.framework.WDTableauAssociatif;
import fr.pcsoft.wdjava.framework.WDTableauSimple;
import fr.pcsoft.wdjava.framework.exception.WDException;
import fr.pcsoft.wdjava.framework.projet.WDAppelContexte;

import org.junit.Test;

/**
 * Job 56, for-each loops over arrays: the traversals that WDParcoursFactory.pourToutTableau builds
 * (option 2 = ascending, option 1 = on a copy of each element).
 */
public class TableauTraversalTest {

	private static WDTableauSimple entiers(int... valeurs) {
		WDTableauSimple tab = new WDTableauSimple(1, new int[] { 0 }, 0, 8);
		WDObjet[] serie = new WDObjet[valeurs.length];
		for (int i = 0; i < valeurs.length; i++)
			serie[i] = new WDEntier(valeurs[i]);
		tab.setValeur(new WDSerie(serie));
		return tab;
	}

	// Runs the loop as the generated code does and lists "key=value@turn" for each turn
	private static String parcourir(BaseTraversal parcours, WDObjet valeur, WDObjet cle, WDObjet tour) {
		StringBuilder sb = new StringBuilder();
		try {
			while (parcours.testParcours())
				sb.append(cle.getString()).append('=').append(valeur.getString()).append('@').append(tour.getString()).append(' ');
		} finally {
			parcours.finParcours();
		}
		return sb.toString().trim();
	}

	@Test
	public void forEachInSimpleArray() {
		WDTableauSimple tab = entiers(10, 20, 30);
		WDEntier valeur = new WDEntier(), indice = new WDEntier(), tour = new WDEntier();
		assertEquals("1=10@1 2=20@2 3=30@3", parcourir(new IndexedTableTraversal(tab, valeur, indice, tour, true, false), valeur, indice, tour));
		assertEquals("3=30@1 2=20@2 1=10@3", parcourir(new IndexedTableTraversal(tab, valeur, indice, tour, false, false), valeur, indice, tour));
		assertEquals("", parcourir(new IndexedTableTraversal(entiers(), valeur, indice, tour, true, false), valeur, indice, tour));
	}

	@Test
	public void forEachInAssociativeArray() {
		WDTableauAssociatif tab = new WDTableauAssociatif(0, null, 19, 0, 8);
		tab.get("b").setValeur(2);
		tab.get("a").setValeur(1);
		tab.get("c").setValeur(3);
		WDEntier valeur = new WDEntier(), tour = new WDEntier();
		WDChaine cle = new WDChaine();
		// Insertion order; the loop stays stacked on the context until finParcours
		AssocTableTraversal parcours = new AssocTableTraversal(tab, valeur, cle, tour, null, true, false);
		assertSame(parcours, WDAppelContexte.getContexte().getLastParcours());
		assertEquals("b=2@1 a=1@2 c=3@3", parcourir(parcours, valeur, cle, tour));
		assertNull(WDAppelContexte.getContexte().getLastParcours());
		assertEquals("c=3@1 a=1@2 b=2@3", parcourir(new AssocTableTraversal(tab, valeur, cle, tour, null, false, false), valeur, cle, tour));

		// With duplicates, a key given to the loop keeps only its entries
		WDTableauAssociatif doublons = new WDTableauAssociatif(0x40000000, null, 19, 0, 8);
		doublons.insererElement(new WDEntier(1), new WDChaine("k"));
		doublons.insererElement(new WDEntier(2), new WDChaine("x"));
		doublons.insererElement(new WDEntier(3), new WDChaine("k"));
		assertEquals("k=1@1 k=3@2", parcourir(new AssocTableTraversal(doublons, valeur, cle, tour, new WDChaine("k"), true, false), valeur, cle, tour));
	}

	@Test
	public void loopVariableIsTheElementUnlessCopied() {
		WDTableauSimple tab = entiers(5);
		IndexedTableTraversal parcours = new IndexedTableTraversal(tab, new WDEntier(), null, null, true, false);
		parcours.testParcours();
		parcours.getVariableParcours().setValeur(6);
		assertEquals(6, tab.get(1).getInt());

		parcours = new IndexedTableTraversal(tab, new WDEntier(), null, null, true, true);
		parcours.testParcours();
		parcours.getVariableParcours().setValeur(7);
		assertEquals(6, tab.get(1).getInt());
	}

	@Test
	public void variablesOfAnotherTypeAreRefused() {
		try {
			new IndexedTableTraversal(entiers(1), new WDChaine(), null, null, true, false);
			fail("WDException attendue");
		} catch (WDException e) {
			// attendue
		}
		try {
			new AssocTableTraversal(new WDTableauAssociatif(0, null, 19, 0, 8), new WDEntier(), new WDEntier(), null, null, true, false);
			fail("WDException attendue");
		} catch (WDException e) {
			// attendue
		}
	}
}
