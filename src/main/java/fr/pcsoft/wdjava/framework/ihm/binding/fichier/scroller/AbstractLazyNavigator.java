/*
 * Fills a file-bound repeating zone incrementally from the connection cursor. rafraichir appends
 * records in batches whose size doubles when a batch loads quickly, and syncCursor finds where the
 * displayed rows end so that loading resumes after them. A background worker drives the loading;
 * subclasses manage it through startWorker, stopWorker and pauseWorker, and methods that move the
 * cursor or rebuild the rows pause it first. getIndex turns the connection's per-thousand position
 * estimate into a row index and trims the displayed rows to it.
 */
package fr.pcsoft.wdjava.framework.ihm.binding.fichier.scroller;

import fr.pcsoft.wdjava.api.WDJava.WDAPIJava;
import fr.pcsoft.wdjava.framework.WDObjet;
import fr.pcsoft.wdjava.framework.exception.WDException;
import fr.pcsoft.wdjava.framework.cursor.ColumnDef;
import fr.pcsoft.wdjava.framework.ihm.ZoneRepeteeBinding;
import fr.pcsoft.wdjava.framework.ihm.binding.fichier.ElementLieFichier;
import fr.pcsoft.wdjava.framework.ressource.message.WDMSG;

/**
 * Navigator that loads the rows of the file progressively, in batches.
 */
public abstract class AbstractLazyNavigator extends ScrollerFichier {
    protected static final boolean prefetchEnabled = false;

    /**
     * Four message templates, read by index in getElement when it reports a position outside the
     * displayed rows.
     */
    private static String[] messages = {
            decryptChars(decryptString("")),
            decryptChars(decryptString("")),
            decryptChars(decryptString("")),
            decryptChars(decryptString("")) };
    private int loadedCount = 0;
    /**
     * Time budget in milliseconds. A batch that finishes in under half of it (25 ms with the
     * default) doubles batchSize.
     */
    protected int thresholdMillis = 50;
    /**
     * Records per batch. rafraichir adds up to batchSize + 1 records per call, and -1 removes the
     * limit, so loading goes on until the cursor leaves the file.
     */
    protected int batchSize = 0;

    public AbstractLazyNavigator(ElementLieFichier p) {
        super(p);
    }


    /**
     * Decodes an obfuscated string constant.
     */
    private static String decryptChars(char[] chars) {
        // Each character is XORed with one of five key values, picked by its index modulo 5, and
        // the resulting string is interned.
        int max = chars.length;
        for (int h = 0; max > h; h++) {
            chars[h] = (char) (chars[h] ^ (char) (h % 5 == 0 ? 107 : (h % 5 == 1 ? 92 : (h % 5 == 2 ? 22 : (h % 5 == 3 ? 53 : 125)))));
        }
        return new String(chars).intern();
    }

    private static char[] decryptString(String str) {
        char[] chars = str.toCharArray();
        // A single-character input gets one extra XOR before decryptChars processes it.
        if (chars.length == 1) {
            chars[0] = (char) (chars[0] ^ 125);
        }
        return chars;
    }


    /**
     * Hook that rafraichir calls after pausing the worker once nothing is left to load; it does
     * nothing by default.
     */
    protected void onPrepareLoad() {}

    /**
     * Cree la tache de prechargement des donnees du fichier
     */
    protected abstract void startWorker();

    /**
     * Relance la tache de prechargement des donnees du fichier
     */
    protected abstract void stopWorker();


    protected abstract void pauseWorker();


    public abstract void reset();


