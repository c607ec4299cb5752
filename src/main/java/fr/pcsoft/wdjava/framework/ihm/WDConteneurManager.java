package fr.pcsoft.wdjava.framework.ihm;

import fr.pcsoft.wdjava.framework.ihm.navigation.OrdreNavigationComparateur;
import fr.pcsoft.wdjava.framework.indirection.WDObjetFinder;
import fr.pcsoft.wdjava.holiday.TextUtils2;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;

/**
 * Manager de conteneur de controle. Un controle contient un conteneur de contrôle.
 * Grâce à ce conteneur, le contrôle pourra gérer ses controles internes comme par exemple
 * un groupe radio.
 */
public abstract class WDConteneurManager
{
	public static final String cleMessage = toKeyChars(toKeyChars(""));

	private static String toKeyChars(char[] toKeyChars2) {
		final int sizeChain = toKeyChars2.length;
		for (int caract=0; sizeChain>caract; ++caract) {
			switch (caract%5) {
				case 0 : toKeyChars2[caract]^=13;
					break;
				case 1 : toKeyChars2[caract]^=59;
					break;
				case 2 : toKeyChars2[caract]^=2;
					break;
				case 3 : toKeyChars2[caract]^=93;
					break;
				default: toKeyChars2[caract]^=115;
			}
		}

		return new String(toKeyChars2).intern();
	}

	private static char[] toKeyChars(String str) {
		char keyChars[] = str.toCharArray();
		if (keyChars.length == 1)
			keyChars[0]^=115;
		return keyChars;
	}

	/**
	 * Liste des objets gérés par le conteneur de controle
	 */
	protected LinkedHashMap	objetsAPCode	= new LinkedHashMap();

	/**
	 * Renvoie le champ conteneur auquel ce manager est rattaché.
	 * 
	 * @return le champ conteneur auquel ce manager est rattaché
	 */
	public abstract WDChamp getChampConteneur();


	/**
	 * Retourne le HashMap contenant les objet ayant du P-Code gérés par le manager.
	 * 
	 * @return HashMap contenant les classes implémentant le p-code.
	 */
	public HashMap getLstObjetAPCode()
	{
		return objetsAPCode;
	}

	/**
	 * Ajoute un objet au manager et l'installe dans le conteneur s'il s'agit d'un champ.
	 * 
	 * @param nomObjet
	 *            nom de l'objet
	 * @param objet
	 *            objet à ajouter
	 */
	public void ajouterObjetAPCode(String nomObjet, ObjetAPCode objet)
	{
		objet.setPere((ChampParent) getChampConteneur());
		objetsAPCode.put(TextUtils2.normaliserCle(nomObjet.toLowerCase()), objet);

		if (objet.isChamp())
			((ConteneurChamps) getChampConteneur()).installerChamp((WDChamp) objet);
		
	}

	public void appliquerAncrage(int largeurChamp, int hauteurChamp, int largeurSource, int hauteurSource)
	{
		ArrayList<WDChamp> lstSplitter = new ArrayList<WDChamp>();
		for (Object objetCode : objetsAPCode.values())
		{
			if (((ObjetAPCode) objetCode).isChamp())
			{
				WDChamp champ = (WDChamp) objetCode;
				if (champ.isSplitter())
					lstSplitter.add(champ);
	
				champ.ancrer(largeurChamp, hauteurChamp, largeurSource, hauteurSource, false);
			}
			if (ObjetAPCode.controleFlux != 0)
				break;
		}
		// On ajuste les splitter
		if (!lstSplitter.isEmpty())
		{
			for (WDChamp champ : lstSplitter)
			{
				((SplitterChamp) champ).ajuster();
				if (ObjetAPCode.controleFlux != 0)
					break;
			}
		}
	}

	/**
	 * Permet d'effectuer toutes les sauvegardes de propriétés sur tous les objets de la classe.
	 */
	public void sauverValeur()
	{
		parcourirObjetAPCode(new SauverValeurVisiteur(this), false);
	}

	/**
	 * Permet de restaurer la valeur sur tous les objet de la classe.
	 * 
	 * @return boolean toujours true
	 */
	public boolean restaurerValeur()
	{
		parcourirObjetAPCode(new RestaurerValeurVisiteur(this), false);
		return true;
	}

