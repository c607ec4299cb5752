/*
 * Contract for opening a named entry in a folder, checking availability and closing.
 */
package fr.pcsoft.wdjava.framework.file2;

public interface FileProvider
{
	FileEntry open(String nom, String dossier);
	boolean isAvailable();
	void close();
}
