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
  private Class<?> valueClass = null;
  private WDObjet contenu = null;
  
  public WDObjetDynamique() {}
  
  public WDObjetDynamique(Class<?> paramClass)
  {
    this.valueClass = paramClass;
  }
  
  // XOR-decodes a string table entry with a five-value cyclic key
  private static String decode(char[] paramArrayOfChar)
  {
    int i = paramArrayOfChar.length;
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
        k = k ^ paramArrayOfChar[j];
        paramArrayOfChar[j] = ((char)k);
        continue;
      }
      return new String(paramArrayOfChar).intern();
    }
  }
  
  private static char[] toCharArray(String paramString)
  {
    char[] arrayOfChar = paramString.toCharArray();
    if (arrayOfChar.length == 1)
    {
      arrayOfChar[0] = ((char)(arrayOfChar[0] ^ 98));
    }
    return arrayOfChar;
  }
  
  @Override
  public void deserialiser_XML(XmlDeserializer paramXmlDeserializer, XmlNavigator paramXmlNavigator)
    throws DeserialisationException
  {
    if ((getValeur() instanceof XmlSerializable)) {
      ((XmlSerializable)getValeur()).deserialiser_XML(paramXmlDeserializer, paramXmlNavigator);
    }
  }
  
  @Override
  public WDObjet getClone()
  {
    return this;
  }
  
  @Override
  public WDObjet getElement(String paramString)
  {
    return wdInvoquerMembre(paramString);
  }
  
  @Override
  public WDObjet get(String paramString)
  {
    return wdInvoquerMembre(paramString);
  }
  
  @Override
  public String getNomType()
  {
    return WDMSG.getMessage(stringTable[1]);
  }
  
  @Override
  public int getTypeVar()
  {
    int j;
 
    if ((this.valueClass != null) && (this.valueClass.getSuperclass() == WDStructure.class)) {
      j = 36;
    } else {
      j = 37;
    }
    return j;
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
    boolean bool;
    if (this.contenu != null) {
      bool = true;
    } else {
      bool = false;
    }
    return bool;
  }
  
  @Override
  public boolean isNull()
  {
    boolean bool;
    if (this.contenu == null) {
      bool = true;
    } else {
      bool = false;
    }
    return bool;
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
    this.valueClass = null;
  }
  
  @Override
  public void serialiser_XML(XmlSerializer paramXmlSerializer)
    throws IOException
  {
    if ((getValeur() instanceof XmlSerializable)) {
      ((XmlSerializable)getValeur()).serialiser_XML(paramXmlSerializer);
    }
  }
  
  @Override
  public void setValeur(WDObjet paramWDObjet)
  {
    boolean bool = WDOperationResultat.flag;
    WDObjet localWDObjet;
    if (paramWDObjet.isNull())
    {
      this.contenu = null;
      if (!bool) {
        return;
      }
    }
    localWDObjet = paramWDObjet.getValeur();
    if (((this.contenu == null) || (localWDObjet.getTypeVar() == this.contenu.getTypeVar()))
        && ((this.valueClass == null) || (this.valueClass.isAssignableFrom(localWDObjet.getClass())))) {
      this.contenu = localWDObjet;
      if (!bool) {
        return;
      }
    }
    WDAPIJava.erreur(WDMSG.getMessageErreur(stringTable[3]));
  }
  
  @Override
  public WDObjet wdInvoquerMembre(String paramString)
  {
    return WDPOOUtils.getMembre(this.contenu, paramString, stringTable[0]);
  }
  
  @Override
  public WDObjet wdInvoquerMethode(String paramString, WDObjet[] paramArrayOfWDObjet)
  {
    return WDPOOUtils.appelerMethode(this.contenu, paramString, paramArrayOfWDObjet);
  }
}
