package fr.pcsoft.wdjava.framework.net;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiConfiguration;

import java.util.Iterator;

/**
 * Handles the end of a Wi-Fi scan by building one text record per ScanResult from
 * owner.wifiManager and handing the whole buffer to the owning WifiScanTask. Records are joined by
 * separator. Within a record, the fields are tab-separated: saved network id (empty when no
 * configuration matches), SSID, BSSID, the security value from WifiHelper.getScanSecurity, and
 * signal level.
 */
class WifiScanReceiver extends BroadcastReceiver {

  private static String separator = decrypt(toChars(""));
  final WifiScanTask owner;


  WifiScanReceiver(WifiScanTask wifiscanowner)
  {
    super();
    owner = wifiscanowner;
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
        key = 29;
        break;
      case 1:
        key = 63;
        break;
      case 2:
        key = 79;
        break;
      case 3:
        key = 94;
        break;
      default:
        key = 44;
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
      chars[0] ^= 0x2c;
    return chars;
  }

  @Override
  public void onReceive(Context context, Intent intent)
  {
    StringBuffer stringbuffer = new StringBuffer();
    try
    {
      Iterator iterator = owner.wifiManager.getScanResults().iterator();
      while (iterator.hasNext())
      {
        ScanResult scanresult = (ScanResult)iterator.next();
        // The separator precedes every record but the first, so an empty scan yields an empty
        // buffer and a single network yields no separator.
        if (stringbuffer.length() != 0)
          stringbuffer.append(separator);
        WifiConfiguration wificonfiguration = WifiHelper.lookupNetwork(owner.wifiManager, scanresult.SSID, scanresult.BSSID, null);
        Object obj;
        if (wificonfiguration != null)
          obj = Integer.valueOf(wificonfiguration.networkId);
        else
          obj = "";
        stringbuffer.append(obj);
        stringbuffer.append("\t").append(scanresult.SSID);
        stringbuffer.append("\t").append(scanresult.BSSID);
        stringbuffer.append("\t").append(WifiHelper.getScanSecurity(scanresult));
        stringbuffer.append("\t").append(scanresult.level);
        // A nonzero WifiHelper.interrupted stops the loop after the current record, so the result
        // holds only the records built so far.
        if (WifiHelper.interrupted != 0)
          break;
      }
    }
    finally
    {
      // In finally, so the task is completed even if reading scan results throws; the buffer then
      // holds only the complete records.
      owner.setResult(stringbuffer);
      WifiScanTask.finish(owner);
    }
  }
}
