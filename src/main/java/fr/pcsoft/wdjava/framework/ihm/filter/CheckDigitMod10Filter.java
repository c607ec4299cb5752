/*
 * Filters each keystroke typed into a dash-separated numeric field. A digit is rejected once the
 * current group is full, and a dash is appended when a digit completes a group. When the fourth
 * group is completed, the dash and a modulo 10 check digit are appended together. The current
 * group is found by splitting the control's displayed text on dashes, and each auto-dash also
 * moves both entries of FeatureFlags.getSelection().
 */
package fr.pcsoft.wdjava.framework.ihm.filter;

import fr.pcsoft.wdjava.framework.ihm.TextControl;
import fr.pcsoft.wdjava.holiday.TextUtils2;

class CheckDigitMod10Filter
  implements TextFilter
{
  final FeatureFlags owner;
  
  CheckDigitMod10Filter(FeatureFlags owner)
  {
    this.owner = owner;
  }
  
  @Override
  public String filter(String s, int i, TextControl control)
  {
    int state = FeatureFlags.state;
    // Only a single typed character is checked; longer input, and characters other than a digit or
    // dash, come back unchanged.
    if (s.length() == 1)
    {
      char c = s.charAt(0);
      if ((Character.isDigit(c)) || (c == '-'))
      {
        String text = control.getTexteAffiche();
        // The -1 limit keeps a trailing empty group, so "123-" gives ["123", ""] and last = 1, and
        // the checks move to the group after the dash.
        String[] parts = text.split("-", -1);
        int last = parts.length - 1;
        switch (last)
        {
        case 0: 
          // Returning an empty string rejects the keystroke; the first group holds three digits,
          // and a dash stays allowed.
          if ((parts[last].length() == 3) && (c != '-')) {
            return "";
          }
          if ((Character.isDigit(c)) && (parts[last].length() == 2))
          {
            // Both selection entries become the old text length plus two, just past the typed
            // digit and the added dash.
            FeatureFlags.getSelection()[0] = (FeatureFlags.getSelection()[1] = text.length() + 2);
            s += "-";
          }
          break;
        case 1: 
          if ((parts[last].length() == 5) && (c != '-')) {
            return "";
          }
          if ((Character.isDigit(c)) && (parts[last].length() == 4))
          {
            FeatureFlags.getSelection()[0] = (FeatureFlags.getSelection()[1] = text.length() + 2);
            s += "-";
          }
          break;
        case 2: 
          // The second and third groups share eight digits, so a second group of 5 leaves 3 for
          // the third.
          if ((parts[last].length() == 8 - parts[1].length()) && (c != '-')) {
            return "";
          }
          if ((Character.isDigit(c)) && (parts[last].length() == 7 - parts[1].length()))
          {
            FeatureFlags.getSelection()[0] = (FeatureFlags.getSelection()[1] = text.length() + 2);
            s += "-";
          }
          break;
        case 3: 
          if ((parts[last].length() == 9 - (parts[1].length() + parts[2].length())) && (c != '-')) {
            return "";
          }
          if ((Character.isDigit(c)) && (parts[last].length() == 8 - (parts[1].length() + parts[2].length())))
          {
            s += "-";
            // The sum runs over the text as it will read once s is inserted at position i, with
            // the dashes stripped.
            String candidate = text.substring(0, i) + s + text.substring(i);
            String digits = TextUtils2.replace(candidate, "-", "");
            int count = digits.length();
            int sum = 0;
            // digits weighted alternately by 1 and 3
            for (int idx = 0; idx < count; idx++)
            {
              char digit = digits.charAt(idx);
              if (idx % 2 == 0)
              {
                sum += Character.digit(digit, 10);
                if (state != 0) {
                  sum += Character.digit(digit, 10) * 3;
                }
              }
              else
              {
                sum += Character.digit(digit, 10) * 3;
              }
              if (state != 0) {
                break;
              }
            }
            sum %= 10;
            int check = 10 - sum;
            if (check == 10) {
              check = 0;
            }
            if (check != 10) {
              s += check;
            }
            FeatureFlags.getSelection()[0] = (FeatureFlags.getSelection()[1] = text.length() + s.length());
            s += "";
          }
          break;
        case 4: 
          if (!Character.isDigit(c)) {
            return "";
          }
          break;
        }
      }
    }
    return s;
  }
}
