package fr.pcsoft.wdjava.framework.net;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;

import fr.pcsoft.wdjava.framework.exception.NetworkException;

/**
 * Watches network state broadcasts for NetworkStateService. The first time a matching broadcast
 * reports a detailed state whose DetailedStateMap index is not 1, 2 or 3, it disables Wi-Fi
 * networks and stops the service. The started flag on the service makes this happen at most once
 * per service instance.
 */
class WifiStateReceiver extends BroadcastReceiver {

  private static String[] extraNames = {
    decrypt(toChars("")), decrypt(toChars(""))
  };
  final NetworkStateService service;


  WifiStateReceiver(NetworkStateService networkstateservice)
  {
    super();
    service = networkstateservice;
  }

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
        key = 118;
        break;
      case 1:
        key = 113;
        break;
      case 2:
        key = 63;
        break;
      case 3:
        key = 92;
        break;
      default:
        key = 57;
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
      chars[0] ^= 0x39;
    return chars;
  }

  @Override
  public void onReceive(Context context, Intent intent)
  {
    if (extraNames[0].equals(intent.getAction()))
    {
      NetworkInfo networkinfo = (NetworkInfo)intent.getParcelableExtra(extraNames[1]);
      android.net.NetworkInfo.DetailedState detailedstate = networkinfo.getDetailedState();
      // stateIndex is looked up by the enum ordinal; indexes 1 to 3 leave everything unchanged,
      // and any other value triggers the one-time shutdown.
      switch (DetailedStateMap.stateIndex[detailedstate.ordinal()])
      {
      case 1:
      case 2:
      case 3:
        break;
      default:
        if (!NetworkStateService.isStarted(service))
        {
          // Set before the work, so a broadcast arriving before stopSelf takes effect does nothing
          // more.
          NetworkStateService.setStarted(service, true);
          WifiManager wifimanager = null;
          try
          {
            // A NetworkException is swallowed, leaving wifimanager null, and disableNetworks is
            // still called with that value.
            wifimanager = WifiHelper.getWifiManager();
          }
          catch (NetworkException networkexception) { }
          WifiHelper.disableNetworks(wifimanager);
          service.stopSelf();
        }
        break;
      }
    }
  }
}
