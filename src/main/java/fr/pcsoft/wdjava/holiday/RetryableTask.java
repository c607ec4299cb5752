/*
 * Runs a subclass's run() and retries once if it throws OutOfMemoryError. The first failure is
 * reported and a garbage collection is requested before the retry, and a second failure is raised
 * as a localized exception. Other exceptions and errors pass straight through.
 */
package fr.pcsoft.wdjava.holiday;

import fr.pcsoft.wdjava.ErrorReporter;
import fr.pcsoft.wdjava.framework.exception.ExceptionRaiser;
import fr.pcsoft.wdjava.framework.ressource.message.WDMSG;

public abstract class RetryableTask
{
   private static final String[] MESSAGES = { decode(prepare("")), //$NON-NLS-1$
         decode(prepare("")) }; //$NON-NLS-1$

   protected abstract void run();

   public final void executeWithRetry()
   {
      try
      {
         run();
      }
      catch (OutOfMemoryError _oom)
      {
         // MESSAGES[1] goes to ErrorReporter as it is; only MESSAGES[0] is resolved through WDMSG.
         ErrorReporter.report(MESSAGES[1]);
         System.gc();
         // On reessaie
         try
         {
            run();
         }
         catch (OutOfMemoryError _oomAgain)
         {
            // There is no third attempt: the second OutOfMemoryError is replaced by the raised
            // message.
            ExceptionRaiser.raise(WDMSG.getMessage(MESSAGES[0]));
         }
      }
   }

   /**
    * Same in-place XOR with a key cycling every five positions, but with this class's own key
    * values.
    */
   private static String decode(char[] pChar)
   {
      char _c;
      for (int i = 0,_length=pChar.length;i<_length;i++)
      {
         switch (i % 5)
         {
            case 0:
                _c = '5';
                break;
            case 1:
                _c = 'v';
                break;
            case 2:
                _c = 'e';
                break;
            case 3:
                _c = 11;
                break;
            default:
                _c = 'L';
         }
         pChar[i] = (char) ( pChar[i] ^ _c);
      }
      return new String(pChar).intern();
   }

   private static char[] prepare(String pString)
   {
      char[] _c = pString.toCharArray();
      if (_c.length == 1)
         _c[0]^=76;
      return _c;
   }
}
