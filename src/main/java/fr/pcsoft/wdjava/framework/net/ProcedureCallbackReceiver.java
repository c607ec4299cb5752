/*
 * Forwards a broadcast to the procedure callback registered in WifiHelper, converting up to two
 * integer extras through WifiHelper.toWdStateCode into WDEntier arguments. The argument array is
 * sized by the callback's parameter count. A callback with zero parameters gets an empty array,
 * and with three or more the extra slots stay null. Exceptions from the callback are reported
 * through WDAPIJava.signalerErreur instead of propagating.
 */
package fr.pcsoft.wdjava.framework.net;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import fr.pcsoft.wdjava.api.WDJava.WDAPIJava;
import fr.pcsoft.wdjava.framework.WDEntier;
import fr.pcsoft.wdjava.framework.WDObjet;

final class ProcedureCallbackReceiver extends BroadcastReceiver {

  private static String[] extraNames = {
    decrypt(toChars("")), decrypt(toChars(""))
  };

  // Démasque par XOR une chaîne embarquée.
  private static String decrypt(char[] chars)
  {
    int length = chars.length;
    for (int i = 0; length > i; i++)
    {
      char c = chars[i];
      int key;
      switch (i % 5)
      {
      case 0:
        key = 6;
        break;
      case 1:
        key = 72;
        break;
      case 2:
        key = 5;
        break;
      case 3:
        key = 88;
        break;
      default:
        key = 98;
        break;
      }
      chars[i] = (char) (c ^ key);
    }
    return new String(chars).intern();
  }

  private static char[] toChars(String s)
  {
    char[] chars = s.toCharArray();
    if (chars.length == 1)
      chars[0] ^= 0x62;
    return chars;
  }

  @Override
  public void onReceive(Context context, Intent intent)
  {
    if (WifiHelper.getCallback() != null)
    {
      // 4 is the fallback when the extra is missing, and it goes through toWdStateCode like a real
      // value; extraNames[1] feeds the first argument and extraNames[0] the second.
      int i = intent.getIntExtra(extraNames[1], 4);
      int j = WifiHelper.getCallback().getNbParametre();
      WDObjet awdobjet[] = new WDObjet[j];
      if (j >= 1)
        awdobjet[0] = new WDEntier(WifiHelper.toWdStateCode(i));
      if (j >= 2)
      {
        i = intent.getIntExtra(extraNames[0], 4);
        awdobjet[1] = new WDEntier(WifiHelper.toWdStateCode(i));
      }
      try
      {
        WifiHelper.getCallback().executerProcedureCallback(awdobjet, true);
      }
      catch (Exception exception)
      {
        WDAPIJava.signalerErreur(exception.getMessage());
      }
    }
  }
}
