package fr.pcsoft.wdjava.framework;

import fr.pcsoft.wdjava.framework.exception.WDException;

/**
 * Interface standard définissant le comportement cible attendu d'une classe implémentant un tableau intègre au langage.
 */
public interface IWDTableau {
	boolean isAlloue();

	boolean isTableau();

	void insererElement(WDObjet _element, WDObjet _position);

	void supprimerElement(WDObjet _position);

	int getNbElement();

	int getNbElement(int _nDimension);

	int getNbElementTotal();

	String getNomClasse();

	void viderTableau();

	boolean isAvecDoublons();

	boolean estDynamique();

	int getNbDimension();

	int getNbColonne();

	int getTypeCleTableau();

	int getTypeElement();

	void copierTableau(IWDTableau _sourceTableau) throws WDException;

	boolean isTableauAssociatif();

	boolean isTableauClasse();

}
