package fr.pcsoft.wdjava.framework.ihm;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.view.View;

import fr.pcsoft.wdjava.framework.WDObjet;
import fr.pcsoft.wdjava.framework.ihm.activite.ActivityHolder;
import fr.pcsoft.wdjava.framework.ihm.activite.WDActivite;
import fr.pcsoft.wdjava.framework.projet.WDProjet;
import fr.pcsoft.wdjava.framework.ihm.cache.BusyDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

/**
 * Fenêtre : conteneur des champs, affiché par une activité Android.
 * Les champs sont placés à leur position absolue dans un WDLayout.
 */
public abstract class WDAbstractFenetre extends WDChamp implements ChampParent, ConteneurChamps
{
	/**
	 * Champs et objets de la fenêtre, par nom.
	 */
	protected WDConteneurManager conteneurManager = new WDFenetreConteneur(this);

	/**
	 * Keys are lower-cased, so global names are case-insensitive.
	 */
	private HashMap variablesGlobales = new HashMap();

	private String nom = "";

	/**
	 * Activité qui affiche la fenêtre, <code>null</code> si la fenêtre est fermée.
	 */
	protected Activity activite = null;

	/**
	 * Conteneur des champs, créé avec l'activité.
	 */
	protected WDLayout layout = null;

	/**
	 * Vrai quand le code d'initialisation de la fenêtre ouverte est terminé.
	 */
	protected boolean affichee = false;

	/**
	 * Vrai quand les champs et les propriétés de la fenêtre sont initialisés (leur type ne change plus).
	 */
	protected boolean cree = false;

	/**
	 * Paramètres passés à l'ouverture, reçus par declarerGlobale.
	 */
	protected WDObjet[] parametres = null;

	private WDObjet valeurRenvoyee = null;

	private ProgressDialog jauge = null;

	/**
	 * Champs navigables de la fenêtre, dans l'ordre de navigation.
	 */
	protected ArrayList champsNavigables = new ArrayList();

	public abstract boolean isMaximisee();

	@Override
	public String _getNom()
	{
		return nom;
	}

	public void setNom(String nomFenetre)
	{
		nom = nomFenetre;
	}

	@Override
	public boolean isFenetre()
	{
		return true;
	}

	/**
	 * Ajoute un champ ou un objet à la fenêtre, sous son nom.
	 */
	public void ajouter(String nomObjet, ObjetAPCode objet)
	{
		conteneurManager.ajouterObjetAPCode(nomObjet, objet);
	}

	@Override
	public void installerChamp(WDChamp champ)
	{
		// The layout must already exist; it is created with the activity.
		layout.addView(champ.getCompConteneur());
	}

	@Override
	public View getCompConteneur()
	{
		return layout;
	}

