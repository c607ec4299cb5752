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
  private static String[] messages = {
    decodeString(splitToChars("")), decodeString(splitToChars(""))
  };
  private String libelle = "";
  private LinkedList volets = new LinkedList();
  private int valeurInitiale = 0;
  private int imageEtat = 1;
  private boolean modificationEnCours = false;
  private StyleOnglet styleVoletInactif = StyleOnglet.getDefault();
  private StyleOnglet styleVoletActif = StyleOnglet.getDefault();
  protected WDConteneurManager conteneurManager;
  private OngletTabHost ongletWidget;
  
  public WDOnglet()
  {
    this.conteneurManager = new ConteneurManagerOnglet(this);
    this.ongletWidget = new TabHostOnglet(this, ActivityHolder.getActiviteEnCours());
    this.ongletWidget.setup();
  }
  
  static boolean isModificationEnCours(WDOnglet paramWDOnglet)
  {
    return paramWDOnglet.modificationEnCours;
  }
  
  static StyleOnglet getStyleVoletActif(WDOnglet paramWDOnglet)
  {
    return paramWDOnglet.styleVoletActif;
  }
  
  boolean isAffichable()
  {
    return true;
  }
  
  @Override
  public void activerEcouteurModification()
  {
    this.ongletWidget.setOnTabChangedListener(new TabChangeListener(this));
  }
  
  public void ajouter(String paramString, ObjetAPCode paramObjetAPCode)
  {
    this.conteneurManager.ajouterObjetAPCode(paramString, paramObjetAPCode);
  }
  
  public void ajouterVolet(WDVoletOnglet paramWDVoletOnglet)
  {
    this.modificationEnCours = true;
    try
    {
      this.volets.add(paramWDVoletOnglet);
      if (paramWDVoletOnglet.getVisibleInitial().getBoolean())
      {
        this.ongletWidget.ajouterOnglet(paramWDVoletOnglet.getPanel(), paramWDVoletOnglet._getLibelle());
        paramWDVoletOnglet.setIndiceTab(this.ongletWidget.getNbOnglets() - 1);
      }
      int i = getNbVoletTotal();
      paramWDVoletOnglet.setIndice(i - 1);
      if (i == this.valeurInitiale) {
        this.ongletWidget.setCurrentTab(this.valeurInitiale - 1);
      }
      paramWDVoletOnglet.setEtat(paramWDVoletOnglet.getEtat().getInt());
    }
    finally
    {
      this.modificationEnCours = false;
    }
  }
  
  public void appliquerAncrage(int paramInt1, int paramInt2, int paramInt3, int paramInt4)
  {
    this.conteneurManager.appliquerAncrage(paramInt1, paramInt2, paramInt3, paramInt4);
  }
  
  @Override
  protected void appliquerCouleur(int paramInt) {}
  
  @Override
  protected void appliquerCouleurFond(int paramInt) {}
  
  @Override
  protected void appliquerCouleurFondTransparent() {}
  
  @Override
  protected void appliquerTransparent() {}
  
  final int getImageEtatInt()
  {
    return this.imageEtat;
  }
  
  @Override
  public void ecranVersFichier(String paramString)
  {
    super.ecranVersFichier(paramString);
    this.conteneurManager.ecranVersFichier(paramString);
  }
  
  @Override
  public void fichierVersEcran(String paramString)
  {
    super.fichierVersEcran(paramString);
    this.conteneurManager.fichierVersEcran(paramString);
  }
  
  @Override
  public void finInit()
  {
    this.conteneurManager.execPCodeFinInit();
    super.finInit();
  }
  
  @Override
  public WDObjet get(int paramInt)
  {
    WDVoletOnglet localWDVoletOnglet = null;
    if ((paramInt <= 0) || (paramInt > getNbVoletTotal())) {
      WDAPIJava.signalerErreur(WDMSG.formatMessage(messages[0], "" + paramInt, getNom().getString(), "", String.valueOf(getNbVoletTotal())));
    } else {
      localWDVoletOnglet = (WDVoletOnglet)this.volets.get(paramInt - 1);
    }
    return localWDVoletOnglet;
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
  public ObjetAPCode getFils(String paramString)
  {
    return this.conteneurManager.getObjAPCodeByName(paramString, -1, true);
  }
  
  @Override
  public ObjetAPCode getFils(String paramString, int paramInt)
  {
    return this.conteneurManager.getObjAPCodeByName(paramString, paramInt, true);
  }
  
  @Override
  public ObjetAPCode getFilsDirect(String paramString)
  {
    return this.conteneurManager.getObjAPCodeByName(paramString, -1, false);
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
    return new WDEntier(this.ongletWidget.getCurrentTab() + 1);
  }
  
  @Override
  public WDObjet getValeurInitiale()
  {
    return new WDEntier(this.valeurInitiale);
  }
  
  public WDVoletOnglet getVoletFromChamp(WDChamp paramWDAbstractChamp)
  {
    Iterator localIterator = this.volets.iterator();
    while (localIterator.hasNext())
    {
      WDVoletOnglet localWDVoletOnglet = (WDVoletOnglet)localIterator.next();
      if (((WDChamp)paramWDAbstractChamp).getCompConteneur().getParent() == localWDVoletOnglet.getPanel()) {
        return localWDVoletOnglet;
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
    this.conteneurManager.execPCodeInit();
    super.init();
  }
  
  @Override
  public void installerChamp(WDChamp paramWDChamp) {}
  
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
  public void majOrdreNavigation(WDAbstractFenetre paramWDAbstractFenetre)
  {
    this.conteneurManager.majOrdreNavigation(paramWDAbstractFenetre);
  }
  
  @Override
  public void majPlan(int paramInt)
  {
    super.majPlan(paramInt);
    this.conteneurManager.majPlan(paramInt);
  }
  
  @Override
  public void parcourirChamp(ControleListener paramControleListener, boolean paramBoolean)
  {
    this.conteneurManager.parcourirChamp(paramControleListener, paramBoolean);
  }
  
  @Override
  public void parcourirObjetAPCode(ControleListener paramControleListener, boolean paramBoolean)
  {
    this.conteneurManager.parcourirChamp(paramControleListener, paramBoolean);
  }
  
  @Override
  protected void postInit()
  {
    this.conteneurManager.execPCodePostInit();
    super.postInit();
  }
  
  @Override
  public void raz(boolean paramBoolean)
  {
    super.raz(paramBoolean);
    this.conteneurManager.raz(paramBoolean);
  }
  
  @Override
  public void release()
  {
    super.release();
    this.ongletWidget = null;
    this.libelle = null;
    this.styleVoletInactif = null;
    this.styleVoletActif = null;
    if (this.volets != null)
    {
      Iterator localIterator = this.volets.iterator();
      while (localIterator.hasNext())
      {
        ((WDVoletOnglet)localIterator.next()).release();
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
    boolean bool = super.restaurerValeur();
    if (bool) {
      appelPCode(17);
    }
    this.conteneurManager.restaurerValeur();
    return bool;
  }
  
  @Override
  public void sauverValeur()
  {
    super.sauverValeur();
    this.conteneurManager.sauverValeur();
  }
  
  @Override
  public void setEtat(int paramInt)
  {
    int i = ObjetAPCode.indicateurBoucle;
    super.setEtat(paramInt);
    fin:
    {
      desactiver:
      {
        switch (paramInt)
        {
        case 0: 
          this.etat = paramInt;
          this.ongletWidget.setEnabled(true);
          if (i != 0) {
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
        this.etat = paramInt;
        this.ongletWidget.setEnabled(false);
        if (i == 0) {
          break fin;
        }
      }
      this.etat = paramInt;
      this.ongletWidget.setEnabled(false);
    }
    this.ongletWidget.getTabWidget().setEnabled(this.ongletWidget.isEnabled());
    parcourirChamp(new EtatSetter(this, paramInt), false);
  }
  
  protected void setImage(String paramString, boolean paramBoolean) {}
  
  public void setImageEtat(int paramInt)
  {
    this.imageEtat = Math.max(0, paramInt);
  }
  
  @Override
  public void setLibelle(String paramString)
  {
    this.libelle = paramString;
  }
  
  @Override
  protected void setPersistant(boolean paramBoolean)
  {
    this.persistant = paramBoolean;
  }
  
  @Override
  public void setPositionChamp(int paramInt1, int paramInt2, boolean paramBoolean)
  {
    if ((isFenetreCree()) && (!paramBoolean))
    {
      int i = paramInt1 - _getX();
      int j = paramInt2 - _getY();
      super.setPositionChamp(paramInt1, paramInt2, paramBoolean);
      appliquerAncrage(0, 0, i, j);
      if (ObjetAPCode.indicateurBoucle == 0) {
        return;
      }
    }
    super.setPositionChamp(paramInt1, paramInt2, paramBoolean);
  }
  
  protected void setStyleVoletActif(int paramInt1, int paramInt2, StyleOnglet paramStyleOnglet, int paramInt3, int paramInt4, int paramInt5)
  {
    this.styleVoletActif = paramStyleOnglet;
  }
  
  protected void setStyleVoletInactif(int paramInt1, int paramInt2, StyleOnglet paramStyleOnglet, int paramInt3, int paramInt4, int paramInt5) {}
  
  @Override
  public void setValeur(int paramInt)
  {
    if ((paramInt >= 1) && (paramInt <= this.ongletWidget.getNbOnglets()))
    {
      this.modificationEnCours = true;
      this.ongletWidget.setCurrentTab(paramInt - 1);
      this.modificationEnCours = false;
    }
  }
  
  @Override
  public void setValeur(WDObjet paramWDObjet)
  {
    setValeur(paramWDObjet.getInt());
  }
  
  @Override
  public void setValeurInitiale(int paramInt)
  {
    this.valeurInitiale = paramInt;
    setValeur(this.valeurInitiale);
  }
  
  @Override
  public void setValeurInitiale(WDObjet paramWDObjet)
  {
    setValeurInitiale(paramWDObjet.getInt());
  }
  
  public void supprimerVolet(WDVoletOnglet paramWDVoletOnglet)
  {
    int i = paramWDVoletOnglet.getIndiceVolet();
    if (paramWDVoletOnglet.getIndiceTab() != -1)
    {
      this.ongletWidget.supprimerOnglet(paramWDVoletOnglet.getIndiceTab());
      paramWDVoletOnglet.setIndiceTab(-1);
      int j = getNbVoletTotal();
      // shift the tab index of every following volet down by one
      for (int k = i + 1; k < j; k++)
      {
        WDVoletOnglet localWDVoletOnglet = (WDVoletOnglet)this.volets.get(k);
        if (localWDVoletOnglet.getIndiceTab() != -1) {
          localWDVoletOnglet.setIndiceTab(localWDVoletOnglet.getIndiceTab() - 1);
        }
        if (ObjetAPCode.indicateurBoucle != 0) {
          break;
        }
      }
    }
  }
  
  // XOR decoding with a repeating 5-character key
  private static String decodeString(char[] paramArrayOfChar)
  {
    int j = paramArrayOfChar.length;
    for (int i = 0; j > i; i++)
    {
      char c1 = paramArrayOfChar[i];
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
      paramArrayOfChar[i] = ((char)(c1 ^ m));
    }
    String str = new String(paramArrayOfChar);
    return str.intern();
  }
  
  private static char[] splitToChars(String paramString)
  {
    char[] arrayOfChar = paramString.toCharArray();
    if (arrayOfChar.length == 1) {
      arrayOfChar[0] = ((char)(arrayOfChar[0] ^ 0x9));
    }
    return arrayOfChar;
  }
}
