package fr.pcsoft.wdjava.framework.xml2;

import java.util.ArrayList;
import java.util.Collections;

import org.w3c.dom.Attr;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;

/**
 * Curseur sur un document XML (DOM) : position courante, états mémorisés et recherche de noeuds.
 */
public class XmlNavigator
{
	private Node courant;
	private Document document;
	private final ArrayList<Node> etats = new ArrayList<Node>();
	// Recherche en cours : noeuds trouvés et rang du prochain
	private ArrayList<Node> resultats = null;
	private int rangResultat = 0;

	/**
	 * @param nom
	 *            identifiant du document.
	 */
	public XmlNavigator(String nom, Document document)
	{
		this.document = document;
		// Starts on the root element, which is null for an empty document.
		courant = document.getDocumentElement();
	}

	/**
	 * @throws XmlException
	 *             si le navigateur n'est sur aucun noeud (document vide).
	 */
	public String getName() throws XmlException
	{
		if (courant == null)
			throw new XmlException("");
		return courant.getNodeName();
	}

	public String getValue()
	{
		return courant.getTextContent();
	}

	public int getCurrentType()
	{
		return courant.getNodeType();
	}

	public boolean moveToFirstChild()
	{
		return deplacer(courant.getFirstChild());
	}

	public boolean moveToNextSibling()
	{
		return deplacer(courant.getNextSibling());
	}

	private boolean deplacer(Node noeud)
	{
		if (noeud == null)
			return false;
		courant = noeud;
		return true;
	}

	/**
	 * Mémorise la position courante.
	 * 
	 * @return l'identifiant de l'état, à passer à {@link #restoreState(int, int)}.
	 */
	public int saveState()
	{
		etats.add(courant);
		// The identifier is the state's position in the list.
		return etats.size() - 1;
	}

	/**
	 * Revient à une position mémorisée ; les états mémorisés après elle sont oubliés.
	 */
	public boolean restoreState(int etat, int option)
	{
		if (etat < 0 || etat >= etats.size())
			return false;
		courant = etats.get(etat);
		// Later states are dropped: with states 0, 1 and 2 saved, restoring 1 leaves 0 and 1, and
		// the next saveState returns 2.
		etats.subList(etat + 1, etats.size()).clear();
		return true;
	}

	/**
	 * Prépare la recherche des noeuds du nom donné sous le noeud courant.
	 * 
	 * @param nomRecherche
	 *            nom cherché (null : tous les noms).
	 * @param arriere
	 *            vrai pour parcourir les noeuds du dernier au premier.
	 * @param typesNoeud
	 *            1 : les éléments fils, 2 : les attributs, 3 : les deux.
	 * @param sansCasse
	 *            vrai pour comparer les noms sans tenir compte de la casse.
	 */
	public void beginTraversal(String nomRecherche, boolean arriere, int typesNoeud, int filtre, boolean sansCasse, int option)
	{
		// Each call discards any search in progress.
		resultats = new ArrayList<Node>();
		rangResultat = 0;
		NamedNodeMap attributs = courant.getAttributes();
		// Attributes are collected before child elements. With typesNoeud 3, attributes come
		// first, or last once the list is reversed.
		if ((typesNoeud & 2) == 2 && attributs != null)
		{
			for (int i = 0; i < attributs.getLength(); i++)
				ajouterSiNom(attributs.item(i), nomRecherche, sansCasse);
		}
		if ((typesNoeud & 1) == 1)
		{
			for (Node fils = courant.getFirstChild(); fils != null; fils = fils.getNextSibling())
			{
				// Only element children count; text, comment and other nodes are skipped.
				if (fils.getNodeType() == Node.ELEMENT_NODE)
					ajouterSiNom(fils, nomRecherche, sansCasse);
			}
		}
		if (arriere)
			Collections.reverse(resultats);
	}

	private void ajouterSiNom(Node noeud, String nomRecherche, boolean sansCasse)
	{
		if (nomRecherche == null || (sansCasse ? noeud.getNodeName().equalsIgnoreCase(nomRecherche) : noeud.getNodeName().equals(nomRecherche)))
			resultats.add(noeud);
	}

