package fr.pcsoft.wdjava.framework.projet;

import fr.pcsoft.wdjava.framework.WDObjet;

/** Procedures of the test project called back by the device tests (shake): they note their calls. */
public class GWDCPpMateriel {
	public static int nbDebutSecousse = 0;
	/**
	 * -1 means the end callback has not run yet. The shake test resets both fields before
	 * starting.
	 */
	public static long dureeSecousse = -1;

	public static void fWD_debutSecousse() {
		nbDebutSecousse++;
	}

	public static void fWD_finSecousse(WDObjet duree) {
		dureeSecousse = duree.getLong();
	}
}
