/*
 * Wraps WifiHelper operations as framework functions that return WD values. Each full-parameter
 * entry point opens a call context from ContextStore under its own name from ms_contextes, calls
 * one WifiHelper method, turns a NetworkException into an ExceptionRaiser report plus a fallback
 * result, and closes the context in finally. Shorter overloads only supply default arguments and
 * delegate. The context names are built at class load through toChars and decode.
 */
package fr.pcsoft.wdjava.api.WDCOM;

import fr.pcsoft.wdjava.framework.IWDElement;
import fr.pcsoft.wdjava.framework.WDBooleen;
import fr.pcsoft.wdjava.framework.WDChaine;
import fr.pcsoft.wdjava.framework.WDEntier;
import fr.pcsoft.wdjava.framework.exception.ExceptionRaiser;
import fr.pcsoft.wdjava.framework.exception.NetworkException;
import fr.pcsoft.wdjava.framework.state.ContextStore;
import fr.pcsoft.wdjava.framework.net.WifiHelper;
import fr.pcsoft.wdjava.framework.projet.WDContexte;

public class WDAPIWiFi
{
	/**
	 * Index use: 0 connection info, 1 add network, 2 both wifiEtat overloads, 3 activate, 4 detect
	 * access points, 5 list networks, 6 remove network, 7 connect.
	 */
	private static String[] ms_contextes = { decode(toChars("")),
  		decode(toChars("")),
  		decode(toChars("")),
  		decode(toChars("")),
  		decode(toChars("")),
  		decode(toChars("")),
  		decode(toChars("")),
  		decode(toChars("")) };


  public static WDEntier wifiActive()
  {
    // The no-argument form passes true to setWifiState.
    return wifiActive(true);
  }
  

  static public WDEntier wifiActive(boolean bActive)
  {
  	WDContexte contexte = ContextStore.callFunction(ms_contextes[3], true);

    try
    {
      return new WDEntier(WifiHelper.setWifiState(bActive));
    }
    catch (NetworkException e) {
      ExceptionRaiser.raise(contexte, e.getMessage(), e.getDetails());
      // -1 is the result after the error has already been raised on the context.
      return new WDEntier(-1);
    } finally {
      contexte.finExecFoncWL();
    }
  }


  public static WDChaine wifiAjouteReseau(String strSSID, String strPasse, String strSecurite)
  {
    // Defaults are an empty identifier and bSSIDDiffuse false.
    return wifiAjouteReseau(strSSID, strPasse, strSecurite, "", false);
  }


  public static WDChaine wifiAjouteReseau(String strSSID, String strPasse, String strSecurite, String strIdentifiant)
  {
    return wifiAjouteReseau(strSSID, strPasse, strSecurite, strIdentifiant, false);
  }


  static public WDChaine wifiAjouteReseau(String strSSID, String strPasse, String strSecurite, String strIdentifiant, boolean bSSIDDiffuse)
  {
  	WDContexte contexte = ContextStore.callFunction(ms_contextes[1], true);

    try
    {
      // Argument order changes here: WifiHelper takes SSID, identifier, security, then password,
      // while this method takes the password second.
      return new WDChaine(WifiHelper.ensureNetwork(strSSID, strIdentifiant, strSecurite, strPasse, bSSIDDiffuse));
    }
    catch (NetworkException e) {
      ExceptionRaiser.raise(contexte, e.getMessage(), e.getDetails());
      return new WDChaine("");
    }
    finally {
      contexte.finExecFoncWL();
    }
  }

  public static WDBooleen wifiConnecte()
  {
    // Both SSID and password default to empty strings.
    return wifiConnecte("", "");
  }


  public static WDBooleen wifiConnecte(String strSSID)
  {
    return wifiConnecte(strSSID, "");
  }


  static public WDBooleen wifiConnecte(String strSSID, String strPasse)
  {
  	WDContexte contexte = ContextStore.callFunction(ms_contextes[7], true);

    try
    {
      WifiHelper.connect(strSSID,strPasse);
      return new WDBooleen(true);
    }
    catch (NetworkException e) {
      ExceptionRaiser.raise(contexte, e.getMessage(), e.getDetails());
      return new WDBooleen(false);
    }
    finally {
      contexte.finExecFoncWL();
    }
  }


