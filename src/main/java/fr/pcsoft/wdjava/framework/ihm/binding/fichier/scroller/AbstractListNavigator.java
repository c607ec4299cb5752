/*
 * Navigates a file-bound list or multi-column view that holds only a window of the file's records.
 * Each move places the connection cursor with lirePremier and avancer, trims rows with
 * supprimerEnregistrements, and lets rafraichir fill the window from the cursor. getIndex turns
 * the current record into a row index and rebuilds the window around it; ajouterLigne and
 * modifierValeur search a column and then go through getIndex. Most moves set the zone's
 * programmatic-selection flag while they run. Subclasses decide how the view scrolls through
 * scrollToRecord, moveToLast and getRemainingSlots.
 */
package fr.pcsoft.wdjava.framework.ihm.binding.fichier.scroller;

import fr.pcsoft.wdjava.api.WDJava.WDAPIJava;
import fr.pcsoft.wdjava.framework.WDChaine;
import fr.pcsoft.wdjava.framework.WDObjet;
import fr.pcsoft.wdjava.framework.exception.ExceptionRaiser;
import fr.pcsoft.wdjava.framework.exception.WDException;
import fr.pcsoft.wdjava.framework.cursor.ColumnDef;
import fr.pcsoft.wdjava.framework.ihm.WDAbstractChampListe;
import fr.pcsoft.wdjava.framework.ihm.ZoneRepeteeBinding;
import fr.pcsoft.wdjava.framework.ihm.binding.fichier.ElementLieFichier;
import fr.pcsoft.wdjava.framework.ihm.cache.DelayUtils;
import fr.pcsoft.wdjava.framework.ressource.message.WDMSG;

public abstract class AbstractListNavigator extends ScrollerFichier {

    /**
     * Four message templates for the errors raised by getElement and goToIndex.
     */
    private static String[] messages = {
            decryptChars(decryptString("")),
            decryptChars(decryptString("")),
            decryptChars(decryptString("")),
            decryptChars(decryptString("")) };

    /**
     * Last value passed to getIndexLimite; moveBackwardPages reads it to reduce how many records
     * it removes.
     */
    boolean pending = false;

    /**
     * ScrollerFichierAccesDirect clears this before a reposition that does not scroll; it is
     * exposed read-only through isNotifyEnabled.
     */
    protected boolean notifyEnabled = true;


    public AbstractListNavigator(ElementLieFichier p) {
        super(p);
    }


    private void moveForwardPages(int p) {
        final boolean C = AbstractZoneRepeteeBinding.sFlag;
        // A page step is one row of getNbMaxColonneVisible() records, so p = 2 with 3 columns
        // moves 6 records.
        int fwd = p * zone.getNbMaxColonneVisible();
        if (!zone.isVide()) {
            int lastPos = getPositionDernierEnreg();
            // Fast path: from the last displayed record, drop fwd records and advance fwd - adv +
            // 1. With 6 requested and 6 removed, the cursor lands on the record just after the old
            // window.
            boolean result = lastPos >= 0 && connexion.positionner(lastPos, 2);
            if (result) {
                int adv = supprimerEnregistrements(fwd, true);

                connexion.avancer(champValeur, ordreAscendant, true, fwd - adv + 1, 0);
                if (!C) {
                    rafraichir(true, true);
                    return;
                }
            }

            // Fallback when the last displayed record cannot be reached: the window is cleared and
            // rebuilt from the first record plus the first-visible offset. An empty file resets
            // the binding instead.
            supprimerEnregistrements(zone.getNbEnregAffiche(), true);
            connexion.lirePremier(champValeur, ordreAscendant, true, 16384);
            if (connexion.isEnDehors()) {
                preparerLiaison();
                if (!C) {
                    rafraichir(true, true);
                    return;
                }
            }
            int firstPos = getPremierEnregVisible();
            if (firstPos > 0) {
                connexion.avancer(champValeur, ordreAscendant, true, getPremierEnregVisible(), 0);
            }
        }
        rafraichir(true, true);
    }

