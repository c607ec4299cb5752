package fr.pcsoft.wdjava.framework.projet;

import fr.pcsoft.wdjava.framework.contexte.ContextStore;
import fr.pcsoft.wdjava.framework.contexte.HttpContext;
import fr.pcsoft.wdjava.framework.contexte.MathContext;
import fr.pcsoft.wdjava.framework.contexte.StringContext;
import fr.pcsoft.wdjava.framework.contexte.VmContext;
import fr.pcsoft.wdjava.framework.thread.ExecutionThread;
import fr.pcsoft.wdjava.framework.thread.ThreadManager;

public class WDAppelContexte {
   private static final fr.pcsoft.wdjava.framework.contexte.ContextStore defaultContext = new fr.pcsoft.wdjava.framework.contexte.ContextStore();	

   // Contexte du thread d'exécution courant, sinon contexte par défaut
   private static final ContextStore resolveContext() {
      ContextStore retour;
      if (ThreadManager.hasThreads()) {
         Thread courant = Thread.currentThread();
         if ( courant instanceof ExecutionThread) {
            retour = ((ExecutionThread)courant).getContextStore();
         }else {
            retour = defaultContext;
         }
      }else {
         retour = defaultContext;
      }
      
      return retour;
   }
   
   public static final WDContexte getContexte() {
      return (WDContexte) resolveContext().get(0);
   }

   public static final StringContext getCtxChaine() {
      return (StringContext) resolveContext().get(3);
   }

   public static final HttpContext getCtxHTTP() {
      return (HttpContext) resolveContext().get(2);
   }

   public static final MathContext getCtxMath() {
      return (MathContext) resolveContext().get(1);
   }

   public static final VmContext getCtxVM() {
      return (VmContext) resolveContext().get(4);
   }
}
