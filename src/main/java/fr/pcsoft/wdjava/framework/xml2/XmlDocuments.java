package fr.pcsoft.wdjava.framework.xml2;

import fr.pcsoft.wdjava.holiday.FilePathResolver;
import fr.pcsoft.wdjava.framework.WDObjet;
import fr.pcsoft.wdjava.framework.exception.WDException;
import fr.pcsoft.wdjava.framework.exception.ExceptionRaiser;
import fr.pcsoft.wdjava.framework.ressource.message.WDMSG;

import java.io.ByteArrayInputStream;
import java.io.StringReader;
import java.nio.charset.Charset;
import java.util.HashMap;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.DOMException;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;

/**
 * Classe de gestion des documents XML. C'est elle qui sert d'interface avec le language.
 */
public class XmlDocuments {
   /**
    * Tableau des chaines de cette classe.
    */
   static private String tableauChaines[]={
         decode(prepareChars("")),
         decode(prepareChars("")),
         decode(prepareChars("")),
         decode(prepareChars("")),
         decode(prepareChars("")),
         decode(prepareChars("")),
         decode(prepareChars("")),
         decode(prepareChars("")),
         decode(prepareChars("")),
         decode(prepareChars("")),
         decode(prepareChars("")),
         decode(prepareChars("")),
         decode(prepareChars("")),
   };
   /**
    * Table de hashage regroupant tous les document XML stockés en mémoire.
    */
   private static HashMap documents = null;
   
   /**
    * Trouve une instance de XmlNavigateur associé à un document XML donné via son identifiant.
    * @param identifiant l'identifiant associé au document à rechercher.
    * @param debug indique si une erreur doit être lancée si le document n'est pas trouvé.
    * @return l'instance de XmlNavigator associé au document s'il a été trouvé. Null sinon.
    */
   static private final synchronized XmlNavigator findDocument(final String identifiant,final boolean debug) {

      XmlNavigator xmlNavigator = null;
      if (documents!=null) {
         xmlNavigator = (XmlNavigator) documents.get(identifiant.toLowerCase());
      }
      if (xmlNavigator==null && debug) {
         ExceptionRaiser.raiseError(WDMSG.formatMessage(tableauChaines[4],identifiant));
      }
      return xmlNavigator;
   }

   /**
    * Retourne le flux XML associé au document dont l'identifiant est spécifié à partir du noeud spécifié.
    * @param identifiant l'identifiant du document dans le cache.
    * @param xPos position en x du curseur.
    * @param yPos position en y du curseur.
    * @return le flux XML.
    * @throws XmlException lancée si une erreur survient.
    */
   static public final String readText(final String identifiant, final int xPos, final int yPos) throws XmlException {
      final XmlNavigator xmlNavigator = findDocument(identifiant,true);
      try {
         return xmlNavigator.serialize(xPos,yPos);
      }
      catch (Exception e) {
         throw new XmlException(WDMSG.getFormattedMessage(tableauChaines[0]),e.getMessage());
      }
   }

