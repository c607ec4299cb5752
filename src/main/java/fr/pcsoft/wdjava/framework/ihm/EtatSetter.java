/*
 * Visitor that gives every visited WDChamp the state fixed at construction and ignores plain
 * ObjetAPCode objects.
 */
package fr.pcsoft.wdjava.framework.ihm;

class EtatSetter
implements ControleListener
{
	final int etat;
	final WDOnglet onglet;

	EtatSetter(WDOnglet onglet,int etat) {
		this.onglet = onglet;
		this.etat = etat;
	}

	@Override
	public void onChamp(WDChamp ctrl) {
		ctrl.setEtat(etat);
	}

	@Override
	public void onObjet(ObjetAPCode ctrl) {
	}

}
