package fr.pcsoft.wdjava.framework.ihm;

import fr.pcsoft.wdjava.api.WDJava.WDAPIJava;
import fr.pcsoft.wdjava.framework.WDOperationResultat;
import fr.pcsoft.wdjava.framework.WDChaine;
import fr.pcsoft.wdjava.framework.WDEntier;
import fr.pcsoft.wdjava.framework.WDObjet;
import fr.pcsoft.wdjava.framework.ihm.cache.ColorUtils;
import fr.pcsoft.wdjava.framework.ihm.style.color.StyleColor;
import fr.pcsoft.wdjava.framework.ihm.style.property.IdentifiedPropertyHolder;
import fr.pcsoft.wdjava.framework.ihm.style.property.PropertyHolder;
import fr.pcsoft.wdjava.framework.ihm.zr.WDAttributZR;
import fr.pcsoft.wdjava.framework.ihm.zr.WDAttributZRValeur;
import fr.pcsoft.wdjava.framework.ressource.message.WDMSG;

public class WDAbstractZoneRepetee$WDItemZR extends WDObjetAPCode {
    private static final char[] keys = {28, 107, 75, 118, 126};

    private static final int lastKey = 126;

    private static String[] endodedStrings = {decodeText(toDecodeChars("")), decodeText(toDecodeChars(""))};

    final WDAbstractZoneRepetee zoneRepetee;

    /**
     * Les valeurs contenues dans l'item
     */
    private WDObjet[] valeurs = null;

    /**
     * Indice de l'item
     */
    private int indiceItem = -1;

    /**
     * Informations éventuelles que l'on peut mémoriser sur l'item
     */
    private PropertyHolder infoStyle = null;

    /**
     * Flag de cellule affichée pour l'item
     */
    private boolean celluleAffichee = false;

    public WDAbstractZoneRepetee$WDItemZR(WDAbstractZoneRepetee pZone, WDObjet[] pValeurs) {
        super();
        zoneRepetee = pZone;

        // L'item conserve des clones des valeurs reçues
        int i = 0;
        int l = pValeurs.length;
        for (; i < l; i++) {
            if (pValeurs[i] != null) {
                pValeurs[i] = pValeurs[i].getClone();
            }
        }

        valeurs = pValeurs;
    }

    private static String decodeText(char[] chars) {
        for (int i = 0, len = chars.length; i < len; i++) {
            chars[i] ^= keys[i % keys.length];
        }
        return new String(chars).intern();
    }

    private static char[] toDecodeChars(String str) {
        char[] chars = str.toCharArray();
        if (chars.length == 1) {
            chars[0] ^= lastKey;
        }
        return chars;
    }

    @Override
    public String _getNom() {
        return zoneRepetee.getNom() + "" + (indiceItem + 1) + "";
    }

    @Override
    public WDObjet get(String pstrPropriete) {
        WDObjet retour = null;
        WDObjetAPCode champ = zoneRepetee.getFils(pstrPropriete);
        if (champ != null && champ.isChamp()) {
            // Un champ porte ce nom dans la zone répétée : accès au champ
            // pour l'item courant
            retour = new WDChampZoneRepeteeItem(zoneRepetee, (WDChamp) champ, indiceItem);
        } else {
            // On redemande l'attribut à la zone répétée et on lui demande
            // de renvoyer la valeur de l'attribut en fonction de l'item
            WDAttributZR attribut = zoneRepetee.getAttributByName(pstrPropriete);
            if (attribut != null) {
                retour = new WDAttributZRValeur(attribut, indiceItem);
            } else {
                WDAPIJava.signalerErreur(WDMSG.getFormattedMessage(endodedStrings[0]));
            }
        }
        return retour;
    }

    @Override
    public WDEntier getCouleur() {
        WDEntier retour = null;
        StyleColor couleurCellule = getCouleurItem();
        if (couleurCellule != null) {
            retour = new WDEntier(couleurCellule.getColor());
        } else {
            retour = zoneRepetee.getCouleur();
        }
        return retour;
    }

