/*
 * Marks the start of a global procedure, with its name, and its end on the calling thread's
 * WDContexte.
 */
package fr.pcsoft.wdjava.framework.projet;

public abstract class WDCollProc {
   protected static void finExecProcGlobale() {
      WDAppelContexte.getContexte().finPCode();
   }
   protected static void initExecProcGlobale(String nomProc) {
      WDAppelContexte.getContexte().initPCodeExecProcGlobale(nomProc);
   }
}
