package fr.pcsoft.wdjava.framework.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Looper;

import fr.pcsoft.wdjava.framework.ihm.activite.ActivityHolder;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

/** Modal dialogs: the caller waits on the main looper until the user answers. */
@RunWith(RobolectricTestRunner.class)
public class AndroidMessageBoxTest {

	@Before
	public void activite() {
		ActivityHolder.setActivite(Robolectric.buildActivity(Activity.class).setup().get());
	}

	// The user's action is queued before the dialog opens: it runs inside the dialog's modal loop
	private static void repondre(final int bouton) {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			public void run() {
				AlertDialog dialogue = ShadowAlertDialog.getLatestAlertDialog();
				if (bouton == 0) {
					dialogue.cancel();
				} else {
					dialogue.getButton(bouton).performClick();
				}
			}
		});
	}

	@Test
	public void dialogueReturnsCodeOfChosenButton() {
		repondre(DialogInterface.BUTTON_NEGATIVE);
		int code = AbstractMessageBox.getInstance().showCustomDialog("Do you want to load test data?", null,
				new String[] {"Load", "Cancel"}, new int[] {1, 2}, 0, 1, 1, "");
		assertEquals(2, code);
		assertFalse(ShadowAlertDialog.getLatestAlertDialog().isShowing());
	}

	// Three buttons: positive, neutral, negative in order; a cancelled dialog returns 0
	@Test
	public void threeButtonsAndCancel() {
		String[] boutons = {"A", "B", "C"};
		int[] codes = {7, 8, 9};
		repondre(DialogInterface.BUTTON_NEUTRAL);
		assertEquals(8, AbstractMessageBox.getInstance().showCustomDialog("?", null, boutons, codes, 0, 1, 1, ""));
		repondre(DialogInterface.BUTTON_NEGATIVE);
		assertEquals(9, AbstractMessageBox.getInstance().showCustomDialog("?", null, boutons, codes, 0, 1, 1, ""));
		repondre(0);
		assertEquals(0, AbstractMessageBox.getInstance().showCustomDialog("?", null, boutons, codes, 0, 1, 1, ""));
	}

	// A fatal error may come without button texts (null array): its dialog still opens
	@Test
	public void fatalErrorWithoutButtonTexts() {
		repondre(0);
		assertEquals(AbstractMessageBox.RETOUR_WD_MSGBOX_OK, AbstractMessageBox.getInstance().showMessage(
				AbstractMessageBox.DIALOG_ERREUR_FATALE, "Erreur fatale", null, 0));
		assertFalse(ShadowAlertDialog.getLatestAlertDialog().isShowing());
	}
}
