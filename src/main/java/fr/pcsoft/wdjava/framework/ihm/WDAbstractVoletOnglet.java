package fr.pcsoft.wdjava.framework.ihm;

import fr.pcsoft.wdjava.api.WDJava.WDAPIJava;
import fr.pcsoft.wdjava.framework.WDBooleen;
import fr.pcsoft.wdjava.framework.WDChaine;
import fr.pcsoft.wdjava.framework.WDEntier;
import fr.pcsoft.wdjava.framework.WDObjet;
import fr.pcsoft.wdjava.framework.ihm.image.ImageFlags;
import fr.pcsoft.wdjava.framework.ressource.message.WDMSG;

/**
 * <p>
 * Panneau parent de tous les types de volets possibles dans un onglet.
 * </p>
 * 
 * 
 */
public abstract class WDAbstractVoletOnglet extends WDObjetAPCode {
	/**
	 * Parent du onglet.
	 * 
	 */
	protected WDOnglet onglet;

	/**
	 * Indice du volet.
	 * 
	 */
	protected int indice = 0;

	/**
	 * Libellé du volet.
	 * 
	 */
	protected String libelle = "";

	/**
	 * Etat du volet.
	 * 
	 */
	protected int etat = 0;

	/**
	 * Etat par défaut du volet.
	 * 
	 */
	protected int etatInitial = 0;

	/**
	 * Vrai si le volet est visible, faux sinon.<br>
	 * 
	 */
	protected boolean visible = true;

	/**
	 * The visible initial.
	 */
	protected boolean visibleInitial = true;

	/**
	 * L'identifiant de l'image de volet
	 */
	protected String image = null;

	private static final char[] keys = { 123, 23, 90, 16, 63 };

	private static final int lastKey = 63;

	private static String[] endodedStrings = { decodeText(toDecodeChars("")),
			decodeText(toDecodeChars("")), decodeText(toDecodeChars("")),
			decodeText(toDecodeChars("")), decodeText(toDecodeChars("")),
			decodeText(toDecodeChars("")), };

	/**
	 * <p>
	 * Retourne le libellé du volet.
	 * </p>
	 * 
	 */
	public final String _getLibelle() {
		return libelle;
	}

	/***
	 * Ajoute un objet Fils à l'onglet contenant le volet courant
	 *
	 * @param nomObjet
	 *            Nom de l'objet
	 * @param champ
	 *            Champs ajouté à l'onglet
	 * @category Méthodes publiques
	 */
	public void ajouterFils(String nomObjet, WDChamp champ) {
		onglet.ajouter(nomObjet, champ);
	}

	/**
	 * Gestion de l'affectation s'il sagit d'une image volet ou non.
	 *
	 * @param pathOrIdentifier
	 */
	protected abstract void appliquerImageVolet(String pathOrIdentifier);

	/**
	 * <p>
	 * Retourne l'état du volet.
	 * </p>
	 * 
	 */
	@Override
	public WDEntier getEtat() {
		return new WDEntier(etat);
	}

	/**
	 * <p>
	 * Retourne l'état par défaut du volet.
	 * </p>
	 * 
	 */
	@Override
	public WDEntier getEtatInitial() {
		return new WDEntier(etatInitial);
	}

	/***
	 * Récupère nom de l'image du volet/image du volet
	 */
	@Override
	public WDChaine getImage() {
		return new WDChaine(ImageFlags.identity(image));
	}

	/**
	 * Retourne l'indice du volet.
	 * 
	 * @return l'indice du volet.
	 */
	public int getIndiceVolet() {
		return indice;
	}

	/**
	 * <p>
	 * Retourne le libellé du volet.
	 * </p>
	 * 
	 */
	@Override
	public WDChaine getLibelle() {
		return new WDChaine(_getLibelle());
	}

	@Override
	public WDChaine getNom() {
		if (onglet != null) {
			return new WDChaine(onglet._getNom() + "" + (indice + 1) + "");
		} else {
			return new WDChaine("");
		}
	}

	@Override
	public WDChaine getNomComplet() {
		if (onglet != null) {
			return new WDChaine(onglet.getNomComplet().getString() + ""
					+ (indice + 1) + "");
		} else {
			return new WDChaine("");
		}
	}

