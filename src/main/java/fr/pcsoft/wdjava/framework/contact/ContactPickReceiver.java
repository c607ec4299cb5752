/*
 * Receives the broadcast that ends a contact pick started by ContactUriPickTask and turns its
 * integer extra into a Boolean result for the task. It then unregisters itself from the task's
 * activity and completes the task through ContactUriPickTask.startPick, so it handles at most one
 * broadcast per registration.
 */
package fr.pcsoft.wdjava.framework.contact;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class ContactPickReceiver extends BroadcastReceiver {

  private static String extraName = decrypt(toChars(""));
  final ContactUriPickTask task;


  ContactPickReceiver(ContactUriPickTask contacturipicktask)
  {
    super();
    task = contacturipicktask;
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
        key = 26;
        break;
      case 1:
        key = 57;
        break;
      case 2:
        key = 14;
        break;
      case 3:
        key = 98;
        break;
      default:
        key = 16;
        break;
      }
      chars[i] = (char) (c ^ key);
    }
    return new String(chars).intern();
  }

  private static char[] toChars(String s)
  {
    char[] chars = s.toCharArray();
    // A one-character input is XORed here with 16 and then with 26 in decrypt, a net mask of 16 ^
    // 26 = 10.
    if (chars.length == 1)
      chars[0] ^= 0x10;
    return chars;
  }

  @Override
  public void onReceive(Context context, Intent intent)
  {
    int i;
    try
    {
      // A missing extra gives 0, which stores FALSE; only -1, the value of Activity.RESULT_OK,
      // stores TRUE.
      i = intent.getIntExtra(extraName, 0);
      Boolean boolean1;
      if (i == -1)
        boolean1 = Boolean.TRUE;
      else
        boolean1 = Boolean.FALSE;
      task.setResult(boolean1);
    }
    finally
    {
      // In finally, so the receiver is removed and the waiting task is completed even when reading
      // the extra throws.
      task.activity.unregisterReceiver(this);
      ContactUriPickTask.startPick(task);
    }
  }
}
