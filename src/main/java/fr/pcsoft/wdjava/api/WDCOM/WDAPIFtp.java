package fr.pcsoft.wdjava.api.WDCOM;

import fr.pcsoft.wdjava.framework.IWDElement;
import fr.pcsoft.wdjava.framework.WDBooleen;
import fr.pcsoft.wdjava.framework.WDChaine;
import fr.pcsoft.wdjava.framework.WDEntier;
import fr.pcsoft.wdjava.framework.WDEntier8;
import fr.pcsoft.wdjava.framework.WDObjet;
import fr.pcsoft.wdjava.framework.exception.ExceptionRaiser;
import fr.pcsoft.wdjava.framework.file2.FileException;
import fr.pcsoft.wdjava.framework.file2.SessionManager;
import fr.pcsoft.wdjava.framework.projet.WDContexte;
import fr.pcsoft.wdjava.framework.state.ContextStore;

/**
 * API FTP
 */
public class WDAPIFtp
{
	private static String[] strings = {
		decrypt(toCharArray("")/* 0 */),
		decrypt(toCharArray("")/* 1 */),
		decrypt(toCharArray("")/* 2 */),
		decrypt(toCharArray("")/* 3 */),
		decrypt(toCharArray("")/* 4 */),
		decrypt(toCharArray("")/* 5 */),
		decrypt(toCharArray("")/* 6 */),
		decrypt(toCharArray("")/* 7 */),
		decrypt(toCharArray("")/* 8 */),
		decrypt(toCharArray("")/* 9 */),
		decrypt(toCharArray("")/* 10 */),
		decrypt(toCharArray("")/* 11 */),
		decrypt(toCharArray("")/* 12 */),
		decrypt(toCharArray("")/* 13 */),
		decrypt(toCharArray("")/* 14 */),
		decrypt(toCharArray("")/* 15 */),
	};

	/**
	 * Permet de connaître le type de données échangées, suite à l'utilisation de la constante @@ftpAttribut@@ avec l'une des fonctions @@ftpCommande@@ ou @@ftpListeFichier@@.
	 * 
	 * <br>
	 * <u>Attention</u> : @@ftpAttribut@@ n'est utilisable que dans une fonction externe associée à une opération asynchrone.
	 * 
	 * <br>
	 * 
	 * @return r.e.w.<br>
	 * Type de données : <i>Chaîne</i><br>
	 * Valeur possible : <table>
	 * <tr><td>"A"</td><td>si les données échangées sont au format caractère (fichier texte).</td></tr>
	 * <tr><td>"I"</td><td>si les données échangées sont au format binaire (fichier exécutable).</td></tr>
	 * <tr><td>""</td><td>pour les autres opérations.</td></tr>
	 * </table>
	 * <br>
	 * 
	 */
	public static WDChaine ftpAttribut()
	{
		WDContexte lWDThreadFrame=ContextStore.callFunction(strings[5]);

		try 
		{
			return (new WDChaine(SessionManager.getCurrentAttributes()));
		}
		finally 
		{
			lWDThreadFrame.finExecFoncWL();
		}
	}

	/**
	 * Renvoie le type de données échangées, suite à l'utilisation de la constante @@ftpAttribut@@ avec les fonctions @@ftpCommande@@ ou @@ftpListeFichier@@.
	 * 
	 * <br>
	 * 
	 * @param pIGestionPlan pIGestionPlan :<br>
	 * . Pour le serveur FTP : le caractère ":" doit être remplacé respectivement par "/" ou "\" .
	 * 
	 * <br>
	 * 
	 * @param pChNomDuFichier pChNomDuFichier :<br>
	 * Nom du répertoire à contrôler.<br>
	 * Si lANomDuFichier n'est pas spécifié, le nom du fichier en cours de transfert est traité.
	 * 
	 * <br>
	 * 
	 * @return r.e.w.&nbsp;:<br>
	 * Type de données : <i>Chaîne</i><br>
	 * Valeur possible : <table>
	 * <tr><td>"A"</td><td>si les données échangées sont au format caractère (fichier texte).</td></tr>
	 * <tr><td>"I"</td><td>si les données échangées sont au format binaire (fichier exécutable).</td></tr>
	 * <tr><td>""</td><td>pour les autres opérations.</td></tr>
	 * </table>
	 * <br>
	 * 
	 */
	public static WDChaine ftpAttribut( int pIGestionPlan, String pChNomDuFichier)
	{
		WDContexte lWDThreadFrame=ContextStore.callFunction(strings[5]);

		try 
		{
			return (new WDChaine(SessionManager.getEntryType( pIGestionPlan, pChNomDuFichier)));
		}
		catch( FileException e ){
			ExceptionRaiser.notifyErrorWithCode(lWDThreadFrame, e.getMessage(), e.getErrorCode());		
			return (new WDChaine( strings[4] ));
		}
		finally 
		{
			lWDThreadFrame.finExecFoncWL();
		}
	}

	/**
	 * Envoie une commande FTP au serveur.
	 * 
	 * <br>
	 * 
	 * @param pIGestionFTP pIGestionFTP :<br>
	 * Entier positif<br>
	 * Entier positif fourni par la fonction @@ftpConnecte@@. Cet entier permet de retrouver les paramètres de la connexion.
	 * 
	 * <br>
	 * 
	 * @param pChCommande pChCommande :<br>
	 * Chaîne à transmettre au serveur FTP.
	 * 
	 * <br>
	 * 
	 * @return r.e.w.&nbsp;:<br>
	 * Type de données : <i>Booléen</i><br>
	 * Valeur possible : <table>
	 * <tr><td>TRUE</td><td>Le fichier a été traité.</td></tr>
	 * <tr><td>-1</td><td>Une erreur a été détectée lors du transfert (serveur déconnecté, réseau saturé, ...).</td></tr>
	 * <tr><td>FALSE</td><td>Le fichier n'a pas été traité pour une autre raison (nom de répertoire/fichier erroné, ...)</td></tr>
	 * </table>
	 * <br>
	 * 
	 */
	public static WDBooleen ftpCommande( int pIGestionFTP, String pChCommande)
	{
		return ftpCommande( pIGestionFTP, pChCommande, new WDChaine());
	}

	/**
	 * Envoie une commande FTP au serveur, et retourne une réponse à cette commande.
	 * 
	 * <br>
	 * 
	 * @param pIGestionFTP pIGestionFTP :<br>
	 * Entier positif<br>
	 * Entier positif fourni par la fonction @@ftpConnecte@@. Cet entier permet de retrouver les paramètres de la connexion.
	 * 
	 * <br>
	 * 
	 * @param pChCommande pChCommande :<br>
	 * Chaîne à transmettre au serveur FTP.
	 * 
	 * <br>
	 * 
	 * @param pAStrRetour pAStrRetour (par adresse) :<br>
	 * Chaîne <br>
	 * Réponse à la commande envoyée
	 * 
	 * <br>
	 * 
	 * @return r.e.w.&nbsp;:<br>
	 * Type de données : <i>Booléen</i><br>
	 * Valeur possible : <table>
	 * <tr><td>TRUE</td><td>Le fichier a été traité.</td></tr>
	 * <tr><td>-1</td><td>Une erreur a été détectée lors du transfert (serveur déconnecté, réseau saturé, ...).</td></tr>
	 * <tr><td>FALSE</td><td>Le fichier n'a pas été traité pour une autre raison (nom de répertoire/fichier erroné, ...)</td></tr>
	 * </table>
	 * <br>
	 * 
	 */
	public static WDBooleen ftpCommande( int pIGestionFTP, String pChCommande, WDObjet pAStrRetour)
	{
		WDContexte lWDThreadFrame=ContextStore.callFunction(strings[8]);

		try 
		{
			return (new WDBooleen(SessionManager.executeCommand( pIGestionFTP, pChCommande, pAStrRetour)));
		}
		catch( FileException e ){
			ExceptionRaiser.notifyErrorWithCode(lWDThreadFrame, e.getMessage(), e.getErrorCode());		
			return ( new WDBooleen(false));
		}
		finally 
		{
			lWDThreadFrame.finExecFoncWL();
		}
	}

