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
  private static final int  TYPE_SELECT                      = 1;
  
  private static final int  TYPE_INSERT                      = 2;
  
  private static final int  TYPE_DELETE                      = 3;
  
  private static final int  TYPE_UPDATE                      = 4;
  
  private static Matcher    queryMatcher;
  
  private static final String          emptyMarker;
  static
  {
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
  
  private LinkedHashMap     connectionNames            = new LinkedHashMap();
  
  private boolean           hasSelectList              = false;
  
  private boolean           hasSelectClause            = false;
  
  private String            separator                  = "";
  
  private int               selectCount                = 0;
  
  private ColumnDef         firstColumn                = null;
  
  private boolean           bindingPending             = false;
  
  private ArrayList         extraColumns               = new ArrayList();
  
  private ArrayList         columnNames                = new ArrayList();
  
  private LinkedHashMap     records                     = null;
  
  private static String[]   strings;
  
  private static Pattern    quotePattern               = null;
  
  private static Pattern    columnsPattern             = null;
  
  private String            onlySql;
  
  private static Pattern    valuesPattern              = null;
  
  private String            sqlText;
  
  private String            workingSql;
  
  private boolean           executed                   = false;
  
  private static Pattern    fromPattern                = null;
  
  private static Pattern    selectPattern              = null;
  
  private static Pattern    splitPattern               = null;
  
  private static Pattern    tokenPattern               = null;
  
  private static Pattern    aliasPattern               = null;
  
  private static Pattern    numericPattern             = null;
  
  public HFRequest(String paramString)
  {
    super(paramString);
    logicalName = paramString;
    executed = false;
  }
  
  private final void resetRecords()
  {
    if (records != null) {
      for (Iterator localIterator = records.keySet().iterator(); localIterator.hasNext();)
      {
        String str = localIterator.next().toString();
        HFRecord localHFRecord = (HFRecord)records.get(str);
        records.put(str, new HFRecord(localHFRecord.getName()));
        if (localHFRecord != null) {
          localHFRecord.release();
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
    int i = 0;
    StringBuffer localStringBuffer = new StringBuffer();
    int k = sqlText.length();
    for (int j = 0; j < k; j++)
    {
      char c = sqlText.charAt(j);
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
          localStringBuffer.append(emptyMarker);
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
      localStringBuffer.append(c);
      if (controlFlag) {
        break;
      }
    }
    return localStringBuffer.toString();
  }
  
  private int getQueryType()
  {
    String str = sqlText.trim().toUpperCase();
    int i = 1;
    if (str.startsWith(strings[24])) {
      i = 1;
    }
    if (str.startsWith(strings[23])) {
      i = 3;
    }
    if (str.startsWith(strings[21])) {
      i = 4;
    }
    if (str.startsWith(strings[22])) {
      i = 2;
    }
    return i;
  }
  
  private static final Pattern getQuotePattern()
  {
    if (quotePattern == null) {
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
  
  private void bindParameters(WDObjet[] paramArrayOfWDObjet)
  {
    boolean i = controlFlag;
    if ((records != null) && (records.size() > 0))
    {
      int j = 0;
      for (Iterator localIterator = records.values().iterator(); localIterator.hasNext();)
      {
        HFRecord localHFRecord = (HFRecord)localIterator.next();
        WDObjet localWDObjet;
        if ((paramArrayOfWDObjet != null) && (j < paramArrayOfWDObjet.length) && (paramArrayOfWDObjet[j] != null)) {
          localWDObjet = paramArrayOfWDObjet[j];
        } else if (localHFRecord.hasValue()) {
          localWDObjet = localHFRecord.getValeur();
        } else {
          j++;
          continue;
        }
        String str1 = localHFRecord.getName();
        String str3 = localWDObjet.getString();
        String str2 = "" + str1 + "" + j + "";
        String str4 = strings[7] + str1 + "" + j + strings[5];
        replace:
        {
          if (sqlText.indexOf(str4) >= 0)
          {
            str3 = strings[6] + str3 + strings[9];
            str2 = str4;
            break replace;
          }
          str4 = strings[7] + str1 + "" + j + "";
          if (sqlText.indexOf(str4) >= 0)
          {
            str3 = strings[6] + str3 + "";
            str2 = str4;
            break replace;
          }
          str4 = "" + str1 + "" + j + strings[5];
          if (sqlText.indexOf(str4) >= 0)
          {
            str3 = "" + str3 + strings[9];
            str2 = str4;
            break replace;
          }
          String str5 = "" + str1 + "" + j + "";
          if (!localWDObjet.isNumerique())
          {
            if (!isClientServer())
            {
              Matcher localMatcher = Pattern.compile(TextUtils2.format(strings[8], new String[] { TextUtils2.quoteRegex(str2, false) }), 34).matcher(workingSql);
              boolean bool = false;
              String str6;
              ColumnDef localColumnDef;
              if (localMatcher.find() && (localMatcher.groupCount() > 1) && ((str6 = localMatcher.group(1)) != null)
                  && ((localColumnDef = (ColumnDef)WDIndirection.get2(str6, 6)) != null) && localColumnDef.supportsBinding())
              {
                str3 = buildSql(localColumnDef, localColumnDef.acceptsValue(localWDObjet));
                bool = true;
              }
              if (!bool) {
                str3 = "" + str3 + "";
              }
              break replace;
            }
            str3 = "" + str3 + "";
          }
        }
        sqlText = TextUtils2.replaceAll(sqlText, str2, str3);
        j++;
        if (i) {
          break;
        }
      }
    }
    queryMatcher = getQuotePattern().matcher(sqlText);
    if (queryMatcher.find()) {
      ExceptionRaiser.raise(WDMSG.getMessage(strings[4]));
    }
  }
  
  private boolean runQuery(String paramString, int paramInt, WDObjet[] paramArrayOfWDObjet)
  {
    SessionContext localSessionContext = SessionContext.getInstance();
    parseTables(paramString);
    CursorState localCursorState1 = null;
    for (Iterator localIterator = connectionNames.values().iterator(); localIterator.hasNext();)
    {
      String str = localIterator.next().toString();
      CursorState localCursorState2 = localSessionContext.findCursor(str);
      if (localCursorState1 == null) {
        localCursorState1 = localCursorState2;
      }
      if (!localCursorState2.closeAll("", 3)) {
        return false;
      }
      if (controlFlag) {
        break;
      }
    }
    boolean bool1 = connectionName.equals("");
    if (bool1) {
      setConnection(localCursorState1.getConnexion().getString());
    }
    bindParameters(paramArrayOfWDObjet);
    boolean bool;
    if (isClientServer())
    {
      long l = !bool1 ? resolveConnexion("", true, false).getIdConnexionHF() : 0L;
      bool = executeHF(l, paramInt, paramArrayOfWDObjet);
    }
    else
    {
      WDHF_Connexion localWDHF_Connexion = resolveConnexion("", true, false);
      if (paramInt != 0) {
        ExceptionRaiser.raise(WDMSG.getMessage(strings[1]));
      }
      parseFields(paramString);
      parseSelectList(paramString);
      hasSelectClause = matchesSelectPattern(sqlText);
      boolean bool2 = localWDHF_Connexion.getDBAccess().execute(sqlText, false);
      resetRecords();
      if (!bool2)
      {
        reportConnexionError(localWDHF_Connexion, getName());
        executed = false;
        bool = false;
      }
      else
      {
        setEnd(false);
        setValid(true);
        if (localSessionContext.getQueryDescription(getName()) != null) {
          loadColumns();
        }
        executed = true;
        bool = true;
      }
    }
    return bool;
  }
  
  private static final Pattern getFromPattern()
  {
    if (fromPattern == null) {
      fromPattern = Pattern.compile(strings[15], 34);
    }
    return fromPattern;
  }
  
  private String expandColumns(String paramString, boolean paramBoolean1, boolean paramBoolean2)
  {
    String str = paramString;
    int j = paramString.indexOf(separator);
    if (j >= 0) {
      if (paramBoolean1)
      {
        str = paramString.substring(0, j) + paramString.substring(j + separator.length());
      }
      else if (extraColumns.size() > 0)
      {
        StringBuffer localStringBuffer = new StringBuffer(separator);
        for (Iterator localIterator = extraColumns.iterator(); localIterator.hasNext();)
        {
          ColumnDef localColumnDef = findColumnIgnoreCase(localIterator.next().toString());
          localStringBuffer.append(',').append(localColumnDef.getSqlExpression(paramBoolean2));
          if (controlFlag) {
            break;
          }
        }
        str = paramString.substring(0, j) + localStringBuffer.toString() + paramString.substring(j + separator.length());
      }
    }
    return str;
  }
  
  private static final Pattern getSelectPattern()
  {
    if (selectPattern == null) {
      selectPattern = Pattern.compile(strings[3], 34);
    }
    return selectPattern;
  }
  
  private CursorState findConnection(int paramInt)
    throws WDException
  {
    boolean i = controlFlag;
    int j = paramInt == 4 ? 1 : 0;
    String str1;
    if (j != 0) {
      str1 = strings[28];
    } else {
      switch (paramInt)
      {
      case 2: 
        str1 = strings[22];
        break;
      case 3: 
        str1 = strings[27];
        break;
      default: 
        str1 = strings[28];
      }
    }
    StringBuffer localStringBuffer = new StringBuffer();
    char[] arrayOfChar = {};
    int k = workingSql.toUpperCase().indexOf(str1);
    j = workingSql.length();
    for (int m = k + str1.length(); m < j; m++)
    {
      char c = workingSql.charAt(m);
      if (Arrays.binarySearch(arrayOfChar, c) >= 0)
      {
        if (localStringBuffer.equals("")) {
          continue;
        }
        break;
      }
      localStringBuffer.append(c);
      if (i) {
        break;
      }
    }
    CursorState localCursorState = DatabaseFactory.openCursor(SessionContext.getInstance(), localStringBuffer.toString(), false);
    if (localCursorState == null) {
      ExceptionRaiser.raise(WDMSG.formatMessage(strings[18], localStringBuffer.toString()));
    }
    return localCursorState;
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
  
  private void parseTables(String paramString)
    throws WDException
  {
    boolean i = controlFlag;
    String str1 = paramString.trim();
    Matcher localMatcher = getColumnsPattern().matcher(str1);
    if (localMatcher.find() && (localMatcher.groupCount() > 1))
    {
      String[] arrayOfString1 = localMatcher.group(1).trim().split("");
      for (int j = 0; j < arrayOfString1.length; j++)
      {
        String[] arrayOfString2 = getSplitPattern().split(arrayOfString1[j]);
        for (int k = 0; k < arrayOfString2.length; k++)
        {
          String str2 = arrayOfString2[k];
          if (k > 0)
          {
            int m = str2.toUpperCase().indexOf(strings[17]);
            if (m >= 0) {
              str2 = str2.substring(0, m);
            }
          }
          String str3 = str2.trim();
          Matcher localMatcher1 = getTokenPattern().matcher(str3);
          if (localMatcher1.find() && (localMatcher1.groupCount() >= 5) && (localMatcher1.group(4) != null))
          {
            String str4 = TextUtils2.removeAccents(str3.toLowerCase());
            if (SessionContext.getInstance().getCursorByName(str4) != null) {
              connectionNames.put(TextUtils2.removeAccents(localMatcher1.group(4).toLowerCase()), str4);
            } else {
              ExceptionRaiser.raise(WDMSG.formatMessage(strings[19], getName()) + "\n" + WDMSG.formatMessage(strings[18], str3));
            }
          }
          else
          {
            int n = str3.indexOf(' ');
            if (n > 0) {
              str3 = str3.substring(0, n);
            }
            String str4 = TextUtils2.removeAccents(str3.toLowerCase());
            if (SessionContext.getInstance().getCursorByName(str4) != null) {
              connectionNames.put(str4, str4);
            } else {
              ExceptionRaiser.raise(WDMSG.formatMessage(strings[19], getName()) + "\n" + WDMSG.formatMessage(strings[18], str3));
            }
          }
          if (i) {
            break;
          }
        }
        if (i) {
          return;
        }
      }
      return;
    }
    ExceptionRaiser.raise(WDMSG.formatMessage(strings[19], getName()) + "\n" + WDMSG.getMessage(strings[20]));
  }
  
  private void parseFields(String paramString)
    throws WDException
  {
    boolean i = controlFlag;
    String str = paramString.trim();
    Matcher localMatcher = getValuesPattern().matcher(str);
    if (localMatcher.find() && (localMatcher.groupCount() > 4))
    {
      Object[] arrayOfObject = splitArguments(localMatcher.group(4).trim());
      int k = 1;
      for (int j = 0; j < arrayOfObject.length; j++)
      {
        Object localObject = null;
        String str1 = arrayOfObject[j].toString().trim();
        Matcher localMatcher1 = getTokenPattern().matcher(str1);
        String str4;
        if (localMatcher1.find() && (localMatcher1.groupCount() >= 5) && (localMatcher1.group(4) != null))
        {
          str1 = localMatcher1.group(1).trim();
          str4 = localMatcher1.group(4).trim();
        }
        else
        {
          str4 = "";
        }
        Matcher localMatcher2 = getAliasPattern().matcher(str1);
        fieldDone:
        {
          if (isNumeric(str1))
          {
            localObject = emptyMarker;
          }
          else if (!(localMatcher2.find() & localMatcher2.groupCount() >= 4) || (localMatcher2.group(3) == null))
          {
            int m = connectionNames.size();
            int i1 = 0;
            for (Iterator localIterator = connectionNames.values().iterator(); localIterator.hasNext();)
            {
              String str5 = localIterator.next().toString();
              CursorState localCursorState3 = SessionContext.getInstance().findCursor(str5);
              if (str1.equals(""))
              {
                for (Iterator localIterator1 = localCursorState3.getColumnMap().values().iterator(); localIterator1.hasNext();)
                {
                  ColumnDef localColumnDef1 = ((ColumnDef)localIterator1.next()).duplicate();
                  localColumnDef1.setFileName(localCursorState3.getName());
                  addColumn(localColumnDef1);
                  if (i) {
                    break;
                  }
                }
              }
              else if (localCursorState3.findColumn(str1) != null)
              {
                localObject = localCursorState3.findColumn(str1).duplicate();
                ((ColumnDef)localObject).setFileName(localCursorState3.getName());
                break;
              }
              i1++;
            }
            if (i1 == m)
            {
              if (str1.equals("")) {
                break fieldDone;
              }
              localObject = emptyMarker;
            }
          }
          else
          {
            String str2 = localMatcher2.group(1).trim();
            str1 = localMatcher2.group(3).trim();
            String str3 = TextUtils2.removeAccents(str2.toLowerCase());
            if (connectionNames.keySet().contains(str3))
            {
              CursorState localCursorState2 = SessionContext.getInstance().findCursor(str3);
              ColumnDef localColumnDef = localCursorState2.findColumn(str1);
              if (localColumnDef != null)
              {
                localObject = localColumnDef.duplicate();
                ((ColumnDef)localObject).setFileName(localCursorState2.getName());
              }
              else
              {
                localObject = localColumnDef;
              }
            }
            else
            {
              localObject = emptyMarker;
            }
          }
          if ((localObject != null) && localObject.equals(emptyMarker))
          {
            if (!str4.equals(""))
            {
              localObject = new ColumnDef(str4, getPriority(str1));
              addColumn((ColumnDef)localObject);
            }
            else
            {
              String str6 = strings[32] + k;
              columns.put(str6, new ColumnDef(str1, getPriority(str6)));
            }
            k++;
            break fieldDone;
          }
          if ((localObject instanceof ColumnDef))
          {
            if (!str4.equals("")) {
              ((ColumnDef)localObject).setName(str4);
            } else {
              ((ColumnDef)localObject).setName(str1);
            }
            ((ColumnDef)localObject).setExpression(str1);
            addColumn((ColumnDef)localObject);
          }
        }
        if (i) {
          break;
        }
      }
      return;
    }
    ExceptionRaiser.raise(WDMSG.formatMessage(strings[19], getName()) + "\n" + WDMSG.getMessage(strings[33]));
  }
  
  private static boolean matchesSelectPattern(String paramString)
  {
    Matcher localMatcher;
    return ((localMatcher = getSelectPattern().matcher(paramString)).find()) && (localMatcher.groupCount() > 1);
  }
  
  private ColumnDef parseSelectList(String paramString)
    throws WDException
  {
    boolean j = controlFlag;
    ArrayList localArrayList = new ArrayList();
    Matcher localMatcher = getFromPattern().matcher(paramString);
    if (localMatcher.find() && (localMatcher.groupCount() > 1))
    {
      hasSelectList = true;
      String str = localMatcher.group(1);
      separator = (strings[11] + str);
      String[] arrayOfString = str.trim().split("");
      for (int k = 0; k < arrayOfString.length; k++)
      {
        Matcher localMatcher1 = getAliasPattern().matcher(arrayOfString[k]);
        if (localMatcher1.find() && (localMatcher1.groupCount() >= 4))
        {
          String str1 = localMatcher1.group(1).trim();
          if (localMatcher1.group(3) != null) {
            str1 = localMatcher1.group(3).trim();
          }
          int m = str1.indexOf(' ');
          String str2;
          if (m > 0)
          {
            str2 = str1.substring(m).trim();
            str1 = str1.substring(0, m);
          }
          else
          {
            str2 = "";
          }
          ColumnDef localColumnDef1 = findColumn(str1);
          if (localColumnDef1 != null)
          {
            if (str2.equalsIgnoreCase(strings[10])) {
              localColumnDef1.setAscending(false);
            }
            if (firstColumn == null) {
              firstColumn = localColumnDef1;
            }
            selectCount += 1;
            localArrayList.add(localColumnDef1.getName());
            columnNames.add(TextUtils2.removeAccents(localColumnDef1.getName().toLowerCase()));
          }
        }
        if (j) {
          break;
        }
      }
      if (firstColumn != null)
      {
        Object[] arrayOfObject = super.getColumns(firstColumn);
        for (int n = 0; n < arrayOfObject.length; n++)
        {
          ColumnDef localColumnDef2 = (ColumnDef)arrayOfObject[n];
          if (!localArrayList.contains(localColumnDef2.getName()))
          {
            String str3 = TextUtils2.removeAccents(localColumnDef2.getName().toLowerCase());
            extraColumns.add(str3);
            columnNames.add(str3);
          }
          if (j) {
            break;
          }
        }
      }
      return null;
    }
    return null;
  }
  
  private boolean isNumeric(String paramString)
  {
    boolean bool = false;
    try
    {
      Double.parseDouble(paramString);
      bool = true;
    }
    catch (NumberFormatException localNumberFormatException) {}
    return bool;
  }
  
  private int getPriority(String paramString)
  {
    Matcher localMatcher;
    return (localMatcher = getNumericPattern().matcher(paramString.trim())).find() ? 100 : 2;
  }
  
  // Decodes a string obfuscated with a repeating five-character XOR key.
  private static String decrypt(char[] paramArrayOfChar)
  {
    int i = paramArrayOfChar.length;
    for (int j = 0; i > j; j++)
    {
      char c = paramArrayOfChar[j];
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
      paramArrayOfChar[j] = ((char)(c ^ k));
    }
    return new String(paramArrayOfChar).intern();
  }
  
  private static char[] prepareKey(String paramString)
  {
    char[] arrayOfChar;
    if ((arrayOfChar = paramString.toCharArray()).length == 1) {
      arrayOfChar[0] = ((char)(arrayOfChar[0] ^ '!'));
    }
    return arrayOfChar;
  }
  
  // Splits on commas that are not nested inside parentheses.
  private Object[] splitArguments(String paramString)
  {
    boolean bool = controlFlag;
    ArrayList localArrayList = new ArrayList();
    StringBuffer localStringBuffer = new StringBuffer();
    int k = 0;
    int i = 0;
    for (int m = 0; m < paramString.length(); m++)
    {
      char c = paramString.charAt(m);
      switch (c)
      {
      case '(': 
        i++;
        localStringBuffer.append(c);
        if (!bool) {
          break;
        }
      case ')': 
        i--;
        localStringBuffer.append(c);
        if (!bool) {
          break;
        }
      case ',': 
        if (i == 0)
        {
          localArrayList.add(localStringBuffer.toString());
          localStringBuffer = new StringBuffer();
          k++;
          if (!bool) {
            break;
          }
        } else {
          localStringBuffer.append(c);
        }
        if (!bool) {
          break;
        }
      default: 
        localStringBuffer.append(c);
      }
      if (bool) {
        break;
      }
    }
    if (!localStringBuffer.toString().equals("")) {
      localArrayList.add(localStringBuffer.toString());
    }
    return localArrayList.toArray();
  }
  
  @Override
  public String getSingleTableName()
  {
    if ((connectionNames.size() == 0) || (connectionNames.size() > 1)) {
      WDAPIJava.signalerErreur(WDMSG.getMessage(strings[14]));
    }
    String str = connectionNames.values().iterator().next().toString();
    return SessionContext.getInstance().findCursor(str).getDisplayName(true, null);
  }
  
  @Override
  public String getPhysicalName()
  {
    return getSingleTableName();
  }
  
  @Override
  public SqlRemote getHFDriver()
  {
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
      catch (HFDriverException localHFDriverException)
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
    return executed;
  }
  
  public String getParametres()
  {
    return connectionName;
  }
  
  public void close(boolean paramBoolean)
  {
    reset(paramBoolean);
  }
  
  public void refresh()
  {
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
  public String buildSql(ColumnDef paramColumnDef, boolean paramBoolean)
  {
    bindingPending = true;
    String str1 = sqlText;
    String str2;
    if (!hasSelectClause) {
      str2 = expandColumns(sqlText, true, true);
    } else {
      str2 = str1;
    }
    return "" + str2 + strings[31] + getDisplayName(false, null);
  }
  
  @Override
  public String getDisplayName(boolean paramBoolean, HfSource paramHfSource)
  {
    return ValueConverter.toIdentifier(getName(), false);
  }
  
  @Override
  public void addColumn(ColumnDef paramColumnDef)
  {
    if (findColumn(paramColumnDef.getName()) == null) {
      super.addColumn(paramColumnDef);
    }
  }
  
  @Override
  public void reset(boolean paramBoolean)
  {
    super.reset(paramBoolean);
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
  
  public boolean executeHF(long paramLong, int paramInt, WDObjet[] paramArrayOfWDObjet)
  {
    boolean bool1 = controlFlag;
    try
    {
      SqlRemote localSqlRemote = getHFDriver();
      structId = localSqlRemote.findRequest(getName());
      if (structId != -1L)
      {
        boolean bool2;
        try
        {
          bool2 = localSqlRemote.execute(getHandle(), paramLong, paramInt, sqlText);
        }
        catch (HFDriverException localHFDriverException)
        {
          ExceptionRaiser.raise(localHFDriverException);
          bool2 = false;
        }
        catch (HFRemoteException localHFRemoteException)
        {
          ExceptionRaiser.raise(localHFRemoteException);
          bool2 = false;
        }
        if (!bool2)
        {
          DatabaseFactory.reportDriverError(localSqlRemote);
          if (!bool1)
          {
            executed = bool2;
            resetRecords();
            return bool2;
          }
        }
        if (SessionContext.getInstance().getQueryDescription(getName()) != null) {
          columns.clear();
        }
        NamedRemoteRef[] structInfoArray = localSqlRemote.describeItems(structId);
        for (int j = 0; j < structInfoArray.length; j++)
        {
          NamedRemoteRef localNamedRemoteRef = structInfoArray[j];
          String str1 = localNamedRemoteRef.getLabel();
          String str2 = localNamedRemoteRef.getName();
          CursorState localCursorState = SessionContext.getInstance().getCursorNormalized(str1);
          ColumnDef localColumnDef = null;
          if (localCursorState != null) {
            localColumnDef = localCursorState.findColumn(str2);
          }
          if (localColumnDef != null)
          {
            ColumnDef localColumnDef1 = localColumnDef.duplicate();
            localColumnDef1.setFileName(localCursorState.getName());
            addColumn(localColumnDef1);
          }
          else
          {
            addColumn(new ColumnDef(str2, localNamedRemoteRef.getMode()));
          }
          if (bool1) {
            break;
          }
        }
        parseSelectList(sqlText);
        executed = bool2;
        resetRecords();
        return bool2;
      }
    }
    catch (HFDriverException localHFDriverException1)
    {
      ExceptionRaiser.raise(localHFDriverException1);
    }
    catch (HFRemoteException localHFRemoteException1)
    {
      ExceptionRaiser.raise(localHFRemoteException1);
    }
    return false;
  }
  
  @Override
  public boolean closeAll(String paramString, int paramInt)
  {
    if (!checked)
    {
      for (Iterator localIterator1 = columns.values().iterator(); localIterator1.hasNext();)
      {
        ColumnDef localColumnDef = (ColumnDef)localIterator1.next();
        if (localColumnDef.isInvalid()) {
          WDAPIJava.signalerErreur(WDMSG.formatMessage(strings[34], localColumnDef.getName(), getName()));
        }
        if (controlFlag) {
          break;
        }
      }
    }
    checked = true;
    return checked;
  }
  
  public boolean execute(String paramString, int paramInt, WDObjet[] paramArrayOfWDObjet, boolean paramBoolean)
    throws WDException
  {
    sqlText = onlySql;
    int i = getQueryType();
    boolean bool3;
    if (paramBoolean && executed)
    {
      bool3 = true;
    }
    else
    {
      if (executed) {
        reset(false);
      }
      workingSql = stripQuotes();
      bool3 = paramString.equals("");
      if (!bool3) {
        setConnection(paramString);
      }
      if (i == TYPE_SELECT) {
        return runQuery(sqlText, paramInt, paramArrayOfWDObjet);
      }
      if (bool3)
      {
        CursorState localCursorState = findConnection(i);
        setConnection(localCursorState != null ? localCursorState.getConnexion().getString() : paramString);
      }
    }
    bindParameters(paramArrayOfWDObjet);
    WDHF_Connexion localWDHF_Connexion = resolveConnexion("", true, false);
    boolean bool2;
    if (isClientServer())
    {
      try
      {
        long l = !bool3 ? localWDHF_Connexion.getIdConnexionHF() : 0L;
        bool2 = getHFDriver().execute(getHandle(), l, paramInt, sqlText);
      }
      catch (HFDriverException localHFDriverException)
      {
        ExceptionRaiser.raise(localHFDriverException);
        bool2 = false;
      }
      catch (HFRemoteException localHFRemoteException)
      {
        ExceptionRaiser.raise(localHFRemoteException);
        bool2 = false;
      }
      if (!bool2) {
        DatabaseFactory.reportDriverError(getHFDriver());
      }
      resetRecords();
    }
    else
    {
      if (paramInt != 0) {
        ExceptionRaiser.raise(WDMSG.getMessage(strings[1]));
      }
      if (!localWDHF_Connexion.getDBAccess().execute(sqlText, false))
      {
        reportConnexionError(localWDHF_Connexion, getName());
        bool2 = false;
      }
      else
      {
        setEnd(false);
        setValid(true);
        resetRecords();
        bool2 = true;
      }
    }
    return bool2;
  }
  
  @Override
  public String getStringValue(Object[] paramArrayOfObject, boolean paramBoolean)
  {
    String str = "";
    if (hasSelectList)
    {
      if (bindingPending)
      {
        bindingPending = false;
        str = super.getStringValue(paramArrayOfObject, paramBoolean);
      }
    }
    else {
      str = super.getStringValue(paramArrayOfObject, paramBoolean);
    }
    return str;
  }
  
  @Override
  public Object[] getColumns(ColumnDef paramColumnDef)
  {
    Object[] arrayOfObject;
    if ((hasSelectList) && ((!bindingPending) || (paramColumnDef == firstColumn)))
    {
      int i = 0;
      ColumnDef[] arrayOfColumnDef = new ColumnDef[columnNames.size()];
      arrayOfObject = arrayOfColumnDef;
      for (Iterator localIterator = columnNames.iterator(); localIterator.hasNext();)
      {
        arrayOfColumnDef[i] = findColumnIgnoreCase(localIterator.next().toString());
        i++;
        if (controlFlag) {
          break;
        }
      }
    }
    else
    {
      arrayOfObject = super.getColumns(paramColumnDef);
    }
    return arrayOfObject;
  }
  
  @Override
  public WDObjet getClone()
  {
    HFRequest localHFRequest = (HFRequest)super.getClone();
    if (connectionNames != null) {
      localHFRequest.connectionNames = ((LinkedHashMap)connectionNames.clone());
    }
    if (firstColumn != null) {
      localHFRequest.firstColumn = findColumn(firstColumn.getName());
    }
    if (extraColumns != null) {
      localHFRequest.extraColumns = ((ArrayList)extraColumns.clone());
    }
    if (columnNames != null) {
      localHFRequest.columnNames = ((ArrayList)columnNames.clone());
    }
    if (records != null)
    {
      localHFRequest.records = new LinkedHashMap((int)(records.size() / 0.75), 0.75F);
      for (Iterator localIterator = records.keySet().iterator(); localIterator.hasNext();)
      {
        String str = (String)localIterator.next();
        localHFRequest.records.put(str, ((HFRecord)records.get(str)).copy());
        if (controlFlag) {
          break;
        }
      }
    }
    return localHFRequest;
  }
  
  @Override
  public WDObjet getElement(String paramString)
  {
    WDDataAccess localWDDataAccess = findDataAccess(paramString);
    if (localWDDataAccess == null)
    {
      localWDDataAccess = getRecordIgnoreCase(paramString);
      if (localWDDataAccess == null)
      {
        WDAPIJava.signalerErreur(WDMSG.formatMessage(strings[2], paramString, getName()));
        localWDDataAccess = null;
      }
    }
    return localWDDataAccess;
  }
  
  @Override
  public WDChaine getNomPhysique()
  {
    return new WDChaine(super.getDisplayName(false, null));
  }
  
  @Override
  public WDBooleen getNullSupporte()
  {
    Iterator localIterator = connectionNames.values().iterator();
    while (localIterator.hasNext())
    {
      String str = localIterator.next().toString();
      if (SessionContext.getInstance().findCursor(str).getNullSupporte().getBoolean()) {
        return new WDBooleen(true);
      }
      if (controlFlag) {
        break;
      }
    }
    return new WDBooleen(false);
  }
  
  @Override
  public WDDataAccess getRubriqueSansCasseNiAccent(String paramString)
  {
    WDDataAccess localWDDataAccess = findColumnIgnoreCase(paramString);
    if (localWDDataAccess == null)
    {
      localWDDataAccess = getRecord(paramString);
      if (localWDDataAccess == null) {
        WDAPIJava.signalerErreur(WDMSG.formatMessage(strings[2], paramString, getName()));
      }
    }
    return localWDDataAccess;
  }
  
  @Override
  public HFRecord getRecord(String paramString)
  {
    HFRecord localHFRecord = null;
    if ((records != null) && (records.size() > 0)) {
      localHFRecord = (HFRecord)records.get(paramString);
    }
    return localHFRecord;
  }
  
  @Override
  public boolean isRequete()
  {
    return true;
  }
  
  @Override
  public HFRecord getRecordIgnoreCase(String paramString)
  {
    HFRecord localHFRecord = null;
    if ((records != null) && (records.size() > 0))
    {
      String str;
      if (!(str = TextUtils2.removeAccents(paramString.toLowerCase())).equals(paramString)) {
        paramString = str;
      }
      localHFRecord = (HFRecord)records.get(paramString);
    }
    return localHFRecord;
  }
  
  @Override
  public ColumnDef getDefaultColumn()
  {
    boolean i = controlFlag;
    checkExecuted();
    if (defaultColumn != null) {
      return defaultColumn;
    }
    if (columns.size() == 0) {
      ExceptionRaiser.raise(WDMSG.formatMessage(strings[30], getName()));
    }
    ColumnDef localObject = firstColumn;
    if (localObject == null)
    {
      for (Iterator localIterator = columns.values().iterator(); localIterator.hasNext();)
      {
        ColumnDef localColumnDef = (ColumnDef)localIterator.next();
        if ((localObject == null) || (localColumnDef.getPriority() > localObject.getPriority())) {
          localObject = localColumnDef;
        }
        if (i) {
          break;
        }
      }
    }
    else if (isClientServer() && (extraColumns != null) && (selectCount > 1))
    {
      localObject = new ColumnDef(strings[29]);
      localObject.setId(0L);
      localObject.setOwner(this);
    }
    defaultColumn = localObject;
    return defaultColumn;
  }
  
  @Override
  protected CursorState createInstance(String paramString)
  {
    CursorState localHFRequest = new HFRequest(paramString);
    localHFRequest.setConnection(sourceConnection);
    localHFRequest.setAccessMode(accessMode);
    initRecords(onlySql);
    return localHFRequest;
  }
  
  @Override
  public boolean reinitialize()
  {
    resetRecords();
    reset(true);
    return true;
  }
  
  @Override
  public void release()
  {
    super.release();
    onlySql = null;
    sqlText = null;
    if (records != null)
    {
      for (Iterator localIterator = records.values().iterator(); localIterator.hasNext();)
      {
        HFRecord localHFRecord;
        if ((localHFRecord = (HFRecord)localIterator.next()) != null) {
          localHFRecord.release();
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
  
  public void initRecords(String paramString)
  {
    onlySql = paramString;
    String[] arrayOfString = IdListParser.parseIds(paramString);
    if ((arrayOfString != null) && (arrayOfString.length > 0))
    {
      records = new LinkedHashMap();
      for (int i = 0; i < arrayOfString.length; i++)
      {
        HFRecord localHFRecord = new HFRecord(arrayOfString[i]);
        records.put(TextUtils2.removeAccents(arrayOfString[i].toLowerCase()), localHFRecord);
        if (controlFlag) {
          break;
        }
      }
    }
  }
  
  @Override
  public void setNomPhysique(String paramString) {}
}