    protected void syncCursor() {
        final boolean C = AbstractZoneRepeteeBinding.sFlag;
        if (isLiaisonActive()) {
            // Without a current value the cursor is put on the first record. has_Curr stays false,
            // so the fallback below does not read the first record a second time.
            boolean has_Curr = champValeur.getValeurCourante() != null;

            if (!has_Curr) {
                connexion.lirePremier(champValeur, ordreAscendant, true, 16384);
                has_Curr = false;
            }

            // The caller's cursor is saved so it can be put back after the batch is appended.
            int temp = this.getConnexion().sauverPosition(champValeur);
            int firstAvailable = zone.getNbEnregAffiche() - 1;

            // Scans the displayed rows from the last one backwards for a row whose saved position
            // can still be reached; loading resumes right after that row.
            while (firstAvailable >= 0) {
                int pos = zone.getPositionHFEnreg(firstAvailable);

                if (pos >= 0 && this.getConnexion().positionner(pos, 2)) {
                    break;
                }
                firstAvailable--;
                if (C) {
                    break;
                }
            }

            // No displayed row could be repositioned, so loading restarts from the first record,
            // but only if the cursor was not already put there above.
            if (firstAvailable < 0) {
                if (has_Curr) {
                    connexion.lirePremier(champValeur, ordreAscendant, true, 16384);
                    if (C) {
                        connexion.avancer(champValeur, ordreAscendant, true, 1, 0);
                    }
                }
            } else {
                // Steps past the last displayed record so the next batch does not show it twice.
                connexion.avancer(champValeur, ordreAscendant, true, 1, 0);
            }

            // rafraichir appends from the cursor; afterwards the original cursor is restored when
            // one was saved (temp >= 0).
            rafraichir(true, true);

            if (temp >= 0) {
                this.getConnexion().positionner(temp, 0);
            }
        }
    }

    @Override
    public int ajouterLigne(ColumnDef f, String p, boolean format, int num) {
        return 0;
    }

    @Override
    public void positionnerSurLigne(int p) {

        if (connexion != null && champValeur != null) {
            this.pauseWorker();
            updatePosition();

            // Removes getNbEnregAffiche() - p records, so 50 displayed rows with p = 30 removes
            // 20. stopWorker then restarts loading, and the zone position is set 1-based.
            if (p >= 0) {
                supprimerEnregistrements(zone.getNbEnregAffiche() - p, false);
                this.stopWorker();
                ((ZoneRepeteeBinding) zone).setPosition(p + 1);
            }
        }
    }

    @Override
    public void moveTo(int n, boolean b, boolean s) {}

    @Override
    protected void rafraichir(boolean c, boolean move) {
        final boolean C = AbstractZoneRepeteeBinding.sFlag;

        if (!connexion.isEnDehors()) {
            // The batch is timed so that its size can follow the loading speed.
            long timer = System.currentTimeMillis();
            int k = 0;
            // Each pass saves the cursor position, appends that record as a new last row and
            // advances one record. Because k starts at 0, batchSize 20 loads up to 21 rows, and
            // batchSize -1 loads until the cursor leaves the file.
            while (k <= batchSize || batchSize == -1) {
                if (connexion.isEnDehors()) {
                    break;
                }
                final int temp = connexion.sauverPosition(champValeur);
                ajouterEnreg(zone.getNbEnregAffiche(), temp);
                ++k;
                connexion.avancer(champValeur, ordreAscendant, true, 1, 0);
                if (C) {
                    break;
                }
            }

            timer = System.currentTimeMillis() - timer;
            // the batch loaded quickly: load more rows next time
            boolean fastLoad = timer < thresholdMillis / 2;
            // For example, 10 ms against a 50 ms threshold is under 25, so batchSize 20 becomes
            // 40; Math.max raises a batch size of 0 to 1.
            if (fastLoad) {
                batchSize = Math.max(1, batchSize * 2);
            }

            if (!C) {
                return;
            }
        }
        // Reached when the cursor was already outside the file on entry (and whenever sFlag is
        // set): the worker is paused and the onPrepareLoad hook runs.
        pauseWorker();
        this.onPrepareLoad();
    }

    @Override
    public boolean modifierValeur(final WDObjet p) {
        return false;
    }

