/*
 * Keeps a process-wide table of open ZipArchive objects, keyed by lower-cased name, and exposes
 * static operations that look an archive up by that name and delegate to it. openFile or
 * createFile must register an archive before any other call, and close releases it and drops the
 * key. The operations that change an archive share one pattern: check that the archive is a valid
 * zip, check that the disk file is writable, call ZipArchive, and turn a nonzero result into a
 * CacheException whose text comes from errorMessage. The messages table is built once at class
 * load by decrypt and toKeyChars.
 */
package fr.pcsoft.wdjava.framework.archive;

import fr.pcsoft.wdjava.holiday.FilePathResolver;
import fr.pcsoft.wdjava.holiday.TextUtils2;
import fr.pcsoft.wdjava.framework.WDObjet;
import fr.pcsoft.wdjava.framework.exception.ExceptionRaiser;
import fr.pcsoft.wdjava.framework.ressource.message.WDMSG;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;

public class FileCache {
	/**
	 * Filled once during class initialization. Entries are picked by index for raised messages and
	 * by errorMessage, so reordering them changes which text each code shows.
	 */
	private static String[] messages = {
			decrypt(toKeyChars("")),
			decrypt(toKeyChars("")),
			decrypt(toKeyChars("")),
			decrypt(toKeyChars("")),
			decrypt(toKeyChars("")),
			decrypt(toKeyChars("")),
			decrypt(toKeyChars("")),
			decrypt(toKeyChars("")),
			decrypt(toKeyChars("")),
			decrypt(toKeyChars("")),
			decrypt(toKeyChars("")),
			decrypt(toKeyChars("")),
			decrypt(toKeyChars("")),
			decrypt(toKeyChars("")) };

	/**
	 * Maps lower-cased archive names to ZipArchive instances. It is read and written only through
	 * the synchronized methods openFile, close and getCachedFile.
	 */
	private static HashMap openFiles = new HashMap();

	/**
	 * Looks the archive up, raising messages[11] if the name is unknown, and accepts compression
	 * levels 0 to 9. The method always returns 0.
	 */
	public static int setMode(String fileName, int iMode) {
		ZipArchive file = getCachedFile(fileName, true);

		if (file != null) {
			if (iMode < 0 || iMode > 9) {
				ExceptionRaiser.raise(WDMSG.getFormattedMessage(messages[12]));
			}

			file.setCompressionLevel(iMode);
		}

		return 0;
	}

	/**
	 * Returns 0 when the name is not registered. Otherwise it delegates to ZipArchive.removeEntry
	 * and throws a CacheException for any nonzero result.
	 */
	public final static int removeEntry(String fileName, int searchMode, String filename) throws CacheException {
		int errCode;
		ZipArchive f = getCachedFile(fileName, true);

		if (f != null) {
			// Preset so that an IOException from any call in the block leaves code 2, which is
			// then thrown as a CacheException with errorMessage(2).
			errCode = 2;

			try {
				if (!f.isValidZip()) {
					throw new CacheException(errorMessage(errCode = 3), errCode);
				}

				File disk = f.getFile();
				// Writes need a writable disk file, so an archive opened without mode bit 1, which
				// openFile sets read-only, triggers messages[0].
				if (!disk.canWrite()) {
					ExceptionRaiser.raise(WDMSG.getFormattedMessage(messages[0]));
				}

				errCode = f.removeEntry(searchMode, filename, false);
			} catch (IOException e) {
			}
		} else {
			errCode = 0;
		}

		if (errCode != 0) {
			throw new CacheException(errorMessage(errCode), errCode);
		}

		return errCode;
	}

	/**
	 * Same flow as removeEntry, delegating to ZipArchive.replaceEntry.
	 */
	public final static int replaceEntry(String fileName, int searchMode, String filename, String newEntry) throws CacheException {
		int errCode;
		ZipArchive f = getCachedFile(fileName, true);

		if (f != null) {
			errCode = 2;

			try {
				if (!f.isValidZip()) {
					throw new CacheException(errorMessage(errCode = 3), errCode);
				}

				File disk = f.getFile();
				if (!disk.canWrite()) {
					ExceptionRaiser.raise(WDMSG.getFormattedMessage(messages[0]));
				}

				errCode = f.replaceEntry(searchMode, filename, newEntry);
			} catch (IOException e) {
			}
		} else {
			errCode = 0;
		}

		if (errCode != 0) {
			throw new CacheException(errorMessage(errCode), errCode);
		}

		return errCode;
	}

