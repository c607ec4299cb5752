/*
 * Wraps one optional framework value (contenu) behind a dynamic reference, optionally restricted
 * to a Java class given at construction. setValeur admits a new value only if the wrapper is empty
 * or the value has the same getTypeVar as the current one, and only if it fits the class
 * restriction. Member access, method calls and XML serialization are forwarded to the wrapped
 * value. Reading an empty wrapper through getValeur reports an error and yields null.
 */
package fr.pcsoft.wdjava.framework;

import fr.pcsoft.wdjava.api.WDJava.WDAPIJava;
import fr.pcsoft.wdjava.framework.exception.DeserialisationException;
import fr.pcsoft.wdjava.framework.xml.XmlSerializable;
import fr.pcsoft.wdjava.framework.xml.XmlDeserializer;
import fr.pcsoft.wdjava.framework.xml.XmlSerializer;
import fr.pcsoft.wdjava.framework.xml2.XmlNavigator;
import fr.pcsoft.wdjava.framework.poo.WDPOOUtils;
import fr.pcsoft.wdjava.framework.poo.WDStructure;
import fr.pcsoft.wdjava.framework.ressource.message.WDMSG;

import java.io.IOException;

public class WDObjetDynamique
  extends WDTypeComplexe
  implements XmlSerializable
{
  // Encoded message keys, decoded once when the class is loaded
  private static String[] stringTable = {decode(toCharArray("")), decode(toCharArray("")), decode(toCharArray("")), decode(toCharArray(""))};
  /**
   * Optional restriction on the class of wrapped values; null accepts any class.
   */
  private Class<?> valueClass = null;
  private WDObjet contenu = null;
  
  public WDObjetDynamique() {}
  
  public WDObjetDynamique(Class<?> classeValeur)
  {
    this.valueClass = classeValeur;
  }
  
  // XOR-decodes a string table entry with a five-value cyclic key
  private static String decode(char[] chars)
  {
    int i = chars.length;
    for (int j = 0;; j++) {
      if (i > j)
      {
        int k;
        switch (j % 5)
        {
        default: 
          k = 98;
          break;
        case 0: 
          k = 21;
          break;
        case 1: 
          k = 110;
          break;
        case 2: 
          k = 4;
          break;
        case 3: 
          k = 80;
        }
        k = k ^ chars[j];
        chars[j] = ((char)k);
        continue;
      }
      return new String(chars).intern();
    }
  }
  
  /**
   * Single-character inputs get their character XORed with 98 before decode applies its cyclic
   * key; longer inputs pass through unchanged.
   */
  private static char[] toCharArray(String encoded)
  {
    char[] arrayOfChar = encoded.toCharArray();
    if (arrayOfChar.length == 1)
    {
      arrayOfChar[0] = ((char)(arrayOfChar[0] ^ 98));
    }
    return arrayOfChar;
  }
  
  @Override
  public void deserialiser_XML(XmlDeserializer deserializer, XmlNavigator navigator)
    throws DeserialisationException
  {
    // On an empty wrapper, getValeur reports an error and returns null, which fails instanceof, so
    // nothing is read.
    if ((getValeur() instanceof XmlSerializable)) {
      ((XmlSerializable)getValeur()).deserialiser_XML(deserializer, navigator);
    }
  }
  
  @Override
  public WDObjet getClone()
  {
    // Returns the same instance, so a "clone" shares its wrapped content with the original.
    return this;
  }
  
  @Override
  public WDObjet getElement(String nomMembre)
  {
    return wdInvoquerMembre(nomMembre);
  }
  
  @Override
  public WDObjet get(String nomMembre)
  {
    return wdInvoquerMembre(nomMembre);
  }
  
  @Override
  public String getNomType()
  {
    return WDMSG.getMessage(stringTable[1]);
  }
  
  @Override
  public int getTypeVar()
  {
    int typeVar;
 
    // Compares the direct superclass only, so a class two levels below WDStructure still gets 37.
    if ((this.valueClass != null) && (this.valueClass.getSuperclass() == WDStructure.class)) {
      typeVar = 36;
    } else {
      typeVar = 37;
    }
    return typeVar;
  }
  
  @Override
  public WDObjet getValeur()
  {
    if (this.contenu == null) {
      WDAPIJava.erreur(WDMSG.getMessageErreur(stringTable[2]));
    }
    return this.contenu;
  }
  
  @Override
  public WDBooleen getVide()
  {
    return new WDBooleen(false);
  }
  
  @Override
  public boolean isNotNull()
  {
    boolean resultat;
    // Looks only at the reference: an empty wrapper is null, whatever the wrapped value itself
    // would report.
    if (this.contenu != null) {
      resultat = true;
    } else {
      resultat = false;
    }
    return resultat;
  }
  
  @Override
  public boolean isNull()
  {
    boolean resultat;
    if (this.contenu == null) {
      resultat = true;
    } else {
      resultat = false;
    }
    return resultat;
  }
  
  @Override
  public void liberer()
  {
    this.contenu = null;
  }
  
  @Override
  public void razVariable()
  {
    liberer();
  }
  
  @Override
  public void release()
  {
    liberer();
    // Unlike razVariable, this also drops the class restriction, so a later setValeur accepts any
    // class.
    this.valueClass = null;
  }
  
  @Override
  public void serialiser_XML(XmlSerializer serializer)
    throws IOException
  {
    if ((getValeur() instanceof XmlSerializable)) {
      ((XmlSerializable)getValeur()).serialiser_XML(serializer);
    }
  }
  
  @Override
  public void setValeur(WDObjet valeur)
  {
    boolean controle = WDOperationResultat.flag;
    WDObjet nouveauContenu;
    // A null-valued argument empties the wrapper instead of being stored.
    if (valeur.isNull())
    {
      this.contenu = null;
      if (!controle) {
        return;
      }
    }
    nouveauContenu = valeur.getValeur();
    // Example: while a WDMonetaire (type 10) is held, another monetary value is accepted, but a
    // value with a different getTypeVar is rejected, the error is reported and the old content
    // stays.
    if (((this.contenu == null) || (nouveauContenu.getTypeVar() == this.contenu.getTypeVar()))
        && ((this.valueClass == null) || (this.valueClass.isAssignableFrom(nouveauContenu.getClass())))) {
      this.contenu = nouveauContenu;
      if (!controle) {
        return;
      }
    }
    WDAPIJava.erreur(WDMSG.getMessageErreur(stringTable[3]));
  }
  
  @Override
  public WDObjet wdInvoquerMembre(String nomMembre)
  {
    // Uses contenu directly rather than getValeur, so no empty-wrapper error is reported here.
    return WDPOOUtils.getMembre(this.contenu, nomMembre, stringTable[0]);
  }
  
  @Override
  public WDObjet wdInvoquerMethode(String nomMethode, WDObjet[] parametres)
  {
    return WDPOOUtils.appelerMethode(this.contenu, nomMethode, parametres);
  }
}
