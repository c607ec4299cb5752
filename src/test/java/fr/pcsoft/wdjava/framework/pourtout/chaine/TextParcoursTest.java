package fr.pcsoft.wdjava.framework.pourtout.chaine;

import static org.junit.Assert.assertEquals;

import fr.pcsoft.wdjava.framework.WDChaine;
import fr.pcsoft.wdjava.framework.WDEntier;
import fr.pcsoft.wdjava.framework.WDObjet;
import fr.pcsoft.wdjava.framework.pourtout.IWDParcours;

import org.junit.Test;

/**
 * Job 56, for-each loops over strings: the traversals that WDParcoursFactory.pourTouteSousChaine and
 * pourTouteOccurrence build (option 2 = from the start).
 */
public class TextParcoursTest {

	private final WDChaine sousChaine = new WDChaine();
	private final WDEntier position = new WDEntier();
	private final WDEntier compteur = new WDEntier();

	// Runs the loop and lists "value@position#turn" for each turn
	private String parcourir(IWDParcours parcours, WDObjet valeur) {
		StringBuilder sb = new StringBuilder();
		while (parcours.testParcours())
			sb.append(valeur.getString()).append('@').append(position.getString()).append('#').append(compteur.getString()).append(' ');
		parcours.finParcours();
		return sb.toString().trim();
	}

	private String sousChaines(String texte, String separateur, boolean depuisDebut) {
		return parcourir(new TextSplitParcours(sousChaine, position, compteur, texte, separateur, depuisDebut), sousChaine);
	}

	@Test
	public void forEachSubString() {
		assertEquals("a@1#1 bb@3#2 c@6#3", sousChaines("a;bb;c", ";", true));
		assertEquals("c@6#1 bb@3#2 a@1#3", sousChaines("a;bb;c", ";", false));
	}

	@Test
	public void subStringEdges() {
		// Nothing in an empty text; empty fields count, at both ends; separators of several characters
		assertEquals("", sousChaines("", ";", true));
		assertEquals("a@1#1 @3#2 b@4#3 @6#4", sousChaines("a;;b;", ";", true));
		assertEquals("@6#1 b@4#2 @3#3 a@1#4", sousChaines("a;;b;", ";", false));
		assertEquals("x@1#1 y@4#2", sousChaines("x<>y", "<>", true));
	}

	@Test
	public void forEachOccurrence() {
		// Option 4 of the search ignores case; the loop variable gets each position found
		assertEquals("5@5#1", parcourir(new TextSearchParcours(position, compteur, "ab", "xAbyab", 2, 0), position));
		assertEquals("2@2#1 5@5#2", parcourir(new TextSearchParcours(position, compteur, "ab", "xAbyab", 2, 4), position));
		assertEquals("5@5#1 2@2#2", parcourir(new TextSearchParcours(position, compteur, "ab", "xAbyab", 0, 4), position));
	}
}
