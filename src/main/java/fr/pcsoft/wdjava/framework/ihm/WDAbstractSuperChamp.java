package fr.pcsoft.wdjava.framework.ihm;

import fr.pcsoft.wdjava.framework.WDChaine;
import fr.pcsoft.wdjava.framework.WDObjet;
import fr.pcsoft.wdjava.framework.projet.WDAppelContexte;
import fr.pcsoft.wdjava.framework.ressource.message.WDMSG;

import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;

public abstract class WDAbstractSuperChamp extends WDChamp implements ConteneurChamps, ChampParent {
	private HashMap globalVariables = new HashMap();

	/**
	 * Valeur par défaut du champ.
	 * 
	 */
	private WDObjet valeurInitiale = new WDChaine("");

	/**
	 * Valeur du champ.
	 * 
	 */
	private WDObjet valeur = new WDChaine();

	/**
	 * Gestionnaire chargé de la gestion des contenus.
	 */
	protected WDConteneurManager conteneurManager = null;

	public WDAbstractSuperChamp() {
		super();
		initConteneurManager();
	}

	public void ajouter(String pstrLibelleMember, WDObjetAPCode pWDObjet) {
		conteneurManager.ajouterObjetAPCode(pstrLibelleMember, pWDObjet);
		if (pWDObjet.isChamp()) {
			WDChamp champ = (WDChamp) pWDObjet;

			// Positionnement du superChamp comme conteneur
			champ.setSuperChamp((WDSuperChamp) this);

			// Mise à jour de l'ordre de navigation en fonction des autres
			// éléments
			if (_getNumTab() == -1
					|| (champ.getOrdreNavigation() < ordreNavigation && champ.getOrdreNavigation() > -1)) {
				ordreNavigation = champ.getOrdreNavigation();
			}
			// Mise à jour du numéro de tabulation en fonction des autres
			// éléments
			if (_getNumTab() == 0
					|| (champ._getNumTab() != -1 && champ._getNumTab() < _getNumTab())) {
				setNumTab(champ._getNumTab());
			}
		}

	}

	/**
	 * <p>
	 * Définition d'une global du champ.
	 * </p>
	 * 
	 * 
	 * @param pstrNom
	 *            Nom de la variable.
	 * @param pobjVariable
	 *            Variable.
	 */
	public void ajouterVariableGlobale(String pstrNom, WDObjet pobjVariable) {
		globalVariables.put(pstrNom.toLowerCase(), pobjVariable);
	}

	public void appliquerAncrage(int pInfoResize, int pNouveauHauteur,
			int pNouvelleLargeur, int pAncienneTaille) {
		conteneurManager.appliquerAncrage(pInfoResize, pNouveauHauteur,
				pNouvelleLargeur, pAncienneTaille);

	}

	/**
	 * <p>
	 * Recherche d'une variable globale.
	 * </p>
	 * 
	 * 
	 * @param pstrNom
	 *            Nom de la variable.
	 */
	public WDObjet chercheVariableGlobale(String pstrNom) {
		return (WDObjet) globalVariables.get(pstrNom.toLowerCase());
	}

	/**
	 * <p>
	 * Déclaration des variables globales du champ.
	 * </p>
	 * 
	 */
	public void declarerGlobale() {
	}

	@Override
	public void ecranVersFichier(String pstrCle) {
		super.ecranVersFichier(pstrCle);
		conteneurManager.ecranVersFichier(pstrCle);
	}

	@Override
	public boolean estNavigable(boolean pbParcoursAvant) {
		return false;
	}

	@Override
	public void fichierVersEcran(String pstrCle) {
		super.fichierVersEcran(pstrCle);
		conteneurManager.fichierVersEcran(pstrCle);
	}

	@Override
	public void finInit() {
		conteneurManager.execPCodeFinInit();
		super.finInit();
	}

	@Override
	public WDObjet getElement(String pstrNom) {
		WDObjet retour = getFilsDirect(pstrNom);
		if (retour == null) {
			// Objet cherché dans le reste de la PAGE
			retour = super.getElement(pstrNom);
		}
		return retour;
	}

	@Override
	public ObjetAPCode getFils(String pstrLibelleMember) {
		return conteneurManager.getObjAPCodeByName(pstrLibelleMember, -1, true);
	}

	@Override
	public ObjetAPCode getFils(String pstrLibelleMember, int pIndiceItem) {
		return conteneurManager.getObjAPCodeByName(pstrLibelleMember,
				pIndiceItem, true);
	}

	@Override
	public ObjetAPCode getFilsDirect(String pstrLibelleMember) {
		return conteneurManager.getObjAPCodeByName(pstrLibelleMember, -1, false);
	}

	@Override
	public Iterator getLstFils() {
		return conteneurManager.getIterateurObjet();
	}

	@Override
	public String getNomType() {
		return WDMSG.getMessage(encodedTypeName);
	}

	@Override
	public WDObjet getValeur() {
		// P-Code 1115 appelé seulement si ni 1115 ni 1114 n'est déjà en cours
		if (!WDAppelContexte.getContexte().isExecPCode(1115, this)
				&& !WDAppelContexte.getContexte().isExecPCode(1114, this)) {
			appelPCode(1115);
		}
		return valeur;
	}

