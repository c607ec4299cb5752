package fr.pcsoft.wdjava.framework.ihm;

import android.app.Activity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ScrollView;

import java.util.ArrayList;
import java.util.Iterator;

import fr.pcsoft.wdjava.framework.WDChaine;
import fr.pcsoft.wdjava.framework.WDObjet;
import fr.pcsoft.wdjava.framework.exception.ExceptionRaiser;
import fr.pcsoft.wdjava.framework.ihm.cache.ColorUtils;
import fr.pcsoft.wdjava.framework.ihm.image.ImageLoader;
import fr.pcsoft.wdjava.framework.ihm.menu.MenuOwner;
import fr.pcsoft.wdjava.framework.ihm.menu.WDMenuContextuel;
import fr.pcsoft.wdjava.framework.indirection.WDObjetFinder;
import fr.pcsoft.wdjava.framework.projet.WDAppelContexte;
import fr.pcsoft.wdjava.framework.projet.WDContexte;

/**
 * Fenêtre du projet. La classe générée pour chaque fenêtre en hérite : elle crée ses champs, fixe ses
 * propriétés et redéfinit les codes de la fenêtre (déclaration des globales, initialisation, prise de
 * focus, fermeture). Son activité (WDActivite) la crée à l'ouverture et la ferme en se terminant.
 */
public abstract class WDFenetre extends WDAbstractFenetre
{
	/**
	 * Titre de la prochaine boîte de message, consommé par sa lecture.
	 */
	private static String titreSuivant = null;

	private String titre = "";

	private boolean ecouteurFocus = false;

	/**
	 * Instancie les champs de la fenêtre.
	 */
	protected abstract void creerChamps();

	public abstract boolean isAvecBarreDeTitre();

	public abstract boolean isAvecBarreSysteme();

	public abstract boolean isAvecAscenseurAuto();

	// Codes de la fenêtre, redéfinis par la classe générée

	public void declarerGlobale(WDObjet[] params)
	{
	}

	public void init()
	{
	}

	public void priseDeFocus()
	{
	}

	public void fermetureFenetre()
	{
	}

	public void activerEcoute()
	{
	}

	public void activerEcouteurFocus()
	{
		ecouteurFocus = true;
	}

	public WDFenetre getWDFenetreThis()
	{
		return this;
	}

	/**
	 * Crée la fenêtre dans son activité : champs, propriétés, affichage, déclaration des globales avec les
	 * paramètres d'ouverture, initialisation des champs puis de la fenêtre.
	 */
	public void creer(Activity activiteFenetre)
	{
		activite = activiteFenetre;
		affichee = false;
		conteneurManager = new WDFenetreConteneur(this);
		// Window features must be requested before setContentView below. Android refuses
		// requestWindowFeature once content is set.
		if (!isAvecBarreDeTitre())
			activite.requestWindowFeature(Window.FEATURE_NO_TITLE);
		if (!isAvecBarreSysteme())
			activite.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
		layout = new WDLayout(activite);
		// Fields exist and are initialised before the navigation order is computed. The list is
		// cleared first so a repeated creer does not duplicate entries.
		creerChamps();
		initialiserObjet();
		champsNavigables.clear();
		conteneurManager.majOrdreNavigation(this);
		cree = true;
		View contenu = layout;
		// With automatic scroll the layout is wrapped. fillViewport stretches it to the screen
		// when it is shorter.
		if (isAvecAscenseurAuto())
		{
			final ScrollView ascenseur = new ScrollView(activite);
			ascenseur.setFillViewport(true);
			ascenseur.addView(layout);
			contenu = ascenseur;
		}
		activite.setContentView(contenu);
		// Order: global declaration with the opening parameters, field init, window init, then
		// field post-init.
		appelPCode(1116);
		conteneurManager.execPCodeInit();
		appelPCode(14);
		conteneurManager.execPCodePostInit();
		// la fenêtre a pu être fermée par son code d'initialisation
		affichee = (activite != null);
	}

	/**
	 * L'activité de la fenêtre repasse au premier plan.
	 */
	public void activer()
	{
		// The focus code runs only after activerEcouteurFocus and once creer has ended with the
		// window still open.
		if (ecouteurFocus && affichee)
			appelPCode(15);
	}

	/**
	 * L'activité de la fenêtre se termine : exécute le code de fermeture.
	 */
	public void fermer()
	{
		// The closing code runs while activite and layout are still set; the references are
		// dropped afterwards so the window reads as closed.
		appelPCode(3);
		activite = null;
		affichee = false;
		cree = false;
		layout = null;
	}