    @Override
    public WDEntier getCouleurFond() {
        WDEntier retour = null;
        StyleColor couleurCellule = getCouleurFondItem();
        if (couleurCellule != null) {
            retour = new WDEntier(couleurCellule.getColor());
        } else {
            retour = zoneRepetee.getCouleurFond();
        }
        return retour;
    }

    /**
     * @return the couleurFondItem
     */
    public StyleColor getCouleurFondItem() {
        return (StyleColor) getInfoStyle(3);
    }

    /**
     * @return the couleurItem
     */
    public StyleColor getCouleurItem() {
        return (StyleColor) getInfoStyle(2);
    }

    /**
     * @return the indiceItem
     */
    public int getIndiceItem() {
        return indiceItem;
    }

    public Object getInfoStyle(int pidTextstyle) {
        Object valeurRetour = null;
        if (infoStyle != null) {
            valeurRetour = infoStyle.getValue(pidTextstyle, false);
        }
        return valeurRetour;
    }

    @Override
    public String getNomType() {
        return WDMSG.getMessage(endodedStrings[1]);
    }

    @Override
    public WDObjet getValeur() {
        return new WDChaine(zoneRepetee.getValeurItem(this));
    }

    @Override
    public WDOperationResultat getValeurAffichee() {
        return (WDOperationResultat) getValeur();
    }

    public WDObjet getValeurAttribut(int pNoAttribut) {
        WDObjet valeur = null;
        if (pNoAttribut >= 0 && pNoAttribut < valeurs.length) {
            valeur = valeurs[pNoAttribut];
        }
        return valeur;
    }

    /**
     * @return the celluleAffichee
     */
    public final boolean isCelluleAffichee() {
        return celluleAffichee;
    }

    public boolean isItemFichier() {
        return false;
    }

    @Override
    public void release() {
        super.release();
        if (valeurs != null) {
            for (int i = 0, l = valeurs.length; i < l; i++) {
                valeurs[i] = null;
            }
            valeurs = null;
        }
        if (infoStyle != null) {
            infoStyle.reset();
            infoStyle = null;
        }
    }

    /**
     * @param pCelluleAffichee
     *            the celluleAffichee to set
     */
    public void setCelluleAffichee(boolean pCelluleAffichee) {
        this.celluleAffichee = pCelluleAffichee;
    }

    @Override
    public void setCouleur(int pCouleur) {
        setInfoStyle(2, ColorUtils.toColorObject(pCouleur));
        zoneRepetee.repeindreChamp();
    }

    @Override
    public void setCouleurFond(int pCouleur) {
        setInfoStyle(3, ColorUtils.toColorObject(pCouleur));
        zoneRepetee.repeindreChamp();
    }

    /**
     * @param pIndiceItem
     *            the indiceItem to set
     */
    public void setIndiceItem(int pIndiceItem) {
        this.indiceItem = pIndiceItem;
    }

    public void setInfoStyle(int pidTextstyle, Object pValeur) {
        if (infoStyle == null) {
            infoStyle = new IdentifiedPropertyHolder();
        }
        infoStyle.setValue(pidTextstyle, pValeur);
    }

    @Override
    public void setValeur(WDObjet pvaleur) {
        String paramValeurString = pvaleur.getString();
        valeurs = zoneRepetee.construireValeurItem(paramValeurString);
    }

    public void setValeurAttribut(int pNoAttribut, WDObjet pValeur) {
        WDObjet clone;
        if (pValeur != null) {
            clone = pValeur.getClone();
        } else {
            clone = pValeur;
        }
        if (pNoAttribut >= 0 && pNoAttribut < valeurs.length) {
            valeurs[pNoAttribut] = clone;
        } else if (pNoAttribut >= valeurs.length) {
            WDObjet[] tmp = new WDObjet[pNoAttribut + 1];
            System.arraycopy(valeurs, 0, tmp, 0, valeurs.length);
            valeurs = tmp;
            valeurs[pNoAttribut] = clone;
        }
    }
}
