package fr.pcsoft.wdjava.framework.pourtout.liste;

import fr.pcsoft.wdjava.api.WDJava.WDAPIJava;
import fr.pcsoft.wdjava.framework.WDObjet;
import fr.pcsoft.wdjava.framework.exception.WDException;
import fr.pcsoft.wdjava.framework.ihm.WDAbstractChampListe;
import fr.pcsoft.wdjava.framework.indirection.WDObjetFinder;
import fr.pcsoft.wdjava.framework.pourtout.IWDParcours;
import fr.pcsoft.wdjava.framework.ressource.message.WDMSG;

/**
 * Classe qui implémente le parcours : "Pour tout Element" ("For each element")<br>
 * Le parcours est empilé sur le champ liste pendant son exécution.
 */
public class ListParcours implements IWDParcours {

  /**
   * Champ liste parcouru.
   */
  protected WDAbstractChampListe listField = null;
  /**
   * Variable recevant l'index courant.
   */
  protected WDObjet variable = null;
  /**
   * Index courant dans la liste.
   */
  protected int     index    = 0;
  /**
   * Variable recevant le nombre d'itérations.
   */
  protected WDObjet countVariable = null;
  /**
   * Compteur interne permettant de vérifier le nombre d'itération du parcours.
   */
  protected long    count = 0;

  public static boolean sharedFlag = false;
  
  // Message d'erreur (chaîne encodée)
  private static String errorMessage = decodeString(toCharArray(""));

  /**
   * Point d'entrée du parcours.
   * 
   * @param pObjet Liste à parcourir.
   * @param pVariable Variable utilisée pour la récupération de l'index courant.
   * @param pCompteur Variable de comptage du nombre d'itération
   */
  public ListParcours( final WDObjet pObjet, final WDObjet pVariable, final WDObjet pCompteur ){
    boolean _modifie = sharedFlag;
    try
    {
      this.listField = WDObjetFinder.getInstance().verifChampListe(pObjet, "", true);
    }
    catch (WDException e)
    {
      WDAPIJava.signalerErreur(WDMSG.getFormattedMessage(errorMessage));
    }
    if(listField != null && (listField.isCombo() || listField.isColonneCombo()) )
    {
      WDAPIJava.signalerErreur(WDMSG.getFormattedMessage(errorMessage));
    }
    
    variable = pVariable;
    countVariable = pCompteur;
    listField.empileParcours(this);
    if(_modifie)
    {
      WDObjet.globalFlag = !WDObjet.globalFlag;
    }
  }
  
  
  private static String decodeString( final char[] pTableauDecode )
  {
    int l = pTableauDecode.length;
    for (int i = 0; l > i; i++) {
      char c = pTableauDecode[i];
      int j = 72;
      switch (i % 5) {
        case 0:
          j = 46;
          break;
        case 1:
          j = 16;
          break;
        case 2:
          j = 116;
          break;
        case 3:
          j = 72;
          break;
        default:
          j = 115;
      }
      pTableauDecode[i] = (char) (c ^ j);
    }
    return new String(pTableauDecode).intern();
  }


  private static char[] toCharArray( final String pTableauEncode )
  {
    char[] chararray = pTableauEncode.toCharArray();
    if (chararray.length == 1) chararray[0] ^= 0x73;
    return chararray;
  }

  public final int getIndex()
  {
    return index;
  }
  
  /*
   * (non-Javadoc)
   * 
   * @see fr.pcsoft.wdjava.framework.pourtout.IWDParcours#finParcours()
   */
  @Override
  public void finParcours()
  {
    listField.depileParcours();
  }

  /*
   * (non-Javadoc)
   * 
   * @see fr.pcsoft.wdjava.framework.pourtout.IWDParcours#getVariableParcours()
   */
  @Override
  public WDObjet getVariableParcours()
  {
    return variable;

  }

  /*
   * (non-Javadoc)
   * 
   * @see fr.pcsoft.wdjava.framework.pourtout.IWDParcours#release()
   */
  @Override
  public void release()
  {
    listField = null;
    variable = null;
    countVariable = null;

  }

  /*
   * (non-Javadoc)
   * 
   * @see fr.pcsoft.wdjava.framework.pourtout.IWDParcours#testParcours()
   */
  @Override
  public boolean testParcours()
  {
      boolean _retour;
      boolean _modifie = sharedFlag;
      
      ++index;
      ++count;
      if(index <= 0 || index > listField.getNbElement())
      {
          if(WDObjet.globalFlag ){
            sharedFlag = !_modifie;
          }
          _retour = false;
      }
      else{
        if(countVariable != null)
        {
          countVariable.setValeur(count); 
        }
        variable.setValeur(index);
        _retour = true;
      }
    
    return _retour;
  }
}