	/**
	 * Envoie une commande au serveur, reçoit la réponse ainsi que les données éventuelles et copie les données dans un fichier, en mémoire ou dans une zone d'affichage.
	 * 
	 * <br>
	 * 
	 * @param pIGestionFTP pIGestionFTP :<br>
	 * Entier positif<br>
	 * Entier positif fourni par la fonction @@ftpConnecte@@. Cet entier permet de retrouver les paramètres de la connexion.
	 * 
	 * <br>
	 * 
	 * @param pChCommande pChCommande :<br>
	 * Chaîne à transmettre au serveur FTP.
	 * 
	 * <br>
	 * 
	 * @param pElemDestination pElemDestination :<br>
	 * <u>Nom du fichier</u> : <br>
	 * Nom du fichier dans lequel les données reçues doivent être copiées (s'il existe déjà, il est répété).<br>
	 * <u>Zone d'affichage</u> : <br>
	 * Nom de la zone d'affichage dans laquelle les données reçues doivent être copiées.<br>
	 * <u>En mémoire</u> : <br>
	 * Chaîne dans laquelle les données reçues doivent être copiées.
	 * 
	 * <br>
	 * 
	 * @param pAStrRetour pAStrRetour (par adresse) :<br>
	 * Chaîne <br>
	 * Réponse à la commande envoyée
	 * 
	 * <br>
	 * 
	 * @return r.e.w.&nbsp;:<br>
	 * Type de données : <i>Booléen</i><br>
	 * Valeur possible : <table>
	 * <tr><td>TRUE</td><td>Le fichier a été traité.</td></tr>
	 * <tr><td>-1</td><td>Une erreur a été détectée lors du transfert (serveur déconnecté, réseau saturé, ...).</td></tr>
	 * <tr><td>FALSE</td><td>Le fichier n'a pas été traité pour une autre raison (nom de répertoire/fichier erroné, ...)</td></tr>
	 * </table>
	 * <br>
	 * 
	 */
	public static WDBooleen ftpCommande( int pIGestionFTP, String pChCommande, WDObjet pElemDestination, WDObjet pAStrRetour)
	{
		return ftpCommande( pIGestionFTP, pChCommande, pElemDestination, pAStrRetour, 0);
	}

	/**
	 * Envoie une commande FTP au serveur.
	 * 
	 * <br>
	 * 
	 * @param pIGestionFTP pIGestionFTP :<br>
	 * Entier positif<br>
	 * Entier positif fourni par la fonction @@ftpConnecte@@. Cet entier permet de retrouver les paramètres de la connexion.
	 * 
	 * <br>
	 * 
	 * @param pChCommande pChCommande :<br>
	 * Chaîne à transmettre au serveur FTP.
	 * 
	 * <br>
	 * 
	 * @param pElemDestination pElemDestination :<br>
	 * <u>Nom du fichier</u> : <br>
	 * Nom du fichier dans lequel les données reçues doivent être copiées (s'il existe déjà, il est répété).<br>
	 * <u>Zone d'affichage</u> : <br>
	 * Nom de la zone d'affichage dans laquelle les données reçues doivent être copiées.<br>
	 * <u>En mémoire</u> : <br>
	 * Chaîne dans laquelle les données reçues doivent être copiées.
	 * 
	 * <br>
	 * 
	 * @param pAStrRetour pAStrRetour (par adresse) :<br>
	 * Chaîne <br>
	 * Réponse à la commande envoyée
	 * 
	 * <br>
	 * 
	 * @param pIModeDeTransfert pIModeDeTransfert :<br>
	 * Le mode de transfert n'est à préciser que dans le cas d'une commande nécessitant un échange de données.<br>
	 * <table>
	 * <tr><td><b>Valeur</b></td><td><b>Constante</b></td><td><b>Signification</b></td></tr>
	 * <tr><td>1</td><td><i>ftpTransfertAscii</i></td><td>Mise au format d'un fichier au format caractère.</td></tr>
	 * <tr><td>2</td><td><i>ftpTransfertBinaire</i></td><td>Mise au format d'un fichier au format binaire.</td></tr>
	 * <tr><td>3</td><td><i>ftpTransfertAutomatique</i></td><td>Le mode ASCII est utilisé dans les autres cas.</td></tr>
	 * </table>
	 * 
	 * <br>
	 * 
	 * @return r.e.w.&nbsp;:<br>
	 * Type de données : <i>Booléen</i><br>
	 * Valeur possible : <table>
	 * <tr><td>TRUE</td><td>Le fichier a été traité.</td></tr>
	 * <tr><td>-1</td><td>Une erreur a été détectée lors du transfert (serveur déconnecté, réseau saturé, ...).</td></tr>
	 * <tr><td>FALSE</td><td>Le fichier n'a pas été traité pour une autre raison (nom de répertoire/fichier erroné, ...)</td></tr>
	 * </table>
	 * <br>
	 * 
	 */
	public static WDBooleen ftpCommande( int pIGestionFTP, String pChCommande, WDObjet pElemDestination, WDObjet pAStrRetour, int pIModeDeTransfert)
	{
		return ftpCommande( pIGestionFTP, pChCommande, pElemDestination, pAStrRetour, pIModeDeTransfert, (WDObjet)null);
	}

	/**
	 * Envoie une commande FTP au serveur.
	 * 
	 * <br>
	 * 
	 * @param pIGestionFTP pIGestionFTP :<br>
	 * Entier positif<br>
	 * Entier positif fourni par la fonction @@ftpConnecte@@. Cet entier permet de retrouver les paramètres de la connexion.
	 * 
	 * <br>
	 * 
	 * @param pChCommande pChCommande :<br>
	 * Chaîne à transmettre au serveur FTP.
	 * 
	 * <br>
	 * 
	 * @param pElemDestination pElemDestination :<br>
	 * <u>Nom du fichier</u> : <br>
	 * Nom du fichier dans lequel les données reçues doivent être copiées (s'il existe déjà, il est répété).<br>
	 * <u>Zone d'affichage</u> : <br>
	 * Nom de la zone d'affichage dans laquelle les données reçues doivent être copiées.<br>
	 * <u>En mémoire</u> : <br>
	 * Chaîne dans laquelle les données reçues doivent être copiées.
	 * 
	 * <br>
	 * 
	 * @param pAStrRetour pAStrRetour (par adresse) :<br>
	 * Chaîne <br>
	 * Réponse à la commande envoyée
	 * 
	 * <br>
	 * 
	 * @param pIModeDeTransfert pIModeDeTransfert :<br>
	 * Le mode de transfert n'est à préciser que dans le cas d'une commande nécessitant un échange de données.<br>
	 * <table>
	 * <tr><td><b>Valeur</b></td><td><b>Constante</b></td><td><b>Signification</b></td></tr>
	 * <tr><td>1</td><td><i>ftpTransfertAscii</i></td><td>Mise au format d'un fichier au format caractère.</td></tr>
	 * <tr><td>2</td><td><i>ftpTransfertBinaire</i></td><td>Mise au format d'un fichier au format binaire.</td></tr>
	 * <tr><td>3</td><td><i>ftpTransfertAutomatique</i></td><td>Le mode ASCII est utilisé dans les autres cas.</td></tr>
	 * </table>
	 * 
	 * <br>
	 * 
	 * @param pChDonnee pChDonnee :<br>
	 * Donnée à envoyer au serveur FTP.
	 * 
	 * <br>
	 * 
	 * @return r.e.w.&nbsp;:<br>
	 * Type de données : <i>Booléen</i><br>
	 * Valeur possible : <table>
	 * <tr><td>TRUE</td><td>Le fichier a été traité.</td></tr>
	 * <tr><td>-1</td><td>Une erreur a été détectée lors du transfert (serveur déconnecté, réseau saturé, ...).</td></tr>
	 * <tr><td>FALSE</td><td>Le fichier n'a pas été traité pour une autre raison (nom de répertoire/fichier erroné, ...)</td></tr>
	 * </table>
	 * <br>
	 * 
	 */
	public static WDBooleen ftpCommande( int pIGestionFTP, String pChCommande, WDObjet pElemDestination, WDObjet pAStrRetour, int pIModeDeTransfert, WDObjet pChDonnee)
	{
		WDContexte lWDThreadFrame=ContextStore.callFunction(strings[8]);

		byte[] lChDonnee=null;
		try 
		{
			try {
				if (pChDonnee!=null){
					lChDonnee=((pChDonnee.isMemoBinaire())?pChDonnee.getDonneeBinaire():pChDonnee.getString().getBytes());
				}

				return (new WDBooleen(SessionManager.transferData( pIGestionFTP, pChCommande, pElemDestination, pAStrRetour, pIModeDeTransfert, lChDonnee)));
			}
			catch( FileException e ){
				ExceptionRaiser.notifyErrorWithCode(lWDThreadFrame, e.getMessage(), e.getErrorCode());		
				return ( new WDBooleen(false));
			}
		}
		finally
		{
			lWDThreadFrame.finExecFoncWL();
		}
	}

	/**
	 * FtpConnecte
	 */
	public static WDEntier ftpConnecte( String pChNomDeMachine) 
	{
		return ftpConnecte( pChNomDeMachine, "", "", 21, true, 20);
	}

	/**
	 * FtpConnecte
	 */
	public static WDEntier ftpConnecte( String pChNomDeMachine, String pChUser) 
	{
		return ftpConnecte( pChNomDeMachine, pChUser, "", 21, true, 20);
	}

	/**
	 * FtpConnecte
	 */
	public static WDEntier ftpConnecte( String pChNomDeMachine, String pChUser, String pChPassword) 
	{
		return ftpConnecte( pChNomDeMachine, pChUser, pChPassword, 21, true, 20);
	}

	/**
	 * FtpConnecte
	 */
	public static WDEntier ftpConnecte( String pChNomDeMachine, String pChUser, String pChPassword, int pIPort) 
	{
		return ftpConnecte( pChNomDeMachine, pChUser, pChPassword, pIPort, true, 20);
	}

