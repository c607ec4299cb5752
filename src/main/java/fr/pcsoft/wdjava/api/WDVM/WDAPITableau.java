/*
 * Exposes the runtime's array functions (add, insert, delete, clear, search, sort, copy, info, and
 * string or CSV conversion) as static entry points. Each public method first registers a function
 * name from the strings table with ContextStore.callFunction. It then delegates to a private
 * helper or an AbstractWDTableau method, and calls finExecFoncWL in a finally block, so the
 * context is closed even when the work throws. The helpers resolve the argument through
 * WDObjetFinder before acting on it. Search requests all go through rechercheElement, which picks
 * a strategy from the array's kind and the shape of the parameter list. Shorter overloads fill in
 * default sort types, separators or null elements and forward to the full form.
 */
package fr.pcsoft.wdjava.api.WDVM;

import fr.pcsoft.wdjava.framework.IWDElement;
import fr.pcsoft.wdjava.framework.IWDTableau;
import fr.pcsoft.wdjava.framework.WDChaine;
import fr.pcsoft.wdjava.framework.WDEntier;
import fr.pcsoft.wdjava.framework.WDObjet;
import fr.pcsoft.wdjava.framework.AbstractWDTableau;
import fr.pcsoft.wdjava.framework.state.ContextStore;
import fr.pcsoft.wdjava.framework.exception.ExceptionRaiser;
import fr.pcsoft.wdjava.framework.indirection.WDObjetFinder;
import fr.pcsoft.wdjava.framework.projet.WDContexte;
import fr.pcsoft.wdjava.framework.ressource.message.WDMSG;

import java.util.StringTokenizer;

public class WDAPITableau {

    /**
     * Names and messages are looked up by fixed index: the entry points pass their own index to
     * callFunction, 21 is used for a bad parameter count, 22 for a column out of range, and 16,
     * 18, 19 and 23 for bad sort or search arguments. Entries are decoded once, when the class is
     * initialised, so reordering them changes every lookup.
     */
    private static String strings[] = {
        decodeString(toCharArray("")),
        decodeString(toCharArray("")),
        decodeString(toCharArray("")),
        decodeString(toCharArray("")),
        decodeString(toCharArray("")),
        decodeString(toCharArray("")),
        decodeString(toCharArray("")),
        decodeString(toCharArray("")),
        decodeString(toCharArray("")),
        decodeString(toCharArray("")),
        decodeString(toCharArray("")),
        decodeString(toCharArray("")),
        decodeString(toCharArray("")),
        decodeString(toCharArray("")),
        decodeString(toCharArray("")),
        decodeString(toCharArray("")),
        decodeString(toCharArray("")),
        decodeString(toCharArray("")),
        decodeString(toCharArray("")),
        decodeString(toCharArray("")),
        decodeString(toCharArray("")),
        decodeString(toCharArray("")),
        decodeString(toCharArray("")),
        decodeString(toCharArray(""))
    };


