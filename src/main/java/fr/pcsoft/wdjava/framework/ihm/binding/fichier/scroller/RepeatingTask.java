package fr.pcsoft.wdjava.framework.ihm.binding.fichier.scroller;

import fr.pcsoft.wdjava.framework.ihm.utils.ChampUtils;

/**
 * Calls the owner's syncCursor repeatedly on the handler of the zone's main component, spaced by
 * the owner's thresholdMillis. start runs one sync at once and schedules the next. stop clears the
 * flag and removes pending callbacks.
 */
class RepeatingTask implements Runnable {

   final ScrollerFichierEnMemoire owner;
   protected boolean running;

   RepeatingTask(ScrollerFichierEnMemoire owner) {
      this.owner = owner;
      this.running = false;
   }

   public void start() {
      this.running=true;
      // The first sync happens synchronously on the calling thread; only later runs go through the
      // handler.
      run();
   }

   public void stop() {
      this.running=false;
      // Removing the callbacks cancels a run that was already posted, so no further run happens
      // after stop.
      ChampUtils.getHandler(this.owner.zone.getCompPrincipal()).removeCallbacks(this);
   }

   public final boolean isRunning() {
      return this.running;
   }

   @Override
   public void run() {
      this.owner.syncCursor();
      if (this.running) {
         // Replanifie la synchronisation tant que la tâche est active
         ChampUtils.getHandler(this.owner.zone.getCompPrincipal()).postDelayed(this,
               this.owner.thresholdMillis);
      }
   }

}