   /**
    * Permet d'extraire la chaîne XML constituant l'élément dont le nom est donné et le flag éventuellement.
    * @param template le flux XML.
    * @param tag le nom de l'élément.
    * @param offset le numéro d'occurrence.
    * @param flags les flags.
    * @return la chaine de l'élément, vide si l'élément n'est pas trouvé.
    * @throws XmlException si une erreur survient.
    */
   static public final String getElementXml(final String template, final String tag, final int offset, final int flags) throws XmlException {
      String tmpl = "";
      if (template!=null) {
         tmpl = template.trim();
      }
      final DocumentBuilderFactory documentBuffer=DocumentBuilderFactory.newInstance();
      documentBuffer.setExpandEntityReferences(false);
      documentBuffer.setIgnoringComments(false);
      documentBuffer.setNamespaceAware(true);
      documentBuffer.setValidating(false);
      try {
         final DocumentBuilder currentDocument=documentBuffer.newDocumentBuilder();
         currentDocument.setEntityResolver(new SilentEntityResolver());
            
         if (!tmpl.equals("")) {
            Document doc = currentDocument.parse(new InputSource(new StringReader(tmpl)));
            Element thisIsTheRoot = doc.getDocumentElement();
            if (thisIsTheRoot != null) {
               NodeList nodeList=thisIsTheRoot.getElementsByTagName("");
               int currentPos=0;
               String nodeName=tag;
               String result="";
               int j=1;
               for (;currentPos<nodeList.getLength();currentPos++) {
                  String currentNodeName=nodeList.item(currentPos).getNodeName();
                  // 0x10 : comparaison insensible à la casse
                  if ((flags&0x10)==0x10) {
                     nodeName=nodeName.toLowerCase();
                     currentNodeName=currentNodeName.toLowerCase();
                  }
                  if (currentNodeName.equals(nodeName)) {
                     if (j==offset) {
                        try {
                           result = XmlNodeSerializer.serializeNode(doc, nodeList.item(currentPos), false, -1);
                           if (result.indexOf('<') > -1) {
                              int tempPos=result.indexOf('>');
                              if (tempPos>-1) {
                                 result=result.substring(tempPos+1,result.length());
                              }
                           }
                           int lastPos=result.lastIndexOf('<');
                           if (lastPos>-1) {
                              return result.substring(0,lastPos);
                           }
                           return result;
                        } 
                        catch (Exception e) {
                           return result;
                        }
                     }
                     j++;
                  }
               }
               return result;
            }
         }
         return "";
      }
      catch (Exception e) {
         throw new XmlException(WDMSG.getFormattedMessage(tableauChaines[0]),e.getMessage());
      }
   }

   /**
    * Crée un nouveau DocumentBuilder pour le parsing du XML.<br>
    * Ce builder utilise un resolver d'entité "vide", c'est à dire qui fait comme si la destination des entités était vide.
    * @return un nouveau DocumentBuilder
    */
   public static DocumentBuilder createBuilder() throws ParserConfigurationException {
      DocumentBuilderFactory factory=DocumentBuilderFactory.newInstance();
      factory.setExpandEntityReferences(false);
      factory.setIgnoringComments(false);
      factory.setNamespaceAware(true);
      factory.setValidating(false);
      DocumentBuilder builder = factory.newDocumentBuilder();
      builder.setEntityResolver(new EmptyEntityResolver());
      return builder;
   }

   /**
    * Parse un contenu depuis un objet WDObjet et retourne le contenu parsé sous forme de document.
    * @param builder le parseur.
    * @param content le contenu.
    * @param charsetName la valeur par défaut du charset à utiliser si nécessaire.
    * @return le document parsé.
    */
   static public Document parseDocument(final DocumentBuilder builder, final WDObjet content, final String charsetName) throws XmlException {
      try {
         Document document=null;
         if (content.isMemoBinaire()) {
            byte wwdDonneeBinaire[] = content.getDonneeBinaire();
            String charset=charsetName;
            switch(FilePathResolver.detectEncoding(wwdDonneeBinaire)) {
               case 1:
               case 2:
                  charset = tableauChaines[2];
                  break;
               case 4:
                  charset = tableauChaines[1];
                  break;
            }
            if (!Charset.isSupported(charset)) {
               charset=System.getProperty(tableauChaines[3]);
            }
            if (wwdDonneeBinaire!=null && wwdDonneeBinaire.length>0) {
               ByteArrayInputStream is=null;
               try {
                  is=new ByteArrayInputStream(wwdDonneeBinaire);
                  final InputSource inputSource=new InputSource(is);
                  inputSource.setEncoding(charset);
                  document=builder.parse(inputSource);
               }
               finally {                  
                  if (is!=null) {
                     is.close();
                  }
               }
            }
            else
               document=builder.newDocument();                  
         }
         else {
            String text=content.getString();
            if (text==null) {
               text="";
            }
            text=text.trim();
            if (!text.equals("")) {
               StringReader stringReader=null;
               try {
                  stringReader=new StringReader(text);
                  document=builder.parse(new InputSource(stringReader));
               }
               finally {
                  if (stringReader!=null) {
                     stringReader.close();
                  }
               }
            }
            else {
               document=builder.newDocument();
            }
         }
         return document;
      }
      catch (Exception e) {
         throw new XmlException(WDMSG.getFormattedMessage(tableauChaines[0]),e.getMessage());
      }
   }
   