	/**
	 * Se place sur le noeud trouvé suivant (après le noeud donné s'il est parmi les résultats).
	 * 
	 * @return faux s'il n'y en a plus.
	 * @throws XmlException
	 *             si aucune recherche n'est en cours.
	 */
	public boolean searchNext(Node apres) throws XmlException
	{
		if (resultats == null)
			throw new XmlException("");
		// When the given node is among the results, the search resumes just after it; otherwise it
		// continues from the stored rank.
		if (apres != null && resultats.contains(apres))
			rangResultat = resultats.indexOf(apres) + 1;
		if (rangResultat >= resultats.size())
			return false;
		// rangResultat is the index of the next result to return.
		courant = resultats.get(rangResultat++);
		return true;
	}

	public void clearTraversal()
	{
		resultats = null;
		rangResultat = 0;
	}

	public boolean hasTraversal()
	{
		return resultats != null;
	}

	/**
	 * Se place sur le noeud trouvé précédent (avant le noeud donné s'il est parmi les résultats).
	 */
	public boolean searchPrevious(Node avant) throws XmlException
	{
		if (resultats == null)
			throw new XmlException("");
		// rangResultat - 1 is the current result's index, so the result before it is returned.
		// Example: results A, B, C with B current (rangResultat 2) gives A, and rangResultat
		// becomes 1, so searchNext returns B again.
		int rang = (avant != null && resultats.contains(avant)) ? resultats.indexOf(avant) : rangResultat - 1;
		if (rang < 1)
			return false;
		rangResultat = rang;
		courant = resultats.get(rang - 1);
		return true;
	}

	/**
	 * Flux XML du document, ou du noeud courant si (option & 1) ; indentation de nbEspace blancs si positif.
	 */
	public String serialize(int option, int nbEspace) throws Exception
	{
		// Bit 1 of option picks the current node; otherwise the whole document is written.
		Node noeud = (option & 1) == 1 ? courant : document;
		return XmlNodeSerializer.serializeNode(document, noeud, nbEspace > 0, nbEspace);
	}

	public void release()
	{
		clearTraversal();
		etats.clear();
	}

	public void close()
	{
		// Unlike release, this drops the document; the navigator then has no node.
		courant = null;
		document = null;
	}

	/**
	 * @param types 1 : le noeud courant a des éléments fils, 2 : il a des attributs.
	 */
	public boolean hasChildOfType(int types)
	{
		if ((types & 2) == 2 && courant.getAttributes() != null && courant.getAttributes().getLength() > 0)
			return true;
		if ((types & 1) == 1)
		{
			for (Node fils = courant.getFirstChild(); fils != null; fils = fils.getNextSibling())
				if (fils.getNodeType() == Node.ELEMENT_NODE)
					return true;
		}
		return false;
	}

	/**
	 * Nouveau document dont la racine est une copie du noeud courant.
	 */
	public XmlNavigator extractDocument(String nom) throws Exception
	{
		Document copie = XmlDocuments.createBuilder().newDocument();
		// importNode with deep true copies the subtree, so the original document is left
		// unchanged.
		copie.appendChild(copie.importNode(courant, true));
		return new XmlNavigator(nom, copie);
	}

	/**
	 * Ajoute une copie de la racine de l'autre document comme dernier fils du noeud courant.
	 */
	public boolean insertFragment(XmlNavigator autre, int option)
	{
		if (autre.document == null || autre.document.getDocumentElement() == null)
			return false;
		// The node belongs to another document. DOM refuses to append it without importNode, which
		// also copies it.
		courant.appendChild(document.importNode(autre.document.getDocumentElement(), true));
		return true;
	}

	/**
	 * Insère un élément frère du noeud courant : après lui, avant lui si (option & 1).
	 */
	public boolean insertElement(String nom, String valeur, int option, boolean deplacer)
	{
		Element element = creerElement(nom, valeur);
		// insertBefore with a null reference node appends, so inserting after the last child
		// works.
		courant.getParentNode().insertBefore(element, (option & 1) == 1 ? courant : courant.getNextSibling());
		if (deplacer)
			courant = element;
		return true;
	}