	/**
	 * pRecherche == 1 selects a binary search, which never uses the start offset; any other value
	 * is handed to the linear search routines. The result is whatever the array routine returns,
	 * or -1 when the start offset is negative or a column list cannot be parsed.
	 */
	private static final int rechercheElement(final WDObjet pWDObjetTableau,final int pRecherche,final WDObjet[] parametres) {
		AbstractWDTableau tableau = WDObjetFinder.verifTableauNonAssociatif(pWDObjetTableau,1,true);
		
		int resultat = 0;
		// For arrays of class instances, parametres[0] holds the field-name list, followed by one
		// value per field and an optional integer start offset; parametres must therefore hold at
		// least that list.
		if(tableau.isTableauClasse()){
            int decallage = 0;
			String nomChampRecherche = parametres[0].getString();
			String[] nomChamps = nomChampRecherche.split("");
			
			// When an offset is given it is also copied into valeurChamps as its last entry, so
			// the search routines receive it alongside the field values.
			WDObjet[] valeurChamps = new WDObjet[parametres.length - 1];
			if(parametres.length>1){
				System.arraycopy(parametres, 1, valeurChamps, 0, parametres.length-1);
			}
			
			// Worked example with two field names: 3 parameters (names plus two values) or 4 (plus
			// offset) pass. 2 parameters fail because 2 > 1, and 5 fail because 5 > 4.
			if(nomChamps.length>valeurChamps.length || parametres.length>(nomChamps.length+2)){
				// Tableau de structure, le nombre d instances sur les deux sont différentes hors le décallage
				ExceptionRaiser.raise(WDMSG.getMessage(WDAPITableau.strings[21]));
			}
			
			// This holds only when an offset follows the values. For example, with two names and 4
			// parameters, parametres[3] is the offset and must be an integer.
			if ((parametres.length - 1) > nomChamps.length) {
				if(!parametres[nomChamps.length+1].isEntier()) {
					// Le dernier paramètre de la recherche est de type incorrect
					ExceptionRaiser.raise(WDMSG.getMessage(WDAPITableau.strings[23]));
				}
                decallage = parametres[nomChamps.length+1].getInt();
                // A negative offset ends the search at once with -1, without touching the array.
                if (decallage < 0) {
                    return -1;
                }
            }
            if (pRecherche == 1) {
                resultat = tableau.rechercheDichotomiqueClasse(tableau.getTableau(), valeurChamps, nomChamps);
			} else {
				// The offset is passed minus one, so the default 0 becomes -1 and an offset of 1
				// becomes 0.
				resultat = tableau.rechercheTableauClasse(tableau.getTableau(), nomChamps, valeurChamps, pRecherche, decallage - 1);
			}
		}else if (tableau.getNbDimension() == 1 && parametres.length >= 1 && parametres.length <= 2) {
			int decallage = 0;
			if(parametres.length==2){
				decallage = parametres[1].getInt();
			}
            if (decallage < 0) {
                resultat = -1;
            } else if (pRecherche != 1) {
                resultat = tableau.recherche(tableau.getTableau(), parametres[0], pRecherche, decallage - 1, -1);
            } else {
                resultat = tableau.rechercheDichotomique(tableau.getTableau(), parametres[0], -1);
            }
		}else if(tableau.getNbDimension()==2 && parametres.length>=2){
			if(parametres[0].isChaine()){
	            
				// Le premier paramètre est un descriptif des colonnes recherchées
		        StringTokenizer tokenizer = new StringTokenizer(parametres[0].getString(),"");
		        //compte le nombre de champs
		        int[] tChamps = new int[tokenizer.countTokens()];
		        int cpt = 0;
		        // A token that is not a number throws NumberFormatException, which lands in the
		        // catch below and makes the search return -1 instead of raising a message.
		        try {
			        while (tokenizer.hasMoreTokens()) {
			        	int nBCh = Integer.parseInt(tokenizer.nextToken());
			        	if(nBCh<1 || nBCh>tableau.getNbColonne()){
			        		ExceptionRaiser.raise(WDMSG.formatMessage(WDAPITableau.strings[22],""+nBCh,""+tableau.getNbColonne()));
			        	}
			        	tChamps[cpt] = nBCh;
			        	cpt++;
			        	if(WDAPIVM_Commun.controleFlux){
			        		break;
			        	}
			        }
		        }catch(Exception e) {
		        	// descriptif de champs incorrect
		        	return -1;
		        }
				int decallage = 0;
				// Worked example with two columns listed: 3 parameters (list plus two values)
				// means no offset, while 4 parameters make the last one the offset, since 4 - 2 ==
				// 2.
				if(parametres.length-2==tChamps.length){
					decallage = parametres[parametres.length-1].getInt();
				}
				if((parametres.length-2!=tChamps.length || WDAPIVM_Commun.controleFlux) && parametres.length-1!=tChamps.length){
					// Nombre de paramètres de recherche incorrect
					ExceptionRaiser.raise(WDMSG.getMessage(WDAPITableau.strings[21]));
				}
				if(decallage<0){
					resultat = -1;
				}else{
					// The full parametres array is forwarded, including the column list and any
					// offset, together with the parsed column numbers.
					resultat = tableau.rechercheMultiColonne(tableau.getTableau(), parametres, pRecherche, decallage - 1,tChamps);
				}
			}else{
				// In the column-number form the parameters are column, value and optional offset,
				// so at most 3 are accepted.
				int decallage = 0;
				if(parametres.length==3){
					decallage = parametres[2].getInt();
				}
				if(parametres.length>3){
					// Nombre de paramètres de recherche incorrect
		        	ExceptionRaiser.raise(WDMSG.getMessage(WDAPITableau.strings[21]));
				}
				if(decallage<0){
					resultat = -1;
				}else{
					// The column is 1-based: for a 4-column array only 1 to 4 pass the check.
					int field = parametres[0].getInt();
		            if (field < 1 || field > tableau.getNbColonne()) {
		            	// Le numéro de champ est hors des colonnes du tableau
		            	ExceptionRaiser.raise(WDMSG.formatMessage(WDAPITableau.strings[22],""+field,""+tableau.getNbColonne()));
		            	}
		            WDObjet[] elements = tableau.getTableau();
		            if (pRecherche == 1) {
                        resultat = tableau.rechercheDichotomique(elements, parametres[1], field);
					} else {
						resultat = tableau.recherche(elements, parametres[1], pRecherche, decallage - 1, field);
					}
				}
			}
		}else{
			//nombre de paramètre incorrect / dimension incorrect
			ExceptionRaiser.raise(WDMSG.getMessage(WDAPITableau.strings[21]));
			resultat = -1;
		}
		return resultat;
	}


