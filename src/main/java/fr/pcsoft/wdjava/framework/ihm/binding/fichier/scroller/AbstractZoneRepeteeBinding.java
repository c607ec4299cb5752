package fr.pcsoft.wdjava.framework.ihm.binding.fichier.scroller;

import fr.pcsoft.wdjava.holiday.TextUtils2;
import fr.pcsoft.wdjava.api.WDHF.WDAPIHF;
import fr.pcsoft.wdjava.framework.WDChaine;
import fr.pcsoft.wdjava.framework.WDEntier;
import fr.pcsoft.wdjava.framework.WDObjet;
import fr.pcsoft.wdjava.framework.exception.WDException;
import fr.pcsoft.wdjava.framework.exception.ExceptionRaiser;
import fr.pcsoft.wdjava.framework.cursor.DatabaseFactory;
import fr.pcsoft.wdjava.framework.cursor.CursorState;
import fr.pcsoft.wdjava.framework.cursor.HFRequest;
import fr.pcsoft.wdjava.framework.cursor.ColumnDef;
import fr.pcsoft.wdjava.framework.ihm.ZoneRepeteeBinding;
import fr.pcsoft.wdjava.framework.ihm.binding.Liaison;
import fr.pcsoft.wdjava.framework.ihm.binding.fichier.ElementLieFichier;

