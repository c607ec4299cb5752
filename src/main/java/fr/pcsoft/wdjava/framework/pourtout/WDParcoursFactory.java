/*
 * Builds the IWDParcours object behind each kind of for-each loop: arrays, list rows, selected
 * list rows, text occurrences and substrings. Each family has many overloads that fill the missing
 * arguments with null, a new WDEntier, a tab separator or option 0, then delegate to one full form
 * or call a traversal constructor directly. Option bits are turned into boolean flags for the
 * constructors, and OPTION_SELECTED sends a list traversal to the selected-rows form instead.
 */
package fr.pcsoft.wdjava.framework.pourtout;

import fr.pcsoft.wdjava.api.WDJava.WDAPIJava;
import fr.pcsoft.wdjava.framework.IWDTableau;
import fr.pcsoft.wdjava.framework.WDEntier;
import fr.pcsoft.wdjava.framework.WDObjet;
import fr.pcsoft.wdjava.framework.pourtout.chaine.TextSearchParcours;
import fr.pcsoft.wdjava.framework.pourtout.chaine.TextSplitParcours;
import fr.pcsoft.wdjava.framework.pourtout.liste.ListParcours;
import fr.pcsoft.wdjava.framework.pourtout.liste.SelectedListParcours;
import fr.pcsoft.wdjava.framework.pourtout.tableau.AssocTableTraversal;
import fr.pcsoft.wdjava.framework.pourtout.tableau.BaseTraversal;
import fr.pcsoft.wdjava.framework.pourtout.tableau.IndexedTableTraversal;
import fr.pcsoft.wdjava.framework.ressource.message.WDMSG;

public class WDParcoursFactory
{
	/**
	 * This is the key of the message reported when the first argument is not an array; it is
	 * decoded once when the class loads.
	 */
	private static String message = xorDecode(toCharArray(""));

	/**
	 * XORs each char with one of five keys, chosen by its index modulo 5, then interns the result.
	 */
	private static String xorDecode(char[] chars)
	{
		int len = chars.length;
		for (int i = 0; len > i; i++)
		{
			int xorKey;
			switch (i % 5)
			{
				case 0:
					xorKey = (int)22;
					break;
				case 1:
					xorKey = (int)24;
					break;
				case 2:
					xorKey = (int)7;
					break;
				case 3:
					xorKey = (int)66;
					break;
				default:
					xorKey = (int)118;
					break;
			}
			chars[i] = (char)(chars[i] ^ xorKey);
		}
		return new String(chars).intern();
	}

	private static char[] toCharArray(String s)
	{
		char[] chars = s.toCharArray();
		if (chars.length == 1)
		{
			// A one-character input gets an extra XOR on its only char before decoding.
			chars[0] ^= 0x76;
		}
		return chars;
	}

	// --- TABLEAU ---

	public static IWDParcours pourToutTableau(WDObjet param1, WDObjet param2)
	{
		// This shortest form passes null for the unused traversal variables and sets no options.
		return pourToutTableau(param1, param2, null, null, null, 0);
	}
	public static IWDParcours pourToutTableau(WDObjet param1, WDObjet param2,int options)
	{
		return pourToutTableau(param1, param2, null, null, null, options);
	}
	public static IWDParcours pourToutTableau(WDObjet param1, WDObjet param2, WDObjet param3)
	{
		return pourToutTableau(param1, param2, param3, null, null, 0);
	}
	public static IWDParcours pourToutTableau(WDObjet param1, WDObjet param2, WDObjet param3,int options)
	{
		return pourToutTableau(param1, param2, param3, null, null, options);
	}
	public static IWDParcours pourToutTableau(WDObjet param1, WDObjet param2, WDObjet param3, WDObjet param4, WDObjet param5)
	{
		return pourToutTableau(param1, param2, param3, param4, param5, 0);
	}
	public static IWDParcours pourToutTableau(WDObjet param1, WDObjet param2, WDObjet param3, WDObjet param4, WDObjet param5,int options)
	{
		int prot = HandleTraversal.flag;
		BaseTraversal parcours;
		if (!param1.isTableau())
		{
			// Tableau incorrect
			WDAPIJava.signalerErreur(WDMSG.getFormattedMessage(message));
		}
		// An associative array takes up to four traversal variables (param2 to param5), while an
		// indexed array takes three, so param5 is ignored in that case.
		if (param1.isTableauAssociatif())
			parcours = new AssocTableTraversal((IWDTableau) param1, param2, param3, param4, param5, (options & IWDParcours.OPTION_2) == IWDParcours.OPTION_2, (options & IWDParcours.OPTION_1) == IWDParcours.OPTION_1);
		else
		{
			parcours = new IndexedTableTraversal((IWDTableau) param1, param2, param3, param4, (options & IWDParcours.OPTION_2) == IWDParcours.OPTION_2, (options & IWDParcours.OPTION_1) == IWDParcours.OPTION_1);
			if (WDObjet.controlFlag)
				HandleTraversal.flag = prot + 1;
		}

		return parcours;
	}
	// --- LISTE ---

