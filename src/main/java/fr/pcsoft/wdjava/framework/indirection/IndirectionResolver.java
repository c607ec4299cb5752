package fr.pcsoft.wdjava.framework.indirection;

import fr.pcsoft.wdjava.holiday.TypeNames;
import fr.pcsoft.wdjava.api.WDJava.WDAPIJava;
import fr.pcsoft.wdjava.framework.IWDTableau;
import fr.pcsoft.wdjava.framework.WDChaine;
import fr.pcsoft.wdjava.framework.WDObjet;
import fr.pcsoft.wdjava.framework.AbstractWDTableau;
import fr.pcsoft.wdjava.framework.exception.WDParamException;
import fr.pcsoft.wdjava.framework.exception.ExceptionRaiser;
import fr.pcsoft.wdjava.framework.ihm.WDAbstractChampListe;
import fr.pcsoft.wdjava.framework.ihm.WDAbstractFenetre;
import fr.pcsoft.wdjava.framework.ihm.WDAttribut;
import fr.pcsoft.wdjava.framework.ihm.WDChampFenetreInterne;
import fr.pcsoft.wdjava.framework.ihm.WDFenetre;
import fr.pcsoft.wdjava.framework.ihm.WDImage;
import fr.pcsoft.wdjava.framework.ihm.WDListe;
import fr.pcsoft.wdjava.framework.ihm.WDZoneRepetee;
import fr.pcsoft.wdjava.framework.ihm.ObjetAPCode;
import fr.pcsoft.wdjava.framework.ihm.WDChamp;
import fr.pcsoft.wdjava.framework.ihm.ChampParent;
import fr.pcsoft.wdjava.framework.ihm.zr.WDAttributZR;
import fr.pcsoft.wdjava.framework.projet.WDAppelContexte;
import fr.pcsoft.wdjava.framework.projet.WDContexte;
import fr.pcsoft.wdjava.framework.projet.WDProjet;
import fr.pcsoft.wdjava.framework.ressource.message.WDMSG;

import java.util.StringTokenizer;

/**
 * 
 * Cette classe gère la recherche des objets WinDev par leur nom.
 */
abstract class IndirectionResolver {

	protected final static int ANY_TYPE = -1;

	private static String[]	messageTexts = {xorDecode(toXoredChars("")), xorDecode(toXoredChars("")),
			xorDecode(toXoredChars("")),
			xorDecode(toXoredChars("")), xorDecode(toXoredChars("")),
			xorDecode(toXoredChars("")), xorDecode(toXoredChars("")),
			xorDecode(toXoredChars("")),
			xorDecode(toXoredChars("")), xorDecode(toXoredChars("")),
			xorDecode(toXoredChars("")), xorDecode(toXoredChars("")), xorDecode(toXoredChars("")),
			xorDecode(toXoredChars("")), xorDecode(toXoredChars("")),
			xorDecode(toXoredChars("")),
			xorDecode(toXoredChars("")),
			xorDecode(toXoredChars("")), xorDecode(toXoredChars("")),
			xorDecode(toXoredChars("")), xorDecode(toXoredChars("")),
			xorDecode(toXoredChars("")),
			xorDecode(toXoredChars("")), xorDecode(toXoredChars("")),
			xorDecode(toXoredChars(""))};

	protected static IndirectionResolver instance = null;

	protected IndirectionResolver() {
		super();
	}
		
	/**
	 * Vérifie que le paramètre est un tableau.<br>
	 * 
	 * @param objet
	 * @param numeroParametre
	 * @param readOnly
	 * @return le tableau, ou <code>null</code> si le paramètre n'est pas un tableau.
	 */
	public static IWDTableau verifTableau(final WDObjet objet, final int numeroParametre, final boolean readOnly) {
		return verifTableau(objet, "", numeroParametre, readOnly);
	}