   /**
    * Stocke l'arbre DOM associé à un document XML dans la table registre de mapping des objets.
    * @param XmlNavigator instance de XmlNavigator associé au document XML.
    * @param identifiant l'ID associé au document XML.
    */
   static private final synchronized void register(final XmlNavigator XmlNavigator,final String identifiant) {
   
      if (documents==null) {
         documents=new HashMap();
      }
      documents.put(identifiant.toLowerCase(),XmlNavigator);
   }
   
   /**
    * Crée une nouvelle instance de XmlDocument dans le cache à partir de l'identifiant et du contenu spécifié.
    * @throws XmlException lancée si une erreur survient.
    */
   static public final void createDocument(final String identifiant, final WDObjet content)
      throws XmlException {
   
      if (findDocument(identifiant,false)!=null) {
         ExceptionRaiser.raiseError(WDMSG.formatMessage(tableauChaines[11],identifiant));
      }

      DocumentBuilder builder=null;
      Document document;
      try {
         builder = createBuilder();
      }
      catch (ParserConfigurationException e) {
         throw new XmlException(WDMSG.getFormattedMessage(tableauChaines[12]));
      }
      document=parseDocument(builder, content,tableauChaines[10]);
      register(new XmlNavigator(identifiant,document),identifiant);
   }

   /**
    * Supprime le document dont l'identifiant est spécifié du cache.
    * @return false si le document n'existe pas.
    */
   static public final boolean release(final String identifiant) {
   
      final XmlNavigator xmlNavigator=findDocument(identifiant,false);
      if (xmlNavigator==null) {
         return false;
      }
      xmlNavigator.release();
      unregister(identifiant);
      xmlNavigator.close();
      return true;
   }

   /**
    * Indique si le noeud courant a des fils du type donné (1 : éléments, 2 : attributs).
    * @throws XmlException lancée si une erreur survient.
    */
   static public final boolean hasChildOfType(final String identifiant, final int types) throws XmlException {
   
      final XmlNavigator xmlNavigator = findDocument(identifiant, true);
      try {
         return xmlNavigator.hasChildOfType(types);
      } 
      catch (DOMException e) {
         throw new XmlException(WDMSG.getFormattedMessage(tableauChaines[0]),e.getMessage());
      }
   }
   
   /**
    * Recherche un noeud.<p>
    * Cette méthode positionne le curseur du document sur le premier noeud correspondant aux critères spécifiés et retourne true
    * en cas de succès, false si aucun noeud satisfait les critères.
    */
   static public final boolean search(final String identifiant, final WDObjet nomRecherche, final int someFlags1, int someFlags2) throws XmlException {
   
      final XmlNavigator xmlNavigator=findDocument(identifiant,true);
      boolean backward=((someFlags1&4)==4);

      int elemFlags=0;
      if ((someFlags1&1)==1) {
         elemFlags+=1;
      }
      if ((someFlags1&2)==2) {
         elemFlags+=2;
      }
      if (!backward && elemFlags==0) {
         elemFlags=3;
      }

      int fltFlags=0;
      if ((someFlags1&0x20)==0x20) {
         fltFlags+=0x20;
      }
      if ((someFlags1&0x10)==0x10) {
         fltFlags+=0x10;
      }
      if ((someFlags1&0x40)==0x40) {
         fltFlags+=0x40;
      }
      if (fltFlags==0) {
         fltFlags=0x50;
      }

      final boolean CASE_INSENSITIVE = ((someFlags2 & 0x10) == 0x10);
      if (CASE_INSENSITIVE) {
         someFlags2 -= 0x10;
      }

      String nom=null;
      if (nomRecherche!=null && !nomRecherche.isValeurNull()) {
         nom=nomRecherche.getString();
      }

      boolean m_return;
      try {
         xmlNavigator.beginTraversal(nom,backward,elemFlags,fltFlags,CASE_INSENSITIVE,someFlags2);
         m_return=xmlNavigator.searchNext(null);
      }
      catch (DOMException e) {
         throw new XmlException(WDMSG.getFormattedMessage(tableauChaines[0]),e.getMessage());
      }

      return m_return;
   }

