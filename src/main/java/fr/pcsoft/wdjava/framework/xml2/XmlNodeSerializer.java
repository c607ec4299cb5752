package fr.pcsoft.wdjava.framework.xml2;

import org.w3c.dom.Document;
import org.w3c.dom.Node;

public class XmlNodeSerializer {
   static public String serializeNode(Document document, Node node, boolean format, int nbrEspace) throws Exception {
      return "";
   }

}
