/*
 * Direct-access list navigator. Each move sets the first visible record through
 * positionnerPremierVisible and posts a refresher to the zone's main view, and the last page is
 * reached by positioning on the last record index.
 */
package fr.pcsoft.wdjava.framework.ihm.binding.fichier.scroller;

import fr.pcsoft.wdjava.framework.ihm.binding.fichier.ElementLieFichier;
import fr.pcsoft.wdjava.framework.ihm.utils.ChampUtils;

public class ScrollerFichierAccesDirect extends AbstractListNavigator {
    public ScrollerFichierAccesDirect(ElementLieFichier p) {
        super(p);
    }

    @Override
    protected int getRemainingSlots() {
        // Counts the records from the first visible one up to getPosition(); moveToStart skips
        // this many from the end of the file.
        return getPosition() - getPremierEnregVisible();
    }

    @Override
    public void moveTo(int position, boolean b, boolean firstPage) {
        int max = getNbTotal();

        if (position >= 0 && position < max) {
            int first = this.getPremierEnregVisible();

            // With firstPage set, the view is repositioned unless position is already the first
            // visible record. Without it, the view moves only when position lies outside the
            // displayed rows.
            if ((!firstPage || position != first) && ((firstPage || position < first) || position >= first
                    + this.zone.getNbEnregAffiche())) {
                positionnerPremierVisible(position, true);
            }
        }
    }

    @Override
    public void positionnerPremierVisible(int position, boolean scroll) {
        if (scroll) {
            super.positionnerPremierVisible(position, scroll);
            ChampUtils.getVue(zone.getCompPrincipal()).post(new AdapterRefresher(this));
            if (!AbstractZoneRepeteeBinding.sFlag) {
                return;
            }
        }
        // A reposition that does not scroll clears notifyEnabled and posts a
        // FlaggedAdapterRefresher instead.
        notifyEnabled = false;
        super.positionnerPremierVisible(position, scroll);
        ChampUtils.getVue(zone.getCompPrincipal()).post(new FlaggedAdapterRefresher(this));
    }

    @Override
    public void moveToLast(boolean offset) {
        if (!estDernierePage() || offset) {
            // Gives total - 1, or 0 for an empty file.
            int last = Math.max(0, getNbTotal() - 1);
            positionnerPremierVisible(last, true);
        }
    }

    @Override
    public boolean scrollToRecord(final int p) {
        // A true result tells positionnerSurLigne the view was scrolled, so it skips its own
        // refill.
        if (p != zone.getPremierEnregVisible()) {
            positionnerPremierVisible(p, true);
            return true;
        }
        return false;
    }
}
