package fr.pcsoft.wdjava.framework.ihm.activite;

import android.app.Activity;

/**
 * Activité en cours de l'application : le lanceur puis l'activité de la fenêtre au premier plan.
 * Elle sert aussi de contexte Android aux classes qui n'en ont pas.
 */
public final class ActivityHolder {

	/**
	 * volatile so that a reader on another thread sees the latest activity set.
	 */
	private static volatile Activity activite = null;

	/**
	 * Mémorise l'activité passée au premier plan.
	 */
	public static void setActivite(final Activity nouvelleActivite) {
		// The last caller wins; the field is not cleared here.
		activite = nouvelleActivite;
	}

	/**
	 * Retourne l'activité en cours, <code>null</code> si aucune n'a encore démarré.
	 */
	public static Activity getCurrentActivity() {
		return activite;
	}

	// Autres noms sous lesquels les appelants demandent l'activité en cours

	public static Activity getActivity() {
		return activite;
	}

	public static Activity getActiviteCourante() {
		return activite;
	}

	public static Activity getActivite() {
		return activite;
	}

	public static Activity getActiviteEnCours() {
		return activite;
	}

	public static Activity getCurrent() {
		return activite;
	}

	public static Activity get() {
		return activite;
	}

	public static Activity getContexte() {
		return activite;
	}

	public static Activity getCurrentContext() {
		return activite;
	}
}
