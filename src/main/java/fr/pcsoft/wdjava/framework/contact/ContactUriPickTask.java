package fr.pcsoft.wdjava.framework.contact;

import android.app.Activity;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;

import fr.pcsoft.wdjava.holiday.BlockingTask;

/**
 * Blocking task that opens a contact screen for a given Uri and waits for its outcome. run starts
 * the activity and registers a ContactPickReceiver on the same activity. That receiver sets a
 * Boolean result and calls startPick, which completes the task. The activity field is shared with
 * the receiver, which uses it to unregister itself.
 */
final class ContactUriPickTask extends BlockingTask {

  private static String[] keys = {
    decrypt(toChars("")), decrypt(toChars(""))
  };
  final Uri uri;
  final Activity activity;


  ContactUriPickTask(Uri uri1, Activity activity1)
  {
    super();
    uri = uri1;
    activity = activity1;
  }

  /**
   * Only completes the task; ContactPickReceiver calls it from its finally block after trying to
   * set the result.
   */
  static void startPick(ContactUriPickTask contacturipicktask)
  {
    contacturipicktask.complete();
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
        key = 69;
        break;
      case 1:
        key = 103;
        break;
      case 2:
        key = 123;
        break;
      case 3:
        key = 102;
        break;
      default:
        key = 78;
        break;
      }
      chars[i] = (char) (c ^ key);
    }
    return new String(chars).intern();
  }

  private static char[] toChars(String s)
  {
    char[] chars = s.toCharArray();
    // Single-character input: the net mask is 78 ^ 69 = 11.
    if (chars.length == 1)
      chars[0] ^= 0x4e;
    return chars;
  }

  @Override
  protected void run()
  {
    Intent intent = new Intent(keys[1], uri);
    ContactPickReceiver broadcastreceiver = new ContactPickReceiver(this);
    // 4100 identifies this request in the activity's result handling; ContactsListPickTask uses
    // 4101.
    activity.startActivityForResult(intent, 4100);
    // keys[0] is the action the receiver listens for, and keys[1] is the action of the launched
    // intent.
    activity.registerReceiver(broadcastreceiver, new IntentFilter(keys[0]));
  }
}
