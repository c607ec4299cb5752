package fr.pcsoft.wdjava.framework.net;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;

import fr.pcsoft.wdjava.api.WDOBJ.WDAPIDivers;
import fr.pcsoft.wdjava.framework.ihm.activite.ActivityHolder;
import fr.pcsoft.wdjava.framework.projet.ProjetDeTest;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** A URL opened in the browser, seen as the intent the host receives; HTML turned into text. */
@RunWith(RobolectricTestRunner.class)
public class UrlLauncherTest {
	private Activity activite;

	@Before
	public void demarrer() {
		ProjetDeTest.installer();
		activite = Robolectric.buildActivity(Activity.class).setup().get();
		ActivityHolder.setActivite(activite);
	}

	// The URL is the intent's data; its action is an emptied value (UrlLauncher:15,29), so the host gets ""
	@Test
	public void navigateurLanceAppliSendsTheUrl() {
		WDAPIDivers.navigateurLanceAppli("https://www.example.com/radar?zone=12");
		// Only the data string is checked, on the next activity started from this one.
		assertEquals("https://www.example.com/radar?zone=12", shadowOf(activite).getNextStartedActivity().getDataString());
	}

	// Tags and entities are read; the object placeholder left by an image is removed
	@Test
	public void stripHtmlKeepsTheTextOnly() {
		// Tags are dropped and "&agrave;" becomes "à". Nothing is left where the img tag was, not
		// even a space.
		assertEquals("Vent fort \u00e0 18 h", UrlLauncher.stripHtml("<b>Vent</b> fort &agrave; 18 h<img src=\"a.png\">"));
	}
}