    private void moveBackwardPages(int p) {
        int fwd = p * zone.getNbMaxColonneVisible();
        int adv;

        // On the last page only part of the final row is filled, so fewer records are removed.
        // With 3 columns, p = 1, 5 visible rows and getNbColonnesRestantes() 1, adv = min(3, 15) -
        // (3 - 1) = 1.
        if (this.isPending()) {
            int posHlp = Math.min(fwd, getNbMaxVisible() * zone.getNbMaxColonneVisible());
            adv = posHlp - (zone.getNbMaxColonneVisible() - getNbColonnesRestantes());
        } else {
            adv = fwd;
        }

        if (!zone.isVide()) {
            // From the first displayed record, adv records are removed and the cursor walks fwd
            // records against the display order before refilling. If that record cannot be
            // reached, the window is rebuilt from the first record as in moveForwardPages.
            final int pos = getPositionPremierEnreg();
            boolean result = (pos >= 0) ? connexion.positionner(pos, 2) : false;
            if (result) {
                supprimerEnregistrements(adv, false);
                connexion.avancer(champValeur, !ordreAscendant, true, fwd, 0);
                if (!AbstractZoneRepeteeBinding.sFlag) {
                    rafraichir(false, true);
                    return;
                }
            }
            supprimerEnregistrements(zone.getNbEnregAffiche(), true);
            connexion.lirePremier(champValeur, ordreAscendant, true, 16384);
            int firstPos = getPremierEnregVisible();
            if (firstPos > 0) {
                connexion.avancer(champValeur, ordreAscendant, true, getPremierEnregVisible(), 0);
            }
            rafraichir(true, true);
            return;
        }
        rafraichir(false, true);
    }


    /**
     * Decodes an obfuscated string constant.
     */
    private static String decryptChars(char[] chars) {
        int max = chars.length;
        for (int i = 0; max > i; i++) {
            chars[i] = (char) (chars[i] ^ (char) (i % 5 == 0 ? 43 : (i % 5 == 1 ? 19 : (i % 5 == 2 ? 49 : (i % 5 == 3 ? 88 : 120)))));
        }
        return new String(chars).intern();
    }

    private static char[] decryptString(String str) {
        char[] chars = str.toCharArray();
        if (chars.length == 1) {
            chars[0] = (char) (chars[0] ^ 120);
        }
        return chars;
    }


    protected abstract int getRemainingSlots();

    protected boolean isPending() {
        return pending;
    }

    public final boolean isNotifyEnabled() {
        return notifyEnabled;
    }

    public String getDisplayedValue() {
        // getIndiceElementCourant is 1-based, hence the - 1. The element is cast to WDItem;
        // getStoredValue reads it the same way.
        WDAbstractChampListe.WDItem p = (WDAbstractChampListe.WDItem) getElement(((ZoneRepeteeBinding) zone).getIndiceElementCourant() - 1);
        return p._getValeurAffichee();
    }

    public String getStoredValue() {
        WDAbstractChampListe.WDItem p = (WDAbstractChampListe.WDItem) getElement(((ZoneRepeteeBinding) zone).getIndiceElementCourant() - 1);
        return p._getValeurMemorisee();
    }

    @Override
    public int ajouterLigne(ColumnDef f, String p, boolean format, int num) {
        if (!isLiaisonActive()) {
            return -1;
        }

        // No row is added here. The method searches column f (the value column when f is null) for
        // p and returns the 1-based row of the num-th match, or -1 when the binding is inactive,
        // the column is unknown or nothing matches.
        if (f == null) {
            f = champValeur;
            if (f == null) {
                return -1;
            }
        }

        int parFlags = !format ? 4096 : 0;

        // Only a column known to the connection is searched, and the caller's cursor is saved so
        // it can be put back at the end.
        boolean result = connexion.getRubrique(f.getNom()) != null;
        if (result) {
            int saved = connexion.sauverPosition(f);
            connexion.rechercher(f, new WDChaine(p), ordreAscendant, true, parFlags);
            // Each further match wanted steps one record forward while the search still finds one,
            // so num = 3 steps twice.
            while (num > 1 && connexion.isTrouve()) {
                connexion.avancer(f, ordreAscendant, true, 1, 0);
                num--;
                if (AbstractZoneRepeteeBinding.sFlag) {
                    break;
                }
            }
            connexion.finRecherche(f);
            int cur = -1;
            if (connexion.isTrouve()) {
                // getIndex rebuilds the window around the match and returns its 0-based row,
                // synchronising first only when f is not the value column; the increment makes the
                // result 1-based.
                cur = getIndex(f != champValeur, false);
                if (cur >= 0) {
                    cur++;
                }
            }

            if (saved != -1) {
                connexion.positionner(saved, 0);
            }
            return cur;
        }
        return -1;
    }