	/**
	 * Resolves the array and returns the int given by ajouterElement; ajoute and tableauAjoute
	 * wrap it in a WDEntier.
	 */
	private static final int ajouterElement2(final WDObjet pWDObjetTab, final WDObjet pWDObjetElement) {
		return WDObjetFinder.verifTableauNonAssociatif(pWDObjetTab,1,true).ajouterElement(pWDObjetElement);
	}


	/**
	 * Uses verifTableau rather than verifTableauNonAssociatif, unlike adding, searching and
	 * sorting; insertion and deletion below do the same.
	 */
	private static final void viderTableau2(final WDObjet pWDObjetTableau) {
		WDObjetFinder.verifTableau(pWDObjetTableau,1,true).viderTableau();
	}


	/**
	 * Sort type 1 calls trier(true) and type 2 calls trier(false); any other type raises message
	 * 16.
	 */
	private static final void trierTableau(final WDObjet pWDObjetTableau,final int pTypeTri) {
        AbstractWDTableau tableau = WDObjetFinder.verifTableauNonAssociatif(pWDObjetTableau, 1, true);
        switch (pTypeTri) {
            case 1:
                tableau.trier(true);
                if (!WDAPIVM_Commun.controleFlux) {
                    break;
                }
			case 2:
				tableau.trier(false);
				if (!WDAPIVM_Commun.controleFlux) {
					break;
				}
			default:
				// Le type de tri n'est pas un type valide
				ExceptionRaiser.raise(WDMSG.getMessage(WDAPITableau.strings[16]));
				break;
			}
	}


	/**
	 * Same mapping as trierTableau, but applied to the single column pNoColonne.
	 */
	private static void trierColonne(final WDObjet pWDObjetTableau,final int pTypeTri, final int pNoColonne) {
		AbstractWDTableau tableau = WDObjetFinder.verifTableauNonAssociatif(pWDObjetTableau,1,true);
		switch(pTypeTri){
		case 1:
			tableau.trierColonne(pNoColonne,true);
			if (!WDAPIVM_Commun.controleFlux) {
				break;
			}
		case 2:
			tableau.trierColonne(pNoColonne,false);
			if (!WDAPIVM_Commun.controleFlux) {
				break;
			}
		default:
			// Le type de tri n'est pas un type valide
			ExceptionRaiser.raise(WDMSG.getMessage(WDAPITableau.strings[16]));
			break;
		}
	}