	/**
	 * FtpConnecte
	 */
	public static WDEntier ftpConnecte( String pChNomDeMachine, String pChUser, String pChPassword, int pIPort, boolean pBlModePassif) 
	{
		return ftpConnecte( pChNomDeMachine, pChUser, pChPassword, pIPort, pBlModePassif, 20);
	}

	/**
	 * FtpConnecte
	 */
	public static WDEntier ftpConnecte( String pChNomDeMachine, String pChUser, String pChPassword, int pIPort, boolean pBlModePassif, int pITimeOut) 
	{
		WDContexte lWDThreadFrame=ContextStore.callFunction(strings[11]);


		try 
		{
			return (new WDEntier(SessionManager.openSession(pChNomDeMachine, pChUser, pChPassword, pIPort, pBlModePassif, pITimeOut)));
		}
		catch( FileException e ){
			ExceptionRaiser.notifyErrorWithCode(lWDThreadFrame, e.getMessage(), e.getErrorCode());		
			return ( new WDEntier(-1));
		}
		finally 
		{
			lWDThreadFrame.finExecFoncWL();
		}
	}

	/**
	 * Renvoie la date et l'heure de la dernière demande du serveur FTP.
	 * 
	 * <br>
	 * 
	 * @return r.e.w.&nbsp;:<br>
	 * Type de données : <i>Chaîne</i><br>
	 * <br>
	 * 
	 */
	public static WDChaine ftpDate()
	{
		return ftpDate( 0);
	}

	/**
	 * Renvoie la date et l'heure de la dernière demande du serveur FTP.
	 * 
	 * <br>
	 * 
	 * @param pIGestionFTP pIGestionFTP :<br>
	 * Entier positif<br>
	 * Entier positif fourni par la fonction @@ftpConnecte@@. Cet entier permet de retrouver les paramètres de la connexion.
	 * 
	 * <br>
	 * 
	 * @return r.e.w.&nbsp;:<br>
	 * Type de données : <i>Chaîne</i><br>
	 * <br>
	 * 
	 */
	public static WDChaine ftpDate( int pIGestionFTP)
	{
		WDContexte lWDThreadFrame=ContextStore.callFunction(strings[9]);

		try 
		{
			return (new WDChaine(SessionManager.getLastError( pIGestionFTP)));
		}
		finally 
		{
			lWDThreadFrame.finExecFoncWL();
		}
	}

	/**
	 * Obtient la date et l'heure de création du fichier (au format universel).
	 * 
	 * <br>
	 * 
	 * @param pIGestionFTP pIGestionFTP :<br>
	 * Entier positif<br>
	 * Entier positif fourni par la fonction @@ftpConnecte@@. Cet entier permet de retrouver les paramètres de la connexion.
	 * 
	 * <br>
	 * 
	 * @param pChNomDuFichier pChNomDuFichier :<br>
	 * Nom du répertoire à contrôler.<br>
	 * Si lANomDuFichier n'est pas spécifié, le nom du fichier en cours de transfert est traité.
	 * 
	 * <br>
	 * 
	 * @return r.e.w.&nbsp;:<br>
	 * Type de données : <i>Chaîne</i><br>
	 * Valeur possible : <table>
	 * <tr><td>Date et heure de création du fichier</td><td>Si le fichier existe.</td></tr>
	 * <tr><td>chaîne vide ("")</td><td>Si le fichier n'existe pas.</td></tr>
	 * </table>
	 * <br>
	 * 
	 */
	public static WDChaine ftpDate( int pIGestionFTP, String pChNomDuFichier)
	{
		return ftpDate( pIGestionFTP, pChNomDuFichier, 0);
	}

	/**
	 * Obtient la date et l'heure de création du fichier (au format universel).
	 * 
	 * <br>
	 * 
	 * @param pIGestionFTP pIGestionFTP :<br>
	 * Entier positif<br>
	 * Entier positif fourni par la fonction @@ftpConnecte@@. Cet entier permet de retrouver les paramètres de la connexion.
	 * 
	 * <br>
	 * 
	 * @param pChNomDuFichier pChNomDuFichier :<br>
	 * Nom du répertoire à contrôler.<br>
	 * Si lANomDuFichier n'est pas spécifié, le nom du fichier en cours de transfert est traité.
	 * 
	 * <br>
	 * 
	 * @param pIFormat pIFormat :<br>
	 * <table>
	 * <tr><td><b>Valeur</b></td><td><b>Constante</b></td><td><b>Signification</b></td></tr>
	 * <tr><td>0</td><td></td><td>version française à 2 caractères.</td></tr>
	 * <tr><td>1</td><td></td><td>version française à 4 caractères.</td></tr>
	 * <tr><td>2</td><td></td><td>version anglaise à 2 caractères.</td></tr>
	 * <tr><td>3</td><td></td><td>version anglaise à 4 caractères.</td></tr>
	 * </table>
	 * 
	 * <br>
	 * 
	 * @return r.e.w.&nbsp;:<br>
	 * Type de données : <i>Chaîne</i><br>
	 * Valeur possible : <table>
	 * <tr><td>Date et heure de création du fichier</td><td>Si le fichier existe.</td></tr>
	 * <tr><td>chaîne vide ("")</td><td>Si le fichier n'existe pas.</td></tr>
	 * </table>
	 * <br>
	 * 
	 */
	public static WDChaine ftpDate( int pIGestionFTP, String pChNomDuFichier, int pIFormat)
	{
		WDContexte lWDThreadFrame=ContextStore.callFunction(strings[9]);

		try 
		{
			return (new WDChaine(SessionManager.getEntryValue( pIGestionFTP, pChNomDuFichier, pIFormat)));
		}
		catch( FileException e ){
			ExceptionRaiser.notifyErrorWithCode(lWDThreadFrame, e.getMessage(), e.getErrorCode());		
			return ( new WDChaine(""));
		}
		finally 
		{
			lWDThreadFrame.finExecFoncWL();
		}
	}

	/**
	 * Déconnecte le serveur FTP.
	 * 
	 * <br>
	 * 
	 * @param pIGestionFTP pIGestionFTP : Entier positif, fourni par la fonction @@ftpConnecte@@.<br>
	 * Cet entier permet de retrouver les paramètres de la connexion.
	 * 
	 * <br>
	 * 
	 * @return r.e.w.&nbsp;:<br>
	 * Type de données : <i>Booléen</i><br>
	 * Valeur possible : <table>
	 * <tr><td>True</td><td>Si la déconnexion a eu lieu sans problèmes.</td></tr>
	 * <tr><td>False</td><td>Sinon.</td></tr>
	 * </table>
	 * <br>
	 * 
	 */
	public static WDBooleen ftpDeconnecte( int pIGestionFTP)
	{
		WDContexte lWDThreadFrame=ContextStore.callFunction(strings[1]);

		try 
		{
			return (new WDBooleen(SessionManager.closeSession( pIGestionFTP)));
		}
		catch( FileException e ){
			ExceptionRaiser.notifyErrorWithCode(lWDThreadFrame, e.getMessage(), e.getErrorCode());		
			return ( new WDBooleen(false));
		}
		finally 
		{
			lWDThreadFrame.finExecFoncWL();
		}
	}

	/**
	 * Télécharge un fichier sur le serveur FTP.
	 * 
	 * <br>
	 * 
	 * @param pIGestionFTP pIGestionFTP :<br>
	 * Entier positif<br>
	 * Entier positif fourni par la fonction @@ftpConnecte@@. Cet entier permet de retrouver les paramètres de la connexion.
	 * 
	 * <br>
	 * 
	 * @param pChNomDuFichierServeur pChNomDuFichierServeur : Nom du fichier à créer sur le serveur.
	 * 
	 * <br>
	 * 
	 * @param pChNomDuFichierLocal pChNomDuFichierLocal : Nom du fichier à envoyer au serveur.
	 * 
	 * <br>
	 * 
	 * @return r.e.w.&nbsp;:<br>
	 * Type de données : <i>Booléen</i><br>
	 * Valeur possible : <table>
	 * <tr><td>TRUE</td><td>Le fichier a été traité.</td></tr>
	 * <tr><td>-1</td><td>Une erreur a été détectée lors du transfert (serveur déconnecté, réseau saturé, ...).</td></tr>
	 * <tr><td>FALSE</td><td>Le fichier n'a pas été traité pour une autre raison (nom de répertoire/fichier erroné, ...)</td></tr>
	 * </table>
	 * <br>
	 * 
	 */
	public static WDBooleen ftpEnvoie( int pIGestionFTP, String pChNomDuFichierServeur, String pChNomDuFichierLocal)
	{
		return ftpEnvoie( pIGestionFTP, pChNomDuFichierServeur, pChNomDuFichierLocal, null, 0);
	}

