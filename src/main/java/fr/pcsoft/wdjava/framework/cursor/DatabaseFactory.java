/*
 * Static entry points that route database operations from the runtime to the data sources of the
 * current session. Most public methods take a source or column given either as an instance or as a
 * name, resolve the source to a CursorState through resolveSource and the column to a ColumnDef
 * through getRubrique, and then delegate the real work to the cursor. Shared state lives in the
 * SessionContext singleton, which holds the open cursors, queries and connections, the last-used
 * cursor and the last ExecutionContext error. Lookups record hits on that context, and failures
 * are stored there before ExceptionRaiser raises them. A SqlRemote instance, built locally or
 * fetched over RMI by createHF, serves the calls that bypass cursors: error codes, status,
 * transactions and connection handling.
 */
package fr.pcsoft.wdjava.framework.cursor;

import fr.pcsoft.wdjava.ErrorReporter;
import fr.pcsoft.wdjava.holiday.TextUtils2;
import fr.pcsoft.wdjava.holiday.FilePathResolver;
import fr.pcsoft.wdjava.api.WDHF.SqlRemote;
import fr.pcsoft.wdjava.api.WDHF.WDHF;
import fr.pcsoft.wdjava.framework.WDChaine;
import fr.pcsoft.wdjava.framework.WDObjet;
import fr.pcsoft.wdjava.framework.exception.WDException;
import fr.pcsoft.wdjava.framework.exception.WDIoException;
import fr.pcsoft.wdjava.framework.exception.WDWrapperException;
import fr.pcsoft.wdjava.framework.exception.ExceptionRaiser;
import fr.pcsoft.wdjava.framework.hf.analyse.HFHelper;
import fr.pcsoft.wdjava.framework.indirection.WDObjetFinder;
import fr.pcsoft.wdjava.framework.projet.WDAppelContexte;
import fr.pcsoft.wdjava.framework.projet.WDContexte;
import fr.pcsoft.wdjava.framework.projet.WDProjet;
import fr.pcsoft.wdjava.framework.ressource.message.WDMSG;
import fr.pcsoft.wdjava.rmi.IWDServeurRMI;
import fr.pcsoft.wdjava.rmi.WDNaming;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;

/**
 * Only static members are shown here, so the class acts as a stateless facade. Most methods fetch
 * SessionContext.getInstance() on each call instead of caching it.
 */
public class DatabaseFactory implements HfSource {

	/**
	 * Message keys and literals referenced elsewhere by position, such as strings[18] and
	 * strings[0]. Each entry is decoded and interned once when the class initialises. Inserting or
	 * reordering entries shifts every index used below.
	 */
	private static String[]	strings	= new String[] {
		decode(toChars("")),// 0
		decode(toChars("")),// 1
		decode(toChars("")),// 2
		decode(toChars("")),// 3
		decode(toChars("")),// 4
		decode(toChars("")),// 5
		decode(toChars("")),// 6
		decode(toChars("")),// 7
		decode(toChars("")),// 8
		decode(toChars("")),// 9
		decode(toChars("")),// 10
		decode(toChars("")),// 11
		decode(toChars("")),// 12
		decode(toChars("")),// 13
		decode(toChars("")),// 14
		decode(toChars("")),// 15
		decode(toChars("")),// 16
		decode(toChars("")),// 17
		decode(toChars("")),// 18
		decode(toChars("")),// 19
		decode(toChars("")),// 20
		decode(toChars("")),// 21
		decode(toChars("")),// 22
		decode(toChars("")),// 23
		decode(toChars("")),// 24
		decode(toChars("")),// 25
		decode(toChars("")),// 26
		decode(toChars("")),// 27
		decode(toChars("")),// 28
		decode(toChars("")),// 29
		decode(toChars("")),// 30
		decode(toChars("")),// 31
		decode(toChars("")),// 32
		decode(toChars("")),// 33
		decode(toChars("")),// 34
		decode(toChars("")),// 35
		decode(toChars("")),// 36
	};

	/**
	 * Lecture d'un entier.
	 */
	public final static int readInt(WDObjet _indexRubrique,int _resultat,int _defaut)
	{
		// This value is returned only when the remote call fails. The IO error is reported and 0
		// comes back, not _defaut.
		int resultat = 0;
		SessionContext sc = SessionContext.getInstance();

		// An empty column index sends the read straight to the session's SqlRemote instead of to a
		// cursor.
		if(_indexRubrique.getString().equals(""))
		{
			try
			{
				return sc.getSqlRemote().execute(_resultat,_defaut);
			}
			catch(WDIoException e)
			{
				ExceptionRaiser.reportIo(e);
				return resultat;
			}
		}
		// The source is resolved with refresh enabled, so a query is refreshed before the cursor
		// performs the read.
		resultat = DatabaseFactory.resolveSource(sc,_indexRubrique,true).readInt(_resultat,_defaut);
		return resultat;
	}
	/**
	 * Comparaison d'une rubrique avec la source.
	 */
	public final static int compareField(WDObjet _source,WDObjet _valeur)
	{
		SessionContext sc = SessionContext.getInstance();
		// A non-null value is resolved to a column without counting a statistics hit. A null value
		// reaches compare as null.
		if(_valeur!=null)
			_valeur = getRubrique(sc,_valeur,false);
		CursorState source  = DatabaseFactory.resolveSource(sc,_source,true);
		// The cast relies on getRubrique returning a ColumnDef. A null _valeur survives the cast
		// as null.
		return source.compare((ColumnDef)_valeur);
	}
	public final static int findIndex(WDObjet _source,WDObjet _rubriqueFils,int _valeur)
	{
		SessionContext sc = SessionContext.getInstance();
		// The column is resolved with statistics on, so each lookup also adds a hit to that
		// column's statistics.
		return resolveSource(sc,_source,true).findIndex(getRubrique(sc,_rubriqueFils,true),_valeur);
	}
	
	/**
	 * Resolves a source given as a holder instance, as a name, or as null, which means the last
	 * cursor. It records a hit on the result and optionally refreshes a query. An unknown name
	 * stores error 70018 in the session and then raises it.
	 */
	public static CursorState resolveSource(SessionContext _sessionCourante,WDObjet _alias,boolean _bChanger)
	{
		CursorState csrResult;
		// récupère la source en cours
		if(_alias==null)
			_alias = getCurrentSource(_sessionCourante);
		
		// An object that already wraps a data source skips the name lookup entirely.
		if(_alias.isSourceDonnees())
		{
			csrResult = ((SourceDonneesHolder) _alias).getSourceDonnees();
			_sessionCourante.addHit(csrResult,true);
		}
		else
		{
			// The lookup is asked not to add a hit, because the hit is added just below with the
			// true flag. Asking for one here too would count it twice.
			csrResult = findSourceDonnees(_sessionCourante,_alias.getString(),false);
			if(csrResult!=null)
				_sessionCourante.addHit(csrResult,true);
			else
			{
				// source non disponible
				ExecutionContext err= new ExecutionContext(70018, WDMSG.formatMessage(strings[18],_alias.getString()), 0,"","","","","");
				// The error is stored before it is raised, so getErrorCode and getErrorText can
				// still report 70018 after the exception.
				_sessionCourante.setError(err);
				ExceptionRaiser.throwErrorWithCode(err.getMessage(),"",70018);
			}
		}
		// Only queries are refreshed, and only when _bChanger is set. isEmpty, checkState,
		// runQuery, setOption, commit and isReadOnly pass false, so they inspect a query without
		// re-running it.
		if(csrResult.isRequete())
		{
			if(_bChanger)
				((HFRequest)csrResult).refresh();
		}
		return csrResult;
	}
	/**
	 * Recherche d'une source de données (table, vue ou requête) par son nom 
	 * @param _sessionCourante
	 * @param _nom String : nom de la source de données
	 * @param _addHit boolean : indique s'il faut incrémenter le compteur de hit de la source
	 * @return CursorState : source trouvée ou null. 
	 */
	public static CursorState findSourceDonnees(SessionContext _sessionCourante, String _nom,boolean _addHit)
	{
		// The search runs in order. An empty name gives the last cursor. Otherwise it tries the
		// normalized key among open cursors, then the source code for short names, then queries.
		// The first match wins and null means not found.
		CursorState table = null;
		if(_nom.equals(""))
			table = _sessionCourante.getLastCursor();
		else
		{
			// Recherche de la table parmi les ouvertes.
			table = _sessionCourante.getCursorByName(TextUtils2.toKey(_nom.toLowerCase()));

			if(table==null)
			{
				CursorState tableOuv = null;
				// Only names of one or two characters are also compared, ignoring case, against
				// each open source's code. For example, "AB" not found as a name is then looked
				// for as a code, while "Orders" goes straight to the query lookup.
				if(_nom.length()<=2)
				{
					// Recherche par le code de la source pour les noms courts
					Iterator<CursorState> iteTable = _sessionCourante.iterateSources();
					while(iteTable.hasNext())
					{
						tableOuv = iteTable.next();
						if(tableOuv.getCode().equalsIgnoreCase(_nom))
						{
							table = tableOuv;
							break;
						}
					}
				}
				if(table==null)
					table = DatabaseFactory.findRequete(_sessionCourante,_nom);
			}
		}
		
		// The hit is added only on request and only when something was found.
		if(_addHit&&table!=null)
			_sessionCourante.addHit(table,false);

		return table;
	}
	
