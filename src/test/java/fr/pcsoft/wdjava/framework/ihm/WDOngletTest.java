/*
 * Installs the test project and registers a Robolectric activity before each test, then builds
 * fields directly without a window. The tests cover the tab control with visible, hidden and
 * removed panes, the gauge's bounds and fill rate, the selector's value, and the HTML control's
 * loading and navigation. Robolectric's WebView shadow records the HTML calls. The tab and
 * selector tests override modification() to count calls in the shared modifications field, and
 * each test's assertions on that count start from a fresh instance.
 */
package fr.pcsoft.wdjava.framework.ihm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.webkit.WebView;

import fr.pcsoft.wdjava.framework.WDChaine;
import fr.pcsoft.wdjava.framework.exception.WDException;
import fr.pcsoft.wdjava.framework.ihm.activite.ActivityHolder;
import fr.pcsoft.wdjava.framework.projet.ProjetDeTest;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Tabs and their panes, the gauge and the HTML control. */
@RunWith(RobolectricTestRunner.class)
public class WDOngletTest {

	Activity activite;
	int modifications;

	@Before
	public void activite() {
		ProjetDeTest.installer();
		activite = Robolectric.buildActivity(Activity.class).setup().get();
		ActivityHolder.setActivite(activite);
	}

	/**
	 * Links the pane to its tab before adding it, so the label and the visibility are already set
	 * when ajouterVolet creates the pane's tab.
	 */
	WDVoletOnglet volet(WDOnglet onglet, String libelle, boolean visible) {
		WDVoletOnglet volet = new WDVoletOnglet();
		volet.setOnglet(onglet);
		volet.setLibelle(libelle);
		volet.setVisibleInitial(visible);
		onglet.ajouterVolet(volet);
		return volet;
	}

	@Test
	public void tabsShowTheirPanesFields() {
		WDOnglet onglet = new WDOnglet() {
			@Override
			public void modification() {
				modifications++;
			}
		};
		onglet.setNom("ONG_Test");
		onglet.setValeurInitiale(1);
		WDVoletOnglet un = volet(onglet, "Un", true), deux = volet(onglet, "Deux", true);
		WDLibelle libA = new WDLibelle(), libB = new WDLibelle();
		un.ajouterFils("LIB_A", libA);
		deux.ajouterFils("LIB_B", libB);
		onglet.activerEcouteurModification();
		activite.setContentView(onglet.getCompConteneur());

		OngletTabHost vue = (OngletTabHost) onglet.getCompPrincipal();
		assertEquals(2, vue.getNbOnglets());
		assertEquals(1, onglet.getValeur().getInt());
		// Fields of a pane are found through the tab control itself, with the name in lower case.
		assertSame(libB, onglet.getFils("lib_b"));
		assertSame(deux, onglet.getVoletFromChamp(libB));
		assertSame(un.getPanel(), libA.getCompConteneur().getParent());

		onglet.setValeur(2);
		// The value counts panes from 1 and the view counts tabs from 0, so value 2 selects tab 1;
		// setting the value by program does not run modification.
		assertEquals(1, vue.getCurrentTab());
		assertEquals(0, modifications);
		vue.setCurrentTab(0);
		assertEquals(1, onglet.getValeur().getInt());
		// Selecting tab 0 on the view gives value 1 and runs modification once.
		assertEquals(1, modifications);
	}

	// Hidden panes have no tab; removing a pane renumbers the tabs; a wrong pane number is an error
	@Test
	public void tabTitlesHiddenAndRemovedPanes() {
		WDOnglet onglet = new WDOnglet();
		WDVoletOnglet un = volet(onglet, "Un", true), cache = volet(onglet, "Caché", false), trois = volet(onglet, "Trois", true);
		OngletTabHost vue = (OngletTabHost) onglet.getCompPrincipal();
		assertEquals(2, vue.getNbOnglets());
		// The occurrence counts all three panes, the hidden one included, while the view shows
		// only two tabs.
		assertEquals(3, onglet.getOccurrence().getInt());
		assertEquals(-1, cache.getIndiceTab());

		onglet.supprimerVolet(un);
		assertEquals(1, vue.getNbOnglets());
		assertEquals(0, trois.getIndiceTab());
		// After the first pane is removed, Trois moves to tab 0 but is still reached by pane
		// number 3; number 4 names no pane and throws.
		assertSame(trois, onglet.get(3));
		assertThrows(WDException.class, () -> onglet.get(4));
	}

	// The gauge keeps its value within its bounds and draws the filled part
	@Test
	public void gaugeValueAndBounds() {
		WDJauge jauge = new WDJauge();
		jauge.setParamJauge(0, 100, 10, 0, false);
		// Parameters 0 to 100 with starting value 10.
		assertEquals(10, jauge.getValeur().getInt());
		jauge.setBorneMax(200);
		jauge.setValeur(150);
		assertEquals(150, jauge.getValeur().getInt());
		jauge.setValeur(500);
		// 500 is above the maximum of 200, so the value is clamped to 200.
		assertEquals(200, jauge.getValeur().getInt());
		jauge.setBorneMin(100);
		jauge.setValeur(new WDChaine("150"));
		// The string "150" is converted, and the fill rate is (150 − 100) / (200 − 100) = 0.5.
		assertEquals(0.5f, ((JaugeView) jauge.getCompPrincipal()).getTaux(), 0.001f);
		jauge.setBorneMax(50);
		// A maximum of 50 is below the minimum of 100, so it is refused and the maximum stays 200.
		assertEquals(200, jauge.getBorneMax().getInt());
	}

	// The selector's value is the rank of its checked radio button; a click runs the modification code, a value set by program does not
	@Test
	public void selectorValue() {
		WDSelecteur selecteur = new WDSelecteur() {
			@Override
			public void modification() {
				modifications++;
			}
		};
		selecteur.ajouterOption("A");
		selecteur.ajouterOption("B");
		// Value 0 means no option is checked.
		assertEquals(0, selecteur.getValeur().getInt());
		selecteur.setValeur(2);
		assertEquals(2, selecteur.getValeur().getInt());
		assertEquals(0, modifications);
		selecteur.options[0].getComposant().performClick();
		// Clicking the first option gives value 1, its rank counted from 1, unchecks the second
		// option and runs modification once.
		assertEquals(1, selecteur.getValeur().getInt());
		assertFalse(selecteur.options[1].isSelectionnee());
		assertEquals(1, modifications);
	}

	// The HTML control loads its value as a URL and navigates back, forward and reload
	@Test
	public void htmlControlLoadsAndNavigates() {
		WDChampHTML html = new WDChampHTML();
		WebView vue = (WebView) html.getCompPrincipal();
		// Security is on when the control is created.
		assertTrue(html.getSecuriteHTML().getBoolean());
		html.setSecuriteHTML(false);
		assertFalse(html.getSecuriteHTML().getBoolean());

		html.setValeur("http://127.0.0.1/a.html");
		html.setValeur("http://127.0.0.1/b.html");
		// Only the last loaded URL is checked: b.html replaced a.html.
		assertEquals("http://127.0.0.1/b.html", shadowOf(vue).getLastLoadedUrl());
		// The shadow must report history before naviguer(0) calls goBack.
		shadowOf(vue).setCanGoBack(true);
		html.naviguer(0);
		assertEquals(1, shadowOf(vue).getGoBackInvocations());
		// Mode 3 reloads the page.
		html.naviguer(3);
		assertEquals(1, shadowOf(vue).getReloadInvocations());
	}
}
