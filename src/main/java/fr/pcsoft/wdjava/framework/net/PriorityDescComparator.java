/*
 * Orders wifi configurations by priority, highest first, by subtracting the first priority from
 * the second.
 */
package fr.pcsoft.wdjava.framework.net;

import android.net.wifi.WifiConfiguration;

import java.util.Comparator;

final class PriorityDescComparator implements Comparator<WifiConfiguration>
{
 @Override
 public int compare(WifiConfiguration c1, WifiConfiguration c2)
 {
  return (c2.priority - c1.priority);
 }
}