	/**
	 * Type 5 sorts through a callback named by the string for any array kind. Arrays of class
	 * instances require type 4 and sort on the field description. Other arrays require type 3 and
	 * sort on the column description.
	 */
	private static void trierTableauParCritere(final WDObjet pWDObjetTableau,final int pTypeTri,final String pStringTableau) {
		AbstractWDTableau tableau = WDObjetFinder.verifTableauNonAssociatif(pWDObjetTableau,1,true);
		if(pTypeTri==5){
				tableau.trierTableauAvecCallback(pStringTableau);
		}else{
			if(tableau.isTableauClasse()){
				if(pTypeTri!=4){
					// Le type de tri n'est pas un critère de tri tableau de structures
					ExceptionRaiser.raise(WDMSG.getMessage(WDAPITableau.strings[19]));
				}
				tableau.trierTableauClasse(pStringTableau);
				if(!WDAPIVM_Commun.controleFlux){
					return;
				}
			}
			if(pTypeTri!=3){
				// Le type de tri n'est pas un critère de tri tableau 2 dimensions
				ExceptionRaiser.raise(WDMSG.getMessage(WDAPITableau.strings[18]));
			}
			tableau.trierColonnes(pStringTableau);
		}
	}


	private static final void insererElement2(final WDObjet pWDObjetTableau,final WDObjet pWDObjetNoElt,final WDObjet pWDObjetElt) {
		// The element is passed before the index, the reverse of this method's own parameter
		// order.
		WDObjetFinder.verifTableau(pWDObjetTableau,1,true).insererElement(pWDObjetElt,pWDObjetNoElt);
	}


	public static WDEntier ajoute(final WDObjet pWDObjetTableau) {
		// With no element given, a null element is passed to the add routine.
		return WDAPITableau.ajoute(pWDObjetTableau,(WDObjet)null);
	}


	public static WDEntier ajoute(final WDObjet pWDObjetTableau,final WDObjet pWDObjetElement) {
		// The context must be opened before the work and closed in finally, so an exception from
		// the array routine still ends the function call.
		WDContexte contexte = ContextStore.callFunction(WDAPITableau.strings[10]);
		try {
			return new WDEntier(WDAPITableau.ajouterElement2(pWDObjetTableau,pWDObjetElement));
		} finally {
			contexte.finExecFoncWL();
		}
	}


	private static final void supprimerElement2(final WDObjet pWDObjetTableau, final WDObjet pWDObjetNoElt) {
		WDObjetFinder.verifTableau(pWDObjetTableau,1,true).supprimerElement(pWDObjetNoElt);
	}

	public static void chaineVersTableau(WDObjet chaine, WDObjet pWDObjetTableau) {
		// Defaults to separator strings[0] and a tab as delimiter.
		chaineVersTableau(chaine, pWDObjetTableau, WDAPITableau.strings[0], "\t");
	}


	public static void chaineVersTableau(WDObjet chaine, WDObjet pWDObjetTableau, String separateur) {
		chaineVersTableau(chaine, pWDObjetTableau, separateur, "\t");
	}


	/**
	 * The source value is read with getString, so any WDObjet is accepted as text.
	 */
	public static void chaineVersTableau(WDObjet chaine, WDObjet pWDObjetTableau, String separateur, String delimiteur) {
		WDContexte contexte = ContextStore.callFunction(WDAPITableau.strings[3]);
		try {
			WDObjetFinder.verifTableauNonAssociatif(pWDObjetTableau, 1, true).depuisChaine(chaine.getString(), separateur, delimiteur);
		} finally {
			contexte.finExecFoncWL();
		}
	}


	public static WDEntier cherche(WDObjet pWDObjetTableau,final int pRecherche,final WDObjet[] pWDObjetNbCh) {
		// Shares rechercheElement with tableauCherche; the two differ only in the function name
		// registered.
		WDContexte contexte = ContextStore.callFunction(WDAPITableau.strings[4]);
		try {
			return new WDEntier(WDAPITableau.rechercheElement(pWDObjetTableau,pRecherche,pWDObjetNbCh));
		} finally {
			contexte.finExecFoncWL();
		}
	}


