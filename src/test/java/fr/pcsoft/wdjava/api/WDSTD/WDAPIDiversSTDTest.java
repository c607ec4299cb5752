package fr.pcsoft.wdjava.api.WDSTD;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import fr.pcsoft.wdjava.framework.ihm.activite.ActivityHolder;
import fr.pcsoft.wdjava.framework.projet.ProjetDeTest;
import fr.pcsoft.wdjava.framework.projet.WDAppelContexte;
import fr.pcsoft.wdjava.framework.projet.WDContexte;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;

/** A URI or a file opened in the app associated with it, seen as the intent the host receives. */
@RunWith(RobolectricTestRunner.class)
public class WDAPIDiversSTDTest {
	private Activity activite;
	private WDContexte contexte;

	@Before
	public void demarrer() {
		ProjetDeTest.installer();
		activite = Robolectric.buildActivity(Activity.class).setup().get();
		ActivityHolder.setActivite(activite);
		contexte = WDAppelContexte.getContexte();
		// A code context with no owner, in which errors are recorded instead of reaching the test.
		contexte.initPCode(1, null);
		// Called before the test so the later checks concern only this test's calls.
		contexte.isErreurDetectee(true);
	}

	@After
	public void finTraitement() {
		contexte.finPCode();
	}

	@Test
	public void lanceAppliAssocieeHandsTheUriToAnotherApp() {
		WDAPIDiversSTD.lanceAppliAssociee("geo:48.85,2.35?z=12");
		Intent lance = shadowOf(activite).getNextStartedActivity();
		// The URI is passed unchanged, and no MIME type is set.
		assertEquals("geo:48.85,2.35?z=12", lance.getDataString());
		assertNull(lance.getType());
		assertFalse(contexte.isErreurDetectee(true));
	}

	// A path without scheme is a file: its type comes from a table of emptied values (IntentLauncher:47), so the
	// user is always asked how to open it; the choice gives the type
	@Test
	public void fileWithoutSchemeAsksHowToOpen() throws Exception {
		final File fichier = File.createTempFile("radar", ".txt");
		fichier.deleteOnExit();
		// The choice dialog is shown while lanceAppliAssociee waits; posting the click to the main
		// looper runs it during that wait.
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			public void run() {
				shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
			}
		});
		WDAPIDiversSTD.lanceAppliAssociee(fichier.getPath());
		Intent lance = shadowOf(activite).getNextStartedActivity();
		assertEquals(Uri.fromFile(fichier), lance.getData());
		assertEquals("text/*", lance.getType());
	}

	// A missing file, or a URI no app takes, is a non-fatal error and starts nothing
	@Test
	public void missingFileOrNoAppIsAnError() {
		WDAPIDiversSTD.lanceAppliAssociee(new File("absent-radar.txt").getAbsolutePath());
		assertTrue(contexte.isErreurDetectee(true));
		assertNull(shadowOf(activite).getNextStartedActivity());
		// From here on, starting an intent that no app resolves throws, as on a device.
		shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
		// A custom scheme that no installed app resolves.
		WDAPIDiversSTD.lanceAppliAssociee("radar://zone/12");
		assertTrue(contexte.isErreurDetectee(true));
	}
}