	/**
	 * Resolves a query from an instance or a name, adds a hit and returns it. Otherwise it stores
	 * and raises error 70018, the same way resolveSource does.
	 */
	public static HFRequest resolveRequete(SessionContext _sessionCourante,WDObjet _requete)
	{
		HFRequest src = null;
		if(_requete.isSourceDonnees())
		{
			CursorState csrRequete= ((SourceDonneesHolder)_requete).getSourceDonnees();
			// A holder whose source is not a query is not rejected outright. Its string value is
			// tried as a query name below.
			if(csrRequete.isRequete())
			{
				src = (HFRequest)csrRequete;
				_sessionCourante.addHit(src,true);
				return src;
			}
		}
		src = DatabaseFactory.findRequete(_sessionCourante,_requete.getString());
		if(src!=null)
		{
			// Ajout d'un hit.
			_sessionCourante.addHit(src,true);
			return src;
		}

		// Erreur Requête non disponible.
		ExecutionContext err= new ExecutionContext(70018, WDMSG.formatMessage(strings[18],_requete.getString()), 0,"","","","","");
		_sessionCourante.setError(err);
		ExceptionRaiser.throwErrorWithCode(err.getMessage(),"",70018);
		return src;
	}
	public static HFRequest findRequete(SessionContext _sessionCourante,String _nomRequete)
	{
		// The key is normalized the same way as cursor names in findSourceDonnees, so "Ventes" and
		// "ventes" find the same query.
		String cleNQ = TextUtils2.toKey(_nomRequete.toLowerCase()); 
		HFRequest req = _sessionCourante.getRequete(cleNQ);
		if(req==null)
		{
			// Recherche de la requête dans la liste des requêtes WDR du projet
			req = getRequeteWDR2(_sessionCourante, cleNQ);
		}
		return req;
	}
	
	private static final ColumnDef getDefaultRubrique(SessionContext _sessionCourante)
	{
		// An empty name is looked up in the last cursor. getRubriqueByName raises an error if
		// there is no cursor or no matching column.
		return getRubriqueByName(_sessionCourante, "");
	}
	public static final String readString(WDObjet _source,WDObjet _rubrique,WDObjet _resultat)
	{
		SessionContext sc = SessionContext.getInstance();

		// A binary memo result is passed as an object so the cursor can write binary content into
		// it. Any other result is sent as a one-element string array. readString passes mode 2 and
		// readValue passes mode 1, which is the only difference between the two.
		return _resultat.isMemoBinaire() ? 
				resolveSource(sc,_source,true).readString(getRubrique(sc,_rubrique,true),2,_resultat)
				 :
					resolveSource(sc,_source,true).readStrings(getRubrique(sc,_rubrique,true),2,new String[]{_resultat.getString()});

	}
	public static final String readValue(WDObjet _source,WDObjet _rubrique,WDObjet _resultat)
	{
		SessionContext sc = SessionContext.getInstance();

		return _resultat.isMemoBinaire() ? 
				resolveSource(sc,_source,true).readString(getRubrique(sc,_rubrique,true),1,_resultat)
				 :
					resolveSource(sc,_source,true).readStrings(getRubrique(sc,_rubrique,true),1,new String[]{_resultat.getString()});

	}
	public static final String readFormatted(WDObjet _source,WDObjet _rubrique,WDObjet _formatEntree,WDObjet _formatSortie,String _typeFormatage)
	{
		SessionContext csc = SessionContext.getInstance();
		CursorState cursor = DatabaseFactory.resolveSource(csc,_source,true);
		// A null column stays null here, whereas readStrings and readValues let getRubrique
		// replace a null with the default column of the last cursor.
		if(_rubrique!=null)
			_rubrique = DatabaseFactory.getRubrique(csc,_rubrique,true);
		ColumnDef col = (ColumnDef)_rubrique;
		return cursor.readFormatted(col,_formatEntree,_formatSortie,_typeFormatage);
	}
	public static final String readStrings(WDObjet _source,WDObjet _rubrique,String[] _valeurs)
	{
		SessionContext sc = SessionContext.getInstance();

		// Résolution de la rubrique
		ColumnDef rub = getRubrique(sc,_rubrique,true);
		return DatabaseFactory.resolveSource(sc,_source,true).readStrings(rub,2,_valeurs);
	}
	public static final String readValues(WDObjet _source,WDObjet _rubrique,String[] _valeurs)
	{
		SessionContext sc = SessionContext.getInstance();

		return DatabaseFactory.resolveSource(sc,_source,true).readStrings(getRubrique(sc,_rubrique,true),1,_valeurs);
	}
	/**
	 * Concaténation des valeurs des rubriques d'une source en utilisant un séparateur.<br>
	 * Les rubriques de type 30 et les rubriques multiples ne sont pas concaténées.
	 */
	public static final String joinValues(WDObjet _source,String _separateur,String _encodage)
	{
		SessionContext sc = SessionContext.getInstance();

		CursorState source = DatabaseFactory.resolveSource(sc,_source, true);
		StringBuffer sb = new StringBuffer();
		ColumnDef rub;

		int i = 0;
		// Columns come in the iteration order of the source's getRubriques() map, which decides
		// the order of the joined values. _encodage is not read here.
		for (Iterator<ColumnDef> ite = source.getRubriques().values().iterator(); ite.hasNext();)
		{
			rub = ite.next();
			// Columns of type 30 and multiple columns are skipped before the counter moves, so
			// they produce neither a value nor a separator.
			if(rub.getFieldType()==30||rub.isMultiple())
				continue;
			// The separator goes before every kept value except the first. Kept values a, b and c
			// with ";" give "a;b;c".
			if(i>0)
				sb.append(_separateur);
			
			// A memo column still takes its separator slot but contributes no text.
			if(rub.isMemo())
				sb.append("");
			else
				sb.append(rub.getString());
			i++;
		}
		return sb.toString();
	}
	public final static String getFieldText(WDObjet _alias,String _formatEntree,String _formatSortie,int _occurrence)
	{
		SessionContext sc = SessionContext.getInstance();
		
		CursorState source= DatabaseFactory.resolveSource(sc,_alias, true);
		return source.getFieldText(_formatEntree,_formatSortie,_occurrence);
	}
	/**
	 * Lève une erreur
	 * @param _codeErr int : code de l'erreur générée
	 */
	public final static void raiseError(int _codeErr,String _message,String _corps,String _modeCommuniction,String _methode,String _etapeCourante)
	{
		SessionContext sc = SessionContext.getInstance();
		// The fourth context argument is left empty and the number is 0. The context is stored
		// before the throw so that the error functions can read it later.
		ExecutionContext exSource =  new ExecutionContext(_codeErr,_message, 0,"", _corps,_modeCommuniction,_methode,_etapeCourante);
		sc.setError(exSource);
		ExceptionRaiser.throwErrorWithCode(_message,"",_codeErr);
	}
	/**
	 * Affiche l'erreur HF générée par l'instance SqlRemote
	 * @param _sqlRemote
	 */
	public final static void reportHfError(SqlRemote _sqlRemote)
	{
		SessionContext sc = SessionContext.getInstance();
		// Clearing the session error matters because getErrorCode and getErrorText read the
		// session context first. They fall back to the SqlRemote only when no context is stored.
		sc.resetError();
		try
		{
			// A server-side error is raised with texts 1070 and 1089 as message and detail, and
			// code 2000. Other errors are only notified in the current call context, so execution
			// can continue.
			if(_sqlRemote.isServerError()==true)
			{
				ExceptionRaiser.throwErrorWithCode(_sqlRemote.getErrorText(1070), _sqlRemote.getErrorText(1089), _sqlRemote.getErrorCode(2000));
			}
			else
			{
				// Affichage de l'erreur dans le contexte d'appel en cours.
				WDContexte ac = WDAppelContexte.getContexte();
				ExceptionRaiser.notifyErrorConditional(ac,_sqlRemote.getErrorText(1070),true);
			}
		}
		catch(WDIoException e)
		{
			ExceptionRaiser.reportIo(e);
		}
	}
	/**
	 * Génère une erreur utilisateur (code 73001).
	 */
	public final static void raiseErrorWithCode(String _message,int _numero,String _corps,String _modeCommuniction,String _methode,String _etapeCourante,String _descriptionEtape)
	{
		SessionContext sc = SessionContext.getInstance();
		// Every error raised here carries code 73001. The caller's _numero is kept in the context
		// and read back by getErrorText(1083).
		ExecutionContext exSource =  new ExecutionContext(73001,_message, _numero,_corps, _modeCommuniction,_methode,_etapeCourante,_descriptionEtape);
		sc.setError(exSource);
		ExceptionRaiser.throwErrorWithCode(_message,"",73001);
	}
	public final static boolean isAvailable()
	{
		SessionContext sc = SessionContext.getInstance();
		// A true answer from the remote instance decides at once. A false answer, a missing
		// instance or a reported IO failure falls back to sc.isConnected(). A WDException is
		// re-raised with its message.
		if(sc.hasSqlRemote())
		{
			try
			{
				if(sc.getSqlRemote().isAvailable())
				{
					return true;
				}
			}
			catch(WDIoException e)
			{
				ExceptionRaiser.reportIo(e);
			}
			catch(WDException e)
			{
				ExceptionRaiser.throwError(e.getMessage());
			}
		}
		return sc.isConnected();
	}
	/**
	 * Suppression d'un enregistrement à partir de sa clé.
	 */
	public final static boolean deleteRecord(int _clef)
	{
		CursorState source = null;
		SessionContext sc = SessionContext.getInstance();

		CursorState nsrc = null;
		// The key is boxed once so the same Integer is used for the lookup, the delete and the
		// occurrence cleanup.
		Integer cle = new Integer(_clef);
		IndexEntry lv = null;
		// Only cursors from iterateSources are searched, and the first one holding an entry for
		// the key wins. Queries are not searched here, unlike in updateRecord.
		for (Iterator<CursorState> ite = sc.iterateSources(); ite.hasNext();)
		{
			nsrc = ite.next();
			if((lv=nsrc.getEntry(cle))!=null)
			{
				source = nsrc;
				break;
			}
		}
		if(lv==null||source==null)
			ExceptionRaiser.throwError(WDMSG.getMessage(strings[0]));
		// The source's current modified flag is passed along with the delete.
		source.deleteRecord(cle,source.isModified(),true);
		// Suppression d'occurrences.
		for (Iterator<ColumnDef> ite = source.getRubriques().values().iterator(); ite.hasNext();)
		{
			ColumnDef col = ite.next();
			if(col.getOccurrences()!=null)
				col.getOccurrences().removeOccurrence(cle);
		}
		// When no exception was raised, the method returns true whatever deleteRecord reported.
		return true;
	}
	public final static boolean updateRecord(int _clef,int _index)
	{
		SessionContext sc = SessionContext.getInstance();

		CursorState source = null;
		CursorState nsrc = null;
		Integer cle = new Integer(_clef);
		IndexEntry lv = null;
		for (Iterator<CursorState> ite = sc.iterateSources(); ite.hasNext();)
		{
			nsrc = ite.next();
			if((lv=nsrc.getEntry(cle))!=null)
			{
				source = nsrc;
				break;
			}
		}
		// If no open source holds the key, the session's queries are searched the same way, and
		// again the first match wins.
		if(lv==null)
		{
			// Verification au niveau des requetes.
			for (Iterator<HFRequest> ite = sc.iterateQueries(); ite.hasNext();)
			{
				nsrc = ite.next();
				if((lv=nsrc.getEntry(cle))!=null)
				{
					source = nsrc;
					break;
				}
			}
		}

		if(lv==null||source==null)
			ExceptionRaiser.throwError(WDMSG.getMessage(strings[0]));

		// The cursor reloads the record from the matched entry at position _index.
		return source.loadRecord(cle,lv,_index);
	}