	/**
	 * Télécharge un fichier sur le serveur FTP.
	 * 
	 * <br>
	 * 
	 * @param pIGestionFTP pIGestionFTP :<br>
	 * Entier positif<br>
	 * Entier positif fourni par la fonction @@ftpConnecte@@. Cet entier permet de retrouver les paramètres de la connexion.
	 * 
	 * <br>
	 * 
	 * @param pChNomDuFichierServeur pChNomDuFichierServeur : Nom du fichier à créer sur le serveur.
	 * 
	 * <br>
	 * 
	 * @param pChNomDuFichierLocal pChNomDuFichierLocal : Nom du fichier à envoyer au serveur.
	 * 
	 * <br>
	 * 
	 * @param pElemIndicateur pElemIndicateur :<br>
	 * Indicateur de transfert affichant l'état du transfert et la vitesse de téléchargement ou de This element can be either :<br>
	 * - Barre de progression (contrôle @@Jauge@@)<br>
	 * - Propriété barre de progression (propriété @@DataX_Present.ProgressBar@@)<br>
	 * - ButtonStar.svg (contrôle @@ButtonStar@@)<br>
	 * - Propriété Button star (propriété @@DataX_Present.ButtonStar@@)
	 * 
	 * <br>
	 * 
	 * @return r.e.w.&nbsp;:<br>
	 * Type de donnée : booléen<br>
	 * Possible value : <table>
	 * <tr><td>TRUE</td><td>Le fichier a été traité.</td></tr>
	 * <tr><td>-1</td><td>Une erreur a été détectée lors du transfert (serveur déconnecté, réseau saturé, ...)</td></tr>
	 * <tr><td>FALSE</td><td>Le fichier n'a pas été traité pour une autre raison (nom de répertoire/fichier erroné, ...)</td></tr>
	 * </table>
	 * <br>
	 * 
	 */
	public static WDBooleen ftpEnvoie( int pIGestionFTP, String pChNomDuFichierServeur, String pChNomDuFichierLocal, IWDElement pElemIndicateur)
	{
		return ftpEnvoie( pIGestionFTP, pChNomDuFichierServeur, pChNomDuFichierLocal, pElemIndicateur, 0);
	}

	/**
	 * Télécharge un fichier sur le serveur FTP.
	 * 
	 * <br>
	 * 
	 * @param pIGestionFTP pIGestionFTP :<br>
	 * Entier positif<br>
	 * Entier positif fourni par la fonction @@ftpConnecte@@. Cet entier permet de retrouver les paramètres de la connexion.
	 * 
	 * <br>
	 * 
	 * @param pChNomDuFichierServeur pChNomDuFichierServeur : Nom du fichier à créer sur le serveur.
	 * 
	 * <br>
	 * 
	 * @param pChNomDuFichierLocal pChNomDuFichierLocal : Nom du fichier à envoyer au serveur.
	 * 
	 * <br>
	 * 
	 * @param pElemIndicateur pElemIndicateur :<br>
	 * Indicateur de transfert affichant l'état du transfert et la vitesse de téléchargement ou de This element can be either :<br>
	 * - Barre de progression (contrôle @@Jauge@@)<br>
	 * - Propriété barre de progression (propriété @@DataX_Present.ProgressBar@@)<br>
	 * - ButtonStar.svg (contrôle @@ButtonStar@@)<br>
	 * - Propriété Button star (propriété @@DataX_Present.ButtonStar@@)
	 * 
	 * <br>
	 * 
	 * @param pIModeDeTransfert pIModeDeTransfert :<br>
	 * Mode de transfert utilisé.<br>
	 * <table>
	 * <tr><td><b>Valeur</b></td><td><b>Constante</b></td><td><b>Signification</b></td></tr>
	 * <tr><td>0</td><td><i>ftpTransfertAutomatique</i></td><td>Consiste à tester le format du fichier et à adapter le mode de transfert en fonction de celui-ci.</td></tr>
	 * <tr><td>1</td><td><i>ftpTransfertAscii</i></td><td>Consiste à envoyer le fichier au format caractère.</td></tr>
	 * <tr><td>2</td><td><i>ftpTransfertBinaire</i></td><td>Consiste à envoyer le fichier au format binaire</td></tr>
	 * </table>
	 * 
	 * <br>
	 * 
	 * @return r.e.w.&nbsp;:<br>
	 * Type de donnée : booléen<br>
	 * Possible value : <table>
	 * <tr><td>TRUE</td><td>Le fichier a été traité.</td></tr>
	 * <tr><td>-1</td><td>Une erreur a été détectée lors du transfert (serveur déconnecté, réseau saturé, ...) .</td></tr>
	 * <tr><td>FALSE</td><td>Le fichier n'a pas été traité pour une autre raison (nom de répertoire/fichier erroné, ...) .</td></tr>
	 * </table>
	 * <br>
	 * 
	 */
	public static WDBooleen ftpEnvoie( int pIGestionFTP, String pChNomDuFichierServeur, String pChNomDuFichierLocal, IWDElement pElemIndicateur, int pIModeDeTransfert)
	{
		WDContexte lWDThreadFrame=ContextStore.callFunction(strings[7]);

		try 
		{
			return (new WDBooleen(SessionManager.uploadFile( pIGestionFTP, pChNomDuFichierServeur, pChNomDuFichierLocal, pElemIndicateur, pIModeDeTransfert)));
		}
		catch( FileException e ){
			ExceptionRaiser.notifyErrorWithCode(lWDThreadFrame, e.getMessage(), e.getErrorCode());		
			return ( new WDBooleen(false));
		}
		finally 
		{
			lWDThreadFrame.finExecFoncWL();
		}
	}

	/**
	 * Renvoie l'heure de la dernière demande du serveur FTP.
	 * 
	 * <br>
	 * 
	 * @return r.e.w.&nbsp;:<br>
	 * Type de données : <i>Chaîne</i><br>
	 * <br>
	 * 
	 */
	public static WDChaine ftpHeure()
	{
		return ftpHeure( 0);
	}

	/**
	 * Renvoie l'heure de la dernière demande du serveur FTP.
	 * 
	 * <br>
	 * 
	 * @param pIGestionFTP pIGestionFTP :<br>
	 * Entier positif<br>
	 * Entier positif fourni par la fonction @@ftpConnecte@@. Cet entier permet de retrouver les paramètres de la connexion.
	 * 
	 * <br>
	 * 
	 * @return r.e.w.&nbsp;:<br>
	 * Type de données : <i>Chaîne</i><br>
	 * <br>
	 * 
	 */
	public static WDChaine ftpHeure( int pIGestionFTP)
	{
		WDContexte lWDThreadFrame=ContextStore.callFunction(strings[14]);

		try 
		{
			return (new WDChaine(SessionManager.getLastReply( pIGestionFTP)));
		}
		finally 
		{
			lWDThreadFrame.finExecFoncWL();
		}
	}

	/**
	 * Obtient l'heure de création du fichier (au format universel).
	 * 
	 * <br>
	 * 
	 * @param pIGestionFTP pIGestionFTP :<br>
	 * Entier positif<br>
	 * Entier positif fourni par la fonction @@ftpConnecte@@. Cet entier permet de retrouver les paramètres de la connexion.
	 * 
	 * <br>
	 * 
	 * @param pChNomDuFichier pChNomDuFichier :<br>
	 * Nom du répertoire à contrôler.<br>
	 * Si lANomDuFichier n'est pas spécifié, le nom du fichier en cours de transfert est traité.
	 * 
	 * <br>
	 * 
	 * @return r.e.w.&nbsp;:<br>
	 * Type de données : <i>Chaîne</i><br>
	 * Valeur possible : <table>
	 * <tr><td>Heure de création du fichier</td><td>Si le fichier existe.</td></tr>
	 * <tr><td>chaîne vide ("")</td><td>Si le fichier n'existe pas.</td></tr>
	 * </table>
	 * <br>
	 * 
	 */
	public static WDChaine ftpHeure( int pIGestionFTP, String pChNomDuFichier)
	{
		return ftpHeure( pIGestionFTP, pChNomDuFichier, 0);
	}

