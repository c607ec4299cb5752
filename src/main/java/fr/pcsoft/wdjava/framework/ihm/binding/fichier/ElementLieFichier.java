/*
 * Defines what a file-bound display component must provide. It adds records either as a value and
 * label or as a row of objects with a label, each tagged with a stored index and a display index.
 * It creates elements, removes them by stored index and reads them back by position. It also
 * exposes the component's main View, its ScrollerFichier and its orientation. It gives counts of
 * displayed and visible rows and the first visible record with its setter, plus flags for
 * programmatic selection and for running its init code.
 */
package fr.pcsoft.wdjava.framework.ihm.binding.fichier;

import android.view.View;

import fr.pcsoft.wdjava.framework.WDObjet;
import fr.pcsoft.wdjava.framework.ihm.binding.fichier.scroller.ScrollerFichier;

public interface ElementLieFichier
{
	void ajouterEnreg(String strValeur, String strLibelle, int nIndiceMemorise, int nIndiceAffichage);

	void ajouterEnreg(Object[] ligne, Object libelle, int nIndiceMemorise, int nIndiceAffichage);

	boolean isVide();

	Object creerElement(String strValeur, String strLibelle, int nIndiceMemorise);

	String getNomChampLie();

	Object getModeleDonnees();

	void initLiaisonFichier();

	void ajouterEnreg(String strValeur, String strLibelle, WDObjet valeurFn, int nIndiceMemorise, int nIndiceAffichage);

	Object creerElement(String strValeur, String strLibelle,
			WDObjet valeurFn, int nIndiceMemorise);

	void supprimerEnreg(int nIndiceMemorise);

	View getCompPrincipal();

	boolean isExecCodeInit();

	ScrollerFichier getScrollerFichier();

	boolean isOrientationVerticale();

	void setValeurMemoriseeElement(int nIndiceElem, WDObjet c);

	Object getElement(int nIndiceElem);

	void execCodeInit();

	boolean isSelectionParProgrammation();

	boolean isPositionnementDansFichierEnSelection();

	void setSelectionParProgrammation(boolean selectionParProgrammation);

	void majAffichage();

	int getPremierEnregVisible();

	int getPositionHFEnreg(int nIndiceMemorise);

	int getHauteurElement();

	boolean isSansSelection();

	void gestionSaisieCascade();

	int getNbLigneAffiche();

	int getNbEnregAffiche();

	int getNbLigneAfficheApresAjout(int nbAjout);

	int getNbMaxLigneVisible();

	int getNbMaxColonneVisible();

	void setPremierEnregVisible(int posEnreg);

}
