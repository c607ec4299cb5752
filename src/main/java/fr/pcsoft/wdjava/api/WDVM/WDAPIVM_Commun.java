package fr.pcsoft.wdjava.api.WDVM;

/**
 * Partie commune des fonctions de la machine virtuelle WLangage.
 */
public class WDAPIVM_Commun {

	// Indicateurs globaux lus par les fonctions WLangage (faux par défaut)
	public static boolean controleFlux, controlFlag, continueAfterError;
}
