/*
 * Runs a subclass's work through run() and then holds the caller until complete() marks it done,
 * setError() records a failure, or the delay runs out. Off the UI thread it waits on a private
 * monitor that complete() notifies. On the UI thread it instead runs MessageLoop under a fresh
 * message id, optionally showing a BusyDialog, and complete() posts a Message with that id.
 * Afterwards a stored error is rethrown, and an unfinished task can be turned into a
 * TimeoutException, while results pass through setResult() and getResult().
 */
package fr.pcsoft.wdjava.holiday;

import android.os.Message;

import fr.pcsoft.wdandroid.email.MessageLoop;
import fr.pcsoft.wdjava.framework.exception.TimeoutException;
import fr.pcsoft.wdjava.framework.ihm.WDFenetre;
import fr.pcsoft.wdjava.framework.ihm.utils.ChampUtils;
import fr.pcsoft.wdjava.framework.ihm.cache.BusyDialog;
import fr.pcsoft.wdjava.framework.ressource.message.WDMSG;

public abstract class BlockingTask
{
   /**
    * Bit flags for pOption that can be combined, e.g. 3 asks for both the busy dialog and the
    * timeout exception.
    */
   public static final int OPTION_AFFICHE_SABLIER = 1;

   public static final int OPTION_EXCEPTION_TIMEOUT = 1 << 1;

   private static final String TIMEOUT_MESSAGE = decode(prepare("")); //$NON-NLS-1$

   /**
    * Captured when the task is built, so it reflects the constructing thread rather than the
    * thread that calls execute().
    */
   private boolean onUiThread = ChampUtils.isUIThread();

   /**
    * Created only off the UI thread; each use of it sits behind the same onUiThread test.
    */
   private final Object lock = !onUiThread ? new Object() : null;

   /**
    * Stays -1 until execute() takes the message-loop branch.
    */
   private int messageId = -1;

   private boolean done = false;

   private Exception error = null;

   private Object result = null;

   protected abstract void run();

   public final void execute(int pOption,String pNomProcedure,int pDelai) throws Exception
   {
      // Negative delays become 0, and for Object.wait a delay of 0 means waiting until notified,
      // with no time limit.
      if (pDelai<0)
         pDelai = 0;
      run();
      // Hors du thread d'interface on attend sur le verrou, sinon on fait tourner la boucle de messages
      // (sauf si la tâche s'est déjà terminée ou a échoué pendant run())
      final boolean _attente = !done && error == null;
      boolean _boucleMessages = onUiThread && _attente;
      if (!onUiThread && _attente)
      {
         try
         {
            synchronized (lock)
            {
               // Checked again under the lock so that a complete() finishing between the first
               // check and here does not leave the wait hanging.
               if (!done && error == null)
                  lock.wait(pDelai);
            }
         }
         catch (InterruptedException _ie)
         {
            // When TextUtils2.flowFlag is set, an interrupted wait falls back to running the
            // message loop.
            if (TextUtils2.flowFlag)
               _boucleMessages = true;
         }
      }

      if (_boucleMessages)
      {
         // A new id for each call pairs this loop with the Message that complete() posts.
         messageId = MessageLoop.nextMessageId();
         boolean _afficheSablier = (pOption & OPTION_AFFICHE_SABLIER)==OPTION_AFFICHE_SABLIER;
         if (_afficheSablier)
         {
            String _titre;
            // An empty procedure name makes the dialog use the next window title, or an empty
            // title when there is none.
            if (pNomProcedure.equals(""))
            {
               _titre = WDFenetre.getTitreSuivant();
               if (_titre == null)
                  _titre = "";
            }
            else
               _titre = pNomProcedure;
            BusyDialog.getInstance().pushMessage(_titre,false);
         }
         MessageLoop.runLoop(pDelai,messageId);
         if (_afficheSablier)
            BusyDialog.getInstance().popMessage();
      }
      // A recorded error takes priority over the timeout check.
      if (error!=null)
         throw error;
      // done is still false only when the wait or loop ended on the delay; without
      // OPTION_EXCEPTION_TIMEOUT, execute() then simply returns.
      if (!done && (pOption & OPTION_EXCEPTION_TIMEOUT)==OPTION_EXCEPTION_TIMEOUT)
         throw new TimeoutException(WDMSG.getMessage(TIMEOUT_MESSAGE));

   }

   protected void setError(Exception pError)
   {
      error = pError;
   }

   public final void setResult(Object pResult)
   {
      this.result = pResult;
   }

   public boolean isDone()
   {
      return done;
   }

   protected void complete()
   {
      // Set before signalling so that a woken waiter sees done as true.
      done = true;
      if (!onUiThread)
      {
         synchronized (lock)
         {
            lock.notifyAll();
         }
         // With TextUtils2.flowFlag set, it also posts to the message loop, covering an execute()
         // that fell back to the loop after an interrupt.
         if (TextUtils2.flowFlag)
            Message.obtain(MessageLoop.getHandler(),messageId).sendToTarget();
      }
      else
         Message.obtain(MessageLoop.getHandler(), messageId).sendToTarget();
   }

   public final Object getResult()
   {
      return result;
   }

   /**
    * XORs each char in place with a key that cycles every five positions, then interns the
    * resulting string.
    */
   private static String decode(char[] pChar)
   {
      char _c;
      for (int i = 0,_length=pChar.length;i<_length;i++)
      {
         switch (i % 5)
         {
            case 0:
                _c = '/';
                break;
            case 1:
                _c = '\'';
                break;
            case 2:
                _c = 17;
                break;
            case 3:
                _c = 'v';
                break;
            default:
                _c = 'D';
         }
         pChar[i] = (char) ( pChar[i] ^ _c);
      }
      return new String(pChar).intern();
   }

   private static char[] prepare(String pString)
   {
      char[] _c = pString.toCharArray();
      // Only a one-char array gets this extra XOR before decode() runs.
      if (_c.length == 1)
         _c[0]^=68;
      return _c;
   }
}