   /**
    * Enregistre sous l'identifiant spécifié un nouveau document extrait du document courant.
    * @throws XmlException
    */
   static public final boolean extractDocument(final String identifiant, final String newTagName) throws XmlException {
   
      final XmlNavigator xmlNavigator = findDocument(identifiant, true);
      try {
         final XmlNavigator newXmlNavigator= xmlNavigator.extractDocument(newTagName);
         register(newXmlNavigator, newTagName);
         return true;
      }
      catch (Exception e) {
         throw new XmlException(WDMSG.getFormattedMessage(tableauChaines[0]),e.getMessage());
      }
   }

   /**
    * Insère le contenu du second document dans le premier.
    * @throws XmlException
    */
   static public final boolean insertFragment(final String identifiant, final String identifiantInsere, final int someFlags) throws XmlException {
   
      final XmlNavigator xmlNavigator = findDocument(identifiant,true);
      final XmlNavigator insere = findDocument(identifiantInsere,true);
      try {
         return xmlNavigator.insertFragment(insere, someFlags);
      }
      catch (DOMException e) {
         throw new XmlException(WDMSG.getFormattedMessage(tableauChaines[0]),e.getMessage());
      }
   }

   /**
    * Insère un élément frère du noeud courant.
    * @throws XmlException
    */
   static public final boolean insertElement(final String identifiant, final String nom, final String value, final int someFlags, final boolean deplacer) throws XmlException {
   
      final XmlNavigator navigator = findDocument(identifiant,true);
      try {
         return navigator.insertElement(nom, value, someFlags, deplacer);
      }
      catch (DOMException e) {
         throw new XmlException(WDMSG.getFormattedMessage(tableauChaines[0]),e.getMessage());
      }
   }

   /**
    * Permet d'insérer un attribut.
    *
    * @param attribut le nom de l'attribut
    * @param namespaceUri l'uri de l'attribut
    * @param etendue l'etendue de recherche de l'attribut.
    * @throws XmlException lancée si une erreur survient.
    */
   static public final boolean addAttribute(final String identifiant, final String attribut, final String namespaceUri, final boolean etendue) throws XmlException {
      final XmlNavigator xmlNavigator = findDocument(identifiant,true);
      try {
         return xmlNavigator.addAttribute(attribut,namespaceUri,etendue);
      }
      catch (DOMException e) {
         throw new XmlException(WDMSG.getFormattedMessage(tableauChaines[0]),e.getMessage());
      }
   }

   /**
    * Retourne la valeur de l'attribut spécifié, ou la valeur du noeud courant si aucun nom n'est donné.
    * @throws XmlException
    */
   static public final String getAttribute(final String identifiant, final String attributeName, final int someFlags) throws XmlException {
   
      final XmlNavigator xmlNavigator = findDocument(identifiant,true);
      String myString;
      try {
         if (attributeName!=null && !attributeName.equals("")) {
            myString=xmlNavigator.getAttributeValue(attributeName, someFlags);
         }
         else {
            myString=xmlNavigator.getValue();
         }
      }
      catch (DOMException e) {
         throw new XmlException(WDMSG.getFormattedMessage(tableauChaines[0]),e.getMessage());
      }
      return myString;
   }

   /**
    * Réinitialise le parcours et positionne le curseur sur la racine.
    */
   static public final boolean moveToRoot(final String identifiant) {
   
      final XmlNavigator xmlNavigator=findDocument(identifiant,true);
      xmlNavigator.clearTraversal();
      return xmlNavigator.moveToRoot();
   }

   /**
    * Restaure la position spécifiée du curseur.
    * @throws XmlException
    */
   static public final boolean restorePosition(final String identifiant, final int xPos, final int yPos) throws XmlException {
   
      final XmlNavigator xmlNavigator=findDocument(identifiant,true);
      return xmlNavigator.restoreState(xPos, yPos);
   }

   /**
    * Renomme le noeud courant.
    * @throws XmlException
    */
   static public final boolean renameCurrent(final String identifiant, final String newTagName) throws XmlException {
   
      final XmlNavigator xmlNavigator = findDocument(identifiant,true);
      try {
         return xmlNavigator.renameCurrent(newTagName);
      }
      catch (DOMException e) {
         throw new XmlException(WDMSG.getFormattedMessage(tableauChaines[0]),e.getMessage());
      }
   }

