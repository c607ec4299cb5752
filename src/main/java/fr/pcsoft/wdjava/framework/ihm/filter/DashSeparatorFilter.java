/*
 * Rewrites typed text by passing it to TextUtils2.replacePlain with two fixed strings, which are
 * built once when the class loads and are kept in decoded.
 */
package fr.pcsoft.wdjava.framework.ihm.filter;

import fr.pcsoft.wdjava.framework.ihm.TextControl;
import fr.pcsoft.wdjava.holiday.TextUtils2;

class DashSeparatorFilter
  implements TextFilter
{
  private static String[] decoded = { decrypt(toXorChars("")), decrypt(toXorChars("")) };
  
  final FeatureFlags owner;
  
  DashSeparatorFilter(FeatureFlags owner)
  {
    this.owner = owner;
  }
  
  /**
   * XORs each character in place with one of five keys chosen by its position mod 5, then returns
   * the interned result.
   */
  private static String decrypt(char[] crypted)
  {
    for (int i = 0; crypted.length > i; i++)
    {
      char c;
      switch (i % 5)
      {
      case 0: 
        c = 67;
        break;
      case 1: 
        c = 18;
        break;
      case 2: 
        c = 125;
        break;
      case 3: 
        c = 41;
        break;
      default: 
        c = 66;
      }
      crypted[i] = ((char)(crypted[i] ^ c));
    }
    return new String(crypted).intern();
  }
  
  private static char[] toXorChars(String raw)
  {
    char[] chars = raw.toCharArray();
    // Only a one-character input is first XORed with 0x42; inputs of any other length are returned
    // as plain char arrays.
    if (chars.length == 1) {
      chars[0] = ((char)(chars[0] ^ 0x42));
    }
    return chars;
  }
  
  @Override
  public String filter(String s, int i, TextControl control)
  {
    return TextUtils2.replacePlain(s, decoded[0], decoded[1]);
  }
}