	/**
	 * Unlike the writing operations, no writability check is made on the archive file. An
	 * unregistered name returns 0.
	 */
	public final static int extractEntries(String fileName, int searchMode, String filename, boolean forceCreate, String dest) throws CacheException {
		int errCode = 0;
		ZipArchive f = getCachedFile(fileName, true);

		if (f != null) {
			errCode = 2;

			try {
				if (!f.isValidZip()) {
					throw new CacheException(errorMessage(errCode = 3), errCode);
				}

				errCode = f.extractEntries(searchMode, filename, forceCreate, dest);
			} catch (IOException e) {
			}
		}

		if (errCode != 0) {
			throw new CacheException(errorMessage(errCode), errCode);
		}

		return errCode;
	}

	/**
	 * TextUtils2.splitList turns filenames into several paths, which are added with force true and
	 * an empty entry prefix.
	 */
	public final static int writeFiles(String fileName, String filenames) throws CacheException {
		int errCode;
		ZipArchive f = getCachedFile(fileName, true);

		if (f != null) {
			errCode = 2;

			try {
				if (!f.isValidZip()) {
					throw new CacheException(errorMessage(errCode = 3), errCode);
				}

				File disk = f.getFile();
				if (!disk.canWrite()) {
					ExceptionRaiser.raise(WDMSG.getFormattedMessage(messages[0]));
				}

				errCode = f.addFiles(TextUtils2.splitList(filenames), true, "", false);
			} catch (IOException e) {
			}
		} else {
			errCode = 0;
		}

		if (errCode != 0) {
			throw new CacheException(errorMessage(errCode), errCode);
		}

		return errCode;
	}

	/**
	 * Deletes any existing regular file at filepath so that openFile starts from a new empty
	 * archive. It then opens with mode 3, which sets both the create bit (0x02) and the write bit
	 * (1). Bit 0 of mode selects direct access: mode 1 gives directAccess true and mode 0 gives
	 * false.
	 */
	public final static int createFile(String fileName, String filepath, int mode) throws CacheException {
		boolean handlePartialCompliance = CacheException.suppressErrors;

		File disk = new File(filepath);
		if (disk.exists() && !disk.isDirectory()) {
			disk.delete();
		}

		int errCode = openFile(fileName, filepath, 3, (mode & 1) == 1);
		if (handlePartialCompliance) {
			WDObjet.toggleFlag = !WDObjet.toggleFlag;
		}
		return errCode;
	}

	/**
	 * Registers the archive at filePath under fileName lower-cased, so names that differ only in
	 * case clash and raise messages[13]. Bit 0x02 of mode allows creating a missing file. Without
	 * bit 1, the disk file is set read-only.
	 */
	public final static synchronized int openFile(String fileName, String filePath, int mode, boolean directAccess) throws CacheException {
		int errCode = 0;

		String cle = fileName.toLowerCase();
		if (openFiles.containsKey(cle)) {
			ExceptionRaiser.raise(WDMSG.getFormattedMessage(messages[13]));
		}

		ZipArchive file = null;

		try {
			file = new ZipArchive(FilePathResolver.resolvePath(filePath));

			boolean canCreate = (mode & 0x02) == 0x02;

			// The do/while(false) lets the break below skip the read-only step.
			do {
				if (!file.getFile().exists() || file.getFile().isDirectory()) {
					if (!canCreate) {
						file.release();
						throw new CacheException(errorMessage(errCode = 1), errCode);
					}

					file.createEmptyArchive();

					// A freshly created archive is left writable
					if (!CacheException.suppressErrors) {
						break;
					}
				}

				// Example: mode 0 on an existing file marks it read-only, while mode 1 leaves it
				// writable.
				if ((mode & 1) != 1) {
					file.getFile().setReadOnly();
				}
			} while (false);

			if (!file.isValidZip()) {
				errCode = 3;
			}

			// Direct access stores entries at compression level 0.
			if (directAccess) {
				file.setCompressionLevel(0);
			}

			// Only a valid archive is registered. Otherwise it is released below and never kept in
			// openFiles.
			if (errCode == 0) {
				openFiles.put(cle, file);
			}
		} catch (SecurityException e) {
			// A permission refusal maps to code 2 and an I/O failure to code 1.
			errCode = 2;
		} catch (IOException e) {
			errCode = 1;
		}

		if (errCode != 0) {
			if (file != null) {
				file.release();
			}

			throw new CacheException(errorMessage(errCode), errCode);
		}

		return errCode;
	}