	public static IWDTableau verifTableau(final WDObjet objet, final String nomFonction, final int numeroParametre, final boolean readOnly) {
		IWDTableau resultat = null;
		if (objet == null) {
			resultat = null;
		}
		else if (!objet.isTableau()) {
			WDAPIJava.signalerErreur(
					WDMSG.formatMessage(messageTexts[1], "" + numeroParametre)
					+ '\n' + WDMSG.formatMessage(messageTexts[2],objet.getNomType(),WDMSG.getAltMessage(messageTexts[0])), "", nomFonction, 0);
		}
		else {
			if (readOnly && !((IWDTableau)objet).isAlloue()) {
				WDAPIJava.signalerErreur(WDMSG.getFormattedMessage(messageTexts[3]), "", nomFonction, 0);
			}
	
			resultat = (IWDTableau)objet;
		}
	
		return resultat;
	}

	/**
	 * Lance une recherche dans la fenêtre ou le noeud spécifié.<br>
	 * 
	 * @param cle
	 * @param objet
	 * @param typeRecherche
	 * @return L'objet trouvé ou <code>null</code>.
	 */
	public static WDObjet findFils(final String cle, final WDObjet objet, final int typeRecherche) {
		WDObjet resultat = null;
		if (objet.isFenetre()) {
			resultat = ((WDFenetre)objet).getFils(cle, typeRecherche);
		}
		else if (objet.isNoeud()) {
			resultat = ((ChampParent)objet).getFils(cle, typeRecherche);
		}
	
		return resultat;
	}

	/**
	 * 
	 * Vérifie que le paramètre contient une fenêtre ou un noeud.<br>
	 * 
	 * @param param
	 * @return l'objet spécifié si c'est un noeud ou une fenêtre, générer une exception dans le cas contraire.
	 */
	public final static ObjetAPCode verifFenetreOuNoeud(WDObjet param) {
		ObjetAPCode resultat = null;
		if (param == null)	{
			param = new WDChaine("");
		}
		if (param.isChaine()) {
			WDChaine nom = (WDChaine)param;
			WDObjet obj;
			if (nom.getString().equals("")) {
				obj = WDAppelContexte.getContexte().getObjetEnCours();
				if (WDCallback.estActif)
					obj = WDIndirection.get2(nom.getString(), 4);
			}
			else
				obj = WDIndirection.get2(nom.getString(), 4);
	
			if (obj == null) {
				String messageErreur = WDMSG.formatMessage(messageTexts[1],"")
						+ '\n'	
						+WDMSG.formatMessage(messageTexts[4],nom.getString());	
				ExceptionRaiser.raise(messageErreur);	
			}
			param = obj;
		}
		if (param.isObjetAPCode()) {
			resultat = (ObjetAPCode)param;
		}
		else {
			String messageErreur = WDMSG.formatMessage(messageTexts[1],"")
					+ '\n'	
					+WDMSG.formatMessage(messageTexts[2],param.getNomType(),WDMSG.getAltMessage(messageTexts[6])); 
			ExceptionRaiser.raise(messageErreur);
		}
	
		return resultat;
	}

	/**
	 * Lève une exception décrivant pourquoi l'objet ne correspond pas au type attendu.
	 */
	private final static void throwTypeError(final WDObjet objet, final int type) throws WDParamException {
		boolean tracepcsVar = WDCallback.estActif;
		String messageErreur;
		construction: {
			if (objet.isObjetAPCode()) {
				switch(type) {
				case 1002: 
				case 1005:
					messageErreur = WDMSG.formatMessage(messageTexts[20], objet.getNom().getString());
					if (!tracepcsVar)
						break construction;
				case 1008:
					messageErreur = WDMSG.formatMessage(messageTexts[19], objet.getNom().getString());
					if (!tracepcsVar)
						break construction;
				case 1014:
					messageErreur = WDMSG.formatMessage(messageTexts[24],objet.getNom().getString(),objet.getNomType());
					if (!tracepcsVar)
						break construction;
				case 1015:
					messageErreur = WDMSG.formatMessage(messageTexts[22],objet.getNom().getString(),objet.getNomType());
					if (!tracepcsVar)
						break construction;
				case 1016:
					messageErreur = WDMSG.formatMessage(messageTexts[15], objet.getNom().getString(),objet.getNomType());
					if (!tracepcsVar)
						break construction;
				case 1003:
				case 1011:
				case 1017:
					messageErreur = WDMSG.formatMessage(messageTexts[13], objet.getNom().getString(),TypeNames.getNomType(type));
					if (!tracepcsVar)
						break construction;
				case 1004:
					messageErreur = WDMSG.formatMessage(messageTexts[21],objet.getNom().getString())
							+ '\n' + WDMSG.formatMessage(messageTexts[23],objet.getNomType());
					if (!tracepcsVar)
						break construction;
				case 1018:
					messageErreur = WDMSG.formatMessage(messageTexts[16], objet.getNom().getString(),objet.getNomType());
					if (!tracepcsVar)
						break construction;
				default:
					messageErreur = WDMSG.formatMessage(messageTexts[17], objet.getNom().getString(),TypeNames.getNomType(type));
					if (!tracepcsVar)
						break construction;
				}
			}
			switch(type) {
			case 1010:
			case 1012:
				messageErreur = WDMSG.formatMessage(messageTexts[14], objet.getNom().getString(),WDMSG.getAltMessage(messageTexts[18]),objet.getNomType());
				if (tracepcsVar)
					messageErreur = WDMSG.formatMessage(messageTexts[2],objet.getNomType(),WDMSG.getAltMessage(messageTexts[6]));
				break;
			default:
				messageErreur = WDMSG.formatMessage(messageTexts[2],objet.getNomType(),WDMSG.getAltMessage(messageTexts[6]));
				break;
			}
		}
		throw new WDParamException(messageErreur);
	}

