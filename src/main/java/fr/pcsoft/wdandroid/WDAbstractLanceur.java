package fr.pcsoft.wdandroid;

import android.app.Activity;
import android.os.Bundle;

import fr.pcsoft.wdjava.framework.ihm.activite.ActivityHolder;

/**
 * Activité de lancement de l'application : elle devient l'activité en cours, démarre le projet par main()
 * (qui ouvre la première fenêtre) puis se termine.
 */
public abstract class WDAbstractLanceur extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must precede main(): the code run by main() reaches the current activity through
		// ActivityHolder.
		ActivityHolder.setActivite(this);
		main();
		// Runs only after main() has returned, once the first window has been opened.
		finish();
	}

	public abstract void main();
}
