package fr.pcsoft.wdjava.framework.ihm;

import android.view.ViewGroup;
import android.widget.BaseAdapter;

import fr.pcsoft.wdjava.api.WDJava.WDAPIJava;
import fr.pcsoft.wdjava.framework.WDChaine;
import fr.pcsoft.wdjava.framework.WDEntier;
import fr.pcsoft.wdjava.framework.WDObjet;
import fr.pcsoft.wdjava.framework.WDOperationResultat;
import fr.pcsoft.wdjava.framework.exception.WDException;
import fr.pcsoft.wdjava.framework.ihm.font.FontStyle;
import fr.pcsoft.wdjava.framework.hf.reference.Reference;
import fr.pcsoft.wdjava.framework.ihm.cache.ColorUtils;
import fr.pcsoft.wdjava.framework.ihm.color.Couleur;
import fr.pcsoft.wdjava.framework.ihm.style.property.IdentifiedPropertyHolder;
import fr.pcsoft.wdjava.framework.ihm.style.property.PropertyHolder;
import fr.pcsoft.wdjava.framework.ihm.zr.WDAttributZR;
import fr.pcsoft.wdjava.framework.ihm.zr.WDAttributZRValeur;
import fr.pcsoft.wdjava.framework.ihm.zr.ZRModel;
import fr.pcsoft.wdjava.framework.ressource.message.WDMSG;

import java.util.Iterator;
import java.util.LinkedHashMap;

/**
 * Zone répétée : des champs (modèle d'une ligne) et des attributs, répétés pour chaque ligne. Chaque
 * ligne (WDItemZR) retient la valeur de chaque attribut ; un attribut associé à un champ lui donne
 * sa valeur quand la ligne est dessinée.
 */
public abstract class WDAbstractZoneRepetee extends WDAbstractChampListe
{
	/**
	 * Séparateur des valeurs des attributs dans la valeur d'une ligne.
	 */
	private static final String SEPARATEUR_VALEURS = "\t";

	/**
	 * Champs de la ligne modèle, par nom.
	 */
	protected LinkedHashMap champs = new LinkedHashMap();

	/**
	 * Attributs de la zone, dans leur ordre d'ajout (qui est leur rang dans les valeurs d'une ligne).
	 */
	protected LinkedHashMap attributs = new LinkedHashMap();

	/**
	 * Lignes de la zone.
	 */
	protected ZRModel modeleDonnees = null;

	/**
	 * Vrai pendant le dessin d'une ligne.
	 */
	boolean affichageEnCours = false;

	/**
	 * Ligne (à partir de 0) dont le code d'affichage s'exécute, -1 en dehors.
	 */
	private int cellulePaintEnCours = -1;

public static class WDItemZR extends WDObjetAPCode {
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