	@Override
	public View getCompPrincipal()
	{
		return layout;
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

	public void ajouterVariableGlobale(String nomVariable, WDObjet variable)
	{
		variablesGlobales.put(nomVariable.toLowerCase(), variable);
	}

	public Activity getActivite()
	{
		return activite;
	}

	public boolean estOuverte()
	{
		return activite != null;
	}

	public boolean estOuverteEtAffichee()
	{
		return estOuverte() && affichee;
	}

	@Override
	public boolean isFenetreCree()
	{
		return cree;
	}

	/**
	 * Ouvre la fenêtre : démarre son activité (la classe WDActivite déclarée dans la classe de la fenêtre),
	 * qui la crée. Le mode d'ouverture ne change rien sous Android.
	 */
	public void ouvre(int mode, WDObjet[] params)
	{
		parametres = params;
		// The calling activity starts the window's activity. The parameters are kept first so that
		// the new window can read them.
		final Activity appelante = ActivityHolder.getCurrentActivity();
		final Class[] classes = getClass().getDeclaredClasses();
		for (int i = 0; i < classes.length; i++)
		{
			// The first nested class that extends WDActivite is started. If there is none, nothing
			// opens.
			if (WDActivite.class.isAssignableFrom(classes[i]))
			{
				appelante.startActivity(new Intent(appelante, classes[i]));
				return;
			}
		}
	}

	/**
	 * Ferme la fenêtre en terminant son activité ; son code de fermeture s'exécute alors.
	 * Les deux indicateurs de l'appelant sont sans effet sous Android.
	 */
	public void ferme(boolean b1, boolean b2, WDObjet valeur)
	{
		// A null value keeps the value set earlier.
		if (valeur != null)
			setValeurRenvoyee(valeur);
		// Without an activity, only the returned value is stored.
		if (activite != null)
			activite.finish();
	}

	public void setValeurRenvoyee(WDObjet valeur)
	{
		valeurRenvoyee = valeur;
	}

	public void ajouterChampNavigable(WDChamp champ)
	{
		champsNavigables.add(champ);
	}

	public int getNbChampNavigable()
	{
		return champsNavigables.size();
	}

	public WDChamp getChampNavigable(int indice)
	{
		return (indice < champsNavigables.size()) ? (WDChamp) champsNavigables.get(indice) : null;
	}

	/**
	 * Affiche le sablier (boîte d'attente), avec le titre suivant s'il y en a un.
	 */
	public void afficherSablier()
	{
		final String titre = WDFenetre.getTitreSuivant();
		// Without a following title, the wait box shows an empty message.
		BusyDialog.getInstance().pushMessage(titre == null ? "" : titre, true);
	}

	public void masquerSablier()
	{
		// Pops only if a message is showing.
		if (BusyDialog.isBusy())
			BusyDialog.getInstance().popMessage();
	}

	/**
	 * Affiche ou met à jour la jauge (barre de progression) de la fenêtre.
	 */
	public void afficherJauge(String message, int max, int valeur)
	{
		if (jauge == null)
		{
			// The message is set only when the dialog is created. Later calls change only the
			// maximum and the progress.
			jauge = new ProgressDialog(activite);
			jauge.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
			jauge.setMessage(message);
			jauge.show();
		}
		jauge.setMax(max);
		jauge.setProgress(valeur);
	}

	public void masquerJauge()
	{
		if (jauge != null)
			jauge.dismiss();
		// Reset so that the next afficherJauge creates a new dialog.
		jauge = null;
	}

	/**
	 * Champ navigable qui suit (ou précède) le champ qui a le focus, en boucle ; le premier (ou le dernier)
	 * si le focus n'est pas sur un champ navigable.
	 */
	public WDChamp getChampNavigableSuivant()
	{
		return getChampNavigableVoisin(1);
	}

	@Override
	public void raz(boolean sauvegarde)
	{
		conteneurManager.raz(sauvegarde);
	}

	/**
	 * Une fenêtre Android occupe l'écran de son activité : l'agrandir ou la restaurer est sans effet.
	 */
	public void maximise()
	{
	}

	public void restaure()
	{
	}

	/**
	 * Iconiser la fenêtre met l'application en arrière-plan.
	 */
	public void iconise()
	{
		if (activite != null)
			activite.moveTaskToBack(true);
	}

	/**
	 * Copie d'écran de la fenêtre : le presse-papiers d'Android ne reçoit pas d'image, la copie est sans effet.
	 */
	public void captureEcran()
	{
	}

	/**
	 * Nom du champ de la fenêtre qui avait le focus avant le champ en cours (null s'il n'y en a pas).
	 */
	private String champPrecedent = null;

	public String getChampPrecedent()
	{
		return champPrecedent;
	}

	public void setChampPrecedent(String nomChamp)
	{
		champPrecedent = nomChamp;
	}

	public WDChamp getChampNavigablePrecedent()
	{
		return getChampNavigableVoisin(-1);
	}

	private WDChamp getChampNavigableVoisin(int sens)
	{
		final int nb = champsNavigables.size();
		// With no navigable field there is no neighbour.
		if (nb == 0)
			return null;
		final int indice = champsNavigables.indexOf(WDProjet.getInstance().getChampFocus());
		// If the focus is not on a navigable field, the first field is returned going forward and
		// the last going backward.
		if (indice < 0)
			return (WDChamp) champsNavigables.get(sens > 0 ? 0 : nb - 1);
		// Adding nb keeps the index non-negative, because Java's % keeps the sign. Example: nb 3,
		// indice 0, sens -1 gives (0 - 1 + 3) % 3 = 2.
		return (WDChamp) champsNavigables.get((indice + sens + nb) % nb);
	}
}
