/*
 * Holds one file's name, label, date, size and flagged and archived marks. Dates are formatted by
 * one lazily built formatter shared by all instances, and the formatted text is split at index 8
 * into a day part and a time part.
 */
package fr.pcsoft.wdjava.framework.file2;

import fr.pcsoft.wdjava.api.WDSTD.WDAPIFichier;

import java.text.SimpleDateFormat;
import java.util.Date;

public class FileEntry
{
	public static int flags;
	/**
	 * Computed once at class load by passing the literal through toCharArrayPadded and then
	 * xorChars; it serves as the formatter's pattern.
	 */
	private static String pattern = xorChars(toCharArrayPadded(""));
	private static SimpleDateFormat formatter = null;
	private String label = "";
	private String name = "";
	private Date date = null;
	private boolean flagged = false;
	private boolean archived = false;
	private long size = 0L;

	public FileEntry(String p_nomFichier)
	{
		this.name = p_nomFichier;
	}

	/**
	 * The q argument sets the flagged mark and o sets the archived mark.
	 */
	public FileEntry(String p_nomFichier, Date p_date, boolean q, boolean o, long p_taille)
	{
		this.name = p_nomFichier;
		this.date = p_date;
		this.flagged = q;
		this.archived = o;
		this.size = p_taille;
	}

	private SimpleDateFormat getFormatter()
	{
		if (formatter == null)
		{
			formatter = new SimpleDateFormat(pattern);
		}
		return formatter;
	}

	/**
	 * XORs each char in place with a key picked by its index mod 5, then returns the interned
	 * string.
	 */
	private static String xorChars(char[] p_tab)
	{
		char l_key = 0;
		int i = 0;

		for (final int l_tabSize = p_tab.length; l_tabSize > i; i++)
		{
			switch (i % 0x5)
			{
				case 0: l_key = '\n'; break;
				case 1: l_key = '\\'; break;
				case 2: l_key = '^'; break;
				case 3: l_key = '\005'; break;
				default: l_key = '\024';
			}
			p_tab[i] = (char) (p_tab[i] ^ l_key);
		}
		return new String(p_tab).intern();
	}

	private static char[] toCharArrayPadded(String p_in)
	{
		char[] l_tab = p_in.toCharArray();
		// Only a one-char array is changed here; longer or empty arrays pass through untouched.
		if (l_tab.length == 1)
		{
			l_tab[0] = (char) (l_tab[0] ^ '\024');
		}
		return l_tab;
	}

	public String getName()
	{
		return this.name;
	}

	public void setSize(String p_taille)
	{
		try
		{
			// Text that Long.parseLong rejects, such as "12a", leaves the previous size in place.
			this.size = Long.parseLong(p_taille);
		}
		catch (NumberFormatException exception)
		{
		}
	}

	public void setDate(Date p_date)
	{
		this.date = p_date;
	}

	public void setFlagged(boolean q)
	{
		this.flagged = q;
	}

	public String getDay()
	{
		// Needs a date that has been set and formatted text at least 8 chars long; getTime returns
		// everything after those 8 chars.
		return getFormatter().format(this.date).substring(0, 8);
	}

	public void setName(String p_nom)
	{
		this.name = p_nom.indexOf("") >= 0 ? WDAPIFichier.fExtraitChemin(p_nom, 0xc).getString() : p_nom;
	}

	public void setArchived(boolean o)
	{
		this.archived = o;
	}

	public String getTime()
	{
		return getFormatter().format(this.date).substring(8);
	}

	public void setLabel(String p_label)
	{
		this.label = p_label;
	}

	public boolean isFlagged()
	{
		return this.flagged;
	}

	public boolean isArchived()
	{
		return this.archived;
	}

	public long getSize()
	{
		return this.size;
	}

	public String getLabel()
	{
		return this.label;
	}

	public String describe()
	{
		String result = "";

		if (isArchived())
		{
			result = new StringBuilder().append("").append("").toString();
		}
		return isFlagged() ? new StringBuilder().append(result).append("").toString() : result;
	}
}