	/**
	 * Obtient l'heure de création du fichier (au format universel).
	 * 
	 * <br>
	 * 
	 * @param pIGestionFTP pIGestionFTP :<br>
	 * Entier positif<br>
	 * Entier positif fourni par la fonction @@ftpConnecte@@. Cet entier permet de retrouver les paramètres de la connexion.
	 * 
	 * <br>
	 * 
	 * @param pChNomDuFichier pChNomDuFichier :<br>
	 * Nom du répertoire à contrôler.<br>
	 * Si lANomDuFichier n'est pas spécifié, le nom du fichier en cours de transfert est traité.
	 * 
	 * <br>
	 * 
	 * @param pIFormat pIFormat :<br>
	 * <table>
	 * <tr><td><b>Valeur</b></td><td><b>Constante</b></td><td><b>Signification</b></td></tr>
	 * <tr><td>0</td><td></td><td>version française à 2 caractères.</td></tr>
	 * <tr><td>1</td><td></td><td>version française à 4 caractères.</td></tr>
	 * <tr><td>2</td><td></td><td>version anglaise à 2 caractères.</td></tr>
	 * <tr><td>3</td><td></td><td>version anglaise à 4 caractères.</td></tr>
	 * </table>
	 * 
	 * <br>
	 * 
	 * @return r.e.w.&nbsp;:<br>
	 * Type de données : <i>Chaîne</i><br>
	 * Valeur possible : <table>
	 * <tr><td>Heure de création du fichier</td><td>Si le fichier existe.</td></tr>
	 * <tr><td>chaîne vide ("")</td><td>Si le fichier n'existe pas.</td></tr>
	 * </table>
	 * <br>
	 * 
	 */
	public static WDChaine ftpHeure( int pIGestionFTP, String pChNomDuFichier, int pIFormat)
	{
		WDContexte lWDThreadFrame=ContextStore.callFunction(strings[14]);

		try 
		{
			return (new WDChaine(SessionManager.getEntryLabel( pIGestionFTP, pChNomDuFichier, pIFormat)));
		}
		catch( FileException e ){
			ExceptionRaiser.notifyErrorWithCode(lWDThreadFrame, e.getMessage(), e.getErrorCode());		
			return (new WDChaine(""));
		}
		finally 
		{
			lWDThreadFrame.finExecFoncWL();
		}
	}

	/**
	 * Liste les fichiers contenus dans un répertoire du serveur.
	 * 
	 * <br>
	 * 
	 * @param pIGestionFTP pIGestionFTP :<br>
	 * Entier positif<br>
	 * Entier positif fourni par la fonction @@ftpConnecte@@. Cet entier permet de retrouver les paramètres de la connexion.
	 * 
	 * <br>
	 * 
	 * @param pChNomDuRepertoire pChNomDuRepertoire :<br>
	 * Caractères Nom du Répertoire dans lequel seront copiés les résultats.
	 * 
	 * <br>
	 * 
	 * @return r.e.w.&nbsp;:<br>
	 * Type de données : <i>Entier</i><br>
	 * Nombre de fichiers listés.<br>
	 * <br>
	 * 
	 */
	public static WDEntier ftpListeFichier( int pIGestionFTP, String pChNomDuRepertoire)
	{
		return ftpListeFichier( pIGestionFTP, pChNomDuRepertoire, null, 3, (WDObjet)null);
	}

	/**
	 * Liste les fichiers contenus dans un répertoire du serveur.
	 * 
	 * <br>
	 * 
	 * @param pIGestionFTP pIGestionFTP :<br>
	 * Entier positif<br>
	 * Entier positif fourni par la fonction @@ftpConnecte@@. Cet entier permet de retrouver les paramètres de la connexion.
	 * 
	 * <br>
	 * 
	 * @param pChNomDuRepertoire pChNomDuRepertoire :<br>
	 * Caractères Nom du Répertoire dans lequel seront copiés les résultats.
	 * 
	 * <br>
	 * 
	 * @param pElemIndicateur pElemIndicateur :<br>
	 * Indicateur de transfert affichant l'état du transfert et la vitesse du téléchargement ou du This control can be :<br>
	 * - Barre de progression (contrôle @@Jauge@@)<br>
	 * - Propriété barre de progression (propriété @@DataX_Present.ProgressBar@@)<br>
	 * - ButtonStar (contrôle @@ButtonStar@@)<br>
	 * - Propriété Button star (propriété @@DataX_Present.ButtonStar@@)
	 * 
	 * <br>
	 * 
	 * @return r.e.w.&nbsp;:<br>
	 * Type de données : <i>Entier</i><br>
	 * Nombre de fichiers listés
	 * 
	 * <br>
	 * 
	 */
	public static WDEntier ftpListeFichier( int pIGestionFTP, String pChNomDuRepertoire, IWDElement pElemIndicateur)
	{
		return ftpListeFichier( pIGestionFTP, pChNomDuRepertoire, pElemIndicateur, 3, (WDObjet)null);
	}

	/**
	 * Liste les fichiers contenus dans un répertoire du serveur.
	 * 
	 * <br>
	 * 
	 * @param pIGestionFTP pIGestionFTP :<br>
	 * Entier positif<br>
	 * Entier positif fourni par la fonction @@ftpConnecte@@. Cet entier permet de retrouver les paramètres de la connexion.
	 * 
	 * <br>
	 * 
	 * @param pChNomDuRepertoire pChNomDuRepertoire :<br>
	 * Caractères Nom du Répertoire dans lequel seront copiés les résultats.
	 * 
	 * <br>
	 * 
	 * @param pElemIndicateur pElemIndicateur :<br>
	 * Indicateur de transfert affichant l'état du transfert et la vitesse du téléchargement ou du This control can be :<br>
	 * - Barre de progression (contrôle @@Jauge@@)<br>
	 * - Propriété barre de progression (propriété @@DataX_Present.ProgressBar@@)<br>
	 * - ButtonStar (contrôle @@ButtonStar@@)<br>
	 * - Propriété Button star (propriété @@DataX_Present.ButtonStar@@)
	 * 
	 * <br>
	 * 
	 * @param pIModeDeTransfert pIModeDeTransfert :<br>
	 * Mode de transfert utilisé.<br>
	 * <table>
	 * <tr><td><b>Valeur</b></td><td><b>Constante</b></td><td><b>Signification</b></td></tr>
	 * <tr><td>0</td><td><i>ftpTransfertAutomatique</i></td><td>Consiste à tester le format du fichier et à adapter le mode de transfert en fonction de celui-ci.</td></tr>
	 * <tr><td>1</td><td><i>ftpTransfertAscii</i></td><td>Consiste à envoyer le fichier au format caractère.</td></tr>
	 * <tr><td>2</td><td><i>ftpTransfertBinaire</i></td><td>Consiste à envoyer le fichier au format binaire</td></tr>
	 * </table>
	 * 
	 * <br>
	 * 
	 * @return r.e.w.&nbsp;:<br>
	 * Type de données : <i>Entier</i><br>
	 * Nombre de fichiers listés
	 * 
	 * <br>
	 * 
	 */
	public static WDEntier ftpListeFichier( int pIGestionFTP, String pChNomDuRepertoire, IWDElement pElemIndicateur, int pIModeDeTransfert)
	{
		return ftpListeFichier( pIGestionFTP, pChNomDuRepertoire, pElemIndicateur, pIModeDeTransfert, (WDObjet)null);
	}

	/**
	 * Liste les fichiers contenus dans un répertoire du serveur.
	 * 
	 * <br>
	 * 
	 * @param pIGestionFTP pIGestionFTP :<br>
	 * Entier positif<br>
	 * Entier positif fourni par la fonction @@ftpConnecte@@. Cet entier permet de retrouver les paramètres de la connexion.
	 * 
	 * <br>
	 * 
	 * @param pChNomDuRepertoire pChNomDuRepertoire :<br>
	 * Caractères Nom du Répertoire dans lequel seront copiés les résultats.
	 * 
	 * <br>
	 * 
	 * @param pElemIndicateur pElemIndicateur :<br>
	 * Indicateur de transfert affichant l'état du transfert et la vitesse du téléchargement ou du This control can be :<br>
	 * - Barre de progression (contrôle @@Jauge@@)<br>
	 * - Propriété barre de progression (propriété @@DataX_Present.ProgressBar@@)<br>
	 * - ButtonStar (contrôle @@ButtonStar@@)<br>
	 * - Propriété Button star (propriété @@DataX_Present.ButtonStar@@)
	 * 
	 * <br>
	 * 
	 * @param pIModeDeTransfert pIModeDeTransfert :<br>
	 * Mode de transfert utilisé.<br>
	 * <table>
	 * <tr><td><b>Valeur</b></td><td><b>Constante</b></td><td><b>Signification</b></td></tr>
	 * <tr><td>0</td><td><i>ftpTransfertAutomatique</i></td><td>Consiste à tester le format du fichier et à adapter le mode de transfert en fonction de celui-ci.</td></tr>
	 * <tr><td>1</td><td><i>ftpTransfertAscii</i></td><td>Consiste à envoyer le fichier au format caractère.</td></tr>
	 * <tr><td>2</td><td><i>ftpTransfertBinaire</i></td><td>Consiste à envoyer le fichier au format binaire</td></tr>
	 * </table>
	 * 
	 * <br>
	 * 
	 * @param pElemResultat pElemResultat :<br>
	 * <u>Variable</u> : Variable (sous la forme d'une chaîne) dans laquelle sera stockée la liste des fichiers.<br>
	 * <u>Zone d'affichage</u> : Zone d'affiche dans laquelle sera stockée la liste des fichiers.<br>
	 * <u>Fichier</u> : nom du fichier Nom du répertoire dans lequel seront copiés les résultats.
	 * 
	 * <br>
	 * 
	 * @return r.e.w.&nbsp;:<br>
	 * Type de données : <i>Entier</i><br>
	 * Nombre de fichiers listés
	 * 
	 * <br>
	 * 
	 */
	public static WDEntier ftpListeFichier( int pIGestionFTP, String pChNomDuRepertoire, IWDElement pElemIndicateur, int pIModeDeTransfert, WDObjet pElemResultat)
	{
		WDContexte lWDThreadFrame=ContextStore.callFunction(strings[3]);

		try 
		{
			return (new WDEntier(SessionManager.sendCommandWithCallback( pIGestionFTP, pChNomDuRepertoire, pElemIndicateur, pIModeDeTransfert, pElemResultat)));
		}
		catch( FileException e ){
			ExceptionRaiser.notifyErrorWithCode(lWDThreadFrame, e.getMessage(), e.getErrorCode());		
			return ( new WDEntier(0));
		}
		finally 
		{
			lWDThreadFrame.finExecFoncWL();
		}
	}