	public static void csvVersTableau(final WDObjet csv, final WDObjet pWDObjetTableau) {
		csvVersTableau(csv,pWDObjetTableau,"");
	}


	public static void csvVersTableau(final WDObjet csv,final WDObjet pWDObjetTableau,final String separateurDeCol) {
		// Reuses the string conversion, so the registered name is the one used by
		// chaineVersTableau, and the CSV column separator travels as the delimiter argument.
		chaineVersTableau(csv,pWDObjetTableau,WDAPITableau.strings[0],separateurDeCol);
	}


	public static void insere(final WDObjet pWDObjetTableau,final WDObjet pWDObjetNoElt) {
		// With no element given, null is inserted through the same path.
		insere(pWDObjetTableau,pWDObjetNoElt,null);
	}


	public static void insere(final WDObjet pWDObjetTableau,final WDObjet pWDObjetNoElt,final WDObjet pWDObjetElt) {
		WDContexte contexte = ContextStore.callFunction(WDAPITableau.strings[6]);
		try {
			WDAPITableau.insererElement2(pWDObjetTableau,pWDObjetNoElt,pWDObjetElt);
		} finally {
			contexte.finExecFoncWL();
		}
	}


	public static void supprime(final WDObjet pWDObjetTableau, final WDObjet pWDObjetNoElt) {
		WDContexte contexte = ContextStore.callFunction(WDAPITableau.strings[5]);
		try {
			WDAPITableau.supprimerElement2(pWDObjetTableau,pWDObjetNoElt);
		} finally {
			contexte.finExecFoncWL();
		}
	}


	public static void supprimeTout(WDObjet pWDObjetTableau) {
		WDContexte contexte = ContextStore.callFunction(WDAPITableau.strings[20]);
		try {
			WDAPITableau.viderTableau2(pWDObjetTableau);
		} finally {
			contexte.finExecFoncWL();
		}
	}


	public static WDEntier tableauAjoute(final WDObjet pWDObjetTableau) {
		return WDAPITableau.tableauAjoute(pWDObjetTableau,(WDObjet)null);
	}


	public static WDEntier tableauAjoute(final WDObjet pWDObjetTableau,final WDObjet pWDObjetElement) {
		final WDContexte contexte = ContextStore.callFunction(WDAPITableau.strings[2]);
		try {
			return new WDEntier(WDAPITableau.ajouterElement2(pWDObjetTableau,pWDObjetElement));
		} finally {
			contexte.finExecFoncWL();
		}
	}


	public static WDEntier tableauCherche(final WDObjet pWDObjetTableau,final int pRecherche,final WDObjet[] parametres) {
		WDContexte contexte = ContextStore.callFunction(WDAPITableau.strings[12]);
		try {
			return new WDEntier(WDAPITableau.rechercheElement(pWDObjetTableau,pRecherche,parametres));
		} finally {
			contexte.finExecFoncWL();
		}
	}


	public static void tableauCopie(final WDObjet pWDObjetTableauSource, final WDObjet pWDObjetTableauDestination) {
		// The source is resolved with arguments 1 and true and the destination with 2 and false.
		WDContexte contexte = ContextStore.callFunction(WDAPITableau.strings[11]);
		try {
			IWDTableau source = WDObjetFinder.verifTableau(pWDObjetTableauSource, 1, true);
			IWDTableau destination = WDObjetFinder.verifTableau(pWDObjetTableauDestination, 2, false);
			// When both arguments resolve to the same array object, no copy is made.
			if (source != destination){
				destination.copierTableau(source);
			} 
		} finally {
			contexte.finExecFoncWL();
		}
	}


	public static WDEntier tableauInfo(final WDObjet pWDObjetTableau, final int info) {
		// Dimension defaults to 1.
		return tableauInfo(pWDObjetTableau,info,1);
	}


	public static WDEntier tableauInfo(final WDObjet pWDObjetTableau, final int info, final int dimension) {
		WDContexte contexte = ContextStore.callFunction(WDAPITableau.strings[13]);
		try {
			return new WDEntier(AbstractWDTableau.getTableauInfo(WDObjetFinder.verifTableau(pWDObjetTableau, 1, false),info,dimension));
		} finally {
			contexte.finExecFoncWL();
		}
	}


