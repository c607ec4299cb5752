package fr.pcsoft.wdjava.framework.projet;

import fr.pcsoft.wdjava.framework.WDObjet;

/** Procedure of the test project called back for each file listed: notes the names. */
public class GWDCPpFichier {
	/**
	 * Static and never cleared here. Each name is appended followed by ';'.
	 */
	public static StringBuilder noms = new StringBuilder();

	public static void fWD_noteFichier(WDObjet repertoire, WDObjet nom) {
		noms.append(nom.getString()).append(';');
	}
}
