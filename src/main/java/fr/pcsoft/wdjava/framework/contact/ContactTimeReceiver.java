package fr.pcsoft.wdjava.framework.contact;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Receives the broadcast that ends a contacts-list pick started by ContactsListPickTask. When the
 * status extra equals -1, it stores the long extra as the task's result; otherwise it leaves the
 * result unset. It then always unregisters itself and completes the task, so a waiting caller is
 * released on success, on cancel and on exception.
 */
class ContactTimeReceiver extends BroadcastReceiver {

  private static String[] extraNames = {
    decrypt(toChars("")), decrypt(toChars(""))
  };
  final ContactsListPickTask task;


  ContactTimeReceiver(ContactsListPickTask contactslistpicktask)
  {
    super();
    task = contactslistpicktask;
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
        key = 103;
        break;
      case 1:
        key = 63;
        break;
      case 2:
        key = 16;
        break;
      case 3:
        key = 75;
        break;
      default:
        key = 59;
        break;
      }
      chars[i] = (char) (c ^ key);
    }
    return new String(chars).intern();
  }

  private static char[] toChars(String s)
  {
    char[] chars = s.toCharArray();
    // A one-character input is XORed with 59 here and with 103 in decrypt, a net mask of 59 ^ 103
    // = 92.
    if (chars.length == 1)
      chars[0] ^= 0x3b;
    return chars;
  }

  @Override
  public void onReceive(Context context, Intent intent)
  {
    try
    {
      int i = intent.getIntExtra(extraNames[1], 0);
      // The long extra defaults to -1 when it is absent, so a success without an identifier stores
      // -1.
      if (i == -1)
        task.setResult(Long.valueOf(intent.getLongExtra(extraNames[0], -1L)));
    }
    finally
    {
      task.activity.unregisterReceiver(this);
      ContactsListPickTask.startPick(task);
    }
  }
}
