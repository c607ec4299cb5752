/*
 * Implements a tab control whose panes (WDVoletOnglet) are kept in an ordered list and mirrored as
 * tabs of an OngletTabHost widget. Only panes visible at creation get a tab, so each pane carries
 * both a list index and a tab index, the tab index being -1 when the pane has no tab. The 1-based
 * value seen by callers maps to the widget's 0-based current tab. Lifecycle, persistence,
 * anchoring and child-lookup calls are forwarded to a ConteneurManagerOnglet that holds the child
 * fields. The modificationEnCours flag is raised while panes are added or the tab is changed from
 * code, and package classes read it through isModificationEnCours.
 */
package fr.pcsoft.wdjava.framework.ihm;

import android.view.View;

import fr.pcsoft.wdjava.api.WDJava.WDAPIJava;
import fr.pcsoft.wdjava.framework.WDChaine;
import fr.pcsoft.wdjava.framework.WDEntier;
import fr.pcsoft.wdjava.framework.WDObjet;
import fr.pcsoft.wdjava.framework.ihm.activite.ActivityHolder;
import fr.pcsoft.wdjava.framework.ihm.font.StyleOnglet;
import fr.pcsoft.wdjava.framework.ressource.message.WDMSG;

import java.util.Iterator;
import java.util.LinkedList;