	/**
	 * Vérifie que le paramètre est un tableau non associatif.<br>
	 * 
	 * @param objet
	 * @param numeroParametre
	 * @param readOnly
	 * @return le tableau, ou <code>null</code> si le paramètre n'est pas un tableau non associatif.
	 */
	public static AbstractWDTableau verifTableauNonAssociatif(final WDObjet objet, final int numeroParametre, final boolean readOnly) {
		return verifTableauNonAssociatif(objet, "", numeroParametre, readOnly);
	}

	public static AbstractWDTableau verifTableauNonAssociatif(final WDObjet objet, final String nomFonction, final int numeroParametre, final boolean readOnly) {
		AbstractWDTableau resultat = null;
		if (objet == null) {
			resultat = null;
		}
		else if (!objet.isTableau() || objet.isTableauAssociatif()) {
			ExceptionRaiser.raise(
					WDMSG.formatMessage(messageTexts[1], "" + numeroParametre)
					+ '\n'
					+ WDMSG.formatMessage(messageTexts[2],objet.getNomType(),WDMSG.getAltMessage(messageTexts[0])), "", nomFonction, 0);
		}
		else {
			if (readOnly && !((IWDTableau)objet).isAlloue()) {
				ExceptionRaiser.raise(WDMSG.getFormattedMessage(messageTexts[3]), "", nomFonction, 0);
			}

			resultat = (AbstractWDTableau)objet;
		}

		return resultat;
	}

	protected WDObjet verifierObjet(final WDObjet param,final String nomFonction, final int type) {
		WDObjet resultat = param;
		if (resultat == null)
			resultat = new WDChaine("");
	
		try {
			if (resultat.isChaine()) {
				resultat = getChampByName(resultat.getString(), ANY_TYPE);
			}
			if (verifierType(resultat, type))
			{
				if (type == 1015 && resultat.isChamp()) {
					resultat = ((WDChamp)resultat).getPremierAttribut();
				}
			}
			else {
				throwTypeError(resultat, type);
			}
		}
		catch (WDParamException e) {
			String messageComplet = WDMSG.formatMessage(messageTexts[1],"")
			+ '\n' + e.getMessage();
			WDAPIJava.signalerErreur(messageComplet, "", nomFonction);
			resultat = null;
		}
	
		return resultat;
	}

	public final WDChamp verifChamp(final WDObjet param) {
		return (WDChamp)verifierObjet(param, "", 1021);
	}

	/**
	 * Renvoie l'objet correspondant à partir de son nom<br>
	 * 
	 * @param nom Nom de l'objet (ou son chemin). Si le nom vaut "", la fonction renverra le champ ou la zone en cours.
	 * @param type	Type de l'objet.	
	 * @return L'objet trouvé
	 * @throws WDParamException si l'objet n'a pas été trouvé
	 */
	public WDObjet getChampByName(final String nom, final int type) throws WDParamException {
		WDObjet obj;
		if (nom.equals(""))	{
			obj = WDAppelContexte.getContexte().getObjetEnCours();
		}
		else
			obj = getVariable(nom, type);
	
		if (obj == null)
		{
			throw new WDParamException(WDMSG.formatMessage(messageTexts[4],nom));
		}
	
		return obj;
	}