   /**
    * Ajoute un élément.
    * @throws XmlException
    */
   static public final boolean appendElement(final String identifiant, final String nom, final String valeur, final boolean deplacer) throws XmlException {
   
      final XmlNavigator xmlNavigator = findDocument(identifiant,true);
      try {
         return xmlNavigator.appendElement(nom, valeur, deplacer);
      }
      catch (DOMException e) {
         throw new XmlException(WDMSG.getFormattedMessage(tableauChaines[0]),e.getMessage());
      }
   }

   /**
    * Réinitialise le parcours et positionne le curseur sur le premier enfant.
    * @throws XmlException
    */
   static public final boolean moveToFirstChild(final String identifiant) throws XmlException {
   
      final XmlNavigator xmlNavigator = findDocument(identifiant,true);
      xmlNavigator.clearTraversal();
      try {
         return xmlNavigator.moveToFirstChild();
      }
      catch (DOMException e) {
         throw new XmlException(WDMSG.getFormattedMessage(tableauChaines[0]));
      }
   }

   /**
    * Définit le texte du noeud courant.
    * @throws XmlException
    */
   static public final boolean setText(final String identifiant, final String childString) throws XmlException {
   
      final XmlNavigator xmlnavigator = findDocument(identifiant,true);
      try {
         xmlnavigator.setText(childString);
         return true;
      }
      catch (DOMException e) {
         throw new XmlException(WDMSG.getFormattedMessage(tableauChaines[0]),e.getMessage());
      }
   }

   /**
    * Réinitialise le parcours et positionne le curseur sur le noeud parent.
    * @throws XmlException
    */
   static public final boolean moveToParent(final String identifiant) throws XmlException {
   
      final XmlNavigator xmlNavigator = findDocument(identifiant,true);
      xmlNavigator.clearTraversal();
      try {
         return xmlNavigator.moveToParent();
      }
      catch (DOMException e) {
         throw new XmlException(WDMSG.getFormattedMessage(tableauChaines[0]),e.getMessage());
      }
   }

   /**
    * Réinitialise le parcours et positionne le curseur sur le premier enfant du parent.
    * @throws XmlException lancée si une erreur survient.
    */
   static public final boolean moveToParentAndFirstChild(final String identifiant) throws XmlException {
   
      final XmlNavigator xmlNavigator = findDocument(identifiant,true);
      xmlNavigator.clearTraversal();
      try {
         return xmlNavigator.moveToParentAndFirstChild();
      }
      catch (DOMException e) {
         throw new XmlException(WDMSG.getFormattedMessage(tableauChaines[0]),e.getMessage());
      }
   }

   /**
    * Réinitialise le parcours et positionne le curseur sur le dernier enfant du parent.
    * @throws XmlException lancée si une erreur survient.
    */
   static public final boolean moveToParentAndLastChild(final String identifiant) throws XmlException {
   
      final XmlNavigator xmlNavigator = findDocument(identifiant,true);
      xmlNavigator.clearTraversal();
      try {
         return xmlNavigator.moveToParentAndLastChild();
      }
      catch (DOMException e) {
         throw new XmlException(WDMSG.getFormattedMessage(tableauChaines[0]),e.getMessage());
      }
   }

   /**
    * Avance le curseur : noeud suivant du parcours en cours, sinon frère suivant.
    * @throws XmlException lancée si une erreur survient.
    */
   static public final boolean moveNext(final String identifiant) throws XmlException {
   
      final XmlNavigator xmlNavigator=findDocument(identifiant,true);
      try {
         boolean tmp;
         if (xmlNavigator.hasTraversal()) {
            tmp = xmlNavigator.searchNext(null);
         }
         else {
            tmp=xmlNavigator.moveToNextSibling();
         }
         return tmp;
      }
      catch (DOMException e) {
         throw new WDException(WDMSG.getFormattedMessage(tableauChaines[0]),e.getMessage());
      }
   }