	@Override
	public WDObjet getValeurInitiale() {
		return valeurInitiale;
	}

	@Override
	public void init() {
		if (isAppelPCodeDeclarationGlobaleApresFenetre()) {
			WDAppelContexte.getContexte().initPCode(1116, this);
			try {
				declarerGlobale();
			} finally {
				WDAppelContexte.getContexte().finPCode();
			}
		}
		conteneurManager.execPCodeInit();
		super.init();
	}

	protected abstract void initConteneurManager();

	protected boolean isAppelPCodeDeclarationGlobaleApresFenetre() {
		return true;
	}

	public boolean isConteneur() {
		return true;
	}

	public boolean isSuperChamp() {
		return true;
	}

	@Override
	public void majOrdreNavigation(WDAbstractFenetre pFenetre) {
		conteneurManager.majOrdreNavigation(pFenetre);
	}

	@Override
	public void majPlan(int pNiveau) {
		super.majPlan(pNiveau);
		conteneurManager.majPlan(pNiveau);
	}

	@Override
	public void parcourirChamp(ControleListener pListener, boolean pParcourirCache) {
		conteneurManager.parcourirChamp(pListener, pParcourirCache);
	}

	@Override
	public void parcourirObjetAPCode(ControleListener pListener, boolean pParcourirCache) {
		conteneurManager.parcourirChamp(pListener, pParcourirCache);
	}

	@Override
	protected void postInit() {
		conteneurManager.execPCodePostInit();
		super.postInit();
	}

	@Override
	public void raz(boolean pbRAZOculte) {
		super.raz(pbRAZOculte);
		conteneurManager.raz(pbRAZOculte);
	}

	@Override
	public void release() {
		super.release();
		// pour libérer les champ globaux du WDSuperChamp
		if (globalVariables != null) {
			Collection values = globalVariables.values();
			for (Iterator iter = values.iterator(); iter.hasNext();) {
				WDObjet elt = (WDObjet) iter.next();
				if (elt != null) {
					elt.release();
				}
			}
			globalVariables.clear();
			globalVariables = null;
		}
		valeur = null;
		valeurInitiale = null;
		if (conteneurManager != null) {
			conteneurManager.release();
			conteneurManager = null;
		}
	}

	@Override
	public boolean restaurerValeur() {
		boolean restaure = super.restaurerValeur();
		if (restaure) {
			appelPCode(1114);
		}
		conteneurManager.restaurerValeur();
		return restaure;
	}

	@Override
	public void sauverValeur() {
		super.sauverValeur();
		conteneurManager.sauverValeur();
	}

	/**
	 * <p>
	 * Positionne l'état du champ.<br>
	 * </p>
	 * 
	 * @param pNouvelEtat
	 *            Nouvel état.
	 */
	@Override
	public void setEtat(int pNouvelEtat) {
		super.setEtat(pNouvelEtat);
		switch (pNouvelEtat) {
		case 0:
		case 1:
		case 4:
			etat = pNouvelEtat;
		}
		parcourirChamp(new WDEtatChampVisiteur(this), false);
	}

	/**
	 * <p>
	 * Positionne le champ comme persistant ou non.
	 * </p>
	 * 
	 * @param pbEstPersistant
	 *            Vrai si persistant, faux sinon.
	 */
	@Override
	protected void setPersistant(boolean pbEstPersistant) {
		persistant = pbEstPersistant;
	}

	@Override
	public void setPositionChamp(int pLeft, int pTop, boolean pRepercuter) {
		// répercussion sur les champs contenus
		conteneurManager.modifPositionChamp(pLeft - _getX(), pTop - _getY(),
				pRepercuter);

		// modif de la position du conteneur
		super.setPositionChamp(pLeft, pTop, pRepercuter);
	}

	@Override
	public void setTailleChamp(int pWidth, int pHeight, boolean pRepercuter) {
		// répercussion sur les champs contenus
		conteneurManager.modifTailleChamp(pWidth - _getLargeur(), pHeight
				- _getHauteur(), pRepercuter);

		// modif de la taille du conteneur
		super.setTailleChamp(pWidth, pHeight, pRepercuter);
	}

	@Override
	public void setValeur(WDObjet pwdObjet) {
		valeur.setValeur(pwdObjet);
		// P-Code 1114 appelé seulement si ni 1115 ni 1114 n'est déjà en cours
		if (!WDAppelContexte.getContexte().isExecPCode(1115, this)
				&& !WDAppelContexte.getContexte().isExecPCode(1114, this)) {
			appelPCode(1114);
		}

	}

	/***
	 * Positionne la valeur initial du champ/objet
	 *
	 * @param value
	 *            Nouvelle valeur initiale du champ.<br>
	 * @see WDObjet#setValeurInitiale(WDObjet)
	 */
	@Override
	public void setValeurInitiale(WDObjet value) {
		valeurInitiale.setValeur(value);
		valeur.setValeur(value);

		if (!value.getString().equals("")) {
			appelPCode(1114);
		}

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

	private static final char[] keys = { 116, 9, 121, 94, 32 };

	private static final int lastKey = 32;

	private static String encodedTypeName = decodeText(toDecodeChars(""));

}
