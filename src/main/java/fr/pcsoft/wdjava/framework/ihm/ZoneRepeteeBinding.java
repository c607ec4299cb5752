package fr.pcsoft.wdjava.framework.ihm;

/**
 * Champ (liste, combo, zone répétée) dont le contenu est parcouru par une liaison fichier : le
 * scroller le repositionne et lit sa sélection par ce contrat.
 */
public interface ZoneRepeteeBinding
{
	/**
	 * Réaffiche le champ à partir de l'élément donné (1 : le premier).
	 */
	void listeAffiche(int indice);

	/**
	 * Indice (à partir de 1) de l'élément sélectionné, -1 si aucun.
	 */
	int getIndiceElementCourant();

	/**
	 * Fait défiler le champ pour afficher l'élément donné (à partir de 1).
	 */
	void setPosition(int indice);

	/**
	 * Vrai pendant que la valeur du champ est en cours d'affectation par programmation.
	 */
	boolean isValeurEnAjustement();
}