	/**
	 * Adds one file under entryName, with force passed through to ZipArchive.addFiles.
	 */
	public final static int addFile(String fileName, String filename, String entryName, boolean force) throws CacheException {
		int errCode;
		ZipArchive f = getCachedFile(fileName, true);

		if (f != null) {
			errCode = 2;

			try {
				if (!f.isValidZip()) {
					throw new CacheException(errorMessage(errCode = 3), errCode);
				}

				File disk = f.getFile();
				if (!disk.canWrite()) {
					ExceptionRaiser.raise(WDMSG.getFormattedMessage(messages[0]));
				}

				errCode = f.addFiles(new String[] { filename }, force, entryName, false);
			} catch (IOException e) {
			}
		} else {
			errCode = 0;
		}

		if (errCode != 0) {
			throw new CacheException(errorMessage(errCode), errCode);
		}

		return errCode;
	}

	/**
	 * Lists folderName, recursively when includeSubFolder is true, and adds each file with path as
	 * the entry prefix.
	 */
	public final static int addDirectory(String fileName, String folderName, boolean includeSubFolder, String path) throws CacheException {
		int errCode;
		ZipArchive f = getCachedFile(fileName, true);

		if (f != null) {
			errCode = 2;

			try {
				if (!f.isValidZip()) {
					throw new CacheException(errorMessage(errCode = 3), errCode);
				}

				File disk = f.getFile();
				if (!disk.canWrite()) {
					ExceptionRaiser.raise(WDMSG.getFormattedMessage(messages[0]));
				}

				disk = FilePathResolver.resolveFile(folderName);
				if (!disk.exists() || !disk.isDirectory()) {
					// A missing folder, or a path that is a plain file, is reported as code 1.
					throw new CacheException(errorMessage(errCode = 1), errCode);
				}

				ArrayList fichiers = new ArrayList();

				FilePathResolver.listFiles(disk, fichiers, includeSubFolder);

				// An empty folder returns 0 without touching the archive.
				if (fichiers.size() == 0) {
					return 0;
				}

				errCode = f.addFiles((String[]) fichiers.toArray(new String[fichiers.size()]), true, path, false);
			} catch (IOException e) {
			}
		} else {
			errCode = 0;
		}

		if (errCode != 0) {
			throw new CacheException(errorMessage(errCode), errCode);
		}

		return errCode;
	}

	/**
	 * Returns the index found by ZipArchive.findEntry. An invalid archive, an IOException or an
	 * unregistered name yields -1.
	 */
	public final static int copyFile(String fileName, String filename, boolean directUse, int searchMode) {
		ZipArchive f = getCachedFile(fileName, true);
		int idx = -1;

		try {
			if (f != null) {
				if (!f.isValidZip()) {
					return -1;
				}

				idx = f.findEntry(filename, directUse, searchMode);
			}
		} catch (IOException e) {
			idx = -1;
		}

		return idx;
	}

	/**
	 * Extracts with a fixed search mode and messages[1] as the pattern, the same pair that
	 * readLong(String, boolean) passes to getEntrySize.
	 */
	public final static int putAll(String fileName, boolean forceCreate, String dest) throws CacheException {
		int errCode = 0;
		ZipArchive f = getCachedFile(fileName, true);

		if (f != null) {
			errCode = 2;

			try {
				if (!f.isValidZip()) {
					throw new CacheException(errorMessage(errCode = 3), errCode);
				}

				errCode = f.extractEntries(-5182, messages[1], forceCreate, dest);
			} catch (IOException e) {
			}
		}

		if (errCode != 0) {
			throw new CacheException(errorMessage(errCode), errCode);
		}

		return errCode;
	}

	/**
	 * Returns the entry size, or 0 for an unregistered name, an invalid archive or an IOException.
	 */
	public final static long readLong(String fileName, int searchMode, String filename, boolean directUse) {
		ZipArchive f = getCachedFile(fileName, true);
		long i = 0;

		try {
			if (f != null) {
				if (!f.isValidZip()) {
					return 0L;
				}

				i = f.getEntrySize(searchMode, filename, directUse);
			}
		} catch (IOException e) {
			i = 0;
		}

		return i;
	}

