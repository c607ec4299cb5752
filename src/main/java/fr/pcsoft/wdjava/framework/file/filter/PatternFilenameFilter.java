/*
 * Matches whole file names, case-insensitively, against the regex that TextUtils2.toRegex builds
 * from the given string; unlike PatternFileFilter, it does not reject directories. Each
 * construction flips WDObjet.toggleFlag when PatternFileFilter.count is nonzero.
 */
package fr.pcsoft.wdjava.framework.file.filter;

import fr.pcsoft.wdjava.holiday.TextUtils2;
import fr.pcsoft.wdjava.framework.WDObjet;

import java.io.File;
import java.io.FilenameFilter;
import java.util.regex.Pattern;

/**
 * Filtre de noms de fichier utilisant un filtre<br>
 */
public class PatternFilenameFilter implements FilenameFilter {
    String label = "";
    Pattern pattern;

    public PatternFilenameFilter(String str) {
    	int wildcardThreshold = PatternFileFilter.count;
    	pattern = Pattern.compile(TextUtils2.toRegex(str, true), Pattern.CASE_INSENSITIVE | Pattern.DOTALL);
        if (wildcardThreshold != 0) {
            WDObjet.toggleFlag = !WDObjet.toggleFlag;
        }
    }

    @Override
    public boolean accept(File dir, String name) {
        return pattern.matcher(name).matches();
    }
}
