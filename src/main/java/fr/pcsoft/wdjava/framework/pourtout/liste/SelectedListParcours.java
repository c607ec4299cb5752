package fr.pcsoft.wdjava.framework.pourtout.liste;

import fr.pcsoft.wdjava.framework.WDObjet;

/**
 * Parcours pour tout Element Sélectionné 
 */
public class SelectedListParcours extends ListParcours
{
  
  /**
   * Index dans la liste des éléments sélectionnés.
   */
  private int selectedIndex = 0;
  
  /**
   * Point d'entrée du parcours
   * 
   * @param pObjet selection à parcourir (elle doit être une liste )
   * @param pVariable Variable utilisée pour la récupération de l'index courant.
   * @param pCompteur Variable de comptage du nombre d'itération
   */
  public SelectedListParcours(final WDObjet pObjet, final WDObjet pVariable, final WDObjet pCompteur)
  {
    super(pObjet, pVariable, pCompteur);
  }

  @Override
  public boolean testParcours ()
  {
    boolean _retour;

    ++ count;
    ++ selectedIndex;
    if (! (0 >= selectedIndex || selectedIndex > listField.getNbElementSelectionne()))
    {
      index = listField.getElementSelectionne(selectedIndex);
      if (0 >= index)
      {
        _retour = false;
      }
      else
      {
        variable.setValeur(index);
        // si il y a une variable de compteur, on la remplit
        if (countVariable != null)
        {
          countVariable.setValeur(count);
        }
        _retour = true ;
      }
    }
    else
    {
      _retour = false ;
    }
    return _retour;
  }

}