public class WDOnglet
  extends WDChamp
  implements ConteneurChamps, ChampParent
{
  public static final int HAUTEUR_BARRE_BOUTON = 65;
  /**
   * Message templates decoded once at class load: index 0 is the out-of-range format used by get,
   * index 1 the type name returned by getNomType.
   */
  private static String[] messages = {
    decodeString(splitToChars("")), decodeString(splitToChars(""))
  };
  private String libelle = "";
  /**
   * Every added pane in insertion order, with or without a tab; a pane's list position is its
   * 1-based index minus one.
   */
  private LinkedList volets = new LinkedList();
  /**
   * 1-based pane to select first; 0 selects nothing here. ajouterVolet selects it once the pane
   * count reaches it, so a value set before the panes exist still takes effect.
   */
  private int valeurInitiale = 0;
  private int imageEtat = 1;
  private boolean modificationEnCours = false;
  private StyleOnglet styleVoletInactif = StyleOnglet.getDefault();
  private StyleOnglet styleVoletActif = StyleOnglet.getDefault();
  protected WDConteneurManager conteneurManager;
  private OngletTabHost ongletWidget;
  
  public WDOnglet()
  {
    // setup() runs here so the widget is ready before ajouterVolet adds tabs to it.
    this.conteneurManager = new ConteneurManagerOnglet(this);
    this.ongletWidget = new TabHostOnglet(this, ActivityHolder.getActiviteEnCours());
    this.ongletWidget.setup();
  }
  
  /**
   * Static package-level read of the flag, so other classes can tell whether a tab change comes
   * from ajouterVolet or setValeur.
   */
  static boolean isModificationEnCours(WDOnglet onglet)
  {
    return onglet.modificationEnCours;
  }
  
  static StyleOnglet getStyleVoletActif(WDOnglet onglet)
  {
    return onglet.styleVoletActif;
  }
  
  boolean isAffichable()
  {
    return true;
  }
  
  @Override
  public void activerEcouteurModification()
  {
    // The listener is installed only here, so tab changes made before this call are never reported
    // to it.
    this.ongletWidget.setOnTabChangedListener(new TabChangeListener(this));
  }
  
  public void ajouter(String nom, ObjetAPCode objet)
  {
    this.conteneurManager.ajouterObjetAPCode(nom, objet);
  }
  
  /**
   * Example: with valeurInitiale 3, adding the third pane gives nbVolets 3 and selects tab index
   * 2; the count compared is all panes, not just tabbed ones. The finally block clears the flag
   * even if a step throws.
   */
  public void ajouterVolet(WDVoletOnglet volet)
  {
    this.modificationEnCours = true;
    try
    {
      this.volets.add(volet);
      if (volet.getVisibleInitial().getBoolean())
      {
        this.ongletWidget.ajouterOnglet(volet.getPanel(), volet._getLibelle());
        // The new tab is appended last, so its tab index is the tab count minus one.
        volet.setIndiceTab(this.ongletWidget.getNbOnglets() - 1);
      }
      int nbVolets = getNbVoletTotal();
      // The list index is 0-based and counts hidden panes too.
      volet.setIndice(nbVolets - 1);
      if (nbVolets == this.valeurInitiale) {
        this.ongletWidget.setCurrentTab(this.valeurInitiale - 1);
      }
      // Reapplies the pane's own state now that it is attached to the control.
      volet.setEtat(volet.getEtat().getInt());
    }
    finally
    {
      this.modificationEnCours = false;
    }
  }
  
  public void appliquerAncrage(int largeurChamp, int hauteurChamp, int largeurSource, int hauteurSource)
  {
    this.conteneurManager.appliquerAncrage(largeurChamp, hauteurChamp, largeurSource, hauteurSource);
  }
  
  /**
   * Colour and transparency requests are ignored for the tab control.
   */
  @Override
  protected void appliquerCouleur(int argb) {}
  
  @Override
  protected void appliquerCouleurFond(int argb) {}
  
  @Override
  protected void appliquerCouleurFondTransparent() {}
  
  @Override
  protected void appliquerTransparent() {}
  
  final int getImageEtatInt()
  {
    return this.imageEtat;
  }
  
  @Override
  public void ecranVersFichier(String cheminFichier)
  {
    super.ecranVersFichier(cheminFichier);
    this.conteneurManager.ecranVersFichier(cheminFichier);
  }
  
  @Override
  public void fichierVersEcran(String cheminFichier)
  {
    super.fichierVersEcran(cheminFichier);
    this.conteneurManager.fichierVersEcran(cheminFichier);
  }
  
  @Override
  public void finInit()
  {
    this.conteneurManager.execPCodeFinInit();
    super.finInit();
  }
  
  @Override
  public WDObjet get(int indice)
  {
    WDVoletOnglet volet = null;
    // Valid indices run from 1 to the pane count; for example with 4 panes, 0 or 5 reports an
    // error naming the index, control and count, and null is returned.
    if ((indice <= 0) || (indice > getNbVoletTotal())) {
      WDAPIJava.signalerErreur(WDMSG.formatMessage(messages[0], "" + indice, getNom().getString(), "", String.valueOf(getNbVoletTotal())));
    } else {
      volet = (WDVoletOnglet)this.volets.get(indice - 1);
    }
    return volet;
  }
  
  @Override
  public View getCompConteneur()
  {
    return this.ongletWidget;
  }
  
  @Override
  public View getCompPrincipal()
  {
    return this.ongletWidget;
  }
  
  @Override
  public ObjetAPCode getFils(String nom)
  {
    // The three lookups differ only in the type filter, -1 when none is given, and the final flag,
    // which getFilsDirect sets to false.
    return this.conteneurManager.getObjAPCodeByName(nom, -1, true);
  }
  
  @Override
  public ObjetAPCode getFils(String nom, int type)
  {
    return this.conteneurManager.getObjAPCodeByName(nom, type, true);
  }
  
  @Override
  public ObjetAPCode getFilsDirect(String nom)
  {
    return this.conteneurManager.getObjAPCodeByName(nom, -1, false);
  }
  
  public WDEntier getImageEtat()
  {
    return new WDEntier(getImageEtatInt());
  }
  
  @Override
  public WDChaine getLibelle()
  {
    return new WDChaine(this.libelle);
  }
  
  @Override
  public Iterator getLstFils()
  {
    return this.conteneurManager.getIterateurObjet();
  }
  
  public int getNbVoletTotal()
  {
    return this.volets.size();
  }
  
  @Override
  public String getNomType()
  {
    return WDMSG.getAltMessage(messages[1]);
  }
  
  @Override
  public WDEntier getOccurrence()
  {
    return new WDEntier(this.volets.size());
  }
  
  @Override
  public WDObjet getValeur()
  {
    // Widget tabs are 0-based, so the first tab reads as 1 and no selection (-1) reads as 0.
    return new WDEntier(this.ongletWidget.getCurrentTab() + 1);
  }
  
  @Override
  public WDObjet getValeurInitiale()
  {
    return new WDEntier(this.valeurInitiale);
  }
  
  /**
   * Matches a pane whose panel is the direct parent view of the field's container view; a field
   * nested deeper or outside every pane yields null.
   */
  public WDVoletOnglet getVoletFromChamp(WDChamp champ)
  {
    Iterator it = this.volets.iterator();
    while (it.hasNext())
    {
      WDVoletOnglet volet = (WDVoletOnglet)it.next();
      if (champ.getCompConteneur().getParent() == volet.getPanel()) {
        return volet;
      }
      if (ObjetAPCode.indicateurBoucle != 0) {
        break;
      }
    }
    return null;
  }
  
  public WDOnglet getWDOngletThis()
  {
    return this;
  }
  
  @Override
  public void init()
  {
    // Container init code runs before the control's own init; finInit and postInit follow the same
    // order.
    this.conteneurManager.execPCodeInit();
    super.init();
  }
  
  @Override
  public void installerChamp(WDChamp champ) {}
  
  protected boolean isChampFocusable()
  {
    return true;
  }
  
  public boolean isConteneur()
  {
    return true;
  }
  
  public boolean isOnglet()
  {
    return true;
  }
  
  @Override
  public void majOrdreNavigation(WDAbstractFenetre fenetre)
  {
    this.conteneurManager.majOrdreNavigation(fenetre);
  }
  
  @Override
  public void majPlan(int rang)
  {
    super.majPlan(rang);
    this.conteneurManager.majPlan(rang);
  }
  
  @Override
  public void parcourirChamp(ControleListener listener, boolean considererInvisible)
  {
    this.conteneurManager.parcourirChamp(listener, considererInvisible);
  }
  
  @Override
  public void parcourirObjetAPCode(ControleListener listener, boolean considererInvisible)
  {
    // Both traversals use the same manager walk over the child fields.
    this.conteneurManager.parcourirChamp(listener, considererInvisible);
  }
  
  @Override
  protected void postInit()
  {
    this.conteneurManager.execPCodePostInit();
    super.postInit();
  }
  
  @Override
  public void raz(boolean sauvegarde)
  {
    super.raz(sauvegarde);
    this.conteneurManager.raz(sauvegarde);
  }
  
  @Override
  public void release()
  {
    // The base release runs first; afterwards the widget, panes and manager are dropped and
    // released, and every later call on them would hit null.
    super.release();
    this.ongletWidget = null;
    this.libelle = null;
    this.styleVoletInactif = null;
    this.styleVoletActif = null;
    if (this.volets != null)
    {
      Iterator it = this.volets.iterator();
      while (it.hasNext())
      {
        ((WDVoletOnglet)it.next()).release();
        if (ObjetAPCode.indicateurBoucle != 0) {
          break;
        }
      }
      this.volets.clear();
      this.volets = null;
    }
    if (this.conteneurManager != null)
    {
      this.conteneurManager.release();
      this.conteneurManager = null;
    }
  }
  
  @Override
  public boolean restaurerValeur()
  {
    // Code 17 runs only when the base class actually restored a value, while child values are
    // restored either way.
    boolean restauree = super.restaurerValeur();
    if (restauree) {
      appelPCode(17);
    }
    this.conteneurManager.restaurerValeur();
    return restauree;
  }
  
  @Override
  public void sauverValeur()
  {
    super.sauverValeur();
    this.conteneurManager.sauverValeur();
  }
  
  @Override
  public void setEtat(int nouvelEtat)
  {
    // The loop indicator is read before the base call, which may change it, and it steers which
    // branch below applies.
    int indicateur = ObjetAPCode.indicateurBoucle;
    super.setEtat(nouvelEtat);
    fin:
    {
      desactiver:
      {
        // With the indicator at zero: state 0 enables the widget, states 1 and 4 disable it, and
        // any other state leaves etat and the enabled flag untouched.
        switch (nouvelEtat)
        {
        case 0: 
          this.etat = nouvelEtat;
          this.ongletWidget.setEnabled(true);
          if (indicateur != 0) {
            break;
          }
          break fin;
        case 1: 
          break desactiver;
        case 4: 
          break;
        default: 
          break fin;
        }
        this.etat = nouvelEtat;
        this.ongletWidget.setEnabled(false);
        if (indicateur == 0) {
          break fin;
        }
      }
      this.etat = nouvelEtat;
      this.ongletWidget.setEnabled(false);
    }
    // The tab strip follows the host's enabled flag, then the new state is pushed to every visible
    // child field.
    this.ongletWidget.getTabWidget().setEnabled(this.ongletWidget.isEnabled());
    parcourirChamp(new EtatSetter(this, nouvelEtat), false);
  }
  
  protected void setImage(String image, boolean paramBoolean) {}
  
  public void setImageEtat(int valeur)
  {
    // Negative values are clamped to 0.
    this.imageEtat = Math.max(0, valeur);
  }
  
  @Override
  public void setLibelle(String libelle)
  {
    this.libelle = libelle;
  }
  
  @Override
  protected void setPersistant(boolean persistant)
  {
    this.persistant = persistant;
  }
  
  @Override
  public void setPositionChamp(int x, int y, boolean principal)
  {
    // Once the window exists, a non-principal move also shifts anchored children by the offset
    // from the old position, computed before moving; moving from x 10 to 25 gives dx 15.
    if ((isFenetreCree()) && (!principal))
    {
      int dx = x - _getX();
      int dy = y - _getY();
      super.setPositionChamp(x, y, principal);
      appliquerAncrage(0, 0, dx, dy);
      if (ObjetAPCode.indicateurBoucle == 0) {
        return;
      }
    }
    super.setPositionChamp(x, y, principal);
  }
  
  protected void setStyleVoletActif(int paramInt1, int paramInt2, StyleOnglet style, int paramInt3, int paramInt4, int paramInt5)
  {
    // Only the style argument is kept; the integer arguments are ignored, and setStyleVoletInactif
    // keeps nothing at all.
    this.styleVoletActif = style;
  }
  
  protected void setStyleVoletInactif(int paramInt1, int paramInt2, StyleOnglet style, int paramInt3, int paramInt4, int paramInt5) {}
  
  @Override
  public void setValeur(int valeur)
  {
    // Values outside 1 to the tab count are ignored without error; the bound counts tabs, not
    // panes, so a pane without a tab cannot be selected this way.
    if ((valeur >= 1) && (valeur <= this.ongletWidget.getNbOnglets()))
    {
      this.modificationEnCours = true;
      this.ongletWidget.setCurrentTab(valeur - 1);
      this.modificationEnCours = false;
    }
  }
  
  @Override
  public void setValeur(WDObjet valeur)
  {
    setValeur(valeur.getInt());
  }
  
  @Override
  public void setValeurInitiale(int valeur)
  {
    // If no tab exists yet, setValeur ignores the value and ajouterVolet makes the selection
    // later.
    this.valeurInitiale = valeur;
    setValeur(this.valeurInitiale);
  }
  
  @Override
  public void setValeurInitiale(WDObjet valeur)
  {
    setValeurInitiale(valeur.getInt());
  }
  
  /**
   * Removes only the pane's tab: the pane stays in volets, and later tabbed panes move down one
   * tab index, so with panes at tabs 0, 1 and 2, removing the middle one leaves the last at tab 1.
   */
  public void supprimerVolet(WDVoletOnglet volet)
  {
    int indice = volet.getIndiceVolet();
    if (volet.getIndiceTab() != -1)
    {
      this.ongletWidget.supprimerOnglet(volet.getIndiceTab());
      volet.setIndiceTab(-1);
      int nb = getNbVoletTotal();
      // shift the tab index of every following volet down by one
      for (int k = indice + 1; k < nb; k++)
      {
        WDVoletOnglet suivant = (WDVoletOnglet)this.volets.get(k);
        if (suivant.getIndiceTab() != -1) {
          suivant.setIndiceTab(suivant.getIndiceTab() - 1);
        }
        if (ObjetAPCode.indicateurBoucle != 0) {
          break;
        }
      }
    }
  }
  
  // XOR decoding with a repeating 5-character key
  private static String decodeString(char[] chars)
  {
    int j = chars.length;
    for (int i = 0; j > i; i++)
    {
      char c1 = chars[i];
      int m;
      switch (i % 5)
      {
      case 0: 
        m = 101;
        break;
      case 1: 
        m = 2;
        break;
      case 2: 
        m = 24;
        break;
      case 3: 
        m = 10;
        break;
      default: 
        m = 9;
      }
      chars[i] = ((char)(c1 ^ m));
    }
    String str = new String(chars);
    // Interning makes equal decoded strings share one instance.
    return str.intern();
  }
  
  /**
   * A one-character input gets an extra XOR before decodeString applies its key; longer inputs
   * pass through unchanged.
   */
  private static char[] splitToChars(String s)
  {
    char[] arrayOfChar = s.toCharArray();
    if (arrayOfChar.length == 1) {
      arrayOfChar[0] = ((char)(arrayOfChar[0] ^ 0x9));
    }
    return arrayOfChar;
  }
}