	/**
	 * Renvoie le nom du serveur FTP.
	 * 
	 * <br>
	 * 
	 * @return r.e.w.&nbsp;:<br>
	 * Type de données : <i>Chaîne</i><br>
	 * <br>
	 * 
	 */
	public static WDChaine ftpNom()
	{
		return new WDChaine(SessionManager.getMessage());
	}

	/**
	 * L'utilisateur a la possibilité de spécifier un indicateur de transfert affichant l'état du transfert et la vitesse de téléchargement ou de téléversement. <br>
	 * Ces indicateurs sont :<br>
	 * * Un curseur avancement (curseur d'alimentation en format Windows normal) Contrôle en barre de progression (contrôle de type jauge) Propriété de type barre de progression (DataX_Present.ProgressBar) Contrôle ButtonStar, par exemple bouton tournant (button star spécifique) Propriété Button star (DataX_Present.ButtonStar) <br>
	 * et <br>
	 * * Mode de transferts ASCII, BINAIRE ou AUTOMATIQUE. <br>
	 * <br>
	 * <br>
	 * Ces paramètres sont contrôlés par les fonctions @@ftpEnvoie@@, @@ftpRecupere@@ et @@ftpListeFichier@@. pElemIndicateur : Optionnel. L'utilisateur a la possibilité de spécifier ce contrôle afin d'avoir un indicateur de transfert affichant l'état du transfert et la vitesse de téléchargement ou de téléversement. pIModeDeTransfert : Optionnel. L'utilisateur a la possibilité de spécifier des modes de transferts ASCII, BINAIRE ou AUTOMATIQUE. <br>
	 * <br>
	 * Par défaut, le mode AUTOMATIQUE est utilisé.
	 * <br>
	 * <br>
	 * <br>
	 * *ftpRecupere(*
	 * * ** gestionftp*** ,*** ChServeur*** ,*** ChLocal*** ,***<span style="color: #ff0000;">pElemIndicateur<span style="color: #000000;">)** *** ***
	 * Retourne vrai, si le téléchargement a réussi, sinon faux.
	 * <br>
	 * &nbsp;
	 * <br>
	 * <br>
	 * <br>
	 *
	 * *ftpRecupere(*
	 * * ** gestionftp*** ,*** ChServeur*** ,*** ChLocal*** ,***<span style="color: #ff0000;">pElemIndicateur<span style="color: #000000;">,***<span style="color: #ff0000;">pIModeDeTransfert<span style="color: #000000;">)** *** ***
	 * Retourne vrai, si le téléchargement a réussi, sinon faux.
	 * <br>
	 * &nbsp;
	 * <br>
	 * <br>
	 * <br>
	 * *ftpEnvoie(*
	 * * ** gestionftp*** ,*** ChServeur*** ,*** ChLocal*** ,***<span style="color: #ff0000;">pElemIndicateur<span style="color: #000000;">)** *** ***
	 * Retourne vrai, si le téléchargement a réussi, sinon faux.
	 * <br>
	 * &nbsp;
	 * <br>
	 * <br>
	 * <br>
	 * *ftpEnvoie(*
	 * * ** gestionftp*** ,*** ChServeur*** ,*** ChLocal*** ,***<span style="color: #ff0000;">pElemIndicateur<span style="color: #000000;">,***<span style="color: #ff0000;">pIModeDeTransfert<span style="color: #000000;">)** *** ***
	 * Retourne vrai, si le téléchargement a réussi, sinon faux.
	 * <br>
	 * &nbsp;
	 * <br>
	 * <br>
	 * <br>
	 * *ftpListeFichier(*
	 * * ** gestionftp*** ,***  ChServeur*** ,***<span style="color: #ff0000;">pElemIndicateur<span style="color: #000000;">)** *** ***
	 * Retourne le nombre de fichiers listés
	 * <br>
	 * &nbsp;
	 * <br>
	 * <br>
	 * <br>
	 * *ftpListeFichier(*
	 * * ** gestionftp*** ,***  ChServeur*** ,***<span style="color: #ff0000;">pElemIndicateur<span style="color: #000000;">,***<span style="color: #ff0000;">pIModeDeTransfert<span style="color: #000000;">** *** ***
	 * ,<span style="color: #ff0000;">ChLocal<span style="color: #000000;">)**Retourne le nombre de fichiers listés
	 * <br>
	 * &nbsp;
	 * <br>
	 */
	public static WDBooleen ftpRecupere( int pIGestionFTP, String pChNomDuFichierServeur, String pChNomDuFichierLocal)
	{
		return ftpRecupere( pIGestionFTP, pChNomDuFichierServeur, pChNomDuFichierLocal, null, 0);
	}

	/**
	 * L'utilisateur a la possibilité de spécifier un indicateur de transfert affichant l'état du transfert et la vitesse de téléchargement ou de téléversement. <br>
	 * Ces indicateurs sont :<br>
	 * * Un curseur avancement (curseur d'alimentation en format Windows normal) Contrôle en barre de progression (contrôle de type jauge) Propriété de type barre de progression (DataX_Present.ProgressBar) Contrôle ButtonStar, par exemple bouton tournant (button star spécifique) Propriété Button star (DataX_Present.ButtonStar) <br>
	 * et <br>
	 * * Mode de transferts ASCII, BINAIRE ou AUTOMATIQUE. <br>
	 * <br>
	 * <br>
	 * Ces paramètres sont contrôlés par les fonctions @@ftpEnvoie@@, @@ftpRecupere@@ et @@ftpListeFichier@@. pElemIndicateur : Optionnel. L'utilisateur a la possibilité de spécifier ce contrôle afin d'avoir un indicateur de transfert affichant l'état du transfert et la vitesse de téléchargement ou de téléversement. pIModeDeTransfert : Optionnel. L'utilisateur a la possibilité de spécifier des modes de transferts ASCII, BINAIRE ou AUTOMATIQUE. <br>
	 * <br>
	 * Par défaut, le mode AUTOMATIQUE est utilisé.
	 * <br>
	 * <br>
	 * <br>
	 * *ftpRecupere(*
	 * * ** gestionftp*** ,*** ChServeur*** ,*** ChLocal*** ,***<span style="color: #ff0000;">pElemIndicateur<span style="color: #000000;">)** *** ***
	 * Retourne vrai, si le téléchargement a réussi, sinon faux.
	 * <br>
	 * &nbsp;
	 * <br>
	 * <br>
	 * <br>
	 *
	 * *ftpRecupere(*
	 * * ** gestionftp*** ,*** ChServeur*** ,*** ChLocal*** ,***<span style="color: #ff0000;">pElemIndicateur<span style="color: #000000;">,***<span style="color: #ff0000;">pIModeDeTransfert<span style="color: #000000;">)** *** ***
	 * Retourne vrai, si le téléchargement a réussi, sinon faux.
	 * <br>
	 * &nbsp;
	 * <br>
	 * <br>
	 * <br>
	 * *ftpEnvoie(*
	 * * ** gestionftp*** ,*** ChServeur*** ,*** ChLocal*** ,***<span style="color: #ff0000;">pElemIndicateur<span style="color: #000000;">)** *** ***
	 * Retourne vrai, si le téléchargement a réussi, sinon faux.
	 * <br>
	 * &nbsp;
	 * <br>
	 * <br>
	 * <br>
	 * *ftpEnvoie(*
	 * * ** gestionftp*** ,*** ChServeur*** ,*** ChLocal*** ,***<span style="color: #ff0000;">pElemIndicateur<span style="color: #000000;">,***<span style="color: #ff0000;">pIModeDeTransfert<span style="color: #000000;">)** *** ***
	 * Retourne vrai, si le téléchargement a réussi, sinon faux.
	 * <br>
	 * &nbsp;
	 * <br>
	 * <br>
	 * <br>
	 * *ftpListeFichier(*
	 * * ** gestionftp*** ,***  ChServeur*** ,***<span style="color: #ff0000;">pElemIndicateur<span style="color: #000000;">)** *** ***
	 * Retourne le nombre de fichiers listés
	 * <br>
	 * &nbsp;
	 * <br>
	 * <br>
	 * <br>
	 * *ftpListeFichier(*
	 * * ** gestionftp*** ,***  ChServeur*** ,***<span style="color: #ff0000;">pElemIndicateur<span style="color: #000000;">,***<span style="color: #ff0000;">pIModeDeTransfert<span style="color: #000000;">** *** ***
	 * ,<span style="color: #ff0000;">ChLocal<span style="color: #000000;">)**Retourne le nombre de fichiers listés
	 * <br>
	 * &nbsp;
	 * <br>
	 */
	public static WDBooleen ftpRecupere( int pIGestionFTP, String pChNomDuFichierServeur, String pChNomDuFichierLocal, IWDElement pElemIndicateur)
	{
		return ftpRecupere( pIGestionFTP, pChNomDuFichierServeur, pChNomDuFichierLocal, pElemIndicateur, 0);
	}