   /**
    * Recule le curseur : noeud précédent du parcours en cours, sinon frère précédent.
    * @throws XmlException
    */
   static public final boolean movePrevious(final String identifiant) throws XmlException {
   
      final XmlNavigator xmlNavigator=findDocument(identifiant,true);
      try {
         final boolean tmp;
         if (xmlNavigator.hasTraversal()) {
            tmp=xmlNavigator.searchPrevious(null);
         }
         else {
            tmp=xmlNavigator.moveToPreviousSibling();
         }
         return tmp;
      }
      catch (DOMException e) {
         throw new XmlException(WDMSG.getFormattedMessage(tableauChaines[0]),e.getMessage());
      }
   }

   /**
    * Retourne le chemin du noeud survolé par le curseur courant.
    * @throws XmlException lancée si une erreur survient.
    */
   static public final String getPath(final String identifiant) throws XmlException {
   
      final XmlNavigator xmlNavigator = findDocument(identifiant,true);
      try {
         return xmlNavigator.getPath(null);
      }
      catch (DOMException e) {
         throw new XmlException(WDMSG.getFormattedMessage(tableauChaines[0]),e.getMessage());
      }
   }

   /**
    * Permet de sauvegarder la position courante du curseur courant.
    * @throws XmlException
    */
   static public final int savePosition(final String identifiant) throws XmlException {
   
      final XmlNavigator xmlNavigator=findDocument(identifiant,true);
      return xmlNavigator.saveState();
   }

   static public final boolean isUnset(final String identifiant) {
   
      return findDocument(identifiant,true).isUnset();
   }

   /**
    * Indique si le curseur est positionné sur un noeud.
    */
   static public final boolean hasCurrentNode(final String identifiant) {
   
      final XmlNavigator xmlNavigator=findDocument(identifiant,true);
      return xmlNavigator.hasCurrentNode();
   }

   /**
    * Retourne le nom du noeud courant.
    * @throws XmlException lancée si une erreur survient.
    */
   static public final String getName(final String identifiant) throws XmlException {
   
      final XmlNavigator xmlNavigator=findDocument(identifiant,true);
      try {
         return xmlNavigator.getName();
      }
      catch (DOMException e) {
         throw new XmlException(WDMSG.getFormattedMessage(tableauChaines[0]),e.getMessage());
      }
   }

   /**
    * Retourne le nom du noeud parent.
    * @throws XmlException
    */
   static public final String getParentName(final String identifiant) throws XmlException {
   
      final XmlNavigator xmlNavigator=findDocument(identifiant,true);
      try {
         return xmlNavigator.getParentName();
      }
      catch (DOMException e) {
         throw new XmlException(WDMSG.getFormattedMessage(tableauChaines[0]),e.getMessage());
      }
   }

   /**
    * Retourne le type du noeud courant.
    * @throws XmlException lancée si une erreur survient.
    */
   static public final int getCurrentType(final String identifiant) throws XmlException {
   
      final XmlNavigator xmlNavigator=findDocument(identifiant,true);
      try {
         return xmlNavigator.getCurrentType();
      }
      catch (DOMException e) {
         throw new XmlException(WDMSG.getFormattedMessage(tableauChaines[0]),e.getMessage());
      }
   }

   /**
    * Supprime le noeud courant.
    * @throws XmlException
    */
   static public final boolean removeCurrent(final String identifiant) throws XmlException {
   
      final XmlNavigator xmlNavigator=findDocument(identifiant,true);
      try {
         return xmlNavigator.removeCurrent();
      }
      catch (DOMException e) {
         throw new XmlException(WDMSG.getFormattedMessage(tableauChaines[0]),e.getMessage());
      }
   }
   
   /**
    * Réinitialise le parcours en cours du document.
    */
   static public final void reset(final String identifiant) {
   
      final XmlNavigator xmlNavigator=findDocument(identifiant,true);
      xmlNavigator.clearTraversal();
   }

   /**
    * Permet de récupérer le préfixe d'une balise.
    * @throws XmlException lancée si une erreur survient.
    */
   static public final String getPrefix(final String identifiant) throws XmlException {
      final XmlNavigator xmlNavigator = findDocument(identifiant,true);
      try {
         return xmlNavigator.getPrefix();
      }
      catch (DOMException e) {
         throw new XmlException(WDMSG.getFormattedMessage(tableauChaines[0]),e.getMessage());
      }
   }
   