  public static WDChaine wifiDetectePointAcces()
  {
    return wifiDetectePointAcces(0);
  }


  static public WDChaine wifiDetectePointAcces(int nOption)
  {
  	WDContexte contexte = ContextStore.callFunction(ms_contextes[4], true);

    try
    {
      return new WDChaine(WifiHelper.scanNetworks(nOption));
    }
    catch (NetworkException e) {
      ExceptionRaiser.raise(contexte, e.getMessage(), e.getDetails());
      // Failure returns a WDChaine built with no argument, where the other string functions use
      // "".
      return new WDChaine();
    }
    finally {
      contexte.finExecFoncWL();
    }
  }


  public static WDEntier wifiEtat()
  {
  	WDContexte contexte = ContextStore.callFunction(ms_contextes[2], true);

    try
    {
      return new WDEntier(WifiHelper.getWifiState());
    }
    catch (NetworkException e) {
      ExceptionRaiser.raise(contexte, e.getMessage(), e.getDetails());
      return new WDEntier(-1);
    }
    finally {
      contexte.finExecFoncWL();
    }
  }
  

 /**
  * Registers the element's toString() as a callback instead of returning a state; it shares
  * context index 2 with the getter and gives no result on failure.
  */
 static public void wifiEtat(IWDElement element)
 {
 	WDContexte contexte = ContextStore.callFunction(ms_contextes[2], true);

   try
   {
     WifiHelper.registerCallback(element.toString());
   }
   catch (NetworkException e) {
     ExceptionRaiser.raise(contexte, e.getMessage(), e.getDetails());
   }
   finally {
     contexte.finExecFoncWL();
   }
 }



  public static WDChaine wifiInfoConnexion()
  {
    // Uses option 63 when no option is given.
    return wifiInfoConnexion(63);
  }


   static public WDChaine wifiInfoConnexion(int nOption)
   {
   	WDContexte contexte = ContextStore.callFunction(ms_contextes[0], true);
     try
     {
       return new WDChaine(WifiHelper.getConnectionInfo(nOption));
     }
     catch (NetworkException e) {
       ExceptionRaiser.raise(contexte, e.getMessage(), e.getDetails());
       return new WDChaine("");
     }
     finally {
       contexte.finExecFoncWL();
     }
   }



  public static WDChaine wifiListeReseau()
  {
  	WDContexte contexte = ContextStore.callFunction(ms_contextes[5], true);

    try
    {
      return new WDChaine(WifiHelper.listNetworks());
    }
    catch (NetworkException e) {
      ExceptionRaiser.raise(contexte, e.getMessage(), e.getDetails());
      return new WDChaine("");
    }
    finally {
      contexte.finExecFoncWL();
    }
  }


  static public WDBooleen wifiSupprimeReseau(String SSID)
  {
  	WDContexte contexte = ContextStore.callFunction(ms_contextes[6], true);
  	
    // Stays true unless the catch runs, so the result reflects only whether forgetNetwork threw.
    boolean etat = true;

    try
    {
      WifiHelper.forgetNetwork(SSID);

    }
    catch (NetworkException e) {
      ExceptionRaiser.raise(contexte, e.getMessage(), e.getDetails());
      etat = false;
    }

    finally {
      contexte.finExecFoncWL();
    }

    // Built after finally, so the context is already closed when the result is returned.
    return new WDBooleen(etat);
  }


	
  // Prepares an encoded string for decode(): single-character strings get an extra XOR.
  private static char[] toChars(String str) {
    char[] ac = str.toCharArray();
    if (ac.length == 1) {
      ac[0] ^= 'S';
    }
    return ac;
  }

  // Decodes a string with a repeating five-value XOR key.
  private static String decode(char[] data)
  {
    int ac_len = data.length;
    for (int i = 0; i < ac_len; i++) {
      char c = data[i];
      int key = 83;
      // Key by position: i%5 of 0 to 3 picks 64, 94, 51 or 78, and position 4 keeps 83; for
      // example index 6 gives 6%5=1, so key 94.
      switch (i % 5) {
      case 0:
        key = 64;
        break;
      case 1:
        key = 94;
        break;
      case 2:
        key = 51;
        break;
      case 3:
        key = 78;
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
