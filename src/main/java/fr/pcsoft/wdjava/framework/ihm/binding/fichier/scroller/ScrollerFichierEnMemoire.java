/*
 * Lazy navigator whose loading is driven by a RepeatingTask over this navigator. The task is
 * created by startWorker, restarted with a fresh batch size by stopWorker, stopped by pauseWorker
 * and dropped on release.
 */
package fr.pcsoft.wdjava.framework.ihm.binding.fichier.scroller;

import fr.pcsoft.wdjava.framework.ihm.binding.fichier.ElementLieFichier;

public class ScrollerFichierEnMemoire extends AbstractLazyNavigator {

    private RepeatingTask worker = null;

    public ScrollerFichierEnMemoire(ElementLieFichier p) {
        super(p);
    }


    @Override
    protected void startWorker() {
        worker = new RepeatingTask(this);
    }

    @Override
    protected void stopWorker() {
        if (worker != null) {
            if (worker.isRunning()) {
                worker.stop();
            }
            // Each restart resets the batch to 20 records, or to the visible row count if that is
            // larger: 12 visible rows give 20.
            batchSize = Math.max(20, getNbMaxVisible());
            worker.start();
        }
    }

    @Override
    public void reset() {}

    /**
     * Charge tous les enregistrements restants du fichier.
     */
    public void chargerTout() {
        // batchSize -1 makes rafraichir load until the end of the file. The finally block restores
        // the previous size even on failure.
        int taille = batchSize;
        batchSize = -1;
        try {
            syncCursor();
        } finally {
            batchSize = taille;
        }
    }

    @Override
    protected void pauseWorker() {
        if (worker != null && worker.isRunning()) {
            worker.stop();
        }
    }

    @Override
    public void liberer() {
        super.liberer();
        pauseWorker();
        // With no task left, later calls to pauseWorker and stopWorker do nothing.
        worker = null;
    }
}