	/**
	 * Recherche d'une variable par son nom (ou son chemin) et par son type dans le contexte en cours.<br>
	 * 
	 * @param nom Nom de la variable.
	 * @param type Type de variable recherché
	 * @return la variable si elle a été trouvée, <code>null</code> sinon. 
	 */
	public WDObjet getVariable(final String nom, final int type)	{

		WDObjet resultat = null;
	
		if (nom != null && !nom.equals(""))	{
			if (nom.indexOf('.') != -1) {
				if (nom.indexOf(messageTexts[12]) == -1 && !nom.startsWith("") && !nom.endsWith("")) {
					StringTokenizer tokenizer = new StringTokenizer(nom, "");
					int nbToken = tokenizer.countTokens() - 1;
					resultat = rechercherVariable(tokenizer.nextToken(), ANY_TYPE);
					while(resultat != null && nbToken > 1) {
						resultat = findFils(tokenizer.nextToken(), resultat, ANY_TYPE);
						nbToken--;
						if (WDCallback.estActif)
							break;							
					}
					if (resultat != null)	{
						resultat = findFils(tokenizer.nextToken(), resultat, type);
					}
				}
			}
			else	{
				resultat = rechercherVariable(nom,type);
			}
		}
	
		return resultat;
	}

	/**
	 * 
	 * Recherche une variable par son nom et par son type dans le contexte en cours, en visitant les fils puis les frères de l'objet en cours, les fils de la fenêtre en cours et enfin les fenêtres ouvertes du projet.
	 * 
	 * @param nom Nom de la variable.
	 * @param type Type de variable recherché
	 * @return l'objet winDev ou <code>null</code> si l'objet n'a pas été trouvé.
	 */
	public WDObjet rechercherVariable(final String nom, final int type) {
		boolean tracepcsVar = WDCallback.estActif;
		ObjetAPCode objetTmp=null;
		ObjetAPCode resultat=null;
		int nbEtapes = 0;
	
		WDContexte contexteCourant = WDAppelContexte.getContexte();
	
		final String nomVariable = nom.toLowerCase();
	
		while (objetTmp == null && nbEtapes < 4) {
			nbEtapes++;
	
			switch (nbEtapes) {
			case 1 :
				if (contexteCourant.getObjetEnCours() != null) {
					objetTmp = contexteCourant.getObjetEnCours().getFils(nomVariable);
					if (!tracepcsVar) 
						break;
				}
				else
					break;
			case 2 :
				if (contexteCourant.getObjetEnCours() != null) {
					objetTmp = contexteCourant.getObjetEnCours().getFrere(nomVariable);
					if (!tracepcsVar) 
						break;
				}
				else
					break;
			case 3 :
				if (contexteCourant.getFenetreEnCours() != null) {
					objetTmp = contexteCourant.getFenetreEnCours().getFils(nomVariable, type);
	
					if (!tracepcsVar) 
						break;
				}
				else
					break;
	
			case 4 :				
				WDAbstractFenetre w = WDProjet.getInstance().getFenetre(nomVariable, true);
				objetTmp = (w!=null && !((WDFenetre)w).estOuverte()) ? null:w;
	
				break;
			default:
				break;
			}
			if (objetTmp != null) {
				if (verifierType(objetTmp, type)) {
					resultat = objetTmp;
				}
				else {
					resultat = null;
				}
			}
		}
	
		return resultat;
	}

	/**
	 * Renvoie la zone répétée correspondant à partir de son nom.
	 * @param nom Nom de la zone (ou son chemin).
	 */
	public WDObjet rechercherZoneRepetee(final String nom) {
		return getVariable(nom, 1014);
	}

	/**
	 * Vérifie que le paramètre spécifié correspond à l'attribut de la zone répétée en cours d'exécution.<br>
	 * 
	 * @param param
	 * @return renvoie l'attribut ou <code>null</code> si l'objet n'est pas trouvé.
	 */
	public WDAttributZR verifAttributZoneRepetee(final WDObjet param) {
		return verifAttributZoneRepetee(param, "");
	}

