/*
 * Tests WDAPIDivers field functions on the FEN_Champs window defined by WDChampTest. Setup
 * launches WDChampTest.Lanceur, takes the activity it asks to start, builds that activity from its
 * intent, fetches the window from WDProjet and opens a p-code context on it, which teardown
 * closes. The tests cover cloning and existence, 1-based enumeration ending with an empty name,
 * focus and previous field, edit and close actions, and the WDException raised for unknown fields,
 * out-of-range indexes and unknown actions.
 */
package fr.pcsoft.wdjava.api.WDOBJ;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import fr.pcsoft.wdjava.framework.WDChaine;
import fr.pcsoft.wdjava.framework.WDObjet;
import fr.pcsoft.wdjava.framework.exception.WDException;
import fr.pcsoft.wdjava.framework.ihm.WDAbstractFenetre;
import fr.pcsoft.wdjava.framework.ihm.WDChamp;
import fr.pcsoft.wdjava.framework.ihm.WDChampTest;
import fr.pcsoft.wdjava.framework.ihm.action.WDActionPredefinie;
import fr.pcsoft.wdjava.framework.projet.WDAppelContexte;
import fr.pcsoft.wdjava.framework.projet.WDContexte;
import fr.pcsoft.wdjava.framework.projet.WDProjet;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Fields of the current window (WDChampTest's FEN_Champs): clone, enumeration, focus and predefined actions. */
@RunWith(RobolectricTestRunner.class)
public class WDAPIDiversChampTest {

	private Activity activite;
	private WDAbstractFenetre fenetre;
	/**
	 * A single context is shared: initPCode in setup and finPCode in teardown must stay paired.
	 */
	private final WDContexte contexte = WDAppelContexte.getContexte();

	@Before
	@SuppressWarnings("unchecked")
	public void ouvrir() throws Exception {
		// Robolectric only records the activity Lanceur starts, so the test builds it itself from
		// the recorded intent.
		Robolectric.buildActivity(WDChampTest.Lanceur.class).setup();
		Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		// The class comes from the intent, so the test does not name the window's activity class.
		activite = Robolectric.buildActivity((Class<Activity>) Class.forName(intent.getComponent().getClassName()), intent).setup().get();
		fenetre = WDProjet.getInstance().getFenetre("FEN_Champs", false);
		contexte.initPCode(14, fenetre);
		((WDChamp) fenetre.getFils("IMG_Nord")).setNom("IMG_Nord");
		((WDChamp) fenetre.getFils("IMG_Vide")).setNom("IMG_Vide");
	}

	@After
	public void fermer() {
		contexte.finPCode();
	}

	private static WDChaine nom(String nom) {
		return new WDChaine(nom);
	}

	@Test
	public void cloneEnumerateFocusAndCutPaste() {
		WDAPIDivers.champClone(nom("BTN_OK"), "BTN_Copie", 5, 60);
		// The lowercase lookup succeeds, so champExiste matches names without regard to case.
		assertTrue(WDAPIDivers.champExiste("btn_copie").getBoolean());
		// The clone takes the given position: 60 is the y passed to champClone.
		assertEquals(60, ((WDChamp) fenetre.getFils("BTN_Copie"))._getY());
		String noms = "";
		// Indexes start at 1, and an empty name marks the end of the list.
		for (int i = 1; !WDAPIDivers.enumereChamp(fenetre, i).getString().equals(""); i++)
			noms += WDAPIDivers.enumereChamp(fenetre, i).getString() + ";";
		// The original comes first, the clone is appended last, and SAI_Ville lies in between. The
		// collected list is the failure message.
		assertTrue(noms, noms.startsWith("BTN_OK;") && noms.endsWith(";BTN_Copie;") && noms.contains(";SAI_Ville;"));

		WDAPIDivers.donneFocus(nom("BTN_OK"));
		assertEquals("BTN_OK", WDAPIDivers.champEnCours().getString());
		WDAPIDivers.donneFocus(nom("BTN_Copie"));
		// After moving the focus to the clone, the previous field is BTN_OK.
		assertEquals("BTN_OK", WDAPIDivers.champPrecedent().getString());

		// the edit actions work on the field that had the focus before the button
		WDChamp saisie = (WDChamp) fenetre.getFils("SAI_Ville");
		saisie.setValeur(nom("Paris"));
		fenetre.setChampPrecedent("SAI_Ville");
		WDAPIDivers.executeActionPredefinie(WDActionPredefinie.ACT_COUPER);
		assertEquals("", saisie.getString());
		// Cutting empties the field, and pasting restores the cut text, a clipboard round trip.
		WDAPIDivers.executeActionPredefinie(WDActionPredefinie.ACT_COLLER);
		assertEquals("Paris", saisie.getString());
	}

	// Ends of the enumeration, order by tab number (fields that cannot take the focus last) or altitude
	@Test
	public void enumerationBoundsAndOrders() {
		int nb = 0;
		while (!WDAPIDivers.enumereChamp(fenetre, nb + 1).getString().equals(""))
			nb++;
		// dernier is the number of fields, because index dernier+1 is the first to return an empty
		// name.
		final int dernier = nb;
		// One past the end returns the empty marker, but two past throws. So does an unknown field
		// name.
		assertThrows(WDException.class, () -> WDAPIDivers.enumereChamp(fenetre, dernier + 2));
		assertThrows(WDException.class, () -> WDAPIDivers.enumereChamp(nom("LIB_Inconnu"), 1));

		// All fields get tab number 5 and SAI_Ville gets 1, so order 1 puts SAI_Ville first.
		// LIB_Bonjour cannot take the focus and goes last despite an equal tab number. Under order
		// 2 its altitude of 9 puts it last as well.
		for (int i = 1; i <= dernier; i++)
			((WDChamp) fenetre.getFils(WDAPIDivers.enumereChamp(fenetre, i).getString())).setNumTab(5);
		((WDChamp) fenetre.getFils("SAI_Ville")).setNumTab(1);
		((WDChamp) fenetre.getFils("LIB_Bonjour")).setNavigable(false);
		((WDChamp) fenetre.getFils("LIB_Bonjour")).setAltitude(9);
		assertEquals("SAI_Ville", WDAPIDivers.enumereChamp(fenetre, 1, 1).getString());
		assertEquals("LIB_Bonjour", WDAPIDivers.enumereChamp(fenetre, dernier, 1).getString());
		assertEquals("LIB_Bonjour", WDAPIDivers.enumereChamp(fenetre, dernier, 2).getString());
	}

	// Unknown names and actions, missing parameters; closing with a returned value
	@Test
	public void unknownFieldsAndActions() {
		// champExiste answers false for an unknown name, while donneFocus and champClone throw.
		assertFalse(WDAPIDivers.champExiste("BTN_Inconnu").getBoolean());
		assertThrows(WDException.class, () -> WDAPIDivers.donneFocus(nom("BTN_Inconnu")));
		assertThrows(WDException.class, () -> WDAPIDivers.champClone(nom("BTN_Inconnu"), "BTN_X"));
		// 99 matches no predefined action, and the open-window action throws too when called this
		// way.
		assertThrows(WDException.class, () -> WDAPIDivers.executeActionPredefinie(99));
		assertThrows(WDException.class, () -> WDAPIDivers.executeActionPredefinie(WDActionPredefinie.ACT_OUVRIR_FENETRE));

		// The return value goes in the parameter array, and the window's activity is left
		// finishing.
		WDAPIDivers.executeActionPredefinie(WDActionPredefinie.ACT_FERMER_FENETRE_VALEUR_RETOUR, new WDObjet[] {nom("fini")});
		assertTrue(activite.isFinishing());
	}
}
