/*
 * Holds a monetary amount as a BigDecimal and implements the framework's value protocol for it:
 * conversions to other types, comparison and arithmetic operators, reset and assignment.
 * Constructors and setValeur bring every incoming value to scale 6 with ROUND_HALF_UP (rounding
 * mode 4), so amounts normally carry six decimals. Binary operators first unwrap the operand with
 * getValeur(), then branch on its type. Integers, booleans and (in most operators) reals are
 * converted through their string form to an exact BigDecimal, while monetary operands are used
 * directly. Unsupported operand types are reported through WDAPIJava.erreur and give false or null
 * instead of throwing.
 */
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
  /**
   * The amount itself; most constructors and setters store it at scale 6, while the no-argument
   * constructor and razVariable leave an unscaled zero.
   */
  private BigDecimal montant;
  
  public WDMonetaire()
  {
    // Scale 0 here; because equality uses compareTo, this zero still equals 0.000000.
    this.montant = new BigDecimal(0);
  }
  
  public WDMonetaire(double valeur)
  {
    // new BigDecimal(double) takes the exact binary value, for example 0.1 becomes
    // 0.1000000000000000055…, which setScale(6, HALF_UP) rounds to 0.100000.
    this.montant = new BigDecimal(valeur).setScale(6, 4);
  }
  
  public WDMonetaire(int valeur)
  {
    this.montant = new BigDecimal(valeur).setScale(6, 4);
  }
  
  public WDMonetaire(long valeur)
  {
    this.montant = new BigDecimal(valeur).setScale(6, 4);
  }
  
  /**
   * Delegates to setValeur, so the other object's getMonetaire() result is rescaled to six
   * decimals.
   */
  public WDMonetaire(WDObjet valeur)
  {
    setValeur(valeur);
  }
  
  public WDMonetaire(String valeur)
  {
    BigDecimal nombre;
    try
    {
      // Used only as a format check: a NumberFormatException from it or from the BigDecimal parse
      // below falls to the atof path.
      Double.parseDouble(valeur);
      // Parsing the text keeps its exact decimal digits, for example "1.2345675" becomes 1.234568
      // after HALF_UP rounding to six places.
      nombre = new BigDecimal(valeur);
    }
    catch (NumberFormatException e)
    	{
      // Fallback for text that neither parser accepts; the number comes from WDChaine.atof.
      nombre = new BigDecimal(new WDChaine(valeur).atof());
    }
    this.montant = nombre.setScale(6, 4);
  }
  
  public WDMonetaire(BigDecimal valeur)
  {
    this.montant = valeur.setScale(6, 4);
  }
  
  public WDMonetaire(boolean valeur)
  {
    BigDecimal nombre;
    // A true argument stores 1.000000 while the inherited flag is clear; otherwise execution
    // continues to the zero assignment.
    if (valeur)
    {
      nombre = new BigDecimal(1);
      if (!flag) {
        this.montant = nombre.setScale(6, 4);
        return;
      }
    }
    nombre = new BigDecimal(0);
    this.montant = nombre.setScale(6, 4);
  }
  
  // XOR-decodes a string table entry with a five-value cyclic key
  private static String decodeString(char[] chars)
  {
    int i = chars.length;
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
        k = k ^ chars[j];
        chars[j] = ((char)k);
        continue;
      }
      // intern() lets equal decoded keys share one String instance.
      return new String(chars).intern();
    }
  }
  
  /**
   * Single-character inputs get their character XORed with 1 before decodeString applies its
   * cyclic key; longer inputs are returned unchanged.
   */
  private static char[] toEncodedChars(String encoded)
  {
    char[] arrayOfChar = encoded.toCharArray();
    if (arrayOfChar.length == 1)
    {
      arrayOfChar[0] = ((char)(arrayOfChar[0] ^ 0x1));
    }
    return arrayOfChar;
  }
  
  @Override
  protected double compare(WDObjet valeur)
  {
    return 0.0D;
  }
  
  @Override
  public boolean getBoolean()
  {
    // getInt truncates toward zero, so an amount of 0.500000 gives false even though it is not
    // zero.
    return getInt() != 0;
  }
  
  @Override
  public String getDate()
  {
    // Conversion to a date is not supported: the error is reported and null is returned, so
    // callers must handle null.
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
    // longValue drops the fractional part, and for amounts beyond the long range it keeps only the
    // low-order bits.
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
    // Returns the held BigDecimal itself; BigDecimal is immutable, so callers cannot change this
    // amount through it.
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
    // BigDecimal.toString keeps the scale, so 12.5 held at scale 6 reads 12.500000 before the
    // trimming below.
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
    // Null-ness is a comparison of the amount with zero, not a missing reference.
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
    // Changes this object's amount in place and returns the same instance, unlike the binary
    // operators, which build a new WDMonetaire.
    this.montant = this.montant.subtract(new BigDecimal(""));
    return this;
  }
  
  @Override
  public boolean opDiff(WDObjet valeur)
  {
    boolean resultat;
    valeur = valeur.getValeur();
    // String operands are compared by text, so the result depends on the formatted digits, not on
    // numeric value.
    if (valeur.isChaine())
    {
      resultat = getString().compareTo(valeur.getString()) != 0;
    }
    else
    {
      if ((!valeur.isEntier()) && (!valeur.isBooleen()))
      {
        if (!valeur.isReel())
        {
          if (valeur.isMonetaire())
          {
            resultat = this.montant.compareTo(valeur.getMonetaire()) != 0;
          }
          else
          {
            resultat = false;
            WDAPIJava.erreur(WDMSG.formaterMessageOperation(stringTable[1], stringTable[6], WDMSG.getMessage(stringTable[2]), valeur.getNomType()));
          }
        }
        else {
          // Reals are compared as doubles through DoubleCompare.isEqual and the result is inverted
          // by XOR with true.
          resultat = DoubleCompare.isEqual(getDouble(), valeur.getDouble()) ^ true;
        }
      }
      else {
        // compareTo ignores scale, so 5.000000 and an integer 5 count as equal.
        resultat = this.montant.compareTo(new BigDecimal(valeur.getString())) != 0;
      }
    }
    return resultat;
  }
  
  @Override
  public WDOperationResultat opDiv(WDObjet valeur)
  {
    WDMonetaire resultat;
    valeur = valeur.getValeur();
    if ((!valeur.isEntier()) && (!valeur.isBooleen()))
    {
      if (!valeur.isReel())
      {
        if (valeur.isMonetaire())
        {
          // Only an exact 0.0 is rejected; any other divisor, however small, goes to divide.
          if (valeur.getDouble() == 0.0D)
          {
            WDAPIJava.erreur(WDMSG.getMessageErreur(stringTable[7]));
            resultat = null;
          }
          else
          {
            // divide(divisor, HALF_UP) keeps the dividend's scale, for example 10.000000 / 3 gives
            // 3.333333 and 2.000000 / 3 gives 0.666667.
            resultat = new WDMonetaire(this.montant.divide(valeur.getMonetaire(), 4));
          }
        }
        else
        {
          resultat = null;
          WDAPIJava.erreur(WDMSG.formaterMessageOperation(stringTable[1], "", WDMSG.getMessage(stringTable[2]), valeur.getNomType()));
        }
      }
      else if (valeur.getDouble() == 0.0D)
      {
        WDAPIJava.erreur(WDMSG.getMessageErreur(stringTable[7]));
        resultat = null;
      }
      else
      {
        // The real is divided through the exact decimal of its string form, not through its binary
        // double value.
        resultat = new WDMonetaire(this.montant.divide(new BigDecimal(valeur.getValeur().getString()), 4));
      }
    }
    else if (valeur.getInt() == 0)
    {
      WDAPIJava.erreur(WDMSG.getMessageErreur(stringTable[7]));
      resultat = null;
    }
    else
    {
      resultat = new WDMonetaire(this.montant.divide(new BigDecimal(valeur.getValeur().getString()), 4));
    }
    // Null on a division by zero or an unsupported type; the error has already been reported.
    return resultat;
  }
  
  @Override
  public boolean opEgal(WDObjet valeur)
  {
    boolean resultat;
    valeur = valeur.getValeur();
    if (valeur.isChaine())
    {
      resultat = getString().compareTo(valeur.getString()) == 0;
    }
    else
    {
      if ((!valeur.isEntier()) && (!valeur.isBooleen()))
      {
        if (!valeur.isReel())
        {
          if (valeur.isMonetaire())
          {
            resultat = this.montant.compareTo(valeur.getMonetaire()) == 0;
          }
          else
          {
            resultat = false;
            WDAPIJava.erreur(WDMSG.formaterMessageOperation(stringTable[1], "", WDMSG.getMessage(stringTable[2]), valeur.getNomType()));
          }
        }
        else {
          resultat = DoubleCompare.isEqual(getDouble(), valeur.getDouble());
        }
      }
      else {
        resultat = this.montant.compareTo(new BigDecimal(valeur.getString())) == 0;
      }
    }
    return resultat;
  }
  
  @Override
  public WDOperationResultat opInc()
  {
    this.montant = this.montant.add(new BigDecimal(""));
    return this;
  }
  
  @Override
  public boolean opInf(WDObjet valeur)
  {
    boolean resultat;
    valeur = valeur.getValeur();
    if (valeur.isChaine())
    {
      resultat = getString().compareTo(valeur.getString()) < 0;
    }
    else
    {
      // Unlike opEgal and opDiff, reals here go through the exact string-based BigDecimal
      // comparison, not a tolerance.
      if ((!valeur.isEntier()) && (!valeur.isBooleen()) && (!valeur.isReel()))
      {
        if (valeur.isMonetaire())
        {
          resultat = this.montant.compareTo(valeur.getMonetaire()) < 0;
        }
        else
        {
          resultat = false;
          WDAPIJava.erreur(WDMSG.formaterMessageOperation(stringTable[1], "", WDMSG.getMessage(stringTable[2]), valeur.getNomType()));
        }
      }
      else
      {
        resultat = this.montant.compareTo(new BigDecimal(valeur.getString())) < 0;
      }
    }
    return resultat;
  }
  
  @Override
  public boolean opInfEgal(WDObjet valeur)
  {
    boolean resultat;
    valeur = valeur.getValeur();
    if (valeur.isChaine())
    {
      resultat = getString().compareTo(valeur.getString()) <= 0;
    }
    else
    {
      if ((!valeur.isEntier()) && (!valeur.isBooleen()) && (!valeur.isReel()))
      {
        if (valeur.isMonetaire())
        {
          resultat = this.montant.compareTo(valeur.getMonetaire()) <= 0;
        }
        else
        {
          resultat = false;
          WDAPIJava.erreur(WDMSG.formaterMessageOperation(stringTable[1], stringTable[5], WDMSG.getMessage(stringTable[2]), valeur.getNomType()));
        }
      }
      else
      {
        resultat = this.montant.compareTo(new BigDecimal(valeur.getString())) <= 0;
      }
    }
    return resultat;
  }
  
  @Override
  public WDOperationResultat opMod(WDObjet valeur)
  {
    WDEntier resultat;
    valeur = valeur.getValeur();
    // Booleans are rejected here, although the other arithmetic operators accept them.
    if ((!valeur.isEntier()) && (!valeur.isReel()) && (!valeur.isMonetaire()))
    {
      resultat = null;
      WDAPIJava.erreur(WDMSG.formaterMessageOperation(stringTable[1], stringTable[8], WDMSG.getMessage(stringTable[2]), valeur.getNomType()));
    }
    else if (valeur.getInt() == 0)
    {
      WDAPIJava.erreur(WDMSG.getMessageErreur(stringTable[7]));
      resultat = null;
    }
    else
    {
      // Both sides are truncated to int before the remainder, for example 7.9 mod 2.5 becomes 7 %
      // 2 = 1, and the sign follows the dividend (-7 % 2 = -1).
      resultat = new WDEntier(getInt() % valeur.getInt());
    }
    return resultat;
  }
  
  @Override
  public WDOperationResultat opMoins(WDObjet valeur)
  {
    WDMonetaire resultat;
    valeur = valeur.getValeur();
    if ((!valeur.isEntier()) && (!valeur.isBooleen()) && (!valeur.isReel()))
    {
      if (valeur.isMonetaire())
      {
        resultat = new WDMonetaire(this.montant.subtract(valeur.getMonetaire()));
      }
      else
      {
        resultat = null;
        WDAPIJava.erreur(WDMSG.formaterMessageOperation(stringTable[1], "", WDMSG.getMessage(stringTable[2]), valeur.getNomType()));
      }
    }
    else {
      resultat = new WDMonetaire(this.montant.subtract(new BigDecimal(valeur.getValeur().getString())));
    }
    return resultat;
  }
  
  @Override
  public WDOperationResultat opMoinsUnaire()
  {
    // negate keeps the scale and leaves this object unchanged.
    return new WDMonetaire(this.montant.negate());
  }
  
  @Override
  public WDOperationResultat opMult(WDObjet valeur)
  {
    WDMonetaire resultat;
    valeur = valeur.getValeur();
    if ((!valeur.isEntier()) && (!valeur.isBooleen()) && (!valeur.isReel()))
    {
      if (valeur.isMonetaire())
      {
        // The product has scale 12, and the constructor rounds it back to 6, for example 1.500000
        // × 1.333333 = 1.9999995 becomes 2.000000.
        resultat = new WDMonetaire(this.montant.multiply(valeur.getMonetaire()));
      }
      else
      {
        resultat = null;
        WDAPIJava.erreur(WDMSG.formaterMessageOperation(stringTable[1], "", WDMSG.getMessage(stringTable[2]), valeur.getNomType()));
      }
    }
    else {
      resultat = new WDMonetaire(this.montant.multiply(new BigDecimal(valeur.getValeur().getString())));
    }
    return resultat;
  }
  
  @Override
  public WDOperationResultat opPlus(WDObjet valeur)
  {
    WDOperationResultat resultat;
    valeur = valeur.getValeur();
    // Strings, dates and times turn addition into text concatenation and return a WDChaine instead
    // of a monetary value.
    if ((valeur.isChaine()) || (valeur.isDate()) || (valeur.isHeure()) || (valeur.isHeure())) {
      resultat = new WDChaine(getString() + valeur.getString());
    } else if (valeur.isMonetaire()) {
	      resultat = new WDMonetaire(this.montant.add(valeur.getMonetaire()));
    } else {
      // Any other type is parsed from its string form, and a non-numeric string makes the
      // BigDecimal constructor throw NumberFormatException instead of reporting through erreur.
      resultat = new WDMonetaire(this.montant.add(new BigDecimal(valeur.getValeur().getString())));
    }
    return resultat;
  }
  
  @Override
  public boolean opSup(WDObjet valeur)
  {
    boolean resultat;
    valeur = valeur.getValeur();
    if (valeur.isChaine())
    {
      resultat = getString().compareTo(valeur.getString()) > 0;
    }
    else
    {
      if ((!valeur.isEntier()) && (!valeur.isBooleen()) && (!valeur.isReel()))
      {
        if (valeur.isMonetaire())
        {
          resultat = this.montant.compareTo(valeur.getMonetaire()) > 0;
        }
        else
        {
          resultat = false;
          WDAPIJava.erreur(WDMSG.formaterMessageOperation(stringTable[1], "", WDMSG.getMessage(stringTable[2]), valeur.getNomType()));
        }
      }
      else
      {
        resultat = this.montant.compareTo(new BigDecimal(valeur.getString())) > 0;
      }
    }
    return resultat;
  }
  
  @Override
  public boolean opSupEgal(WDObjet valeur)
  {
    boolean resultat;
    valeur = valeur.getValeur();
    if (valeur.isChaine())
    {
      resultat = getString().compareTo(valeur.getString()) >= 0;
    }
    else
    {
      if ((!valeur.isEntier()) && (!valeur.isBooleen()) && (!valeur.isReel()))
      {
        if (valeur.isMonetaire())
        {
          resultat = this.montant.compareTo(valeur.getMonetaire()) >= 0;
        }
        else
        {
          resultat = false;
          WDAPIJava.erreur(WDMSG.formaterMessageOperation(stringTable[1], stringTable[11], WDMSG.getMessage(stringTable[2]), valeur.getNomType()));
        }
      }
      else
      {
        resultat = this.montant.compareTo(new BigDecimal(valeur.getString())) >= 0;
      }
    }
    return resultat;
  }
  
  @Override
  public void razVariable()
  {
    this.montant = new BigDecimal(0);
  }
  
  @Override
  public void release()
  {
    // After this, any method that reads the amount throws NullPointerException until setValeur
    // assigns a new one.
    this.montant = null;
  }
  
  @Override
  public void setValeur(WDObjet valeur)
  {
    // Used by the WDObjet constructor, so both paths apply the same six-decimal HALF_UP rounding.
    this.montant = valeur.getMonetaire().setScale(6, 4);
  }
  
  @Override
  public void setValeur(String valeur)
  {
    this.montant = ValueConverter.toBigDecimal(valeur).setScale(6, 4);
  }
}