	public WDAttributZR verifAttributZoneRepetee(final WDObjet param, final String nomFonction) {
		WDObjet obj;
		WDObjet parametre = param;
		if (parametre == null || (parametre.isChaine() && parametre.opEgal(""))) {
			obj = WDAppelContexte.getContexte().getObjetEnCours();
		}
		else {
			obj = parametre;
		}
		if (obj != null && obj.isChamp()) {
			WDAttribut attribut = ((WDChamp)obj).getPremierAttribut();
			if (attribut != null) {
				obj = attribut;
			}
		}
		return (WDAttributZR) verifierObjet(obj, nomFonction, 1015);
	}

	/**
	 * Vérifie que le paramètre spécifié correspond à un champ fenêtre.<br>
	 * 
	 * @param param
	 * @param withSelf
	 * @param triggerException si <code>true</code> lève une exception si la fenêtre n'est pas ouverte
	 * @return la fenêtre trouvée
	 */
	public WDAbstractFenetre verifChampFenetre(WDObjet param, boolean withSelf, boolean triggerException) {

		WDAbstractFenetre fenetre = null;
		if (param == null)
			param = new WDChaine("");
	
		if (param.isFenetre()) {
			fenetre = (WDAbstractFenetre)param;
		}
		else if (param.isObjetAPCode()) {
			fenetre = WDProjet.getInstance().getFenetre(param.getValeur().getString(),withSelf);
			if (fenetre == null)
			{
				ExceptionRaiser.raise(WDMSG.formatMessage(messageTexts[10],param.getNom().getString()));
			}
		}
		else if (param.isChaine()) {
			if (param.getString().equals(""))
				fenetre = WDAppelContexte.getContexte().getFenetreEnCours();
			else
				fenetre = WDProjet.getInstance().getFenetre(param.getString(), withSelf);
	
			if (fenetre == null) {	
				ExceptionRaiser.raise(WDMSG.formatMessage(messageTexts[8],param.getString())
						+'\n'	
						+messageTexts[9]
								+WDMSG.formatMessage(messageTexts[7],param.getString()));
			}	
		}
		else {
			String messageErreur = WDMSG.formatMessage(messageTexts[1],"")		
					+ '\n'	
					+ WDMSG.formatMessage(messageTexts[2],param.getNomType(),WDMSG.getAltMessage(messageTexts[11]));
			ExceptionRaiser.raise(messageErreur);
			}
	
		if (triggerException && !fenetre.estOuverte()) {
			ExceptionRaiser.raise(WDMSG.formatMessage(messageTexts[10],param.getString()));
		}
		return fenetre;
	}

	/**
	 * Vérifie que le paramètre spécifié correspond à un champ fenêtre interne.<br>
	 * 
	 * @param param
	 * @return le champ fenêtre interne ou <code>null</code> si le champ spécifié n'existe pas 
	 */
	public WDChampFenetreInterne verifChampFenetreInterne(final WDObjet param) {
		return (WDChampFenetreInterne)verifierObjet(param, "",1018);
	}

	public WDImage verifChampImage(final WDObjet param) {
		return (WDImage)verifierObjet(param, "",1010);
	}

	public WDAbstractChampListe verifChampListe(final WDObjet param, final String nomFonction,final boolean insertionInitialeRequise) {
		WDObjet objTmp = param;
		WDAbstractChampListe resultat = null;
		if (objTmp == null)
			objTmp = new WDChaine("");
	
		try
		{
			if (objTmp.isChaine()) {
				objTmp = getChampByName(objTmp.getString(),ANY_TYPE);
			}
			if (objTmp.isChampListe()) {
				resultat = (WDAbstractChampListe)objTmp;
			}
			else {
				throwTypeError(objTmp, 1005);
			}
	
			if (!insertionInitialeRequise && !resultat.isMemoire())	{
				String message = WDMSG.formatMessage(messageTexts[5],objTmp.getNom().getString(),resultat.getNomType());
				throw new WDParamException(message);
			}
		}
		catch (WDParamException e) {
			String messageErreur = WDMSG.formatMessage(messageTexts[1],"")	
					+ '\n'
					+ e.getMessage();					
			ExceptionRaiser.raise(messageErreur,"", nomFonction); 	
		}	
	
		return resultat;
	}
	