	public final static boolean isEmpty(WDObjet _alias)
	{
		// Refresh is off, so asking whether a query is empty does not re-run it.
		return DatabaseFactory.resolveSource(SessionContext.getInstance(),_alias,false).isEmpty();
	}
	public final static boolean checkState(WDObjet _alias)
	{
		// Refresh is off here as well, unlike checkFlag below.
		return DatabaseFactory.resolveSource(SessionContext.getInstance(),_alias,false).checkState();
	}
	public final static boolean checkFlag(WDObjet _alias,int _flag)
	{
		SessionContext sc = SessionContext.getInstance();

		return DatabaseFactory.resolveSource(sc,_alias,true).checkFlag(_flag);	
	}

	public static boolean moveTo(WDObjet _source,long _position)
	{
		SessionContext sc = SessionContext.getInstance();
		return DatabaseFactory.resolveSource(sc,_source,true).moveTo(_position);
	}
	public final static boolean checkLong(WDObjet _alias,long _valeur,int _comparateur)
	{
		SessionContext sc = SessionContext.getInstance();
		return DatabaseFactory.resolveSource(sc,_alias,true).checkLong(_valeur,_comparateur);
	}
	public final static boolean testLong(WDObjet _alias,long _valeur,int _comparateur)
	{
		SessionContext sc = SessionContext.getInstance();
		return DatabaseFactory.resolveSource(sc,_alias,true).testLong(_valeur,_comparateur);
	}
	public final static boolean lockWithTimeout(WDObjet _alias,WDObjet _rubrique,long _valeur,int _fileNumber)
	{
		SessionContext sc = SessionContext.getInstance();
		// A timeout of zero or less raises an error before any source is resolved.
		if(_valeur<=0)
			ExceptionRaiser.throwError(WDMSG.getMessage(strings[15]));
		// lockWithTimeout passes true as the first flag and lockWithTimeoutInverse passes false.
		// Otherwise the two calls are identical.
		return DatabaseFactory.resolveSource(sc,_alias,true).lock(DatabaseFactory.getRubrique(sc,_rubrique,true),true,true,_valeur,_fileNumber);
	}
	public final static boolean lockWithTimeoutInverse(WDObjet _alias,WDObjet _rubrique,long _valeur,int _fileNumber)
	{
		SessionContext sc = SessionContext.getInstance();
		if(_valeur<=0)
			ExceptionRaiser.throwError(WDMSG.getMessage(strings[15]));
		return DatabaseFactory.resolveSource(sc,_alias,true).lock(DatabaseFactory.getRubrique(sc,_rubrique,true),false,true,_valeur,_fileNumber);
	}
	public final static boolean copyFrom(WDObjet _alias,WDObjet _rubrique,WDObjet _valeur,boolean _typeRequete,int _fileNumber)
	{
		SessionContext sc = SessionContext.getInstance();
		// copyFrom passes true and copyFromInverse passes false as the third copy argument. The
		// remaining arguments are identical.
		return DatabaseFactory.resolveSource(sc,_alias,true).copy(DatabaseFactory.getRubrique(sc,_rubrique,true),_valeur,true,_typeRequete,_fileNumber);
	}
	public final static boolean copyFromInverse(WDObjet _alias,WDObjet _rubrique,WDObjet _valeur,boolean _typeRequete,int _fileNumber)
	{
		SessionContext sc = SessionContext.getInstance();
		return DatabaseFactory.resolveSource(sc,_alias,true).copy(DatabaseFactory.getRubrique(sc,_rubrique,true),_valeur,false,_typeRequete,_fileNumber);
	}
	/**
	 * Enregistre la valeur d'une rubrique de type 30 dans un fichier.
	 */
	public final static boolean matchValue(WDObjet _alias,WDObjet _rubrique,String _valeur)
	{
		SessionContext sc = SessionContext.getInstance();
		CursorState table = DatabaseFactory.resolveSource(sc,_alias,true);
		// The column is resolved without a statistics hit. Only type 30 columns are accepted, and
		// others raise an error naming the column and the source.
		ColumnDef rub = (ColumnDef)DatabaseFactory.getRubrique(sc,_rubrique,false);
		if(rub.getFieldType()!=30)
			ExceptionRaiser.throwError(WDMSG.formatMessage(strings[28],rub.getName(),table.getName()));
		
		// The column's value is written to the path held in _valeur, so the result and the path
		// rules are those of saveToFile.
		return DatabaseFactory.saveToFile(rub.getValeur(), _valeur);
	}
	/**
	 * Importation d'un fichier dans une rubrique.
	 */
	public final static boolean importFile(WDObjet _source,WDObjet _rubrique,String _file,int _all,String _libFileTypeAll)
	{
		SessionContext sc = SessionContext.getInstance();
		File f = null;
		// An empty path leaves the File null, and the cursor receives null instead of a resolved
		// file.
		if(!_file.equals(""))
			f = FilePathResolver.toFile(_file);
		return DatabaseFactory.resolveSource(sc,_source,true).importFile(DatabaseFactory.getRubrique(sc,_rubrique,false),f);
	}
		
	public final static boolean setFieldText(WDObjet _alias,WDObjet _sourceCible,String _valeur,String _formatEntree,int _occurrence)
	{
		SessionContext sc = SessionContext.getInstance();
		// Both the source and the target source go through resolveSource, so each is refreshed if
		// it is a query.
		return DatabaseFactory.resolveSource(sc,_alias,true).setFieldText(DatabaseFactory.resolveSource(sc,_sourceCible,true),_valeur,_formatEntree,_occurrence);
	}
	public final static boolean setValue(WDObjet _alias,WDObjet _rubrique,boolean _valeur,int _mode)
	{
		SessionContext sc = SessionContext.getInstance();
		// setValue and setValueInverse differ only in the flag passed second, true or false.
		return DatabaseFactory.resolveSource(sc,_alias,true).setValue(DatabaseFactory.getRubrique(sc,_rubrique,true),true,_valeur,_mode);		
	}
	public final static boolean setValueInverse(WDObjet _alias,WDObjet _rubrique,boolean _valeur,int _mode)
	{
		SessionContext sc = SessionContext.getInstance();
		return DatabaseFactory.resolveSource(sc,_alias,true).setValue(DatabaseFactory.getRubrique(sc,_rubrique,true),false,_valeur,_mode);		
	}
	/**
	 * Ecrit le contenu binaire (ou texte) d'une valeur dans un fichier.
	 * @param _champ WDObjet : valeur mémo binaire ou chaîne à exporter
	 * @param _fichier1 String : fichier de destination
	 * @return false si la valeur n'est pas exportable ou en cas d'erreur d'écriture.
	 */
	public final static boolean saveToFile(WDObjet _champ,String _fichier1)
	{
		// Path checks come first. A null or empty path raises an error even when the value would
		// not be exportable.
		if(_fichier1==null||_fichier1.equals(""))
			ExceptionRaiser.throwError(WDMSG.getMessage(strings[21]));
		File fichier = FilePathResolver.toFile(_fichier1);
		// A path that names an existing directory, or whose parent folder does not exist, is
		// refused. getAbsoluteFile resolves a relative name against the working directory before
		// the parent is tested.
		if((fichier.exists()&&fichier.isDirectory())||!fichier.getAbsoluteFile().getParentFile().exists())
			ExceptionRaiser.throwError(WDMSG.formatMessage(strings[20],_fichier1) );
		// A value that is neither a binary memo nor a string returns false without touching the
		// file.
		if(!(_champ.isMemoBinaire()||_champ.isChaine()))
			return false;

		InputStream fis = null;
		FileOutputStream fos = null;
		boolean bResultat = true;
		try
		{
			if(!fichier.exists())
				fichier.createNewFile();
			// Binary data is used when present. Otherwise the value's text is encoded with the
			// platform default charset.
			byte[] donnees = _champ.getDonneeBinaire();
			if(donnees==null)
				donnees = _champ.toString().getBytes();
			
			fos = new FileOutputStream(fichier);
			fis = new ByteArrayInputStream(donnees);
			byte[] buffer =  new byte[4096];
			int len = 0;
			// The bytes are copied in chunks of 4096, and the last chunk writes only the length
			// actually read.
			while((len=fis.read(buffer,0,4096))!=-1)
				fos.write(buffer, 0,len);
		}
		catch(IOException e)
		{
			// Any IO failure is reported with the path and turns the result to false instead of
			// raising an error.
			bResultat=false;
			ErrorReporter.reportError(strings[19]+_fichier1+"",e);
		}
		finally
		{
			// Both streams are closed in finally, ignoring close errors, so the file handle is
			// released even after a failed write.
			if(fos!=null)
			{
				try{fos.close();}catch(IOException e){}
			}
			if(fis!=null)
			{
				try{fis.close();}catch(IOException e){}//No op
			}				
		}
		return bResultat;
	}
	/**
	 * Ouvre une requête et l'exécute avec les paramètres donnés.
	 * Si la requête est déjà ouverte avec le même titre et les mêmes paramètres, elle est simplement réexécutée.
	 */
	public final static boolean openRequete(WDObjet _requete,String _parametres,int _typeAffichage,String _titreFenetre)
	{
		SessionContext sc =SessionContext.getInstance();
		
		// Queries are looked up by normalized name. A new query is registered and counted before
		// it is executed.
		HFRequest hfr = sc.getQueryNormalized(_requete.getString());
		if(hfr==null)
		{
			hfr = new HFRequest(_requete.getString());
			sc.addQuery(hfr);
			sc.addHit(hfr,true);
		}
		else
		{
			// The title and parameters are compared ignoring case. A difference closes the query
			// so it can be re-run with the new values. When both match, the query is re-executed
			// at once with the last flag true, its title is left alone and the holder is not
			// rebound.
			if(_titreFenetre.equalsIgnoreCase(hfr.getTitre().getString())==false||_parametres.equalsIgnoreCase(hfr.getParametres())==false)
				hfr.close(true);
			else
			{
				return hfr.execute(_parametres,_typeAffichage,null,true);
			}
		}		
		// Binding the holder to the query lets later calls passing this object resolve it by
		// instance instead of by name.
		if(_requete.isSourceDonnees())
			((WDSourceDonnees)_requete).setValeur(hfr);
		hfr.setTitre(_titreFenetre);
		return hfr.execute(_parametres,_typeAffichage,null,false);
	}
	/**
	 * Exécution de la requête spécifiée avec les paramètres éventuels passés en arguments.
	 */
	public final static boolean executeRequete(WDObjet _requete,String _parametres,int _all,WDObjet[] _occurrence)
	{
		SessionContext sc = SessionContext.getInstance();
		
		HFRequest req = sc.getQueryNormalized(_requete.getString());
		// Une requête déjà active est fermée avant d'être réexécutée.
		if(req!=null&&req.isActive())
		{
			req.close(true);
		}
		else
			req = resolveRequete(sc,_requete);

		 
		return req.execute(_parametres,_all,_occurrence,false);
	}

