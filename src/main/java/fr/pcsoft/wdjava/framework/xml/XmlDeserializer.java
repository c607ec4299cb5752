package fr.pcsoft.wdjava.framework.xml;

import fr.pcsoft.wdjava.framework.xml2.XmlNavigator;

import java.util.HashMap;

/**
 * Relit des valeurs écrites en XML : les instances déjà lues sont retrouvées par leur identifiant.
 */
public class XmlDeserializer
{
	public final HashMap<String, Object> m_lstReferences = new HashMap<String, Object>();

	/**
	 * @return l'instance dont l'identifiant est la valeur du noeud courant, sinon cette valeur.
	 */
	public Object readReference(XmlNavigator navigator)
	{
		String valeur = navigator.getValue();
		Object reference = m_lstReferences.get(valeur);
		// An identifier with no registered instance comes back as the raw text, so callers must
		// check the type of the result.
		return reference != null ? reference : valeur;
	}
}
