/*
 * Exposes two phone-dialer functions, each wrapped the same way: register a call context with
 * ContextStore, call PhoneCaller.dial, turn a PhoneException into an ExceptionRaiser report with a
 * false result, and end the context in finally. The two differ only in the context name taken from
 * ms_contextes and the boolean passed to dial. The context names are built at class load through
 * toChars and then decode.
 */
package fr.pcsoft.wdjava.api.WDCOM;

import fr.pcsoft.wdjava.framework.WDBooleen;
import fr.pcsoft.wdjava.framework.exception.ExceptionRaiser;
import fr.pcsoft.wdjava.framework.state.ContextStore;
import fr.pcsoft.wdjava.framework.projet.WDContexte;
import fr.pcsoft.wdjava.framework.telephony.PhoneCaller;
import fr.pcsoft.wdjava.framework.telephony.PhoneException;

public class WDAPITel
{
	/**
	 * Index 0 is used by telDialerCompose and index 1 by telDialerAffiche.
	 */
	private static String[] ms_contextes =
  { decode(toChars("")) ,
  		decode(toChars("")) };


  public static WDBooleen telDialerCompose( String strNumero )
  {
  	WDContexte contexte = ContextStore.callFunction(ms_contextes[0], true);

    try
    {
    	PhoneCaller.dial(strNumero, true);
    	return new WDBooleen(true);
    }
    catch (PhoneException e) {
      ExceptionRaiser.raise(contexte, e.getMessage(), e.getDetails());
      return new WDBooleen(false);
    }
    finally {
      // Runs on success and failure alike, so each callFunction is matched by one finExecFoncWL.
      contexte.finExecFoncWL();
    }
  }


  public static WDBooleen telDialerAffiche( String strNumero )
  {
  	WDContexte contexte = ContextStore.callFunction(ms_contextes[1], true);
    try {
      // Same flow as telDialerCompose, but passes false to dial.
      PhoneCaller.dial(strNumero, false);
      return new WDBooleen(true);
    }
    catch (PhoneException e) {
      ExceptionRaiser.raise(contexte, e.getMessage(), e.getDetails());
      return new WDBooleen(false);
    }
    finally
    {
      contexte.finExecFoncWL();
    }
  }

  // Prepares an encoded string for decode(): single-character strings get an extra XOR.
  private static char[] toChars(String str) {
    char[] ac = str.toCharArray();
    if (ac.length == 1) {
      ac[0] ^= '8';
    }
    return ac;
  }

  // Decodes a string with a repeating five-value XOR key.
  private static String decode(char[] data)
  {
    int ac_len = data.length;
    for (int i = 0; i < ac_len; i++) {
      char c = data[i];
      int key = 56;
      // Key by position: i%5 of 0 to 3 picks 6, 31, 121 or 73, and position 4 keeps 56; for
      // example index 9 gives 9%5=4, so key 56.
      switch (i % 5) {
      case 0:
        key = 6;
        break;
      case 1:
        key = 31;
        break;
      case 2:
        key = 121;
        break;
      case 3:
        key = 73;
        break;
      default:
        break;
      }
      data[i] = (char)(c ^ key);
    }
    // intern() returns the pooled instance for this content.
    return new String(data).intern();
  }
}
