package fr.pcsoft.wdjava.api.WDSTD;

import fr.pcsoft.wdjava.framework.WDBooleen;
import fr.pcsoft.wdjava.framework.WDBuffer;
import fr.pcsoft.wdjava.framework.WDChaine;
import fr.pcsoft.wdjava.framework.WDEntier;
import fr.pcsoft.wdjava.framework.WDObjet;
import fr.pcsoft.wdjava.framework.exception.ExceptionRaiser;
import fr.pcsoft.wdjava.framework.exception.WDDetailedException;
import fr.pcsoft.wdjava.holiday.FilePathResolver;

/**
 * Fonctions sur les fichiers externes et les répertoires (descripteurs de FilePathResolver).
 */
public class WDAPIFichier_Commun
{
   // Compteur partagé avec WDAPINum et WDAPIDiversSTD_Commun
   public static int compteur = 0;

   /**
    * The underlying exception's message and details are carried into the WLangage error.
    */
   private static void erreur(WDDetailedException e)
   {
      ExceptionRaiser.raise(e.getMessage(), e.getDetails());
   }

   public static WDChaine fRepEnCours()
   {
      return new WDChaine(FilePathResolver.getCurrentDirectory());
   }

   /**
    * @param p_nOptions 1 : lecteur, 2 : répertoire, 4 : nom, 8 : extension (cumulables)
    */
   public static WDChaine fExtraitChemin(String p_sChemin, int p_nOptions)
   {
      // The options add together: 4 + 8 = 12 returns only the name and extension.
      return new WDChaine(FilePathResolver.getFilePart(p_sChemin, p_nOptions));
   }

   public static WDBooleen fRepCree(String p_sRepertoire)
   {
      try
      {
         return new WDBooleen(FilePathResolver.createDirectory(p_sRepertoire));
      }
      catch (WDDetailedException e)
      {
         erreur(e);
         // Each function has its own failure value: false for booleans, -1 for handles and counts,
         // and an empty string or buffer for reads.
         return new WDBooleen(false);
      }
   }

   public static WDBooleen fFichierExiste(String p_sFichier)
   {
      return new WDBooleen(FilePathResolver.isFile(p_sFichier));
   }

   /**
    * Crée (ou vide) le fichier et l'ouvre en lecture/écriture.
    * @return le descripteur du fichier, -1 en cas d'échec
    */
   public static WDEntier fCree(String p_sFichier)
   {
      try
      {
         return new WDEntier(FilePathResolver.createFile(p_sFichier));
      }
      catch (WDDetailedException e)
      {
         erreur(e);
         return new WDEntier(-1);
      }
   }

   public static WDEntier fOuvre(String p_sFichier)
   {
      // Mode 3 is 1 + 2, so the default opens for reading and writing, without creating or
      // truncating the file.
      return fOuvre(p_sFichier, 3);
   }

   /**
    * @param p_nMode 1 lecture, 2 écriture, 256 création si absent, 512 troncature, 2048 ajout en fin
    * @return le descripteur du fichier, -1 en cas d'échec
    */
   public static WDEntier fOuvre(String p_sFichier, int p_nMode)
   {
      try
      {
         return new WDEntier(FilePathResolver.openFile(p_sFichier, p_nMode));
      }
      catch (WDDetailedException e)
      {
         erreur(e);
         return new WDEntier(-1);
      }
   }

   public static WDEntier fEcrit(int p_nFichier, String p_sTexte)
   {
      // The size -1 is passed on to writeString as is.
      return fEcrit(p_nFichier, p_sTexte, -1);
   }

   public static WDEntier fEcrit(int p_nFichier, String p_sTexte, int p_nTaille)
   {
      try
      {
         return new WDEntier(FilePathResolver.writeString(p_nFichier, p_sTexte, p_nTaille));
      }
      catch (WDDetailedException e)
      {
         erreur(e);
         return new WDEntier(-1);
      }
   }