	/**
	 * L'utilisateur a la possibilité de spécifier un indicateur de transfert affichant l'état du transfert et la vitesse de téléchargement ou de téléversement. <br>
	 * Ces indicateurs sont :<br>
	 * * Un curseur avancement (curseur d'alimentation en format Windows normal) Contrôle en barre de progression (contrôle de type jauge) Propriété de type barre de progression (DataX_Present.ProgressBar) Contrôle ButtonStar, par exemple bouton tournant (button star spécifique) Propriété Button star (DataX_Present.ButtonStar) <br>
	 * et <br>
	 * * Mode de transferts ASCII, BINAIRE ou AUTOMATIQUE. <br>
	 * <br>
	 * <br>
	 * Ces paramètres sont contrôlés par les fonctions @@ftpEnvoie@@, @@ftpRecupere@@ et @@ftpListeFichier@@. pElemIndicateur : Optionnel. L'utilisateur a la possibilité de spécifier ce contrôle afin d'avoir un indicateur de transfert affichant l'état du transfert et la vitesse de téléchargement ou de téléversement. pIModeDeTransfert : Optionnel. L'utilisateur a la possibilité de spécifier des modes de transferts ASCII, BINAIRE ou AUTOMATIQUE. <br>
	 * <br>
	 * Par défaut, le mode AUTOMATIQUE est utilisé.
	 * <br>
	 * <br>
	 * <br>
	 * *ftpRecupere(*
	 * * ** gestionftp*** ,*** ChServeur*** ,*** ChLocal*** ,***<span style="color: #ff0000;">pElemIndicateur<span style="color: #000000;">)** *** ***
	 * Retourne vrai, si le téléchargement a réussi, sinon faux.
	 * <br>
	 * &nbsp;
	 * <br>
	 * <br>
	 * <br>
	 *
	 * *ftpRecupere(*
	 * * ** gestionftp*** ,*** ChServeur*** ,*** ChLocal*** ,***<span style="color: #ff0000;">pElemIndicateur<span style="color: #000000;">,***<span style="color: #ff0000;">pIModeDeTransfert<span style="color: #000000;">)** *** ***
	 * Retourne vrai, si le téléchargement a réussi, sinon faux.
	 * <br>
	 * &nbsp;
	 * <br>
	 * <br>
	 * <br>
	 * *ftpEnvoie(*
	 * * ** gestionftp*** ,*** ChServeur*** ,*** ChLocal*** ,***<span style="color: #ff0000;">pElemIndicateur<span style="color: #000000;">)** *** ***
	 * Retourne vrai, si le téléchargement a réussi, sinon faux.
	 * <br>
	 * &nbsp;
	 * <br>
	 * <br>
	 * <br>
	 * *ftpEnvoie(*
	 * * ** gestionftp*** ,*** ChServeur*** ,*** ChLocal*** ,***<span style="color: #ff0000;">pElemIndicateur<span style="color: #000000;">,***<span style="color: #ff0000;">pIModeDeTransfert<span style="color: #000000;">)** *** ***
	 * Retourne vrai, si le téléchargement a réussi, sinon faux.
	 * <br>
	 * &nbsp;
	 * <br>
	 * <br>
	 * <br>
	 * *ftpListeFichier(*
	 * * ** gestionftp*** ,***  ChServeur*** ,***<span style="color: #ff0000;">pElemIndicateur<span style="color: #000000;">)** *** ***
	 * Retourne le nombre de fichiers listés
	 * <br>
	 * &nbsp;
	 * <br>
	 * <br>
	 * <br>
	 * *ftpListeFichier(*
	 * * ** gestionftp*** ,***  ChServeur*** ,***<span style="color: #ff0000;">pElemIndicateur<span style="color: #000000;">,***<span style="color: #ff0000;">pIModeDeTransfert<span style="color: #000000;">** *** ***
	 * ,<span style="color: #ff0000;">ChLocal<span style="color: #000000;">)**Retourne le nombre de fichiers listés
	 * <br>
	 * &nbsp;
	 * <br>
	 */
	public static WDBooleen ftpRecupere( int pIGestionFTP, String pChNomDuFichierServeur, String pChNomDuFichierLocal, IWDElement pElemIndicateur, int pIModeDeTransfert)
	{
		WDContexte lWDThreadFrame=ContextStore.callFunction(strings[15]);

		try 
		{
			return (new WDBooleen(SessionManager.downloadFile( pIGestionFTP, pChNomDuFichierServeur, pChNomDuFichierLocal, pElemIndicateur, pIModeDeTransfert)));
		}
		catch( FileException e ){
			ExceptionRaiser.notifyErrorWithCode(lWDThreadFrame, e.getMessage(), e.getErrorCode());		
			return ( new WDBooleen(false));
		}
		finally 
		{
			lWDThreadFrame.finExecFoncWL();
		}
	}

	/**
	 * Change le nom d'un fichier sur le serveur FTP.
	 * 
	 * <br>
	 * 
	 * @param pIGestionFTP pIGestionFTP :<br>
	 * Entier positif<br>
	 * Entier positif fourni par la fonction @@ftpConnecte@@. Cet entier permet de retrouver les paramètres de la connexion.
	 * 
	 * <br>
	 * 
	 * @param pChNomDuFichierServeur pChNomDuFichierServeur : Nom du fichier à renommer sur le serveur.
	 * 
	 * <br>
	 * 
	 * @param pChNouveauNom pChNouveauNom : Nouveau nom du fichier.
	 * 
	 * <br>
	 * 
	 * @return r.e.w.&nbsp;:<br>
	 * Type de données : <i>Booléen</i><br>
	 * Valeur possible : <table>
	 * <tr><td>True</td><td>Si le changement s'est déroulé sans erreur.</td></tr>
	 * <tr><td>False</td><td>Sinon.</td></tr>
	 * </table>
	 * <br>
	 * 
	 */
	public static WDBooleen ftpRenommeFichier( int pIGestionFTP, String pChNomDuFichierServeur, String pChNouveauNom)
	{
		WDContexte lWDThreadFrame=ContextStore.callFunction(strings[6]);

		try 
		{
			return (new WDBooleen(SessionManager.renameEntry( pIGestionFTP, pChNomDuFichierServeur, pChNouveauNom)));
		}
		catch( FileException e ){
			ExceptionRaiser.notifyErrorWithCode(lWDThreadFrame, e.getMessage(), e.getErrorCode());		
			return ( new WDBooleen(false));
		}
		finally 
		{
			lWDThreadFrame.finExecFoncWL();
		}
	}

	/**
	 * Crée un répertoire sur le serveur FTP.
	 * 
	 * <br>
	 * 
	 * @param pIGestionFTP pIGestionFTP :<br>
	 * Entier positif<br>
	 * Entier positif fourni par la fonction @@ftpConnecte@@. Cet entier permet de retrouver les paramètres de la connexion.
	 * 
	 * <br>
	 * 
	 * @param pChNomDuRepertoire pChNomDuRepertoire : Nom du répertoire doit être créé sur le serveur.
	 * 
	 * <br>
	 * 
	 * @return r.e.w.&nbsp;:<br>
	 * Type de données : <i>Booléen</i><br>
	 * Valeur possible : <table>
	 * <tr><td>True</td><td>Si la création s'est déroulée sans erreur.</td></tr>
	 * <tr><td>False</td><td>Sinon.</td></tr>
	 * </table>
	 * <br>
	 * 
	 */
	public static WDBooleen ftpRepCree( int pIGestionFTP, String pChNomDuRepertoire)
	{
		WDContexte lWDThreadFrame=ContextStore.callFunction(strings[12]);

		try 
		{
			return (new WDBooleen(SessionManager.createDirectory( pIGestionFTP, pChNomDuRepertoire)));
		}
		catch( FileException e ){
			ExceptionRaiser.notifyErrorWithCode(lWDThreadFrame, e.getMessage(), e.getErrorCode());		
			return ( new WDBooleen(false));
		}
		finally 
		{
			lWDThreadFrame.finExecFoncWL();
		}
	}