	/**
	 * Same as the other readLong, but with the fixed search mode and pattern that putAll uses.
	 */
	public final static long readLong(String fileName, boolean directUse) {
		ZipArchive f = getCachedFile(fileName, true);
		long i = 0;

		try {
			if (f != null) {
				if (!f.isValidZip()) {
					return 0L;
				}

				i = f.getEntrySize(-5182, messages[1], directUse);
			}
		} catch (IOException e) {
			i = 0;
		}

		return i;
	}

	/**
	 * Maps error codes to formatted texts: codes 1 to 8 and 13 each pick a messages entry, e.g.
	 * code 3 uses messages[4]. Any other code, including 0, gives an empty string.
	 */
	public final static String errorMessage(int erreur) {
		String msg;
		switch (erreur) {
		case 1:
			msg = WDMSG.getFormattedMessage(messages[3]);
			break;
		case 2:
			msg = WDMSG.getFormattedMessage(messages[9]);
			break;
		case 3:
			msg = WDMSG.getFormattedMessage(messages[4]);
			break;
		case 4:
			msg = WDMSG.getFormattedMessage(messages[8]);
			break;
		case 5:
			msg = WDMSG.getFormattedMessage(messages[7]);
			break;
		case 6:
			msg = WDMSG.getFormattedMessage(messages[2]);
			break;
		case 7:
			msg = WDMSG.getFormattedMessage(messages[6]);
			break;
		case 13:
			msg = WDMSG.getFormattedMessage(messages[5]);
			break;
		case 8:
			msg = WDMSG.getFormattedMessage(messages[10]);
			break;
		default:
			msg = "";
		}

		return msg;
	}

	/**
	 * Unlike the other readers, an IOException here becomes a CacheException with code 2. An
	 * unregistered name or an invalid archive gives an empty string.
	 */
	public final static String readString(String filename, int searchMode, int charset) throws CacheException {
		String s = "";

		ZipArchive f = getCachedFile(filename, true);

		try {
			if (f != null) {
				if (!f.isValidZip()) {
					return "";
				}

				s = f.getEntryName(searchMode, charset);
			}
		} catch (IOException e) {
			throw new CacheException(errorMessage(2), 2);
		}

		return s;
	}

	/**
	 * Releases the archive, removes its lower-cased key and resets it. After this, isOpen returns
	 * false and the name may be opened again.
	 */
	public final static synchronized void close(String fileName) {
		ZipArchive f = getCachedFile(fileName, true);

		if (f != null) {
			f.release();

			openFiles.remove(fileName.toLowerCase());

			f.reset();
		}
	}

	/**
	 * Removes the entry matching filename with search mode -1 and the last flag true, using the
	 * same checks and error flow as removeEntry.
	 */
	public final static int appendString(String fileName, String filename) throws CacheException {
		int errCode;
		ZipArchive f = getCachedFile(fileName, true);

		if (f != null) {
			errCode = 2;

			try {
				if (!f.isValidZip()) {
					throw new CacheException(errorMessage(errCode = 3), errCode);
				}

				File disk = f.getFile();
				if (!disk.canWrite()) {
					ExceptionRaiser.raise(WDMSG.getFormattedMessage(messages[0]));
				}

				errCode = f.removeEntry(-1, filename, true);
			} catch (IOException e) {
			}
		} else {
			errCode = 0;
		}

		if (errCode != 0) {
			throw new CacheException(errorMessage(errCode), errCode);
		}

		return errCode;
	}

	/**
	 * Extracts each name in the split list with search mode -1 and stops at the first nonzero
	 * code. When suppressErrors is set, it stops after the first name.
	 */
	public final static int appendStrings(String fileName, String filenames, String dest, boolean forceCreate) throws CacheException {
		int errCode = 0;

		ZipArchive f = getCachedFile(fileName, true);
		if (f != null) {
			try {
				if (!f.isValidZip()) {
					throw new CacheException(errorMessage(errCode = 3), errCode);
				}

				String fichiers[] = TextUtils2.splitList(filenames);
				for (int k = 0; k < fichiers.length; k++) {
					errCode = f.extractEntries(-1, fichiers[k], forceCreate, dest);
					if (errCode != 0) {
						break;
					} else if (CacheException.suppressErrors) {
						break;
					}
				}
			} catch (IOException e) {
				// Here an IOException sets code 2 explicitly, because errCode starts at 0.
				errCode = 2;
			}
		}

		if (errCode != 0) {
			throw new CacheException(errorMessage(errCode), errCode);
		}

		return errCode;
	}