	public static final boolean runQuery(WDObjet _serveur,String _requete,String _source,String _parametres,int _modeCompilation)
	{
		SessionContext sc = SessionContext.getInstance();
		// Refresh is off, so the source is not re-run before the statement executes. The last
		// argument is false here and true in runQueryAll.
		CursorState s = resolveSource(sc,_serveur,false);
		return s.executeQuery(_requete,_source,_parametres,_modeCompilation,false);
	}
	/**
	 * Exécution sur une source, ou sur toutes les sources ouvertes si le nom de la source est vide.
	 */
	public static final boolean runQueryAll(WDObjet _serveur,String _requete,String _source,String _parametres,int _modeCompilation)
	{
		SessionContext sc = SessionContext.getInstance();
		// An empty-named server runs the statement on each open source and stops at the first
		// failure. A null server resolves to the last cursor.
		if(_serveur!=null&&_serveur.getString().equals(""))
		{
			for (Iterator<CursorState> ite = sc.iterateSources(); ite.hasNext();)
			{
				if(!ite.next().executeQuery(_requete,_source,_parametres,_modeCompilation,true))
					return false;
			}
			return true;
		}
		return resolveSource(sc,_serveur,false).executeQuery(_requete,_source,_parametres,_modeCompilation,true);
	}
	public final static boolean deleteSource(String _alias)
	{
		SessionContext sc = SessionContext.getInstance();

		CursorState source = sc.findAnyCursor(_alias);
		// Only a dynamic source can be deleted. Otherwise error 70500 is stored in the session
		// without being raised, and false is returned.
		if(source==null||source.isDynamic()==false)
		{
			sc.setError(new ExecutionContext(70500, WDMSG.formatMessage(strings[23],_alias), 0,"","","","",""));
			return false;
		}
		return source.delete(_alias);
	}
	/**
	 * Ouvre une connexion à partir des paramètres de connexion.<br>
	 * @return false si probleme.
	 */
	public final static boolean openConnection(String _nomConnexion,String _nomUtilisateur,String _motDePasse,String _baseDeDonnees,String _infosPerso,String _typeConnexion,int _dateRelecture,String _infosEtendues,int _modeConnexion)
	{		
		// This flag carries the method's result: true only when the connection actually opened.
		boolean bDejaConnect = false;
		SessionContext sc = SessionContext.getInstance();
		WDHF_Connexion connexion = new WDHF_Connexion(_nomConnexion, _typeConnexion);
		connexion._setNomUtilisateur(_nomUtilisateur);
		connexion._setMotDePasseConnexion(_motDePasse);
		connexion._setSourceConnexion(_infosPerso);
		connexion._setBaseDeDonneesConnexion(_baseDeDonnees);
		connexion._setInfosEtendues(_infosEtendues);
		// The connection is marked dynamic, and listConnections relies on that mark to filter it
		// out unless the caller asks for it.
		connexion.setDynamique(true);
		
		SqlRemote hfSQL = null;
		// Two connection types go through a SqlRemote chosen by group. Two others connect through
		// the connection object itself, and any other type raises an error.
		if(_typeConnexion.equalsIgnoreCase(strings[3])||_typeConnexion.equalsIgnoreCase(strings[2]))
		{
			// Recherche du groupe dans les informations étendues.
			String groupe = "";
			if(_infosEtendues!=null&&_infosEtendues.length()>0)
			{
				String[] decoupage = _infosEtendues.split("");
				for(int i=0;i<decoupage.length;i++)
				{
					String s = decoupage[i].trim();
					// An extended-info entry starting with the prefix names the group. The group
					// is the entry's text from its fifth character on, trimmed.
					if(s.trim().startsWith(strings[4]))
					{
						groupe = s.substring(4,s.length()).trim();
						TextUtils2.replace(_infosEtendues,s,"");
					}
				}
			}

			// The group selects which SqlRemote context of the session handles the connection.
			hfSQL = sc.getDbContext(groupe);
			try
			{
				long idConnexion = connexion.getIdConnexionHF();
				bDejaConnect = hfSQL.openConnection(idConnexion,_nomUtilisateur,_motDePasse,_infosPerso,_baseDeDonnees,_typeConnexion,_dateRelecture,_infosEtendues,_modeConnexion);
				// On failure, the HF error is reported and the connection id is disconnected, so
				// the remote side keeps no half-open connection.
				if(bDejaConnect==false)									
				{
					DatabaseFactory.reportHfError(hfSQL);
					hfSQL.disconnect(idConnexion);
				}
			}
			catch(WDIoException e)
			{
				ExceptionRaiser.reportIo(e);
			}
			catch(WDWrapperException e)
			{
				ExceptionRaiser.reportWrapped(e);
			}
		}
		else if(_typeConnexion.equalsIgnoreCase(strings[6])||_typeConnexion.equalsIgnoreCase(strings[5]))
		{
			bDejaConnect = connexion.connecte(true,null);
		}
		else
		{
			// type de connexion inconnu
			ExceptionRaiser.throwError(WDMSG.getMessage(strings[7]));
		}
		// Only a connection that opened is added to the session's connections.
		if(bDejaConnect)
			sc.addConnexion(connexion);
		return bDejaConnect;
	}
	/**
	 * Déclare une connexion à partir des paramètres de connexion, sans l'ouvrir.
	 */
	public final static boolean declareConnection(String _nomConnexion,String _nomUtilisateur,String _motDePasse,String _baseDeDonnees,String _infosPerso,String _typeConnexion,int _dateRelecture,String _infosEtendues,int _modeConnexion)
	{		
		SessionContext sc = SessionContext.getInstance();
		WDHF_Connexion connexion = new WDHF_Connexion(_nomConnexion, _typeConnexion);
		connexion._setNomUtilisateur(_nomUtilisateur);
		connexion._setMotDePasseConnexion(_motDePasse);
		connexion._setSourceConnexion(_infosPerso);
		connexion._setBaseDeDonneesConnexion(_baseDeDonnees);
		connexion._setInfosEtendues(_infosEtendues);
		connexion.setDynamique(true);
		
		if(_typeConnexion.equalsIgnoreCase(strings[3])||_typeConnexion.equalsIgnoreCase(strings[2]))
		{
			// Recherche du groupe dans les informations étendues.
			String groupe = "";
			if(_infosEtendues!=null&&_infosEtendues.length()>0)
			{
				String[] decoupage = _infosEtendues.split("");
				for(int i=0;i<decoupage.length;i++)
				{
					String s = decoupage[i].trim();
					if(s.trim().startsWith(strings[4]))
					{
						groupe = s.substring(4,s.length()).trim();
						TextUtils2.replace(_infosEtendues,s,"");
					}
				}
			}

			SqlRemote hfSQL = sc.getDbContext(groupe);
			try
			{
				// reportHfError either raises an error or only notifies. When it only notifies,
				// execution continues below, where the connection is registered and true is
				// returned.
				if(!hfSQL.declareConnection(_nomConnexion,_nomUtilisateur,_motDePasse,_infosPerso,_baseDeDonnees,_typeConnexion,_dateRelecture,_infosEtendues,_modeConnexion))
					DatabaseFactory.reportHfError(hfSQL);
			}
			catch(WDIoException e)
			{
				ExceptionRaiser.reportIo(e);
			}
			catch(WDWrapperException e)
			{
				ExceptionRaiser.reportWrapped(e);
			}
			sc.addConnexion(connexion);
			return true;
		}
		// For the other two accepted types, the connection is only registered and nothing is
		// opened.
		if(!_typeConnexion.equalsIgnoreCase(strings[6])&&!_typeConnexion.equalsIgnoreCase(strings[5]))
			ExceptionRaiser.throwError(WDMSG.getMessage(strings[7]));
		sc.addConnexion(connexion);
		return true;
	}
	/**
	 * Lecture du code de la dernière erreur.
	 * @return code de l'erreur ou 0 si pas d'erreur. 
	 */
	public final static int getErrorCode(int _codeErreur)
	{
		// The result is chosen by priority: first the code of the session's stored error, then the
		// code from the SqlRemote when a database context exists, else 0. _codeErreur is only
		// forwarded to the remote call.
		int erreur = 0;
		SessionContext sc = SessionContext.getInstance();		
		ExecutionContext ee = sc.getContext();

		if(ee!=null)
			erreur = ee.getCode();
		else if(sc.hasDbContext())
		{
			// Récupération du code d'erreur HF.
			try
			{
				return sc.getSqlRemote().getErrorCode(_codeErreur);
			}
			catch(WDIoException e)
			{
				ExceptionRaiser.reportIo(e);
			}
			catch(WDWrapperException e)
			{
				ExceptionRaiser.reportWrapped(e);
			}
		}
		return erreur;
	}
	public final static long getLongValue(WDObjet _alias,int _rindex)
	{
		SessionContext sc = SessionContext.getInstance();
		// The read is delegated with an empty name, a null object and false, so only _rindex
		// varies between calls.
		return DatabaseFactory.resolveSource(sc,_alias,true).readLong(_rindex,"",null,false);
	}
	public final static WDHF_Connexion getConnexion(SessionContext _sessionCourante,WDObjet _connexion)
	{
		WDHF_Connexion cnx = null;
		// An analysis must be loaded before any connection can be looked up, even when an instance
		// is passed.
		checkConnected(_sessionCourante);
		if(_connexion.isConnexion())
			cnx = (WDHF_Connexion)_connexion;
		else
		{
			// The name comes from the object's value, not from the object itself, and an unknown
			// name raises an error.
			String name =_connexion.getValeur().getString();
			cnx = _sessionCourante.getConnection(name);
			if(cnx==null)
				// échec de recherche de la connexion spécifiée.
				ExceptionRaiser.throwError(WDMSG.formatMessage(strings[17],name));
		}
		return cnx;
	}
	private final static CursorState getCurrentSource(SessionContext _sessionCourante)
	{
		// The last cursor used in the session, with an error raised when there is none yet.
		CursorState resultat = _sessionCourante.getLastCursor();
		if(resultat==null)
		{
			ExceptionRaiser.throwError(WDMSG.getMessage(strings[24]));
			resultat = null;
		}
		return resultat;
	}

