package fr.pcsoft.wdjava.framework;

import fr.pcsoft.wdjava.holiday.DoubleCompare;
import fr.pcsoft.wdjava.holiday.ValueConverter;
import fr.pcsoft.wdjava.api.WDJava.WDAPIJava;
import fr.pcsoft.wdjava.framework.ressource.message.WDMSG;

import java.math.BigDecimal;

public class WDMonetaire
  extends WDOperationResultat
  implements IWDDecimal
{
  // Encoded message keys, decoded once when the class is loaded
  private static String[] stringTable = {decodeString(toEncodedChars("")), decodeString(toEncodedChars("")), decodeString(toEncodedChars("")), decodeString(toEncodedChars("")), decodeString(toEncodedChars("")), decodeString(toEncodedChars("")), decodeString(toEncodedChars("")), decodeString(toEncodedChars("")), decodeString(toEncodedChars("")), decodeString(toEncodedChars("")), decodeString(toEncodedChars("")), decodeString(toEncodedChars(""))};
  private BigDecimal montant;
  
  public WDMonetaire()
  {
    this.montant = new BigDecimal(0);
  }
  
  public WDMonetaire(double paramDouble)
  {
    this.montant = new BigDecimal(paramDouble).setScale(6, 4);
  }
  
  public WDMonetaire(int paramInt)
  {
    this.montant = new BigDecimal(paramInt).setScale(6, 4);
  }
  
  public WDMonetaire(long paramLong)
  {
    this.montant = new BigDecimal(paramLong).setScale(6, 4);
  }
  
  public WDMonetaire(WDObjet paramWDObjet)
  {
    setValeur(paramWDObjet);
  }
  
  public WDMonetaire(String paramString)
  {
    BigDecimal localBigDecimal;
    try
    {
      Double.parseDouble(paramString);
      localBigDecimal = new BigDecimal(paramString);
    }
    catch (NumberFormatException localNumberFormatException)
    	{
      localBigDecimal = new BigDecimal(new WDChaine(paramString).atof());
    }
    this.montant = localBigDecimal.setScale(6, 4);
  }
  
  public WDMonetaire(BigDecimal paramBigDecimal)
  {
    this.montant = paramBigDecimal.setScale(6, 4);
  }
  
  public WDMonetaire(boolean paramBoolean)
  {
    BigDecimal localBigDecimal;
    if (paramBoolean)
    {
      localBigDecimal = new BigDecimal(1);
      if (!flag) {
        this.montant = localBigDecimal.setScale(6, 4);
        return;
      }
    }
    localBigDecimal = new BigDecimal(0);
    this.montant = localBigDecimal.setScale(6, 4);
  }
  
  // XOR-decodes a string table entry with a five-value cyclic key
  private static String decodeString(char[] paramArrayOfChar)
  {
    int i = paramArrayOfChar.length;
    for (int j = 0;; j++) {
      if (i > j)
      {
        int k;
        switch (j % 5)
        {
        default: 
          k = 1;
          break;
        case 0: 
          k = 51;
          break;
        case 1: 
          k = 82;
          break;
        case 2: 
          k = 38;
          break;
        case 3: 
          k = 44;
        }
        k = k ^ paramArrayOfChar[j];
        paramArrayOfChar[j] = ((char)k);
        continue;
      }
      return new String(paramArrayOfChar).intern();
    }
  }
  
  private static char[] toEncodedChars(String paramString)
  {
    char[] arrayOfChar = paramString.toCharArray();
    if (arrayOfChar.length == 1)
    {
      arrayOfChar[0] = ((char)(arrayOfChar[0] ^ 0x1));
    }
    return arrayOfChar;
  }
  
  @Override
  protected double compare(WDObjet paramWDObjet)
  {
    return 0.0D;
  }
  
  @Override
  public boolean getBoolean()
  {
    return getInt() != 0;
  }
  
  @Override
  public String getDate()
  {
    WDAPIJava.erreur(WDMSG.formaterMessage(stringTable[3], WDMSG.getMessage(stringTable[2]), WDMSG.getMessage(stringTable[9])));
    return null;
  }
  
  @Override
  public String getDateHeure()
  {
    WDAPIJava.erreur(WDMSG.formaterMessage(stringTable[3], WDMSG.getMessage(stringTable[2]), WDMSG.getMessage(stringTable[10])));
    return null;
  }
  
  @Override
  public double getDouble()
  {
    return this.montant.doubleValue();
  }
  
  @Override
  public long getDuree()
  {
    return this.montant.longValue();
  }
  
  @Override
  public String getHeure()
  {
    WDAPIJava.erreur(WDMSG.formaterMessage(stringTable[3], WDMSG.getMessage(stringTable[2]), WDMSG.getMessage(stringTable[4])));
    return null;
  }
  
  @Override
  public int getInt()
  {
    return this.montant.intValue();
  }
  
  @Override
  public long getLong()
  {
    return this.montant.longValue();
  }
  
  @Override
  public BigDecimal getMonetaire()
  {
    return this.montant;
  }
  
  @Override
  public String getNomType()
  {
    return WDMSG.getMessage(stringTable[2]);
  }
  
  @Override
  public String getString()
  {
    String str = this.montant.toString();
    if (str.indexOf("") != -1)
    {
      while (str.endsWith(""))
      {
        str = str.substring(0, str.length() - 1);
        if (flag) {
          break;
        }
      }
      if (str.endsWith("")) {
        str = str.substring(0, str.length() - 1);
      }
    }
    return str;
  }
  
  @Override
  public int getTypeVar()
  {
    return 10;
  }
  
  @Override
  public String getTypeXMLPourSerialisation()
  {
    return stringTable[0];
  }
  
  @Override
  public boolean isDecimal()
  {
    return true;
  }
  
  @Override
  public boolean isMonetaire()
  {
    return true;
  }
  
  @Override
  public boolean isNotNull()
  {
    return opDiff(0);
  }
  
  @Override
  public boolean isNull()
  {
    return opEgal(0);
  }
  
  @Override
  public boolean isNumerique()
  {
    return true;
  }
  
  @Override
  public WDOperationResultat opDec()
  {
    this.montant = this.montant.subtract(new BigDecimal(""));
    return this;
  }
  
  @Override
  public boolean opDiff(WDObjet paramWDObjet)
  {
    boolean bool;
    paramWDObjet = paramWDObjet.getValeur();
    if (paramWDObjet.isChaine())
    {
      bool = getString().compareTo(paramWDObjet.getString()) != 0;
    }
    else
    {
      if ((!paramWDObjet.isEntier()) && (!paramWDObjet.isBooleen()))
      {
        if (!paramWDObjet.isReel())
        {
          if (paramWDObjet.isMonetaire())
          {
            bool = this.montant.compareTo(paramWDObjet.getMonetaire()) != 0;
          }
          else
          {
            bool = false;
            WDAPIJava.erreur(WDMSG.formaterMessageOperation(stringTable[1], stringTable[6], WDMSG.getMessage(stringTable[2]), paramWDObjet.getNomType()));
          }
        }
        else {
          bool = DoubleCompare.isEqual(getDouble(), paramWDObjet.getDouble()) ^ true;
        }
      }
      else {
        bool = this.montant.compareTo(new BigDecimal(paramWDObjet.getString())) != 0;
      }
    }
    return bool;
  }
  
  @Override
  public WDOperationResultat opDiv(WDObjet paramWDObjet)
  {
    WDMonetaire localObject;
    paramWDObjet = paramWDObjet.getValeur();
    if ((!paramWDObjet.isEntier()) && (!paramWDObjet.isBooleen()))
    {
      if (!paramWDObjet.isReel())
      {
        if (paramWDObjet.isMonetaire())
        {
          if (paramWDObjet.getDouble() == 0.0D)
          {
            WDAPIJava.erreur(WDMSG.getMessageErreur(stringTable[7]));
            localObject = null;
          }
          else
          {
            localObject = new WDMonetaire(this.montant.divide(paramWDObjet.getMonetaire(), 4));
          }
        }
        else
        {
          localObject = null;
          WDAPIJava.erreur(WDMSG.formaterMessageOperation(stringTable[1], "", WDMSG.getMessage(stringTable[2]), paramWDObjet.getNomType()));
        }
      }
      else if (paramWDObjet.getDouble() == 0.0D)
      {
        WDAPIJava.erreur(WDMSG.getMessageErreur(stringTable[7]));
        localObject = null;
      }
      else
      {
        localObject = new WDMonetaire(this.montant.divide(new BigDecimal(paramWDObjet.getValeur().getString()), 4));
      }
    }
    else if (paramWDObjet.getInt() == 0)
    {
      WDAPIJava.erreur(WDMSG.getMessageErreur(stringTable[7]));
      localObject = null;
    }
    else
    {
      localObject = new WDMonetaire(this.montant.divide(new BigDecimal(paramWDObjet.getValeur().getString()), 4));
    }
    return localObject;
  }
  
  @Override
  public boolean opEgal(WDObjet paramWDObjet)
  {
    boolean bool;
    paramWDObjet = paramWDObjet.getValeur();
    if (paramWDObjet.isChaine())
    {
      bool = getString().compareTo(paramWDObjet.getString()) == 0;
    }
    else
    {
      if ((!paramWDObjet.isEntier()) && (!paramWDObjet.isBooleen()))
      {
        if (!paramWDObjet.isReel())
        {
          if (paramWDObjet.isMonetaire())
          {
            bool = this.montant.compareTo(paramWDObjet.getMonetaire()) == 0;
          }
          else
          {
            bool = false;
            WDAPIJava.erreur(WDMSG.formaterMessageOperation(stringTable[1], "", WDMSG.getMessage(stringTable[2]), paramWDObjet.getNomType()));
          }
        }
        else {
          bool = DoubleCompare.isEqual(getDouble(), paramWDObjet.getDouble());
        }
      }
      else {
        bool = this.montant.compareTo(new BigDecimal(paramWDObjet.getString())) == 0;
      }
    }
    return bool;
  }
  
  @Override
  public WDOperationResultat opInc()
  {
    this.montant = this.montant.add(new BigDecimal(""));
    return this;
  }
  
  @Override
  public boolean opInf(WDObjet paramWDObjet)
  {
    boolean bool;
    paramWDObjet = paramWDObjet.getValeur();
    if (paramWDObjet.isChaine())
    {
      bool = getString().compareTo(paramWDObjet.getString()) < 0;
    }
    else
    {
      if ((!paramWDObjet.isEntier()) && (!paramWDObjet.isBooleen()) && (!paramWDObjet.isReel()))
      {
        if (paramWDObjet.isMonetaire())
        {
          bool = this.montant.compareTo(paramWDObjet.getMonetaire()) < 0;
        }
        else
        {
          bool = false;
          WDAPIJava.erreur(WDMSG.formaterMessageOperation(stringTable[1], "", WDMSG.getMessage(stringTable[2]), paramWDObjet.getNomType()));
        }
      }
      else
      {
        bool = this.montant.compareTo(new BigDecimal(paramWDObjet.getString())) < 0;
      }
    }
    return bool;
  }
  
  @Override
  public boolean opInfEgal(WDObjet paramWDObjet)
  {
    boolean bool;
    paramWDObjet = paramWDObjet.getValeur();
    if (paramWDObjet.isChaine())
    {
      bool = getString().compareTo(paramWDObjet.getString()) <= 0;
    }
    else
    {
      if ((!paramWDObjet.isEntier()) && (!paramWDObjet.isBooleen()) && (!paramWDObjet.isReel()))
      {
        if (paramWDObjet.isMonetaire())
        {
          bool = this.montant.compareTo(paramWDObjet.getMonetaire()) <= 0;
        }
        else
        {
          bool = false;
          WDAPIJava.erreur(WDMSG.formaterMessageOperation(stringTable[1], stringTable[5], WDMSG.getMessage(stringTable[2]), paramWDObjet.getNomType()));
        }
      }
      else
      {
        bool = this.montant.compareTo(new BigDecimal(paramWDObjet.getString())) <= 0;
      }
    }
    return bool;
  }
  
  @Override
  public WDOperationResultat opMod(WDObjet paramWDObjet)
  {
    WDEntier localObject;
    paramWDObjet = paramWDObjet.getValeur();
    if ((!paramWDObjet.isEntier()) && (!paramWDObjet.isReel()) && (!paramWDObjet.isMonetaire()))
    {
      localObject = null;
      WDAPIJava.erreur(WDMSG.formaterMessageOperation(stringTable[1], stringTable[8], WDMSG.getMessage(stringTable[2]), paramWDObjet.getNomType()));
    }
    else if (paramWDObjet.getInt() == 0)
    {
      WDAPIJava.erreur(WDMSG.getMessageErreur(stringTable[7]));
      localObject = null;
    }
    else
    {
      localObject = new WDEntier(getInt() % paramWDObjet.getInt());
    }
    return localObject;
  }
  
  @Override
  public WDOperationResultat opMoins(WDObjet paramWDObjet)
  {
    WDMonetaire localObject;
    paramWDObjet = paramWDObjet.getValeur();
    if ((!paramWDObjet.isEntier()) && (!paramWDObjet.isBooleen()) && (!paramWDObjet.isReel()))
    {
      if (paramWDObjet.isMonetaire())
      {
        localObject = new WDMonetaire(this.montant.subtract(paramWDObjet.getMonetaire()));
      }
      else
      {
        localObject = null;
        WDAPIJava.erreur(WDMSG.formaterMessageOperation(stringTable[1], "", WDMSG.getMessage(stringTable[2]), paramWDObjet.getNomType()));
      }
    }
    else {
      localObject = new WDMonetaire(this.montant.subtract(new BigDecimal(paramWDObjet.getValeur().getString())));
    }
    return localObject;
  }
  
  @Override
  public WDOperationResultat opMoinsUnaire()
  {
    return new WDMonetaire(this.montant.negate());
  }
  
  @Override
  public WDOperationResultat opMult(WDObjet paramWDObjet)
  {
    WDMonetaire localObject;
    paramWDObjet = paramWDObjet.getValeur();
    if ((!paramWDObjet.isEntier()) && (!paramWDObjet.isBooleen()) && (!paramWDObjet.isReel()))
    {
      if (paramWDObjet.isMonetaire())
      {
        localObject = new WDMonetaire(this.montant.multiply(paramWDObjet.getMonetaire()));
      }
      else
      {
        localObject = null;
        WDAPIJava.erreur(WDMSG.formaterMessageOperation(stringTable[1], "", WDMSG.getMessage(stringTable[2]), paramWDObjet.getNomType()));
      }
    }
    else {
      localObject = new WDMonetaire(this.montant.multiply(new BigDecimal(paramWDObjet.getValeur().getString())));
    }
    return localObject;
  }
  
  @Override
  public WDOperationResultat opPlus(WDObjet paramWDObjet)
  {
    WDOperationResultat localObject;
    paramWDObjet = paramWDObjet.getValeur();
    if ((paramWDObjet.isChaine()) || (paramWDObjet.isDate()) || (paramWDObjet.isHeure()) || (paramWDObjet.isHeure())) {
      localObject = new WDChaine(getString() + paramWDObjet.getString());
    } else if (paramWDObjet.isMonetaire()) {
	      localObject = new WDMonetaire(this.montant.add(paramWDObjet.getMonetaire()));
    } else {
      localObject = new WDMonetaire(this.montant.add(new BigDecimal(paramWDObjet.getValeur().getString())));
    }
    return localObject;
  }
  
  @Override
  public boolean opSup(WDObjet paramWDObjet)
  {
    boolean bool;
    paramWDObjet = paramWDObjet.getValeur();
    if (paramWDObjet.isChaine())
    {
      bool = getString().compareTo(paramWDObjet.getString()) > 0;
    }
    else
    {
      if ((!paramWDObjet.isEntier()) && (!paramWDObjet.isBooleen()) && (!paramWDObjet.isReel()))
      {
        if (paramWDObjet.isMonetaire())
        {
          bool = this.montant.compareTo(paramWDObjet.getMonetaire()) > 0;
        }
        else
        {
          bool = false;
          WDAPIJava.erreur(WDMSG.formaterMessageOperation(stringTable[1], "", WDMSG.getMessage(stringTable[2]), paramWDObjet.getNomType()));
        }
      }
      else
      {
        bool = this.montant.compareTo(new BigDecimal(paramWDObjet.getString())) > 0;
      }
    }
    return bool;
  }
  
  @Override
  public boolean opSupEgal(WDObjet paramWDObjet)
  {
    boolean bool;
    paramWDObjet = paramWDObjet.getValeur();
    if (paramWDObjet.isChaine())
    {
      bool = getString().compareTo(paramWDObjet.getString()) >= 0;
    }
    else
    {
      if ((!paramWDObjet.isEntier()) && (!paramWDObjet.isBooleen()) && (!paramWDObjet.isReel()))
      {
        if (paramWDObjet.isMonetaire())
        {
          bool = this.montant.compareTo(paramWDObjet.getMonetaire()) >= 0;
        }
        else
        {
          bool = false;
          WDAPIJava.erreur(WDMSG.formaterMessageOperation(stringTable[1], stringTable[11], WDMSG.getMessage(stringTable[2]), paramWDObjet.getNomType()));
        }
      }
      else
      {
        bool = this.montant.compareTo(new BigDecimal(paramWDObjet.getString())) >= 0;
      }
    }
    return bool;
  }
  
  @Override
  public void razVariable()
  {
    this.montant = new BigDecimal(0);
  }
  
  @Override
  public void release()
  {
    this.montant = null;
  }
  
  @Override
  public void setValeur(WDObjet paramWDObjet)
  {
    this.montant = paramWDObjet.getMonetaire().setScale(6, 4);
  }
  
  @Override
  public void setValeur(String paramString)
  {
    this.montant = ValueConverter.toBigDecimal(paramString).setScale(6, 4);
  }
}