   public static WDEntier fEcritLigne(int p_nFichier, String p_sLigne)
   {
      try
      {
         FilePathResolver.writeLine(p_nFichier, p_sLigne);
         // The count is the number of characters in p_sLigne, not bytes. A null line fails here
         // with an exception that is not caught, after writeLine has already run.
         return new WDEntier(p_sLigne.length());
      }
      catch (WDDetailedException e)
      {
         erreur(e);
         return new WDEntier(-1);
      }
   }

   public static WDChaine fLitLigne(int p_nFichier)
   {
      try
      {
         return new WDChaine(FilePathResolver.readLine(p_nFichier));
      }
      catch (WDDetailedException e)
      {
         erreur(e);
         return new WDChaine("");
      }
   }

   public static WDBuffer fLit(int p_nFichier, int p_nTaille)
   {
      // The buffer is created before the read, so a failed read still returns an empty buffer.
      WDBuffer resultat = new WDBuffer();
      try
      {
         resultat.setValeur(FilePathResolver.readBytes(p_nFichier, p_nTaille));
      }
      catch (WDDetailedException e)
      {
         erreur(e);
      }
      return resultat;
   }

   public static WDEntier fFerme(int p_nFichier)
   {
      try
      {
         return new WDEntier(FilePathResolver.closeHandle(p_nFichier));
      }
      catch (WDDetailedException e)
      {
         erreur(e);
         return new WDEntier(-1);
      }
   }

   /**
    * Appelle la procédure nommée pour chaque fichier correspondant au filtre (caractères génériques * et ?).
    * @return le nombre de fichiers parcourus
    */
   public static WDEntier fListeFichier(String p_sFiltre, String p_sProcedure)
   {
      // With no parameter and options 0, every matching file is visited.
      return fListeFichier(p_sFiltre, p_sProcedure, null, 0);
   }

   public static WDEntier fListeFichier(String p_sFiltre, String p_sProcedure, WDObjet p_oParametre, int p_nOptions)
   {
      // This call has no try block, so errors from walkFilesByPattern reach the caller directly.
      return new WDEntier(FilePathResolver.walkFilesByPattern(p_sFiltre, p_sProcedure, p_oParametre, p_nOptions));
   }

   /**
    * Copie un fichier ou les fichiers correspondant au filtre source (vers un répertoire).
    */
   public static WDBooleen fCopieFichier(String p_sSource, String p_sDestination)
   {
      return copier(p_sSource, p_sDestination, 0);
   }

   public static WDBooleen fDeplaceFichier(String p_sSource, String p_sDestination)
   {
      // The flag is the only difference between copying (0) and moving (1). Both use the same
      // moveFile call.
      return copier(p_sSource, p_sDestination, 1);
   }

   private static WDBooleen copier(String p_sSource, String p_sDestination, int p_nDeplacement)
   {
      try
      {
         FilePathResolver.moveFile(p_sSource, p_sDestination, p_nDeplacement, true, false);
         return new WDBooleen(true);
      }
      catch (WDDetailedException e)
      {
         erreur(e);
         return new WDBooleen(false);
      }
   }

   /**
    * Supprime un fichier ou les fichiers correspondant au filtre ; option 8 : même en lecture seule.
    */
   public static WDBooleen fSupprime(String p_sFichier)
   {
      // Option 0 leaves read-only files in place. Only option 8 removes them.
      return fSupprime(p_sFichier, 0);
   }

   public static WDBooleen fSupprime(String p_sFichier, int p_nOptions)
   {
      try
      {
         return new WDBooleen(FilePathResolver.deleteFiles(p_sFichier, p_nOptions));
      }
      catch (WDDetailedException e)
      {
         erreur(e);
         return new WDBooleen(false);
      }
   }

   public static WDChaine fFichierTemp()
   {
      // An empty prefix and an empty directory select the temporary files directory.
      return fFichierTemp("", "");
   }

   /**
    * @return le nom d'un fichier qui n'existe pas encore dans le répertoire (par défaut, celui des fichiers temporaires)
    */
   public static WDChaine fFichierTemp(String p_sPrefixe, String p_sRepertoire)
   {
      return new WDChaine(FilePathResolver.generateUniqueName(p_sPrefixe, p_sRepertoire));
   }
}
