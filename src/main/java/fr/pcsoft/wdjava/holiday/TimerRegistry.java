/*
 * Keeps a static, synchronized list of RepeatingTask timers keyed by timer number. register()
 * looks up the named callback procedure, then stops and releases any timer with the same number,
 * inserts the new timer in its place and optionally starts it. unregister() stops, removes and
 * releases a timer by number and returns it. lastId tracks the highest number seen, so nextId()
 * hands out numbers above the ones already registered.
 */
package fr.pcsoft.wdjava.holiday;

import fr.pcsoft.wdjava.framework.exception.ExceptionRaiser;
import fr.pcsoft.wdjava.framework.indirection.WDCallback;
import fr.pcsoft.wdjava.framework.projet.WDAppelContexte;
import fr.pcsoft.wdjava.framework.ressource.message.WDMSG;

import java.util.ArrayList;

public class TimerRegistry
{
   private static final String CALLBACK_NOT_FOUND_MESSAGE = decode(prepare("")); //$NON-NLS-1$

   static long lastId = 0;

   /**
    * Created lazily by the first successful register(); until then it stays null, which
    * unregister() checks for.
    */
   static ArrayList callbacks = null;

   static long currentId = -1;

   public static final synchronized long nextId()
   {
      // Uses pre-increment, so the first call returns 1 when nothing has been registered.
      return ++lastId;
   }

   public static final synchronized long register(String pNomCallBack,int pDelai,long pNumTimer,boolean pStart)
   {
      // An unknown procedure name skips every list change and raises an error instead.
      WDCallback _timerCallBack = WDCallback.chercherProcedure(pNomCallBack,-1);
      if (_timerCallBack!=null)
      {
         if (callbacks == null)
            callbacks = new ArrayList();
         // With TextUtils2.flowFlag clear, this ends as the slot of the replaced timer, because
         // the break comes before the increment, or as the list size when no number matched.
         // Example: timers 4, 7, 9 and pNumTimer 7 give 1.
         int indexNumTimer = 0;
         for (RepeatingTask _task : (ArrayList<RepeatingTask>)callbacks)
         {
            if (_task.getId()==pNumTimer)
            {
               // On a trouvé le timer : il est remplacé par le nouveau
               _task.stop();
               callbacks.remove(indexNumTimer);
               _task.release();
               if (!TextUtils2.flowFlag)
                  break;
            }
            indexNumTimer++;
            if (TextUtils2.flowFlag)
               break;
         }
         RepeatingTask newtimer = new RepeatingTask((int) pNumTimer, pDelai, _timerCallBack, WDAppelContexte.getContexte()
               .getFenetreEnCours());
         callbacks.add(indexNumTimer , newtimer);
         // Keeps nextId() from reissuing a number the caller chose; registering 50 when lastId is
         // 12 makes the next nextId() return 51.
         lastId = Math.max(lastId, pNumTimer);
         if (pStart)
            newtimer.start();
      }
      else
      {
         ExceptionRaiser.raise(WDMSG.formatMessage(CALLBACK_NOT_FOUND_MESSAGE,pNomCallBack));
         // Callers get 0 back when registration failed.
         pNumTimer = 0;
      }
      return pNumTimer;
   }

   public static final synchronized RepeatingTask unregister(int pNumTimer)
   {
      if (callbacks!=null)
      {
         int indexNumTimer = 0;
         for (RepeatingTask _task : (ArrayList<RepeatingTask>)callbacks)
         {
            if (_task.getId()==pNumTimer)
            {
               _task.stop();
               callbacks.remove(indexNumTimer);
               _task.release();
               // Returned after release(), so the caller receives an already stopped task.
               return _task;
            }
            indexNumTimer++;
            if (TextUtils2.flowFlag)
            	break;
         }
      }
      return null;
   }

   public static final int getCurrentId()
   {
      // Not synchronized, and the cast keeps only the low 32 bits of the long.
      return (int) currentId;
   }

   /**
    * Same in-place XOR with a key cycling every five positions, using this class's own key values.
    */
   private static String decode(char[] pChar)
   {
      char _c;
      for (int i = 0,_length=pChar.length;i<_length;i++)
      {
         switch (i % 5)
         {
            case 0:
                _c = 'D';
                break;
            case 1:
                _c = 28;
                break;
            case 2:
                _c = 27;
                break;
            case 3:
                _c = 11;
                break;
            default:
                _c = 19;
         }
         pChar[i] = (char) ( pChar[i] ^ _c);
      }
      return new String(pChar).intern();
   }

   private static char[] prepare(String pString)
   {
      char[] _c = pString.toCharArray();
      if (_c.length == 1)
         _c[0]^=19;
      return _c;
   }
}
