package fr.pcsoft.wdjava.framework.ihm;

import android.view.ViewGroup;

import fr.pcsoft.wdjava.framework.WDObjet;
import fr.pcsoft.wdjava.framework.projet.WDAppelContexte;

import java.util.HashMap;
import java.util.Iterator;

/**
 * Fenêtre interne : ses champs sont affichés dans un champ fenêtre interne d'une fenêtre, qui la
 * crée quand il la reçoit.
 */
public abstract class WDAbstractFenetreInterne extends WDChamp implements ConteneurChamps, ChampParent
{
	protected WDConteneurManager conteneurManager = null;

	/**
	 * Keys are lower-cased, so global names are case-insensitive.
	 */
	private HashMap variablesGlobales = new HashMap();

	/**
	 * Champ qui affiche la fenêtre interne.
	 */
	protected WDChampFenetreInterne champFenetreInterne = null;

	protected abstract void initConteneurManager();

	/**
	 * Instancie les champs de la fenêtre interne ; redéfini par la classe générée.
	 */
	protected void creerChamps()
	{
	}

	protected abstract boolean isChampFocusable();

	public void declarerGlobale(WDObjet[] params)
	{
	}

	@Override
	public void initialiserObjet()
	{
		initConteneurManager();
	}

	/**
	 * Crée la fenêtre interne dans son champ : champs, propriétés, déclaration des globales,
	 * initialisation des champs puis de la fenêtre interne.
	 */
	public void creer(WDChampFenetreInterne champ)
	{
		champFenetreInterne = champ;
		final ViewGroup vue = (ViewGroup) getCompConteneur();
		// Starts from an empty view. The view is also detached from any previous parent so that
		// the new field can install it.
		vue.removeAllViews();
		if (vue.getParent() != null)
			((ViewGroup) vue.getParent()).removeView(vue);
		// Globals from a previous creation are dropped before the fields are created again.
		variablesGlobales.clear();
		creerChamps();
		// initConteneurManager runs here. The manager must exist before execPCodeInit and before
		// ajouter.
		initialiserObjet();
		// executerPCode routes 1116 to declarerGlobale, so globals are declared before the fields
		// are initialised.
		appelPCode(1116);
		conteneurManager.execPCodeInit();
		appelPCode(14);
	}

	@Override
	protected void executerPCode(int numPCode)
	{
		if (numPCode == 1116)
			declarerGlobale(null);
		else
			super.executerPCode(numPCode);
	}

	@Override
	public WDAbstractFenetre getFenetreMere()
	{
		// Null when the internal window is not shown in a field.
		return champFenetreInterne == null ? null : champFenetreInterne.getFenetreMere();
	}

	public void ajouter(String nomObjet, ObjetAPCode objet)
	{
		conteneurManager.ajouterObjetAPCode(nomObjet, objet);
	}

	public void ajouterVariableGlobale(String nomVariable, WDObjet variable)
	{
		variablesGlobales.put(nomVariable.toLowerCase(), variable);
	}

	/**
	 * Variable globale de la fenêtre interne, <code>null</code> si elle n'est pas déclarée.
	 */
	public WDObjet getVariableGlobale(String nomVariable)
	{
		return (WDObjet) variablesGlobales.get(nomVariable.toLowerCase());
	}

	public void initExecProcLocale(String nomProcedure)
	{
		WDAppelContexte.getContexte().initPCodeExecProcLocale(nomProcedure, this);
	}

	public void finExecProcLocale()
	{
		WDAppelContexte.getContexte().finPCode();
	}

	@Override
	public ObjetAPCode getFils(String nomFils)
	{
		return conteneurManager.getObjAPCodeByName(nomFils, -1, true);
	}

	@Override
	public ObjetAPCode getFils(String nomFils, int type)
	{
		return conteneurManager.getObjAPCodeByName(nomFils, type, true);
	}

	@Override
	public ObjetAPCode getFilsDirect(String nomFils)
	{
		return conteneurManager.getObjAPCodeByName(nomFils, -1, false);
	}

	@Override
	public Iterator getLstFils()
	{
		return conteneurManager.getIterateurObjet();
	}

	@Override
	public void majPlan(int rang)
	{
		conteneurManager.majPlan(rang);
	}

	@Override
	public void release()
	{
		// The manager may still be null if initialiserObjet never ran. Children are released
		// before this field.
		if (conteneurManager != null)
			conteneurManager.release();
		conteneurManager = null;
		champFenetreInterne = null;
		super.release();
	}
}
