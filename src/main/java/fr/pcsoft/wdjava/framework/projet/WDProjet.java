package fr.pcsoft.wdjava.framework.projet;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;

import fr.pcsoft.wdjava.framework.WDObjet;
import fr.pcsoft.wdjava.framework.cursor.HFRequest;
import fr.pcsoft.wdjava.framework.ihm.ObjetAPCode;
import fr.pcsoft.wdjava.framework.ihm.WDAbstractFenetre;
import fr.pcsoft.wdjava.framework.ihm.activite.ActivityHolder;
import fr.pcsoft.wdjava.framework.poo.WDPOOUtils;
import fr.pcsoft.wdjava.framework.ressource.RawResourceCopier;
import fr.pcsoft.wdjava.holiday.TextUtils2;

import java.io.File;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;

/**
 * Projet : la classe générée pour l'application en hérite. Elle y déclare ses fenêtres, ses variables
 * globales et ses options, puis le lanceur initialise le projet et ouvre la première fenêtre.
 */
public abstract class WDProjet extends WDAbstractProjet {

	/**
	 * Set by every constructor, so the most recently built project wins; null until one is built.
	 */
	private static WDProjet instance = null;

	private final LinkedHashMap fenetres = new LinkedHashMap();
	private final HashSet fenetresInternes = new HashSet();
	private final HashMap variablesGlobales = new HashMap();
	private final LinkedHashMap requetes = new LinkedHashMap();
	private String nom = "";
	private String nomAnalyse = "";
	private String[] nomCollectionProcedure = null;
	private String[] parametres = new String[0];
	private int[] langues = null;
	private int langueDefaut = 0;
	private boolean modeGestionFichierMultiUtilisateur = false;
	private boolean creationAutoFichierDonnees = false;
	private ObjetAPCode champFocus = null;
	private int dernierIdentifiant = 0;

	public WDProjet() {
		instance = this;
	}

	public static WDProjet getInstance() {
		return instance;
	}

	/**
	 * Code d'initialisation du projet (langue, variables globales).
	 */
	public abstract void initProjet();

	public abstract String getVersionApplication();

	public abstract String getNomApplication();

	public abstract String getPackageRacine();

	public abstract int getIdIconeApplication();

	// Clé d'un nom d'objet : sans casse ni accent
	private static String cle(final String nom) {
		// Windows, internal windows, globals and queries all go through this key, so lookups
		// ignore case and accents. A null name throws NullPointerException.
		return TextUtils2.normaliserCle(nom.toLowerCase());
	}

	public void ajouterFenetre(final String nomFenetre, final WDAbstractFenetre fenetre) {
		// A second window whose normalized name matches replaces the first. Insertion order is
		// kept for getLstFenetre.
		fenetres.put(cle(nomFenetre), fenetre);
	}

	/**
	 * Fenêtre du projet de ce nom (casse et accents ignorés), <code>null</code> si le projet n'en a pas.
	 * L'indicateur de l'appelant est sans effet : toutes les fenêtres du projet sont cherchées.
	 */
	public WDAbstractFenetre getFenetre(final String nomFenetre, final boolean b) {
		return (WDAbstractFenetre) fenetres.get(cle(nomFenetre));
	}

	public Iterator getLstFenetre() {
		return fenetres.values().iterator();
	}

	/**
	 * Fenêtre dont l'activité est au premier plan, <code>null</code> sinon.
	 */
	public WDAbstractFenetre getFenetreFocus() {
		for (Iterator it = getLstFenetre(); it.hasNext();) {
			final WDAbstractFenetre fenetre = (WDAbstractFenetre) it.next();
			// The null check stops a window without an activity from matching when no activity is
			// current. The first match in declaration order is returned.
			if (fenetre.getActivite() != null && fenetre.getActivite() == ActivityHolder.getCurrentActivity()) {
				return fenetre;
			}
		}
		return null;
	}

	/**
	 * Déclare une fenêtre interne ; son instance est un membre de la classe du projet.
	 */
	public void ajouterFenetreInterne(final String nomFenetre) {
		fenetresInternes.add(cle(nomFenetre));
	}

	/**
	 * Instance de la fenêtre interne déclarée sous ce nom : le membre du projet dont le nom, hors préfixe, est
	 * celui de la fenêtre (mWD_FI_PopUp pour FI_PopUp).
	 */
	public WDObjet getFenetreInterne(final String nomFenetre) {
		if (fenetresInternes.contains(cle(nomFenetre))) {
			// getFields lists only public fields, inherited ones included. The first field that
			// matches is returned.
			final Field[] membres = getClass().getFields();
			for (int i = 0; i < membres.length; i++) {
				final String nomMembre = membres[i].getName();
				if (!Modifier.isStatic(membres[i].getModifiers()) && WDObjet.class.isAssignableFrom(membres[i].getType())
						&& cle(WDPOOUtils.getNomMembreSansPrefixe(nomMembre)).equals(cle(nomFenetre))) {
					try {
						return (WDObjet) membres[i].get(this);
					} catch (final IllegalAccessException e) {
						return null;
					}
				}
			}
		}
		return null;
	}

	/**
	 * Associe le chemin d'un fichier du projet (une image) à sa ressource Android.
	 */
	public void ajouterFichierAssocie(final String chemin, final int idRessource) {
		RawResourceCopier.putResourceId(chemin, idRessource);
	}

	public void ajouterVariableGlobale(final String nomVariable, final WDObjet variable) {
		variablesGlobales.put(cle(nomVariable), variable);
	}

	public void setLangueProjet(final int[] languesProjet, final int langueParDefaut) {
		langues = languesProjet;
		langueDefaut = langueParDefaut;
	}