	public final static CursorState getSourceByName(String _source)
	{
		SessionContext sc =SessionContext.getInstance();
		// The search runs in order: cursor by normalized name, query by raw name, then the general
		// lookup. A match becomes the last cursor, so later calls with an empty alias or a column
		// name target it.
		CursorState result = sc.getCursorNormalized(_source);
		if(result==null)
		{
			result = sc.getRequete(_source);
			if(result==null)
				result = DatabaseFactory.findSourceDonnees(sc,_source,false);
		}
		if(result!=null)
			sc.setLastCursor(result);
		else
		{
			ExceptionRaiser.throwError(WDMSG.formatMessage(strings[18],_source));
			result = null;
		}
		return result;
	}
	/**
	 * Recherche d'une requête dans la liste des requêtes WDR du projet
	 */
	private static HFRequest getRequeteWDR2(SessionContext _sessionCourante,String _nomRequete)
	{
		final WDProjet p = WDProjet.getInstance();
		// A query found in the project is added to the session, so later lookups find it without
		// asking the project again.
		HFRequest req = p.getRequeteWDR(_nomRequete);

		if(req!=null)
			_sessionCourante.addQuery(req);

		return req;
	}

	/**
	 * Récupération d'une rubrique à partir de son nom ou de son instance.<br>
	 * Sans rubrique, la rubrique par défaut de la source en cours est utilisée.
	 * @param _sessionCourante SessionContext : session en cours.
	 * @param _definitionColonne WDObjet :  nom ou instance de la rubrique.
	 * @param _statistique boolean : indique s'il faut comptabiliser l'utilisation de la rubrique
	 * @return ColumnDef correspondant à la rubrique demandée.
	 */
	public static ColumnDef getRubrique(SessionContext _sessionCourante,WDObjet _definitionColonne,boolean _statistique)
	{
		ColumnDef colonne = null;
		// A null column is replaced by the default column, which is looked up in the last cursor
		// and raises an error if missing.
		if(_definitionColonne==null)
			_definitionColonne = DatabaseFactory.getDefaultRubrique(_sessionCourante);
		
		// An instance is used as is. Any other value is treated as a column name in the last
		// cursor.
		if(_definitionColonne.isRubrique())
			colonne = (ColumnDef)_definitionColonne;
		else
			colonne = DatabaseFactory.getRubriqueByName(_sessionCourante,_definitionColonne.getString());
		// The statistics hit is counted only on request. Callers pass false for reads that should
		// not affect usage counts.
		if(colonne!=null&&_statistique)
			colonne.getStatistiques().addHit(colonne);
		return colonne;
	}
	public final static int readIndex(WDObjet _source,int _resultat)
	{
		SessionContext sc = SessionContext.getInstance();
		// An empty source with a remote instance reads the index from the SqlRemote with -1L.
		// After a reported IO failure, control falls through to the cursor path, where the empty
		// name resolves to the last cursor.
		if(_source.getString().equals("")&&sc.hasSqlRemote())
		{
			try
			{
				return sc.getSqlRemote().readIndex(-1L,_resultat);
			}
			catch(WDIoException e)
			{
				ExceptionRaiser.reportIo(e);
			}
		}
		return DatabaseFactory.resolveSource(sc,_source,true).readIndex(_resultat);
	}
	public static WDChaine readChaine(WDObjet _source,WDObjet _rubrique,String[] _valeurs)
	{
		SessionContext sc = SessionContext.getInstance();
		CursorState source = DatabaseFactory.resolveSource(sc,_source,true);
		ColumnDef rub = DatabaseFactory.getRubrique(sc,_rubrique,false);
		// A single-valued column accepts exactly one value, which is returned as a new string
		// without going through the cursor. Any other count raises an error naming the column and
		// the source.
		if(!rub.isMultiple())
		{
			if(_valeurs.length==1)
				return new WDChaine(_valeurs[0]);
			ExceptionRaiser.throwError(WDMSG.formatMessage(strings[14],rub.getName(),DatabaseFactory.resolveSource(sc,source,true).getName(),""));
		}
		return source.readChaine(rub,_valeurs);
	}
	public final static HFRequest getRequeteByName(String _nom)
	{
		SessionContext sc = SessionContext.getInstance();
		// The raw name is passed to getRequete, unlike findRequete, which normalizes it first. A
		// match becomes the last cursor.
		HFRequest req = sc.getRequete(_nom);
		if(req==null)
			req = getRequeteWDR2(sc,_nom);
		if(req!=null)
			sc.setLastCursor(req);
		else
		{
			ExceptionRaiser.throwError(WDMSG.formatMessage(strings[18],_nom));
			req = null;
		}
		return req;
	}
	/**
	 * Récupération d'une rubrique de la source de données en cours par son nom.
	 */
	public static ColumnDef getRubriqueByName(SessionContext _sessionCourante,String _alias)
	{
		String message = "";
		ColumnDef colonne = null;
		// The cursor's name is kept for the error message, which has an empty source name when
		// there is no last cursor.
		CursorState csr = _sessionCourante.getLastCursor();
		if(csr!=null)
		{
			message = csr.getName();
			colonne = csr.getRubrique(_alias);
			if(colonne!=null)
				return colonne;
		}
		ExceptionRaiser.throwError(WDMSG.formatMessage(strings[1],_alias, message));
		return colonne;
	}
	/**
	 * Récupération du texte correspondant à une information sur la dernière erreur.
	 * @param _rindex : numéro de l'information demandée (1070, 1071, 1072, 1073, 1083, 1086, 1089, 1090, 1091)
	 * @return str
	 */
	public final static String getErrorText(int _rindex)
	{
		String resultat = "";
		SessionContext sc = SessionContext.getInstance();		
		ExecutionContext ee = sc.getContext();

		if(ee!=null)
		{
			// Each index reads one field of the stored context. 1089 builds a multi-line report
			// including the current WL function name and the code, 1070 a shorter code, message
			// and detail text, and 1073 the session label. Unknown indices give an empty string.
			switch(_rindex)
			{
			case 1086 :
				resultat = ee.getDetail();
				break; 
			case 1090 :
				resultat = ee.getMethode();
				break;
			case 1091 :
				resultat = ee.getEtape();
				break;
			case 1089: 
				StringBuffer sb = new StringBuffer("");
				sb.append(TextUtils2.format(strings[32],new String[]{strings[30]})).append(strings[35]);
				sb.append(TextUtils2.format(strings[34],new String[]{WDAppelContexte.getContexte().getNomFonctionWLEnCours()})).append(strings[35]);
				sb.append(TextUtils2.format(strings[33],new String[]{String.valueOf(ee.getCode())})).append(strings[35]);
				sb.append(strings[31]).append(strings[29]).append("\n").append(strings[36]);
				sb.append(strings[35]).append(ee.getMessage()).append(strings[35]);
				sb.append(ee.getDetail());
				resultat = sb.toString();
				break;
			case 1083:
				resultat = String.valueOf(ee.getNumero());
				break;
			case 1070 :
				sb = new StringBuffer("");
				sb.append(TextUtils2.format(strings[33],new String[]{String.valueOf(ee.getCode())})).append(strings[35]);
				sb.append(strings[36]).append(strings[35]).append(ee.getMessage()).append(strings[35]).append(ee.getDetail());
				resultat = sb.toString();
				break;
			case 1071 :
				resultat=ee.getCorps();
				break;
			case 1072 :
				resultat=ee.getModeCommunication();
				break;
			case 1073 :
				resultat=sc.getLabel();
				break;
			default : 	
			}
		}
		else if(sc.hasDbContext())
		{
			// Récupération du texte d'erreur HF.
			try
			{
				return sc.getSqlRemote().getErrorText(_rindex);
			}
			catch(WDIoException e)
			{
				ExceptionRaiser.reportIo(e);
			}
			catch(WDWrapperException e)
			{
				ExceptionRaiser.reportWrapped(e);
			}
		}
		return resultat;
	}

