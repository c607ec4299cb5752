package fr.pcsoft.wdjava.api.WDOBJ;

/**
 * Partie commune des fonctions de dessin.
 */
public class WDAPIDessin_Commun {

	// Indicateur global lu par les fonctions (faux par défaut)
	public static boolean alternateFlow;
}