	/**
	 * Exécute un code de la fenêtre, avec la fenêtre comme objet en cours du contexte.
	 */
	@Override
	public void appelPCode(int numPCode)
	{
		final WDContexte contexte = WDAppelContexte.getContexte();
		// Every code runs between initPCode and finPCode; finally keeps the context balanced when
		// a code throws.
		contexte.initPCode(numPCode, this);
		try
		{
			switch (numPCode)
			{
				case 1116:
					declarerGlobale(parametres);
					break;
				case 14:
					init();
					break;
				case 15:
					priseDeFocus();
					break;
				case 3:
					fermetureFenetre();
					break;
				// Other numbers run nothing but still enter and leave the context.
				default:
					break;
			}
		}
		finally
		{
			contexte.finPCode();
		}
	}

	public void verifierOuverte()
	{
		if (!estOuverte())
			ExceptionRaiser.raise("Fenêtre " + _getNom() + " non ouverte");
	}

	/**
	 * Un paramètre attendu manque à l'ouverture de la fenêtre.
	 */
	public void erreurPassageParametreFenetre(int nbRecus, int indiceManquant)
	{
		// indiceManquant is zero-based and shown one-based. Index 1 with 1 received gives
		// "paramètre 2 absent (1 reçu(s))".
		ExceptionRaiser.raise("Fenêtre " + _getNom() + " : paramètre " + (indiceManquant + 1) + " absent (" + nbRecus + " reçu(s))");
	}

	public void initExecProcLocale(String nomProcedure)
	{
		// Each call must be followed by finExecProcLocale to close the context it opens.
		WDAppelContexte.getContexte().initPCodeExecProcLocale(nomProcedure, this);
	}

	public void finExecProcLocale()
	{
		WDAppelContexte.getContexte().finPCode();
	}

	public void ajouterMenuContextuel(ObjetAPCode menu)
	{
		ajouter(menu._getNom(), menu);
	}

	/**
	 * Ouvre une fenêtre (objet fenêtre ou nom de fenêtre).
	 */
	public static void ouvrirFenetre(WDObjet fenetre, int mode, WDObjet[] parametres)
	{
		WDObjetFinder.getInstance().verifChampFenetre(fenetre, true, false).ouvre(mode, parametres);
	}

	/**
	 * Fichier parcouru par la fenêtre et sa rubrique de parcours (actions prédéfinies de lecture) : une
	 * fenêtre de ce projet n'est liée à aucun fichier.
	 */
	public WDObjet getFichierParcouru()
	{
		return new WDChaine("");
	}

	public WDObjet getRubriqueParcourue()
	{
		return new WDChaine("");
	}

	/**
	 * Menu principal de la fenêtre : une fenêtre Android n'en a pas (ses menus sont contextuels).
	 */
	public MenuOwner getMenuPrincipal()
	{
		return null;
	}

	/**
	 * Options des menus contextuels de la fenêtre.
	 */
	public Iterator getIterateurOptionMenu()
	{
		final ArrayList options = new ArrayList();
		// Only direct children that are context menus contribute options.
		for (Iterator fils = getLstFils(); fils.hasNext();)
		{
			final Object objet = fils.next();
			if (objet instanceof WDMenuContextuel)
				options.addAll(((WDMenuContextuel) objet).getOptions());
		}
		return options.iterator();
	}

	public static String getTitreSuivant()
	{
		// Read and clear: a second call without setTitreSuivant returns null.
		final String titre = titreSuivant;
		titreSuivant = null;
		return titre;
	}

	public static void setTitreSuivant(String titre)
	{
		titreSuivant = titre;
	}

	@Override
	public WDChaine getTitre()
	{
		return new WDChaine(titre);
	}

	@Override
	public void setTitre(String titreFenetre)
	{
		titre = titreFenetre;
		// Without an activity the title is only stored.
		if (activite != null)
			activite.setTitle(titre);
	}

	@Override
	public void setCouleurFond(int couleur)
	{
		// Valid only while the window is created; layout is null before creer and after fermer.
		layout.setBackgroundColor(ColorUtils.toSwappedArgbInt(couleur));
	}

	public void setImageFond(String image, int mode, int x, int y)
	{
		// An empty image name leaves the current background.
		if (!image.equals(""))
			layout.setBackground(ImageLoader.loadImage(image));
	}

	/**
	 * Affiche le plan demandé de la fenêtre.
	 */
	@Override
	public void setPlan(int plan)
	{
		conteneurManager.majPlan(plan);
	}

	// Propriétés de conception sans effet sur une fenêtre Android, qui occupe l'écran de son activité

	public void setQuid(long quid)
	{
	}

	public void setChecksum(String checksum)
	{
	}

	public void setMenuContextuelSysteme()
	{
	}

	public void setNote(String note)
	{
	}

	public void setCouleur(int couleur)
	{
	}

	public void setPositionInitiale(int x, int y)
	{
	}

	public void setTailleInitiale(int largeur, int hauteur)
	{
	}

	public void setTailleMin(int largeur, int hauteur)
	{
	}

	public void setTailleMax(int largeur, int hauteur)
	{
	}

	public void setVisibleInitial(boolean visible)
	{
	}

	public void setPersistant(boolean persistant)
	{
	}

	public void setGFI(boolean gfi)
	{
	}
}