    @Override
    public int getIndexLimite(boolean pending) {
        // The pending flag is remembered for moveBackwardPages.
        this.pending = pending;
        return super.getIndexLimite(pending);
    }

    @Override
    public void positionnerSurLigne(int p) {
        // The zone is told the selection comes from code for the whole move, and the flag is
        // cleared at the end.
        this.zone.setSelectionParProgrammation(true);

        if (connexion != null && champValeur != null) {
            updatePosition();

            // Rebuilds the window from the first record to the start of p's row: p = 7 with 3
            // columns gives temp 1 and pos 6.
            if (p >= 0) {
                supprimerEnregistrements(zone.getNbEnregAffiche(), true);
                connexion.lirePremier(champValeur, ordreAscendant, true, 16384);
                int temp = p % zone.getNbMaxColonneVisible();
                int pos = p - temp;
                if (pos > 0) {
                    connexion.avancer(champValeur, ordreAscendant, true, pos, 0);
                }
                boolean result = scrollToRecord(pos);

                // When the subclass did not scroll, the window is filled directly and the
                // after-load handling runs.
                if (!result) {
                    rafraichir(true, true);
                    onApresChargement();
                }

                reinitialiserSelection();
            }
        }

        this.zone.setSelectionParProgrammation(false);
    }

    @Override
    protected void rafraichir(boolean reset, boolean scrollDefault) {
        final boolean C = AbstractZoneRepeteeBinding.sFlag;

        if (isLiaisonActive()) {
            // With the cursor outside the file there is nothing to read from, so moveToStart
            // repositions it and refills.
            if (connexion.isEnDehors()) {
                moveToStart(reset);
                if (!C) {
                    return;
                }
            }

            // With scrollDefault, records are read in display order; otherwise they are read
            // backwards from the cursor.
            boolean scroll = ordreAscendant;
            if (!scrollDefault) {
                scroll = !scroll;
            }

            int c = 0;
            int last = getIndexLimite(estDernierePage());
            int max = getNbMaxVisible();
            // Adds one record per pass while one more line still fits in getNbMaxVisible() lines
            // and fewer than getIndexLimite records have been added. The first pass uses the
            // current record, later passes advance one first, and leaving the file ends the fill.
            while (zone.getNbLigneAfficheApresAjout(1) <= max && c < last) {
                if (c > 0) {
                    connexion.avancer(champValeur, scroll, true, 1, 0);
                }
                if (connexion.isEnDehors()) {
                    return;
                }
                int pos = connexion.sauverPosition(champValeur);
                // Chooses the insertion row: the end for a reset forward fill, row c for a forward
                // fill into a trimmed window, and row 0 when reading backwards so that each
                // earlier record goes on top.
                int mem = 0;
                if (scrollDefault) {
                    if (reset) {
                        mem = zone.getNbEnregAffiche();
                        if (C) {
                            mem = 0;
                        }
                    } else if (!C) {
                        mem = c;
                    }
                }
                ajouterEnreg(mem, pos);
                c++;
                if (C) {
                    break;
                }
            }
        }
    }

    @Override
    public boolean modifierValeur(final WDObjet p) {
        boolean result = false;

        // Looks p up in champSuivant. On a match, getIndex moves the window to it, the cursor is
        // put back and true is returned.
        if (champSuivant != null && isLiaisonActive()) {
            int cursor = connexion.sauverPosition(champSuivant);
            connexion.rechercher(champSuivant, p, ordreAscendant, true, 0);
            connexion.finRecherche(champSuivant);
            if (connexion.isTrouve()) {
                getIndex(champValeur != champSuivant, true);
                if (!AbstractZoneRepeteeBinding.sFlag) {
                    connexion.positionner(cursor, 0);
                    result = true;
                }
            }
        }
        return result;
    }

