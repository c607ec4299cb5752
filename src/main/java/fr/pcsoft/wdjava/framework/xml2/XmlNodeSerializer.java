/*
 * Turns a DOM node into its XML text with a new identity Transformer that writes into an in-memory
 * string. The XML declaration is kept only when the node is a whole Document.
 */
package fr.pcsoft.wdjava.framework.xml2;

import java.io.StringWriter;

import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Document;
import org.w3c.dom.Node;

public class XmlNodeSerializer {
   // Sérialise le noeud (l'en-tête XML n'est écrit que pour un document entier)
   static public String serializeNode(Document document, Node node, boolean format, int nbrEspace) throws Exception {
      Transformer transformer = TransformerFactory.newInstance().newTransformer();
      // For any other node, the output starts directly with that node's own markup, with no
      // declaration before it.
      transformer.setOutputProperty(OutputKeys.OMIT_XML_DECLARATION, node instanceof Document ? "no" : "yes");
      transformer.setOutputProperty(OutputKeys.INDENT, format ? "yes" : "no");
      StringWriter writer = new StringWriter();
      transformer.transform(new DOMSource(node), new StreamResult(writer));
      return writer.toString();
   }

}
