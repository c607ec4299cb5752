/*
 * Splits a text on a separator string, giving one piece per testParcours call, from the start or
 * from the end. It also writes the optional iteration count and the piece's 1-based start offset.
 * position holds where the next piece starts (forward) or ends (backward). A value past the length
 * or below zero means the walk is done. Each constructor run increments the static sharedFlag
 * while WDObjet.globalFlag is true. TextSearchParcours also reads this flag. When it is non-zero,
 * a piece is followed by the rest of the text as the final value.
 */
package fr.pcsoft.wdjava.framework.pourtout.chaine;

import fr.pcsoft.wdjava.framework.WDObjet;
import fr.pcsoft.wdjava.framework.pourtout.IWDParcours;

/**
 * Classe qui implémente le parcours de type : "Pour tout Chaine"
 */
public class TextSplitParcours implements IWDParcours
{
  /**
   * Position courante dans le texte.
   */
  private int       position            = 0;
  /**
   * Variable recevant le nombre d'itérations.
   */
  protected WDObjet countVariable       = null;

  /**
   * Variable recevant la position de l'élément extrait.
   */
  protected WDObjet indexVariable       = null;
  /**
   * Nombre d'itérations effectuées.
   */
  protected long    count               = 0;

  private WDObjet   variable;
  private String    text;
  private String    separator;
  private final boolean forward;

  /**
   * Indicateur partagé : lorsqu'il est non nul, le parcours est modifié.
   */
  public static int sharedFlag = 0;

  /**
   * @param pVariable
   * @param pIndexVariable
   * @param pCountVariable
   * @param pText
   * @param pPattern
   * @param pSens
   */
  public TextSplitParcours(final WDObjet pVariable, final WDObjet pIndexVariable, final WDObjet pCountVariable, final String pText,
      final String pPattern, final boolean pSens)
  {
    boolean _modifie = WDObjet.globalFlag;

    variable = pVariable;
    text = pText;
    separator = pPattern;
    forward = pSens;
    if (!forward)
    {
      // A backward walk starts at the length, used as the exclusive end of the last piece.
      position = pText.length();
    }
    countVariable = pCountVariable;
    indexVariable = pIndexVariable;
    if (_modifie)
    {
      // The flag is static, so the increment affects every instance, and no shown code lowers it.
      ++sharedFlag;
    }

  }

  /*
   * (non-Javadoc)
   * 
   * @see fr.pcsoft.wdjava.framework.pourtout.IWDParcours#finParcours()
   */
  @Override
  public void finParcours()
  {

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
    variable = null;
    text = null;
    separator = null;
    countVariable = null;
    indexVariable = null;

  }

  /*
   * (non-Javadoc)
   * 
   * @see fr.pcsoft.wdjava.framework.pourtout.IWDParcours#testParcours()
   */
  @Override
  public boolean testParcours()
  {
    // The flag is read once, so this whole call follows one path.
    int _isShared = sharedFlag;
    int _position;
    int _length;
    traitement:
    {
      if (forward)
      {
        // Parcours Positif
        _position = position;
        _length = text.length();
        // After the last piece position is length+1, which ends the walk. An empty text gives no
        // piece at all, while a trailing separator gives a final empty piece: "a;b;" yields "a",
        // "b", "".
        if (position > _length || _length == 0)
        {
          return false;
        }
        int _indexOf = text.indexOf(separator, position);
        if (_indexOf >= 0)
        {
          variable.setValeur(text.substring(position, _indexOf));
          // Skips the whole separator, so for "a;b" the piece is "a" and position becomes 2.
          position = _indexOf + separator.length();
          if (_isShared != 0)
          {
            variable.setValeur(text.substring(position));
            position = text.length() + 1;
          }
        }
        else
        {
          variable.setValeur(text.substring(position));
          position = text.length() + 1;
        }
        // Only a zero flag leaves the block here. With a non-zero flag, control falls into the
        // backward code below, using the position just set.
        if (_isShared == 0)
        {
          break traitement;
        }
      }
      // Parcours Négatif
      if (position < 0 || text.length() == 0)
      {
        return false;
      }
      // Finds the last separator starting before position. For "a;b" at 3 it finds 1, so the piece
      // is "b" and position becomes 1.
      int _lastIndexOf = text.lastIndexOf(separator, position - 1);

      if (_lastIndexOf >= 0 && _lastIndexOf < position)
      {
        _position = separator.length() + _lastIndexOf;
        variable.setValeur(text.substring(_position, position));
        position = _lastIndexOf;
        if (_isShared != 0)
        {
          variable.setValeur(text.substring(0, position));
          position = -1;
          _position = 0;
        }
      }
      else
      {
        // With no earlier separator, everything before position is the first piece. Setting -1
        // makes the next call return false.
        variable.setValeur(text.substring(0, position));
        position = -1;
        _position = 0;
      }
    }
    // Unlike the search walk, the count grows only when a piece is produced.
    ++count;
    if (countVariable != null)
    {
      countVariable.setValeur(count);
    }
    if (indexVariable != null)
    {
      // Stores the piece's 1-based start: for "b" in "a;b" this is 3, and the first piece gives 1.
      indexVariable.setValeur(_position + 1);
    }
    return true;
  }
}
