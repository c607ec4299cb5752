package fr.pcsoft.wdjava.framework.ihm;

import android.content.Context;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.util.TypedValue;
import android.view.ContextMenu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsoluteLayout;
import android.widget.FrameLayout;
import android.widget.TextView;

import fr.pcsoft.wdjava.framework.WDBooleen;
import fr.pcsoft.wdjava.framework.WDChaine;
import fr.pcsoft.wdjava.framework.WDEntier;
import fr.pcsoft.wdjava.framework.WDObjet;
import fr.pcsoft.wdjava.framework.exception.ExceptionRaiser;
import fr.pcsoft.wdjava.framework.hf.reference.Reference;
import fr.pcsoft.wdjava.framework.ihm.activite.ActivityHolder;
import fr.pcsoft.wdjava.framework.ihm.cache.ColorUtils;
import fr.pcsoft.wdjava.framework.ihm.cache.FontCache;
import fr.pcsoft.wdjava.framework.ihm.font.FontStyle;
import fr.pcsoft.wdjava.framework.ihm.menu.WDMenuContextuel;
import fr.pcsoft.wdjava.framework.ihm.navigation.FocusNavigator;
import fr.pcsoft.wdjava.framework.projet.WDAppelContexte;
import fr.pcsoft.wdjava.framework.projet.WDContexte;

import java.lang.reflect.Constructor;

/**
 * Champ d'une fenêtre. Son composant principal (la vue Android qui l'affiche) est placé dans un
 * conteneur à lui, posé à la position absolue du champ dans la fenêtre.
 */
public abstract class WDChamp extends WDObjetAPCode
{
	/**
	 * Code du clic (bouton gauche) sur le champ ; 14 est l'initialisation, 17 la modification.
	 */
	public static final int PCODE_CLIC = 18;

	/**
	 * Fenêtre mère du champ.
	 */
	protected WDAbstractFenetre parent = null;

	/**
	 * Fenêtre interne qui contient le champ, <code>null</code> si le champ est dans une fenêtre.
	 */
	protected WDFenetreInterne fenetreInterne = null;

	private FrameLayout conteneur = null;

	private String libelle = "";

	protected int x = 0, y = 0, largeur = 0, hauteur = 0;

	protected int etat = 0;

	protected boolean visible = true;

	/**
	 * Plan du champ (0 : tous les plans) et présence du champ dans le plan affiché de sa fenêtre.
	 */
	protected int plan = 0;

	private boolean dansPlan = true;

	private int planAffiche = 1;

	protected int couleur = 0, couleurFond = -1;

	protected boolean persistant = false;

	protected boolean navigable = false;

	protected int ordreNavigation = -1;

	private int numTab = -1, altitude = 0;

	/**
	 * Vrai si le code de modification du champ s'exécute quand sa valeur change.
	 */
	protected boolean ecouteurModification = false;

	private boolean presenceLibelle = true;

	private int[] rectLibelle = null, rectCompPrincipal = null;

	/**
	 * Vue Android qui affiche le champ.
	 */
	public abstract View getCompPrincipal();

	/**
	 * Vue du libellé, pour les champs qui l'affichent à côté du composant principal.
	 */
	protected View getCompLibelle()
	{
		return null;
	}

	/**
	 * Vue placée dans la fenêtre : un conteneur qui ne contient que le composant principal (et le
	 * libellé du champ s'il en a un), chacun à son rectangle dans le champ.
	 */
	public View getCompConteneur()
	{
		if (conteneur == null)
		{
			// Built on first request, after the position, size and visibility setters may already
			// have run. Those setters only store values until the container exists, so they are
			// applied here.
			conteneur = new FrameLayout(getContexteAndroid());
			installerComposants(conteneur);
			getCompPrincipal().setOnFocusChangeListener(new ChampFocusListener(this));
			majPositionTaille();
			majVisibilite();
		}
		return conteneur;
	}