    /**
     * The caller's array is kept as the item's storage, and its non-null entries are replaced by
     * clones. The caller's array therefore ends up holding the item's own values.
     */
    public WDItemZR(WDAbstractZoneRepetee pZone, WDObjet[] pValeurs) {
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

    /**
     * A field of the zone takes precedence over an attribute with the same name. If neither
     * exists, an error is signalled and null is returned.
     */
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

    /**
     * The colour set on this line wins over the zone's colour. Style id 2 holds the text colour
     * and id 3 the background colour.
     */
    @Override
    public WDEntier getCouleur() {
        WDEntier retour = null;
        Couleur couleurCellule = getCouleurItem();
        if (couleurCellule != null) {
            retour = new WDEntier(couleurCellule.getNativeColor());
        } else {
            retour = zoneRepetee.getCouleur();
        }
        return retour;
    }

    @Override
    public WDEntier getCouleurFond() {
        WDEntier retour = null;
        Couleur couleurCellule = getCouleurFondItem();
        if (couleurCellule != null) {
            retour = new WDEntier(couleurCellule.getNativeColor());
        } else {
            retour = zoneRepetee.getCouleurFond();
        }
        return retour;
    }

    /**
     * @return the couleurFondItem
     */
    public Couleur getCouleurFondItem() {
        return (Couleur) getInfoStyle(3);
    }

    /**
     * @return the couleurItem
     */
    public Couleur getCouleurItem() {
        return (Couleur) getInfoStyle(2);
    }

    /**
     * @return the indiceItem
     */
    public int getIndiceItem() {
        return indiceItem;
    }

    /**
     * Seule une ligne lue dans un fichier retient une valeur mémorisée.
     */
    public void setValeurMemorisee(String pValeur) {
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

    /**
     * An index outside the stored values, including a negative one, gives null rather than an
     * error.
     */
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
            infoStyle.clear();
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

    /**
     * The zone is repainted so that the visible row shows the new colour.
     */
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

    /**
     * The text is split on tabs into string values, one per attribute, so values of any other type
     * come back as strings.
     */
    @Override
    public void setValeur(WDObjet pvaleur) {
        valeurs = zoneRepetee.construireValeurItem(pvaleur.getString());
    }

    /**
     * A negative index is ignored. An index past the end grows the array to index + 1, and the new
     * gap stays null: setting index 4 on 2 values gives 5 slots, with 2 and 3 null.
     */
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

	protected abstract ZRModel creerModeleDonnees();

	/**
	 * La zone place elle-même sa liste dans son conteneur.
	 */
	@Override
	protected void installerComposants(ViewGroup vueConteneur)
	{
	}

	@Override
	public boolean isZoneRepetee()
	{
		return true;
	}

	// Champs et attributs de la ligne modèle

	public void ajouterChamp(String nom, WDChamp champ)
	{
		champs.put(nom, champ);
	}

	/**
	 * The index is the number of attributes already added, so 0 for the first and 1 for the
	 * second. It matches the attribute's rank in a line's values as long as each name is added
	 * only once.
	 */
	public void ajouterAttributZR(WDAttributZR attribut)
	{
		attribut.setZoneRepetee(this, attributs.size());
		attributs.put(attribut._getNom(), attribut);
	}

	/**
	 * Crée un attribut pour chaque champ qu'aucun attribut ne pilote ; il reprend la liaison fichier
	 * du champ.
	 */
	public void creerAttributAuto()
	{
		// Adding an attribute also records it as the field's first attribute, so a second call
		// creates no duplicates.
		for (Iterator i = champs.values().iterator(); i.hasNext();)
		{
			WDChamp champ = (WDChamp) i.next();
			if (champ.getPremierAttribut() == null)
			{
				WDAttributZR attribut = new WDAttributZR();
				attribut.setNom(champ._getNom());
				Reference liaison = champ.getLiaisonFichier();
				if (liaison != null)
				{
					attribut.setLiaisonFichier(liaison.getTableName(), liaison.getColumnName());
				}
				attribut.setChampAssocie(champ);
				// Property 1 is the field's value.
				attribut.setIdPropriete(1);
				ajouterAttributZR(attribut);
			}
		}
	}

	public int getNbAttribut()
	{
		return attributs.size();
	}

	/**
	 * Names are compared without regard to case, so the scan cannot use the map's exact-case keys.
	 */
	public WDAttributZR getAttributByName(String nom)
	{
		for (Iterator i = attributs.values().iterator(); i.hasNext();)
		{
			WDAttributZR attribut = (WDAttributZR) i.next();
			if (attribut._getNom().equalsIgnoreCase(nom))
			{
				return attribut;
			}
		}
		return null;
	}

	/**
	 * Champ ou, à défaut, attribut de la zone portant ce nom.
	 */
	@Override
	public WDObjetAPCode getFils(String nom)
	{
		// Fields are searched first, so a field hides an attribute of the same name.
		for (Iterator i = champs.values().iterator(); i.hasNext();)
		{
			WDChamp champ = (WDChamp) i.next();
			if (champ._getNom().equalsIgnoreCase(nom))
			{
				return champ;
			}
		}
		return getAttributByName(nom);
	}

	/**
	 * Donne à chaque champ piloté par un attribut la valeur de cet attribut dans la ligne.
	 */
	public void affecterAttributVersPropChamp(WDItemZR item)
	{
		for (Iterator i = attributs.values().iterator(); i.hasNext();)
		{
			WDAttributZR attribut = (WDAttributZR) i.next();
			WDObjet valeur = item.getValeurAttribut(attribut.getIndiceAttribut());
			// A null value leaves the field as it was, which may be the value set for the line
			// drawn before.
			if (attribut.getChampAssocie() != null && attribut.getIdPropriete() == 1 && valeur != null)
			{
				attribut.getChampAssocie().setValeur(valeur);
			}
		}
	}

	// Lignes

	public Object getModeleDonnees()
	{
		return modeleDonnees;
	}

	@Override
	public int _getOccurrence()
	{
		return modeleDonnees.getItemCount();
	}

	/**
	 * Ligne à l'indice donné (à partir de 0), <code>null</code> en dehors de la zone.
	 */
	public Object getElement(int indice)
	{
		// Indices here start at 0, while get(int) starts at 1.
		return indice >= 0 && indice < _getOccurrence() ? modeleDonnees.getItemAt(indice) : null;
	}

	/**
	 * ZR[i] : la ligne i (à partir de 1).
	 */
	@Override
	public WDObjet get(int indice)
	{
		Object item = getElement(indice - 1);
		// Outside the zone the base class handles the index.
		return item != null ? (WDObjet) item : super.get(indice);
	}

	protected final boolean _isIndiceValide(int indice)
	{
		return indice >= 1 && indice <= _getOccurrence();
	}

	/**
	 * Insère la ligne à la position donnée (à partir de 0 ; en fin si la position est hors de la zone
	 * ou si <code>ajout</code>) et renvoie sa position.
	 */
	protected int _insererItem(WDItemZR item, int position, boolean ajout)
	{
		int nb = modeleDonnees.getItemCount();
		// A position equal to the count inserts at the end through insertItem. A position beyond
		// the count, or a negative one, appends.
		if (ajout || position < 0 || position > nb)
		{
			position = nb;
			modeleDonnees.addItem(item);
		}
		else
		{
			modeleDonnees.insertItem(item, position);
		}
		// Every line from the insertion point on has shifted by one, so its stored index is
		// updated.
		renumeroter(position);
		return position;
	}

	/**
	 * Remplace la ligne à la position donnée (à partir de 0).
	 */
	protected boolean _modifierItem(WDItemZR item, int position)
	{
		if (position < 0 || position >= modeleDonnees.getItemCount())
		{
			return false;
		}
		// The other lines keep their places, so only the new item needs its index.
		modeleDonnees.replaceItem(item, position, true);
		item.setIndiceItem(position);
		return true;
	}

	private void renumeroter(int depuis)
	{
		for (int i = depuis, n = modeleDonnees.getItemCount(); i < n; i++)
		{
			Object item = modeleDonnees.getItemAt(i);
			if (item != null)
			{
				((WDItemZR) item).setIndiceItem(i);
			}
		}
	}

	/**
	 * Supprime la ligne donnée (à partir de 1).
	 */
	public void supprimerElementA(int indice)
	{
		if (!_isIndiceValide(indice))
		{
			erreurOperation("[]", null);
			return;
		}
		((WDItemZR) modeleDonnees.getItemAt(indice - 1)).setIndiceItem(-1);
		modeleDonnees.removeItemAt(indice - 1);
		// The following lines move up by one and are renumbered from the removed position.
		renumeroter(indice - 1);
		if (indiceSelection == indice)
		{
			indiceSelection = -1;
		}
		else if (indiceSelection > indice)
		{
			indiceSelection--;
		}
	}

	public void supprimerTout()
	{
		modeleDonnees.clearItems();
		indiceSelection = -1;
	}

	/**
	 * Valeur d'une ligne : les valeurs de ses attributs séparées par une tabulation.
	 */
	public String getValeurItem(WDItemZR item)
	{
		// A null value adds nothing between its tabs. Values "a", null and "c" give "a\t\tc".
		StringBuilder valeur = new StringBuilder();
		for (int i = 0, n = getNbAttribut(); i < n; i++)
		{
			WDObjet valeurAttribut = item.getValeurAttribut(i);
			if (i > 0)
			{
				valeur.append(SEPARATEUR_VALEURS);
			}
			valeur.append(valeurAttribut != null ? valeurAttribut.getString() : "");
		}
		return valeur.toString();
	}

	/**
	 * Valeurs des attributs d'une ligne à partir de sa valeur (voir {@link #getValeurItem}).
	 */
	public WDObjet[] construireValeurItem(String valeur)
	{
		WDObjet[] valeurs = new WDObjet[getNbAttribut()];
		// The -1 limit keeps trailing empty parts, so "a\t\t" gives three parts. Parts beyond the
		// attribute count are dropped, and missing parts leave null values.
		String[] parties = valeur.split(SEPARATEUR_VALEURS, -1);
		for (int i = 0; i < valeurs.length && i < parties.length; i++)
		{
			valeurs[i] = new WDChaine(parties[i]);
		}
		return valeurs;
	}

	/**
	 * Indice (à partir de 1) de la première ligne dont l'attribut vaut (ou contient, si
	 * <code>partout</code>) la valeur cherchée, -1 si aucune.
	 */
	public int chercherElementSurAttribut(WDAttributZR attribut, String valeur, boolean partout, int mode)
	{
		for (int i = 0, n = _getOccurrence(); i < n; i++)
		{
			WDObjet valeurAttribut = ((WDItemZR) modeleDonnees.getItemAt(i)).getValeurAttribut(attribut.getIndiceAttribut());
			String texte = valeurAttribut != null ? valeurAttribut.getString() : "";
			// The comparison is case-sensitive. The returned index starts at 1.
			if (partout ? texte.contains(valeur) : texte.equals(valeur))
			{
				return i + 1;
			}
		}
		return -1;
	}

	/**
	 * Pendant le dessin d'une ligne, la ligne en cours est celle qui est dessinée.
	 */
	@Override
	public int getIndiceElementCourant()
	{
		// The painted row is stored from 0 and returned from 1.
		return cellulePaintEnCours >= 0 ? cellulePaintEnCours + 1 : super.getIndiceElementCourant();
	}

	/**
	 * Le code d'affichage d'une ligne (p-code 21) : aucune zone générée n'en définit.
	 */
	protected boolean isPCodeAffichageLigne()
	{
		return false;
	}

	protected void setCellulePaintEnCours(int indice)
	{
		cellulePaintEnCours = indice;
	}

	@Override
	public void repeindreChamp()
	{
		// Only a BaseAdapter is notified. Any other adapter, or no model at all, leaves the
		// display unchanged.
		Object adaptateur = modeleDonnees != null ? modeleDonnees.getAdapter() : null;
		if (adaptateur instanceof BaseAdapter)
		{
			((BaseAdapter) adaptateur).notifyDataSetChanged();
		}
	}

	/**
	 * Une zone remplie par programmation n'a rien à enregistrer quand la ligne change.
	 */
	public void _tableEnregistre()
	{
	}

	protected void setEnregistrementSortieLigne(boolean enregistrement)
	{
	}

	// Propriétés de présentation sans effet sur la zone Android, qui a une seule colonne verticale
	// et pas de libellé ni de saisie en cascade.

	protected void setSaisieEnCascade(boolean saisieEnCascade)
	{
	}

	protected void setNombreColonne(int nombre)
	{
	}

	protected void setModeAffichage(int mode)
	{
	}

	protected void setLargeurColonne(int largeur)
	{
	}

	protected void setDessinerLigneVide(boolean dessiner)
	{
	}

	protected void setStyleLibelle(int couleur, FontStyle police, int style)
	{
	}

	// Redéfini par la zone répétée Android

	public abstract void ajouterSelection();

	public abstract void ajouterSelection(int[] indices) throws WDException;

	public abstract void supprimerSelection();

	public abstract void supprimerSelection(int[] indices) throws WDException;

	public abstract void supprimerElementSelectionne();

	public abstract boolean isPositionSelectionnee(int indice);

	public abstract WDEntier getHauteurLigne();

	public abstract void setHauteurLigne(int hauteur);

	public abstract String getInfoChampXY(int x, int y, boolean ignorerScroll);

	public abstract int getInfoLigneXY(int x, int y, boolean ignorerScroll);

	public abstract int getNbLigneAffichee();

	public abstract int getNbLigneVisible(boolean visible);

	protected abstract int getNbTotalElement();

	public abstract void redessinerCellule(int indice);

	protected abstract boolean isChampFocusable();

	protected abstract boolean isSaisieEnCascadeAutorisee();

	protected abstract boolean isScrollerHorizontalVisible();

	@Override
	public void release()
	{
		// Items are cleared before the model's other content, and the model is then dropped.
		super.release();
		if (modeleDonnees != null)
		{
			modeleDonnees.clearItems();
			modeleDonnees.clearAll();
			modeleDonnees = null;
		}
		champs.clear();
		attributs.clear();
	}
}
