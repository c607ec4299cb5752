/*
 * Walks the occurrences of a pattern in a text, one per testParcours call, and writes each match's
 * 1-based position into the loop variable. The constructor reads direction, case sensitivity and
 * search mode from bit flags and picks the start position. testParcours then searches from that
 * position through TextUtils2 and moves the position on after each match. Both methods read the
 * static TextSplitParcours.sharedFlag, and when it is non-zero the constructor inverts
 * WDObjet.globalFlag.
 */
package fr.pcsoft.wdjava.framework.pourtout.chaine;

import fr.pcsoft.wdjava.framework.WDObjet;
import fr.pcsoft.wdjava.framework.pourtout.IWDParcours;
import fr.pcsoft.wdjava.holiday.TextUtils2;

/**
 * Classe qui implémente le parcours de type : "Pour tout Trouve"
 */
public class TextSearchParcours implements IWDParcours
{

  /**
   * Position courante de recherche dans le texte.
   */
  private int position = 0;
  /**
   * Variable recevant le nombre d'itérations.
   */
  protected WDObjet countVariable = null;
  /**
   * Nombre d'itérations effectuées.
   */
  protected long    count         = 0;

  private WDObjet   variable;
  private String    pattern;
  private String    text;
  private final boolean forward;
  private final boolean caseSensitive;
  private final boolean altSearch;

  public TextSearchParcours(final WDObjet pVariable, final WDObjet pCountVariable, final String pPattern,
      final String pText, final int pSens)
  {
    this(pVariable, pCountVariable, pPattern, pText, pSens, 0);
  }

  public TextSearchParcours(final WDObjet pVariable, final WDObjet pCountVariable, final String pPattern,
      final String pText, final int pSens, final int pProprietes)
  {
    int _pModifie = TextSplitParcours.sharedFlag;

    variable = pVariable;
    pattern = pPattern;
    text = pText;
    // Only bit 2 of pSens selects forward, so values such as 0 or 1 search backward.
    forward = ((pSens & 2) == 2);
    // Bit 4 of pProprietes makes the search case sensitive, and bit 2 selects findAlternate
    // instead of find.
    caseSensitive = ((pProprietes & 4) == 4);
    altSearch = ((pProprietes & 2) == 2);
    if (!forward)
    {
      // A backward search starts on the last character; for an empty text this is -1, so the first
      // test fails at once.
      position = pText.length() - 1;
    }
    countVariable = pCountVariable;
    if (_pModifie != 0)
    {
      WDObjet.globalFlag = !WDObjet.globalFlag;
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
    pattern = null;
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
    int _pModifie = TextSplitParcours.sharedFlag;
    boolean _retour;
    int _position;

    // The count is incremented before searching, so the call that finds nothing also counts, but
    // countVariable is written only on a match.
    ++count;
    if (position < 0)
    {
      _retour = false;
    }
    else
    {
      // The last argument is true for a backward search.
      _position = (altSearch) ? TextUtils2.findAlternate(text, pattern, position, caseSensitive, !forward) : TextUtils2
          .find(text, pattern, position, caseSensitive, !forward);
      // With a non-zero shared flag, the alternate result is replaced by a plain find from the
      // same position.
      if (altSearch && _pModifie != 0)
      {
        _position = TextUtils2.find(text, pattern, position, caseSensitive, !forward);
      }

      if (_position >= 0)
      {

        // Converts the 0-based index to 1-based, so a match at index 4 stores 5.
        variable.setValeur(_position + 1);
        if (forward)
        {
          // With a zero flag, the next search starts one past the match start (4 gives 5), not
          // past its end; with a non-zero flag it goes back to 3.
          position = (_pModifie != 0) ? _position - 1 : _position + 1;
        }
        else
        {
          // A match at index 0 sets -1, which ends the walk on the next call.
          position = _position - 1;
        }
        _retour = true;
        if (countVariable != null)
        {
          countVariable.setValeur(count);
        }
      }
      else
      {
        _retour = false;
      }
    }
    return _retour;

  }
}
