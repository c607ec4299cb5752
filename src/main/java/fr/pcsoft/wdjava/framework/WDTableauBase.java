package fr.pcsoft.wdjava.framework;

/**
 * Classe de base des tableaux dynamiques (réallouables) WDJava.<br>
 */
public abstract class WDTableauBase extends AbstractWDTableau
{
	/**
	 * Copie les valeurs du tableau passé dans ce tableau (déjà redimensionné).
	 */
	protected abstract void _copierValeur(WDTableauBase tableauSource);

	public abstract void allouerTableau(int nbDimension, int[] nbElementParDimension, int numDimension, int typeElement);

	public abstract void allouerTableau(int nbDimension, int[] nbElementParDimension, int numDimension, int typeElement, String nomClasse);

	/**
	 * Vérifie si l'affectation du tableau passé peut se faire avec ce tableau.
	 */
	protected abstract boolean verifCompatAffectation(WDTableauBase tableauAffecte);

	@Override
	protected boolean verifCompatAffectation(AbstractWDTableau tableauAffecte)
	{
		// Only another dynamic array can be assigned, and any other AbstractWDTableau is refused
		// before the typed check runs.
		return tableauAffecte instanceof WDTableauBase && verifCompatAffectation((WDTableauBase) tableauAffecte);
	}

	@Override
	public WDTableauBase[] getTabTableau()
	{
		// The cast holds only if tabTableau was created as a WDTableauBase[]; otherwise it throws
		// ClassCastException.
		return (WDTableauBase[]) tabTableau;
	}
}