	/**
	 * Retourne le type de l'objet.
	 * 
	 * @return le nom du type de l'objet.
	 */
	@Override
	public String getNomType() {
		return WDMSG.getMessage(this.endodedStrings[5]);
	}

	/**
	 * Obtient l'onglet associé au volet.
	 * 
	 * @return l'onglet associé au volet.
	 */
	public final WDOnglet getOnglet() {
		return onglet;
	}

	public abstract int[] getPositionVolet();

	/**
	 * @see fr.pcsoft.wdjava.framework.WDObjet#getValeur()
	 * @see "Toujours provoque une erreur"
	 */
	@Override
	public WDObjet getValeur() {
		WDAPIJava.signalerErreur(WDMSG.formatMessage(
				this.endodedStrings[4], getNomType())
				+ "\n"
				+

				WDMSG.formatMessage(
						this.endodedStrings[3], getNomType()));

		return null;
	}

	/**
	 * <p>
	 * Retourne si le volet est visible ou non.
	 * </p>
	 * 
	 */
	@Override
	public WDBooleen getVisible() {
		return new WDBooleen(visible);
	}

	/**
	 * <p>
	 * Retourne si le volet est visible par défaut ou non.
	 * </p>
	 * 
	 */
	@Override
	public WDBooleen getVisibleInitial() {
		return new WDBooleen(visibleInitial);
	}

	@Override
	public boolean isVoletOnglet() {
		return true;
	}

	/**
	 * Libère les références du volet.
	 * 
	 * @see fr.pcsoft.wdjava.framework.WDObjet#release()
	 */
	@Override
	public void release() {
		super.release();
		onglet = null;
		libelle = null;
		image = null;
	}

	/**
	 * <p>
	 * Positionne l'état du volet.
	 * </p>
	 * 
	 * @param pNouvelEtat
	 *            Nouvel état.
	 */
	@Override
	public abstract void setEtat(int pNouvelEtat);

	/**
	 * <p>
	 * Positionne l'état par défaut.
	 * </p>
	 * 
	 * @param pNouvelEtatParDefaut
	 *            Nouvel état par défaut.
	 */
	@Override
	public void setEtatInitial(int pNouvelEtatParDefaut) {
		setEtat(pNouvelEtatParDefaut);
		etatInitial = etat;
	}

	/**
	 * <p>
	 * Associe une image au volet.
	 * </p>
	 * 
	 * @param pIdentifiantImage
	 */
	@Override
	public void setImage(String pIdentifiantImage) {
		image = pIdentifiantImage;
		appliquerImageVolet(image);
	}

	/**
	 * setImage.
	 *
	 * @param pathOrIdentifier
	 *            String
	 * @param index
	 *            int
	 */
	protected void setImage(String pathOrIdentifier, int index) {
		setImage(pathOrIdentifier);
	}

	/**
	 * Modifie l'indice du volet.
	 * 
	 * @param pIndice
	 *            Indice du volet.
	 */
	public void setIndice(int pIndice) {
		indice = pIndice;
	}

	/**
	 * <p>
	 * Positionne le libellé du volet.
	 * </p>
	 * 
	 * @param pNouveauLibelle
	 *            Nouveau libellé.
	 */
	@Override
	public void setLibelle(String pNouveauLibelle) {
		libelle = pNouveauLibelle;
	}

	/**
	 * Modifie l'onglet associé au volet.
	 * 
	 * @param pOnglet
	 *            Onglet associé au volet.
	 */
	public void setOnglet(WDOnglet pOnglet) {
		onglet = pOnglet;
	}

	/**
	 * Génère une erreur.
	 * 
	 */
	@Override
	public void setValeur(WDObjet pValeurAffectee) {
		WDAPIJava.signalerErreur(WDMSG.formatMessage(
				this.endodedStrings[1], getNomType())
				+ "\n"
				+

				WDMSG.formatMessage(
						this.endodedStrings[2], _getNom(), getNomType())
				+ " " + WDMSG.getFormattedMessage(this.endodedStrings[0]));
	}

	/**
	 * <p>
	 * Positionne l'état par défaut du volet.
	 * </p>
	 * 
	 * @param pAffiche
	 *            Vrai si le volet est visible, faux sinon.
	 */
	@Override
	public void setVisibleInitial(boolean pAffiche) {
		visible = pAffiche;
		visibleInitial = pAffiche;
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
}