    @Override
    public boolean affecterValeur(WDObjet ref, boolean request) {
        // A successful assignment runs a command through executerCommande so the view follows.
        // ouvrirFichier, setChampValeur and setChampLibelle do the same, but only while
        // zone.isExecCodeInit() is true.
        boolean result = super.affecterValeur(ref, request);
        if (result) {
            executerCommande("");
        }
        return result;
    }

    @Override
    public boolean ouvrirFichier(String mode) throws WDException {
        boolean result = super.ouvrirFichier(mode);
        if (result) {
            if (this.zone.isExecCodeInit()) {
                executerCommande("");
            }
        }
        return result;
    }

    @Override
    public int getIndex(boolean sync, boolean setNewIndex) {
        final boolean C = AbstractZoneRepeteeBinding.sFlag;
        boolean result = false;

        if (sync) {
            connexion.synchroniser(champValeur, 16384);
        }

        // Same locating steps as AbstractLazyNavigator.getIndex: a query or current record,
        // otherwise the first record. If nothing is found, the list is shown as empty and -1 is
        // returned.
        boolean isExplored = connexion.isRequete() || connexion.getEnregistrementCourant() != null;

        if (!isExplored) {
            isExplored = connexion.lirePremier(champValeur, ordreAscendant, true, 16384);
        }

        if (!isExplored) {
            ((ZoneRepeteeBinding) zone).listeAffiche(1);
            return -1;
        }

        // approximate position of the current record, in thousandths
        int value;

        try {
            value = connexion.getPositionPourMille(champValeur, 1041);
        } catch (WDException ex) {
            if (connexion.isRequete() && WDException.getCode() == 70019) {

                result = connexion.lirePremier(champValeur, ordreAscendant, true, 16384);
                if (result) {
                    value = connexion.getPositionPourMille(champValeur, 1041);
                } else {
                    ((ZoneRepeteeBinding) zone).listeAffiche(1);
                    return -1;
                }
            } else {
                throw ex;
            }
            if (C) {
                throw ex;
            }
        }
        // Mirrored for a descending display, then scaled to a row: 250 per mille of getPosition()
        // 80 is 20, minus one when ascending.
        if (!ordreAscendant) {
            value = 1000 - value;
        }
        int index = -1;
        if (value > -1) {
            index = value * getPosition() / 1000;

            result = false;
            if (ordreAscendant) {
                index--;
                if (C) {
                    index++;
                }
            } else {
                index++;
            }
            // Below 1000 the estimate is replaced by an exact count of the records before the
            // cursor, and result marks the index as exact; the cursor is then restored.
            if (index < 1000) {
                int position = connexion.sauverPosition(champValeur);

                connexion.avancer(champValeur, !ordreAscendant, true, 1, 0);

                result = true;

                int x = 0;

                while (!connexion.isEnDehors()) {
                    x++;

                    connexion.avancer(champValeur, !ordreAscendant, true, 1, 0);
                    if (C) {
                        break;
                    }
                }

                index = x;
                connexion.positionner(position, 0);
            }

            int max = zone.getNbEnregAffiche();

            // The window would run past the end of the file, so the index is pulled back toward
            // the last page.
            if (max + index > getNbTotal()) {
                int last = getNbTotal() - 1;
                // An uncounted estimate is fixed by counting from the end. last starts at total -
                // 1 and drops once per record after the cursor, so with 100 records and three
                // after the cursor, last becomes 96.
                if (index >= 1000) {
                    int position = connexion.sauverPosition(champValeur);
                    while (true) {
                        connexion.avancer(champValeur, ordreAscendant, true, 1, 0);
                        if (connexion.isEnDehors()) {
                            break;
                        }
                        last--;

                        if (C) {
                            break;
                        }
                    }
                    connexion.positionner(position, 0);
                    if (C) {
                        last = index;
                    }
                } else {
                    last = index;
                }
                index = last;

                // When the whole file fits in one window, it is simply reloaded from the first
                // record and the index is returned.
                if (getNbTotal() <= getIndexLimite(true)) {
                    supprimerEnregistrements(zone.getNbEnregAffiche(), true);
                    connexion.lirePremier(champValeur, ordreAscendant, true, 16384);

                    if (connexion.isEnDehors()) {
                        preparerLiaison();
                        if (!C) {
                            return index;
                        }
                    }

                    rafraichir(true, true);

                    if (!C) {
                        return index;
                    }
                }

                // Otherwise the subclass shows the last page, followed by a default delay.
                moveToLast(true);

                DelayUtils.sleepDefault();
            } else {
                // An exact index moves the cursor back to the start of its row (7 with 3 columns
                // steps back 1) before the window is refilled from there. The index itself goes to
                // positionnerPremierVisible unchanged.
                if (result) {
                    int i = index % zone.getNbMaxColonneVisible();
                    if (i > 0) {
                        connexion.avancer(champValeur, !ordreAscendant, true, i, 0);
                    }
                }

                supprimerEnregistrements(zone.getNbEnregAffiche(), true);
                rafraichir(true, true);
                positionnerPremierVisible(index, false);
            }

        } else {
            ((ZoneRepeteeBinding) zone).listeAffiche(1);
        }

        return index;
    }