	public static IWDParcours pourTouteLigne(WDObjet elementListe)
	{
		// When no variable is given, a new WDEntier is passed as the second argument.
		return pourTouteLigne(elementListe, new WDEntier(), null, 0);
	}
	public static IWDParcours pourTouteLigne(WDObjet elementListe,int options)
	{
		return pourTouteLigne(elementListe, new WDEntier(), null, options);
	}
	public static IWDParcours pourTouteLigne(WDObjet param1, WDObjet param2)
	{
		return pourTouteLigne(param1, param2, null, 0);
	}
	public static IWDParcours pourTouteLigne(WDObjet param1, WDObjet param2,int options)
	{
		return pourTouteLigne(param1, param2, null, options);
	}
	public static IWDParcours pourTouteLigne(WDObjet param1, WDObjet param2, WDObjet param3)
	{
		return pourTouteLigne(param1, param2, param3, 0);
	}
	public static IWDParcours pourTouteLigne(WDObjet param1, WDObjet param2, WDObjet param3,int options)
	{
		// OPTION_SELECTED is tested by mask, so it can be combined with other bits; for example,
		// options 5 still selects the selected-rows form. ListParcours receives no options, so any
		// other bits are ignored.
		if ((options & IWDParcours.OPTION_SELECTED) == IWDParcours.OPTION_SELECTED)
			return pourTouteLigneSelectionnee(param1, param2, param3);
		return new ListParcours(param1, param2, param3);
	}
	// --- LISTE -- LIGNES SELECTIONNEES ---

	public static IWDParcours pourTouteLigneSelectionnee(WDObjet elementListe)
	{
		// As with pourTouteLigne, a missing second argument becomes a new WDEntier.
		return pourTouteLigneSelectionnee(elementListe, new WDEntier(), null, 0);
	}
	public static IWDParcours pourTouteLigneSelectionnee(WDObjet elementListe,int options)
	{
		return pourTouteLigneSelectionnee(elementListe, new WDEntier(), null, options);
	}
	public static IWDParcours pourTouteLigneSelectionnee(WDObjet param1, WDObjet param2)
	{
		return pourTouteLigneSelectionnee(param1, param2, null, 0);
	}
	public static IWDParcours pourTouteLigneSelectionnee(WDObjet param1, WDObjet param2,int options)
	{
		return pourTouteLigneSelectionnee(param1, param2, null, options);
	}
	/**
	 * The full form for selected rows; the overload below builds the same SelectedListParcours and
	 * ignores its options.
	 */
	public static IWDParcours pourTouteLigneSelectionnee(WDObjet param1, WDObjet param2, WDObjet param3)
	{
		return new SelectedListParcours(param1, param2, param3);
	}
	//   Les options ne sont pas géré
	public static IWDParcours pourTouteLigneSelectionnee(WDObjet param1, WDObjet param2, WDObjet param3,int options)
	{
		return new SelectedListParcours(param1, param2, param3);
	}
	// --- TEXTE --

	public static IWDParcours pourTouteOccurrence(WDObjet chaineTexte, WDObjet elementRecherche, String separateurSousChaine, String separateurOccurence)
	{
		// Without an options argument, the search uses 0.
		return pourTouteOccurrence(chaineTexte, elementRecherche, separateurSousChaine, separateurOccurence, 0);
	}

	public static IWDParcours pourTouteOccurrence(WDObjet chaineTexte, WDObjet elementRecherche, String separateurSousChaine, String separateurOccurence, int options)
	{
		// The options value goes to TextSearchParcours unchanged, while the six-argument overload
		// below passes a search type and a sort type separately.
		return new TextSearchParcours(chaineTexte, elementRecherche, separateurSousChaine, separateurOccurence, options);
	}

	public static IWDParcours pourTouteOccurrence(WDObjet chaineTexte, WDObjet elementRecherche, String separateurSousChaine, String separateurOccurence, int typeRecherche, int typeTri)
	{
		return new TextSearchParcours(chaineTexte, elementRecherche, separateurSousChaine, separateurOccurence, typeRecherche, typeTri);
	}

	/**
	 * The forms without elementRecherche pass null in its place.
	 */
	public static IWDParcours pourTouteOccurrence(WDObjet chaineTexte, String separateurSousChaine, String separateurOccurence)
	{
		return new TextSearchParcours(chaineTexte, null, separateurSousChaine, separateurOccurence, 0);
	}