    @Override
    public int getIndex(boolean selected, boolean h) {
        final boolean C = AbstractZoneRepeteeBinding.sFlag;

        // The cursor is aligned with the value column only when the caller asks for it.
        if (selected) {
            connexion.synchroniser(champValeur, 16384);
        }

        // A query, or a file with a current record, can be located directly; otherwise the first
        // record is read. An empty source shows the list as empty and returns -1.
        boolean sel = connexion.isRequete() || connexion.getEnregistrementCourant() != null;

        if (!sel) {
            sel = connexion.lirePremier(champValeur, ordreAscendant, true, 16384);
        }

        if (!sel) {
            ((ZoneRepeteeBinding) zone).listeAffiche(1);
            return -1;
        }
        int value;

        // Gets a per-thousand estimate of the cursor's place in the file. A query failing with
        // code 70019 is re-read from its first record and asked again; any other failure
        // propagates.
        try {
            value = connexion.getPositionPourMille(champValeur, 1041);
        } catch (WDException ex) {

            if (connexion.isRequete() && WDException.getCode() == 70019) {

                boolean result = connexion.lirePremier(champValeur, ordreAscendant, true, 16384);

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
        // The estimate counts in file order, so it is mirrored for a descending display.
        if (!ordreAscendant) {
            value = 1000 - value;
        }
        int index = -1;
        if (value > -1) {
            // Scales the estimate to a row index: 250 per mille of getPosition() 80 gives 20, and
            // ascending order subtracts one to give 19.
            index = value * getPosition() / 1000;
            if (ordreAscendant) {
                index--;
                if (C) {
                    index++;
                }
            } else {
                index++;
            }
            // Below 1000 the index is recounted exactly. After one step back, each further step
            // until the cursor leaves the file adds one, so the third record gives 2 and the first
            // gives 0; the cursor is then put back.
            if (index < 1000) {
                int position = connexion.sauverPosition(champValeur);

                connexion.avancer(champValeur, !ordreAscendant, true, 1, 0);
                index = 0;
                while (!connexion.isEnDehors()) {
                    index++;
                    connexion.avancer(champValeur, !ordreAscendant, true, 1, 0);
                    if (C) {
                        break;
                    }
                }
                connexion.positionner(position, 0);
            }
            // Trims the displayed rows to the computed index.
            positionnerSurLigne(index);
        } else {
            index = -1;
            ((ZoneRepeteeBinding) zone).listeAffiche(1);
        }

        return index;
    }

    @Override
    public Object getElement(int position) {
        // Only displayed rows can be returned. Any other position is reported through
        // signalerErreur and the method returns null; when the zone is empty, an extra report
        // comes first.
        int total = zone.getNbEnregAffiche();
        Object h = null;

        if (position >= 0 && position < total) {
            h = zone.getElement(position);
        } else {
            if (this.zone.isVide()) {
                WDAPIJava.signalerErreur(
                        WDMSG.getFormattedMessage(messages[3]) + "\n" + WDMSG.formatMessage(messages[0],
                                this.zone.getNomChampLie(), String.valueOf(position + 1)));
            }
            WDAPIJava.signalerErreur(WDMSG.formatMessage(messages[1], this.zone.getNomChampLie()) + "\n"
                    + WDMSG.formatMessage(messages[2], "" + position, zone.getNomChampLie(), "", String.valueOf(total)));
        }

        return h;
    }

    @Override
    public void executerCommande(String script) {
        final boolean C = AbstractZoneRepeteeBinding.sFlag;

        // Two commands are handled here and return: the first redisplays from the first visible
        // record, the second relocates the current record. Any other command goes to
        // ScrollerFichier.
        if (script.equalsIgnoreCase("")) {
            positionnerSurLigne(getPremierEnregVisible());
            if (!C) {
                return;
            }
        }
        if (script.equalsIgnoreCase("")) {
            getIndex(true, true);
            if (!C) {
                return;
            }
        }
        super.executerCommande(script);
    }

    @Override
    protected void initialiserChamps() {
        // In ScrollerFichierEnMemoire, startWorker only creates the task and stopWorker is what
        // starts it, so both calls are needed in this order.
        startWorker();
        stopWorker();
    }

    @Override
    protected void reinitialiserSelection() {}

    @Override
    protected void preparerLiaison() {
        // Loading stops before the binding is prepared, and the repeated position restarts at 0.
        pauseWorker();
        positionRepetee = 0;
    }
}