	public static void tableauInsere(WDObjet pWDObjetTableau, WDObjet pWDObjetNoElt) {
		WDAPITableau.tableauInsere(pWDObjetTableau,pWDObjetNoElt,(WDObjet)null);
	}


	public static void tableauInsere(WDObjet pWDObjetTableau, WDObjet pWDObjetNoElt, WDObjet pWDObjetElt) {
		WDContexte contexte = ContextStore.callFunction(WDAPITableau.strings[17]);
		try {
			WDAPITableau.insererElement2(pWDObjetTableau,pWDObjetNoElt,pWDObjetElt);
		} finally {
			contexte.finExecFoncWL();
		}
	}


	public static WDEntier tableauOccurrence(final WDObjet pWDObjetTableau) {
		WDContexte contexte = ContextStore.callFunction(WDAPITableau.strings[14]);
		try {
			// Returns the count given by getNbElement for argument 1, wrapped in a WDEntier.
			return new WDEntier(WDObjetFinder.verifTableau(pWDObjetTableau, 1, false).getNbElement(1));
		} finally {
			contexte.finExecFoncWL();
		}
	}


	public static void tableauSupprime(WDObjet pWDObjetTableau, WDObjet pWDObjetNoElt) {
		WDContexte contexte = ContextStore.callFunction(WDAPITableau.strings[8]);
		try {
			WDAPITableau.supprimerElement2(pWDObjetTableau,pWDObjetNoElt);
		} finally {
			contexte.finExecFoncWL();
		}
	}


	public static void tableauSupprimeTout(WDObjet pWDObjetTableau) {
		WDContexte contexte = ContextStore.callFunction(WDAPITableau.strings[9]);
		try {
			WDAPITableau.viderTableau2(pWDObjetTableau);
		} finally {
			contexte.finExecFoncWL();
		}
	}


	public static void tableauTrie(WDObjet pWDObjetTableau) {
		// Sort type defaults to 1.
		tableauTrie(pWDObjetTableau,1);
	}


	public static void tableauTrie(WDObjet pWDObjetTableau,final int pTypeTri) {
		WDContexte contexte = ContextStore.callFunction(WDAPITableau.strings[7]);
		try {
			WDAPITableau.trierTableau(pWDObjetTableau,pTypeTri);
		} finally {
			contexte.finExecFoncWL();
		}
	}


	public static void tableauTrie(WDObjet pWDObjetTableau,final int pTypeTri, final IWDElement element) {
		WDContexte contexte = ContextStore.callFunction(WDAPITableau.strings[7]);
		try {
			// The element must be a WDObjet, or the cast throws ClassCastException. A numeric
			// criterion selects a column sort, and any other criterion is read as a string
			// description.
			WDObjet critere = (WDObjet) element;
			if (critere.isNumerique()) {
				WDAPITableau.trierColonne(pWDObjetTableau,pTypeTri,critere.getInt());
				if (!WDAPIVM_Commun.controleFlux) {
					return;
				}
			}
			WDAPITableau.trierTableauParCritere(pWDObjetTableau,pTypeTri,critere.getString());
		} finally {
			contexte.finExecFoncWL();
		}
	}


	public static WDChaine tableauVersCSV(final WDObjet pWDObjetTableau) {
		return tableauVersCSV(pWDObjetTableau,"");
	}


	public static WDChaine tableauVersCSV(final WDObjet pWDObjetTableau,final String pNomSeparateurDeColonne) {
		// The fixed strings[0] fills the column-separator position, and the caller's value is
		// passed on as the line separator.
		return WDAPITableau.tableauVersChaine(pWDObjetTableau,WDAPITableau.strings[0],pNomSeparateurDeColonne);
	}


	public static WDChaine tableauVersCSV(final WDObjet pWDObjetTableau,final String pNomSeparateurDeColonne, final String pNomSeparateurDeLigne) {
		return WDAPITableau.tableauVersChaine(pWDObjetTableau,pNomSeparateurDeColonne,pNomSeparateurDeLigne);
	}


