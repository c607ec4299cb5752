package fr.pcsoft.wdjava.framework.ressource.message;

import static org.junit.Assert.assertEquals;

import java.util.Locale;

import org.junit.After;
import org.junit.Test;

/**
 * Messages and localisation. The bundle names of WDMSG are emptied (WDMSG.java:11-18), so the
 * project's WDRes* bundles are never found and every message is "". The lookup by locale and the
 * parameter substitution still hold: for the test locale "xx" the test resources hold the bundle
 * "_xx" (src/test/resources/_xx.properties), the name WDMSG now asks for. WDMSG keeps a bundle once it
 * has loaded it, so both tests use the same locale.
 */
public class WDMSGTest {

	@After
	public void restoreLocale() {
		// Back to the root locale, so that later tests do not read the "xx" bundle.
		WDMSG.setLocale(Locale.ROOT);
	}

	@Test
	public void messagesOfTheChosenLocaleWithParameters() {
		WDMSG.setLocale(new Locale("xx"));
		assertEquals("Radar", WDMSG.getMessage("test.titre"));
		assertEquals("Operation + impossible entre date et booléen",
				WDMSG.formatMessage("test.operation", "+", "date", "booléen"));
	}

	// Quotes follow MessageFormat; a missing parameter stays as its placeholder; an unknown key gives ""
	@Test
	public void formattingRulesAndUnknownKey() {
		WDMSG.setLocale(new Locale("xx"));
		assertEquals("Valeur 'x' refusee", WDMSG.formatMessage("test.apostrophe", "x"));
		// Two of three parameters are given, so {2} stays as written.
		assertEquals("Operation - impossible entre entier et {2}", WDMSG.formatMessage("test.operation", "-", "entier"));
		// With no parameters the message comes back unchanged.
		assertEquals("Radar", WDMSG.getFormattedMessage("test.titre"));
		assertEquals("", WDMSG.formatMessage("test.inconnu", "x"));
		assertEquals("", WDMSG.getMessage("test.inconnu"));
	}
}