    @Override
    public Object getElement(int position) {
        Object h = null;

        // With no records, or no active binding, an error is reported before the range check.
        if (getNbTotal() == 0 || !isLiaisonActive()) {
            WDAPIJava.signalerErreur(WDMSG.getFormattedMessage(messages[0]) + "\n"
                    + WDMSG.formatMessage(messages[2], zone.getNomChampLie(), String.valueOf(position + 1)));
        }

        if (position >= 0 && position < getNbTotal()) {
            int firstVisible = getPremierEnregVisible();
            // Displayed records come straight from the zone. Any other record is built by walking
            // from the first record, which leaves the cursor on it.
            if (position >= firstVisible && position < firstVisible + zone.getNbEnregAffiche()) {
                h = zone.getElement(position - firstVisible);
            } else {

                connexion.lirePremier(champValeur, ordreAscendant, true, 16384);
                if (position > 0) {
                    connexion.avancer(champValeur, ordreAscendant, true, position, 0);
                }
                boolean end = !connexion.isEnDehors();
                if (end) {
                    h = creerElement(position);
                }
            }
        }
        // h stays null for a position out of range or a walk that leaves the file, and that case
        // is reported as well.
        if (h == null) {
            WDAPIJava.signalerErreur(WDMSG.formatMessage(messages[3], String.valueOf(position + 1), zone.getNomChampLie()));
        }

        return h;
    }


    public void changeSelection(int from, int to) {
        final boolean C = AbstractZoneRepeteeBinding.sFlag;

        if (isLiaisonActive()) {

            boolean old = this.zone.isSelectionParProgrammation();
            this.zone.setSelectionParProgrammation(true);

            // When from equals to, the flag is restored and the method returns without reloading.
            if (to == from) {
                this.zone.setSelectionParProgrammation(old);
                return;
            }

            try {
                // Only one branch of this do-while(false) block runs, in priority order. from == 0
                // reloads from the top; the last page reloads from the end of the file; to < from
                // moves forward by from - to pages; to > from moves backward by to - from pages.
                do {
                    if (from == 0) {
                        supprimerEnregistrements(zone.getNbEnregAffiche(), true);
                        connexion.lirePremier(champValeur, ordreAscendant, true, 24576);

                        rafraichir(true, true);
                        this.zone.gestionSaisieCascade();
                        if (!C) {
                            break;
                        }
                    }

                    if (estDernierePage()) {

                        supprimerEnregistrements(zone.getNbEnregAffiche(), false);
                        // Reads from the end of the file backwards and fills upward with
                        // rafraichir(false, false), so the last page ends on the last record.
                        connexion.lirePremier(champValeur, !ordreAscendant, true, 24576);

                        this.zone.gestionSaisieCascade();
                        rafraichir(false, false);

                        if (!C) {
                            break;
                        }
                    }

                    if (to < from) {
                        moveForwardPages(from - to);
                        if (!C) {
                            break;
                        }
                    }

                    if (to > from) {
                        moveBackwardPages(to - from);
                    }

                } while (false);
                onApresChargement();
            } finally {
                // The previous selection flag is restored even if loading throws.
                this.zone.setSelectionParProgrammation(old);
            }
        }
    }

