package fr.pcsoft.wdjava.api.WDZIP;

import fr.pcsoft.wdjava.api.WDSTD.WDAPIFichier;
import fr.pcsoft.wdjava.framework.IWDConstante;
import fr.pcsoft.wdjava.framework.WDBooleen;
import fr.pcsoft.wdjava.framework.WDChaine;
import fr.pcsoft.wdjava.framework.WDEntier;
import fr.pcsoft.wdjava.framework.WDEntier8;
import fr.pcsoft.wdjava.framework.WDObjet;
import fr.pcsoft.wdjava.framework.state.ContextStore;
import fr.pcsoft.wdjava.framework.exception.ExceptionRaiser;
import fr.pcsoft.wdjava.framework.archive.CacheException;
import fr.pcsoft.wdjava.framework.archive.FileCache;
import fr.pcsoft.wdjava.framework.projet.WDContexte;
import fr.pcsoft.wdjava.holiday.FilePathResolver;

import java.io.File;

/**
 * API utilisée pour manipuler des fichiers ZIP.
 */
public class WDAPIZip
        implements IWDConstante
{
	
/* Chaînes encodées, décodées au chargement de la classe */
private static String cs[] = { decodeString(toDecodeChars("")),
		decodeString(toDecodeChars("")),
		decodeString(toDecodeChars("")),
		decodeString(toDecodeChars("")),
		decodeString(toDecodeChars("")),
		decodeString(toDecodeChars("")),
		decodeString(toDecodeChars("")),
		decodeString(toDecodeChars("")),
		decodeString(toDecodeChars("")),
		decodeString(toDecodeChars("")),
		decodeString(toDecodeChars("")),
		decodeString(toDecodeChars("")),
		decodeString(toDecodeChars("")),
		decodeString(toDecodeChars("")),
		decodeString(toDecodeChars("")),
		decodeString(toDecodeChars("")),
		decodeString(toDecodeChars("")),
		decodeString(toDecodeChars("")),
		decodeString(toDecodeChars("")),
		decodeString(toDecodeChars("")),
		decodeString(toDecodeChars(""))
	};

private static String decodeString(char[] c) {
	int i;
	int l = c.length;
	for (i = 0; i < l; i++) {
		int j;
		switch (i % 5) {
		case 0:
			j = 32;
			break;
		case 1:
			j = 76;
			break;
		case 2:
			j = 13;
			break;
		case 3:
			j = 117;
			break;
		default:
			j = 12;
			break;
		}
		c[i] = (char)(j ^ c[i]);
	}
	return new String(c).intern();
}
private static char[] toDecodeChars(String s) {
	char[] c = s.toCharArray();
	if (c.length == 1) {
		c[0] ^= 12;
	}
	return c;
}

	/** Lorsqu'il est non nul, les paramètres numériques sont aussi lus sous forme de chaîne. */
	public static int textMode;

	public WDAPIZip()
	{
		super();
	}

/**
 * Ajoute un fichier dans un fichier ZIP.
 * 
 * @param cIdZip
 *            Nom du fichier ZIP.
 * @param cNomFic
 *            Nom du fichier à ajouter.
 */
  public static WDEntier zipAjouteFichier(String cIdZip, String cNomFic) {
		
		return zipAjouteFichier(cIdZip, cNomFic, new WDEntier(2));
	}

  /**
   * Ajoute un fichier dans un fichier ZIP.
   * 
   * @param cIdZip
   *            Nom du fichier ZIP.
   * @param cNomFic
   *            Nom du fichier à ajouter.
   * @param nComp
   *            Valeur numérique (0 désactive le mode relatif) ou chaîne
   *            transmise comme chemin de sortie.
   */
  public static WDEntier zipAjouteFichier(String cIdZip, String cNomFic, WDObjet nComp) {
		
		WDContexte ctx = ContextStore.callFunction(cs[18]);
		try {
			boolean relatif = true;
			String cOUt = "";
			if (nComp.isNumerique()) {
				if (nComp.getInt() == 0) {
					relatif = false;
					if (textMode != 0) {
						cOUt = nComp.getString();
					}
				}
			} else {
				cOUt = nComp.getString();
			}
			return new WDEntier(FileCache.addFile(cIdZip, cNomFic, cOUt, relatif));
		}
		catch(CacheException e) {			
			ExceptionRaiser.raiseError(ctx, e.getMessage(), e.getDetail());
			return new WDEntier(e.getCode());
		}
        finally {
        	ctx.finExecFoncWL();
        }
	}

/**
 * Ajoute tous les fichiers identifiés par un filtre dans un ZIP.
 * 
 * @param cIdZip
 *            Nom d'un fichier zip.
 * @param cFiltre
 *            Filtre appliqué pour la recherche des fichiers.
 */
	public static WDEntier zipAjouteListeFichier(String cIdZip, String cFiltre)
	{
		WDContexte ctx = ContextStore.callFunction(cs[3]);
		try {
			return new WDEntier(FileCache.writeFiles(cIdZip, cFiltre));
		}
		catch(CacheException e) {			
			ExceptionRaiser.raiseError(ctx, e.getMessage(), e.getDetail());
			return new WDEntier(e.getCode());
		}
        finally {
        	ctx.finExecFoncWL();
        }
	}

	/**
	 * Ajoute un répertoire dans un fichier ZIP, avec ses sous-répertoires.
	 *  
	 * @param cIdZip
	 *            Nom d'un fichier ou d'un ZIP actif.
	 * @param cRep
	 *            Répertoire à ajouter dans le ZIP.
	 */
	public static WDEntier zipAjouteRepertoire(String cIdZip, String cRep)
	{
		return zipAjouteRepertoire(cIdZip, cRep, true, new WDEntier(2));
	}

	/**
	 * Ajoute un répertoire dans un fichier ZIP.
	 *  
	 * @param cIdZip
	 *            Nom d'un fichier ou d'un ZIP actif.
	 * @param cRep
	 *            Répertoire à ajouter dans le ZIP.
	 * @param bRecurs
	 *            Indique si les sous-répertoires sont aussi ajoutés.
	 */
	public static WDEntier zipAjouteRepertoire(String cIdZip, String cRep, boolean bRecurs)
	{
		return zipAjouteRepertoire(cIdZip, cRep, bRecurs, new WDEntier(2));
	}

	/**
	 * Ajoute un répertoire dans un fichier ZIP.
	 *  
	 * @param cIdZip
	 *            Nom d'un fichier ou d'un ZIP actif.
	 * @param cRep
	 *            Répertoire à ajouter dans le ZIP.
	 * @param bRecurs
	 *            Indique si les sous-répertoires sont aussi ajoutés.
	 * @param cModeOUt
	 *            Valeur numérique ou chaîne transmise comme chemin de sortie.
	 */
	public static WDEntier zipAjouteRepertoire(String cIdZip, String cRep, boolean bRecurs, WDObjet cModeOUt)
	{
		WDContexte ctx = ContextStore.callFunction(cs[18]);
		try {
			String cOUt = "";
			if (cModeOUt.isNumerique()) {
				// 16 : le chemin absolu du répertoire, s'il existe, sert de chemin de sortie
				if (cModeOUt.getInt() == 16) {
					File canonical = FilePathResolver.resolveFile(cRep);
					if (canonical.exists()) {
						cOUt = canonical.getAbsolutePath();
					}
					if (textMode != 0) {
						cOUt = cModeOUt.getString();
					}
				}
			} else {
				cOUt = cModeOUt.getString();
			}
			return new WDEntier(FileCache.addDirectory(cIdZip, cRep, bRecurs, cOUt));
		}
		catch(CacheException e) {			
			ExceptionRaiser.raiseError(ctx, e.getMessage(), e.getDetail());
			return new WDEntier(e.getCode());
		}
        finally {
        	ctx.finExecFoncWL();
        }
	}

	/**
	 * Change le chemin d'un fichier du ZIP.
	 * 
	 * @param cIdZip
	 *            Nom d'un fichier ou d'un ZIP actif.
	 * @param cChemin
	 *            Chemin d'accès ou numéro du fichier dans le ZIP.
	 * @param cNouveauChemin
	 *            Nouveau chemin d'accès relatif du fichier dans le ZIP.
	 */
	public static WDEntier zipChangeChemin(String cIdZip, WDObjet cChemin, String cNouveauChemin)
	{
		WDContexte ctx = ContextStore.callFunction(cs[6]);
		try {
			if(cChemin.isNumerique()) {
				return new WDEntier( FileCache.replaceEntry( cIdZip, cChemin.getInt(), "", cNouveauChemin) ); //n est le numfic
			}
			return new WDEntier( FileCache.replaceEntry( cIdZip, -1, cChemin.getString(), cNouveauChemin) );
		}
		catch(CacheException e) {			
			ExceptionRaiser.raiseError(ctx, e.getMessage(), e.getDetail());
			return new WDEntier(e.getCode());
		}
        finally {
        	ctx.finExecFoncWL();
        }
	}

	/**
	 * Recherche un fichier contenu dans le ZIP à partir de son nom.
	 *  
	 * @param cIdZip
	 *            Nom d'un fichier ou d'un ZIP actif.
	 * @param cNomFic
	 *            Nom du fichier à rechercher.
	 */
	public static WDEntier zipChercheFichier(String cIdZip, String cNomFic)
	{
		return zipChercheFichier(cIdZip, cNomFic, true, 1);
	}

	/**
	 * Recherche un fichier contenu dans le ZIP à partir de son nom.
	 *  
	 * @param cIdZip
	 *            Nom d'un fichier ou d'un ZIP actif.
	 * @param cNomFic
	 *            Nom du fichier à rechercher.
	 * @param bAvecChemin
	 *            Indique si le nom du fichier peut contenir un chemin d'accès.
	 */
	public static WDEntier zipChercheFichier(String cIdZip, String cNomFic, boolean bAvecChemin)
	{
		return zipChercheFichier(cIdZip, cNomFic, bAvecChemin, 1);
	}

	/**
	 * Recherche un fichier contenu dans le ZIP à partir de son nom.
	 *  
	 * @param cIdZip
	 *            Nom d'un fichier ou d'un ZIP actif.
	 * @param cNomFic
	 *            Nom du fichier à rechercher.
	 * @param bAvecChemin
	 *            Indique si le nom du fichier peut contenir un chemin d'accès.
	 * @param nRecherche
	 *            Mode de recherche.
	 */
	public static WDEntier zipChercheFichier(String cIdZip, String cNomFic, boolean bAvecChemin, int nRecherche)
	{
		WDContexte ctx = ContextStore.callFunction(cs[17]);
		try {
			return new WDEntier(FileCache.copyFile(cIdZip, cNomFic, bAvecChemin, nRecherche));
		}
		finally {
			ctx.finExecFoncWL();
		}
	}

	/**
	 * Crée un nouveau fichier ZIP.
	 *  
	 * @param cIdZip
	 *            Nom du fichier zip.
	 * @param cMotPasse
	 *            Mot de passe pour protéger le fichier.
	 */
	public static WDEntier zipCree(String cIdZip, String cMotPasse)
	{
		return zipCree(cIdZip, cMotPasse, 0);
	}

	/**
	 * Crée un nouveau fichier ZIP.
	 *  
	 * @param cIdZip
	 *            Nom du fichier zip.
	 * @param cMotPasse
	 *            Mot de passe pour protéger le fichier.
	 * @param nCompression
	 *            Type de compression.
	 */
	public static WDEntier zipCree(String cIdZip, String cMotPasse, int nCompression)
	{
		WDContexte ctx = ContextStore.callFunction(cs[11]);
		try {
			return new WDEntier(FileCache.createFile(cIdZip, cMotPasse, nCompression));
		}
		catch(CacheException e) {			
			ExceptionRaiser.raiseError(ctx, e.getMessage(), e.getDetail());
			return new WDEntier(e.getCode());
		}
        finally {
        	ctx.finExecFoncWL();
        }
	}

	/**
	 * Indique si un fichier ZIP désigné par son nom existe.
	 *  
	 * @param nIdZip
	 *            Nom du fichier zip.
	 * @return
	 *         Un booléen indiquant si le fichier existe ou non.
	 */
	public static WDBooleen zipExiste(String nIdZip)
	{
		WDContexte ctx = ContextStore.callFunction( cs[20] );
		try {
			return new WDBooleen(  FileCache.isOpen(nIdZip) );
		} finally {
			ctx.finExecFoncWL();
		}
	}

	/**
	 * Extrait le chemin d'un fichier du ZIP.
	 *  
	 * @param cIdZip
	 *            Nom d'un fichier ou d'un ZIP actif.
	 * @param nNumFic
	 *            Numéro du fichier dans le ZIP.
	 * @return
	 *         Une chaîne vide en cas d'erreur.
	 */
	public static WDChaine zipExtraitChemin(String cIdZip, int nNumFic)
	{
		return zipExtraitChemin(cIdZip, nNumFic, 0);
	}

	/**
	 * Extrait le chemin d'un fichier du ZIP.
	 *  
	 * @param cIdZip
	 *            Nom d'un fichier ou d'un ZIP actif.
	 * @param nNumFic
	 *            Numéro du fichier dans le ZIP.
	 * @param nAvecChemin
	 *            Option d'extraction.
	 * @return
	 *         Une chaîne vide en cas d'erreur.
	 */
	public static WDChaine zipExtraitChemin(String cIdZip, int nNumFic, int nAvecChemin)
	{
		WDContexte ctx = ContextStore.callFunction(cs[12]);
		try {
			return new WDChaine ( FileCache.readString( cIdZip, nNumFic, nAvecChemin ) );
		}
		catch(CacheException e) {			
			ExceptionRaiser.raiseError(ctx, e.getMessage(), e.getDetail());
			return new WDChaine();
		}
        finally {
        	ctx.finExecFoncWL();
        }
		
	}

	/**
	 * Extrait un fichier du ZIP.
	 * 
	 * @param cIdZip
	 *            Nom d'un fichier ZIP.
	 * @param cNom
	 *            Nom ou numéro du fichier dans le ZIP.
	 */
	public static WDEntier zipExtraitFichier(String cIdZip, WDObjet cNom)
	{
		return zipExtraitFichier(cIdZip, cNom, new WDChaine(FilePathResolver.getCurrentDirectory()));
	}
	
	/**
	 * Extrait un fichier du ZIP.
	 * 
	 * @param cIdZip
	 *            Nom d'un fichier ZIP.
	 * @param cNom
	 *            Nom ou numéro du fichier dans le ZIP.
	 * @param bForce
	 *            Valeur numérique (écrasement si non nulle) ou chaîne donnant
	 *            le répertoire de destination.
	 */
	public static WDEntier zipExtraitFichier(String cIdZip, WDObjet cNom, WDObjet bForce)
	{
		int p = textMode;
		WDContexte ctx = ContextStore.callFunction(cs[7]);
		try {
			int nNumFic = -1;
			String cNomFic = "";
			if(cNom.isNumerique()) {
				nNumFic = cNom.getInt();
				if(p == 0) cNomFic = "";
				else cNomFic = cNom.getString();
			} else cNomFic = cNom.getString();
			boolean bforce = true;
			String cModeOUt;
			if(bForce.isNumerique()) {
				bforce = bForce.getInt() != 0;
				cModeOUt = FilePathResolver.getCurrentDirectory();
				if(p != 0) cModeOUt = bForce.getString();
			} else cModeOUt = bForce.getString();
			return new WDEntier(FileCache.extractEntries(cIdZip, nNumFic, cNomFic, bforce, cModeOUt));
		}
		catch(CacheException e) {			
			ExceptionRaiser.raiseError(ctx, e.getMessage(), e.getDetail());
			return new WDEntier(e.getCode());
		}
        finally {
        	ctx.finExecFoncWL();
        }
	}

	/**
	 * Extrait l'ensemble des fichiers sélectionnés grâce à un filtre.
	 *  
	 * @param cIdZip
	 *            Nom d'un fichier ou d'un ZIP actif.
	 * @param cFiltre
	 *            Filtre appliqué lors de l'extraction des fichiers.
	 */
	public static WDEntier zipExtraitListeFichier(String cIdZip, String cFiltre)
	{
		return zipExtraitListeFichier(cIdZip, cFiltre, new WDChaine(FilePathResolver.getCurrentDirectory()));
	}
	
	/**
	 * Extrait l'ensemble des fichiers sélectionnés grâce à un filtre.
	 *  
	 * @param cIdZip
	 *            Nom d'un fichier ou d'un ZIP actif.
	 * @param cFiltre
	 *            Filtre appliqué lors de l'extraction des fichiers.
	 * @param cChemin
	 *            Valeur numérique (écrasement si non nulle) ou chaîne donnant
	 *            le répertoire de destination.
	 */
	public static WDEntier zipExtraitListeFichier(String cIdZip, String cFiltre, WDObjet cChemin)
	{
		WDContexte ctx = ContextStore.callFunction(cs[2]);
		try {
			boolean bForce = true;
			String cModeOUt;
			if(cChemin.isNumerique()) {
				bForce = cChemin.getInt() != 0;
				cModeOUt = FilePathResolver.getCurrentDirectory();
				if(textMode != 0)
					cModeOUt = cChemin.getString();
			} else cModeOUt = cChemin.getString();
			return new WDEntier(FileCache.appendStrings(cIdZip, cFiltre, cModeOUt, bForce));
		}
		catch(CacheException e) {			
			ExceptionRaiser.raiseError(ctx, e.getMessage(), e.getDetail());
			return new WDEntier(e.getCode());
		}
        finally {
        	ctx.finExecFoncWL();
        }
	}

	/**
	 * Extrait l'intégralité du contenu d'un fichier ZIP.
	 *  
	 * @param cIdZip
	 *            Nom d'un fichier ou d'un ZIP actif.
	 */
	public static WDEntier zipExtraitTout(String cIdZip)
	{
		return zipExtraitTout(cIdZip, new WDChaine(FilePathResolver.getCurrentDirectory()));
	}
	
	/**
	 * Extrait l'intégralité du contenu d'un fichier ZIP.
	 *  
	 * @param cIdZip
	 *            Nom d'un fichier ou d'un ZIP actif.
	 * @param cChemin
	 *            Valeur numérique (écrasement si non nulle, extraction dans le
	 *            répertoire en cours) ou chaîne donnant le répertoire de
	 *            destination.
	 */
	public static WDEntier zipExtraitTout(String cIdZip, WDObjet cChemin)
	{
		WDContexte ctx = ContextStore.callFunction(cs[14]);
		try {
			boolean bForce = true;
			String cModeOUt;
			if(cChemin.isNumerique()) {
				bForce = cChemin.getInt() != 0;
				cModeOUt = WDAPIFichier.fRepEnCours().getString();
				if(textMode != 0)
					cModeOUt = cChemin.getString();
			} else cModeOUt = cChemin.getString();
			return new WDEntier(FileCache.putAll(cIdZip, bForce, cModeOUt));
		}
		catch(CacheException e) {			
			ExceptionRaiser.raiseError(ctx, e.getMessage(), e.getDetail());
			return new WDEntier(e.getCode());
		}
        finally {
        	ctx.finExecFoncWL();
        }		
	}

	/**
	 * Extrait l'intégralité du contenu d'un fichier ZIP. Le dernier paramètre
	 * n'est pas utilisé.
	 *  
	 * @param cIdZip
	 *            Nom d'un fichier ou d'un ZIP actif.
	 * @param cChemin
	 *            Répertoire de destination ou valeur numérique.
	 * @param bForce
	 *            Ignoré.
	 */
	public static WDEntier zipExtraitTout(String cIdZip, WDObjet cChemin, int bForce)
	{
		return zipExtraitTout(cIdZip, cChemin);
	}

	/**
	 * Ferme un ZIP.
	 * 
	 * @param cIdZip
	 *            Nom d'un fichier ZIP.
	 */
	public static void zipFerme(String cIdZip)
	{
		WDContexte ctx = ContextStore.callFunction(cs[0]);
		try {
			 FileCache.close(cIdZip);
		}
		finally {
			ctx.finExecFoncWL();
		}
		
	}

	/**
	 * Retourne le nom du fichier en cours dans le ZIP.
	 * 
	 * @param cIdZip
	 *            Nom d'un fichier ZIP.
	 */
	public static WDChaine zipFichierEnCours(String cIdZip)
	{
		WDContexte ctx = ContextStore.callFunction(cs[9]);
		try {
			return new WDChaine(FileCache.getPath(cIdZip));
		}
		finally {
			ctx.finExecFoncWL();
		}
		
	}

	/**
	 * Fournit les informations sur un fichier contenu dans le ZIP.
	 *  
	 * @param cIdZip
	 *            Nom d'un fichier ZIP.
	 * @param cNom
	 *            Nom ou numéro du fichier référencé dans le ZIP.
	 */
	public static WDChaine zipInfoFichier(String cIdZip, WDObjet cNom)
	{
		int p = textMode;
		WDContexte ctx = ContextStore.callFunction(cs[5]);
		WDChaine ret;
		try {
			if(cNom.isNumerique()) return new WDChaine(FileCache.readText( cIdZip, cNom.getInt(), ""));
			
			ret = new WDChaine( FileCache.readText( cIdZip, -1, cNom.getString()));
		} finally {
			ctx.finExecFoncWL();
		}
		if(WDObjet.modeFlag) {
			++p;
			textMode = p;
		}
		return(ret);
	}

	/**
	 * Fournit la liste de l'ensemble des fichiers contenus dans un ZIP.
	 *  
	 * @param cIdZip
	 *            Nom d'un fichier zip.
	 */
	public static WDChaine zipListeFichier(String cIdZip)
	{
		WDContexte ctx = ContextStore.callFunction(cs[1]);
		try {
			return new WDChaine(FileCache.getName(cIdZip));
		}
		finally {
			ctx.finExecFoncWL();
		}
	}

	/**
	 * Retourne le message d'erreur associé à un code d'erreur.
	 * 
	 * @param nNumErreur
	 *            Code d'erreur retourné par une autre fonction.
	 */
	public static WDChaine zipMsgErreur(int nNumErreur)
	{
		return new WDChaine( FileCache.errorMessage(nNumErreur));
	}

	/**
	 * Retourne le nombre de fichiers contenus dans le ZIP.
	 * 
	 * @param cIdZip
	 *            Nom d'un fichier ZIP.
	 */
	public static WDEntier zipNbFichier(String cIdZip)
	{
		WDContexte ctx = ContextStore.callFunction(cs[10]);
		try {
			return new WDEntier (  FileCache.getLength(cIdZip) );
		}
		finally {
			ctx.finExecFoncWL();
		}
		
	}

	/**
	 * Précise le niveau de compression utilisé pour les fichiers de ce ZIP.
	 *  
	 * @param cIdZip
	 *            Nom d'un fichier zip.
	 * @param nNiveau
	 *            Niveau de compression.
	 */
	public static WDEntier zipNiveauCompression(String cIdZip, int nNiveau)
	{
		WDContexte ctx = ContextStore.callFunction(cs[16]);
		try {
			return new WDEntier( FileCache.setMode(cIdZip, nNiveau));
		} finally {
			ctx.finExecFoncWL();
		}
	}

	/**
	 * Ouvre un fichier ZIP.
	 *  
	 * @param cChemin
	 *            Nom du fichier zip.
	 * @param cMotPasse
	 *            Mot de passe.
	 */
	public static WDEntier zipOuvre(String cChemin, String cMotPasse)
	{
		return zipOuvre(cChemin, cMotPasse, 3);
	}

	/**
	 * Ouvre un fichier ZIP.
	 *  
	 * @param cChemin
	 *            Nom du fichier zip.
	 * @param cMotPasse
	 *            Mot de passe.
	 * @param nAcces
	 *            Type d'accès demandé.
	 */
	public static WDEntier zipOuvre(String cChemin, String cMotPasse, int nAcces)
	{
		WDContexte ctx = ContextStore.callFunction(cs[4]);
		try {
			return new WDEntier(FileCache.openFile(cChemin, cMotPasse, nAcces, false) );
		} catch(CacheException e) {			
			ExceptionRaiser.raiseError(ctx, e.getMessage(), e.getDetail());
			return new WDEntier(e.getCode());
		}
        finally {
        	ctx.finExecFoncWL();
        }
	}

	/**
	 * Supprime un fichier du ZIP.
	 *  
	 * @param cIdZip
	 *            Nom d'un fichier ZIP.
	 * @param cNom
	 *            Nom ou numéro du fichier référencé dans le ZIP.
	 */
	public static WDEntier zipSupprimeFichier(String cIdZip, WDObjet cNom)
	{
		WDContexte ctx = ContextStore.callFunction(cs[13]);
		try {
			if (cNom.isNumerique() ) {
				return new WDEntier( FileCache.removeEntry(  cIdZip , cNom.getInt(), "" ));
			}
			return new WDEntier( FileCache.removeEntry( cIdZip,-1 ,cNom.getString() ) );
		}
		catch(CacheException e) {			
			ExceptionRaiser.raiseError(ctx, e.getMessage(), e.getDetail());
			return new WDEntier(e.getCode());
		}
        finally {
        	ctx.finExecFoncWL();
        }

	}

	/**
	 * Retire toute une liste de fichiers définie par un filtre.
	 *  
	 * @param cIdZip
	 *            Nom d'un fichier zip.
	 * @param cFiltre
	 *            Filtre appliqué lors de la suppression des fichiers.
	 */
	public static WDEntier zipSupprimeListeFichier(String cIdZip, String cFiltre)
	{
		WDContexte ctx = ContextStore.callFunction(cs[15]);
		try {
			return new WDEntier( FileCache.appendString( cIdZip, cFiltre ));
		} catch(CacheException e) {			
			ExceptionRaiser.raiseError(ctx, e.getMessage(), e.getDetail());
			return new WDEntier(e.getCode());
		}
        finally {
        	ctx.finExecFoncWL();
        }
		
	}

	/**
	 * Supprime l'ensemble des fichiers contenus dans un ZIP.
	 * 
	 * @param cIdZip
	 *            Nom d'un fichier ZIP.
	 */
	public static WDEntier zipSupprimeTout(String cIdZip)
	{
		WDContexte ctx = ContextStore.callFunction(cs[19]);
		try {
			return new WDEntier( FileCache.deleteFile(  cIdZip ) );
		}

		catch(CacheException e) {			
			ExceptionRaiser.raiseError(ctx, e.getMessage(), e.getDetail());
			return new WDEntier(e.getCode());
		}
        finally {
        	ctx.finExecFoncWL();
        }
		
	}

	/**
	 * Retourne la taille des fichiers contenus dans le ZIP.
	 * 
	 * @param cIdZip
	 *            Nom d'un fichier ZIP.
	 */
	public static WDEntier8 zipTaille(String cIdZip)
	{
		return zipTaille(cIdZip, false);
	}
	
	/**
	 * Retourne la taille des fichiers contenus dans le ZIP.
	 * 
	 * @param cIdZip
	 *            Nom d'un fichier ZIP.
	 * @param bRéelleArrondie
	 *            Option de calcul de la taille.
	 */
	public static WDEntier8 zipTaille(String cIdZip, boolean bRéelleArrondie)
	{
		WDContexte ctx = ContextStore.callFunction(cs[8]);
		try {
			return new WDEntier8( FileCache.readLong(cIdZip, bRéelleArrondie) );
		} finally {
			ctx.finExecFoncWL();
		}
	}

	/**
	 * Retourne la taille d'un fichier d'un ZIP.
	 *  
	 * @param cIdZip
	 *            Nom d'un fichier ZIP.
	 * @param cNomFic
	 *            Nom ou numéro du fichier référencé dans le ZIP.
	 */
	public static WDEntier8 zipTailleFichier(String cIdZip, WDObjet cNomFic)
	{
		return zipTailleFichier(cIdZip,cNomFic,false);
	}
	
	
	/**
	 * Retourne la taille d'un fichier d'un ZIP.
	 *  
	 * @param cIdZip
	 *            Nom d'un fichier ZIP.
	 * @param cNomFic
	 *            Nom ou numéro du fichier référencé dans le ZIP.
	 * @param bRéelleArrondie
	 *            Option de calcul de la taille.
	 */
	public static WDEntier8 zipTailleFichier(String cIdZip, WDObjet cNomFic, boolean bRéelleArrondie)
	{
		int p = textMode;
		WDContexte ctx = ContextStore.callFunction(cs[8]);
		WDEntier8 ret;
		try {
			if(cNomFic.isNumerique()) {
				return new WDEntier8( FileCache.readLong(cIdZip, cNomFic.getInt(), "", bRéelleArrondie ) );
			}
			ret = new WDEntier8( FileCache.readLong(cIdZip, -1, cNomFic.getString(), bRéelleArrondie ) );
		} finally {
			ctx.finExecFoncWL();
		}
		if(p != 0) WDObjet.modeFlag=!WDObjet.modeFlag;
		return(ret);
	}

}
