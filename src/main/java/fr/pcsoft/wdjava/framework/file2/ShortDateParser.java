/*
 * Parses one line of a short directory listing whose first two fields form the date, whose third
 * is either the directory marker ndir or a size, and whose rest is the name. isAvailable returns
 * false, and close drops the date format, so open must run before it.
 */
package fr.pcsoft.wdjava.framework.file2;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Locale;

public class ShortDateParser implements FileProvider {
  private final static String ndir = xorDecode(toXorChars(""));

  private final static String[] listFormat = new String[] { xorDecode(toXorChars("")), xorDecode(toXorChars(""))
  };
  
  private final static int minFieldCount = 4;

  private SimpleDateFormat dateFormat = new SimpleDateFormat(listFormat[1], Locale.US);

  @Override
  public boolean isAvailable() {
    return false;
  }

  @Override
  public void close() {
    dateFormat = null;
  }
  
  private static final String xorDecode(char[] source) {
    final char nextKey[] = new char[] {(char)0x32,(char)0x0E,(char)0x61,(char)0x6C,(char)0x6C};
    int len = source.length;
    for (int i = 0; len > i; i++) {
      source[i] ^= nextKey[i%5];
    }
    return new String(source).intern();
  }
  
  private final static char[] toXorChars(String string) {
    char[] res = string.toCharArray();
    if(res.length == 1) {
      res[0]^=(char)0x6C;
    }
    return res;
  }

  @Override
  public FileEntry open(String fileName, String fileProperty) {
    final int level = FileEntry.flags;
    FileEntry res = new FileEntry(fileName);
    String[] info = fileProperty.split(listFormat[0]);
    if(info.length<minFieldCount) {
      res = null;
    } else {
      try {
        // An unparsable date is ignored, so setDate is simply not called.
        res.setDate(dateFormat.parse(info[0] + " " + info[1]));
      } catch (ParseException e) {
        /* ignore */
      }
      // A case-insensitive match on ndir marks the entry flagged instead of giving it a size,
      // unless flags is nonzero.
      if(info[2].equalsIgnoreCase(ndir)) {
        res.setFlagged(true);
        if(level!=0) {
          res.setSize(info[2]);
        }
      } else {
        res.setSize(info[2]);
      }
      if (fileName == null) {
        boolean valide=true;
        int pos0 = 0;
        // The first three fields are found in order in the original line and the trimmed rest
        // becomes the name, keeping its inner spaces; if one is not found the name is empty.
        for (int i = 0; i < 3; i++) {
          pos0 = fileProperty.indexOf(info[i], pos0);
          if (pos0 < 0) {
            valide = false;
            if(level==0) {
              break;
            }
          }
          pos0 += info[i].length();
          if(level!=0) {
            break;
          }
        }
        fileProperty = valide ? fileProperty.substring(pos0).trim() : "";
        res.setName(fileProperty);
      }
    }
    return res;
  }

}