	private final static void checkConnected(SessionContext _sessionCourante)
	{
		// This check passes only when an analysis is loaded in the session.
		if(_sessionCourante.hasAnalyse()==false)
			ExceptionRaiser.throwError(WDMSG.getMessage(strings[22]));
	}
	public static final boolean checkStatus()
	{
		SessionContext sc = SessionContext.getInstance();		

		// The result is false when there is no remote instance or when the remote call fails.
		if(sc.hasSqlRemote())
		{
			try
			{
				return sc.getSqlRemote().checkStatus();
			}
			catch(WDIoException e)
			{
				ExceptionRaiser.reportIo(e);
			}
		}
		return false;
	}	
	public static final boolean hasRequete()
	{
		SessionContext sc = SessionContext.getInstance();		

		// The result is false when there is no remote instance or when the remote call fails.
		if(sc.hasSqlRemote())
		{
			try
			{
				return sc.getSqlRemote().hasRequete();
			}
			catch(WDIoException e)
			{
				ExceptionRaiser.reportIo(e);
			}
		}
		return false;
	}	
	public final static boolean isOpen(WDObjet _alias)
	{
		SessionContext sc = SessionContext.getInstance();
		CursorState s = resolveSource(sc,_alias,true);
		return s.isOpen();
	}
	public final static boolean deleteLong(WDObjet _nomAlias,long _clef,int _index)
	{
		SessionContext sc = SessionContext.getInstance();
		return DatabaseFactory.resolveSource(sc,_nomAlias,true).removeRecord(_clef,_index);	
	}
	/**
	 * Change la connexion associée à une source, ou à toutes les sources si le nom de la source est vide.
	 * Un nom de connexion vide retire la connexion.
	 * @param _source WDObjet : nom ou instance de la source
	 * @param _connexion WDObjet : nom ou instance de la connexion
	 */
	public final static boolean setConnexionName(WDObjet _source,WDObjet _connexion)
	{
		boolean bRet = true;
		final WDProjet p = WDProjet.getInstance();
		// Automatic creation of data files is switched off while connections are changed. The
		// finally block restores the previous setting even if an error is raised.
		final boolean creat=p.isCreationAutoFichierDonnees();
		p.setCreationAutomatiqueFichierDonnees(false);
		try
		{
			CursorState source = null;
			SessionContext sc = SessionContext.getInstance();
		
			// An empty connection name means detach. In that case the input object itself is kept
			// and no connection lookup happens.
			boolean supprimerConnexion = _connexion.getString().equals("");
			final WDObjet connexion = supprimerConnexion?_connexion:DatabaseFactory.getConnexion(sc,_connexion);
			boolean tout = _source.getString().equals("");
			// An empty source name applies the change to every open source. The first source that
			// is not ready stops the loop with false, and sources after it are left unchanged.
			if(tout)
			{
				for (Iterator<CursorState> ite = sc.iterateSources(); ite.hasNext();)
				{
					source = ite.next();
					if(source.isReady()==false)
					{
						bRet = false;
						break;
					}
					if(supprimerConnexion)
					{
						source.setConnexion("");
						continue;
					}
					source.setConnexion(((WDHF_Connexion)connexion)._getNomConnexion());
				}
			}
			else
			{
				// Changement de la connexion associée à la source de données.
				source= DatabaseFactory.resolveSource(sc,_source,true);
				// A single source uses changeConnexion, whereas the loop over all sources uses
				// setConnexion.
				if(source.isReady()==false)
					bRet = false;
				else if(supprimerConnexion)
					source.setConnexion("");
				else
					source.changeConnexion(((WDHF_Connexion)connexion)._getNomConnexion());
			}
			// The HF-side switch runs only for a connection instance that is an HyperFile
			// connection, so a plain name used for detaching skips it.
			if(connexion.isConnexion())
			{
				if(((WDHF_Connexion)connexion).isConnexionHyperFile())
				{
					SqlRemote sqlHF = null;
					try
					{
						sqlHF = sc.getSqlRemote();
						// With every source, the whole HF instance switches connection. Otherwise
						// only the resolved file's HF id does. The HF result replaces bRet.
						if(tout==true)
							bRet = sqlHF.changeConnexion(((WDHF_Connexion)connexion).getIdConnexionHF());
						else if(source!=null)
							bRet = sqlHF.changeConnexionFichier(source.getIdHF(),((WDHF_Connexion)connexion).getIdConnexionHF());
						if(bRet==false)
							DatabaseFactory.reportHfError(sqlHF);
					}
					catch(WDIoException e)
					{
						ExceptionRaiser.reportIo(e);
					}
					catch(WDWrapperException e)
					{
						ExceptionRaiser.reportWrapped(e);
					}
				}
			}
		}
		finally
		{
			p.setCreationAutomatiqueFichierDonnees(creat);
		}
		return bRet;
	}
	
