package fr.pcsoft.wdjava.framework.hf.analyse;

import fr.pcsoft.wdjava.ErrorReporter;
import fr.pcsoft.wdjava.framework.cursor.ColumnDef;
import fr.pcsoft.wdjava.framework.cursor.CursorState;
import fr.pcsoft.wdjava.framework.cursor.SessionContext;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

/**
 * Chargement de l'analyse du projet dans la session.<br>
 * L'analyse est un texte : un bloc par fichier de données, les blocs séparés par une ligne vide ; la première ligne
 * d'un bloc donne le nom du fichier, chacune des suivantes une rubrique "nom TYPE" (ID, TEXT, MEMO, REAL, BOOLEAN, INTEGER).
 * ID est l'identifiant automatique du fichier (clé unique).<br>
 * Une analyse illisible est journalisée : la session reste alors sans analyse.
 */
public class HFHelper
{
	public static void loadAnalyse(SessionContext session, InputStream flux)
	{
		try
		{
			lireAnalyse(session, new BufferedReader(new InputStreamReader(flux, "UTF-8")));
		}
		catch(IOException e)
		{
			// Reading stops at the first IOException, which is logged and not rethrown.
			ErrorReporter.reportError(e.getMessage(), e);
		}
	}

	private static void lireAnalyse(SessionContext session, BufferedReader lecteur) throws IOException
	{
		CursorState fichier = null;
		for(String ligne = lecteur.readLine(); ligne != null; ligne = lecteur.readLine())
		{
			// An empty or all-blank line trims and splits to a single "", which ends the current
			// block. Several blank lines in a row are harmless.
			String[] mots = ligne.trim().split("\\s+");
			if(mots[0].equals(""))
				fichier = null;
			else if(fichier == null)
			{
				fichier = new CursorState(mots[0]);
				session.addCursor(fichier);
			}
			else
			{
				// The type is upper-cased, so "id" matches ID. A missing type, TEXT, or any
				// unknown word gives code 2. Words after the type are ignored.
				String type = mots.length > 1 ? mots[1].toUpperCase() : "";
				ColumnDef rubrique = new ColumnDef(mots[0], type.equals("REAL") ? 7 : type.equals("BOOLEAN") ? 37 : type.equals("MEMO") ? 29 : (type.equals("ID") || type.equals("INTEGER")) ? 24 : 2);
				// Only ID marks a column as a unique key.
				if(type.equals("ID"))
					rubrique.setCle(ColumnDef.CLE_UNIQUE, true);
				fichier.addColumn(rubrique);
			}
		}
	}
}
