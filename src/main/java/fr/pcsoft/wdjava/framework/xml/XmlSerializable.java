package fr.pcsoft.wdjava.framework.xml;

import fr.pcsoft.wdjava.framework.exception.DeserialisationException;
import fr.pcsoft.wdjava.framework.xml2.XmlNavigator;

import java.io.IOException;

/**
 * Valeur qui sait s'écrire en XML et se relire depuis un document XML.
 */
public interface XmlSerializable
{
	void serialiser_XML(XmlSerializer serializer) throws IOException;

	/**
	 * Reads back what serialiser_XML wrote. Shared instances resolve through the deserializer's
	 * references.
	 */
	void deserialiser_XML(XmlDeserializer deserializer, XmlNavigator navigator) throws DeserialisationException;
}
