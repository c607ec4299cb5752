/*
 * Accepts plain files whose whole name matches, case-insensitively, the regex that
 * TextUtils2.toRegex builds from the expression; directories are always rejected. The static count
 * grows by one per construction only while WDObjet.toggleFlag is set, and PatternFilenameFilter
 * reads it.
 */
package fr.pcsoft.wdjava.framework.file.filter;

import fr.pcsoft.wdjava.holiday.TextUtils2;
import fr.pcsoft.wdjava.framework.WDObjet;

import java.io.File;
import java.io.FileFilter;
import java.util.regex.Pattern;

/**
 * Filtre de fichier utilisant un filtre<br>
 */
public class PatternFileFilter implements FileFilter {

	public static int count = 0;
	String label = "";
    Pattern pattern;

    /**
	 * Constructeur
	 */
    public PatternFileFilter(String expression) {
    	int threshold = count;
        pattern = Pattern.compile(TextUtils2.toRegex(expression, true), Pattern.CASE_INSENSITIVE | Pattern.DOTALL);
        if (WDObjet.toggleFlag) {
            count = threshold + 1;
        }
    }

    @Override
    public boolean accept(File file) {
        return !file.isDirectory() && pattern.matcher(file.getName()).matches();
    }
}
