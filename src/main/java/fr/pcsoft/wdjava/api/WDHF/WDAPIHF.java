package fr.pcsoft.wdjava.api.WDHF;

import fr.pcsoft.wdjava.framework.WDBooleen;
import fr.pcsoft.wdjava.framework.WDChaine;
import fr.pcsoft.wdjava.framework.WDEntier;
import fr.pcsoft.wdjava.framework.WDObjet;
import fr.pcsoft.wdjava.framework.cursor.ColumnDef;
import fr.pcsoft.wdjava.framework.cursor.CursorState;
import fr.pcsoft.wdjava.framework.cursor.DatabaseFactory;
import fr.pcsoft.wdjava.framework.cursor.SessionContext;

/**
 * Fonctions HF sur les fichiers de données de l'analyse.<br>
 * Un fichier est désigné par son curseur ou par son nom, une rubrique par son instance ou par son nom (dans le
 * fichier désigné) ; sans rubrique, le parcours suit la rubrique de parcours par défaut du fichier.
 */
public class WDAPIHF
{
	/**
	 * @return le fichier de données de ce nom (casse et accents ignorés)
	 */
	public static CursorState getFichierSansCasseNiAccent(String nom)
	{
		return DatabaseFactory.getSourceByName(nom);
	}

	/**
	 * @return la rubrique de ce nom (casse et accents ignorés) dans le dernier fichier désigné
	 */
	public static ColumnDef getRubriqueSansCasseNiAccent(String nom)
	{
		return DatabaseFactory.getRubriqueByName(SessionContext.getInstance(), nom);
	}

	private static CursorState fichier(WDObjet fichier)
	{
		return DatabaseFactory.resolveSource(SessionContext.getInstance(), fichier, true);
	}

	// La rubrique est cherchée dans le fichier résolu juste avant (dernier fichier désigné de la session).
	private static ColumnDef rubrique(WDObjet rubrique)
	{
		// No item, or a non-item whose text is empty, means the file's default browse item.
		if(rubrique == null || (!rubrique.isRubrique() && rubrique.getString().equals("")))
			return null;
		return DatabaseFactory.getRubrique(SessionContext.getInstance(), rubrique, false);
	}

	public static WDBooleen hAjoute(WDObjet fichier)
	{
		return new WDBooleen(fichier(fichier).ajouter());
	}

	public static WDEntier hNbEnr(WDObjet fichier)
	{
		return new WDEntier(fichier(fichier).getCount());
	}

	public static WDBooleen hLitPremier(WDObjet fichier)
	{
		return hLitPremier(fichier, null);
	}

	public static WDBooleen hLitPremier(WDObjet fichier, WDObjet rubrique)
	{
		// The file is resolved first: rubrique() looks the item up in the last designated file.
		CursorState source = fichier(fichier);
		// true reads from the start; hLitDernier passes false to read from the end.
		return new WDBooleen(source.lirePremier(rubrique(rubrique), true, false, 0));
	}

	public static WDBooleen hLitDernier(WDObjet fichier, WDObjet rubrique)
	{
		CursorState source = fichier(fichier);
		// Same call as hLitPremier with false, so the read starts from the end.
		return new WDBooleen(source.lirePremier(rubrique(rubrique), false, false, 0));
	}

	public static WDBooleen hLitSuivant(WDObjet fichier)
	{
		return hLitSuivant(fichier, null);
	}

	public static WDBooleen hLitSuivant(WDObjet fichier, WDObjet rubrique)
	{
		CursorState source = fichier(fichier);
		// Moves by one record; the result is whether the cursor is still inside the file, not the
		// move itself.
		source.avancer(rubrique(rubrique), true, false, 1, 0);
		return new WDBooleen(!source.isEnDehors());
	}

	public static WDBooleen hLitPrecedent(WDObjet fichier, WDObjet rubrique)
	{
		CursorState source = fichier(fichier);
		// false moves backwards, one record.
		source.avancer(rubrique(rubrique), false, false, 1, 0);
		return new WDBooleen(!source.isEnDehors());
	}

	/**
	 * Lit le premier enregistrement dont la rubrique vaut la valeur.
	 */
	public static WDBooleen hLitRecherchePremier(WDObjet fichier, WDObjet rubrique, WDObjet valeur)
	{
		CursorState source = fichier(fichier);
		// Resolved after the file, for the same reason as in hLitPremier.
		ColumnDef cle = rubrique(rubrique);
		// Without an item the search uses the file's default column.
		return new WDBooleen(source.search(cle != null ? cle : source.getDefaultColumn(), valeur, true, false, 0));
	}

	public static WDBooleen hEnDehors(WDObjet fichier)
	{
		return new WDBooleen(fichier(fichier).isEnDehors());
	}

	public static WDBooleen hTrouve(WDObjet fichier)
	{
		return new WDBooleen(fichier(fichier).isTrouve());
	}

	/**
	 * Supprime l'enregistrement courant du fichier.
	 */
	public static WDBooleen hSupprime(WDObjet fichier)
	{
		return new WDBooleen(fichier(fichier).supprimer(0L, 0));
	}

	/**
	 * @param info information demandée sur la dernière erreur HF (1070 : message, 1089 : détail...)
	 */
	public static WDChaine hErreurInfo(int info)
	{
		// The codes are those read by the instance's getErrorText.
		return new WDChaine(DatabaseFactory.getErrorText(info));
	}
}