	/**
	 * With raiseException false the lookup is silent, which isOpen relies on. Otherwise an unknown
	 * name raises messages[11], and null is returned.
	 */
	private static final synchronized ZipArchive getCachedFile(String fileName, boolean raiseException) {
		ZipArchive f;
		String cle = fileName.toLowerCase();
		if (!openFiles.containsKey(cle)) {
			if (raiseException) {
				ExceptionRaiser.raise(WDMSG.getFormattedMessage(messages[11]));
			}
			f = null;
		} else {
			f = (ZipArchive) openFiles.get(cle);
		}
		return f;
	}

	/**
	 * Returns ZipArchive.getLastEntryName, or an empty string when the name is not registered.
	 */
	public final static String getPath(String fileName) {
		ZipArchive f = getCachedFile(fileName, true);
		if (f != null) {
			return f.getLastEntryName();
		}
		return "";
	}

	/**
	 * Returns ZipArchive.getEntryInfo for the matching entry. An IOException is ignored and leaves
	 * the empty string.
	 */
	public final static String readText(String fileName, int searchMode, String filename) {
		String s = "";

		ZipArchive f = getCachedFile(fileName, true);

		try {
			if (f != null) {
				if (!f.isValidZip()) {
					return "";
				}

				s = f.getEntryInfo(searchMode, filename);
			}
		} catch (IOException e) {
		}

		return s;
	}

	/**
	 * Entry count from ZipArchive.countFiles, or 0 when the name is not registered.
	 */
	public final static int getLength(String fileName) {
		ZipArchive file = getCachedFile(fileName, true);
		if (file != null) {
			return file.countFiles();
		}

		return 0;
	}

	/**
	 * Empties the archive by deleting the disk file and writing a new empty archive in its place.
	 * The instance stays registered under its name.
	 */
	public final static int deleteFile(String fileName) throws CacheException {
		int errCode;
		ZipArchive f = getCachedFile(fileName, true);

		if (f != null) {
			errCode = 2;

			try {
				if (!f.isValidZip()) {
					throw new CacheException(errorMessage(errCode = 3), errCode);
				}

				File disk = f.getFile();
				if (!disk.canWrite()) {
					ExceptionRaiser.raise(WDMSG.getFormattedMessage(messages[0]));
				}

				disk = f.getFile();
				if (disk.exists() && !disk.isDirectory()) {
					disk.delete();
				}

				f.createEmptyArchive();
				errCode = 0;
			} catch (IOException e) {
			}
		} else {
			errCode = 0;
		}

		if (errCode != 0) {
			throw new CacheException(errorMessage(errCode), errCode);
		}

		return errCode;
	}

	/**
	 * Returns ZipArchive.listEntryNames, or an empty string when the name is not registered.
	 */
	public final static String getName(String fileName) {
		ZipArchive file = getCachedFile(fileName, true);
		if (file != null) {
			return file.listEntryNames();
		}

		return "";
	}

	public final static boolean isOpen(String fileName) {
		return getCachedFile(fileName, false) != null;
	}

	// XOR each character with a key cycling over five values
	private static String decrypt(char[] chars) {
		int length = chars.length;
		for (int i = 0; length > i; i++) {
			char c = chars[i];
			int key;
			// Example: index 7 gives 7 % 5 = 2, so the key is 45.
			switch (i % 5) {
			case 0:
				key = 86;
				break;
			case 1:
				key = 119;
				break;
			case 2:
				key = 45;
				break;
			case 3:
				key = 116;
				break;
			default:
				key = 80;
				break;
			}
			chars[i] = (char) (c ^ key);
		}
		// The array is changed in place, and intern returns the shared String instance for equal
		// text.
		return new String(chars).intern();
	}

	/**
	 * A one-character input gets an extra XOR with 0x50 before decrypt applies its own. Longer or
	 * empty input passes through unchanged.
	 */
	private static char[] toKeyChars(String keyChars) {
		char[] chars = keyChars.toCharArray();
		if (chars.length == 1) {
			chars[0] ^= 0x50;
		}
		return chars;
	}
}