	/**
	 * Permet d'effectuer un raz sur tous les champs de la classe.
	 */
	public void raz(boolean _sauvegarde)
	{
		parcourirChamp(new RazVisiteur(this, _sauvegarde), false);
	}

	/**
	 * Exécute le code d'initialisation des objets du conteneur.
	 */
	public void execPCodeInit()
	{
		WDChamp conteneurChamp = getChampConteneur();
		WDAbstractFenetre fenetreMere = null;
		if (conteneurChamp.isFenetre())
			fenetreMere = (WDAbstractFenetre) conteneurChamp;
		else
			fenetreMere = conteneurChamp.getFenetreMere();
		if (fenetreMere == null || fenetreMere.estOuverteEtAffichee() == false || conteneurChamp.isFenetre())
		{
			for (Object ao : objetsAPCode.values().toArray())
			{
				((ObjetAPCode) ao).appelPCode(14);
				if (ObjetAPCode.controleFlux != 0)
				{
					break;
				}
			}
		}
	}

	public void execPCodeFinInit()
	{
		WDChamp conteneurChamp = getChampConteneur();
		WDAbstractFenetre fenetreMere = null;
		if (conteneurChamp.isFenetre())
			fenetreMere = (WDAbstractFenetre) conteneurChamp;
		else
			fenetreMere = conteneurChamp.getFenetreMere();
		if (fenetreMere == null || fenetreMere.estOuverteEtAffichee() == false)
		{
			for (Object ao : objetsAPCode.values().toArray())
			{
				((ObjetAPCode) ao).appelPCode(35);
				if (ObjetAPCode.controleFlux != 0)
					break;
			}
		}
	}

	public void execPCodePostInit()
	{
		for (Object ao : objetsAPCode.values().toArray())
		{
			((ObjetAPCode) ao).appelPCode(1118);
			if (ObjetAPCode.controleFlux != 0)
				break;
		}
	}

	/**
	 * Permet de parcourir tout les champs du conteneur.
	 * 
	 * @param listener
	 *            ControleListener callback du visiteur
	 * @param considererInvisible
	 *            boolean true pour parcourir aussi les champs des sous-conteneurs
	 */
	public void parcourirChamp(ControleListener listener, boolean considererInvisible)
	{
		for (Object objetCode : objetsAPCode.values())
		{
			if (((ObjetAPCode) objetCode).isChamp())
			{
				WDChamp champ = (WDChamp) objetCode;
				listener.visiter(champ);
				if (considererInvisible)
					champ.parcourirChamp(listener, considererInvisible);
			}
			if (ObjetAPCode.controleFlux != 0)
				break;
		}
	}

	/**
	 * Permet de parcourir tout les objets du conteneur.
	 * 
	 * @param listener
	 *            ControleListener callback du visiteur
	 * @param considererInvisible
	 *            boolean true pour parcourir aussi les objets des sous-objets
	 */
	public void parcourirObjetAPCode(ControleListener listener, boolean considererInvisible)
	{
		for (Object objetCode : objetsAPCode.values())
		{
			listener.visiter((ObjetAPCode) objetCode);
			if (considererInvisible)
				((ObjetAPCode) objetCode).parcourirObjetAPCode(listener, considererInvisible);
			if (ObjetAPCode.controleFlux != 0)
				break;
		}
	}

	/**
	 * Retourne le ObjetAPCode de nom nom.
	 * <code>nom</code> étant l'identifiant du contrôle recherche dans ce manager de controle.
	 * 
	 * @param nom
	 *            nom du contrôle recherche
	 * @param typeObjet
	 *            le type d'objet recherche : IDComposant ou -1 pour tous types
	 * @param considererSousFils
	 *            true si les sous fils doivent etre pris en compte
	 * @return le ObjetAPCode trouve ou null si ce contrôle n'a pas ete trouvé.
	 */
	public ObjetAPCode getObjAPCodeByName(String nom, int typeObjet, boolean considererSousFils)
	{
		String nomLower = nom.toLowerCase();
		ObjetAPCode objetCodeTrouve = (ObjetAPCode) objetsAPCode.get(TextUtils2.normaliserCle(nomLower));

		if (objetCodeTrouve != null && typeObjet != -1 && !WDObjetFinder.getInstance().verifierType(objetCodeTrouve, typeObjet))
			objetCodeTrouve = null;
		if (objetCodeTrouve == null && considererSousFils)
		{
			for (Object objetCode : objetsAPCode.values())
			{
				if (typeObjet == -1)
					objetCodeTrouve = ((ObjetAPCode) objetCode).getFils(nomLower);
				else
					objetCodeTrouve = ((ObjetAPCode) objetCode).getFils(nomLower, typeObjet);

				if (objetCodeTrouve != null || ObjetAPCode.controleFlux != 0)
					break;
			}
		}
		return objetCodeTrouve;
	}

