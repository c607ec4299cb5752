package fr.pcsoft.wdjava.framework.ihm;

/**
 * Arrêt demandé des parcours des options d'un groupe (0 : pas d'arrêt).
 */
public class LoopControl
{
	/**
	 * Static, so it is shared by every loop and group in the process.
	 */
	public static int breakFlag = 0;
}
