package fr.pcsoft.wdjava.framework.media;

import fr.pcsoft.wdjava.framework.ihm.WDFenetre;
import fr.pcsoft.wdjava.framework.ihm.activite.WDActivite;

/** Empty window of the media tests: its activity receives the answers of the camera and scanner apps. */
public class FenetreMedia extends WDFenetre {
	/**
	 * Static so the activity's getFenetre() reaches it; each test sets a new window before
	 * building the activity.
	 */
	static FenetreMedia fenetre;

	/**
	 * No controls: the window only gives the media tests an activity.
	 */
	@Override
	protected void creerChamps() {
	}

	public boolean isMaximisee() {
		return false;
	}

	public boolean isAvecBarreDeTitre() {
		return true;
	}

	public boolean isAvecBarreSysteme() {
		return true;
	}

	public boolean isAvecAscenseurAuto() {
		return false;
	}

	public static class WDActiviteFenetre extends WDActivite {
		@Override
		protected WDFenetre getFenetre() {
			return fenetre;
		}
	}
}
