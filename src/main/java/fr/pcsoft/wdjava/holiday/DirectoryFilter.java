/*
 * Accepts a file only when it is a directory.
 */
package fr.pcsoft.wdjava.holiday;

import java.io.File;
import java.io.FileFilter;

final class DirectoryFilter implements FileFilter
{
	@Override
	public boolean accept(File p_refFile)
	{
		return p_refFile.isDirectory();
	}
}
