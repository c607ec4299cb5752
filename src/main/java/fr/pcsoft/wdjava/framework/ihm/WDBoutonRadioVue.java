/*
 * Android RadioButton view tied to a WDBoutonRadio. While that field's champ has state 1, the view
 * drops both key and touch events before they reach the button.
 */
package fr.pcsoft.wdjava.framework.ihm;

import android.content.Context;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.widget.RadioButton;

/**
 * Vue pour WDBoutonRadio
 */
class WDBoutonRadioVue
extends RadioButton
{
  final WDBoutonRadio radio;
  
  /**
   * @param parWDBoutonRadio
   *          le champ propritaire
   * @param parContext
   *          le contexte
   */
  WDBoutonRadioVue(final WDBoutonRadio parWDBoutonRadio, final Context parContext)
  {
    super(parContext);
    radio = parWDBoutonRadio;
  }
  
  @Override
  public boolean dispatchKeyEvent(final KeyEvent aEvent)
  {
    // Returning false without calling super means the button does not react to this event. A null
    // champ lets every event through.
    if (radio.champ != null && radio.champ._getEtat() == 1)
    {
      return false;
    }
    return super.dispatchKeyEvent(aEvent);
  }
  
  @Override
  public boolean dispatchTouchEvent(final MotionEvent aEvent)
  {
    // Same state check as for key events, applied to touches.
    if (radio.champ != null && radio.champ._getEtat() == 1)
    {
      return false;
    }
    return super.dispatchTouchEvent(aEvent);
  }
}
