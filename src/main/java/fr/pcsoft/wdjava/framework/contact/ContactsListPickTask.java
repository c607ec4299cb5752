package fr.pcsoft.wdjava.framework.contact;

import android.app.Activity;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.provider.Contacts;

import fr.pcsoft.wdjava.holiday.BlockingTask;

/**
 * Blocking task that opens the contacts list and waits until a ContactTimeReceiver reports the
 * chosen entry's long identifier. run picks one of two intent actions from pickPeople. It targets
 * either a parsed Uri or Contacts.People.CONTENT_URI, depending on ContactManager.isModernApi. It
 * starts the activity with request code 4101 and registers the receiver, which later sets the
 * result and calls startPick.
 */
final class ContactsListPickTask extends BlockingTask {

  private static String[] keys = {
    decrypt(toChars("")), decrypt(toChars("")), decrypt(toChars("")), decrypt(toChars(""))
  };
  final boolean pickPeople;
  final Activity activity;


  ContactsListPickTask(boolean flag, Activity activity1)
  {
    super();
    pickPeople = flag;
    activity = activity1;
  }

  /**
   * Completes the task; called from ContactTimeReceiver's finally block, so it also runs when no
   * identifier was stored.
   */
  static void startPick(ContactsListPickTask contactslistpicktask)
  {
    contactslistpicktask.complete();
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
        key = 120;
        break;
      case 1:
        key = 93;
        break;
      case 2:
        key = 126;
        break;
      case 3:
        key = 120;
        break;
      default:
        key = 42;
        break;
      }
      chars[i] = (char) (c ^ key);
    }
    return new String(chars).intern();
  }

  private static char[] toChars(String s)
  {
    char[] chars = s.toCharArray();
    // Single-character input: the net mask is 42 ^ 120 = 82.
    if (chars.length == 1)
      chars[0] ^= 0x2a;
    return chars;
  }

  @Override
  protected void run()
  {
    String s;
    if (pickPeople)
      s = keys[0];
    else
      s = keys[1];
    // Contacts.People belongs to the older contacts provider; when isModernApi holds, the Uri in
    // keys[3] is used instead.
    Intent intent = new Intent(s, ContactManager.isModernApi() ? Uri.parse(keys[3]) : Contacts.People.CONTENT_URI);
    ContactTimeReceiver broadcastreceiver = new ContactTimeReceiver(this);
    activity.startActivityForResult(intent, 4101);
    // keys[2] is the action ContactTimeReceiver is registered for; keys[0] and keys[1] serve only
    // as launch actions.
    activity.registerReceiver(broadcastreceiver, new IntentFilter(keys[2]));
  }
}