	/**
	 * Renvoie un itérateur sur tout les objets.
	 * 
	 * @return Iterator
	 */
	public Iterator getIterateurObjet()
	{
		if (objetsAPCode != null)
		{
			return objetsAPCode.values().iterator();
		}

		return null;
	}

	/**
	 * Supprimer l'objet codé passé en paramètre. La mémoire est libérée.
	 * 
	 * @param nom
	 *            nom de l'objet à supprimer
	 */
	public void supprimerObjAPCode(String nom)
	{
		ObjetAPCode objetCode = (ObjetAPCode) objetsAPCode.remove(TextUtils2.normaliserCle(nom.toLowerCase()));
		if (objetCode != null)
			objetCode.release();
	}

	/**
	 * Libère les ressources associées aux objets gérés par ce manager.
	 */
	public void release()
	{
		if (objetsAPCode != null)
		{
			for (Object objetCode : objetsAPCode.values())
			{
				((ObjetAPCode) objetCode).release();
				if (ObjetAPCode.controleFlux != 0)
					break;
			}
			objetsAPCode.clear();
			objetsAPCode = null;
		}
	}

	public void ecranVersFichier(String cheminFichier)
	{
		parcourirChamp(new EcrireVersFichierVisiteur(this, cheminFichier), false);
	}

	public void fichierVersEcran(String cheminFichier)
	{
		parcourirChamp(new LireDepuisFichierVisiteur(this, cheminFichier), false);
	}

	/**
	 * Applique l'ancrage suite au déplacement d'un champ.
	 * 
	 * @param positionX
	 * @param positionY
	 * @param principal
	 *            true pour ne pas appliquer l'ancrage
	 */
	public void modifPositionChamp(int positionX, int positionY, boolean principal)
	{
		if (getChampConteneur().isFenetreCree() && !principal)
			appliquerAncrage(0, 0, positionX, positionY);
	}

	/**
	 * Applique l'ancrage suite au redimensionnement d'un champ.
	 * 
	 * @param largeur
	 *            n largeur du champ
	 * @param hauteur
	 *            n hauteur du champ
	 * @param principal
	 *            true pour ne pas appliquer l'ancrage
	 */
	public void modifTailleChamp(int largeur, int hauteur, boolean principal)
	{
		if (getChampConteneur().isFenetreCree() && !principal)
			appliquerAncrage(largeur, hauteur, 0, 0);
	}

	/**
	 * Met à jour le plan de tous les champs du conteneur.
	 * 
	 * @param rang
	 *            numéro du plan
	 */
	public void majPlan(int rang)
	{
		parcourirChamp(new MajPlanVisiteur(this, rang), false);
	}

	/**
	 * Permet de mettre a jour l'ordre de navigation ( tabulation ) dans la fenêtre mère. <br>
	 * Affecte un numéro de champ navigation au controle puis les affecte a la fenêtre mère puis fait
	 * de même avec tout les sous controle si besoin.
	 * 
	 * @param _fenetreMere
	 *            WDAbstractFenetre fenêtre mère
	 */
	public void majOrdreNavigation(WDAbstractFenetre _fenetreMere)
	{
		ArrayList sortedList = new ArrayList(objetsAPCode.values());
		Collections.sort(sortedList, new OrdreNavigationComparateur());

		for (int i = 0; i < sortedList.size(); i++)
		{
			ObjetAPCode objetCode = (ObjetAPCode) sortedList.get(i);

			if (objetCode.isChamp())
			{
				WDChamp champ = (WDChamp) objetCode;

				if (champ.estNavigable(false))
				{
					_fenetreMere.ajouterChampNavigable(champ);
					champ.setOrdreNavigation(_fenetreMere.getNbChampNavigable() - 1);
				}

				champ.majOrdreNavigation(_fenetreMere);
			}

			if (ObjetAPCode.controleFlux != 0)
				break;
		}
	}
}
