package fr.pcsoft.wdjava.framework.xml2;

import java.util.ArrayList;
import java.util.Collections;

import org.w3c.dom.Document;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;

/**
 * Curseur sur un document XML (DOM) : position courante, états mémorisés et recherche de noeuds.
 */
public class XmlNavigator
{
	private Node courant;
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
		etats.subList(etat, etats.size()).clear();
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
		resultats = new ArrayList<Node>();
		rangResultat = 0;
		NamedNodeMap attributs = courant.getAttributes();
		if ((typesNoeud & 2) == 2 && attributs != null)
		{
			for (int i = 0; i < attributs.getLength(); i++)
				ajouterSiNom(attributs.item(i), nomRecherche, sansCasse);
		}
		if ((typesNoeud & 1) == 1)
		{
			for (Node fils = courant.getFirstChild(); fils != null; fils = fils.getNextSibling())
			{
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
		if (apres != null && resultats.contains(apres))
			rangResultat = resultats.indexOf(apres) + 1;
		if (rangResultat >= resultats.size())
			return false;
		courant = resultats.get(rangResultat++);
		return true;
	}

	public void clearTraversal()
	{
		resultats = null;
		rangResultat = 0;
	}
}