	public void setNomAnalyseProjet(final String nomAnalyseProjet) {
		nomAnalyse = nomAnalyseProjet;
	}

	public String getNomAnalyseProjet() {
		return nomAnalyse;
	}

	/**
	 * Ouvre l'analyse du projet : la ressource raw qui porte son nom, <code>null</code> s'il n'y en a pas.
	 */
	public InputStream ouvrirFluxAnalyseProjet() {
		final Context contexte = ActivityHolder.getCurrentActivity();
		// getIdentifier returns 0 when no raw resource has that name. Resource names are
		// lowercase, hence the lowercased analysis name.
		final int id = contexte.getResources().getIdentifier(nomAnalyse.toLowerCase(), "raw", contexte.getPackageName());
		return (id == 0) ? null : contexte.getResources().openRawResource(id);
	}

	/**
	 * Requête WDR du projet de ce nom (casse et accents ignorés), <code>null</code> si le projet n'en a pas.
	 */
	public HFRequest getRequeteWDR(final String nomRequete) {
		return (HFRequest) requetes.get(cle(nomRequete));
	}

	/**
	 * Noms (sans casse ni accent) des requêtes WDR du projet.
	 */
	public Iterator getLstRequete() {
		return requetes.keySet().iterator();
	}

	/**
	 * Masques de saisie des dates et des heures du projet (champs dont le masque est celui du projet).
	 */
	public String getFormatMasqueDate() {
		return "JJ/MM/AAAA";
	}

	public String getFormatMasqueHeure() {
		return "HH:mm";
	}

	public void setModeGestionFichier(final boolean multiUtilisateur) {
		modeGestionFichierMultiUtilisateur = multiUtilisateur;
	}

	public boolean isModeGestionFichierMultiUtilisateur() {
		return modeGestionFichierMultiUtilisateur;
	}

	public void setCreationAutomatiqueFichierDonnees(final boolean creationAuto) {
		creationAutoFichierDonnees = creationAuto;
	}

	public boolean isCreationAutoFichierDonnees() {
		return creationAutoFichierDonnees;
	}

	public void setNomCollectionProcedure(final String[] collections) {
		nomCollectionProcedure = collections;
	}

	public String[] getNomCollectionProcedure() {
		return nomCollectionProcedure;
	}

	/**
	 * Initialise le projet avec son nom et les paramètres de la ligne de commande, puis exécute son code
	 * d'initialisation.
	 */
	public void initialiserProjet(final String nomProjet, final String description, final String[] args) {
		nom = nomProjet;
		// Null arguments become an empty array, so getParametreLigneCommande needs no null check.
		parametres = (args != null) ? args : new String[0];
		initProjet();
	}

	/**
	 * Ouvre la première fenêtre du projet.
	 */
	public void lancerProjet(final String nomPremiereFenetre) {
		getFenetre(nomPremiereFenetre, false).ouvre(0, null);
	}

	/**
	 * Ferme le projet : les modules libèrent leurs ressources puis les fenêtres ouvertes sont fermées.
	 */
	public void terminerApplication() {
		// Listeners release their resources before the windows close, and the current activity
		// finishes last.
		notifierFermeture();
		for (Iterator it = getLstFenetre(); it.hasNext();) {
			final WDAbstractFenetre fenetre = (WDAbstractFenetre) it.next();
			if (fenetre.estOuverte()) {
				fenetre.ferme(true, true, null);
			}
		}
		final Activity activite = ActivityHolder.getCurrentActivity();
		if (activite != null) {
			activite.finish();
		}
	}

	public String getNom() {
		return nom;
	}

	/**
	 * Paramètre de la ligne de commande de ce rang (à partir de 1), "" s'il n'existe pas.
	 */
	public String getParametreLigneCommande(final int rang) {
		// Ranks are 1-based: rank 1 reads parametres[0]. Rank 0, a negative rank or a rank past
		// the end gives "".
		return (rang >= 1 && rang <= parametres.length) ? parametres[rang - 1] : "";
	}

	public SharedPreferences getPreferences() {
		final Context contexte = ActivityHolder.getCurrentActivity();
		// Null when no activity is current. The preferences file is named after the application.
		return (contexte == null) ? null : contexte.getSharedPreferences(getNomApplication(), Context.MODE_PRIVATE);
	}

	public int getAPILevel() {
		return Build.VERSION.SDK_INT;
	}

	public String getVersionOS() {
		return Build.VERSION.RELEASE;
	}

	public boolean isExecDansEmulateur() {
		return Build.FINGERPRINT.startsWith("generic");
	}

	/**
	 * Répertoire des fichiers de l'application.
	 */
	public String getRepertoireApplication() {
		return ActivityHolder.getCurrentActivity().getFilesDir().getAbsolutePath();
	}

	public String getRepertoireExecution() {
		return getRepertoireApplication();
	}

	/**
	 * Fichier où écrire les erreurs WL : aucun, une application Android n'est pas lancée en mode test
	 * automatique.
	 */
	public File getFichierErrWL() {
		return null;
	}

	/**
	 * Synchronized so concurrent callers get distinct identifiers. The first identifier is 1.
	 */
	public synchronized int getNouvelIdentifiant() {
		return ++dernierIdentifiant;
	}

	public ObjetAPCode getChampFocus() {
		return champFocus;
	}

	public void setChampFocus(final ObjetAPCode champ) {
		// le champ qui perd le focus devient le champ précédent de sa fenêtre
		if (champFocus != null && champFocus != champ && champFocus.getFenetreMere() != null)
			champFocus.getFenetreMere().setChampPrecedent(champFocus._getNom());
		champFocus = champ;
	}
}
