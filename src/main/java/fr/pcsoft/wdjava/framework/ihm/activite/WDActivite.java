package fr.pcsoft.wdjava.framework.ihm.activite;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.SparseArray;

import fr.pcsoft.wdjava.framework.ihm.WDFenetre;

/**
 * Activité qui affiche une fenêtre du projet : chaque fenêtre générée en déclare une.
 */
public abstract class WDActivite extends Activity {

	/**
	 * Extras de la réponse d'une activité appelée, diffusée par {@link #onActivityResult(int, int, Intent)} : code
	 * résultat et URI renvoyée.
	 */
	public static final String EXTRA_CODE_RESULTAT = "wdCodeResultat";
	public static final String EXTRA_URI_RESULTAT = "wdUriResultat";

	/**
	 * Action de l'intent lancé pour chaque code de requête.
	 */
	private final SparseArray<String> actionsLancees = new SparseArray<String>();
	private static final String CLE_CODES_LANCES = "wdCodesLances";
	private static final String CLE_ACTIONS_LANCEES = "wdActionsLancees";

	/**
	 * Fenêtre affichée par l'activité.
	 */
	protected abstract WDFenetre getFenetre();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Registered before the window is created so that creation code can reach the activity
		// through ActivityHolder.
		ActivityHolder.setActivite(this);
		getFenetre().creer(this);
		// Restores the request-code-to-action map after the activity is recreated, so late results
		// can still be routed.
		if (savedInstanceState != null) {
			int[] codes = savedInstanceState.getIntArray(CLE_CODES_LANCES);
			String[] actions = savedInstanceState.getStringArray(CLE_ACTIONS_LANCEES);
			if (codes != null && actions != null) {
				// Stops at the shorter array if the two differ in length.
				for (int i = 0; i < codes.length && i < actions.length; i++) {
					actionsLancees.put(codes[i], actions[i]);
				}
			}
		}
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// Saved as two parallel arrays, key at i matching action at i.
		int[] codes = new int[actionsLancees.size()];
		String[] actions = new String[actionsLancees.size()];
		for (int i = 0; i < codes.length; i++) {
			codes[i] = actionsLancees.keyAt(i);
			actions[i] = actionsLancees.valueAt(i);
		}
		outState.putIntArray(CLE_CODES_LANCES, codes);
		outState.putStringArray(CLE_ACTIONS_LANCEES, actions);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Registered again on resume because another activity may have replaced it in the holder.
		ActivityHolder.setActivite(this);
		getFenetre().activer();
	}

	@Override
	public void startActivityForResult(Intent intent, int requestCode, Bundle options) {
		// Startup calls with two arguments reach this overload too, so every launch records its
		// action before it starts.
		actionsLancees.put(requestCode, intent.getAction());
		super.startActivityForResult(intent, requestCode, options);
	}

	/**
	 * La réponse de l'activité appelée est diffusée sous l'action de l'intent lancé, avec ses extras, aux récepteurs
	 * de l'application qui l'attendent (capture photo ou vidéo, lecture de code-barres).
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// The broadcast is limited to this package. An unknown request code gives an intent with a
		// null action.
		Intent reponse = new Intent(actionsLancees.get(requestCode)).setPackage(getPackageName());
		// Removed once used so the request code can be launched again.
		actionsLancees.remove(requestCode);
		if (data != null) {
			if (data.getExtras() != null)
				reponse.putExtras(data.getExtras());
			// The URI is null when the returned data carries none.
			reponse.putExtra(EXTRA_URI_RESULTAT, data.getData());
		}
		// The result code is always present, even when data is null.
		reponse.putExtra(EXTRA_CODE_RESULTAT, resultCode);
		sendBroadcast(reponse);
	}

	/**
	 * Fermeture par le code (ferme) ou par la touche retour : le code de fermeture de la fenêtre s'exécute
	 * avant la fin de l'activité.
	 */
	@Override
	public void finish() {
		// Only the activity that currently shows the window closes it; finishing an older activity
		// leaves the window alone.
		if (getFenetre().getActivite() == this) {
			getFenetre().fermer();
		}
		super.finish();
	}
}
