package fr.pcsoft.wdjava.framework;

/**
 * Type du résultat d'un opérateur (valeurs numériques et chaînes).
 */
public abstract class WDOperationResultat extends WDObjet
{
	// Indicateurs globaux lus par les appelants (faux par défaut)
	public static boolean enabled, debugMode, forceKeyConversion, indicateurControle;
}
