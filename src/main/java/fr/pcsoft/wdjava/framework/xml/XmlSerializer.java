package fr.pcsoft.wdjava.framework.xml;

import fr.pcsoft.wdjava.framework.WDObjet;
import fr.pcsoft.wdjava.framework.poo.WDClasse;

import java.io.IOException;
import java.io.Writer;
import java.util.IdentityHashMap;

/**
 * Ecrit des valeurs en XML, une balise par ligne, indentée par tabulations.
 */
public class XmlSerializer
{
	private final Writer writer;
	private int indentation = 0;
	// Identifiant de chaque instance déjà écrite
	private final IdentityHashMap<WDClasse, String> references = new IdentityHashMap<WDClasse, String>();
	// Dernier identifiant attribué
	private int dernierId = 0;

	public XmlSerializer(Writer writer)
	{
		this.writer = writer;
	}

	public void writeLine(String ligne) throws IOException
	{
		// A negative indentation writes no tabs.
		for (int i = 0; i < indentation; i++)
			writer.write('\t');
		writer.write(ligne);
		writer.write('\n');
	}

	public void increaseIndent()
	{
		indentation++;
	}

	public void decreaseIndent()
	{
		indentation--;
	}

	/**
	 * Ecrit la valeur dans une balise du nom donné ; une valeur sérialisable s'y écrit elle-même.
	 */
	public void writeElement(String nom, WDObjet valeur) throws IOException
	{
		WDObjet v = valeur.getValeur();
		if (v instanceof XmlSerializable)
		{
			writeLine("<" + nom + ">");
			increaseIndent();
			((XmlSerializable) v).serialiser_XML(this);
			decreaseIndent();
			writeLine("</" + nom + ">");
		}
		else
		{
			// & is escaped first so the entities added afterwards are not escaped again: "a<b"
			// becomes "a&lt;b", not "a&amp;lt;b".
			writeLine("<" + nom + ">" + v.getValeurXMLPourSerialisation().replace("&", "&amp;").replace("<", "&lt;")
					.replace(">", "&gt;") + "</" + nom + ">");
		}
	}

	public void writeVariable(String nom, WDObjet valeur) throws IOException
	{
		writeElement(nom, valeur);
	}

	/**
	 * @param nouvelle
	 *            vrai pour donner un nouvel identifiant à l'instance même si elle est déjà écrite.
	 * @return l'identifiant de l'instance dans le flux.
	 */
	public String registerObject(WDClasse objet, boolean nouvelle)
	{
		String id = references.get(objet);
		if (id == null || nouvelle)
		{
			// Identifiers start at 1. With nouvelle, the instance's earlier identifier is replaced
			// and is no longer returned.
			id = String.valueOf(++dernierId);
			references.put(objet, id);
		}
		return id;
	}
}
