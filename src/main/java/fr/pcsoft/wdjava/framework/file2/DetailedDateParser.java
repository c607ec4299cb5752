/*
 * Turns one line of a long-form directory listing into a FileEntry, reading the type mark, size,
 * date and, when no name is given, the name from field positions. FileEntry.flags, read at each
 * call, changes which fields are skipped and where parsing stops. close drops the date format, so
 * open is only usable before it.
 */
package fr.pcsoft.wdjava.framework.file2;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class DetailedDateParser implements FileProvider {
  
  private final static char cMarkDirectory = 'd';
  private final static char cMarkLink = 'l';

  /**
   * XORs each char in place with a key that repeats every five positions and returns the interned
   * string; the passed array is changed.
   */
  private final static String xorDecode(char[] source) {
    int length = source.length;
    char key;
    for (int i = 0; length > i; i++) {
      switch(i%5) {
        case 0:key = (char)0x69;break;
        case 1:key = (char)0x54;break;
        case 2:key = (char)0x44;break;
        case 3:key = (char)0x47;break;
        default:key = (char)0x44;
      }
      source[i] ^= key;
    }
    return new String(source).intern();
  }

  private final static char[] toXorChars(String string) {
    char[] res = string.toCharArray();
    if(res.length == 1) {
      res[0]^=(char)0x44;
    }
    return res;
  }
  
  /**
   * True for the directory mark, the link mark or '-'; 'p' is tested only while FileEntry.flags is
   * zero, since the loop stops after one pass otherwise. The line must not be empty.
   */
  public final static boolean isRecordTypeChar(String line) {
    final char fl = line.charAt(0);
    if(fl != cMarkDirectory && fl != cMarkLink) {
      for (int i = 0; i < separatorChars.length; i++) {
        if(fl == separatorChars[i]) {
          return true;
        }
        if(FileEntry.flags != 0) {
          break;
        }
      }
      return false;
    }
    return true;
  }

  private final static String cMarkcom = xorDecode(toXorChars(""));

  private final static String[] listFormat = new String[] { xorDecode(toXorChars("")), xorDecode(toXorChars("")), xorDecode(toXorChars(""))
  };

  private final static int cNbFields = 8;

  private final static char[] separatorChars = new char[] {'-','p'};

  private SimpleDateFormat dateFormat = new SimpleDateFormat(listFormat[2], Locale.US);

  @Override
  public boolean isAvailable() {
    return true;
  }

  @Override
  public FileEntry open(String fileName, String fileProperty) {
    final int level = FileEntry.flags;
    FileEntry res = new FileEntry(fileName);
    String[] info = fileProperty.split(listFormat[1]);
    // Too few fields yields null instead of an entry.
    if(info.length<cNbFields) {
      res = null;
    } else {
      int idField = 0;
      String str = info[idField++];
      char mark = str.charAt(0);
      res.setFlagged(mark == cMarkDirectory);
      final boolean isLink = mark == cMarkLink;
      // Read without write in chars 1 and 2, as in 'dr-x', marks the entry archived.
      if(str.length()>3 && (str.charAt(2)!='w' && str.charAt(1)=='r')) {
        res.setArchived(true);
      }
      if(Character.isDigit(info[idField].charAt(0))) {
        idField++;
      }
      idField++;
      String szFile;
      {
        final String szFile1 = info[idField++];
        final String szFile2 = info[idField];
        // For 'perm 1 owner group 4096 ...' the candidates are group and 4096, so 4096 is taken;
        // for 'perm 1 owner 4096 Dec ...' the first candidate, 4096, is taken.
        if(!Character.isDigit(szFile2.charAt(0)) && Character.isDigit(szFile1.charAt(0))) {
          szFile = szFile1;
          if(level!=0) {
            idField++;
          }
        } else {
          szFile = szFile2;
          idField++;
        }
      }
      res.setSize(szFile);
      StringBuffer date = new StringBuffer(info[idField++]);
      date.append('-').append(info[idField++]).append('-');
      str = info[idField++];
      try {
        parseDate: {
          // A third date field without ':' is a year and is parsed with the default time
          // listFormat[0].
          if (str.indexOf(':') < 0) {
            date.append(str);
            date.append(" ").append(listFormat[0]);
            res.setDate(dateFormat.parse(date.toString()));
            if(level==0) {
              break parseDate;
            }
          }
          // A time field gets the current year; a result later than now, such as a December entry
          // listed in March, is moved back one year.
          final Calendar calendar = Calendar.getInstance();
          date.append(calendar.get(Calendar.YEAR));
          date.append(" ").append(str);
          Date d = dateFormat.parse(date.toString());
          if (d.after(calendar.getTime())) {
            Calendar previousYear = Calendar.getInstance();
            previousYear.setTime(d);
            previousYear.add(Calendar.YEAR, -1);
            d = previousYear.getTime();
          }
          res.setDate(d);
        }
        // Remaining fields are joined with single spaces, only the first when flags is nonzero;
        // for links the text from cMarkcom on is cut off.
        if (fileName == null) {
          int countField = idField;
          str = "";
          while (countField < info.length) {
            if (countField > idField) {
              str += " ";
            }
            str += info[countField++];
            if(level!=0) {
              break;
            }
          }
          if (str.length() > 0) {
            if (isLink) {
              int posCom = str.indexOf(cMarkcom);
              if (posCom >= 0) {
                str = str.substring(0, posCom);
              }
            }
            res.setName(str);
          }
        }
      } catch (ParseException e) {
        res = null;
      }
    }
    return res;
  }

  @Override
  public void close() {
    dateFormat = null;
  }

}
