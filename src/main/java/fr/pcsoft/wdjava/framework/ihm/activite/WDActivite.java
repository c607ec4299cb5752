package fr.pcsoft.wdjava.framework.ihm.activite;

import android.app.Activity;
import android.os.Bundle;

import fr.pcsoft.wdjava.framework.ihm.WDFenetre;

/**
 * Activité qui affiche une fenêtre du projet : chaque fenêtre générée en déclare une.
 */
public abstract class WDActivite extends Activity {

	/**
	 * Fenêtre affichée par l'activité.
	 */
	protected abstract WDFenetre getFenetre();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ActivityHolder.setActivite(this);
		getFenetre().creer(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		ActivityHolder.setActivite(this);
		getFenetre().activer();
	}

	/**
	 * Fermeture par le code (ferme) ou par la touche retour : le code de fermeture de la fenêtre s'exécute
	 * avant la fin de l'activité.
	 */
	@Override
	public void finish() {
		if (getFenetre().getActivite() == this) {
			getFenetre().fermer();
		}
		super.finish();
	}
}
