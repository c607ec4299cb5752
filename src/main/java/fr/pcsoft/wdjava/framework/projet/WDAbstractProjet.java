package fr.pcsoft.wdjava.framework.projet;

import java.util.ArrayList;

/**
 * Base du projet : écouteurs prévenus à la fermeture du projet.
 */
public abstract class WDAbstractProjet {

	/**
	 * Indicateur de contrôle de flux lu par les contextes d'exécution (0 : déroulement normal).
	 */
	public static int controlCounter = 0;

	/**
	 * Version du système (lue sans dépendre de l'environnement Android au chargement de la classe).
	 */
	public static final String OS_VERSION = System.getProperty("os.version", "");

	/**
	 * Écouteur prévenu de la fermeture du projet (libération des ressources d'un module).
	 */
	public interface IEcouteurFermetureProjet {
		void onFermetureProjet();
	}

	/**
	 * Registrations are not deduplicated: a listener added twice is notified twice.
	 */
	private final ArrayList ecouteursFermeture = new ArrayList();

	public void ajouterEcouteurFermeture(final IEcouteurFermetureProjet ecouteur) {
		ecouteursFermeture.add(ecouteur);
	}

	/**
	 * Prévient chaque écouteur de la fermeture du projet, une seule fois.
	 */
	protected void notifierFermeture() {
		// Copy and clear before calling out, so a listener that registers again or closes the
		// project during the loop does not change the list being walked. A second call finds the
		// list empty.
		final Object[] ecouteurs = ecouteursFermeture.toArray();
		ecouteursFermeture.clear();
		for (int i = 0; i < ecouteurs.length; i++) {
			((IEcouteurFermetureProjet) ecouteurs[i]).onFermetureProjet();
		}
	}
}
