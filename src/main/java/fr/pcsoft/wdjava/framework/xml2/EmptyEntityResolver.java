/*
 * Resolves every external entity to empty content, whatever its public or system identifier.
 */
package fr.pcsoft.wdjava.framework.xml2;

import java.io.IOException;
import java.io.StringReader;

import org.xml.sax.EntityResolver;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

/**
 * Résout toute entité externe vers un contenu vide.
 */
final class EmptyEntityResolver implements EntityResolver {

  @Override
  public InputSource resolveEntity(String publicId, String systemId) throws SAXException, IOException {
    // An empty reader means a referenced DTD or external entity adds nothing to the parse.
    InputSource is = new InputSource(new StringReader(""));
    return is;
  }
}
