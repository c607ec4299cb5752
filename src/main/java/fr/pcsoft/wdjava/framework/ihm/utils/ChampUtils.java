package fr.pcsoft.wdjava.framework.ihm.utils;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ListView;

import fr.pcsoft.wdjava.framework.ihm.activite.ActivityHolder;

import java.io.File;

/**
 * Outils des champs : thread d'interface, clavier virtuel, saisie.
 */
public class ChampUtils {

	public static boolean isUIThread() {
		// A thread with no looper gets null from myLooper, so it is never the UI thread.
		return Looper.myLooper() == Looper.getMainLooper();
	}

	/**
	 * Exécute la tâche sur le thread d'interface : tout de suite si on y est, sinon dès que possible.
	 */
	public static void runOnUiThread(Runnable tache) {
		// On the UI thread the task runs before this method returns; elsewhere it is queued and
		// this returns at once.
		if (isUIThread()) {
			tache.run();
		} else {
			// Needs a current activity.
			ActivityHolder.getCurrentActivity().runOnUiThread(tache);
		}
	}

	public static void afficherClavier() {
		getClavier().toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);
	}

	public static void masquerClavier() {
		final Activity activite = ActivityHolder.getCurrentActivity();
		getClavier().hideSoftInputFromWindow(activite.getWindow().getDecorView().getWindowToken(), 0);
	}

	private static InputMethodManager getClavier() {
		return (InputMethodManager) ActivityHolder.getCurrentActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
	}

	/**
	 * Bound to the main looper, so posted tasks run on the UI thread whatever thread posts them.
	 */
	private static Handler handlerUI = null;

	private static Handler getHandlerUI() {
		if (handlerUI == null) {
			handlerUI = new Handler(Looper.getMainLooper());
		}
		return handlerUI;
	}

	/**
	 * Exécute la tâche plus tard, sur le thread d'interface.
	 */
	public static void invokeLater(Runnable tache) {
		// Always queued, even from the UI thread: the task runs after the current UI work ends.
		getHandlerUI().post(tache);
	}

	/**
	 * Exécute la tâche sur le thread d'interface (appelée depuis un autre thread, le ramasse-miettes par exemple).
	 */
	public static void executerTache(Runnable tache) {
		runOnUiThread(tache);
	}

	public static Handler getHandler(View vue) {
		// A view not attached to a window has no handler; the main-looper handler stands in.
		final Handler handler = vue.getHandler();
		return handler != null ? handler : getHandlerUI();
	}

	/**
	 * Vue sur laquelle poster une tâche qui la concerne.
	 */
	public static View getVue(View vue) {
		return vue;
	}

	public static View getPostTarget(View vue) {
		return vue;
	}

	/**
	 * Le traitement en cours doit s'arrêter : son thread a été interrompu.
	 */
	public static boolean isCancelRequested(int option) {
		// The option is not used. isInterrupted leaves the interrupt flag set, so repeated checks
		// keep returning true.
		return Thread.currentThread().isInterrupted();
	}

	/**
	 * Action de la touche Entrée du clavier virtuel (EditorInfo.IME_*).
	 */
	public static void appliquerOptionSaisie(EditText zoneSaisie, int option) {
		zoneSaisie.setImeOptions(option);
	}

	/**
	 * Ramène des coordonnées de la liste dans le repère de l'un de ses éléments.
	 */
	public static void translateTouch(ListView liste, int[] coordonnees, View element) {
		// Changes the array in place. Example: (120, 340) with the element at left 20, top 300
		// becomes (100, 40).
		coordonnees[0] -= element.getLeft();
		coordonnees[1] -= element.getTop();
	}

	/**
	 * Fichier du système Android (sous /system).
	 */
	public static boolean isSystemFile(File fichier) {
		// The trailing slash means "/system" itself, or "/systemx/a", does not match.
		return fichier.getAbsolutePath().startsWith("/system/");
	}
}
