/*
 * Filters each keystroke typed into a dash-separated numeric field whose first three groups hold
 * nine digits in all. A digit is rejected once its group is full, and a dash is appended when a
 * digit completes a group. Completing the third group also appends a modulo 11 check value. The
 * last group accepts a digit or 'X'.
 */
package fr.pcsoft.wdjava.framework.ihm.filter;

import fr.pcsoft.wdjava.framework.ihm.TextControl;
import fr.pcsoft.wdjava.holiday.TextUtils2;

class CheckDigitMod11Filter
  implements TextFilter
{
  final FeatureFlags owner;
  
  CheckDigitMod11Filter(FeatureFlags owner)
  {
    this.owner = owner;
  }
  
  @Override
  public String filter(String s, int i, TextControl control)
  {
    int state = FeatureFlags.state;
    if (s.length() == 1)
    {
      char c = s.charAt(0);
      if ((Character.isDigit(c)) || (c == '-'))
      {
        String text = control.getTexteAffiche();
        String[] parts = text.split("-", -1);
        int last = parts.length - 1;
        switch (last)
        {
        case 0: 
          // The first group holds five digits, and a fourth digit gets a dash appended after it.
          if ((parts[last].length() == 5) && (c != '-')) {
            return "";
          }
          if ((Character.isDigit(c)) && (parts[last].length() == 4))
          {
            FeatureFlags.getSelection()[0] = (FeatureFlags.getSelection()[1] = text.length() + 2);
            s += "-";
          }
          break;
        case 1: 
          // Groups one and two share eight digits, so a first group of 5 leaves 3 for the second.
          if ((parts[last].length() == 8 - parts[0].length()) && (c != '-')) {
            return "";
          }
          if ((Character.isDigit(c)) && (parts[last].length() == 7 - parts[0].length()))
          {
            FeatureFlags.getSelection()[0] = (FeatureFlags.getSelection()[1] = text.length() + 2);
            s += "-";
          }
          break;
        case 2: 
          if ((parts[last].length() == 9 - (parts[0].length() + parts[1].length())) && (c != '-')) {
            return "";
          }
          if ((Character.isDigit(c)) && (parts[last].length() == 8 - (parts[1].length() + parts[0].length())))
          {
            s += "-";
            String candidate = text.substring(0, i) + s + text.substring(i);
            String digits = TextUtils2.replace(candidate, "-", "");
            int count = digits.length();
            int sum = 0;
            // weighted sum of the digits, weights falling from 10
            for (int idx = 0; idx < count; idx++)
            {
              // With state zero, digit k is weighted 10 - k; for 030640615 the sum is 130, 130 %
              // 11 is 9, and the check value is 2, while a remainder of 0 gives 11 and then 0.
              sum += Character.digit(digits.charAt(idx), 10) * (10 - idx);
              if (state != 0) {
                break;
              }
            }
            sum %= 11;
            int check = 11 - sum;
            if (check == 11) {
              check = 0;
            }
            // a check value of 10 is not appended
            if (check != 10) {
              s += check;
            }
            FeatureFlags.getSelection()[0] = (FeatureFlags.getSelection()[1] = text.length() + s.length());
            s += "";
          }
          break;
        case 3: 
          if ((!Character.isDigit(c)) && (c != 'X')) {
            return "";
          }
          break;
        }
      }
    }
    return s;
  }
}
