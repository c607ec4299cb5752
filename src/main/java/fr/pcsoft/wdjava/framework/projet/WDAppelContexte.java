/*
 * Gives static access to context objects held in a ContextStore. Each getter finds the store for
 * the calling thread, then casts the object at a fixed slot index. The current ExecutionThread's
 * own store is used only when ThreadManager reports threads; otherwise one shared default store is
 * used.
 */
package fr.pcsoft.wdjava.framework.projet;

import fr.pcsoft.wdjava.framework.state.ContextStore;
import fr.pcsoft.wdjava.framework.state.HttpContext;
import fr.pcsoft.wdjava.framework.state.MathContext;
import fr.pcsoft.wdjava.framework.state.StringContext;
import fr.pcsoft.wdjava.framework.state.VmContext;
import fr.pcsoft.wdjava.framework.thread.ExecutionThread;
import fr.pcsoft.wdjava.framework.thread.ThreadManager;

public class WDAppelContexte {
   /**
    * Shared by every caller that is not an ExecutionThread, and by all callers while no threads
    * exist.
    */
   private static final fr.pcsoft.wdjava.framework.state.ContextStore defaultContext = new fr.pcsoft.wdjava.framework.state.ContextStore();	

   // Contexte du thread d'exécution courant, sinon contexte par défaut
   private static final ContextStore resolveContext() {
      ContextStore retour;
      if (ThreadManager.hasThreads()) {
         Thread courant = Thread.currentThread();
         if ( courant instanceof ExecutionThread) {
            retour = ((ExecutionThread)courant).getContext();
         }else {
            retour = defaultContext;
         }
      }else {
         retour = defaultContext;
      }
      
      return retour;
   }
   
   public static final WDContexte getContexte() {
      // Each getter has a fixed slot: 0 main, 1 math, 2 HTTP, 3 string, 4 VM. A store holding
      // another type in a slot makes the cast throw ClassCastException.
      return (WDContexte) resolveContext().getContext(0);
   }

   public static final StringContext getCtxChaine() {
      return (StringContext) resolveContext().getContext(3);
   }

   public static final HttpContext getCtxHTTP() {
      return (HttpContext) resolveContext().getContext(2);
   }

   public static final MathContext getCtxMath() {
      return (MathContext) resolveContext().getContext(1);
   }

   public static final VmContext getCtxVM() {
      return (VmContext) resolveContext().getContext(4);
   }
}
