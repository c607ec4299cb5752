/*
 * Holds five XOR-encoded key/value pairs for an English ListResourceBundle. prepare and decode
 * turn them into interned strings during class initialization, and getContents returns them
 * unchanged.
 */
package fr.pcsoft.wdjava.framework.ressource.message;

import java.util.ListResourceBundle;

public class WDResVar_en
  extends ListResourceBundle
{
  static final Object[][] contents = { { decode(prepare("")), decode(prepare("")) }, { decode(prepare("")), decode(prepare("")) }, { decode(prepare("")), decode(prepare("")) }, { decode(prepare("")), decode(prepare("")) }, { decode(prepare("")), decode(prepare("")) } };
  
  // A single-character string has its character XORed with the last key value
  private static char[] prepare(String s)
  {
    char[] chars = s.toCharArray();
    if (chars.length == 1) {
      // Together with decode's index-0 key 98 (0x62), a lone character ends up XORed with 0x08 ^
      // 0x62 = 0x6A.
      chars[0] = ((char)(chars[0] ^ '\b'));
    }
    return chars;
  }
  
  // XORs each character with a rotating five-value key
  private static String decode(char[] chars)
  {
    int length = chars.length;
    for (int index = 0; length > index; index++)
    {
      char c = chars[index];
      int key = 0;
      switch (index % 5)
      {
      case 0: 
        key = 98;
        break;
      case 1: 
        key = 24;
        break;
      case 2: 
        key = 33;
        break;
      case 3: 
        key = 64;
        break;
      default: 
        key = 8;
      }
      // XOR undoes itself, so the same five-key cycle restores each character.
      chars[index] = ((char)(c ^ key));
    }
    return new String(chars).intern();
  }
  
  @Override
  public Object[][] getContents()
  {
    return contents;
  }
}