	/**
	 * Vérifie que le paramètre spécifié correspond à un champ liste.<br>
	 * 
	 * @param param
	 * @return le champ liste ou <code>null</code> si le champ spécifié n'existe pas.
	 */
	public WDAbstractChampListe verifChampListe(final WDObjet param,final boolean insertionInitialeRequise) {
		return verifChampListe(param, "", insertionInitialeRequise);
	}

	/**
	 * Vérifie que le paramètre spécifié contient une liste.<br>
	 * 
	 * @param param
	 * @return la liste ou <code>null<code> si le composant spécifié n'existe pas ou n'est pas une liste.
	 */
	public WDListe verifListe(final WDObjet param) {
		return verifListe(param, "");
	}

	public WDListe verifListe(final WDObjet param,final String nomFonction) {
		return (WDListe)verifierObjet(param, nomFonction, 1002 );
	}

	public WDZoneRepetee verifZoneRepetee(final WDObjet param) {
		return (WDZoneRepetee)verifierObjet(param, "",1014);
	}

	public WDZoneRepetee verifZoneRepetee(final WDObjet param,final String nomFonction) {
		return (WDZoneRepetee)verifierObjet(param, nomFonction,1014);
	}

	/**
	 * Vérifie que l'objet WinDev spécifié correspond bien au type recherché.<br>
	 * 
	 * @param objet
	 * @param type
	 * @return <code>true</code> si l'objet correspond bien au type recherché.
	 */
	public boolean verifierType(final WDObjet objet, final int type) {
		boolean resultat;
		switch (type ) {
		case ANY_TYPE		: resultat = true; break;
		case 1015   :
			if (objet.isChamp()) {
				WDAttribut attribut = ((WDChamp)objet).getPremierAttribut() ;
				if (attribut != null && attribut instanceof WDAttributZR) {
					resultat = true;
					break;
				}
			}
			resultat = objet.isAttributZR();break;
		case 1001    		: resultat = objet.isArbre() ; break;
		case 1002    		: resultat = objet.isListe() ; break;
		case 1003 		: resultat = objet.isTable() ; break;
		case 1004  		: resultat = objet.isColonne() ; break;
		case 1005		: resultat = objet.isChampListe() ; break;
		case 1006		: resultat = objet.isColonneCombo() ; break;
		case 1007  		: resultat = objet.isLibelle() ; break;
		case 1008    		: resultat = objet.isCombo() ; break;
		case 1009	    	: resultat = objet.isBouton() ; break;
		case 1010		: resultat = objet.isChampImage() ; break;
		case 1011	: resultat = objet.isMenuContextuel() ; break;
		case 1012			: resultat = objet.isForme() ; break;
		case 1013		: resultat = objet.isListeImage(); break;
		case 1014 	: resultat = objet.isZoneRepetee() ; break;
		case 1016		: resultat = objet.isTable() || objet.isZoneRepetee();break;
		case 1017 : resultat = objet.isTableHierarchique() ; break;
		case 1018 : resultat = objet.isChampFenetreInterne() ; break;
		case 1021			: resultat =  objet.isChamp() ; break;
		case 1022 : resultat =  objet.isCalendrier() ; break;
		case 1023 : resultat =  objet.isChampCamera() ; break;
		case 1020       : resultat = objet.isOptionMenu() ; break;
		default : resultat = false;
		}
		return resultat;
	}

	private static String xorDecode(final char[] message) {
		int longueur = message.length;
		for (int i=0;i<longueur;i++) {
			final char c = message[i];
			final int encChar;
			switch(i % 5) {
			case 0 : encChar = 55; break;
			case 1 : encChar = 123; break;
			case 2 : encChar = 63; break;
			case 3 : encChar = 10; break;
			default : encChar = 65; break;
			}
			message[i] = (char) (c ^ encChar);
		}
		return (new String(message)).intern();
	}

	private static char[] toXoredChars(final String source) {
		char[] m1 = source.toCharArray();
		if (m1.length == 1) {
			m1[0]^=65;
		}
		return m1;
	}
}