   /**
    * Permet de récupérer l'espace de nom d'une balise.
    * @throws XmlException lancée si une erreur survient.
    */
   static public final String getNamespaceUri(final String identifiant) throws XmlException {
      final XmlNavigator xmlNavigator = findDocument(identifiant,true);
      try {
         return xmlNavigator.getNamespaceUri();
      }
      catch (DOMException e) {
         throw new XmlException(WDMSG.getFormattedMessage(tableauChaines[0]),e.getMessage());
      }
   }
   
   /**
    * Remplace les entités XML prédéfinies par les caractères correspondants.
    */
   static public final String decodeEntities(final String someString) {

      final StringBuffer tmp=new StringBuffer();

      int pos= someString.indexOf('&');
      if (pos<0)
         return someString;

      String amp= someString;
      int startPos=0;

      do {
         tmp.append(amp.substring(startPos,pos));
         amp = amp.substring(pos, amp.length());

         if (amp.startsWith(tableauChaines[8])) {
            startPos=5;
            tmp.append('&');
         }
         else if (amp.startsWith(tableauChaines[9])) {
            startPos=6;
            tmp.append('\'');
         }
         else if (amp.startsWith(tableauChaines[5])) {
            startPos=4;
            tmp.append('>');
         }
         else if (amp.startsWith(tableauChaines[6])) {
            startPos=4;
            tmp.append('<');
         }
         else if (amp.startsWith(tableauChaines[7])) {
            startPos=6;
            tmp.append('"');
         }
         else {
            startPos=1;
            tmp.append('&');
         }

         // recherche de la prochaine entité après celle qui vient d'être traitée
         pos= amp.indexOf('&',startPos);
      } while (pos>-1);

      // copie de la fin de la chaîne
      tmp.append(amp.substring(startPos, amp.length()));
      return tmp.toString();
   }

   /**
    * Remplace les caractères réservés du XML par les entités correspondantes.
    */
   static public final String encodeEntities(final String someString) {

      char tmp;
      final StringBuffer buffer = new StringBuffer(someString.length());
      for (int pos=0;pos<someString.length();pos++) {
         tmp = someString.charAt(pos);
         switch (tmp) {
            case '&' :
               buffer.append(tableauChaines[8]);
               break;
            case '<' :
               buffer.append(tableauChaines[6]);
               break;
            case '>' :
               buffer.append(tableauChaines[5]);
               break;
            case '"' :
               buffer.append(tableauChaines[7]);
               break;
            case '\'' :
               buffer.append(tableauChaines[9]);
               break;
            default :
               buffer.append(tmp);
         }
      }
      return buffer.toString();
   }

   /**
    * Supprime le document dont l'identifiant est spécifié de la table registre de mapping des objets.
    * @param identifiant
    */
   static public final synchronized void unregister(final String identifiant) {
   
      if (documents!=null) {
         documents.remove(identifiant.toLowerCase());
      }
   }
   
   /**
    * Décode une chaine de caractères encodée.
    * @param data les caractères encodés.
    * @return la chaine de caractères décodée.
    */
   static private String decode(char[] data) {
      // On décode les caractères du tableau
      final int length=data.length;
      final int savXOR=3;
      for (int i=0;i<length;i++) {
         switch (i%5) {
            case 0 :
               data[i]=(char)(data[i]^savXOR);
               break;
            case 1 : 
               data[i]=(char)(data[i]^86);
               break;
            case 2 :
               data[i]=(char)(data[i]^21);
               break;
            case 3 : 
               data[i]=(char)(data[i]^109);
               break;
            default :
               data[i]=(char)(data[i]^67);
               break;
         }
      }
      final String chaine= new String(data).intern();
      return chaine;
   }

   // Préparation d'une chaine de caractères.
   static private char[] prepareChars(String chaine) {
      char[] data=chaine.toCharArray();
      if (data.length == 1) {
         data[0]=(char)(data[0]^67);
      }
      return data;
   }
}
