package fr.pcsoft.wdjava.framework.ihm;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.widget.EditText;

import fr.pcsoft.wdjava.framework.WDChaine;
import fr.pcsoft.wdjava.framework.ihm.activite.ActivityHolder;
import fr.pcsoft.wdjava.framework.projet.ProjetDeTest;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Input masks on an input field: the mask's keystroke filter changes what is typed, then the field's modification code runs. */
@RunWith(RobolectricTestRunner.class)
public class ChampSaisieMasqueTest {

	int modifications;
	WDChampSaisieSimple champ;
	EditText zone;

	@Before
	public void creerChamp() {
		ProjetDeTest.installer();
		Activity activite = Robolectric.buildActivity(Activity.class).setup().get();
		ActivityHolder.setActivite(activite);
		champ = new WDChampSaisieSimple() {
			@Override
			public void modification() {
				modifications++;
			}
		};
		champ.setTypeSaisie(0);
		zone = (EditText) champ.getCompPrincipal();
		activite.setContentView(champ.getCompConteneur());
	}

	void taper(String... frappes) {
		for (String frappe : frappes) {
			zone.getText().insert(zone.getSelectionEnd(), frappe);
			shadowOf(Looper.getMainLooper()).idle();
		}
	}

	@Test
	public void upperCaseMaskOnAnInputField() {
		champ.setMasqueSaisie(new WDChaine("1"));
		taper("abc", "d");
		assertEquals("ABCD", champ.getValeur().getString());
		assertEquals(2, modifications);
	}

	// "0" is free input (the size limit applies); a picture mask places its fixed characters, refuses what does not fit and stops at its length
	@Test
	public void freeInputAndPictureMask() {
		champ.setMasqueSaisie(new WDChaine("0"));
		champ.setTaille(3);
		taper("abcd");
		assertEquals("abc", zone.getText().toString());

		zone.setText("");
		champ.setMasqueSaisie(new WDChaine("##-#U"));
		taper("a", "1", "2", "3", "4");
		assertEquals("12-3", zone.getText().toString());
		taper("x", "y");
		assertEquals("12-3X", zone.getText().toString());
	}

	// A filter that inserts characters moves the cursor past them (IBAN: a space after each group of four)
	@Test
	public void filterSetsTheSelection() {
		champ.setMasqueSaisie(new WDChaine("4"));
		taper("f", "r", "7");
		assertEquals("FR7", zone.getText().toString());
		taper("6");
		assertEquals("FR76 ", zone.getText().toString());
		assertEquals(5, zone.getSelectionStart());
		assertEquals(4, modifications);
	}

	// After an escaped fixed character, each typed character goes to its own slot of the mask
	@Test
	public void maskWithEscapedFixedCharacter() {
		champ.setMasqueSaisie(new WDChaine("'A##"));
		taper("1", "2");
		assertEquals("A12", zone.getText().toString());
	}
}
