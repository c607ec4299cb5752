/*
 * Abstract base for runtime objects that wrap a value: almost every value accessor and operator
 * forwards to getValeur(), which subclasses supply. The conversion getters guard against a null
 * value and return a neutral default, while the string-extraction and operator methods call
 * straight through. Each object may hold a parent ChampParent, set with setPere and cleared by
 * release, which getFrere uses to find siblings. Many hooks are empty or return null, -1 or false,
 * and a few unsupported operations report an error through WDAPIJava.signalerErreur with messages
 * taken from the static chaines table.
 */
package fr.pcsoft.wdjava.framework.ihm;

import fr.pcsoft.wdjava.api.WDJava.WDAPIJava;
import fr.pcsoft.wdjava.framework.WDOperationResultat;
import fr.pcsoft.wdjava.framework.WDChaine;
import fr.pcsoft.wdjava.framework.WDEntier;
import fr.pcsoft.wdjava.framework.WDObjet;
import fr.pcsoft.wdjava.framework.exception.WDException;
import fr.pcsoft.wdjava.framework.cursor.CursorState;
import fr.pcsoft.wdjava.framework.ressource.message.WDMSG;

import java.math.BigDecimal;
import java.util.ArrayList;

public abstract class ObjetAPCode
  extends WDObjet
{
  public static int compteurObjets;
  public static int controleFlux, bypassFlag, flag, flagBoucle, indicateurBoucle;
  /**
   * Message texts for the error paths below, indexes 0 to 4. Each entry is built once at class
   * load by passing through versCaracteres and then decrypterChaine, so the table holds the
   * transformed text.
   */
  private static String[] chaines = {
      decrypterChaine(versCaracteres(""))
    , decrypterChaine(versCaracteres(""))
    , decrypterChaine(versCaracteres(""))
    , decrypterChaine(versCaracteres(""))
    , decrypterChaine(versCaracteres(""))
  };
  /**
   * Parent container. It is null until setPere is called and null again after release, and in both
   * cases getFrere returns null.
   */
  private ChampParent pere;
  /**
   * Type code returned by getType; setType changes it only while isFenetreCree() is false.
   */
  protected int type = 0;
  
  /**
   * Rewrites the array in place and returns an interned String of the result, so equal outputs
   * share one instance.
   */
  private static String decrypterChaine(final char[] aCar)
  {
    int vTaille = aCar.length;
    for (int i = 0; vTaille > i; ++i)
    {
      final char c = aCar[i];
      int vMask;
      // The mask repeats every five positions: index 0 uses case 0, index 6 uses case 1 and index
      // 9 uses the default case.
      switch (i % 5)
      {
        case 0 :
        {
          vMask = 70;
          break;
        }
        case 1 :
        {
          vMask = 61;
          break;
        }
        case 2 :
        {
          vMask = 76;
          break;
        }
        case 3 :
        {
          vMask = 21;
          break;
        }
        default :
        {
          vMask = 124;
        }
      }
      // XOR with the same mask twice gives back the original character, so running this method on
      // its own output restores the input.
      aCar[i] = (char)(c ^ vMask);
    }
    // Because aCar is changed in place, the caller's array no longer holds its original content
    // after this call.
    return new String(aCar).intern();
  }
  
  /**
   * Only a one-character input is changed here; longer and empty inputs pass through as they are.
   * For a single character, index 0 therefore gets two XORs: 124 here, then the case 0 mask in
   * decrypterChaine.
   */
  private static char[] versCaracteres(final String pChaine)
  {
    final char[] vCar = pChaine.toCharArray();
    if (vCar.length == 1)
      vCar[0] ^= 124;
    return vCar;
  }
  
  /**
   * Default value of -1 for objects that have no tab number.
   */
  public int _getNumTab()
  {
    return -1;
  }
  
  public abstract String _getNom();
  
  /**
   * No-op by default, and iNumPCode is ignored.
   */
  public void appelPCode(final int iNumPCode)
  {
    // empty implementation
  }
  
  /**
   * The extraction methods below forward to the wrapped value without a null check, so getValeur()
   * must not return null when they are called.
   */
  @Override
  public WDChaine extraireChaine(final int pDebut)
  {
    return getValeur().extraireChaine(pDebut);
  }
  
  @Override
  public WDChaine extraireChaine(final int pDebut, final String separateurTour)
  {
    return getValeur().extraireChaine(pDebut,
        separateurTour);
  }
  
  @Override
  public WDChaine extraireDebutChaine(final int pDebut)
  {
    return getValeur().extraireDebutChaine(pDebut);
  }
  
  @Override
  public WDChaine extraireDebutChaine(final int pDebut, final String separateurTour)
  {
    return getValeur().extraireDebutChaine(pDebut, separateurTour);
  }
  
  @Override
  public WDChaine extraireFinChaine(final int pDebut)
  {
    return getValeur().extraireFinChaine(pDebut);
  }
  
  @Override
  public WDChaine extraireFinChaine(final int pDebut, final String separateurTour)
  {
    return getValeur().extraireFinChaine(pDebut, separateurTour);
  }
  
  @Override
  public WDChaine extrairePartieChaine(final int pDebut, final int pLongueur)
  {
    return getValeur().extrairePartieChaine(pDebut, pLongueur);
  }
  
  @Override
  public WDChaine extrairePartieChaine(final int pDebut, final int pLongueur,
      final String separateurTour)
  {
    return getValeur().extrairePartieChaine(pDebut, pLongueur, separateurTour);
  }
  
  @Override
  public WDChaine extraireSousChaine(final int pDebut, final int pNbOccurrence)
  {
    return getValeur().extraireSousChaine(pDebut, pNbOccurrence);
  }
  
  @Override
  public WDChaine extraireSousChaine(final int pDebut, final int pNbOccurrence,
      final String separateurTour)
  {
    return getValeur().extraireSousChaine(pDebut, pNbOccurrence, separateurTour);
  }
  
  /**
   * Null-guarded getter pattern used throughout this class: when getValeur() returns null, a
   * neutral default is returned (false here, "" for dates and strings, 0 for numbers).
   */
  @Override
  public boolean getBoolean()
  {
    final WDObjet vObjet = getValeur();
    if (vObjet != null)
      return vObjet.getBoolean();
    return false;
  }
  
  /**
   * Returns a clone of the wrapped value rather than of this wrapper object.
   */
  @Override
  public WDObjet getClone()
  {
    return getValeur().getClone();
  }
  
  public void copierEnfant(final ArrayList aEnfants)
  {
    // empty implementation
  }
  
  @Override
  public String getDate()
  {
    final WDObjet vObjet = getValeur();
    if (vObjet != null)
      return vObjet.getDate();
    return "";
  }
  
  @Override
  public String getDateHeure()
  {
    final WDObjet vObjet = getValeur();
    if (vObjet != null)
      return vObjet.getDateHeure();
    return "";
  }
  
  @Override
  public double getDouble()
  {
    final WDObjet vObjet = getValeur();
    if (vObjet != null)
      return vObjet.getDouble();
    return 0;
  }
  
  @Override
  public long getDuree()
  {
    final WDObjet vObjet = getValeur();
    if (vObjet != null)
      return vObjet.getDuree();
    return 0;
  }
  
  /**
   * Named-element access is not supported at this level. It reports the error built from
   * chaines[4] and returns null.
   */
  @Override
  public WDObjet getElement(final String pRef)
  {
    WDAPIJava.signalerErreur(WDMSG.getFormattedMessage(chaines[4]));
    return null;
  }
  
  public WDFenetreInterne getFenetreInterne()
  {
    return null;
  }
  
  public WDAbstractFenetre getFenetreMere()
  {
    return null;
  }
  
  public ObjetAPCode getFils(final String pRef)
  {
    return null;
  }
  
  public ObjetAPCode getFils(final String pRef, final int miseAJourCachesErreur)
  {
    return null;
  }
  
  /**
   * Looks up the sibling through the parent's getFilsDirect. With no parent there is no sibling,
   * and null is returned.
   */
  public ObjetAPCode getFrere(final String pRef)
  {
    if (null != getPere())
      return pere.getFilsDirect(pRef);
    return null;
  }
  
  @Override
  public String getHeure()
  {
    final WDObjet vObjet = getValeur();
    if (vObjet != null)
      return vObjet.getHeure();
    return "";
  }
  
  @Override
  public int getInt()
  {
    final WDObjet vObjet = getValeur();
    if (vObjet != null)
      return vObjet.getInt();
    return 0;
  }
  
  @Override
  public long getLong()
  {
    final WDObjet vObjet = getValeur();
    if (vObjet != null)
      return vObjet.getLong();
    return 0;
  }
  
  /**
   * Reports an error formatted with this object's name and returns null.
   */
  public CursorState getMaSource()
  {
    WDAPIJava.signalerErreur(WDMSG.formatMessage(chaines[1], _getNom()));
    return null;
  }
  
  /**
   * Ignores aTypePropriete and always returns the same message from chaines[0], so getVisible and
   * setPlan get identical text at this level.
   */
  @Override
  public String getMessageMauvaisePropriete(final String aTypePropriete)
  {
    return WDMSG.getFormattedMessage(chaines[0]);
  }
  
  /**
   * Falls back on getFenetreMere, which returns null in this class.
   */
  public ObjetAPCode getMonParent()
  {
    return getFenetreMere();
  }
  
  @Override
  public BigDecimal getMonetaire()
  {
    final WDObjet vObjet = getValeur();
    if (vObjet != null)
      return vObjet.getMonetaire();
    // A zero monetary value is returned when no value is wrapped.
    return new BigDecimal(0);
  }
  
  /**
   * Returns the name as a plain Java string. Any WDException raised while reading it is swallowed,
   * and "" is returned.
   */
  public String getName()
  {
    String vNom = "";
    try
    {
      vNom = getNom().getString();
    }
    catch (final WDException e)
    {
      // on retourne le nom vide
    }
    return vNom;
  }
  
  /**
   * getNom and getNomComplet both wrap _getNom(), so at this level the full name is the same as
   * the short name.
   */
  @Override
  public WDChaine getNom()
  {
    return new WDChaine(_getNom());
  }
  
  @Override
  public WDChaine getNomComplet()
  {
    return new WDChaine(_getNom());
  }
  
  public ChampParent getPere()
  {
    return pere;
  }
  
  public int getSourisPosX()
  {
    return -1;
  }
  
  public int getSourisPosY()
  {
    return -1;
  }
  
  @Override
  public String getString()
  {
    final WDObjet vObjet = getValeur();
    if (vObjet != null)
      return vObjet.getString();
    return "";
  }
  
  @Override
  public WDEntier getType()
  {
    return new WDEntier(type);
  }
  
  /**
   * Same fallback as getName: a WDException from getNomType yields "".
   */
  public String getTypeName()
  {
    String vType = "";
    try
    {
      vType = getNomType();
    }
    catch (final WDException e)
    {
      // on retourne le type vide
    }
    return vType;
  }
  
  /**
   * Forwarded without a null check, as is isNumerique below.
   */
  @Override
  public int getTypeVar()
  {
    return getValeur().getTypeVar();
  }
  
  public void initialiserObjet()
  {
    // empty implementation
  }
  
  public void initialiserSousObjets()
  {
    // empty implementation
  }
  
  public WDObjet getVisible()
  {
    WDAPIJava.signalerErreur(getMessageMauvaisePropriete("Visible"));
    return null;
  }
  
  public boolean isFenetreCree()
  {
    return false;
  }
  
  @Override
  public boolean isMemoBinaire()
  {
    final WDObjet vObjet = getValeur();
    if (vObjet != null)
      return vObjet.isMemoBinaire();
    return false;
  }
  
  @Override
  public boolean isNotNull()
  {
    final WDObjet vObjet = getValeur();
    if (vObjet != null)
      return vObjet.isNotNull();
    return false;
  }
  
  /**
   * isNull and isValeurNull report true when no value is wrapped, which matches isNotNull
   * reporting false in that case.
   */
  @Override
  public boolean isNull()
  {
    final WDObjet vObjet = getValeur();
    if (vObjet != null)
      return vObjet.isNull();
    return true;
  }
  
  @Override
  public boolean isNumerique()
  {
    return getValeur().isNumerique();
  }
  
  @Override
  public boolean isObjetAPCode()
  {
    return true;
  }
  
  @Override
  public boolean isValeurNull()
  {
    final WDObjet vObjet = getValeur();
    if (vObjet != null)
      return vObjet.isValeurNull();
    return true;
  }
  
  public void majPlan(final int plan)
  {
    // empty implementation
  }
  
  @Override
  public boolean opCommencePar(final WDObjet pAutre)
  {
    return getValeur().opCommencePar(pAutre);
  }
  
  /**
   * Unlike the other operators, opDec and opInc write their result back with setValeur, so the
   * wrapped value changes. opPlus and opMoins only return a result.
   */
  @Override
  public WDOperationResultat opDec()
  {
    final WDOperationResultat vRes = getValeur().opDec();
    setValeur(vRes);
    return vRes;
  }
  
  @Override
  public WDOperationResultat opDecalageBinaireDroite(final int pNbr)
  {
    return getValeur().opDecalageBinaireDroite(pNbr);
  }
  
  @Override
  public WDOperationResultat opDecalageBinaireGauche(final int pNbr)
  {
    return getValeur().opDecalageBinaireGauche(pNbr);
  }
  
  @Override
  public boolean opDiff(final WDObjet pAutre)
  {
    return getValeur().opDiff(pAutre);
  }
  
  @Override
  public WDOperationResultat opDiv(final WDObjet pAutre)
  {
    return getValeur().opDiv(pAutre);
  }
  
  @Override
  public boolean opEgal(final WDObjet pAutre)
  {
    return getValeur().opEgal(pAutre);
  }
  
  @Override
  public boolean opEgalSouple(final WDObjet pAutre)
  {
    return getValeur().opEgalSouple(pAutre);
  }
  
  @Override
  public boolean opEgalTresSouple(final WDObjet pAutre)
  {
    return getValeur().opEgalTresSouple(pAutre);
  }
  
  @Override
  public WDOperationResultat opEtBinaire(final double pNbr)
  {
    return getValeur().opEtBinaire(pNbr);
  }
  
  @Override
  public WDOperationResultat opEtBinaire(final int pNbr)
  {
    return getValeur().opEtBinaire(pNbr);
  }
  
  @Override
  public WDOperationResultat opEtBinaire(final long pNbr)
  {
    return getValeur().opEtBinaire(pNbr);
  }
  
  @Override
  public WDOperationResultat opEtBinaire(final WDObjet pAutre)
  {
    return getValeur().opEtBinaire(pAutre);
  }
  
  @Override
  public WDOperationResultat opEtBinaire(final String pAutre)
  {
    return getValeur().opEtBinaire(pAutre);
  }
  
  @Override
  public WDOperationResultat opEtBinaire(final boolean pNbr)
  {
    return getValeur().opEtBinaire(pNbr);
  }
  
  @Override
  public WDOperationResultat opInc()
  {
    final WDOperationResultat vRes = getValeur().opInc();
    setValeur(vRes);
    return vRes;
  }
  
  @Override
  public boolean opInf(final WDObjet pAutre)
  {
    return getValeur().opInf(pAutre);
  }
  
  @Override
  public boolean opInfEgal(final WDObjet pAutre)
  {
    return getValeur().opInfEgal(pAutre);
  }
  
  @Override
  public WDOperationResultat opMod(final WDObjet pAutre)
  {
    return getValeur().opMod(pAutre);
  }
  
  @Override
  public WDOperationResultat opMoins(final WDObjet pAutre)
  {
    return getValeur().opMoins(pAutre);
  }
  
  @Override
  public WDOperationResultat opMoinsUnaire()
  {
    return getValeur().opMoinsUnaire();
  }
  
  @Override
  public WDOperationResultat opMult(final WDObjet pAutre)
  {
    return getValeur().opMult(pAutre);
  }
  
  @Override
  public WDOperationResultat opNonBinaire()
  {
    return getValeur().opNonBinaire();
  }
  
  @Override
  public WDOperationResultat opOuBinaire(final double pNbr)
  {
    return getValeur().opOuBinaire(pNbr);
  }
  
  @Override
  public WDOperationResultat opOuBinaire(final int pNbr)
  {
    return getValeur().opOuBinaire(pNbr);
  }
  
  @Override
  public WDOperationResultat opOuBinaire(final long pNbr)
  {
    return getValeur().opOuBinaire(pNbr);
  }
  
  @Override
  public WDOperationResultat opOuBinaire(final WDObjet pAutre)
  {
    return getValeur().opOuBinaire(pAutre);
  }
  
  @Override
  public WDOperationResultat opOuBinaire(final String pAutre)
  {
    return getValeur().opOuBinaire(pAutre);
  }
  
  @Override
  public WDOperationResultat opOuBinaire(final boolean pNbr)
  {
    return getValeur().opOuBinaire(pNbr);
  }
  
  @Override
  public WDOperationResultat opOuExclusifBinaire(final double pNbre)
  {
    return getValeur().opOuExclusifBinaire(pNbre);
  }
  
  @Override
  public WDOperationResultat opOuExclusifBinaire(final int pNbre)
  {
    return getValeur().opOuExclusifBinaire(pNbre);
  }
  
  @Override
  public WDOperationResultat opOuExclusifBinaire(final long pNbre)
  {
    return getValeur().opOuExclusifBinaire(pNbre);
  }
  
  @Override
  public WDOperationResultat opOuExclusifBinaire(final WDObjet pAutre)
  {
    return getValeur().opOuExclusifBinaire(pAutre);
  }
  
  @Override
  public WDOperationResultat opOuExclusifBinaire(final String pAutre)
  {
    return getValeur().opOuExclusifBinaire(pAutre);
  }
  
  @Override
  public WDOperationResultat opOuExclusifBinaire(final boolean pBool)
  {
    return getValeur().opOuExclusifBinaire(pBool);
  }
  
  @Override
  public WDOperationResultat opPlus(final WDObjet pAutre)
  {
    return getValeur().opPlus(pAutre);
  }
  
  @Override
  public WDOperationResultat opPuissance(final double pNbr)
  {
    return getValeur().opPuissance(pNbr);
  }
  
  @Override
  public WDOperationResultat opPuissance(final int pNbr)
  {
    return getValeur().opPuissance(pNbr);
  }
  
  @Override
  public WDOperationResultat opPuissance(final long pNbr)
  {
    return getValeur().opPuissance(pNbr);
  }
  
  @Override
  public WDOperationResultat opPuissance(final WDObjet pAutre)
  {
    return getValeur().opPuissance(pAutre);
  }
  
  @Override
  public WDOperationResultat opPuissance(final String pAutre)
  {
    return getValeur().opPuissance(pAutre);
  }
  
  @Override
  public WDOperationResultat opPuissance(final boolean pNbr)
  {
    return getValeur().opPuissance(pNbr);
  }
  
  @Override
  public boolean opSup(final WDObjet pAutre)
  {
    return getValeur().opSup(pAutre);
  }
  
  @Override
  public boolean opSupEgal(final WDObjet pAutre)
  {
    return getValeur().opSupEgal(pAutre);
  }
  
  public void parcourirObjetAPCode(final ControleListener auditeur,
      final boolean inclurePC)
  {
    // empty implementation
  }
  
  public void prendreFocus() throws WDException
  {
    // empty implementation
  }
  
  @Override
  public void razVariable()
  {
    // empty implementation
  }
  
  /**
   * Drops the parent reference; afterwards getPere() returns null and getFrere finds no sibling.
   */
  @Override
  public void release()
  {
    pere = null;
  }
  
  /**
   * The default reports that nothing was restored.
   */
  protected boolean restaurerValeur()
  {
    return false;
  }
  
  protected void sauverValeur()
  {
    // empty implementation
  }
  
  protected void setFenetre(final WDAbstractFenetre aFenetre)
  {
    // empty implementation
  }
  
  public void setFenetreInterne(final WDFenetreInterne fenetre)
  {
    // empty implementation
  }
  
  /**
   * Setting the plan is not supported here; the call only reports an error.
   */
  public void setPlan(final int plan)
  {
    WDAPIJava.signalerErreur(getMessageMauvaisePropriete("Plan"));
  }
  
  public void setPere(final ChampParent pere)
  {
    this.pere = pere;
  }
  
  /**
   * The type is locked once the window exists. When isFenetreCree() is true, an error is reported
   * from chaines[3] with chaines[2] as the fallback argument, and type stays unchanged. In this
   * class isFenetreCree() returns false, so type is always assigned unless a subclass overrides
   * that check.
   */
  @Override
  public void setType(final int pType)
  {
    if (isFenetreCree())
    {
      WDAPIJava.signalerErreur(WDMSG.formatMessage(chaines[3],
          WDMSG.getFallbackString(chaines[2])));
    }
    else
      type = pType;
  }
}
