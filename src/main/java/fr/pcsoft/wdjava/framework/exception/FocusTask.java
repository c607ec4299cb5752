/*
 * Runnable queued by FocusRestoreError.restoreFocus that makes the control take focus when it
 * runs.
 */
package fr.pcsoft.wdjava.framework.exception;

import fr.pcsoft.wdjava.framework.ihm.ObjetAPCode;

class FocusTask implements Runnable {
   final FocusRestoreError owner;
   final ObjetAPCode control;

   FocusTask(FocusRestoreError owner, ObjetAPCode control) {
      this.owner = owner;
      this.control = control;
   }

   @Override
   public void run() {
      control.prendreFocus();
   }
}