    @Override
    public boolean setChampValeur(String col) {
        boolean result = super.setChampValeur(col);
        if (result && this.zone.isExecCodeInit()) {
            executerCommande("");
        }
        return result;
    }


    public abstract void moveToLast(final boolean refresh);


    @Override
    public boolean setChampLibelle(String col) {
        boolean result = super.setChampLibelle(col);
        if (result && this.zone.isExecCodeInit()) {
            executerCommande("");
        }
        return result;
    }


    protected void moveToStart(final boolean reset) {
        boolean old = this.zone.isSelectionParProgrammation();
        this.zone.setSelectionParProgrammation(true);

        try {

            // An empty zone being reset is filled from the end of the file: read the last record,
            // skip getRemainingSlots() records backwards, then fill. Leaving the file at either
            // step resets the binding instead.
            if (zone.isVide() && reset) {
                int pos = getRemainingSlots();
                connexion.lirePremier(champValeur, !ordreAscendant, true, 16384);
                if (connexion.isEnDehors()) {
                    preparerLiaison();
                    return;
                }
                if (pos > 0) {
                    connexion.avancer(champValeur, !ordreAscendant, true, pos, 0);
                    if (connexion.isEnDehors()) {
                        preparerLiaison();
                        return;
                    }
                }

                rafraichir(true, true);
                if (!AbstractZoneRepeteeBinding.sFlag) {
                    return;
                }
            }

            if (reset) {
                return;
            }

            // The cursor goes to the record just before the first visible one (the first record
            // when the window starts at 0 or 1), and the window is filled upward. rafraichir is
            // only called with the cursor inside the file, so it does not call back into
            // moveToStart.
            int first = getPremierEnregVisible();

            int pos = first - 1;

            connexion.lirePremier(champValeur, ordreAscendant, true, 16384);

            if (!connexion.isEnDehors()) {
                if (pos > 0) {
                    connexion.avancer(champValeur, ordreAscendant, true, pos, 0);
                }
                rafraichir(false, false);
            } else {
                preparerLiaison();
            }
        } finally {
            this.zone.setSelectionParProgrammation(old);
        }
    }


    // A redefinir selon le type de liste
    public abstract boolean scrollToRecord(final int pos);


    public void goToIndex(int i) {
        final boolean C = AbstractZoneRepeteeBinding.sFlag;
        // i is 1-based, and -1 means the zone's current element. Outside 1..getNbTotal() an error
        // is raised through ExceptionRaiser, with its own message when the file is empty;
        // otherwise the 0-based index goes to moveTo with firstPage true.
        if (i == -1) {
            i = ((ZoneRepeteeBinding) zone).getIndiceElementCourant();
        }

        int nbTotal = getNbTotal();

        if (i <= 0 || i > nbTotal) {
            if (nbTotal == 0) {

                ExceptionRaiser.throwError(WDMSG.getFormattedMessage(messages[0]) + "\n"
                        + WDMSG.formatMessage(messages[2], this.zone.getNomChampLie(), String.valueOf(i)));
                if (!C) {
                    return;
                }
            }
            ExceptionRaiser.throwError(WDMSG.formatMessage(messages[1], "" + i, zone.getNomChampLie(), "",
                    String.valueOf(nbTotal)));

            if (!C) {
                return;
            }
        }

        i--;
        moveTo(i, false, true);
    }


    @Override
    protected void initialiserChamps() {
        // Starts at the first record and fills the window from it.
        connexion.lirePremier(champValeur, ordreAscendant, true, 16384);
        rafraichir(true, true);
    }

    @Override
    protected void preparerLiaison() {
        // Empties the window and resets the repeated position.
        supprimerEnregistrements(zone.getNbEnregAffiche(), true);
        positionRepetee = 0;
    }
}