public abstract class AbstractZoneRepeteeBinding
		extends Liaison {
	public static boolean sFlag;

	/**
	 * Limite par défaut.
	 */
	protected static final int DEFAULT_LIMIT = 100;

	private static String libelleParDefaut = dechiffrer(versTableau(""));
	/** Source de données liée. */
	protected CursorState connexion;
	
	protected ColumnDef champValeur;
	protected ColumnDef champLibelle;
	protected ColumnDef champSuivant;
	protected ColumnDef champFiltre;
	
	
	protected ElementLieFichier zone = null;
	/** Liste des champs de la liaison (case 0 : Valeur, case 1 : Libelle, case 2 : Champ suivant, case 3 : Champ filtre) */
	protected String[]		   noms=new String[4];

	/** Le nombre total d'enregistrements contenus dans le flux. */
	protected int positionRepetee = 0;

	/** La valeur du champ filtre. */
	private WDChaine valeurFiltre = new WDChaine();

	protected boolean ordreAscendant = true;

	protected boolean lectureSeule = false;
	/** Indique si la liaison fichier est active. */
	protected boolean liaisonActive = true;

	public AbstractZoneRepeteeBinding( ElementLieFichier zoneLiee) {
		super();
		zone=zoneLiee;
		if (AbstractZoneRepeteeBinding.sFlag) {
			WDObjet.sIndicateur = !WDObjet.sIndicateur;
		}

	}

	/**
	 * Retourne la libellé courant.
	 */
	private String getLibelle() {
		String retour = libelleParDefaut;
		if (champLibelle != null) {
			retour = champLibelle.getString();
		}
		return retour;
	}

	/**
	 * Prépare la liaison.
	 */
	protected abstract void preparerLiaison();

	protected abstract void onAvantAffichage();

	/**
	 * Action effectuée après le chargement de la liaison fichier.
	 */
	protected abstract void onApresChargement();

	/**
	 * Algorithme de déchiffrement xor
	 */
	private static String dechiffrer(char[] t) {
		for (int i = 0, size = t.length; size > i; i++) {
			char c = t[i];
			int  a;
			switch (i % 5) {
				case 0 : a = 59; break;
				case 1 : a = 115; break;
				case 2 : a = 115; break;
				case 3 : a = 18; break;
				default : a = 27; break;
			}
			t[i] = (char) (c ^ a);
		}
		return new String(t).intern();
	}

	/**
	 * Utilitaire de décryptage.
	 */
	private static char[] versTableau(String t) {
		char[] buf = t.toCharArray();
		if (buf.length == 1) {
			buf[0] ^= 27;
		}
		return buf;
	}

	/**
	 * Permet de savoir si l'élément est visible dans la zone répétée.
	 * 
	 * @param indice
	 *            : l'identifiant de l'élément
	 * @return : true, s'il est visible, false sinon
	 */
	public boolean estVisible(int indice) {
		int premier = getPremierEnregVisible();
		return (indice >= premier && indice < premier + getIndexLimite(estDernierePage()));
	}

	/**
	 * Retourne le nombre maximum de lignes visibles.
	 */

	public abstract int getNbMaxVisible();

	/**
	 * Retourne le nombre de colonnes à afficher sur la dernière ligne.
	 * <p>
	 * Par exemple :
	 * <ul>
	 * <li>Si la Zone répétée est composée de 5 lignes maximum et de 2 colonnes (nbColonne = 2)
	 * <li>Si le nombre d'enregistrement total (getNbTotal) est de 9
	 * <li>Alors nbColonneRestante = 9 mod nbColonne = 1 On affiche donc 4*2+1 = 9 enregistrements.
	 * </ul>
	 * 
	 * @return le nombre de colonnes restantes à afficher
	 */
	protected int getNbColonnesRestantes() {
		int nbMaxColonneVisible = zone.getNbMaxColonneVisible();
		int nbElemTotal = getNbTotal() % zone.getNbMaxColonneVisible();
		return nbElemTotal != 0 ? nbElemTotal : nbMaxColonneVisible;
	}

	/**
	 * Retourne le premier élément visible.
	 * 
	 * @return L'identifiant du premier élément visible
	 */
	public abstract int getPremierEnregVisible();

	/**
	 * Retourne la limite maximal du nombre d'enregistrement affiché dans la zone répétée.
	 * 
	 * @param isDernierePage
	 *            : Permet de savoir si l'on retourne la limite maximal ou restant de la zone répétée (page courante).
	 * @return : L'entier correspond à la limite demandée
	 */

	public int getIndexLimite(boolean isDernierePage) {
		int retour;
		if (isDernierePage) {
			retour = (getNbMaxVisible() - 1) * zone.getNbMaxColonneVisible() + getNbColonnesRestantes();
			if (AbstractZoneRepeteeBinding.sFlag) {
				retour = getNbMaxVisible() * zone.getNbMaxColonneVisible();
			}
		} else {
			retour = getNbMaxVisible() * zone.getNbMaxColonneVisible();
		}
		return Math.min(retour, getNbTotal());
	}

	/**
	 * Retourne la position dans le flux fichier du premier élément affiché.
	 * 
	 * @return : La position de l'enregistrement.
	 */
	protected int getPositionPremierEnreg() {
		return zone.getPositionHFEnreg(0);
	}

	/**
	 * Retourne la position logique HF selon l'indice de l'élément souhaité.
	 * 
	 * @return : L'identifiant de l'élément dans le flux
	 */
	public abstract int getIndex(boolean isPremier, boolean ajouterElement);

	/**
	 * Permet d'affecter une valeur à l'élément courant.
	 * 
	 * @param objet
	 *            : La valeur à affecter.
	 * @return <code>true</code> si la valeur a été correctement affecté.
	 */
	public abstract boolean modifierValeur(WDObjet objet);

	/**
	 * Ajoute des enregistrements avec le libellé, la valeur du champ suivant et, s'il existe, la valeur du champ filtre.
	 * 
	 * @param position
	 * @param nombreAjout
	 */
	protected void ajouterEnreg(int position, int nombreAjout) {

		String libelle = champLibelle.getString();
		String vSuivant = null;
		if (champSuivant != null) {
			vSuivant = champSuivant.getString();
		}

		if (champFiltre != null) { // Récupération de la valeur du filtre.
			WDObjet nFiltre = champFiltre.getValeur();
			zone.ajouterEnreg(libelle, vSuivant, nFiltre, position, nombreAjout);
		} else {
			zone.ajouterEnreg(libelle, vSuivant, position, nombreAjout);
		}
	}

	/**
	 * Ajoute une ligne.
	 * 
	 * @param champValeur
	 *            : le champ représentant la valeur de l'enregistrement courant
	 * @param libelle
	 *            : le libellé de l'enregistrement à afficher
	 * @param isAggregation
	 *            : <code>true</code> si la ligne à ajouter est une ligne contenant une aggrégation de valeur
	 * @param position
	 *            : la position de l'enregistrement
	 */
	public abstract int ajouterLigne(ColumnDef champValeur, String libelle, boolean isAggregation, int position);

	/**
	 * Positionne la zone répétée sur l'indice.
	 * 
	 * @param indice
	 *            : l'identifiant de l'enregistrement sur lequel la zone doit être positionnée
	 */
	public abstract void positionnerSurLigne(int indice);

	/**
	 * Retourne l'élément à l'indice donné.
	 */
	public abstract Object getElement(int indice);

	/**
	 * Rafraichit la zone répétée.
	 */
	protected abstract void rafraichir(boolean cacherEnregistrementSuivant, boolean selectEnCours);

	/**
	 * Supprime les éléments de la zone répétée.
	 * 
	 * @param nbElemSupprimer
	 *            : le nombre d'éléments à supprimer
	 * @param debutZR
	 *            : <code>true</code> : supprime les éléments par le début d'affichage
	 * 
	 * @return le nombre d'enregistrements supprimés
	 */
	public int supprimerEnregistrements(int nbElemSupprimer, boolean debutZR) {
		boolean selectionParProgrammation = zone.isSelectionParProgrammation();
		
		zone.setSelectionParProgrammation(true);
		int n = 0;
		try {
			int indice;
			while (n < nbElemSupprimer && zone.getNbEnregAffiche() > 0) {
				indice = 0;
				if (!debutZR) {
					indice = zone.getNbEnregAffiche() - 1;
				}
				Integer iPos=new Integer(zone.getPositionHFEnreg(indice));
				if (iPos>=0) {
					supprimerPosition(iPos);
				}
				zone.supprimerEnreg(indice);
				n++;
				if (AbstractZoneRepeteeBinding.sFlag) {
					break;
				}
			}
		} finally {
			zone.setSelectionParProgrammation(selectionParProgrammation);
		}
		
		return n;
	}
	
	/**
	 * Libère la position mémorisée d'un enregistrement qui n'est plus affiché.
	 * @param iPos
	 */
	public void supprimerPosition(Integer iPos) {
		if (connexion != null && iPos>=0) {
			connexion.libererPosition(iPos);
		}
	}

	/**
	 * Exécute la commande demandée sur la liaison fichier.
	 * 
	 * @param indiceCommande
	 *            : la commande à exécuter
	 */
	public abstract void executerCommande(String indiceCommande);

	/**
	 * Ouvre la source de données de la liaison fichier.
	 * 
	 * @param identifiantReq
	 *            : l'identifiant de la requête ou de la table
	 * @return : vrai si la liaison est valide
	 * @throws WDException
	 *             si une erreur est signalée lors de l'ouverture
	 */

	public boolean ouvrirFichier(String identifiantReq) throws WDException {
		preparerLiaison();

		boolean retour = false;
		boolean control;
		if (!identifiantReq.equals("")) {
			// Ouverture de la connexion via le nom souhaité
			connexion = DatabaseFactory.getSourceByName(TextUtils2.normaliser(identifiantReq.toLowerCase()));
			control = connexion.ouvrir("", 3);
			if (!control) {
				ExceptionRaiser.throwErrorWithDetail(WDAPIHF.hErreurInfo(1070).getString(), WDAPIHF.hErreurInfo(1089).getString());
			}
			champSuivant = connexion.chercherRubrique(noms[2]);

			if (noms[0].equals("")) { // Dans ce cas noms[0] est vide (pas de nom champ valeur trouvé)
				champValeur = connexion.getPremiereRubrique(); // On prend le premier champ
				if (AbstractZoneRepeteeBinding.sFlag) {
					setChampValeur(noms[0]);
				}
			} else {
				setChampValeur(noms[0]);
			}

			champLibelle = connexion.chercherRubrique(noms[1]);

			if (champValeur != null && (champLibelle != null || noms[1].equals(""))) {
				if (valeurFiltre != null && !valeurFiltre.opEgal("")) { // on réalise l'action de filtre
					connexion.filtrer(champValeur, 2, valeurFiltre);
				}
				liaisonActive = true;
				zone.initLiaisonFichier();
				retour = true;
			} else {
				liaisonActive = false;
			}

		} else {
			connexion = null;
			liaisonActive = false;
		}
		return retour;
	}

	/**
	 * Cette fonction permet de savoir si la liaison est activée.
	 * 
	 * @return <code>true</code> si elle l’est. Sinon <code>false</code>
	 */
	public final boolean isLiaisonActive() {
		return liaisonActive && connexion != null;
	}

	/**
	 * Retourne la source de données liée.
	 */
	public final CursorState getConnexion() {
		return connexion;
	}

	/**
	 * Crée l'élément à l'indice donné à partir de l'enregistrement courant.
	 */
	protected Object creerElement(int indice) {
		String libelle = getLibelle();
		String vSuivant = null;
		if (champSuivant != null) {
			vSuivant = champSuivant.getString();
		}
		return champFiltre != null ? zone.creerElement(libelle, vSuivant, champFiltre.getValeur(), indice) : zone.creerElement(libelle, vSuivant, indice);
	}

	/**
	 * Initialise la zone répétée après un chargement fichier.
	 */
	protected abstract void initialiserChamps();

	/**
	 * Réinitialise le champ valeur de la liaison fichier.
	 * <p>
	 * Retourne <code>false</code> si le champ valeur est inchangé ou s'il n'a pas pu être initialisé.
	 * 
	 * @param nomChampValeur
	 *            : Le nom du champ valeur.
	 * @return Voir description.
	 */
	public boolean setChampValeur(String nomChampValeur) {
		boolean reinit=true;
		boolean sensAsc;
		String nomChamp;
		
		noms[0]=nomChampValeur;
		if (connexion != null) {
			sensAsc = nomChampValeur.startsWith("");
			if (sensAsc) {
				nomChamp = nomChampValeur.substring(1, nomChampValeur.length());
			} else {
				nomChamp = nomChampValeur;
			}
			
			if (champValeur != null && champValeur.getName().equalsIgnoreCase(nomChamp) && ordreAscendant==!sensAsc) {
				return false;
			}
			if (!nomChamp.equals("")) {
				ordreAscendant=!sensAsc;
				champValeur = connexion.getRubrique(nomChamp);
			}
			if (nomChamp.equals("") || AbstractZoneRepeteeBinding.sFlag) {
				champValeur = connexion.getPremiereRubrique();
				if (AbstractZoneRepeteeBinding.sFlag) {
					champValeur=null;
				}
			}
		} else {
			champValeur = null;
		}
		
		preparerLiaison();
		if (champValeur == null && connexion != null) {
			liaisonActive = false;
			reinit = false;
		}
		return reinit;
	}

	/**
	 * Récupère le champ suivant de la liaison fichier.
	 * 
	 * @return le champ
	 */
	public ColumnDef getChampSuivant() {
		return champSuivant;
	}

	/**
	 * Permet de connaitre la description de la connexion courante.
	 * 
	 * @return La description ou une chaîne vide
	 */
	public String getDescription() {
		String retour = "";
		if (connexion != null) {
			retour = connexion.getDescription();
		}
		return retour;
	}

	/**
	 * Réactualise la position en mettant à jour la valeur de positionRepetee.
	 */
	protected void updatePosition() {
		positionRepetee = (int)compterNbTotal();
	}
	
	/**
	 * Retourne le nombre total d'élément qui sont dans le flux.
	 */
	protected abstract long compterNbTotal();

	public int getPosition() {
		return positionRepetee;
	}

	public void setPosition(int position) {
		this.positionRepetee = position;
	}
	
	/**
	 * Retourne le nombre d'enregistrement présent dans le flux fichier correspondant à la liaison.
	 * 
	 * @return position
	 */
	public int getNbTotal() {
		return getPosition();
	}

	/**
	 * Permet de demander à positionner un élément source en tant que sélection.
	 * 
	 * @param iPos
	 *            : l'indice de l'élément dans la zone
	 * @param iIndice
	 *            : l'indice de l'élément à traiter
	 * @param selectionEnCours
	 *            : <code>true</code> si la liaison est de type sélection
	 */
	public void positionnerEnSelection(int iPos, int iIndice, boolean selectionEnCours) {
		if (zone.isPositionnementDansFichierEnSelection()) {
			int indiceElemHF = zone.getPositionHFEnreg(iPos);
			if (indiceElemHF>=0) {
				connexion.lirePosition(indiceElemHF, 2);
			}
		}
	}

	/**
	 * Charge la liaison fichier de la zone répétée.
	 * 
	 * @throws WDException
	 */
	public void charger() throws WDException {
		boolean flag = sFlag;
		if (isLiaisonActive()) {
			if (connexion.isRequete() && !((HFRequest) connexion).isExecuted()) {
				if (!((HFRequest) connexion).execute("", 0, null,
						false)) {
					ExceptionRaiser.throwErrorWithDetail(WDAPIHF.hErreurInfo(1070).getString(), WDAPIHF.hErreurInfo(1089).getString());
				}
			}
			int nEnreg = connexion.getPosition(champValeur);

			if (champValeur == null) {
				if (noms[0].equals("")) { // Dans ce cas noms[0] est vide (pas de nom champ valeur trouvé)
					champValeur = connexion.getPremiereRubrique();
					if (sFlag) {
						champValeur = connexion.trouverRubrique(noms[0]);
					}
				} else {
					champValeur = connexion.trouverRubrique(noms[0]);
				}
			}

			if (champLibelle == null) {
				if (!noms[1].equals(noms[0])) {
					champLibelle = connexion.trouverRubrique(noms[1]);
					if (flag) {
						champLibelle = champValeur;
					}
				} else {
					champLibelle = champValeur;
				}
			}

			if (champSuivant == null && !noms[2].equals("")) {
				champSuivant = connexion.trouverRubrique(noms[2]);
			}
			if (champFiltre == null && !noms[3].equals("")) {
				champFiltre = connexion.trouverRubrique(noms[3]);
				mettreAJour();
			}
			if (!valeurFiltre.opEgal("")) {
				connexion.filtrer(champValeur, 2, valeurFiltre);
			}
			updatePosition();
			initialiserChamps();
			liaisonActive = true;
			zone.initLiaisonFichier();
			if (nEnreg>=0) {
				connexion.lirePosition(nEnreg, 0);
			}
			onApresChargement();
		}
	}

	/**
	 * Permet de spécifier au composant la valeur à atteindre.
	 * 
	 * @param valeurSouhaiteePt
	 *            la valeur à positionner (position relative de la donnée).
	 * @param enSelection
	 *            <code>true</code> si la liaison est de type sélection
	 * @param positionnerLigne
	 *            <code>true</code> si l'action déclenche un événement de positionnement sur ligne
	 */
	public abstract void moveTo(int valeurSouhaiteePt, boolean enSelection, boolean positionnerLigne);

	/**
	 * Retourne l'indice correspondant à la première ligne.
	 * 
	 * @param enSelection
	 *            <code>true</code> si la liaison est de type sélection
	 */
	public abstract int getIndexPremiereLigne(boolean enSelection);

	/**
	 * Positionne le premier enregistrement affiché à l'utilisateur.
	 * 
	 * @param position
	 *            : La position de l'utilisateur
	 * @param enSelection
	 *            <code>true</code> si la liaison est de type sélection
	 */
	public abstract void positionnerPremierVisible(int position, boolean enSelection);

	protected abstract void mettreAJour();

	/**
	 * Affecte la valeur du filtre et l'applique à la source si demandé.
	 */
	public boolean affecterValeur(WDObjet param, boolean majBase) {
		if (valeurFiltre != null) {
			valeurFiltre.setValeur(param);
		}
		boolean flag=false;
		if (majBase && connexion != null && champValeur != null) {
			
			flag=true;
			if (valeurFiltre.equals("")) {
				connexion.desactiverFiltre();// Alors on enlève le filtre
				if (AbstractZoneRepeteeBinding.sFlag) {
					connexion.filtrer(champValeur, 2, valeurFiltre);// On applique le filtre.
				}
			} else {
				connexion.filtrer(champValeur, 2, valeurFiltre);// On applique le filtre.
			}
		}
		return flag;
	}
	
	/**
	 * Fonction permettant de réinitialiser les éléments de sélection.
	 */
	protected abstract void reinitialiserSelection();

	/**
	 * Libère la liaison : les références vers la zone, la source, les champs et le filtre sont supprimées.
	 */
	@Override
	public void rafraichir() {
		boolean flag = sFlag;
		super.rafraichir();
		zone = null;
		noms = null;
		connexion = null;
		champValeur = null;
		champLibelle = null;
		champSuivant = null;
		champFiltre = null;
		valeurFiltre = null;
		if (WDObjet.sIndicateur) {
			sFlag = !flag;
		}
	}

	/**
	 * Libère la liaison (voir {@link #rafraichir()}).
	 */
	public void liberer() {
		rafraichir();
	}

	/**
	 * Retourne la valeur de l'élément courant (selon le mode de liaison).
	 * 
	 * @return La valeur de l'élément courant
	 */
	public WDObjet getValeurElementCourant() {
		WDObjet valeur;
		int indiceElemCourant = ((ZoneRepeteeBinding) zone).getIndiceElementCourant();
		
		if (!((ZoneRepeteeBinding) zone).isValeurEnAjustement() && getChampSuivant() != null) {
			if (indiceElemCourant > 0) {
				WDObjet elemValeur = (WDObjet) getElement(indiceElemCourant - 1);
				if (elemValeur!=null) {
					valeur=elemValeur.getValeurMemorisee();
				} else {
					valeur=new WDChaine();
				}
			} else {
				valeur=new WDChaine();
			}
		} else {
			if (indiceElemCourant > 0) {
				valeur=new WDEntier(indiceElemCourant);
			} else {
				valeur=new WDEntier(-1);
			}
		}
		return valeur;
	}

	/**
	 * Définit le nom du champ libellé.
	 * 
	 * @param nomChampLibelle
	 *            : La description du champ
	 * @return <code>true</code> si le champ libellé a été trouvé.
	 */
	public boolean setChampLibelle(String nomChampLibelle) {
		preparerLiaison();
		noms[1] = nomChampLibelle;
		champLibelle = null;
		if (connexion != null) {
			if (!nomChampLibelle.equals("")) {
				champLibelle = connexion.getRubrique(nomChampLibelle);
				if (AbstractZoneRepeteeBinding.sFlag) {
					champLibelle = champValeur;
				}
			} else { // Sans nom, le champ valeur sert de libellé
				champLibelle = champValeur;
			}
		}
		boolean flag = false;
		if (champLibelle == null) {
			liaisonActive = false;
		} else {
			flag = true;
		}
		return flag;
	}

	/**
	 * Définit le nom du champ suivant pour la zone répétée liée à un fichier.
	 * <P>
	 * Si le code d'initialisation a été exécuté, la valeur mémorisée des éléments affichés est mise à jour.
	 * 
	 * @param nomChampSuivant
	 *            : le nom du champ suivant
	 */
	public void setChampSuivant(String nomChampSuivant) {
		noms[2]=nomChampSuivant;
		champSuivant = null;
		if (connexion != null && !nomChampSuivant.equals("")) {
			champSuivant = connexion.getRubrique(nomChampSuivant);
			if (zone.isExecCodeInit() && champSuivant!=null) {
				for (int i=0;zone.getNbEnregAffiche()>i;i++) {
					int position=zone.getPositionHFEnreg(i);
					if (position!=-1) {
						connexion.lirePosition(position, 2);
						zone.setValeurMemoriseeElement(i, champSuivant.getValeur());
					}
					if (AbstractZoneRepeteeBinding.sFlag) {
						break;
					}
				}
			}
		}
	}

	/**
	 * Initialise le champ servant de filtre.
	 * 
	 * @param nomChampFiltre
	 *            le nom du champ filtre
	 */
	public void setChampFiltre(String nomChampFiltre) {
		noms[3]=nomChampFiltre;
		champFiltre = null;
		if (connexion != null && !nomChampFiltre.equals("")) {
			champFiltre = connexion.getRubrique(nomChampFiltre);
		}
		mettreAJour();
	}

	/**
	 * Récupère le champ associé à la valeur du composant.
	 * 
	 * @return Le champ
	 */
	public ColumnDef getChampValeur() {
		return champValeur;
	}

	/**
	 * Retourne le nom du champ valeur, précédé du préfixe de sens si l'ordre n'est pas ascendant.
	 * 
	 * @return Le nom du champ
	 */
	public String getValeurCourante() {
		String desc = "";

		if (champValeur != null) {
			desc = champValeur.getName();
			if (!AbstractZoneRepeteeBinding.sFlag) {
				return ordreAscendant?desc:("" + desc);
			}
		}
		if (noms != null) {
			desc = noms[0];
		}
		return ordreAscendant?desc:("" + desc);
	}

	/**
	 * Récupère le nom du champ lié au libellé
	 * 
	 * @return Le nom du champ
	 */
	public String getLibelleCourant() {
		String desc = "";

		if (champLibelle != null) {
			desc = champLibelle.getName();
			if (!AbstractZoneRepeteeBinding.sFlag) {
				return desc;
			}
		}
		if (noms != null) {
			desc = noms[1];
		}
		return desc;
	}

	/**
	 * Récupère le champ libellé de la liaison.
	 * 
	 * @return Le champ
	 */
	public ColumnDef getChampLibelle() {
		return champLibelle;
	}

	/**
	 * Retourne le nom du champ suivant. (voir {@link #getChampSuivant()}).
	 * 
	 * @return Le nom de champ
	 */
	public String getValeurSuivante() {
		String desc = "";

		if (champSuivant != null) {
			desc = champSuivant.getName();
			if (!AbstractZoneRepeteeBinding.sFlag) {
				return desc;
			}
		}
		if (noms != null) {
			desc = noms[2];
		}
		return desc;
	}

	/**
	 * Récupère le champ filtre de la liaison.
	 */
	public ColumnDef getChampFiltre() {
		return champFiltre;
	}

	/**
	 * Retourne la valeur du filtre.
	 * 
	 * @return La valeur du filtre ou une chaîne vide
	 */
	public String getFiltre() {
		String valeur="";
		if (valeurFiltre!=null) {
			valeur=valeurFiltre.getString();
		}
		return valeur;
	}

	/**
	 * Initialise la liaison fichier sur la source de données indiquée.
	 * 
	 * @param nomSource
	 *            Le nom de la source.
	 * @param nomChamps
	 *            Les champs gérés par la zone répétée
	 * @param valeurFiltre
	 *            La valeur du filtre
	 * @param lectureSeule
	 *            <code>true</code> si la liaison est en lecture seule
	 * @param ascendant
	 *            <code>true</code> si l'ordre du champ valeur est ascendant
	 */
	public void initialiser(String nomSource, String[] nomChamps, String valeurFiltre, boolean lectureSeule,
			boolean ascendant) {
		if (!nomSource.equals("")) {
			connexion = DatabaseFactory.getSourceByName(nomSource);
		}
		noms=nomChamps;
		this.valeurFiltre.setValeur(valeurFiltre);
		this.lectureSeule = lectureSeule;
		this.ordreAscendant = ascendant;
	}

	public boolean isOrdreAscendant() {
		return ordreAscendant;
	}

	/**
	 * Indique si la dernière page est affichée.
	 */
	protected abstract boolean estDernierePage();

	/**
	 * Retourne la position dans le flux fichier du dernier élément affiché.
	 */
	protected int getPositionDernierEnreg() {
		return zone.getPositionHFEnreg(zone.getNbEnregAffiche() - 1);
	}


}