	public static IWDParcours pourTouteOccurrence(WDObjet chaineTexte, String separateurSousChaine, String separateurOccurence, int typeRecherche)
	{
		return new TextSearchParcours(chaineTexte, null, separateurSousChaine, separateurOccurence, typeRecherche);
	}

	public static IWDParcours pourTouteOccurrence(WDObjet chaineTexte, String separateurSousChaine, String separateurOccurence, int typeRecherche, int typeTri)
	{
		return new TextSearchParcours(chaineTexte, null, separateurSousChaine, separateurOccurence, typeRecherche, typeTri);
	}

	public static IWDParcours pourTouteSousChaine(WDObjet chaineTexte, WDObjet compteur, WDObjet tailleSousChaine, String typeParcours)
	{
		// The forms without a separator use a tab. OPTION_2 is the only option bit read, and it
		// becomes the last boolean; for example, options 6 gives true because 6 & 2 equals 2.
		return new TextSplitParcours(chaineTexte, compteur, tailleSousChaine, typeParcours, "\t", false);
	}

	public static IWDParcours pourTouteSousChaine(WDObjet chaineTexte, WDObjet compteur, WDObjet tailleSousChaine, String typeParcours, int options)
	{
		return new TextSplitParcours(chaineTexte, compteur, tailleSousChaine, typeParcours, "\t", (options & IWDParcours.OPTION_2) == IWDParcours.OPTION_2);
	}

	public static IWDParcours pourTouteSousChaine(WDObjet chaineTexte, WDObjet compteur, WDObjet tailleSousChaine, String typeParcours, String separateur)
	{
		return new TextSplitParcours(chaineTexte, compteur, tailleSousChaine, typeParcours, separateur, false);
	}

	public static IWDParcours pourTouteSousChaine(WDObjet chaineTexte, WDObjet compteur, WDObjet tailleSousChaine, String typeParcours, String separateur, int options)
	{
		return new TextSplitParcours(chaineTexte, compteur, tailleSousChaine, typeParcours, separateur, (options & IWDParcours.OPTION_2) == IWDParcours.OPTION_2);
	}

	public static IWDParcours pourTouteSousChaine(WDObjet chaineTexte, WDObjet compteur, String typeParcours)
	{
		// The forms without tailleSousChaine pass null in its place.
		return new TextSplitParcours(chaineTexte, compteur, null, typeParcours, "\t", false);
	}

	public static IWDParcours pourTouteSousChaine(WDObjet chaineTexte, WDObjet compteur, String typeParcours, int options)
	{
		return new TextSplitParcours(chaineTexte, compteur, null, typeParcours, "\t", (options & IWDParcours.OPTION_2) == IWDParcours.OPTION_2);
	}

	public static IWDParcours pourTouteSousChaine(WDObjet chaineTexte, WDObjet compteur, String typeParcours, String separateur)
	{
		return new TextSplitParcours(chaineTexte, compteur, null, typeParcours, separateur, false);
	}

	public static IWDParcours pourTouteSousChaine(WDObjet chaineTexte, WDObjet compteur, String typeParcours, String separateur, int options)
	{
		return new TextSplitParcours(chaineTexte, compteur, null, typeParcours, separateur, (options & IWDParcours.OPTION_2) == IWDParcours.OPTION_2);
	}

	public static IWDParcours pourTouteSousChaine(WDObjet chaineTexte, String typeParcours)
	{
		// The forms without a counter pass null for both the counter and tailleSousChaine.
		return new TextSplitParcours(chaineTexte, null, null, typeParcours, "\t", false);
	}

	public static IWDParcours pourTouteSousChaine(WDObjet chaineTexte, String typeParcours, int options)
	{
		return new TextSplitParcours(chaineTexte, null, null, typeParcours, "\t", (options & IWDParcours.OPTION_2) == IWDParcours.OPTION_2);
	}

	public static IWDParcours pourTouteSousChaine(WDObjet chaineTexte, String typeParcours, String separateur)
	{
		return new TextSplitParcours(chaineTexte, null, null, typeParcours, separateur, false);
	}

	public static IWDParcours pourTouteSousChaine(WDObjet chaineTexte, String typeParcours, String separateur, int options)
	{
		return new TextSplitParcours(chaineTexte, null, null, typeParcours, separateur, (options & IWDParcours.OPTION_2) == IWDParcours.OPTION_2);
	}

	public static IWDParcours pourToutTableau(WDObjet param1)
	{
		// With only the array given, all four traversal variable slots are null, so the traversal
		// runs without a declared variable.
		return pourToutTableau(param1, null, null, null, null, 0);
	}
	public static IWDParcours pourToutTableau(WDObjet param1,int options)
	{
		return pourToutTableau(param1, null, null, null, null, options);
	}

}