	public final static boolean checkRecord(WDObjet _nomAlias,WDObjet _rubrique,int _recordId)
	{
		SessionContext sc = SessionContext.getInstance();
		return DatabaseFactory.resolveSource(sc,_nomAlias,true).checkRecord(DatabaseFactory.getRubrique(sc,_rubrique,true),_recordId);
	}	
	public final static boolean testRubrique(WDObjet _nomAlias,WDObjet _rubrique)
	{
		SessionContext sc = SessionContext.getInstance();
		// The column is resolved without a statistics hit.
		return DatabaseFactory.resolveSource(sc,_nomAlias,true).testRubrique(DatabaseFactory.getRubrique(sc,_rubrique,false));
	}	
	/**
	 * Applique une option à une source, ou à toutes les sources ouvertes si le nom de la source est vide.
	 */
	public final static boolean setOption(WDObjet _source,WDObjet _option,int _valeur)
	{
		SessionContext sc = SessionContext.getInstance();
		// A null option reaches each cursor as null.
		String option = _option!=null ? _option.getString() : null;
		// An empty source name applies the option to every open source and stops at the first
		// failure. A null source resolves to the last cursor without refresh.
		if(_source!=null&&_source.getString().equals(""))
		{
			for (Iterator<CursorState> ite = sc.iterateSources(); ite.hasNext();)
			{
				if(!ite.next().setOption(option,_valeur))
					return false;
			}
			return true;
		}
		return DatabaseFactory.resolveSource(sc,_source,false).setOption(option,_valeur);
	}
	public final static boolean testValue(WDObjet _alias,String _valeur)
	{
		SessionContext sc = SessionContext.getInstance();
		return DatabaseFactory.resolveSource(sc,_alias,true).testValue(_valeur);
	}
	/**
	 * Copie avec inversion de l'option 0x80000 (retirée si présente, sinon 4096 est ajouté).
	 */
	public final static boolean copyFromReverse(WDObjet _alias,WDObjet _rubrique,WDObjet _valeur,boolean _typeRequete,int _fileNumberReverse)
	{
		SessionContext sc = SessionContext.getInstance();
		int filenumberRevert = 0;
		// Bit 0x80000 is removed when set, and otherwise 4096 is added. For example, 0x80001
		// becomes 1 and 1 becomes 4097.
		if((_fileNumberReverse&0x80000)==0x80000)
			filenumberRevert = _fileNumberReverse - 0x80000;
		else
			filenumberRevert= _fileNumberReverse + 4096;
		return DatabaseFactory.resolveSource(sc,_alias,true).copy(DatabaseFactory.getRubrique(sc,_rubrique,true),_valeur,true,_typeRequete,filenumberRevert);
	}
	public final static boolean setValueReverse(WDObjet _alias,WDObjet _rubrique,boolean _valeur,int _mode)
	{
		SessionContext sc = SessionContext.getInstance();
		// This delegates to lock with true as the first flag and a timeout of 1.
		return DatabaseFactory.resolveSource(sc,_alias,true).lock(DatabaseFactory.getRubrique(sc,_rubrique,true),true,_valeur,1L,_mode);		
	}
	/**
	 * Recherche d'une connexion par son nom. Si la connexion n'est pas trouvée, une exception est générée.
	 * @param _nom
	 * @return
	 */
	public final static WDHF_Connexion getConnexionByName(String _nom)
	{
		// An unknown name raises an error. Unlike getConnexion, no analysis check is made first.
		WDHF_Connexion cnx =SessionContext.getInstance().getConnection(_nom);
		if(cnx==null)
		{
			// échec de recherche de la connexion spécifiée.
			ExceptionRaiser.throwError(WDMSG.formatMessage(strings[17],_nom));
			cnx = null;
		}
		return cnx;
	}
	/**
	 * Retourne la liste des noms des connexions.
	 * @param _critere int : options de la liste (0x80 : avec informations, 0x10000 : actives, 0x40 : tri, 0x20 : toutes)
	 * @return str la liste des connexions.
	 */
	public final static String listConnections(int _critere)
	{
		boolean bAlpha = false;
		boolean bInfo = false;
		boolean bActif = false;
		boolean bTout = false;
		SessionContext sc = SessionContext.getInstance();

		StringBuffer sb=new StringBuffer("");
		// Each option is one bit of _critere. For example, 0xC0 asks for detailed lines sorted
		// alphabetically.
		bInfo = (_critere&0x80) == 0x80;
		bActif = (_critere&0x10000) == 0x10000;
		bAlpha = (_critere&0x40) == 0x40;
		bTout = (_critere&0x20) == 0x20;
		
		ArrayList<Object> alNomCnx = new ArrayList<Object>();
		for (Iterator<WDHF_Connexion> ite = sc.iterateConnections(); ite.hasNext();)
		{
			final WDHF_Connexion con = ite.next();
			// Without the 0x20 bit, the normal mode hides dynamic connections and the active mode
			// keeps only active connections, dynamic or not.
			if(bTout==false)
			{
				if(bActif!=true&&con.isDynamique()==true)
					continue;
				if(bActif==true)
				{
					if(!con.isConnexionActive())
						continue;	
				}
			}
			if(bInfo==true)
			{
				// A detailed line is made of the name, user, source and provider, separated by
				// tabs.
				StringBuffer sb2=new StringBuffer(con._getNomConnexion()).append("\t");
				sb2.append(con._getNomUtilisateur()).append("\t");
				sb2.append(con._getSourceConnexion()).append("\t");
				sb2.append(con._getNomProvider());
				alNomCnx.add(sb2.toString());
			}
			else
			{
				alNomCnx.add(con._getNomConnexion());
			}
		}
		Object[] tblNomCnx = alNomCnx.toArray();
		// The entries are sorted in the natural order of String, which is case-sensitive, and only
		// when 0x40 is set.
		if(bAlpha==true)
			Arrays.sort(tblNomCnx);
		for (int i = 0; i < tblNomCnx.length; i++)
		{
			// The separator goes between entries only, so a single connection gives its name
			// alone.
			if(i>0)
				sb.append(strings[16]);
			sb.append(tblNomCnx[i]);
		}
		return sb.toString();
	}
	/**
	 * Chargement de l'analyse du projet dans la session.
	 * @param _sessionCourante SessionContext
	 */
	public static void loadAnalyseProjet(SessionContext _sessionCourante)
	{
		try
		{
			String analyse= WDProjet.getInstance().getNomAnalyseProjet();
			// A project without an analysis name only traces a message, and no error is raised.
			if(analyse.equals(""))
				ErrorReporter.trace(strings[25]);
			else
			{
				InputStream is = WDProjet.getInstance().ouvrirFluxAnalyseProjet();
				try
				{
					// A null stream skips loading, but the check below still raises an error
					// because no analysis is present.
					if(is!=null)
						HFHelper.loadAnalyse(_sessionCourante, is);
					if(_sessionCourante.hasAnalyse()==false)
					{
						ExceptionRaiser.throwError(WDMSG.getMessage(strings[27]));
					}					
				}
				finally
				{
					// The stream is closed in finally, and a failed close only logs a warning.
					if(is!=null)
					{
						try
						{
							is.close();
						}
						catch(IOException e)
						{
							ErrorReporter.reportWarning(strings[26],e);
						}
					}
				}
			}
		}
		catch(final WDException e)
		{
			// A WDException is displayed instead of propagated, so initSession returns normally
			// after a load failure.
			e.afficher();
		}
	}
	public final static boolean isTransactionSupported()
	{
		SessionContext sc = SessionContext.getInstance();
		// The result is false when there is no remote instance or when the remote call fails.
		if(sc.hasSqlRemote())
		{
			try
			{
				return sc.getSqlRemote().isTransactionSupported();
			}
			catch(WDIoException e)
			{
				ExceptionRaiser.reportIo(e);
			}
		}
		return false;
	}
	public final static boolean isDeletable(WDObjet _alias)
	{
		return DatabaseFactory.resolveSource(SessionContext.getInstance(),_alias,true).isDeletable();
	}
	
	public static boolean removeAt(WDObjet _nomAlias,long _index,int _rindex)
	{
		SessionContext sc = SessionContext.getInstance();
		return DatabaseFactory.resolveSource(sc,_nomAlias,true).removeAt(_index,_rindex);
	}
	public final static boolean isEqualTo(WDObjet _rubrique,WDObjet _valeur)
	{
		SessionContext sc = SessionContext.getInstance();
		// An empty value compares against a null column. Otherwise the column is resolved without
		// a statistics hit.
		return _valeur.getString().equals("") ? DatabaseFactory.resolveSource(sc,_rubrique,true).isEqualTo((ColumnDef)null):
										DatabaseFactory.resolveSource(sc,_rubrique,true).isEqualTo(DatabaseFactory.getRubrique(sc,_valeur,false));
	
	}
	public final static boolean copyFromOther(WDObjet _alias,WDObjet _rubrique,boolean _betweenOccurrences,int _mode)
	{
		SessionContext sc = SessionContext.getInstance();
		// This delegates to lock with false as the first flag, _betweenOccurrences as the second
		// and a timeout of 1.
		return DatabaseFactory.resolveSource(sc,_alias,true).lock(DatabaseFactory.getRubrique(sc,_rubrique,true),false,_betweenOccurrences,1L,_mode);

	}
	/**
	 * Création de l'instance HF : par le serveur RMI si une adresse est donnée, sinon en local avec l'analyse du projet.
	 */
	public static final SqlRemote createHF(String _ip)
	{
		String analyse = WDProjet.getInstance().getNomAnalyseProjet();
		SqlRemote hf = null;
		boolean bRetour = false;

		// The analysis file path is the project analysis name followed by a suffix. The local and
		// remote paths both open this file.
		String nomApplication = analyse+strings[9];
		IWDServeurRMI serveur = null;
		// A non-empty address means a lookup through WDNaming. Any failure, including
		// NoSuchMethodError, raises an error naming the service.
		if(_ip.equals("")==false)
		{
			String nomService = strings[10]+_ip+"";
			try
			{
				// Recherche du serveur par son nom.
				serveur = (IWDServeurRMI)WDNaming.lookup(nomService+strings[13]);
			}
			catch(java.lang.NoSuchMethodError e)
			{
				ExceptionRaiser.throwError( WDMSG.formatMessage(strings[12],nomService));
			}
			catch(java.lang.Exception e)
			{				
				ExceptionRaiser.throwError(WDMSG.formatMessage(strings[12],nomService));
			}
		}

		if(serveur!=null)
		{
			try
			{
				hf =serveur.getHF();
				bRetour = true;
			}
			catch(WDIoException e)
			{
				ExceptionRaiser.reportIo(e);
				hf = null;
				bRetour = true;
			}
		}
		else
		{
			// Without a server, a local WDHF is created and initialized before the analysis file
			// is prepared.
			hf = new WDHF();
			((WDHF)hf).initialize();

			if(analyse!=null&&analyse.equals("") == false)
			{
				File fic = new File(nomApplication);
				// An existing analysis file is deleted and extracted again from resources. It is
				// kept as is when the delete fails, or in debug mode when command-line parameter 1
				// matches the expected value.
				if(fic.exists())
				{					
					if((ErrorReporter.isDebug()&&WDProjet.getInstance().getParametreLigneCommande(1).equals(strings[8]))||fic.delete()==false)
						bRetour=true;
					else
						bRetour = FilePathResolver.extractResource(nomApplication);
				}
				else
					bRetour = FilePathResolver.extractResource(nomApplication);
			}
			else
				bRetour = true;
		}		
		if(bRetour)
		{
			try
			{
				// When the instance has no analysis and no file exists, it is returned without
				// opening anything.
				if(hf.hasAnalyse()==false&&new File(nomApplication).exists()==false)
					return hf;
				// A failed open raises an error that carries texts 1070 and 1089 of the instance.
				bRetour = hf.openAnalyse(nomApplication,"");
				if(bRetour==false)
				{
					// Erreur à l'ouverture de l'analyse
					ExceptionRaiser.throwErrorWithDetail(WDMSG.formatMessage(strings[11], nomApplication)+"\n"+ hf.getErrorText(1070), hf.getErrorText(1089));
				}
				// The first execute argument depends on whether the project runs in multi-user
				// file mode.
				if(WDProjet.getInstance().isModeGestionFichierMultiUtilisateur()==true)
					hf.execute(1031, 1020);
				else
					hf.execute(1030, 1020);
			}
			catch(WDIoException e)
			{
				ExceptionRaiser.reportIo(e);
			}
			catch(WDWrapperException e)
			{
				ExceptionRaiser.reportWrapped(e);
			}				
		}
		else
		{
			// Erreur à la création de l'analyse
			ExceptionRaiser.throwError(WDMSG.formatMessage(strings[11], nomApplication));
		}		
		return hf;
	}
	
