package fr.pcsoft.wdjava.framework;

/**
 * Constantes du WLangage.
 */
public interface IWDConstante
{
	/**
	 * Chaîne vide (valeur rendue en cas d'échec).
	 */
	String de = "";

	/**
	 * Valeur rendue par une lecture arrivée en fin de fichier (caractère de fin de fichier, Ctrl+Z).
	 */
	String EOF = "\u001A";
}