	/**
	 * Place le libellé et le composant principal dans le conteneur du champ.
	 */
	protected void installerComposants(ViewGroup vueConteneur)
	{
		final View vueLibelle = getCompLibelle();
		// The label is placed only if the field has a label view, displays its label and has a
		// rectangle for it.
		if (vueLibelle != null && presenceLibelle && rectLibelle != null)
			vueConteneur.addView(vueLibelle, getParametresRect(rectLibelle));
		vueConteneur.addView(getCompPrincipal(), getParametresRect(rectCompPrincipal));
	}

	private static FrameLayout.LayoutParams getParametresRect(int[] rect)
	{
		// With no rectangle the view fills the whole container. Otherwise the rectangle is {x, y,
		// width, height}: {4, 2, 100, 20} gives a 100 by 20 view at offset 4, 2.
		if (rect == null)
			return new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
		final FrameLayout.LayoutParams parametres = new FrameLayout.LayoutParams(rect[2], rect[3]);
		parametres.leftMargin = rect[0];
		parametres.topMargin = rect[1];
		return parametres;
	}

	/**
	 * Contexte Android des vues du champ : l'activité de la fenêtre en cours de création.
	 */
	protected static Context getContexteAndroid()
	{
		// Views built in field initialisers call this, so a field must be created while its
		// window's activity is current.
		return ActivityHolder.getCurrentActivity();
	}

	@Override
	public boolean isChamp()
	{
		return true;
	}

	public boolean isSplitter()
	{
		return false;
	}

	// Fenêtre du champ

	@Override
	protected void setFenetre(WDAbstractFenetre fenetre)
	{
		parent = fenetre;
	}

	@Override
	public void setFenetreInterne(WDFenetreInterne fenetre)
	{
		fenetreInterne = fenetre;
	}

	@Override
	public WDFenetreInterne getFenetreInterne()
	{
		return fenetreInterne;
	}

	@Override
	public WDAbstractFenetre getFenetreMere()
	{
		// A field in an internal window reports the mother window of that internal window.
		if (parent == null && fenetreInterne != null)
			return fenetreInterne.getFenetreMere();
		return parent;
	}

	/**
	 * Vrai pendant l'initialisation d'un clone : c'est un nouveau champ de la fenêtre déjà créée.
	 */
	private boolean clonage = false;

	@Override
	public boolean isFenetreCree()
	{
		final WDAbstractFenetre fenetre = getFenetreMere();
		// During cloning this returns false, so the clone initialises as a field of a window not
		// yet created.
		return !clonage && fenetre != null && fenetre.isFenetreCree();
	}

	// Codes du champ, redéfinis par la classe générée

	public void init()
	{
	}

	public void modification()
	{
	}

	public void clicSurBoutonGauche()
	{
	}

	public void activerEcoute()
	{
	}

	/**
	 * Fin d'initialisation (p-code 35) : les champs conteneurs la transmettent à leurs champs.
	 */
	public void finInit()
	{
	}

	public void activerEcouteurModification()
	{
		ecouteurModification = true;
	}