	/**
	 * Consulte le répertoire en cours.
	 * 
	 * <br>
	 * 
	 * @param pIGestionFTP pIGestionFTP :<br>
	 * Entier positif<br>
	 * Entier positif fourni par la fonction @@ftpConnecte@@. Cet entier permet de retrouver les paramètres de la connexion.
	 * 
	 * <br>
	 * 
	 * @return r.e.w.&nbsp;:<br>
	 * Type de données : <i>Chaîne</i><br>
	 * Contient le répertoire en cours.<br>
	 * <br>
	 * 
	 */
	public static WDObjet ftpRepEnCours( int pIGestionFTP)
	{
		WDContexte lWDThreadFrame=ContextStore.callFunction(strings[0]);

		try 
		{
			return (new WDChaine(SessionManager.getCurrentPath( pIGestionFTP)));
		}
		catch( FileException e ){
			ExceptionRaiser.notifyErrorWithCode(lWDThreadFrame, e.getMessage(), e.getErrorCode());		
			return ( new WDBooleen(false));
		}
		finally 
		{
			lWDThreadFrame.finExecFoncWL();
		}
	}

	/**
	 * Modifie le répertoire en cours.
	 * 
	 * <br>
	 * 
	 * @param pIGestionFTP pIGestionFTP :<br>
	 * Entier positif<br>
	 * Entier positif fourni par la fonction @@ftpConnecte@@. Cet entier permet de retrouver les paramètres de la connexion.
	 * 
	 * <br>
	 * 
	 * @param pChNomDuRepertoire pChNomDuRepertoire :<br>
	 * Nom du répertoire en cours.
	 * 
	 * <br>
	 * 
	 * @return r.e.w.&nbsp;:<br>
	 * Type de données : <i>Booléen</i><br>
	 * Valeur possible : <table>
	 * <tr><td>True</td><td>Si le changement s'est déroulé sans erreur.</td></tr>
	 * <tr><td>False</td><td>Sinon.</td></tr>
	 * </table>
	 * <br>
	 * 
	 */
	public static WDObjet ftpRepEnCours( int pIGestionFTP, String pChNomDuRepertoire)
	{
		WDContexte lWDThreadFrame=ContextStore.callFunction(strings[0]);

		try 
		{
			return (new WDBooleen(SessionManager.setCurrentPath( pIGestionFTP, pChNomDuRepertoire)));
		}
		catch( FileException e ){
			ExceptionRaiser.notifyErrorWithCode(lWDThreadFrame, e.getMessage(), e.getErrorCode());		
			return ( new WDBooleen(false));
		}
		finally 
		{
			lWDThreadFrame.finExecFoncWL();
		}
	}

	/**
	 * Supprime un répertoire sur le serveur FTP.
	 * 
	 * <br>
	 * 
	 * @param pIGestionFTP(*) pIGestionFTP(par adresse) : Entier positif, qui est fourni par la fonction @@ftpConnecte@@.<br>
	 * En effet, grâce à cet entier, un programme de NT-FTP peut identifier le Serveur FTP et toutes les informations en rapport avec ce Serveur FTP (Nom du Service, Mot de passe, ...). <br>
	 * Si l'utilisateur a de nombreuses connexions simultanées à des serveurs différents, il doit traiter l'information différence en fonction du numéro de connexion retourné par la fonction @@ftpConnecte@@.
	 * 
	 * <br>
	 * 
	 * @param pChNomDuRepertoire pChNomDuRepertoire : Nom du répertoire doit être supprimé sur le serveur.
	 * 
	 * <br>
	 * 
	 * @return r.e.w.&nbsp;:<br>
	 * Type de données : <i>Booléen</i><br>
	 * Valeur possible : <table>
	 * <tr><td>True</td><td>Si la suppression s'est déroulée sans erreur.</td></tr>
	 * <tr><td>False</td><td>Sinon.</td></tr>
	 * </table>
	 * <br>
	 * 
	 */
	public static WDBooleen ftpRepSupprime( int pIGestionFTP, String pChNomDuRepertoire)
	{
		WDContexte lWDThreadFrame=ContextStore.callFunction(strings[2]);

		try 
		{
			return (new WDBooleen(SessionManager.removeDirectory( pIGestionFTP, pChNomDuRepertoire)));
		}
		catch( FileException e ){
			ExceptionRaiser.notifyErrorWithCode(lWDThreadFrame, e.getMessage(), e.getErrorCode());		
			return ( new WDBooleen(false));
		}
		finally 
		{
			lWDThreadFrame.finExecFoncWL();
		}
	}

	/**
	 * Supprime un fichier sur le serveur FTP.
	 * 
	 * <br>
	 * 
	 * @param pIGestionFTP(*) pIGestionFTP(par adresse) : Entier positif, qui est fourni par la fonction @@ftpConnecte@@.<br>
	 * En effet, grâce à cet entier, un programme de NT-FTP peut identifier le Serveur FTP et toutes les informations en rapport avec ce Serveur FTP (Nom du Service, Mot de passe, ...). <br>
	 * Si l'utilisateur a de nombreuses connexions simultanées à des serveurs différents, il doit traiter l'information différence en fonction du numéro de connexion retourné par la fonction @@ftpConnecte@@.
	 * 
	 * <br>
	 * 
	 * @param pChNomDuFichierServeur pChNomDuFichierServeur : Nom du fichier à supprimer du serveur.
	 * 
	 * <br>
	 * 
	 * @return r.e.w.&nbsp;:<br>
	 * Type de données : <i>Booléen</i><br>
	 * Valeur possible : <table>
	 * <tr><td>True</td><td>Si la suppression s'est déroulée sans erreur.</td></tr>
	 * <tr><td>False</td><td>Sinon.</td></tr>
	 * </table>
	 * <br>
	 * 
	 */
	public static WDBooleen ftpSupprimeFichier( int pIGestionFTP, String pChNomDuFichierServeur)
	{
		WDContexte lWDThreadFrame=ContextStore.callFunction(strings[13]);

		try 
		{
			return (new WDBooleen(SessionManager.deleteEntry( pIGestionFTP, pChNomDuFichierServeur)));
		}
		catch( FileException e ){
			ExceptionRaiser.notifyErrorWithCode(lWDThreadFrame, e.getMessage(), e.getErrorCode());		
			return ( new WDBooleen(false));
		}
		finally 
		{
			lWDThreadFrame.finExecFoncWL();
		}
	}

	/**
	 * Renvoie la taille du fichier en cours de transfert.
	 * 
	 * <br>
	 * 
	 * @return r.e.w.&nbsp;:<br>
	 * Type de données : <i>Entier long</i><br>
	 * Taille du fichier en cours de transfert.<br>
	 * Si la constante @@ftpTailleTransfert@@ n'a pas été appelée avant un transfert, la fonction retournera -1.<br>
	 * <br>
	 * 
	 */
	public static WDEntier8 ftpTaille()
	{
		WDContexte lWDThreadFrame=ContextStore.callFunction(strings[10]);

		try 
		{
			return (new WDEntier8(SessionManager.getCurrentSize()));
		}
		finally 
		{
			lWDThreadFrame.finExecFoncWL();
		}
	}

	/**
	 * Détermine la taille d'un fichier du serveur.
	 * 
	 * <br>
	 * 
	 * @param pIGestionFTP pIGestionFTP :<br>
	 * Entier positif<br>
	 * Entier positif fourni par la fonction @@ftpConnecte@@. Cet entier permet de retrouver les paramètres de la connexion.
	 * 
	 * <br>
	 * 
	 * @param pChNomDuFichier pChNomDuFichier :<br>
	 * Nom du fichier à contrôler.
	 * 
	 * <br>
	 * 
	 * @return r.e.w.&nbsp;:<br>
	 * Type de données : <i>Entier long</i><br>
	 * Valeur possible : <table>
	 * <tr><td>Taille du fichier spécifié</td><td>Si le ficher existe.</td></tr>
	 * <tr><td>-1</td><td>Si le fichier n'existe pas.</td></tr>
	 * </table>
	 * <br>
	 * 
	 */
	public static WDEntier8 ftpTaille( int pIGestionFTP, String pChNomDuFichier)
	{
		WDContexte lWDThreadFrame=ContextStore.callFunction(strings[10]);

		try 
		{
			return (new WDEntier8(SessionManager.getEntrySize( pIGestionFTP, pChNomDuFichier)));
		}
		catch( FileException e ){
			ExceptionRaiser.notifyErrorWithCode(lWDThreadFrame, e.getMessage(), e.getErrorCode());		
			return ( new WDEntier8(-1));
		}
		finally 
		{
			lWDThreadFrame.finExecFoncWL();
		}
	}

	private static String decrypt(char[] buffer){
		char key;
		int bufferLen = buffer.length;
		for (int i=0;i<bufferLen;i++){
			switch (i%5){
			case 0:
				key=(char)68;
				break;
			case 1:
				key=(char)75;
				break;
			case 2:
				key=(char)61;
				break;
			case 3:
				key=(char)122;
				break;
			default:
				key=(char)102;
			}
			buffer[i]=(char)(buffer[i]^key);
		}
		return new String(buffer).intern();
	}

	private static char[] toCharArray(String value){
		char[] chars = value.toCharArray();
		if (chars.length != 1){
			return chars;
		}
		else {
			chars[0]=(char)(((int)chars[0])^102);
		return chars;
	}}


}
