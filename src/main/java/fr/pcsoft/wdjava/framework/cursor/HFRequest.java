/*
 * Wraps a named SQL request as a cursor. It keeps the original text, binds positional parameter
 * values into a working copy, and runs that copy either through the remote HF driver or through a
 * connection's data access object. Parsing helpers use lazily compiled regular expressions to read
 * the table list, the field list and a column list from the text. They fill the table map, the
 * column definitions and the ordered name list that getColumns and getDefaultColumn read later.
 * initRecords supplies the SQL and the parameter records before execute. reset restores the parse
 * state so the request can run again.
 */
package fr.pcsoft.wdjava.framework.cursor;

import fr.pcsoft.wdjava.holiday.ValueConverter;
import fr.pcsoft.wdjava.holiday.TextUtils2;
import fr.pcsoft.wdjava.api.WDHF.SqlRemote;
import fr.pcsoft.wdjava.api.WDJava.WDAPIJava;
import fr.pcsoft.wdjava.framework.WDBooleen;
import fr.pcsoft.wdjava.framework.WDChaine;
import fr.pcsoft.wdjava.framework.WDDataAccess;
import fr.pcsoft.wdjava.framework.WDObjet;
import fr.pcsoft.wdjava.framework.exception.ExceptionRaiser;
import fr.pcsoft.wdjava.framework.exception.HFDriverException;
import fr.pcsoft.wdjava.framework.exception.HFRemoteException;
import fr.pcsoft.wdjava.framework.exception.WDException;
import fr.pcsoft.wdjava.framework.hf.parse.IdListParser;
import fr.pcsoft.wdjava.framework.hf.rmi.NamedRemoteRef;
import fr.pcsoft.wdjava.framework.indirection.WDIndirection;
import fr.pcsoft.wdjava.framework.ressource.message.WDMSG;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class HFRequest
  extends CursorState
{
  /**
   * Query kinds returned by getQueryType; TYPE_SELECT is also the default when no prefix matches.
   */
  private static final int  TYPE_SELECT                      = 1;
  
  private static final int  TYPE_INSERT                      = 2;
  
  private static final int  TYPE_DELETE                      = 3;
  
  private static final int  TYPE_UPDATE                      = 4;
  
  /**
   * Holds the last matcher built by bindParameters; being static, it is shared by every instance.
   */
  private static Matcher    queryMatcher;
  
  /**
   * Substituted for quoted literals by stripQuotes, and used by parseFields to tag an expression
   * as computed rather than a table column.
   */
  private static final String          emptyMarker;
  static
  {
    // Fills the 38-entry text table that the code uses as statement keywords, regex sources and
    // message keys, reading each entry by index.
    String[] s = new String[38];
    emptyMarker = decrypt(prepareKey(""));
    s[0] = decrypt(prepareKey(""));
    s[1] = decrypt(prepareKey(""));
    s[2] = decrypt(prepareKey(""));
    s[3] = decrypt(prepareKey(""));
    s[4] = decrypt(prepareKey(""));
    s[5] = decrypt(prepareKey(""));
    s[6] = decrypt(prepareKey(""));
    s[7] = decrypt(prepareKey(""));
    s[8] = decrypt(prepareKey(""));
    s[9] = decrypt(prepareKey(""));
    s[10] = decrypt(prepareKey(""));
    s[11] = decrypt(prepareKey(""));
    s[12] = decrypt(prepareKey(""));
    s[13] = decrypt(prepareKey(""));
    s[14] = decrypt(prepareKey(""));
    s[15] = decrypt(prepareKey(""));
    s[16] = decrypt(prepareKey(""));
    s[17] = decrypt(prepareKey(""));
    s[18] = decrypt(prepareKey(""));
    s[19] = decrypt(prepareKey(""));
    s[20] = decrypt(prepareKey(""));
    s[21] = decrypt(prepareKey(""));
    s[22] = decrypt(prepareKey(""));
    s[23] = decrypt(prepareKey(""));
    s[24] = decrypt(prepareKey(""));
    s[25] = decrypt(prepareKey(""));
    s[26] = decrypt(prepareKey(""));
    s[27] = decrypt(prepareKey(""));
    s[28] = decrypt(prepareKey(""));
    s[29] = decrypt(prepareKey(""));
    s[30] = decrypt(prepareKey(""));
    s[31] = decrypt(prepareKey(""));
    s[32] = decrypt(prepareKey(""));
    s[33] = decrypt(prepareKey(""));
    s[34] = decrypt(prepareKey(""));
    s[35] = decrypt(prepareKey(""));
    s[36] = decrypt(prepareKey(""));
    s[37] = decrypt(prepareKey(""));
    strings = s;
    // Patterns start null and are compiled on first use by their getters.
    quotePattern = null;
    columnsPattern = null;
    valuesPattern = null;
    fromPattern = null;
    selectPattern = null;
    splitPattern = null;
    tokenPattern = null;
    aliasPattern = null;
    numericPattern = null;
  }
  
  /**
   * Maps each table key from the FROM part (an alias, or the bare table name) to its lower-cased
   * cursor name. Insertion order is kept, so the first value is the first table listed in the SQL.
   */
  private LinkedHashMap     connectionNames            = new LinkedHashMap();
  
  /**
   * Set by parseSelectList when the column-list pattern matches; it switches getStringValue and
   * getColumns to their select-list behaviour.
   */
  private boolean           hasSelectList              = false;
  
  /**
   * True when the bound text matches the select pattern; buildSql then keeps the text as is
   * instead of removing the separator.
   */
  private boolean           hasSelectClause            = false;
  
  /**
   * Text located by expandColumns: strings[11] followed by the column list captured in
   * parseSelectList.
   */
  private String            separator                  = "";
  
  /**
   * Counts the list entries that resolved to known columns; getDefaultColumn builds a synthetic
   * column when it exceeds one in client/server mode.
   */
  private int               selectCount                = 0;
  
  /**
   * First resolved column of the parsed list; getColumns and getDefaultColumn treat it specially.
   */
  private ColumnDef         firstColumn                = null;
  
  /**
   * Set by buildSql and cleared by the next getStringValue, so getStringValue returns a value only
   * once per buildSql call when a select list exists.
   */
  private boolean           bindingPending             = false;
  
  /**
   * Normalized names of related columns that are absent from the parsed list; expandColumns
   * appends them after the separator.
   */
  private ArrayList         extraColumns               = new ArrayList();
  
  /**
   * Normalized column names in output order: the listed columns first, then extraColumns.
   */
  private ArrayList         columnNames                = new ArrayList();
  
  /**
   * Parameter records keyed by lower-cased, accent-stripped name, in declaration order. That order
   * gives each record its position j in bindParameters.
   */
  private LinkedHashMap     records                     = null;
  
  private static String[]   strings;
  
  private static Pattern    quotePattern               = null;
  
  private static Pattern    columnsPattern             = null;
  
  /**
   * Original SQL as passed to initRecords; each execute starts again from it.
   */
  private String            onlySql;
  
  private static Pattern    valuesPattern              = null;
  
  /**
   * Working text into which parameter values are substituted.
   */
  private String            sqlText;
  
  /**
   * Copy of the text with quoted literals collapsed by stripQuotes; keyword searches run on it so
   * quoted content cannot match.
   */
  private String            workingSql;
  
  private boolean           executed                   = false;
  
  private static Pattern    fromPattern                = null;
  
  private static Pattern    selectPattern              = null;
  
  private static Pattern    splitPattern               = null;
  
  private static Pattern    tokenPattern               = null;
  
  private static Pattern    aliasPattern               = null;
  
  private static Pattern    numericPattern             = null;
  
  public HFRequest(String nom)
  {
    super(nom);
    logicalName = nom;
    executed = false;
  }
  
  /**
   * Replaces each record with a fresh HFRecord of the same name and releases the old one, which
   * drops bound values while keeping keys and order. Putting a new value under an existing key
   * does not change the map's structure, so the key iterator stays valid.
   */
  private final void resetRecords()
  {
    if (records != null) {
      for (Iterator it = records.keySet().iterator(); it.hasNext();)
      {
        String cle = it.next().toString();
        HFRecord ancien = (HFRecord)records.get(cle);
        records.put(cle, new HFRecord(ancien.getName()));
        if (ancien != null) {
          ancien.release();
        }
        if (controlFlag) {
          return;
        }
      }
    }
  }
  
  // Copies the query text, replacing each quoted literal with the marker string.
  private String stripQuotes()
  {
    // i is 1 while scanning inside a quoted literal and 0 outside it.
    int i = 0;
    StringBuffer sb = new StringBuffer();
    int k = sqlText.length();
    for (int j = 0; j < k; j++)
    {
      char c = sqlText.charAt(j);
      // A quote at index 0 or after a backslash is treated as an ordinary character. For the text
      // a='x' the loop yields "a=" followed by the marker, because the characters inside the
      // quotes and both quotes are dropped.
      if ((c != '\'') || ((j <= 0) || (sqlText.charAt(j - 1) == '\\')))
      {
        if (i != 0) {
          continue;
        }
      }
      else
      {
        if (i != 0)
        {
          // The closing quote emits one marker for the whole literal and leaves the quoted state.
          sb.append(emptyMarker);
          i = 0;
        }
        else
        {
          i = 1;
        }
        if (!controlFlag) {
          continue;
        }
      }
      sb.append(c);
      if (controlFlag) {
        break;
      }
    }
    return sb.toString();
  }
  
  private int getQueryType()
  {
    // The checks run in sequence and do not stop at a match, so the last prefix that matches
    // decides the type. Text matching none keeps 1, which is TYPE_SELECT.
    String sql = sqlText.trim().toUpperCase();
    int i = 1;
    if (sql.startsWith(strings[24])) {
      i = 1;
    }
    if (sql.startsWith(strings[23])) {
      i = 3;
    }
    if (sql.startsWith(strings[21])) {
      i = 4;
    }
    if (sql.startsWith(strings[22])) {
      i = 2;
    }
    return i;
  }
  
  private static final Pattern getQuotePattern()
  {
    if (quotePattern == null) {
      // Flag 34 is Pattern.CASE_INSENSITIVE (2) combined with Pattern.DOTALL (32), so keywords
      // match in any case and across line breaks. The other pattern getters use the same flags.
      quotePattern = Pattern.compile(strings[0], 34);
    }
    return quotePattern;
  }
  
  private static final Pattern getColumnsPattern()
  {
    if (columnsPattern == null) {
      columnsPattern = Pattern.compile(strings[13], 34);
    }
    return columnsPattern;
  }
  
  private static final Pattern getValuesPattern()
  {
    if (valuesPattern == null) {
      valuesPattern = Pattern.compile(strings[35], 34);
    }
    return valuesPattern;
  }
  
  /**
   * Substitutes parameter values into sqlText. Records are walked in insertion order with index j.
   * An explicit non-null valeurs[j] wins over the record's own value, and a record with neither is
   * skipped while j still advances, so positions stay aligned with valeurs.
   */
  private void bindParameters(WDObjet[] valeurs)
  {
    boolean stop = controlFlag;
    if ((records != null) && (records.size() > 0))
    {
      int j = 0;
      for (Iterator it = records.values().iterator(); it.hasNext();)
      {
        HFRecord record = (HFRecord)it.next();
        WDObjet valeur;
        if ((valeurs != null) && (j < valeurs.length) && (valeurs[j] != null)) {
          valeur = valeurs[j];
        } else if (record.hasValue()) {
          valeur = record.getValeur();
        } else {
          j++;
          continue;
        }
        String nom = record.getName();
        String texte = valeur.getString();
        // The placeholder combines the record name and its position j. Three decorated forms are
        // tried first, using strings[7] as prefix and strings[5] as suffix; the first one present
        // in sqlText is replaced, with its prefix and suffix swapped for strings[6] and
        // strings[9].
        String cible = "" + nom + "" + j + "";
        String motif = strings[7] + nom + "" + j + strings[5];
        replace:
        {
          if (sqlText.indexOf(motif) >= 0)
          {
            texte = strings[6] + texte + strings[9];
            cible = motif;
            break replace;
          }
          motif = strings[7] + nom + "" + j + "";
          if (sqlText.indexOf(motif) >= 0)
          {
            texte = strings[6] + texte + "";
            cible = motif;
            break replace;
          }
          motif = "" + nom + "" + j + strings[5];
          if (sqlText.indexOf(motif) >= 0)
          {
            texte = "" + texte + strings[9];
            cible = motif;
            break replace;
          }
          // If no decorated form is present, the plain placeholder is replaced. Numeric values go
          // in unchanged.
          String simple = "" + nom + "" + j + "";
          if (!valeur.isNumerique())
          {
            // Outside client/server mode, a non-numeric value is looked up in workingSql with the
            // strings[8] pattern to find the column it is compared with. If that column exists and
            // supports binding, the replacement text is built by buildSql instead of the raw
            // value.
            if (!isClientServer())
            {
              Matcher matcher = Pattern.compile(TextUtils2.format(strings[8], new String[] { TextUtils2.quoteRegex(cible, false) }), 34).matcher(workingSql);
              boolean lie = false;
              String nomRubrique;
              ColumnDef rubrique;
              if (matcher.find() && (matcher.groupCount() > 1) && ((nomRubrique = matcher.group(1)) != null)
                  && ((rubrique = (ColumnDef)WDIndirection.get2(nomRubrique, 6)) != null) && rubrique.supportsBinding())
              {
                texte = buildSql(rubrique, rubrique.acceptsValue(valeur));
                lie = true;
              }
              if (!lie) {
                texte = "" + texte + "";
              }
              break replace;
            }
            texte = "" + texte + "";
          }
        }
        // Every occurrence of the chosen placeholder is replaced, not only the first.
        sqlText = TextUtils2.replaceAll(sqlText, cible, texte);
        j++;
        if (stop) {
          break;
        }
      }
    }
    // Once all values are in, any text still matching the quote pattern raises the strings[4]
    // error.
    queryMatcher = getQuotePattern().matcher(sqlText);
    if (queryMatcher.find()) {
      ExceptionRaiser.raise(WDMSG.getMessage(strings[4]));
    }
  }
  
  /**
   * Runs a SELECT. It registers the referenced tables and asks each table's cursor to closeAll;
   * any refusal returns false before binding. With no connection set, it takes the connection of
   * the first table listed.
   */
  private boolean runQuery(String sql, int mode, WDObjet[] valeurs)
  {
    SessionContext sc = SessionContext.getInstance();
    parseTables(sql);
    CursorState premier = null;
    for (Iterator it = connectionNames.values().iterator(); it.hasNext();)
    {
      String nom = it.next().toString();
      CursorState curseur = sc.findCursor(nom);
      if (premier == null) {
        premier = curseur;
      }
      if (!curseur.closeAll("", 3)) {
        return false;
      }
      if (controlFlag) {
        break;
      }
    }
    boolean sansConnexion = connectionName.equals("");
    if (sansConnexion) {
      setConnection(premier.getConnexion().getString());
    }
    bindParameters(valeurs);
    boolean ok;
    if (isClientServer())
    {
      // In client/server mode the connection id is passed only when a connection was named
      // explicitly; 0 is sent otherwise.
      long l = !sansConnexion ? resolveConnexion("", true, false).getIdConnexionHF() : 0L;
      ok = executeHF(l, mode, valeurs);
    }
    else
    {
      WDHF_Connexion connexion = resolveConnexion("", true, false);
      // The local path accepts only mode 0; any other mode raises the strings[1] error.
      if (mode != 0) {
        ExceptionRaiser.raise(WDMSG.getMessage(strings[1]));
      }
      // Fields and the column list are parsed from the original text, while the select-clause
      // check runs on the bound text.
      parseFields(sql);
      parseSelectList(sql);
      hasSelectClause = matchesSelectPattern(sqlText);
      boolean reussi = connexion.getDBAccess().execute(sqlText, false);
      // Records are cleared after execution, so bound values do not carry over into the next run.
      resetRecords();
      if (!reussi)
      {
        reportConnexionError(connexion, getName());
        executed = false;
        ok = false;
      }
      else
      {
        setEnd(false);
        setValid(true);
        // Column definitions are loaded only when the session holds a description for this request
        // name.
        if (sc.getQueryDescription(getName()) != null) {
          loadColumns();
        }
        executed = true;
        ok = true;
      }
    }
    return ok;
  }
  
  private static final Pattern getFromPattern()
  {
    if (fromPattern == null) {
      fromPattern = Pattern.compile(strings[15], 34);
    }
    return fromPattern;
  }
  
  /**
   * Works on the first occurrence of separator in sql. With retirer it deletes the separator.
   * Otherwise it inserts each extra column's SQL expression after it, comma-prefixed, so extras b
   * and c produce separator + ",b-expr,c-expr". With no extras and retirer false, the text is
   * returned unchanged.
   */
  private String expandColumns(String sql, boolean retirer, boolean qualifie)
  {
    String texte = sql;
    int j = sql.indexOf(separator);
    if (j >= 0) {
      if (retirer)
      {
        texte = sql.substring(0, j) + sql.substring(j + separator.length());
      }
      else if (extraColumns.size() > 0)
      {
        StringBuffer sb = new StringBuffer(separator);
        for (Iterator it = extraColumns.iterator(); it.hasNext();)
        {
          // extraColumns holds normalized names, hence the case-insensitive lookup.
          ColumnDef rubrique = findColumnIgnoreCase(it.next().toString());
          sb.append(',').append(rubrique.getSqlExpression(qualifie));
          if (controlFlag) {
            break;
          }
        }
        texte = sql.substring(0, j) + sb.toString() + sql.substring(j + separator.length());
      }
    }
    return texte;
  }
  
  private static final Pattern getSelectPattern()
  {
    if (selectPattern == null) {
      selectPattern = Pattern.compile(strings[3], 34);
    }
    return selectPattern;
  }
  
  /**
   * Reads the table name after the statement keyword for the type: strings[22] for type 2,
   * strings[27] for type 3, strings[28] for the rest, type 4 included. It then opens that table's
   * cursor so its connection can be used.
   */
  private CursorState findConnection(int type)
    throws WDException
  {
    boolean stop = controlFlag;
    int j = type == 4 ? 1 : 0;
    String motCle;
    if (j != 0) {
      motCle = strings[28];
    } else {
      switch (type)
      {
      case 2: 
        motCle = strings[22];
        break;
      case 3: 
        motCle = strings[27];
        break;
      default: 
        motCle = strings[28];
      }
    }
    StringBuffer sb = new StringBuffer();
    char[] separateurs = {};
    // The keyword is searched case-insensitively in workingSql, so text inside quoted literals
    // cannot match it.
    int k = workingSql.toUpperCase().indexOf(motCle);
    j = workingSql.length();
    for (int m = k + motCle.length(); m < j; m++)
    {
      char c = workingSql.charAt(m);
      // Arrays.binarySearch requires separateurs to stay sorted. Leading separators are skipped,
      // and the first separator after some collected text ends the name.
      if (Arrays.binarySearch(separateurs, c) >= 0)
      {
        if (sb.length() == 0) {
          continue;
        }
        break;
      }
      sb.append(c);
      if (stop) {
        break;
      }
    }
    CursorState curseur = DatabaseFactory.openCursor(SessionContext.getInstance(), sb.toString(), false);
    if (curseur == null) {
      // An unknown table name raises the strings[18] error, formatted with that name.
      ExceptionRaiser.raise(WDMSG.formatMessage(strings[18], sb.toString()));
    }
    return curseur;
  }
  
  private static final Pattern getTokenPattern()
  {
    if (tokenPattern == null) {
      tokenPattern = Pattern.compile(strings[37], 34);
    }
    return tokenPattern;
  }
  
  private static final Pattern getAliasPattern()
  {
    if (aliasPattern == null) {
      aliasPattern = Pattern.compile(strings[26], 34);
    }
    return aliasPattern;
  }
  
  private static final Pattern getNumericPattern()
  {
    if (numericPattern == null) {
      numericPattern = Pattern.compile(strings[16], 34);
    }
    return numericPattern;
  }
  
  private static final Pattern getSplitPattern()
  {
    if (splitPattern == null) {
      splitPattern = Pattern.compile(strings[36], 34);
    }
    return splitPattern;
  }
  
  /**
   * Fills connectionNames from the table part captured by the columns pattern. Each entry after
   * the first in a split group is cut at the strings[17] keyword. An entry whose token pattern
   * captures group 4 is keyed by that group; any other entry is keyed by its first word. An
   * unknown table, or a text the pattern cannot match, raises an error naming this request.
   */
  private void parseTables(String sql)
    throws WDException
  {
    boolean stop = controlFlag;
    Matcher matcher = getColumnsPattern().matcher(sql.trim());
    if (matcher.find() && (matcher.groupCount() > 1))
    {
      String[] groupes = matcher.group(1).trim().split("");
      for (int j = 0; j < groupes.length; j++)
      {
        String[] tables = getSplitPattern().split(groupes[j]);
        for (int k = 0; k < tables.length; k++)
        {
          String table = tables[k];
          if (k > 0)
          {
            int m = table.toUpperCase().indexOf(strings[17]);
            if (m >= 0) {
              table = table.substring(0, m);
            }
          }
          String nom = table.trim();
          Matcher tokenMatcher = getTokenPattern().matcher(nom);
          if (tokenMatcher.find() && (tokenMatcher.groupCount() >= 5) && (tokenMatcher.group(4) != null))
          {
            // In the keyed form the value is the whole lower-cased entry, and it must exist as a
            // cursor for the entry to be registered.
            String cle = TextUtils2.removeAccents(nom.toLowerCase());
            if (SessionContext.getInstance().getCursorByName(cle) != null) {
              connectionNames.put(TextUtils2.removeAccents(tokenMatcher.group(4).toLowerCase()), cle);
            } else {
              ExceptionRaiser.raise(WDMSG.formatMessage(strings[19], getName()) + "\n" + WDMSG.formatMessage(strings[18], nom));
            }
          }
          else
          {
            int n = nom.indexOf(' ');
            if (n > 0) {
              nom = nom.substring(0, n);
            }
            String cle = TextUtils2.removeAccents(nom.toLowerCase());
            if (SessionContext.getInstance().getCursorByName(cle) != null) {
              connectionNames.put(cle, cle);
            } else {
              ExceptionRaiser.raise(WDMSG.formatMessage(strings[19], getName()) + "\n" + WDMSG.formatMessage(strings[18], nom));
            }
          }
          if (stop) {
            break;
          }
        }
        if (stop) {
          return;
        }
      }
      return;
    }
    ExceptionRaiser.raise(WDMSG.formatMessage(strings[19], getName()) + "\n" + WDMSG.getMessage(strings[20]));
  }
  
  /**
   * Builds column definitions from the field list captured in group 4, split on top-level commas.
   * Each item may carry a trailing name captured by the token pattern. Numeric literals and
   * expressions no table supplies become computed columns; table columns are copied, tagged with
   * their file name and renamed.
   */
  private void parseFields(String sql)
    throws WDException
  {
    boolean stop = controlFlag;
    Matcher matcher = getValuesPattern().matcher(sql.trim());
    if (matcher.find() && (matcher.groupCount() > 4))
    {
      Object[] arguments = splitArguments(matcher.group(4).trim());
      // k numbers the computed columns that have no name, starting at 1, so they become
      // strings[32]+"1", strings[32]+"2", and so on.
      int k = 1;
      for (int j = 0; j < arguments.length; j++)
      {
        Object champ = null;
        String expr = arguments[j].toString().trim();
        Matcher tokenMatcher = getTokenPattern().matcher(expr);
        String nomAlias;
        if (tokenMatcher.find() && (tokenMatcher.groupCount() >= 5) && (tokenMatcher.group(4) != null))
        {
          expr = tokenMatcher.group(1).trim();
          nomAlias = tokenMatcher.group(4).trim();
        }
        else
        {
          nomAlias = "";
        }
        Matcher aliasMatcher = getAliasPattern().matcher(expr);
        fieldDone:
        {
          if (isNumeric(expr))
          {
            champ = emptyMarker;
          }
          else if (!(aliasMatcher.find() & aliasMatcher.groupCount() >= 4) || (aliasMatcher.group(3) == null))
          {
            int m = connectionNames.size();
            int parcourus = 0;
            for (Iterator it = connectionNames.values().iterator(); it.hasNext();)
            {
              String nom = it.next().toString();
              CursorState curseur = SessionContext.getInstance().findCursor(nom);
              // An empty expression copies all columns of every table, skipping duplicate names
              // through addColumn.
              if (expr.equals(""))
              {
                for (Iterator itRub = curseur.getColumnMap().values().iterator(); itRub.hasNext();)
                {
                  ColumnDef copie = ((ColumnDef)itRub.next()).duplicate();
                  copie.setFileName(curseur.getName());
                  addColumn(copie);
                  if (stop) {
                    break;
                  }
                }
              }
              else if (curseur.findColumn(expr) != null)
              {
                champ = curseur.findColumn(expr).duplicate();
                ((ColumnDef)champ).setFileName(curseur.getName());
                break;
              }
              parcourus++;
            }
            // parcourus reaches m only when the loop ran to the end without finding the column. A
            // non-empty expression is then treated as computed.
            if (parcourus == m)
            {
              if (expr.equals("")) {
                break fieldDone;
              }
              champ = emptyMarker;
            }
          }
          else
          {
            // Qualified form: group 1 names the table key and group 3 the column. A key that is
            // not registered makes the expression computed. A registered table without that column
            // leaves champ null, and nothing is added.
            String table = aliasMatcher.group(1).trim();
            expr = aliasMatcher.group(3).trim();
            String cle = TextUtils2.removeAccents(table.toLowerCase());
            if (connectionNames.keySet().contains(cle))
            {
              CursorState curseur = SessionContext.getInstance().findCursor(cle);
              ColumnDef rubrique = curseur.findColumn(expr);
              if (rubrique != null)
              {
                champ = rubrique.duplicate();
                ((ColumnDef)champ).setFileName(curseur.getName());
              }
              else
              {
                champ = rubrique;
              }
            }
            else
            {
              champ = emptyMarker;
            }
          }
          if ((champ != null) && champ.equals(emptyMarker))
          {
            if (!nomAlias.equals(""))
            {
              champ = new ColumnDef(nomAlias, getPriority(expr));
              addColumn((ColumnDef)champ);
            }
            else
            {
              String nomCol = strings[32] + k;
              // A computed column without a name goes straight into columns under the generated
              // name, with the expression as its definition. That bypasses the duplicate check in
              // addColumn.
              columns.put(nomCol, new ColumnDef(expr, getPriority(nomCol)));
            }
            k++;
            break fieldDone;
          }
          if ((champ instanceof ColumnDef))
          {
            // A copied table column takes the trailing name if one was given, otherwise the
            // expression text. In both cases the expression is kept as its definition.
            if (!nomAlias.equals("")) {
              ((ColumnDef)champ).setName(nomAlias);
            } else {
              ((ColumnDef)champ).setName(expr);
            }
            ((ColumnDef)champ).setExpression(expr);
            addColumn((ColumnDef)champ);
          }
        }
        if (stop) {
          break;
        }
      }
      return;
    }
    ExceptionRaiser.raise(WDMSG.formatMessage(strings[19], getName()) + "\n" + WDMSG.getMessage(strings[33]));
  }
  
  private static boolean matchesSelectPattern(String sql)
  {
    Matcher matcher;
    return ((matcher = getSelectPattern().matcher(sql)).find()) && (matcher.groupCount() > 1);
  }
  
  /**
   * Reads the column list captured by the from pattern. It records each resolved column in order,
   * marks a column descending when the word after its name equals strings[10], and then appends to
   * the lists the related columns of the first one that were not listed. It returns null on both
   * paths.
   */
  private ColumnDef parseSelectList(String sql)
    throws WDException
  {
    boolean stop = controlFlag;
    ArrayList noms = new ArrayList();
    Matcher matcher = getFromPattern().matcher(sql);
    if (matcher.find() && (matcher.groupCount() > 1))
    {
      hasSelectList = true;
      String liste = matcher.group(1);
      separator = (strings[11] + liste);
      String[] elements = liste.trim().split("");
      for (int k = 0; k < elements.length; k++)
      {
        Matcher aliasMatcher = getAliasPattern().matcher(elements[k]);
        if (aliasMatcher.find() && (aliasMatcher.groupCount() >= 4))
        {
          String nom = aliasMatcher.group(1).trim();
          // Group 3, the part after a qualifier, wins over group 1 when present.
          if (aliasMatcher.group(3) != null) {
            nom = aliasMatcher.group(3).trim();
          }
          int m = nom.indexOf(' ');
          String ordre;
          if (m > 0)
          {
            ordre = nom.substring(m).trim();
            nom = nom.substring(0, m);
          }
          else
          {
            ordre = "";
          }
          ColumnDef rubrique = findColumn(nom);
          if (rubrique != null)
          {
            if (ordre.equalsIgnoreCase(strings[10])) {
              rubrique.setAscending(false);
            }
            if (firstColumn == null) {
              firstColumn = rubrique;
            }
            selectCount += 1;
            noms.add(rubrique.getName());
            columnNames.add(TextUtils2.removeAccents(rubrique.getName().toLowerCase()));
          }
        }
        if (stop) {
          break;
        }
      }
      if (firstColumn != null)
      {
        // The superclass returns the columns tied to the first one. Those not already listed
        // become extras, so columnNames ends with them after the listed names.
        Object[] rubriques = super.getColumns(firstColumn);
        for (int n = 0; n < rubriques.length; n++)
        {
          ColumnDef rubrique = (ColumnDef)rubriques[n];
          if (!noms.contains(rubrique.getName()))
          {
            String cle = TextUtils2.removeAccents(rubrique.getName().toLowerCase());
            extraColumns.add(cle);
            columnNames.add(cle);
          }
          if (stop) {
            break;
          }
        }
      }
      return null;
    }
    return null;
  }
  
  private boolean isNumeric(String texte)
  {
    boolean ok = false;
    try
    {
      // Double.parseDouble trims whitespace and accepts forms such as "1e3", "NaN" or "3f", so all
      // of these count as numeric, while "abc" does not.
      Double.parseDouble(texte);
      ok = true;
    }
    catch (NumberFormatException e) {}
    return ok;
  }
  
  /**
   * Yields 100 when the numeric pattern finds a match and 2 otherwise. getDefaultColumn prefers
   * the higher value.
   */
  private int getPriority(String expr)
  {
    return getNumericPattern().matcher(expr.trim()).find() ? 100 : 2;
  }
  
  // Decodes a string obfuscated with a repeating five-character XOR key.
  private static String decrypt(char[] chars)
  {
    // The array is changed in place and the result is interned, so equal table entries share one
    // String instance.
    int i = chars.length;
    for (int j = 0; i > j; j++)
    {
      char c = chars[j];
      int k;
      switch (j % 5)
      {
      case 0: 
        k = 70;
        break;
      case 1: 
        k = 71;
        break;
      case 2: 
        k = 55;
        break;
      case 3: 
        k = 31;
        break;
      default: 
        k = 33;
      }
      chars[j] = ((char)(c ^ k));
    }
    return new String(chars).intern();
  }
  
  /**
   * A one-character input gets an extra XOR with '!' before decrypt applies its positional key;
   * longer inputs are only copied into a char array.
   */
  private static char[] prepareKey(String texte)
  {
    char[] arrayOfChar;
    if ((arrayOfChar = texte.toCharArray()).length == 1) {
      arrayOfChar[0] = ((char)(arrayOfChar[0] ^ '!'));
    }
    return arrayOfChar;
  }
  
  // Splits on commas that are not nested inside parentheses.
  private Object[] splitArguments(String texte)
  {
    boolean stop = controlFlag;
    ArrayList parties = new ArrayList();
    StringBuffer sb = new StringBuffer();
    // i is the parenthesis depth, and a comma splits only at depth 0. For "a,(b,c)" this yields
    // ["a", "(b,c)"]. The last part is added only when non-empty, so "a," yields just ["a"], and
    // empty input yields an empty array.
    int k = 0;
    int i = 0;
    for (int m = 0; m < texte.length(); m++)
    {
      char c = texte.charAt(m);
      switch (c)
      {
      case '(': 
        i++;
        sb.append(c);
        if (!stop) {
          break;
        }
      case ')': 
        i--;
        sb.append(c);
        if (!stop) {
          break;
        }
      case ',': 
        if (i == 0)
        {
          parties.add(sb.toString());
          sb = new StringBuffer();
          k++;
          if (!stop) {
            break;
          }
        } else {
          sb.append(c);
        }
        if (!stop) {
          break;
        }
      default: 
        sb.append(c);
      }
      if (stop) {
        break;
      }
    }
    if (!sb.toString().equals("")) {
      parties.add(sb.toString());
    }
    return parties.toArray();
  }
  
  @Override
  public String getSingleTableName()
  {
    // Needs exactly one referenced table and signals the strings[14] error otherwise. The name
    // comes from the first registered table's cursor.
    if ((connectionNames.size() == 0) || (connectionNames.size() > 1)) {
      WDAPIJava.signalerErreur(WDMSG.getMessage(strings[14]));
    }
    String nom = connectionNames.values().iterator().next().toString();
    return SessionContext.getInstance().findCursor(nom).getDisplayName(true, null);
  }
  
  @Override
  public String getPhysicalName()
  {
    return getSingleTableName();
  }
  
  @Override
  public SqlRemote getHFDriver()
  {
    // The driver is fetched once from the session's default database context and cached in
    // hfDriver. driverMode becomes 2 when that context is open and 1 otherwise, and a driver error
    // while checking signals strings[12].
    if (hfDriver == null)
    {
      hfDriver = SessionContext.getInstance().getDefaultDbContext();
      try
      {
        if (hfDriver.isOpen())
        {
          driverMode = 2;
          if (controlFlag) {
            driverMode = 1;
          }
        }
        else
        {
          driverMode = 1;
        }
      }
      catch (HFDriverException e)
      {
        WDAPIJava.signalerErreur(strings[12]);
      }
    }
    return hfDriver;
  }
  
  final String getBaseQuery()
  {
    return onlySql;
  }
  
  public LinkedHashMap getRecords()
  {
    return records;
  }
  
  public final boolean isExecuted()
  {
    return executed;
  }
  
  public final boolean isActive()
  {
    // Reports the same flag as isExecuted.
    return executed;
  }
  
  public String getParametres()
  {
    return connectionName;
  }
  
  public void close(boolean tout)
  {
    reset(tout);
  }
  
  public void refresh()
  {
    // Runs the request only if it has not run yet, with no named connection, mode 0, the records'
    // own values and no reuse.
    if (!executed) {
      execute("", 0, null, false);
    }
  }
  
  public void checkExecuted()
  {
    if (!executed) {
      ExceptionRaiser.raise(WDMSG.formatMessage(strings[25], getName()));
    }
  }
  
  @Override
  public String buildSql(ColumnDef rubrique, boolean croissant)
  {
    // Arms bindingPending so the next getStringValue returns a value. Without a select clause the
    // separator is removed from the text. The result is that text followed by strings[31] and this
    // request's identifier.
    bindingPending = true;
    String sql;
    if (!hasSelectClause) {
      sql = expandColumns(sqlText, true, true);
    } else {
      sql = sqlText;
    }
    return "" + sql + strings[31] + getDisplayName(false, null);
  }
  
  @Override
  public String getDisplayName(boolean qualifie, HfSource dialecte)
  {
    // Both arguments are ignored; the request name is turned into an identifier through
    // ValueConverter.
    return ValueConverter.toIdentifier(getName(), false);
  }
  
  @Override
  public void addColumn(ColumnDef rubrique)
  {
    // A column whose name already exists is silently skipped, so the first definition of a name
    // wins.
    if (findColumn(rubrique.getName()) == null) {
      super.addColumn(rubrique);
    }
  }
  
  @Override
  public void reset(boolean tout)
  {
    // Puts the working text back to the original SQL and clears every piece of state the parse
    // methods fill. Parameter records are left alone; reinitialize clears them separately.
    super.reset(tout);
    sqlText = onlySql;
    workingSql = null;
    executed = false;
    hasSelectList = false;
    hasSelectClause = false;
    separator = "";
    firstColumn = null;
    selectCount = 0;
    bindingPending = false;
    if (connectionNames != null) {
      connectionNames.clear();
    }
    if (extraColumns != null) {
      extraColumns.clear();
    }
    if (columnNames != null) {
      columnNames.clear();
    }
  }
  
  /**
   * Runs the text on the remote driver. The request must be known to the driver under this name,
   * because an id of -1 returns false without executing. After a successful run, columns are
   * rebuilt from the driver's item description and the column list is parsed again.
   */
  public boolean executeHF(long idConnexion, int mode, WDObjet[] valeurs)
  {
    boolean stop = controlFlag;
    try
    {
      SqlRemote driver = getHFDriver();
      structId = driver.findRequest(getName());
      if (structId != -1L)
      {
        boolean ok;
        try
        {
          ok = driver.execute(getHandle(), idConnexion, mode, sqlText);
        }
        catch (HFDriverException e)
        {
          ExceptionRaiser.raise(e);
          ok = false;
        }
        catch (HFRemoteException e)
        {
          ExceptionRaiser.raise(e);
          ok = false;
        }
        // On failure the driver error is reported, the request is marked not executed and records
        // are cleared before returning false.
        if (!ok)
        {
          DatabaseFactory.reportDriverError(driver);
          if (!stop)
          {
            executed = ok;
            resetRecords();
            return ok;
          }
        }
        // Existing columns are discarded only when a session description exists for this name;
        // otherwise the described items are added to them.
        if (SessionContext.getInstance().getQueryDescription(getName()) != null) {
          columns.clear();
        }
        NamedRemoteRef[] structInfoArray = driver.describeItems(structId);
        for (int j = 0; j < structInfoArray.length; j++)
        {
          NamedRemoteRef item = structInfoArray[j];
          // Each described item gives a file label and an item name. A known file column is copied
          // with its file name, and anything else becomes a plain column built from the item's
          // mode.
          String fichier = item.getLabel();
          String nomItem = item.getName();
          CursorState curseur = SessionContext.getInstance().getCursorNormalized(fichier);
          ColumnDef rubrique = null;
          if (curseur != null) {
            rubrique = curseur.findColumn(nomItem);
          }
          if (rubrique != null)
          {
            ColumnDef copie = rubrique.duplicate();
            copie.setFileName(curseur.getName());
            addColumn(copie);
          }
          else
          {
            addColumn(new ColumnDef(nomItem, item.getMode()));
          }
          if (stop) {
            break;
          }
        }
        parseSelectList(sqlText);
        executed = ok;
        resetRecords();
        return ok;
      }
    }
    catch (HFDriverException e)
    {
      ExceptionRaiser.raise(e);
    }
    catch (HFRemoteException e)
    {
      ExceptionRaiser.raise(e);
    }
    return false;
  }
  
  @Override
  public boolean closeAll(String motDePasse, int mode)
  {
    // Invalid columns are checked only on the first call, and each one signals the strings[34]
    // error. The method then sets checked and returns true; both arguments are ignored.
    if (!checked)
    {
      for (Iterator it = columns.values().iterator(); it.hasNext();)
      {
        ColumnDef rubrique = (ColumnDef)it.next();
        if (rubrique.isInvalid()) {
          WDAPIJava.signalerErreur(WDMSG.formatMessage(strings[34], rubrique.getName(), getName()));
        }
        if (controlFlag) {
          break;
        }
      }
    }
    checked = true;
    return checked;
  }
  
  /**
   * Executes with optional positional values. With reutiliser on an executed request, parsing and
   * connection setup are skipped and the connection id sent is 0. Otherwise earlier state is
   * reset, quoted literals are stripped, and SELECT goes to runQuery. Other statements take their
   * connection from the named one, or else from the table found after the statement keyword.
   */
  public boolean execute(String nomConnexion, int mode, WDObjet[] valeurs, boolean reutiliser)
    throws WDException
  {
    // Starting again from the original text each call keeps substitutions from an earlier run from
    // piling up.
    sqlText = onlySql;
    int i = getQueryType();
    boolean sansConnexion;
    if (reutiliser && executed)
    {
      sansConnexion = true;
    }
    else
    {
      if (executed) {
        reset(false);
      }
      workingSql = stripQuotes();
      sansConnexion = nomConnexion.equals("");
      if (!sansConnexion) {
        setConnection(nomConnexion);
      }
      if (i == TYPE_SELECT) {
        return runQuery(sqlText, mode, valeurs);
      }
      if (sansConnexion)
      {
        CursorState curseur = findConnection(i);
        setConnection(curseur != null ? curseur.getConnexion().getString() : nomConnexion);
      }
    }
    bindParameters(valeurs);
    WDHF_Connexion connexion = resolveConnexion("", true, false);
    boolean ok;
    if (isClientServer())
    {
      try
      {
        long l = !sansConnexion ? connexion.getIdConnexionHF() : 0L;
        ok = getHFDriver().execute(getHandle(), l, mode, sqlText);
      }
      catch (HFDriverException e)
      {
        ExceptionRaiser.raise(e);
        ok = false;
      }
      catch (HFRemoteException e)
      {
        ExceptionRaiser.raise(e);
        ok = false;
      }
      if (!ok) {
        DatabaseFactory.reportDriverError(getHFDriver());
      }
      resetRecords();
    }
    else
    {
      // As in runQuery, the local path accepts only mode 0.
      if (mode != 0) {
        ExceptionRaiser.raise(WDMSG.getMessage(strings[1]));
      }
      if (!connexion.getDBAccess().execute(sqlText, false))
      {
        reportConnexionError(connexion, getName());
        ok = false;
      }
      else
      {
        setEnd(false);
        setValid(true);
        resetRecords();
        ok = true;
      }
    }
    return ok;
  }
  
  @Override
  public String getStringValue(Object[] ligne, boolean tout)
  {
    String valeur = "";
    // With a select list, a value is returned once per buildSql call and an empty string after
    // that. Without a list every call delegates.
    if (hasSelectList)
    {
      if (bindingPending)
      {
        bindingPending = false;
        valeur = super.getStringValue(ligne, tout);
      }
    }
    else {
      valeur = super.getStringValue(ligne, tout);
    }
    return valeur;
  }
  
  @Override
  public Object[] getColumns(ColumnDef rubrique)
  {
    Object[] colonnes;
    // The name-list order (listed columns, then extras) is used when no binding is pending, or
    // when the caller asks for the first listed column. Any other case delegates to the
    // superclass.
    if ((hasSelectList) && ((!bindingPending) || (rubrique == firstColumn)))
    {
      int i = 0;
      ColumnDef[] rubriques = new ColumnDef[columnNames.size()];
      colonnes = rubriques;
      for (Iterator it = columnNames.iterator(); it.hasNext();)
      {
        // Names are resolved case-insensitively because columnNames holds normalized names.
        rubriques[i] = findColumnIgnoreCase(it.next().toString());
        i++;
        if (controlFlag) {
          break;
        }
      }
    }
    else
    {
      colonnes = super.getColumns(rubrique);
    }
    return colonnes;
  }
  
  @Override
  public WDObjet getClone()
  {
    // The superclass clone is completed by giving the copy its own map and lists, so changing them
    // on one request leaves the other intact.
    HFRequest copie = (HFRequest)super.getClone();
    if (connectionNames != null) {
      copie.connectionNames = ((LinkedHashMap)connectionNames.clone());
    }
    if (firstColumn != null) {
      // The first column is looked up again by name rather than shared.
      copie.firstColumn = findColumn(firstColumn.getName());
    }
    if (extraColumns != null) {
      copie.extraColumns = ((ArrayList)extraColumns.clone());
    }
    if (columnNames != null) {
      copie.columnNames = ((ArrayList)columnNames.clone());
    }
    if (records != null)
    {
      // Capacity size/0.75 lets every record fit under the 0.75 load factor without rehashing. For
      // example, 6 records give a capacity of 8.
      copie.records = new LinkedHashMap((int)(records.size() / 0.75), 0.75F);
      for (Iterator it = records.keySet().iterator(); it.hasNext();)
      {
        String cle = (String)it.next();
        copie.records.put(cle, ((HFRecord)records.get(cle)).copy());
        if (controlFlag) {
          break;
        }
      }
    }
    return copie;
  }
  
  @Override
  public WDObjet getElement(String nom)
  {
    // A data access found by name comes first, then a parameter record matched case-insensitively.
    // When neither exists, the strings[2] error is signalled and null is returned.
    WDDataAccess acces = findDataAccess(nom);
    if (acces == null)
    {
      acces = getRecordIgnoreCase(nom);
      if (acces == null)
      {
        WDAPIJava.signalerErreur(WDMSG.formatMessage(strings[2], nom, getName()));
        acces = null;
      }
    }
    return acces;
  }
  
  @Override
  public WDChaine getNomPhysique()
  {
    // Uses the superclass display name, not the identifier form produced by this class's
    // getDisplayName.
    return new WDChaine(super.getDisplayName(false, null));
  }
  
  @Override
  public WDBooleen getNullSupporte()
  {
    // Returns true as soon as any referenced table's cursor supports nulls.
    Iterator it = connectionNames.values().iterator();
    while (it.hasNext())
    {
      String nom = it.next().toString();
      if (SessionContext.getInstance().findCursor(nom).getNullSupporte().getBoolean()) {
        return new WDBooleen(true);
      }
      if (controlFlag) {
        break;
      }
    }
    return new WDBooleen(false);
  }
  
  @Override
  public WDDataAccess getRubriqueSansCasseNiAccent(String nom)
  {
    WDDataAccess acces = findColumnIgnoreCase(nom);
    if (acces == null)
    {
      // The record fallback uses the exact key, while initRecords stores keys lower-cased and
      // passed through removeAccents.
      acces = getRecord(nom);
      if (acces == null) {
        WDAPIJava.signalerErreur(WDMSG.formatMessage(strings[2], nom, getName()));
      }
    }
    return acces;
  }
  
  @Override
  public HFRecord getRecord(String nom)
  {
    HFRecord record = null;
    if ((records != null) && (records.size() > 0)) {
      record = (HFRecord)records.get(nom);
    }
    return record;
  }
  
  @Override
  public boolean isRequete()
  {
    return true;
  }
  
  @Override
  public HFRecord getRecordIgnoreCase(String nom)
  {
    HFRecord record = null;
    if ((records != null) && (records.size() > 0))
    {
      String normalise;
      // The name is lower-cased and passed through TextUtils2.removeAccents, the same
      // normalization initRecords applies to keys. "ID", for example, looks up "id".
      if (!(normalise = TextUtils2.removeAccents(nom.toLowerCase())).equals(nom)) {
        nom = normalise;
      }
      record = (HFRecord)records.get(nom);
    }
    return record;
  }
  
  @Override
  public ColumnDef getDefaultColumn()
  {
    boolean stop = controlFlag;
    // The request must have been executed. The chosen column is cached in defaultColumn, and an
    // empty column set raises the strings[30] error.
    checkExecuted();
    if (defaultColumn != null) {
      return defaultColumn;
    }
    if (columns.size() == 0) {
      ExceptionRaiser.raise(WDMSG.formatMessage(strings[30], getName()));
    }
    ColumnDef choisie = firstColumn;
    if (choisie == null)
    {
      // With no listed column, the highest priority wins. Because the test is strict, the earliest
      // column wins on a tie.
      for (Iterator it = columns.values().iterator(); it.hasNext();)
      {
        ColumnDef rubrique = (ColumnDef)it.next();
        if ((choisie == null) || (rubrique.getPriority() > choisie.getPriority())) {
          choisie = rubrique;
        }
        if (stop) {
          break;
        }
      }
    }
    else if (isClientServer() && (extraColumns != null) && (selectCount > 1))
    {
      // In client/server mode, with more than one listed column, a synthetic column named
      // strings[29] with id 0 and owned by this request replaces the first one.
      choisie = new ColumnDef(strings[29]);
      choisie.setId(0L);
      choisie.setOwner(this);
    }
    defaultColumn = choisie;
    return defaultColumn;
  }
  
  @Override
  protected CursorState createInstance(String nom)
  {
    // The new request copies the connection, the access mode and the original SQL, so its
    // parameter records are rebuilt from that SQL.
    CursorState requete = new HFRequest(nom);
    requete.setConnection(sourceConnection);
    requete.setAccessMode(accessMode);
    ((HFRequest) requete).initRecords(onlySql);
    return requete;
  }
  
  @Override
  public boolean reinitialize()
  {
    // Records are cleared before a full reset; the method returns true in every case.
    resetRecords();
    reset(true);
    return true;
  }
  
  @Override
  public void release()
  {
    // After release the text, records and lists are null, so the request must not be executed or
    // cloned again.
    super.release();
    onlySql = null;
    sqlText = null;
    if (records != null)
    {
      for (Iterator it = records.values().iterator(); it.hasNext();)
      {
        HFRecord record;
        if ((record = (HFRecord)it.next()) != null) {
          record.release();
        }
        if (controlFlag) {
          break;
        }
      }
      records.clear();
      records = null;
    }
    connectionNames = null;
    extraColumns = null;
    columnNames = null;
  }
  
  public void initRecords(String sql)
  {
    // Stores the SQL that every execute starts from, and creates one empty record per parameter id
    // found in it. With no ids, records stays null and bindParameters substitutes nothing.
    onlySql = sql;
    String[] ids = IdListParser.parseIds(sql);
    if ((ids != null) && (ids.length > 0))
    {
      records = new LinkedHashMap();
      for (int i = 0; i < ids.length; i++)
      {
        HFRecord record = new HFRecord(ids[i]);
        // Keys are lower-cased and passed through removeAccents, while each record keeps the id as
        // written. The order of the ids sets the positions used to match valeurs in
        // bindParameters.
        records.put(TextUtils2.removeAccents(ids[i].toLowerCase()), record);
        if (controlFlag) {
          break;
        }
      }
    }
  }
  
  @Override
  public void setNomPhysique(String nom) {}
}