	/**
	 * Connexion à une source de données.
	 * @param _connexion WDObjet : nom ou instance de la connexion
	 */
	public final static boolean connect(WDObjet _connexion)
	{
		SessionContext sc = SessionContext.getInstance();
		// getConnexion checks that an analysis is loaded and raises an error for an unknown name
		// before connecting.
		return DatabaseFactory.getConnexion(sc,_connexion).connecte(true, null);
	}
	public final static boolean checkValue(WDObjet _rubrique,WDObjet _modeControle)
	{
		SessionContext sc = SessionContext.getInstance();
		return DatabaseFactory.resolveSource(sc,_rubrique,true).validate(_modeControle);	
	}
	public static final void saveScreenToFile(WDObjet _saisie,WDObjet _fichier)
	{
		SessionContext sc = SessionContext.getInstance();
		// An empty file name passes an empty target. Otherwise the resolved source's name is
		// passed. The control is checked by verifChampFenetre before the copy.
		String values = _fichier.getString().equals("")?"":resolveSource(sc,_fichier,true).getName();
		WDObjetFinder.getInstance().verifChampFenetre(_saisie, true,true).ecranVersFichier(values);
	}
	
	/**
	 * Déconnexion d'une source de données.
	 * @param _connexion WDObjet : nom ou instance de la connexion
	 */
	public final static boolean disconnect(WDObjet _connexion)
	{
		SessionContext sc = SessionContext.getInstance();
		// The same lookup and checks as in connect apply before disconnecting.
		return DatabaseFactory.getConnexion(sc,_connexion).deconnecte();
	}
	
	public final static void loadFileToScreen(WDObjet _saisie,WDObjet _fichier)
	{
		SessionContext sc = SessionContext.getInstance();
		// This mirrors saveScreenToFile in the other direction, from the file to the screen.
		String values = _fichier.getString().equals("")?"":resolveSource(sc,_fichier,true).getName();
		WDObjetFinder.getInstance().verifChampFenetre(_saisie, true,true).fichierVersEcran(values);				
	}
	/**
	 * Validation d'une source, ou de toutes les sources ouvertes si le nom est vide.
	 * @return true si la validation s'est bien passée.
	 */
	public final static boolean commit(WDObjet _requete)
	{
		boolean bResultat = true;
		SessionContext sc = SessionContext.getInstance();

		CursorState source = null;
		boolean tout = _requete.getString().equals("")||_requete.getString().equals("");
		if(tout)
		{
			for (Iterator<CursorState> ite = sc.iterateSources(); ite.hasNext();)
			{
				source = ite.next();
				// Only modified HF sources are validated, each through its own SqlRemote using its
				// HF id. A failed validation is reported and sets false, but the loop continues.
				if(source!=null&&source.isModified())
				{
					// Les sources modifiées qui ne sont pas HF ne sont pas validées ici.
					if(source.isHF()==false)
						continue;
					try
					{						
						if(source.getSqlRemote().validate(source.getIdHF())==false)
						{
							bResultat = false;
							DatabaseFactory.reportHfError(source.getSqlRemote());
						}
					}
					catch(WDIoException e)
					{
						ExceptionRaiser.reportIo(e);
					}
					catch(WDWrapperException e)
					{
						ExceptionRaiser.reportWrapped(e);
					}
				}
				// While the result is still true, a source that is not ready stops the loop with
				// false.
				if(bResultat==true&&!source.isReady())
				{
					bResultat = false;
					break;
				}
			}
			return bResultat;
		}
		else
		{
			// Refresh is off, so committing a query does not re-run it first.
			source = DatabaseFactory.resolveSource(sc,_requete, false);
			if(source!=null&&source.isModified()&&source.isHF())
			{
				try
				{
					bResultat = source.getSqlRemote().validate(source.getIdHF());
					if(bResultat==false)
					{
						DatabaseFactory.reportHfError(source.getSqlRemote());
					}
				}
				catch(WDIoException e)
				{
					ExceptionRaiser.reportIo(e);
				}
				catch(WDWrapperException e)
				{
					ExceptionRaiser.reportWrapped(e);
				}
			}
		}
		// The final result is the source's readiness, unless it was modified and validation
		// failed. For example, a modified source whose validation fails returns false, and an
		// unmodified one returns isReady().
		if(source.isModified()==false||bResultat==true)
			bResultat = source.isReady();
		return bResultat;				
	}
	
	public final static long getCount(WDObjet _alias)
	{
		SessionContext sc = SessionContext.getInstance();
		return resolveSource(sc,_alias,true).getCount();
	}
	public final static boolean isReadOnly(WDObjet _alias)
	{
		SessionContext sc = SessionContext.getInstance();
		// Refresh is off, so checking a query does not re-run it.
		return resolveSource(sc,_alias,false).isReadOnly();
	}
	/**
	 * Validation d'une source, ou de toutes les sources concernées si le nom est vide.
	 * @param _source WDObjet : nom de la source.
	 * @return	Vrai si toutes les validations ont réussi.
	 */
	public final static boolean isAllValid(WDObjet _source)
	{
		boolean bResultat =true;
		SessionContext sc = SessionContext.getInstance();
		if(_source.getString().equals(""))
		{
			ArrayList<CursorState> listSources = new ArrayList<CursorState>();
			for (Iterator<CursorState> ite = sc.iterateSources(); ite.hasNext();)
			{
				CursorState s = ite.next();
				// Dynamic and unlinked sources are skipped. The rest are collected first and then
				// validated in turn, stopping at the first failure.
				if(s.isDynamic()||!s.isLinked())
					continue;
				listSources.add(s);
			}
			if(!listSources.isEmpty())
			{
				for (Iterator<CursorState> ite = listSources.iterator(); ite.hasNext();)
				{
					CursorState s = ite.next();
					bResultat = s.validate((WDObjet)null);
					if(bResultat==false)
						break;
				}
			}
		}
		else
			bResultat = resolveSource(sc,_source,true).validate((WDObjet)null);
		return bResultat;
	}
	public final static int getRowCount(WDObjet _item)
	{
		SessionContext sc = SessionContext.getInstance();
		return DatabaseFactory.resolveSource(sc,_item,true).getRowCount();
	}
	
	/**
	 * Réinitialisation d'une source, ou de l'instance HF si le nom de la source est vide.
	 */
	public final static void resetAll(WDObjet _source)		
	{
		SessionContext sc = SessionContext.getInstance();

		// An empty name resets the whole remote instance with -1L, or does nothing when there is
		// none. A null source goes to the else branch and resets the last cursor.
		if(_source!=null&&_source.getString().equals(""))
		{
			if(sc.hasSqlRemote()==false)
				return;
			try
			{
				sc.getSqlRemote().reset(-1L);
			}
			catch(WDIoException e)
			{
				ExceptionRaiser.reportIo(e);
			}
		}
		else
		{
			
			resolveSource(sc,_source,true).reset();
		}
	}
	/**
	 * Valeur d'une clé composée : les valeurs de ses composantes mises bout à bout.
	 */
	public static Object composeKey(Object[] _composantes,ColumnDef _cle,Object[] _valeurs)
	{
		StringBuffer sb = new StringBuffer();
		// The result is built from _valeurs alone, and a null adds nothing. For example, "12",
		// null and "AB" give "12AB".
		for(int i=0;i<_valeurs.length;i++)
			sb.append(_valeurs[i]!=null?_valeurs[i].toString():"");
		return sb.toString();
	}
	public static SqlRemote createDbContext(String _ip)
	{
		// Aliases kept for callers: each of the methods below forwards its arguments unchanged to
		// the named method.
		return createHF(_ip);
	}
	public static void initSession(SessionContext _sessionCourante)
	{
		loadAnalyseProjet(_sessionCourante);
	}
	public static CursorState openCursor(SessionContext _sessionCourante,String _nom,boolean _addHit)
	{
		return findSourceDonnees(_sessionCourante,_nom,_addHit);
	}
	public final static void signalError(SqlRemote _sqlRemote)
	{
		reportHfError(_sqlRemote);
	}
	public final static void reportDriverError(SqlRemote _sqlRemote)
	{
		reportHfError(_sqlRemote);
	}
	/**
	 * Recherche le curseur de la session qui a mémorisé une position.
	 */
	private static CursorState findPosition(int _position)
	{
		SessionContext sc = SessionContext.getInstance();
		// Session cursors are checked before queries. The first one that holds the position wins,
		// and null means no one does.
		for (Iterator ite = sc.iterateCursors(); ite.hasNext();)
		{
			CursorState source = (CursorState)ite.next();
			if(source.possedePosition(_position))
				return source;
		}
		for (Iterator ite = sc.iterateQueries(); ite.hasNext();)
		{
			CursorState source = (CursorState)ite.next();
			if(source.possedePosition(_position))
				return source;
		}
		return null;
	}
	/**
	 * Revient sur une position (ou un filtre) mémorisée par un curseur de la session.
	 */
	public static void restoreFilter(int _position,int _options)
	{
		CursorState source = findPosition(_position);
		// A position that no cursor holds is ignored.
		if(source!=null)
			source.positionner(_position,_options);
	}
	/**
	 * Libère une position mémorisée (fin d'un parcours), sans y revenir.
	 */
	public static void releaseHandle(int _handle,int _options)
	{
		CursorState source = findPosition(_handle);
		// The position is freed without moving the cursor, and an unknown handle is ignored.
		if(source!=null)
			source.libererPosition(_handle);
	}
	// Décodage des chaînes par XOR avec une clé de 5 caractères
	private static String decode(char[] _v)
	{
		char key;
		char[] chars;
		int i=0, l = (chars=_v).length;
		// Each character is XOR-ed in place with one of five keys chosen by its index modulo 5.
		// Interning lets equal decoded strings share one instance.
		for(;l>i;i++)
		{
			switch(i%5)
			{
				case 0: key = 15; break;
				case 1: key = 44; break;
				case 2: key = 78; break;
				case 3: key = 27; break;
				default: key = 85; break;
			}
			chars[i]^=key;
		}
		return new String(chars).intern();
	}
	private static char[] toChars(String name)
	{
		char[] value = name.toCharArray();
		// Only one-character inputs get this extra XOR before decode. Longer arrays are returned
		// unchanged.
		if(value.length == 1)
		{
			value[0]^=0x55;
		}
		return value;
	}
}