	/**
	 * Ajoute un élément comme dernier fils du noeud courant (à la racine si le document est vide).
	 */
	public boolean appendElement(String nom, String valeur, boolean deplacer)
	{
		Element element = creerElement(nom, valeur);
		(courant == null ? document : courant).appendChild(element);
		if (deplacer || courant == null)
			courant = element;
		return true;
	}

	private Element creerElement(String nom, String valeur)
	{
		Element element = document.createElement(nom);
		// A null or empty value adds no text node.
		if (valeur != null && valeur.length() > 0)
			element.setTextContent(valeur);
		return element;
	}

	public boolean addAttribute(String nom, String valeur, boolean deplacer)
	{
		((Element) courant).setAttribute(nom, valeur);
		if (deplacer)
			courant = ((Element) courant).getAttributeNode(nom);
		return true;
	}

	/**
	 * Valeur d'un attribut du noeud courant ("" s'il n'existe pas) ; option 0x10 : nom sans tenir compte de la casse.
	 */
	public String getAttributeValue(String nom, int option)
	{
		NamedNodeMap attributs = courant.getAttributes();
		for (int i = 0; attributs != null && i < attributs.getLength(); i++)
		{
			Node attribut = attributs.item(i);
			if ((option & 0x10) == 0x10 ? attribut.getNodeName().equalsIgnoreCase(nom) : attribut.getNodeName().equals(nom))
				return attribut.getNodeValue();
		}
		return "";
	}

	public boolean moveToRoot()
	{
		return deplacer(document.getDocumentElement());
	}

	public boolean renameCurrent(String nom)
	{
		// renameNode can return a different node than the one passed, so the cursor takes the
		// returned one.
		courant = document.renameNode(courant, null, nom);
		return true;
	}

	public void setText(String texte)
	{
		courant.setTextContent(texte);
	}

	public boolean moveToParent()
	{
		return deplacer(parent(courant));
	}

	private static Node parent(Node noeud)
	{
		Node parent = noeud.getNodeType() == Node.ATTRIBUTE_NODE ? ((Attr) noeud).getOwnerElement() : noeud.getParentNode();
		// The Document node counts as no parent, so moving up stops at the root element and paths
		// do not include it.
		return parent instanceof Document ? null : parent;
	}

	public boolean moveToParentAndFirstChild()
	{
		Node parent = parent(courant);
		return parent != null && deplacer(parent.getFirstChild());
	}

	public boolean moveToParentAndLastChild()
	{
		Node parent = parent(courant);
		return parent != null && deplacer(parent.getLastChild());
	}

	public boolean moveToPreviousSibling()
	{
		return deplacer(courant.getPreviousSibling());
	}

	/**
	 * Chemin du noeud donné (null : le noeud courant) depuis la racine, par exemple /racine/fils/@attribut.
	 */
	public String getPath(Node noeud)
	{
		StringBuilder chemin = new StringBuilder();
		for (Node n = noeud != null ? noeud : courant; n != null; n = parent(n))
			chemin.insert(0, (n.getNodeType() == Node.ATTRIBUTE_NODE ? "/@" : "/") + n.getNodeName());
		return chemin.toString();
	}

	public boolean isUnset()
	{
		return courant == null;
	}

	public boolean hasCurrentNode()
	{
		return courant != null;
	}

	public String getParentName()
	{
		Node parent = parent(courant);
		return parent != null ? parent.getNodeName() : "";
	}

	/**
	 * Supprime le noeud courant ; le curseur passe sur son parent.
	 */
	public boolean removeCurrent()
	{
		// The parent is read before removal. An attribute is not a child, so it is removed from
		// its owner element.
		Node parent = parent(courant);
		if (courant.getNodeType() == Node.ATTRIBUTE_NODE)
			((Element) parent).removeAttributeNode((Attr) courant);
		else
			courant.getParentNode().removeChild(courant);
		// Removing the root element leaves the cursor on no node.
		courant = parent;
		return true;
	}

	public String getPrefix()
	{
		String prefixe = courant.getPrefix();
		return prefixe != null ? prefixe : "";
	}

	public String getNamespaceUri()
	{
		String uri = courant.getNamespaceURI();
		return uri != null ? uri : "";
	}
}