	public static WDChaine tableauVersChaine(final WDObjet pWDObjetTableau) {
		return WDAPITableau.tableauVersChaine(pWDObjetTableau,WDAPITableau.strings[0],"\t");
	}


	public static WDChaine tableauVersChaine(final WDObjet pWDObjetTableau,final String pNomSeparateurDeColonne) {
		return WDAPITableau.tableauVersChaine(pWDObjetTableau,pNomSeparateurDeColonne,"\t");
	}


	public static WDChaine tableauVersChaine(final WDObjet pWDObjetTableau,final String pNomSeparateurDeColonne, final String pNomSeparateurDeLigne) {
		WDContexte contexte = ContextStore.callFunction(WDAPITableau.strings[15]);
		try {
			AbstractWDTableau tableau = WDObjetFinder.verifTableauNonAssociatif(pWDObjetTableau, 1, true);
			StringBuffer buffer = new StringBuffer();
			// A one-dimension array uses the column separator both between items and between
			// lines, so the line separator is ignored. For example, with ";" and a tab, the items
			// are joined by ";" only.
			tableau.versChaine(buffer,pNomSeparateurDeColonne,tableau.getNbDimension() == 1 ? pNomSeparateurDeColonne : pNomSeparateurDeLigne);
			return new WDChaine(buffer.toString());
		} finally {
			contexte.finExecFoncWL();
		}
	}


	public static void trie(final WDObjet pWDObjetTableau) {
		// Sort type defaults to 1. trie and tableauTrie run the same code and differ only in the
		// registered name.
		trie(pWDObjetTableau,1);
	}


	public static void trie(final WDObjet pWDObjetTableau,final int pTypeTri) {
		WDContexte contexte = ContextStore.callFunction(WDAPITableau.strings[1]);
		try {
			WDAPITableau.trierTableau(pWDObjetTableau,pTypeTri);
		} finally {
			contexte.finExecFoncWL();
		}
	}


	public static void trie(final WDObjet pWDObjetTableau,final int pTypeTri, final IWDElement element) {
		WDContexte contexte = ContextStore.callFunction(WDAPITableau.strings[1]);
		try {
			WDObjet critere = (WDObjet) element;
			if (critere.isNumerique()) {
				WDAPITableau.trierColonne(pWDObjetTableau,pTypeTri,critere.getInt());
				if (!WDAPIVM_Commun.controleFlux) {
					return;
				}
			}
			WDAPITableau.trierTableauParCritere(pWDObjetTableau,pTypeTri,critere.getString());
		} finally {
			contexte.finExecFoncWL();
		}
	}

	/**
     *  Décode une chaine codée par XOR avec une clé cyclique de 5 valeurs.
     *
     * @param p_data les caractères codés, décodés sur place
     * @return la chaine décodée, et internée
     */
    private static String decodeString(char p_data[]) {
        int data_len = p_data.length;
        int cle;
        // The key is chosen by position modulo 5, so indices 0, 5 and 10 share a key, and index 7
        // uses the same key as index 2.
        for (int i = 0; data_len > i; i++) {
            char car = p_data[i];
            switch (i % 5) {
                case 0:
                    cle = 27;
                    break;
                case 1:
                    cle = 8;
                    break;
                case 2:
                    cle = 11;
                    break;
                case 3:
                    cle = 60;
                    break;
                default:
                    cle = 45;
                    break;
            }
            // XOR with the same key is its own inverse, so applying this loop twice restores the
            // input.
            p_data[i] = (char) (car ^ cle);
        }
        // Interning makes equal decoded strings share one instance.
        return new String(p_data).intern();
    }
    /**
     * Convertit la chaine codée en tableau de caractères. Si elle compte moins de
     * deux caractères, le premier est en plus combiné par XOR avec 45.
     *@param s une chaine
     *@return le tableau de char
      */
    private static char[] toCharArray(String s){
        char[] buff = s.toCharArray();
        if(buff.length == 1) {
            buff[0] = (char)(buff[0] ^45);
        }
        return buff;
    }
}