	/**
	 * Un clic sur le composant principal exécute le code de clic du champ.
	 */
	public void activerEcouteurClic()
	{
		getCompPrincipal().setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v)
			{
				appelPCode(PCODE_CLIC);
			}
		});
	}

	/**
	 * Exécute un code du champ, avec le champ comme objet en cours (MoiMême) du contexte.
	 */
	@Override
	public void appelPCode(int numPCode)
	{
		final WDContexte contexte = WDAppelContexte.getContexte();
		// finPCode runs in finally so that the context is reset even if the field's code throws.
		contexte.initPCode(numPCode, this);
		try
		{
			executerPCode(numPCode);
		}
		finally
		{
			contexte.finPCode();
		}
	}

	protected void executerPCode(int numPCode)
	{
		// Unknown code numbers are ignored.
		switch (numPCode)
		{
			case 14:
				init();
				break;
			case 17:
				modification();
				break;
			case PCODE_CLIC:
				clicSurBoutonGauche();
				break;
			case 35:
				finInit();
				break;
			case 1118:
				postInit();
				break;
			default:
				break;
		}
	}

	// Position et taille, dans le repère de la fenêtre

	public void setPositionInitiale(int xInitial, int yInitial)
	{
		setPositionChamp(xInitial, yInitial, true);
	}

	public void setTailleInitiale(int largeurInitiale, int hauteurInitiale)
	{
		setTailleChamp(largeurInitiale, hauteurInitiale, true);
	}

	public void setPositionChamp(int xChamp, int yChamp, boolean principal)
	{
		x = xChamp;
		y = yChamp;
		majPositionTaille();
	}

	public void setTailleChamp(int largeurChamp, int hauteurChamp, boolean principal)
	{
		largeur = largeurChamp;
		hauteur = hauteurChamp;
		majPositionTaille();
	}

	private void majPositionTaille()
	{
		// Before the container exists the values are only stored, and getCompConteneur applies
		// them.
		if (conteneur != null)
			conteneur.setLayoutParams(new AbsoluteLayout.LayoutParams(largeur, hauteur, x, y));
	}

	public int _getX()
	{
		return x;
	}

	public int _getY()
	{
		return y;
	}

	public int _getLargeur()
	{
		return largeur;
	}

	public int _getHauteur()
	{
		return hauteur;
	}

	public WDObjet getX()
	{
		return new WDEntier(x);
	}

	public WDObjet getY()
	{
		return new WDEntier(y);
	}

	public WDObjet getColonne()
	{
		return getX();
	}

	public WDObjet getLigne()
	{
		return getY();
	}

	public WDObjet getLargeur()
	{
		return new WDEntier(largeur);
	}

	public WDObjet getHauteur()
	{
		return new WDEntier(hauteur);
	}

	public void setX(int xChamp)
	{
		setPositionChamp(xChamp, y, false);
	}

	public void setY(int yChamp)
	{
		setPositionChamp(x, yChamp, false);
	}

	public void setColonne(int colonne)
	{
		setX(colonne);
	}

	public void setLigne(int ligne)
	{
		setY(ligne);
	}

	public void setLargeur(int largeurChamp)
	{
		setTailleChamp(largeurChamp, hauteur, false);
	}

	public void setHauteur(int hauteurChamp)
	{
		setTailleChamp(largeur, hauteurChamp, false);
	}

	// Visibilité, état et plan

	@Override
	public WDBooleen getVisible()
	{
		return new WDBooleen(visible);
	}

	@Override
	public void setVisible(boolean visibleChamp)
	{
		visible = visibleChamp;
		majVisibilite();
	}

	@Override
	public void setVisibleInitial(boolean visibleChamp)
	{
		setVisible(visibleChamp);
	}

	protected void majVisibilite()
	{
		// Hidden fields use GONE and take no space. Both the Visible property and the displayed
		// plane must allow the field.
		if (conteneur != null)
			conteneur.setVisibility(visible && dansPlan ? View.VISIBLE : View.GONE);
	}

	/**
	 * Plan du champ ; la fenêtre s'ouvre sur le plan 1, puis le champ suit le plan qu'elle affiche.
	 */
	@Override
	public void setPlan(int planChamp)
	{
		plan = planChamp;
		// The last displayed plane is reused, which is plane 1 until the window changes plane.
		majPlan(planAffiche);
	}

	/**
	 * La fenêtre affiche le plan <code>rang</code> : le champ n'est visible que sur son plan.
	 */
	@Override
	public void majPlan(int rang)
	{
		planAffiche = rang;
		// Plane 0 shows on every plane. A field on plane 2 is hidden while plane 1 is displayed.
		dansPlan = (plan == 0 || plan == rang);
		majVisibilite();
	}

	@Override
	public WDEntier getEtat()
	{
		return new WDEntier(etat);
	}

	public int _getEtat()
	{
		return etat;
	}

	/**
	 * Etat du champ : seul l'état 0 (actif) accepte la saisie et les clics.
	 */
	@Override
	public void setEtat(int etatChamp)
	{
		etat = etatChamp;
		getCompPrincipal().setEnabled(etat == 0);
	}

	@Override
	public void setEtatInitial(int etatChamp)
	{
		setEtat(etatChamp);
	}

	// Libellé

	@Override
	public WDChaine getLibelle()
	{
		return new WDChaine(libelle);
	}

	@Override
	public void setLibelle(String libelleChamp)
	{
		libelle = libelleChamp;
	}

	public void setPresenceLibelle(boolean presence)
	{
		presenceLibelle = presence;
	}

	/**
	 * Rectangles du libellé et du composant principal dans le champ.
	 */
	public void setRectLibelle(int xLibelle, int yLibelle, int largeurLibelle, int hauteurLibelle)
	{
		rectLibelle = new int[] {xLibelle, yLibelle, largeurLibelle, hauteurLibelle};
	}

	public void setRectCompPrincipal(int xComp, int yComp, int largeurComp, int hauteurComp)
	{
		rectCompPrincipal = new int[] {xComp, yComp, largeurComp, hauteurComp};
	}

	// Couleurs (valeurs BVR, -1 : transparent)

	@Override
	public WDEntier getCouleur()
	{
		return new WDEntier(couleur);
	}

	@Override
	public void setCouleur(int couleurChamp)
	{
		couleur = couleurChamp;
		final int argb = ColorUtils.toSwappedArgbInt(couleurChamp);
		// A colour whose converted alpha is 0 takes the transparent path instead.
		if (ColorUtils.alpha(argb) == 0)
			appliquerTransparent();
		else
			appliquerCouleur(argb);
	}

	@Override
	public WDEntier getCouleurFond()
	{
		return new WDEntier(couleurFond);
	}

	@Override
	public void setCouleurFond(int couleurChamp)
	{
		couleurFond = couleurChamp;
		final int argb = ColorUtils.toSwappedArgbInt(couleurChamp);
		if (ColorUtils.alpha(argb) == 0)
			appliquerCouleurFondTransparent();
		else
			appliquerCouleurFond(argb);
	}

	protected void appliquerCouleur(int argb)
	{
	}

	protected void appliquerTransparent()
	{
	}

	protected void appliquerCouleurFond(int argb)
	{
		getCompPrincipal().setBackgroundColor(argb);
	}

	protected void appliquerCouleurFondTransparent()
	{
		getCompPrincipal().setBackgroundColor(0);
	}

	// Polices

	/**
	 * Police d'un style de champ ; la taille est en points (négative : points de l'éditeur), le style
	 * une somme de FontStyle.FLAG_*.
	 */
	public static FontStyle creerPolice(String nom, double taille, int style)
	{
		// Each style flag is tested on its own bit, so the flags combine by sum.
		return FontCache.createFontWithFlags(nom, taille, (style & FontStyle.FLAG_BOLD) != 0, (style & FontStyle.FLAG_ITALIC) != 0,
				(style & FontStyle.FLAG_UNDERLINE) != 0, (style & FontStyle.FLAG_STRIKE_THROUGH) != 0);
	}

	/**
	 * Applique une couleur (BVR) et une police au texte d'une vue.
	 */
	protected static void appliquerStyleTexte(TextView vue, int couleurTexte, FontStyle police)
	{
		final int argb = ColorUtils.toSwappedArgbInt(couleurTexte);
		// A colour with alpha 0 leaves the text colour unchanged.
		if (ColorUtils.alpha(argb) != 0)
			vue.setTextColor(argb);
		if (police != null)
		{
			// The font size is applied in pixels.
			vue.setTextSize(TypedValue.COMPLEX_UNIT_PX, (float) police.getSize());
			vue.setTypeface(Typeface.defaultFromStyle((police.isBold() ? Typeface.BOLD : 0) | (police.isItalic() ? Typeface.ITALIC : 0)));
			// The flags are OR-ed onto the current ones, so underline or strike-through set
			// earlier remains.
			vue.setPaintFlags(vue.getPaintFlags() | (police.isUnderline() ? Paint.UNDERLINE_TEXT_FLAG : 0)
					| (police.isStrikeThrough() ? Paint.STRIKE_THRU_TEXT_FLAG : 0));
		}
	}

	// Propriétés de conception sans effet dans une fenêtre Android de taille fixe

	public void setAncrage(int ancrage)
	{
	}

	public void setTauxAncrage(int tauxX, int tauxY, int tauxLargeur, int tauxHauteur)
	{
	}

	public void ancrer(int largeurChamp, int hauteurChamp, int largeurSource, int hauteurSource, boolean principal)
	{
	}

	public void setTailleMin(int largeurMin, int hauteurMin)
	{
	}

	public void setTailleMax(int largeurMax, int hauteurMax)
	{
	}

	public void setLettreAppel(int lettre)
	{
	}

	protected void setPersistant(boolean persistantChamp)
	{
		persistant = persistantChamp;
	}

	// Navigation et altitude

	public void setNavigable(boolean navigableChamp)
	{
		navigable = navigableChamp;
	}

	public boolean estNavigable(boolean considererEtat)
	{
		// The state is checked only when considererEtat is true, and only state 0 then counts.
		return navigable && visible && (!considererEtat || etat == 0);
	}

	public void setNumTab(int numero)
	{
		numTab = numero;
	}

	@Override
	public int _getNumTab()
	{
		return numTab;
	}

	public void setOrdreNavigation(int ordre)
	{
		ordreNavigation = ordre;
	}

	public int getOrdreNavigation()
	{
		return ordreNavigation;
	}

	public void majOrdreNavigation(WDAbstractFenetre fenetre)
	{
	}

	@Override
	public void prendreFocus()
	{
		FocusNavigator.focusView(getCompPrincipal());
	}

	/**
	 * Super-champ qui contient le champ (null s'il n'est pas dans un super-champ).
	 */
	private WDSuperChamp superChamp = null;

	public WDSuperChamp getSuperChamp()
	{
		return superChamp;
	}

	public void setSuperChamp(WDSuperChamp superChampPere)
	{
		superChamp = superChampPere;
	}

	/**
	 * Le champ a été modifié par l'utilisateur (propriété Modifié).
	 */
	protected boolean modifie = false;

	public void setModifie(boolean modifieChamp)
	{
		modifie = modifieChamp;
	}

	/**
	 * Presse-papiers : seuls les champs de saisie ont un texte à copier, couper ou remplacer.
	 */
	public void copier()
	{
	}

	public void couper()
	{
	}

	public void coller()
	{
	}

	/**
	 * Fin de saisie du champ : le focus passe au champ suivant.
	 */
	public void transfererFocus()
	{
		// If no view follows, the focus stays where it is.
		View suivante = getCompPrincipal().focusSearch(View.FOCUS_FORWARD);
		if (suivante != null)
			suivante.requestFocus();
	}

	public void setAltitude(int altitudeChamp)
	{
		altitude = altitudeChamp;
	}

	public int _getAltitude()
	{
		return altitude;
	}

	// Parcours, valeur et sauvegarde

	public void parcourirChamp(ControleListener listener, boolean considererInvisible)
	{
	}

	/**
	 * Valeur d'un champ sans valeur propre : son libellé.
	 */
	@Override
	public WDObjet getValeur()
	{
		return getLibelle();
	}

	@Override
	public void setValeur(WDObjet valeur)
	{
		setLibelle(valeur.getString());
	}

	public void setValeurInitiale(String valeur)
	{
		setValeurInitiale(new WDChaine(valeur));
	}

	public void setValeurInitiale(int valeur)
	{
		setValeurInitiale(new WDEntier(valeur));
	}

	public void setValeurInitiale(WDObjet valeur)
	{
		setValeur(valeur);
	}

	public WDObjet getValeurInitiale()
	{
		return getValeur();
	}

	/**
	 * Remet le champ à son état de départ : sans valeur par défaut, rien à faire.
	 */
	public void raz(boolean sauvegarde)
	{
	}

	/**
	 * Copie la valeur du champ dans la rubrique liée : un champ sans liaison n'a rien à copier.
	 */
	public void ecranVersFichier(String cheminFichier)
	{
	}

	public void fichierVersEcran(String cheminFichier)
	{
	}

	/**
	 * Un appui long sur le champ ouvre ce menu contextuel.
	 */
	public void setMenuContextuel(final WDMenuContextuel menu)
	{
		getCompPrincipal().setOnCreateContextMenuListener(new View.OnCreateContextMenuListener() {
			@Override
			public void onCreateContextMenu(ContextMenu menuAndroid, View v, ContextMenu.ContextMenuInfo infos)
			{
				menu.remplirMenu(menuAndroid);
			}
		});
	}

	/**
	 * Crée un champ du même type sous le nom donné, initialisé comme celui-ci, à la position (x, y)
	 * (-1 : la position de ce champ), et l'ajoute au même conteneur. Le clone garde les codes du champ.
	 */
	public void clonerChamp(String nomClone, int xClone, int yClone)
	{
		final Object englobant = (fenetreInterne != null) ? (Object) fenetreInterne : parent;
		final WDChamp clone;
		try
		{
			// The class is expected to have a single constructor, taking either no argument or the
			// enclosing window.
			final Constructor constructeur = getClass().getDeclaredConstructors()[0];
			constructeur.setAccessible(true);
			clone = (WDChamp) (constructeur.getParameterTypes().length == 0 ? constructeur.newInstance() : constructeur.newInstance(englobant));
		}
		catch (final Exception e)
		{
			// If construction fails, the error is raised and nothing is added.
			ExceptionRaiser.raise(e.toString());
			return;
		}
		// The flag is set only around initialiserObjet so that the clone's init sees a window not
		// yet created.
		clone.clonage = true;
		clone.initialiserObjet();
		clone.clonage = false;
		clone.setNom(nomClone);
		// -1 keeps this field's coordinate on that axis.
		clone.setPositionChamp(xClone == -1 ? x : xClone, yClone == -1 ? y : yClone, false);
		if (englobant instanceof WDAbstractFenetreInterne)
			((WDAbstractFenetreInterne) englobant).ajouter(nomClone, clone);
		else
			((WDAbstractFenetre) englobant).ajouter(nomClone, clone);
	}

	// Liaison fichier, attributs et zone répétée

	private Reference liaisonFichier = null;

	private WDAttribut premierAttribut = null;

	/**
	 * Fin de l'initialisation de la fenêtre (p-code 1118), après les codes d'initialisation de ses
	 * champs.
	 */
	protected void postInit()
	{
	}

	/**
	 * Rubrique affichée par le champ.
	 */
	public void setLiaisonFichier(String fichier, String rubrique)
	{
		liaisonFichier = new Reference(fichier, rubrique);
	}

	public Reference getLiaisonFichier()
	{
		return liaisonFichier;
	}

	/**
	 * Premier attribut (de zone répétée) associé au champ, <code>null</code> s'il n'en a pas.
	 */
	public WDAttribut getPremierAttribut()
	{
		return premierAttribut;
	}

	public void setPremierAttribut(WDAttribut attribut)
	{
		// Later attributes do not replace the first one.
		if (premierAttribut == null)
			premierAttribut = attribut;
	}

	/**
	 * Vrai si le champ se saisit directement dans les lignes d'une zone répétée ; un tel champ y est
	 * représenté par son clone (voir clonerChampPourZR).
	 */
	public boolean isChampEditableDansZR()
	{
		return false;
	}

	/**
	 * Crée le clone de saisie du champ dans une zone répétée : un champ qui ne s'y saisit pas n'en a
	 * pas.
	 */
	public WDChamp clonerChampPourZR()
	{
		return null;
	}

	public WDChamp getCloneZR()
	{
		return null;
	}

	/**
	 * Montre ou cache le champ sans changer sa propriété Visible.
	 */
	public void appliquerVisibilite(boolean visibleChamp)
	{
		// INVISIBLE keeps the field's space, unlike majVisibilite. This also creates the container
		// if needed.
		getCompConteneur().setVisibility(visibleChamp ? View.VISIBLE : View.INVISIBLE);
	}

	@Override
	public void release()
	{
		super.release();
		parent = null;
		fenetreInterne = null;
		// Dropping the container makes the next getCompConteneur build a new one.
		conteneur = null;
	}
}
