/*
 * Static file helpers for the runtime: they resolve relative paths against an application
 * directory and a derived root directory, keep a table of integer handles for open files, walk and
 * list directory trees with optional callbacks and cancellation, copy, move and delete files, and
 * read or set file timestamps and path parts. Every path argument goes through toFile first.
 * openFile and createFile register a TempFile under a new handle number; writeString, readBytes,
 * seekFile, readLine and the others look it up through getHandle until closeHandle or
 * closeAllHandles removes it. applicationDirectory is set when the class loads, and
 * workingDirectory is derived from it on first use.
 */
package fr.pcsoft.wdjava.holiday;

import fr.pcsoft.wdjava.ErrorReporter;
import fr.pcsoft.wdjava.api.WDJava.WDAPIJava;
import fr.pcsoft.wdjava.framework.IWDConstante;
import fr.pcsoft.wdjava.framework.WDBooleen;
import fr.pcsoft.wdjava.framework.WDChaine;
import fr.pcsoft.wdjava.framework.WDDate;
import fr.pcsoft.wdjava.framework.WDDateHeure;
import fr.pcsoft.wdjava.framework.WDEntier;
import fr.pcsoft.wdjava.framework.WDHeure;
import fr.pcsoft.wdjava.framework.WDObjet;
import fr.pcsoft.wdjava.framework.dialog.AbstractMessageBox;
import fr.pcsoft.wdjava.framework.exception.ExceptionRaiser;
import fr.pcsoft.wdjava.framework.exception.FileReadException;
import fr.pcsoft.wdjava.framework.exception.WDDetailedException;
import fr.pcsoft.wdjava.framework.exception.WDFileSecurityException;
import fr.pcsoft.wdjava.framework.file.TempFile;
import fr.pcsoft.wdjava.framework.file.filter.PatternFileFilter;
import fr.pcsoft.wdjava.framework.file.filter.PatternFilenameFilter;
import fr.pcsoft.wdjava.framework.ihm.utils.ChampUtils;
import fr.pcsoft.wdjava.framework.indirection.WDCallback;
import fr.pcsoft.wdjava.framework.projet.WDAbstractProjet;
import fr.pcsoft.wdjava.framework.projet.WDAppelContexte;
import fr.pcsoft.wdjava.framework.projet.WDProjet;
import fr.pcsoft.wdjava.framework.ressource.message.WDMSG;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.BufferedWriter;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.channels.FileChannel;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Random;
import java.util.StringTokenizer;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;

public final class FilePathResolver {
	/**
	 * Codes returned by detectEncoding; ENCODAGE_UNDEF means no recognised byte-order mark was
	 * found.
	 */
	public static final int ENCODAGE_UNDEF = 0;
	public static final int ENCODAGE_UNICODE_LE = 1;
	public static final int ENCODAGE_UNICODE_BE = 2;
	public static final int ENCODAGE_UTF_8 = 4;

	/**
	 * Upper bound on the buffer size chosen by openBufferedInput, so small files get small buffers
	 * and large files at most 8 KB.
	 */
	private static final int BUFFER_SIZE = 8 * 1024;

	/**
	 * Base directory that toFile uses for relative paths; set by the static initializer and by
	 * setApplicationDirectory, and read through the synchronized getter.
	 */
	private static String applicationDirectory = null;
	/**
	 * Cached filesystem root above applicationDirectory; null until resolveWorkingDirectory runs,
	 * which getWorkingDirectory triggers lazily.
	 */
	private static String workingDirectory = null;
	/**
	 * Maps Integer handle numbers to open TempFile objects; created lazily by registerHandle, and
	 * null until the first file is opened, which getHandle and removeHandle both treat as "no
	 * handles".
	 */
	private static Hashtable openHandles = null;
	/**
	 * Increments on each registration, so a closed handle number is not handed out again until the
	 * int counter wraps.
	 */
	private static int handleCounter = 0;
	/**
	 * Search cursor shared between successive findNextFile calls: a call with a name starts a
	 * search and later calls with an empty name continue it.
	 */
	private static FileListState searchState = null;

	// Chaînes encodées
	private static String[] strings = { 
		prepareChars(decodeString("")),
		prepareChars(decodeString("")),
		prepareChars(decodeString("")),
		prepareChars(decodeString("")),
		prepareChars(decodeString("")),
		prepareChars(decodeString("")),
		prepareChars(decodeString("")),
		prepareChars(decodeString("")),
		prepareChars(decodeString("")),
		prepareChars(decodeString("")),
		prepareChars(decodeString("")),
		prepareChars(decodeString("")),
		prepareChars(decodeString("")),
		prepareChars(decodeString("")),
		prepareChars(decodeString("")),
		prepareChars(decodeString("")),
		prepareChars(decodeString("")),
		prepareChars(decodeString("")),
		prepareChars(decodeString("")),
		prepareChars(decodeString("")),
		prepareChars(decodeString("")),
		prepareChars(decodeString("")),
		prepareChars(decodeString("")),
		prepareChars(decodeString("")),
		prepareChars(decodeString("")),
		prepareChars(decodeString("")),
		prepareChars(decodeString("")),
		prepareChars(decodeString("")),
		prepareChars(decodeString("")),
		prepareChars(decodeString("")),
		prepareChars(decodeString("")),
		prepareChars(decodeString("")),
		prepareChars(decodeString("")),
		prepareChars(decodeString("")),
		prepareChars(decodeString("")),
		prepareChars(decodeString("")),
		prepareChars(decodeString("")),
		prepareChars(decodeString("")),
		prepareChars(decodeString("")),
		prepareChars(decodeString("")),
		prepareChars(decodeString("")),
		prepareChars(decodeString("")),
		prepareChars(decodeString("")),
		prepareChars(decodeString("")),
		prepareChars(decodeString("")),
		prepareChars(decodeString("")),
		prepareChars(decodeString("")),
		prepareChars(decodeString("")),
		prepareChars(decodeString("")),
		prepareChars(decodeString("")),
		prepareChars(decodeString("")),
		prepareChars(decodeString("")),
		prepareChars(decodeString("")),
		prepareChars(decodeString("")),
		prepareChars(decodeString("")),
		prepareChars(decodeString("")) };

	static {
		// Runs at class load, so WDProjet.getInstance() must already be usable before any method
		// of this class is first touched.
		applicationDirectory = WDProjet.getInstance().getRepertoireApplication();
	}

	/**
	 * Écrit une chaîne dans le fichier ouvert, tronquée à pTailleEcriture
	 * caractères si cette taille est positive ou nulle.
	 * 
	 * @return nombre de caractères écrits
	 */
	public final static int writeString(int pFichier, String pChaine, int pTailleEcriture)
			throws WDDetailedException {
		// An unknown handle makes ExceptionRaiser report strings[2] with the handle number; the
		// code after this point uses fichier as if it were a registered file.
		TempFile fichier = getHandle(pFichier);
		if (fichier == null) {
			ExceptionRaiser.throwError(WDMSG.formatMessage(strings[2], pFichier + ""));
		}
		String chaine;

		try {
			RandomAccessFile file = fichier.getFile();
			// A non-negative size truncates the text: size 3 with "hello" writes "hel" and returns
			// 3, size 10 writes all 5 characters, and any negative size writes the whole string.
			if (pTailleEcriture >= 0) {
				chaine = pChaine.substring(0, Math.min(pTailleEcriture, pChaine.length()));
			} else {
				chaine = pChaine;
			}
			// getBytes uses the platform default charset, so the returned value counts characters,
			// which differs from the bytes written when a character encodes to several bytes.
			file.write(chaine.getBytes());
			return chaine.length();
		} catch (IOException e) {
			throw new WDDetailedException(WDMSG.formatMessage(strings[3], fichier.getPath()), e.getMessage());
		}
	}

	/**
	 * Écrit un tableau d'octets dans le fichier ouvert (-1 : tout le tableau).
	 * 
	 * @return nombre d'octets écrits
	 */
	public final static int writeBytes(int pFichier, byte[] pTableau, int pTailleEcriture)
			throws WDDetailedException {
		TempFile fichier = getHandle(pFichier);
		int iNb = 0;
		if (fichier == null) {
			ExceptionRaiser.throwError(WDMSG.formatMessage(strings[2], String.valueOf(pFichier)));
		}
		// A null or empty array writes nothing and returns 0.
		if (pTableau != null && pTableau.length != 0) {
			ByteArrayInputStream bais = null;
			try {
				RandomAccessFile file = fichier.getFile();
				bais = new ByteArrayInputStream(pTableau);
				int iSizeBuffer = 4096;
				byte[] aBuff = new byte[iSizeBuffer];
				int iTailleLue;
				// -1 means "whole array"; the first chunk is capped at 4096 bytes and a smaller
				// positive request is read in one chunk.
				if (pTailleEcriture == -1) {
					pTailleEcriture = pTableau.length;
				}
				if (pTailleEcriture >= iSizeBuffer) {
					iTailleLue = iSizeBuffer;
				} else {
					iTailleLue = Math.max(0, pTailleEcriture);
				}
				while (true) {
					int iLu = bais.read(aBuff, 0, iTailleLue);
					if (iLu == -1)
						break;
					file.write(aBuff, 0, iLu);
					iNb += iLu;
					// When the next full chunk would pass the requested total, the chunk shrinks
					// to the remainder. Trace for a 10000-byte array with size -1: chunks of 4096
					// and 4096 leave 8192 written, 8192+4096 is at least 10000 so the chunk
					// becomes 1808, then 10000 reached ends the loop. Size 0 reads a zero-length
					// chunk and stops at once with 0 written.
					if ((iNb + iTailleLue) >= pTailleEcriture) {
						iTailleLue = (pTailleEcriture - iNb);
						if (iNb >= pTailleEcriture)
							break;
					}
				}

			} catch (IOException e) {
				throw new WDDetailedException(WDMSG.formatMessage(strings[3], fichier.getPath()), e.getMessage());
			} finally {
				try {
					bais.close();
				} catch (IOException e) {
				}
			}
		}
		return iNb;
	}

	/**
	 * Returns the handle number of the registered file, opened in mode 1, or -1 when no TempFile
	 * was created.
	 */
	public final static int createFile(String pPath) throws WDDetailedException {
		File file = toFile(pPath);
		try {
			if (file.exists()) {
				// Le fichier existe : on le vide.
				BufferedWriter bw = null;
				try {
					// FileWriter opened without append empties the existing file, so the
					// registered handle starts on an empty file.
					bw = new BufferedWriter(new FileWriter(file));
					bw.write("");
				} finally {
					if (bw != null) {
						bw.close();
					}
				}
				// When TextUtils2.branchFlag is false an existing file returns here after being
				// emptied, so the parent check and createNewFile below apply only to new files.
				if (!TextUtils2.branchFlag) {
					TempFile fichier = registerHandle(file, 1);
					return fichier != null ? fichier.getIndex().intValue() : -1;
				}
			}
			// On teste si le répertoire parent existe
			if (!file.getParentFile().exists()) {
				throw new WDDetailedException(WDMSG.formatMessage(strings[50], file.toString()));
			}
			file.createNewFile();
			TempFile fichier = registerHandle(file, 1);
			return fichier != null ? fichier.getIndex().intValue() : -1;
		} catch (IOException e) {
			// Any I/O failure while emptying, creating or registering is reported with strings[40]
			// and the path, plus the underlying message.
			throw new WDDetailedException(WDMSG.formatMessage(strings[40], file.getPath()), e.getMessage());
		}
	}

	/**
	 * Ouvre un fichier avec un mode indiqué. Mode :
	 * 
	 * FICHIER_OUVRE_EN_LECTURE = 1 FICHIER_OUVRE_EN_ECRITURE = 2
	 * FICHIER_TRONQUE_SI_EXISTE = 512 FICHIER_CREE_S_IL_N_EXISTE_PAS = 256
	 * FICHIER_PLACE_SUR_LA_FIN_SI_EXISTE = 2048
	 * FICHIER_OUVRE_EN_LECTURE_ET_ECRITURE = FICHIER_OUVRE_EN_LECTURE +
	 * FICHIER_OUVRE_EN_ECRITURE Supprimer le fichier lors de la fermeture du
	 * processus = 67108864
	 * 
	 * @return le descripteur du fichier ouvert, -1 en cas d'échec
	 */
	public final static int openFile(String pPath, int pMode) throws WDDetailedException {
		// The mode is a bit set: 0x800 (2048) seeks to the end, 0x4000000 deletes on close, 0x200
		// (512) truncates, 0x100 (256) creates if missing, and the low two bits choose read and
		// write access.
		boolean bLectureSeule;
		boolean bErasable = false;
		boolean bPourRecriture;
		boolean bAvecTroncature;
		boolean bCreationFichier;
		bPourRecriture = (pMode & 0x800) == 0x800;
		bErasable = (pMode & 0x4000000) == 0x4000000;
		bAvecTroncature = (pMode & 0x200) == 0x200;
		bCreationFichier = (pMode & 0x100) == 0x100;
		// Mode bits 3 together mean read-write; otherwise the file is read-only only when bit 1 is
		// set, so write-only (2) and mode 0 both register a writable file. Example: writeFileBytes
		// passes 512, which has no access bits, so it gets a writable, freshly truncated file.
		if ((pMode & 3) == 3 && !TextUtils2.branchFlag) {
			bLectureSeule = false;
		} else {
			bLectureSeule = (pMode & 1) == 1;
		}

		File file = toFile(pPath);
		try {
			boolean bVerifierExistence = true;
			// Truncation deletes and recreates the file rather than shortening it; a file that
			// cannot be deleted is reported with strings[16] and the strings[11] detail. Parent
			// folders are created first so truncating into a new folder works.
			if (bAvecTroncature) {
				if (file.exists() && !file.delete()) {
					throw new WDDetailedException(WDMSG.formatMessage(strings[16],
							file.toString()), WDMSG.getMessage(strings[11]));
				}
				if (file.getParentFile() != null) {
					file.getParentFile().mkdirs();
				}
				file.createNewFile();
				// Once the file has been recreated, clearing this flag (when TextUtils2.branchFlag
				// is false) skips both the create step and the existence check below.
				bVerifierExistence = TextUtils2.branchFlag;
			}
			// The create flag only makes a missing file; an existing file is opened as it is, with
			// its content kept.
			if (bVerifierExistence && bCreationFichier) {
				if (file.exists()) {
					bVerifierExistence = false;
				} else {
					if (file.getParentFile() != null) {
						file.getParentFile().mkdirs();
					}
					file.createNewFile();
					bVerifierExistence = TextUtils2.branchFlag;
				}
			}
			// With neither truncate nor create requested, the file must already exist, else
			// strings[16] with the strings[8] detail.
			if (bVerifierExistence && !file.exists()) {
				throw new WDDetailedException(WDMSG.formatMessage(strings[16],
						file.toString()), WDMSG.getMessage(strings[8]));
			}
			// TempFile mode 0 is used for read-only access and mode 1 for any writable access.
			TempFile fichier = registerHandle(file, bLectureSeule ? 0 : 1);
			int iNum = -1;

			if (fichier != null) {
				// The append flag only positions the pointer at the end once, at open time; later
				// seekFile calls can still move it.
				if (bPourRecriture) {
					RandomAccessFile raf = fichier.getFile();
					raf.seek(raf.length());
				}
				if (bErasable) {
					// Sets the TempFile's delete-on-close flag, which is read when the handle is
					// later closed.
					fichier.setDeleteOnClose(true);
				}
				iNum = fichier.getIndex().intValue();
			}
			return iNum;
		} catch (IOException e) {
			throw new WDDetailedException(WDMSG.formatMessage(strings[16],
					file.toString()), e.getMessage());
		}
	}

	/**
	 * Detects a byte-order mark at the start of the buffer. UTF-8's three-byte mark EF BB BF is
	 * checked first; otherwise FF FE gives little-endian and FE FF big-endian. Buffers shorter
	 * than two bytes, or without a mark, give ENCODAGE_UNDEF. Masking with 0xFF turns a signed
	 * byte such as -1 into 255 so the comparisons work. Example: {0xFF, 0xFE, 0x41} returns
	 * ENCODAGE_UNICODE_LE.
	 */
	public static int detectEncoding(byte[] pBuffer) {
		int iType = ENCODAGE_UNDEF;

		if (pBuffer.length >= 3 && ((pBuffer[0] & 0x00FF) == 0x00EF)
				&& ((pBuffer[1] & 0x00FF) == 0x00BB)
				&& ((pBuffer[2] & 0x00FF) == 0x00BF)) {
			iType = ENCODAGE_UTF_8;
		} else if (pBuffer.length >= 2) {
			int c1 = (pBuffer[0] & 0x00FF);
			int c2 = (pBuffer[1] & 0x00FF);
			if ((c1 == 0x00FF) && (c2 == 0x00FE)) {
				iType = ENCODAGE_UNICODE_LE;
			} else if ((c1 == 0x00FE) && (c2 == 0x00FF)) {
				iType = ENCODAGE_UNICODE_BE;
			}
		}
		return iType;
	}

	/**
	 * Déplace la position courante dans un fichier (origine 0 : début,
	 * 1 : position courante, 2 : fin du fichier).
	 * 
	 * @return la nouvelle position
	 */
	public final static long seekFile(int pHandleFic, int pOrigine, long pDeplacement)
			throws WDDetailedException {
		// Unknown handles are reported with strings[2]; origin 0 counts from the start, 1 from the
		// current position and 2 from the end.
		TempFile fichier = getHandle(pHandleFic);
		if (fichier == null) {
			ExceptionRaiser.throwError(WDMSG.formatMessage(strings[2], String.valueOf(pHandleFic)));
		}
		try {
			RandomAccessFile file = fichier.getFile();
			// Origin 0 first moves to offset 0, so the displacement becomes an absolute position.
			if (pOrigine == 0) {
				file.seek(0);
				if (!TextUtils2.branchFlag) {
					file.seek(file.getFilePointer() + pDeplacement);
					return file.getFilePointer();
				}
			}

			// Origin 2 starts from the file length: for a 100-byte file and displacement -10 the
			// new position is 90.
			if (pOrigine == 2) {
				file.seek(file.length());
				if (!TextUtils2.branchFlag) {
					file.seek(file.getFilePointer() + pDeplacement);
					return file.getFilePointer();
				}
			}

			// When TextUtils2.branchFlag is false, origins 0 and 2 have already returned, so only
			// origin 1 reaches here without reporting strings[0].
			if (pOrigine != 1) {
				ExceptionRaiser.throwError(WDMSG.getMessage(strings[0]));
			}
			file.seek(file.getFilePointer() + pDeplacement);
			return file.getFilePointer();
		} catch (Exception e) {
			throw new WDDetailedException(WDMSG.formatMessage(strings[1], fichier.getPath()), e.getMessage());
		}
	}

	/**
	 * Parcourt les sous-répertoires en appelant la procédure de parcours pour
	 * chacun d'eux.
	 * 
	 * @return nombre d'éléments traités, négatif si le parcours a été interrompu
	 */
	private static long walkFiles(File pRepertoire, WDCallback pContexteParcours, WDObjet pContexteAborde,
			boolean pRecursive, boolean pActif) {
		// The callback receives at most four parameters, in this order: the walked directory with
		// a trailing separator, the entry name, a first-entry flag and the caller's context
		// object.
		int iNbParams = 0;
		if (pContexteParcours != null) {
			iNbParams = Math.min(pContexteParcours.getNbParametre(), 4);
		}

		// Only entries accepted by DirectoryFilter are visited; sortFiles gives them a stable
		// order, and a null listing (not a directory or unreadable) counts as empty.
		File[] aListe = pRepertoire.listFiles(new DirectoryFilter());
		sortFiles(aListe);
		int nbReps = aListe == null ? 0 : aListe.length;
		long nBTraites = 0;
		for (int i = 0; i < nbReps; i++) {
			// Cancellation is polled only when pActif is set; returning the negated count tells
			// callers the walk stopped early while keeping how many entries were visited.
			if (pActif && ChampUtils.isCancelRequested(0)) {
				return -nBTraites;
			}
			// The third callback parameter is 1 for the first entry of each directory and 0 for
			// the others.
			int iPremier = (i == 0 && !TextUtils2.branchFlag) ? 1 : 0;
			File fichier = aListe[i];
			// Traite le répertoire.
			nBTraites++;
			if (pContexteParcours != null) {
				WDObjet[] aParams = new WDObjet[iNbParams];
				for (int k = 1; k <= iNbParams; k++) {
					// When TextUtils2.branchFlag is false each case breaks, so iteration k fills
					// exactly parameter k; a callback declaring two parameters therefore receives
					// only the path and the name.
					switch (k) {
						case 1:
							aParams[k - 1] = new WDChaine(ensureTrailingSeparator(pRepertoire.getPath()));
							if (!TextUtils2.branchFlag) {
								break;
							}
						case 2:
							aParams[k - 1] = new WDChaine(fichier.getName());
							if (!TextUtils2.branchFlag) {
								break;
							}
						case 3:
							aParams[k - 1] = new WDEntier(iPremier);
							if (!TextUtils2.branchFlag) {
								break;
							}
						case 4:
							// A null context is passed as WDObjet.NULL so the callback always gets
							// a value in its fourth slot.
							if (pContexteAborde != null) {
								aParams[k - 1] = pContexteAborde;
								if (TextUtils2.branchFlag) {
									aParams[k - 1] = WDObjet.NULL;
								}
							} else {
								aParams[k - 1] = WDObjet.NULL;
							}
							break;
					}
					if (TextUtils2.branchFlag) {
						break;
					}
				}
				try {
					// A null result counts as true, so a procedure that returns nothing keeps the
					// walk going; an explicit false stops it and returns the negated count,
					// including the current entry.
					WDObjet ok = (WDObjet) pContexteParcours
							.executerProcedureCallback(aParams, true);
					if (ok == null) {
						ok = new WDBooleen(true);
					}

					if (!ok.getBoolean()) {
						return -nBTraites;
					}
				} catch (Exception e) {
					// Failures inside the callback are passed to WDAPIJava.raiseError with their
					// message.
					WDAPIJava.raiseError(e.getMessage());
				}
			}
			if (TextUtils2.branchFlag) {
				break;
			}
		}
		// Subdirectories are walked in a second pass, after every sibling at this level has been
		// reported: with A and B where A holds C, the callback sees A, B, then C.
		if (pRecursive && aListe != null) {
			for (int i = 0; i < aListe.length; i++) {
				File fichier = aListe[i];
				long nbTraite = walkFiles(fichier, pContexteParcours, pContexteAborde,
						pRecursive, pActif);
				// A child's count is added as an absolute value, and a negative child result means
				// it was stopped, so the cumulative total is returned negated right away.
				nBTraites += Math.abs(nbTraite);
				if (nbTraite < 0) {
					return -nBTraites;
				}
				if (TextUtils2.branchFlag) {
					break;
				}
			}
		}
		return nBTraites;
	}

	/**
	 * Parcourt les éléments correspondant au filtre en appelant la procédure de
	 * parcours pour chacun d'eux.
	 * 
	 * @return nombre d'éléments traités, négatif si le parcours a été interrompu
	 */
	private static long walkFilesMatching(File pRepertoire, String pFiltre, WDCallback pContexteParcours, WDObjet pContexteAborde,
			boolean pRecursive, boolean pActif, boolean pAvecCache) {
		int iNbParams = 0;
		if (pContexteParcours != null) {
			iNbParams = Math.min(pContexteParcours.getNbParametre(), 4);
		}

		// An empty filter falls back to the pattern in strings[6].
		String szFiltre = pFiltre.equals("") ? strings[6] : pFiltre;
		// PatternFileFilter selects matching entries in this directory only; subdirectories are
		// reached separately below.
		File[] aListe = pRepertoire.listFiles(new PatternFileFilter(szFiltre));
		sortFiles(aListe);
		int nbReps = aListe == null ? 0 : aListe.length;
		long nBTraites = 0;
		for (int i = 0; i < nbReps; i++) {
			if (pActif && ChampUtils.isCancelRequested(0)) {
				return -nBTraites;
			}
			// The first-entry flag is 2 for the first match of the top-level call, where
			// pAvecCache is true, 1 for the first match of each recursive call, which passes
			// false, and 0 otherwise.
			int iPremier;
			if (i == 0 && !TextUtils2.branchFlag) {
				if (pAvecCache) {
					iPremier = 2;
				} else {
					iPremier = 1;
				}
			} else {
				iPremier = 0;
			}
			File fichier = aListe[i];
			// Traite l'élément.
			nBTraites++;
			if (pContexteParcours != null) {
				WDObjet[] aParams = new WDObjet[iNbParams];
				for (int k = 1; k <= iNbParams; k++) {
					switch (k) {
						case 1:
							aParams[k - 1] = new WDChaine(ensureTrailingSeparator(pRepertoire.getPath()));
							if (!TextUtils2.branchFlag) {
								break;
							}
						case 2:
							// The second parameter is the bare entry name; the first parameter
							// carries its directory.
							aParams[k - 1] = new WDChaine(fichier.getName());
							if (!TextUtils2.branchFlag) {
								break;
							}
						case 3:
							aParams[k - 1] = new WDEntier(iPremier);
							if (!TextUtils2.branchFlag) {
								break;
							}
						case 4:
							if (pContexteAborde != null) {
								aParams[k - 1] = pContexteAborde;
								if (TextUtils2.branchFlag) {
									aParams[k - 1] = WDObjet.NULL;
								}
							} else {
								aParams[k - 1] = WDObjet.NULL;
							}
							break;
					}
					if (TextUtils2.branchFlag) {
						break;
					}
				}
				try {
					WDObjet ok = (WDObjet) pContexteParcours
							.executerProcedureCallback(aParams, true);
					// As in walkFiles, a null result from the callback counts as "continue".
					if (ok == null) {
						ok = new WDBooleen(true);
					}

					if (!ok.getBoolean()) {
						return -nBTraites;
					}
				} catch (Exception e) {
					WDAPIJava.raiseError(e.getMessage());
				}
			}
			if (TextUtils2.branchFlag) {
				break;
			}
		}

		// Recursion lists subdirectories with DirectoryFilter, independently of the filter, so
		// matches are found at any depth; this list is not passed through sortFiles.
		if (pRecursive) {
			File[] listeReps = pRepertoire.listFiles(new DirectoryFilter());
			nbReps = listeReps == null ? 0 : listeReps.length;
			for (int i = 0; i < nbReps; i++) {
				if (pActif && ChampUtils.isCancelRequested(0)) {
					return -nBTraites;
				}
				File fichier = listeReps[i];
				// The already defaulted filter is passed down, and pAvecCache is false so nested
				// first matches report 1 rather than 2.
				long nbTraite = walkFilesMatching(fichier, szFiltre, pContexteParcours,
						pContexteAborde, pRecursive, pActif, false);
				nBTraites = nBTraites + Math.abs(nbTraite);
				if (nbTraite < 0) {
					return -nBTraites;
				}
				if (TextUtils2.branchFlag) {
					break;
				}
			}
		}

		return nBTraites;
	}

	/**
	 * Calcule la taille cumulée des fichiers d'un répertoire.
	 * 
	 * @return la taille, -1 si le calcul a été interrompu
	 */
	private static long computeSize(File pRepertoire, boolean pRecursive, boolean pActif) {
		// Sums the lengths of plain files. A directory adds its subtree only when pRecursive is
		// set, and its own length is not added when TextUtils2.branchFlag is false. Example: files
		// of 10 and 20 bytes plus a subfolder holding 5 bytes give 35 recursively and 30
		// otherwise. A cancellation anywhere in the tree returns -1, and an unreadable directory
		// contributes 0.
		File[] aListe = pRepertoire.listFiles();
		long nBTraites = 0;
		if (aListe != null) {
			for (int i = 0; i < aListe.length; i++) {
				if (pActif && ChampUtils.isCancelRequested(0)) {
					return -1;
				}
				File elt = aListe[i];
				if (elt.isDirectory()) {
					if (pRecursive) {
						long taille = computeSize(elt, pRecursive, pActif);
						if (taille < 0) {
							return -1;
						}
						nBTraites += taille;
						if (TextUtils2.branchFlag) {
							nBTraites += elt.length();
						}
					}
				} else {
					nBTraites += elt.length();
				}

				if (TextUtils2.branchFlag) {
					break;
				}

			}
		}
		return nBTraites;
	}

	/**
	 * Parcourt les fichiers correspondant au filtre en appelant la procédure
	 * indiquée pour chacun d'eux.
	 * 
	 * @return nombre de fichiers traités
	 */
	public static long walkFilesByPattern(String pFiltre, String pContexteParcours,
			WDObjet pContexteAborde, int pMode) {
		// On commence par vérifier la procédure de parcours.
		int iMode = -1;
		// The callback is looked up by name with mode -1; an unknown procedure is reported with
		// strings[32] and its name.
		WDCallback contexte = WDCallback.chercherProcedure(pContexteParcours, iMode);
		if (contexte == null) {
			ExceptionRaiser.throwError(WDMSG.formatMessage(strings[32], pContexteParcours));
		}

		// Bit 2 turns recursion off, so the default is recursive; bit 4 turns on the cancellation
		// checks.
		boolean bRecursive = (pMode & 2) != 2;
		boolean bActif = (pMode & 4) == 4;

		// The filter is split with getFilePart: 1 gives the server or drive, 2 the directory, and
		// 12 (name 4 plus extension 8) the file pattern.
		String szBase = ensureTrailingSeparator(getFilePart(pFiltre, 1));
		String szPath = ensureTrailingSeparator(getFilePart(pFiltre, 2));
		szPath = normalizePath(szPath);
		// With no directory part the application directory is walked using only the name pattern;
		// a missing directory yields 0 without an error.
		if (szPath.equals("")) {
			szPath = getApplicationDirectory();
			if (!TextUtils2.branchFlag) {
				String szFichiers = getFilePart(pFiltre, 12);
				File dir = toFile(szPath);
				long TotalTraites = 0;
				if (dir.exists()) {
					TotalTraites = Math.abs(FilePathResolver.walkFilesMatching(dir,
							szFichiers, contexte, pContexteAborde, bRecursive,
							bActif, true));
				}
				return TotalTraites;
			}
		}
		// Without a drive, a directory not starting with a separator is resolved under the
		// application directory (for "sub\*.txt" that is appdir\sub with pattern "*.txt"), and one
		// starting with a separator under the working root.
		if (szBase.equals("")) {
			if (!szPath.startsWith(File.separator)) {
				szPath = getApplicationDirectory() + File.separator + szPath;
				if (!TextUtils2.branchFlag) {
					String szFichiers = getFilePart(pFiltre, 12);
					File dir = toFile(szPath);
					long TotalTraites = 0;
					if (dir.exists()) {
						TotalTraites = Math.abs(FilePathResolver.walkFilesMatching(dir,
								szFichiers, contexte, pContexteAborde, bRecursive,
								bActif, true));
					}
					return TotalTraites;
				}
			}
			szPath = getWorkingDirectory() + File.separator + szPath;
			if (!TextUtils2.branchFlag) {
				String szFichiers = getFilePart(pFiltre, 12);
				File dir = toFile(szPath);
				long TotalTraites = 0;
				if (dir.exists()) {
					TotalTraites = Math.abs(FilePathResolver.walkFilesMatching(dir,
							szFichiers, contexte, pContexteAborde, bRecursive,
							bActif, true));
				}
				return TotalTraites;
			}
		}
		// With a drive or server present, it is joined directly to the directory part.
		String szRepertoire = szBase + szPath;
		String szFichiers = getFilePart(pFiltre, 12);
		File dir = toFile(szRepertoire);
		long TotalTraites = 0;
		if (dir.exists()) {
			// Math.abs keeps the number of entries visited even when the walk was stopped early.
			TotalTraites = Math.abs(FilePathResolver.walkFilesMatching(dir, szFichiers, contexte,
					pContexteAborde, bRecursive, bActif, true));
		}
		return TotalTraites;
	}

	/**
	 * Retourne la taille d'un répertoire.
	 */
	public static long getFolderSize(String pPath, boolean pRecursive, boolean pActif)
			throws WDDetailedException {
		// An empty path is reported with strings[20], a missing one with strings[51] and the
		// strings[50] detail, and a non-directory with strings[51] and the strings[52] detail.
		if (pPath == null || pPath.equals("")) {
			throw new WDDetailedException(WDMSG.getMessage(strings[20]));
		}
		File fichier = toFile(pPath);
		if (!fichier.exists()) {
			throw new WDDetailedException(WDMSG.formatMessage(strings[51], fichier.toString()
			), WDMSG.getMessage(strings[50]));
		}
		if (!fichier.isDirectory()) {
			throw new WDDetailedException(WDMSG.formatMessage(strings[51], fichier.toString()
			), WDMSG.getMessage(strings[52]));
		}

		// The result is -1 when the user cancelled during a pActif computation.
		return computeSize(fichier, pRecursive, pActif);
	}

	/**
	 * Ajoute à pListe les fichiers du répertoire correspondant au filtre.
	 * 
	 * @return nombre de fichiers traités, négatif si le parcours a été interrompu
	 */
	private static long appendFileList(StringBuffer pListe, File pRepertoire, String pFiltre,
			boolean pRecursive, boolean pActif, boolean pAttributs,
			boolean pAvecCache, boolean pAvecCacheSS) {
		// Entries are joined with the separator in strings[5]; each is either an absolute path or,
		// when pAttributs is set, a getFileInfo line.
		long nBTraites = 0;
		String szFiltre = pFiltre.equals("") ? strings[6] : pFiltre;
		// A path that is not a directory contributes no entries.
		if (!pRepertoire.isDirectory())
			return nBTraites;

		File[] listeFichiers = pRepertoire.listFiles(new PatternFileFilter(szFiltre));
		sortFiles(listeFichiers);

		int nbRepertoires = 0;
		if (listeFichiers != null) {
			nbRepertoires = listeFichiers.length;
		}
		if (nbRepertoires > 0) {
			for (int i = 0; i < nbRepertoires; i++) {
				if (pActif && ChampUtils.isCancelRequested(0)) {
					return -nBTraites;
				}
				File fichier = listeFichiers[i];
				// Traite le fichier.
				nBTraites++;
				// With pAvecCache set, hidden matches are skipped from the text but still counted.
				if (!pAvecCache || !fichier.isHidden()) {
					// The separator placement follows the array index, so entry 0 is written
					// without one.
					if (i != 0) {
						pListe.append(strings[5]);
					}
					if (pAttributs) {
						// Attribute mode writes the getFileInfo line, which already starts with
						// the absolute path.
						pListe.append(getFileInfo(fichier));
						if (TextUtils2.branchFlag) {
							pListe.append(fichier.getAbsolutePath());
						}
					} else {
						pListe.append(fichier.getAbsolutePath());
					}
				}
				if (TextUtils2.branchFlag) {
					break;
				}
			}
		}
		// Subdirectories are listed separately with DirectoryFilter and recursed in listing order;
		// with pAvecCacheSS set, hidden subdirectories are skipped along with their whole subtree.
		if (pRecursive) {
			File[] listeReps = pRepertoire.listFiles(new DirectoryFilter());
			if (listeReps != null) {
				for (int i = 0; i < listeReps.length; i++) {
					if (pActif && ChampUtils.isCancelRequested(0)) {
						return -nBTraites;
					}
					File fichier = listeReps[i];
					// Élimine les répertoires cachés
					if (!pAvecCacheSS || !fichier.isHidden()) {
						// Each subtree is built in its own buffer so that a separator is added
						// only when both the text so far and the subtree counted at least one
						// entry.
						StringBuffer subListe = new StringBuffer();
						long nbTraite = appendFileList(subListe, fichier, szFiltre, pRecursive,
								pActif, pAttributs, pAvecCache, pAvecCacheSS);
						if (nBTraites != 0 && nbTraite != 0) {
							pListe.append(strings[5]);
						}
						pListe.append(subListe);

						nBTraites += Math.abs(nbTraite);
						// A negative subtree count means cancellation: its absolute value is added
						// and the cumulative total is returned negated.
						if (nbTraite < 0) {
							return -nBTraites;
						}
					}
					if (TextUtils2.branchFlag) {
						break;
					}
				}
			}
		}
		return nBTraites;
	}

	/**
	 * Lists subdirectories only, as absolute paths joined by strings[5]: first all direct children
	 * in sorted order, then each child's own subtree in the same order.
	 */
	private static long appendPathList(StringBuffer pListe, File pRepertoire, boolean pRecursive,
			boolean pActif) {
		long nBTraites = 0;
		File[] listeFichiers = pRepertoire.listFiles(new DirectoryFilter());
		sortFiles(listeFichiers);

		int nbRepertoires = 0;
		if (listeFichiers != null) {
			nbRepertoires = listeFichiers.length;
		}
		if (nbRepertoires > 0) {
			for (int i = 0; i < nbRepertoires; i++) {
				if (pActif && ChampUtils.isCancelRequested(0)) {
					return -nBTraites;
				}
				File fichier = listeFichiers[i];
				// Traite le fichier.
				nBTraites++;
				if (i != 0) {
					pListe.append(strings[5]);
				}
				pListe.append(fichier.getAbsolutePath());

				if (TextUtils2.branchFlag) {
					break;
				}
			}
		}
		if (pRecursive && listeFichiers != null) {
			for (int i = 0; i < listeFichiers.length; i++) {
				File fichier = listeFichiers[i];
				StringBuffer subListe = new StringBuffer();
				long nbTraite = appendPathList(subListe, fichier, pRecursive, pActif);
				// The separator is added only when entries exist on both sides, so an empty
				// subtree adds nothing.
				if (nBTraites != 0 && nbTraite != 0) {
					pListe.append(strings[5]);
				}
				pListe.append(subListe);

				nBTraites += Math.abs(nbTraite);
				if (nbTraite < 0) {
					return -nBTraites;
				}
				if (TextUtils2.branchFlag) {
					break;
				}
			}
		}

		return nBTraites;
	}

	/**
	 * The entry is removed from the table before close is called, so if close throws, the handle
	 * is already gone; an unknown handle returns null.
	 */
	private final static TempFile removeHandle(int pFichier) throws IOException {
		if (openHandles != null) {
			synchronized (openHandles) {
				TempFile fichier = (TempFile) openHandles
						.remove(new Integer(pFichier));
				if (fichier != null) {
					fichier.close();
					return fichier;
				}
			}
		}
		return null;
	}

	/**
	 * Synchronized on the class so the counter increment and insertion stay together; Hashtable's
	 * own method locking covers concurrent readers. The first handle handed out is 0.
	 */
	private final static synchronized TempFile registerHandle(File pFichier, int pMode)
			throws IOException {
		TempFile fichier = new TempFile(pFichier, new Integer(handleCounter++), pMode);
		if (openHandles == null) {
			openHandles = new Hashtable();
		}
		openHandles.put(fichier.getIndex(), fichier);
		return fichier;
	}

	public final static BufferedInputStream openBufferedInput(File pFile)
			throws FileNotFoundException {
		// The buffer size is the file length clamped to the range 1..BUFFER_SIZE: a 100-byte file
		// gets 100, an empty or missing file 1, and a 1 MB file 8192. A missing file then fails
		// with FileNotFoundException.
		long iSize = pFile.length();
		if (iSize <= 0) {
			iSize = 1;
		}

		return new BufferedInputStream(new FileInputStream(pFile), iSize > BUFFER_SIZE
				? BUFFER_SIZE
				: (int) iSize);
	}

	/**
	 * Falls back to a name built from the prefix, the current time in milliseconds and the suffix,
	 * resolved by toFile under the application directory, when File.createTempFile throws (for
	 * example on a prefix shorter than three characters).
	 */
	public final static File createTempFile(String pPrefix, String pSuffix) throws IOException {
		File fichier;
		try {
			fichier = File.createTempFile(pPrefix, pSuffix);
		} catch (Exception e) {
			fichier = toFile(pPrefix + System.currentTimeMillis() + pSuffix);
			fichier.createNewFile();
		}
		return fichier;
	}

	/**
	 * An existing file is returned untouched; a missing one is created, after its parent folders
	 * when pMkDir is set. Failures are reported with strings[40] and the path.
	 */
	public final static File getOrCreateFile(String pPath, boolean pMkDir)
			throws WDDetailedException {
		File fichier = toFile(pPath);
		try {
			if (!fichier.exists()) {
				if (pMkDir) {
					File pRep = fichier.getParentFile();
					if (!pRep.exists()) {
						pRep.mkdirs();
					}
				}
				fichier.createNewFile();
			}
			return fichier;
		} catch (Exception e) {
			throw new WDDetailedException(WDMSG.formatMessage(strings[40], fichier.getPath()), e.getMessage());
		}
	}

	/**
	 * Retourne la date de modification d'un fichier, ou la modifie si une date
	 * est fournie.
	 */
	public static String getFileDate(String param1, String param2, int pCalendrier) {
		// An empty path returns "" at once; a non-zero calendar option is reported with
		// strings[39].
		String chRetour = "";
		if ((param1 == null) || (param1.equals(""))) {
			return chRetour;
		}

		// Verifie Options.
		if (pCalendrier != 0) {
			ExceptionRaiser.throwError(WDMSG.formatMessage(strings[39], String
					.valueOf(pCalendrier)));
		}

		if (pCalendrier != 0) {
			return chRetour;
		}

		// The path is normalised before resolution. With no new date, the last-modified time is
		// formatted by ValueConverter.formatDate and returned.
		File ptRacine = toFile(normalizePath(param1));
		if (ptRacine.exists()) {
			if ((param2 == null) || (param2.equals(""))) {
				chRetour = ValueConverter.formatDate(new Date(ptRacine
						.lastModified()));
				if (!TextUtils2.branchFlag) {
					return chRetour;
				}
			}

			// A new date that WDDate rejects changes nothing and returns "". A valid one keeps the
			// file's current time of day and replaces year, month and day; the month is converted
			// to Calendar's zero-based form, so month 3 becomes index 2.
			WDDate pDate = new WDDate(param2);
			if (pDate.estValide()) {
				chRetour = pDate.getString();

				Calendar cal = Calendar.getInstance();
				cal.setTimeInMillis(ptRacine.lastModified());
				cal.set(pDate.getAnnee().getInt(),
						pDate.getMois().getInt() - 1,
						pDate.getJour().getInt());

				// A result before the epoch is refused: the method returns "" and, when
				// TextUtils2.branchFlag is false, leaves the file time unchanged.
				if (cal.getTimeInMillis() < 0) {
					// erreur
					chRetour = "";
					if (TextUtils2.branchFlag) {
						ptRacine.setLastModified(cal.getTimeInMillis());
					}
				} else {
					ptRacine.setLastModified(cal.getTimeInMillis());
				}
			}
		}

		return chRetour;
	}

	/**
	 * Ferme tous les fichiers ouverts et vide la table des descripteurs.
	 */
	public final static void closeAllHandles() {
		// Each file is closed in turn; a close failure is logged with strings[45] and the path,
		// and the entry is removed from the table either way.
		if (openHandles == null) {
			return;
		}
		synchronized (openHandles) {
			for (Iterator it = openHandles.values().iterator(); it.hasNext();) {
				TempFile fichier = (TempFile) it.next();
				if (fichier != null) {
					try {
						fichier.close();
					} catch (IOException e) {
						String message = strings[45] + fichier.getPath();
						ErrorReporter.logError(message, e);
					}
				}
				it.remove();
				if (TextUtils2.branchFlag) {
					break;
				}
			}
		}
	}

	public final static void setFileLength(int pHandleFic, long pLength)
			throws WDDetailedException {
		// Unknown handles are reported with strings[2]; setLength is called only when the length
		// actually changes.
		TempFile fichier = getHandle(pHandleFic);
		if (fichier == null) {
			ExceptionRaiser.throwError(WDMSG.formatMessage(strings[2], pHandleFic + ""));
		}

		try {
			RandomAccessFile file = fichier.getFile();
			if (pLength != file.length()) {
				// RandomAccessFile.setLength shortens or extends the file, and moves the pointer
				// back to the new end if it lay beyond it.
				file.setLength(pLength);
			}
		} catch (IOException e) {
			throw new WDDetailedException(WDMSG.formatMessage(strings[3], fichier.getPath()), e.getMessage());
		}
	}

	public final static void writeLine(int pHandleFic, String pString) throws WDDetailedException {
		TempFile fichier = getHandle(pHandleFic);
		if (fichier == null) {
			ExceptionRaiser.throwError(WDMSG.formatMessage(strings[2], pHandleFic + ""));
		}
		try {
			RandomAccessFile file = fichier.getFile();
			// RandomAccessFile.writeBytes keeps only the low byte of each character, unlike
			// writeString which uses the platform charset; strings[5] is appended as the line
			// ending.
			file.writeBytes(pString + strings[5]);
		} catch (IOException e) {
			throw new WDDetailedException(WDMSG.formatMessage(strings[3], fichier.getPath()), e.getMessage());
		}
	}

	/**
	 * Copie (ou déplace si pMove est vrai) un fichier vers la cible. Si
	 * pOverwrite est vrai et que le fichier cible existe, une confirmation est
	 * demandée.
	 */
	private static void copyFile(File pFile, File pTarget, WDBooleen pOverwrite, boolean pMove)
			throws IOException {
		// Copying a file onto itself is refused with a message-less IOException, which the callers
		// turn into their own error.
		if (pTarget.exists() && pTarget.getCanonicalPath().equals(pFile.getCanonicalPath())) {
			throw new IOException();
		}

		File fichier;
		// A directory target means "into this folder under the source's name".
		if (pTarget.isDirectory()) {
			fichier = toFile(pTarget.getPath() + File.separatorChar + pFile.getName());
		} else
			fichier = pTarget;

		// Le fichier cible existe : on demande confirmation.
		boolean asked = pOverwrite.getBoolean() && fichier.exists();
		if (asked) {
			int value = AbstractMessageBox.getInstance().copyFile(pFile, fichier);
			// By effect: 0 skips this file, 1 overwrites it, 4 overwrites and clears the shared
			// flag so later files in the same operation are not asked about, and 2 aborts with an
			// IOException carrying strings[26]. When TextUtils2.branchFlag is false, case 4 breaks
			// before reaching case 2.
			switch (value) {
				case 0:
					return;
				case 1:
					if (TextUtils2.branchFlag) {
						return;
					}
					break;
				case 4:
					pOverwrite.setValeur(false);
					if (!TextUtils2.branchFlag) {
						break;
					}
				case 2: {
					String szFichier = WDMSG.getMessage(strings[26]);
					throw new IOException(szFichier);
				}
				default:
					break;
			}
		}

		// Met en place l'arborescence si elle n'est pas trouvée.
		if (fichier.getParentFile() != null) {
			// Missing parent folders of the destination are created before either a move or a
			// copy.
			fichier.getParentFile().mkdirs();
		}

		if (pMove) {
			// A move is a plain renameTo and returns right after when TextUtils2.branchFlag is
			// false; no byte copy is attempted.
			pFile.renameTo(fichier);
			if (!TextUtils2.branchFlag) {
				return;
			}
		}

		fichier.createNewFile();

		FileOutputStream pFicDest = null;
		FileInputStream pFicSrc = null;
		try {
			pFicSrc = new FileInputStream(pFile);
			pFicDest = new FileOutputStream(fichier);

			// When OS_VERSION equals strings[25], the content is copied through a 1 KB loop;
			// otherwise a FileChannel transfers the source's full size starting at offset 0 of the
			// destination.
			if (WDAbstractProjet.OS_VERSION.equals(strings[25])) {
				int iTaille;
				byte[] aBuffer = new byte[1024];
				while ((iTaille = pFicSrc.read(aBuffer)) > 0) {
					pFicDest.write(aBuffer, 0, iTaille);
					if (TextUtils2.branchFlag)
						break;
				}
				if (!TextUtils2.branchFlag) {
					return;
				}
			}

			FileChannel in = pFicSrc.getChannel();
			FileChannel out = pFicDest.getChannel();
			out.transferFrom(in, 0, in.size());
		}

		finally {
			// Both streams are closed here whatever happened, and close failures are ignored so
			// they cannot hide an earlier exception.
			try {
				if (pFicSrc != null)
					pFicSrc.close();
				if (pFicDest != null)
					pFicDest.close();
			} catch (IOException e) {
			}
		}
	}

	/**
	 * Ajoute à pListe le chemin du répertoire puis celui de ses éléments.
	 */
	public final static void collectPaths(File pRepertoire, ArrayList pListe, boolean bRecursif) {
		// A directory's own path is added only if it has at least one entry, so empty folders
		// leave no trace when walked.
		File[] aListe = pRepertoire.listFiles();

		if ((aListe != null) && (aListe.length != 0)) {
			pListe.add(pRepertoire.getAbsolutePath());

			int iTaille = aListe.length;
			for (int i = 0; i < iTaille; i++) {
				File fichier = aListe[i];
				// With recursion, a subdirectory is replaced by its own path and contents through
				// the recursive call; without it, the subdirectory is added as a single entry.
				// Entries are taken in listFiles order, unsorted.
				if (fichier.isDirectory() && bRecursif) {
					collectPaths(fichier, pListe, bRecursif);
					if (TextUtils2.branchFlag) {
						pListe.add(fichier.getAbsolutePath());
					}
				} else {
					pListe.add(fichier.getAbsolutePath());
				}
				if (TextUtils2.branchFlag) {
					break;
				}
			}
		}
	}

	/**
	 * Déplace un fichier, un ensemble de fichiers ou un répertoire.
	 */
	public static void moveFile(String pSource,
			String pDest,
			int pTypeFichier,
			boolean pRemplacer,
			boolean pRecursif) throws WDDetailedException {
		// Bit 1 of pTypeFichier selects move rather than copy, and bit 4 asks for overwrite
		// confirmation.
		final boolean move = (pTypeFichier & 1) == 1;
		final boolean confirm = (pTypeFichier & 4) == 4;
		if (pSource.equals("") || pDest.equals("")) {
			ExceptionRaiser.throwError(WDMSG.getMessage(strings[20]));
		}

		// La destination ne peut pas contenir de caractères génériques
		if (pDest.indexOf('*') != -1 || pDest.indexOf('?') != -1) {
			ExceptionRaiser.throwError(WDMSG.formatMessage(strings[34], WDAppelContexte.getContexte().getNomFonctionWLEnCours()));
		}
		try {
			if (pRemplacer || pSource.indexOf("") != -1 || pSource.indexOf("") != -1) {
				// A new WDBooleen carries the confirm flag, so an "overwrite all" answer given
				// inside copyFile holds for the rest of this call.
				copyFileOrPattern(pSource,
						pDest,
						new WDBooleen(confirm),
						move,
						pRecursif);
				if (!TextUtils2.branchFlag) {
					return;
				}
			}

			// Recursive mode needs an existing directory as the source (else strings[4]); a copy
			// of an empty directory is reported with strings[33].
			if (pRecursif) {
				File source = toFile(pSource);
				if (!source.exists() || !source.isDirectory()) {
					throw new WDDetailedException(WDMSG.formatMessage(strings[4], source.toString()));
				}
				if (!move) {
					String[] list = source.list();
					if (list == null || list.length == 0) {
						throw new WDDetailedException(WDMSG.getMessage(strings[33]));
					}
				}
				final File dest = toFile(pDest);
				// An existing destination gets the source's contents merged into it, then the
				// source folder is deleted; File.delete only succeeds on a now-empty folder. A
				// missing destination receives the whole folder by rename.
				if (dest.exists()) {
					// Le dossier destination existe : on y copie le contenu
					copyDirectory(pSource, pDest, new WDBooleen(confirm), move, pRecursif);
					source.delete();
					if (TextUtils2.branchFlag) {
						source.renameTo(dest);
					}
				} else {
					source.renameTo(dest);
				}
				if (!TextUtils2.branchFlag) {
					return;
				}
			}

			copyDirectory(pSource, pDest, new WDBooleen(confirm), move, pRecursif);
		} catch (IOException e) {
			// I/O failures are reported with strings[35] when pRemplacer is set and strings[36]
			// otherwise, both naming source and destination.
			if (pRemplacer) {
				throw new WDDetailedException(WDMSG.formatMessage(strings[35], pSource, pDest), e.getMessage());
			} else {
				throw new WDDetailedException(WDMSG.formatMessage(strings[36], pSource, pDest), e.getMessage());
			}
		}
	}

	private static void copyFileOrPattern(String pSource,
			String pDest,
			WDBooleen pOverwrite,
			boolean pMove,
			boolean pRecursif) throws IOException, WDDetailedException {

		// Without '*' or '?' the source names a single file: a missing one is reported with
		// strings[4], and it is copied or moved with copyFile.
		File source = toFile(pSource);

		// Recherche du caractère * ou ?
		if (pSource.indexOf('*') == -1 && pSource.indexOf('?') == -1) {
			// On a un nom de fichier complet en source.
			if (!source.exists() || !source.isFile()) {
				if (source.isFile()) {
					throw new WDDetailedException(WDMSG.formatMessage(strings[31], source.toString()));
				} else {
					throw new WDDetailedException(WDMSG.formatMessage(strings[4], source.toString()));
				}
			}
			copyFile(source, toFile(pDest), pOverwrite, pMove);
			if (!TextUtils2.branchFlag) {
				return;
			}
		}

		File dest = toFile(pDest);
		// With wildcards, the matches are read before any move below changes the source directory.
		File[] listeFichiers = listMatchingFiles(pSource);

		if (pMove) {
			int iIndexSlash = pSource.lastIndexOf(File.separatorChar);
			// Le filtre ne porte que sur le dernier élément du chemin.
			if (iIndexSlash != -1 && (!pRecursif || pSource.substring(iIndexSlash + 1).equals(strings[6]))) {
				File pRepSrc = toFile(pSource.substring(0, iIndexSlash));

				if (!pRepSrc.exists()) {
					throw new WDDetailedException(WDMSG.formatMessage(strings[4], pRepSrc.toString()));
				}

				File[] contenuRep = pRepSrc.listFiles();
				if (contenuRep != null) {
					for (int i = 0; i < contenuRep.length; i++) {
						if (contenuRep[i].isDirectory()) {
							if (pRecursif) {
								File fichier = toFile(dest.getPath() + File.separatorChar + contenuRep[i].getName());
								contenuRep[i].renameTo(fichier);
								if (!TextUtils2.branchFlag) {
									continue;
								}
							}
							copyFileOrPattern(contenuRep[i].getPath() + File.separatorChar + pSource.substring(iIndexSlash + 1, pSource.length()), dest.getPath() + File.separatorChar + contenuRep[i].getName(), pOverwrite, pMove, pRecursif);
						}
						if (TextUtils2.branchFlag) {
							break;
						}
					}
					if (TextUtils2.branchFlag) {
						throw new WDDetailedException(WDMSG.formatMessage(strings[4], pRepSrc.toString()));
					}
				}
			}
		}

		if (listeFichiers != null) {
			// Création du répertoire de destination s'il n'existe pas
			if (!dest.isDirectory() && !dest.mkdirs()) {
				ExceptionRaiser.throwError(WDMSG.formatMessage(strings[15], "" + dest.toString()));
				if (!TextUtils2.branchFlag) {
					return;
				}
			}

			// Only non-directory matches are copied or moved, each into the destination folder
			// under its own name.
			for (int i = 0; i < listeFichiers.length; i++) {
				if (!listeFichiers[i].isDirectory()) {
					copyFile(listeFichiers[i], dest, pOverwrite, pMove);
				}
				if (TextUtils2.branchFlag) {
					break;
				}
			}
		}
	}

	/**
	 * File.compareTo orders by path name, case-insensitively on Windows and case-sensitively on
	 * Unix; null or single-element arrays are left alone.
	 */
	private final static void sortFiles(File[] pList) {
		if (pList != null && pList.length > 1) {
			Arrays.sort(pList);
		}
	}

	/**
	 * Children are deleted first and their results are ignored; the returned value is that of this
	 * element's own delete. Since File.delete fails on a non-empty folder, a child that survives
	 * makes its parents fail as well.
	 */
	private static boolean deleteRecursive(File pElement, boolean pForce) throws IOException {
		if (pElement.isDirectory()) {
			File[] pChildren = pElement.listFiles();
			int nbFichiers = pChildren == null ? 0 : pChildren.length;

			for (int i = 0; i < nbFichiers; i++) {
				deleteRecursive(pChildren[i], pForce);
				if (TextUtils2.branchFlag) {
					break;
				}
			}
		}

		// Without pForce, an element that is readable but not writable is left in place and
		// reported as false.
		if (pForce) {
			return pElement.delete();
		} else if (!(!pElement.canRead() || pElement.canWrite())) {
			// L'attribut Read-Only est positionné.
			return false;
		}
		return pElement.delete();
	}

	/**
	 * For every jar entry whose base name matches a requested name case-insensitively, the content
	 * is written to a file named exactly as requested, so relative names resolve against the
	 * process working directory, not through toFile. Bytes are copied one at a time while
	 * available() reports more. The result is true when no exception occurred, even if nothing
	 * matched.
	 */
	public static boolean extractJarEntries(String pJar, String[] pFichiers) {
		boolean bOk = false;
		try {
			JarFile jar = new JarFile(normalizePath(pJar));
			Enumeration allEntries = jar.entries();
			while (allEntries.hasMoreElements()) {
				JarEntry nextElement = (JarEntry) allEntries.nextElement();
				File f = new File(nextElement.getName());
				if (pFichiers != null) {
					for (int i = 0; i < pFichiers.length; i++) {
						if (f.getName().equalsIgnoreCase(pFichiers[i])) {
							InputStream is = jar.getInputStream(nextElement);
							FileOutputStream fos = new FileOutputStream(
									new File(pFichiers[i]));
							while (is.available() > 0) {
								fos.write(is.read());
								if (TextUtils2.branchFlag)
									break;
							}
							fos.close();
							is.close();
						}
						if (TextUtils2.branchFlag)
							break;
					}
				}
				if (TextUtils2.branchFlag)
					break;
			}
			bOk = true;
		} catch (Exception e) {
		}
		return bOk;
	}

	public static final boolean writeFileBytes(byte[] pData, String pChemin)
			throws WDDetailedException {
		// Mode 512 recreates the file empty and writable; the handle is closed in the finally
		// block even when the write fails.
		int fichier = openFile(pChemin, 512);
		boolean bOk = false;
		if (fichier >= 0) {
			try {
				writeBytes(fichier, pData, -1);
			} finally {
				closeHandle(fichier); // la fermeture s'effectue quand même.
			}
			bOk = true;
		}
		return bOk;
	}

	public final static byte[] readBytes(int pFichier, int pTailleALire)
			throws WDDetailedException {
		// Unknown handles are reported with strings[2]; reading starts at the current file
		// pointer.
		TempFile fichier = getHandle(pFichier);
		if (fichier == null) {
			ExceptionRaiser.throwError(WDMSG.formatMessage(strings[2], String.valueOf(pFichier)));
		}

		ByteArrayOutputStream baos = null;
		try {
			RandomAccessFile file = fichier.getFile();
			int readCount = 0;
			int nbLus = 0;
			int bufferSize = 4096;
			byte[] aBuff = new byte[bufferSize];
			baos = new ByteArrayOutputStream();
			// Chunks are capped at 4096 bytes. Unlike writeBytes, -1 is not a "read all" value:
			// zero or negative sizes read a zero-length chunk and stop with an empty array.
			if (pTailleALire >= bufferSize) {
				readCount = bufferSize;
			} else {
				readCount = Math.max(0, pTailleALire);
			}
			while (true) {
				int iLu = file.read(aBuff, 0, readCount);
				if (iLu == -1)
					break;
				baos.write(aBuff, 0, iLu);
				nbLus += iLu;
				// When the next chunk would pass the request it shrinks to the remainder. Trace:
				// asking 5000 bytes with 3000 left reads 3000 in the first call, shrinks the chunk
				// to 2000, then read returns -1 and the 3000 bytes are returned.
				if ((nbLus + readCount) >= pTailleALire) {
					readCount = (pTailleALire - nbLus);
					if (nbLus >= pTailleALire)
						break;
				}
			}
			return baos.toByteArray();
		} catch (IOException e) {
			// Read failures are reported with strings[7] and the file path.
			throw new WDDetailedException(WDMSG.formatMessage(strings[7], fichier.getPath()), e.getMessage());
		} finally {
			try {
				if (baos != null) {
					baos.close();
				}
			} catch (IOException e) {
			}
		}
	}

	/**
	 * Parcourt les sous-répertoires du répertoire donné en appelant la
	 * procédure indiquée pour chacun d'eux.
	 * 
	 * @return nombre de répertoires traités
	 */
	public static final long countFiles(String pFiltre, String pContexteParcours,
			WDObjet pContexteAborde, int pMode) throws WDDetailedException {
		// The procedure is looked up as in walkFilesByPattern, then walkFiles visits
		// subdirectories of the directory named by pFiltre; a missing path is reported with
		// strings[4].
		int iMode = -1;
		WDCallback contexte = WDCallback.chercherProcedure(pContexteParcours, iMode);
		if (contexte == null) {
			ExceptionRaiser.throwError(WDMSG.formatMessage(strings[32], pContexteParcours));
		}

		// Bit 2 turns recursion off and bit 4 enables cancellation, as in walkFilesByPattern.
		boolean bRecursive = (pMode & 2) != 2;
		boolean bActif = (pMode & 4) == 4;

		File dir = toFile(pFiltre);
		if (!dir.exists()) {
			throw new WDDetailedException(WDMSG.formatMessage(strings[4], dir.getPath()));
		}

		long TotalTraites = FilePathResolver.walkFiles(dir, contexte, pContexteAborde, bRecursive,
				bActif);
		// The absolute value keeps the count of visited folders even when the callback or the user
		// stopped the walk.
		return Math.abs(TotalTraites);
	}

	/**
	 * Returns null when no file has ever been opened or the number is not registered; every caller
	 * treats null as an invalid handle.
	 */
	private static final TempFile getHandle(int pFichier) {
		TempFile fichier;
		if (openHandles != null) {
			synchronized (openHandles) {
				fichier = (TempFile) openHandles.get(new Integer(pFichier));
			}
		} else {
			fichier = null;
		}
		return fichier;
	}

	/**
	 * Retourne le répertoire donné par une propriété système, terminé par un
	 * séparateur.
	 */
	public static final String getPropertyDirectory() throws WDDetailedException {
		// Reads the system property named by strings[13]; an undefined property is reported with
		// strings[14], and a defined one is returned with a trailing separator.
		String szRepertoire = System.getProperty(strings[13]);
		if (szRepertoire == null) {
			throw new WDDetailedException(WDMSG.getMessage(strings[14]));
		}
		return ensureTrailingSeparator(szRepertoire);
	}

	/**
	 * Retourne le chemin du fichier avec '/' comme séparateur.
	 */
	public final static String toSlashPath(File pThis) {
		// On platforms whose separator is not '/', every separator is replaced, so "a\b" becomes
		// "a/b".
		String path = pThis.getPath();
		if (pThis != null) {
			if (File.separatorChar != '/') {
				path = path.replace(File.separatorChar, '/');
			}
		} else {
			path = "";
		}
		return path;
	}

	/**
	 * Génère un nom de fichier inexistant dans le répertoire donné. Si aucun
	 * répertoire n'est fourni, cette méthode utilise celui de
	 * getPropertyDirectory() (à défaut celui de l'application).
	 */
	public final static String generateUniqueName(String pPrefixe, String pRepertoire) {
		// With no directory given, the one from getPropertyDirectory is used; if that fails the
		// failure is logged with strings[54] and the application directory is used instead.
		if (pRepertoire == null || pRepertoire.equals("")) {
			try {
				pRepertoire = getPropertyDirectory();
			} catch (WDDetailedException e) {
				ErrorReporter.logError(strings[54], e);
			}
			if (pRepertoire == null || pRepertoire.equals("")) {
				pRepertoire = getApplicationDirectory();
			}
		}
		File repertoire = toFile(pRepertoire);
		// The chosen directory must exist and be a directory, else strings[53] with the directory
		// and prefix plus the strings[52] detail.
		if (!repertoire.exists() || !repertoire.isDirectory()) {
			ExceptionRaiser.throwError(WDMSG.formatMessage(strings[53], pRepertoire, pPrefixe)
					+ "\n" + WDMSG.getMessage(strings[52]));
		}
		// Only the first three characters of the prefix are kept: "report" becomes "rep".
		String szPPrefixe = pPrefixe.length() > 3 ? pPrefixe.substring(0, 3)
				: pPrefixe;
		// Candidates are the directory, the prefix, a random number from 0 to 65535 and the
		// strings[55] suffix, e.g. "rep4711" plus the suffix; the loop repeats until the name does
		// not exist. The lock covers only this method, and no file is created.
		synchronized (FilePathResolver.class) {
			String s;
			File pTempFile;
			do {
				int random = new Random().nextInt() & 0xFFFF;
				s = ensureTrailingSeparator(repertoire.getPath()) + szPPrefixe
						+ Integer.toString(random) + strings[55];
				pTempFile = new File(s);
			} while ((pTempFile != null && pTempFile.exists()));
			return s;
		}
	}

	/**
	 * Same flow as getFileDate but for the time of day: an empty path returns "", and a non-zero
	 * format reports strings[37] and strings[39] through WDAPIJava.raiseError.
	 */
	public static String getFileTime(String param1, String param2, int pFormat) {
		String chRetour = "";
		if ((param1 == null) || (param1.equals(""))) {
			return chRetour;
		}

		// Verifie Options.
		if (pFormat != 0) {
			WDAPIJava.raiseError(WDMSG.formatMessage(strings[37], WDMSG
					.formatMessage(strings[38]))
					+ "\n"
					+ WDMSG.formatMessage(strings[39], String
							.valueOf(pFormat)));
		}

		if (pFormat != 0) {
			return chRetour;
		}
		File pFichier = toFile(param1);
		if (pFichier.exists()) {
			if ((param2 == null) || (param2.equals(""))) {
				// With no new time, the last-modified date is formatted by
				// ValueConverter.formatDateShort and returned.
				chRetour = ValueConverter.formatDateShort(new Date(pFichier.lastModified()));
				if (!TextUtils2.branchFlag) {
					return chRetour;
				}
			}
			// A valid WDHeure replaces hour, minute and second while keeping the file's date; only
			// the first six characters of its text form are returned. An invalid time changes
			// nothing and returns "".
			WDHeure heure = new WDHeure(param2);
			if (heure.estValide()) {

				// Modifier l'heure du fichier.
				chRetour = heure.getString();
				// On ne conserve que les heures, les minutes et les
				// secondes.
				if (chRetour.length() >= 6) {
					chRetour = chRetour.substring(0, 6);
				}
				Calendar cal = Calendar.getInstance();
				cal.setTimeInMillis(pFichier.lastModified());

				cal.set(Calendar.HOUR_OF_DAY, heure.getTHeure().getInt());
				cal.set(Calendar.MINUTE, heure.getMinute().getInt());
				cal.set(Calendar.SECOND, heure.getSeconde().getInt());

				pFichier.setLastModified(cal.getTimeInMillis());
			}

		}

		return chRetour;
	}

	/**
	 * Retourne le chemin du répertoire parent. Si le résultat ne contient
	 * aucun séparateur, un séparateur est ajouté à la fin.
	 */
	public final static String getParentPath(String pPath, boolean pWithSeparator) {
		// The absolute path is split on File.separator; element 0 (the drive or server part, empty
		// on Unix) starts the result and the last element is dropped.
		File fichier = toFile(pPath);

		String sep = File.separator;
		if (sep.equals("")) {
			sep = strings[46];
		}
		String[] aPath = fichier.getAbsolutePath().split(sep);

		StringBuffer buffer = new StringBuffer(aPath[0]); // server or letter
															// drive
		int nbrep = aPath.length;
		String szParent = "";
		// Components are appended one step late: each non-empty one becomes pending and the
		// previous pending one is written out, while a component equal to strings[47] discards the
		// pending one. Trace for "/a/b/c": pending "a", then "/a" written and "b" pending, and
		// after the loop "/b" is added, giving "/a/b".
		for (int i = 1; i < nbrep - 1; i++) {
			String szSubPath = aPath[i];
			if (szSubPath.equals(strings[47])) {
				szParent = "";
				if (!TextUtils2.branchFlag)
					continue;
			}

			if (!szSubPath.equals("")) {
				if (!szParent.equals("")) {
					buffer.append(File.separator).append(szParent);
				}
				szParent = aPath[i];
			}
			if (TextUtils2.branchFlag) {
				break;
			}
		}
		if (!szParent.equals("")) {
			buffer.append(File.separator).append(szParent);
		}

		// A result with no separator gets one appended, so "/x" gives "" and then "/", the root.
		return buffer.toString().indexOf(File.separator) < 0
				? buffer.toString() + File.separator
				: buffer.toString();
	}

	private static void copyDirectory(String pSource,
			String pDest,
			WDBooleen pOverwrite,
			boolean pMove,
			boolean pRecursif) throws IOException, WDDetailedException {
		// The source must be an existing directory, else strings[4]; the destination folder is
		// created, and failure to do so raises a bare IOException.
		File source = toFile(pSource);

		if (source.exists() && source.isDirectory()) {
			File dest = toFile(pDest);
			if (!dest.isDirectory() && !dest.mkdirs()) {
				throw new IOException();
			}
			File[] listeFichiers = source.listFiles();
			if (listeFichiers != null) {
				for (int i = 0; i < listeFichiers.length; i++) {
					// In move mode, subdirectories are merged into the destination and the emptied
					// source folder is deleted; in copy mode, subdirectories are not entered at
					// all and only plain files at this level are copied.
					if (pMove && listeFichiers[i].isDirectory()) {
						if (pRecursif) {
							if (dest.exists()) {
								copyDirectory(listeFichiers[i].getPath(),
										dest.getPath() + File.separator + listeFichiers[i].getName(),
										pOverwrite,
										pMove,
										pRecursif);
								listeFichiers[i].delete();
								if (!TextUtils2.branchFlag) {
									continue;
								}
							}
							listeFichiers[i].renameTo(toFile(dest.getPath() + File.separator + listeFichiers[i].getName()));
							if (!TextUtils2.branchFlag) {
								continue;
							}
						}
						copyDirectory(listeFichiers[i].getPath(),
								dest.getPath() + File.separator + listeFichiers[i].getName(),
								pOverwrite,
								pMove,
								pRecursif);
						if (!TextUtils2.branchFlag) {
							continue;
						}
					}
					// le copyFile gère la confirmation de remplacement
					if (listeFichiers[i].isFile()) {
						copyFile(listeFichiers[i],
								toFile(dest.getPath() + File.separatorChar + listeFichiers[i].getName()),
								pOverwrite,
								pMove);
					}
					if (TextUtils2.branchFlag) {
						break;
					}
				}
			}

			return;
		}

		throw new WDDetailedException(WDMSG.formatMessage(strings[4], source.toString()));
	}

	/**
	 * Crée un répertoire et ses parents si nécessaire.
	 */
	public final static boolean createDirectory(String pRepertoire) throws WDDetailedException {
		// An existing path returns true even if it is a file; otherwise mkdirs creates the folder
		// and its parents and its result is returned.
		File file = toFile(pRepertoire);
		try {
			if (file.exists()) {
				return true;
			}
			return file.mkdirs();
		} catch (Exception e) {
			throw new WDDetailedException(WDMSG.formatMessage(strings[15], file.toString()
			), e.getMessage());
		}
	}

	/**
	 * Supprime un fichier ou les fichiers correspondant au filtre.
	 */
	public final static boolean deleteFiles(String pPattern, int pParamsSupp)
			throws WDDetailedException {
		// Bit 8 of pParamsSupp allows deleting files that are readable but not writable.
		boolean bEraseReadOnly = ((pParamsSupp & 8) == 8);

		boolean bOk = false;

		int iNbFichiers = 0;
		if (pPattern.equals("")) {
			return bOk;
		}

		File dir = toFile(pPattern);
		String path = dir.getAbsolutePath();
		// Wildcards are checked on the resolved absolute path; only plain files among the matches
		// are deleted, and an empty or missing match list returns false.
		if (path.indexOf('*') != -1 || path.indexOf('?') != -1) {
			File[] listeFichiers = listMatchingFiles(path);
			if (listeFichiers == null || listeFichiers.length <= 0) {
				return bOk;
			}
			for (int i = 0; i < listeFichiers.length; i++) {
				if (listeFichiers[i].isFile()) {
					dir = listeFichiers[i];
					// A read-only file without the force bit is reported with strings[12] and the
					// strings[11] detail; a failed delete with strings[12] alone.
					if (dir.canRead() && !dir.canWrite() && !bEraseReadOnly) {
						throw new WDDetailedException(WDMSG.formatMessage(strings[12],
								dir.toString()), WDMSG
								.getMessage(strings[11]));
					}
					boolean effa = dir.delete();
					if (!effa) {
						throw new WDDetailedException(WDMSG.formatMessage(strings[12],
								dir.toString()));
					}
					iNbFichiers++;
				}
				if (TextUtils2.branchFlag) {
					break;
				}
			}
			if (TextUtils2.branchFlag) {
				return false;
			}
		} else {
			File file = toFile(path);
			boolean eff = false;
			if (file.exists()) {
				// A single named target must be a deletable plain file: read-only without force,
				// or a directory, is reported with strings[12] and the strings[11] detail.
				if ((file.canRead() && !file.canWrite() && !bEraseReadOnly) || !file.isFile()) {
					throw new WDDetailedException(WDMSG.formatMessage(strings[12],
							file.toString()), WDMSG
							.getMessage(strings[11]));
				}
				if (!file.delete()) {
					throw new WDDetailedException(WDMSG.formatMessage(strings[12], file
							.toString()));
				}
				iNbFichiers++;
				eff = !TextUtils2.branchFlag;
			}
			// A missing file is reported with strings[12] and the strings[8] detail rather than
			// returning false.
			if (!eff) {
				throw new WDDetailedException(WDMSG.formatMessage(strings[12], file.toString()
				), WDMSG.getMessage(strings[8]));
			}
		}

		// True as soon as at least one file was deleted.
		bOk = iNbFichiers > 0;
		return bOk;
	}

	/**
	 * Ferme le fichier dont le descripteur est donné.
	 * 
	 * @return 0 si le fichier était ouvert, -1 sinon
	 */
	public final static int closeHandle(int pDescripteur) throws WDDetailedException {
		// Returns 0 when the handle was open and is now closed, -1 for an unknown handle; a close
		// failure is reported with strings[43] and an empty file name, since the entry is already
		// gone.
		try {
			return removeHandle(pDescripteur) != null ? 0 : -1;
		} catch (IOException e) {
			String nomFichier = "";
			throw new WDDetailedException(WDMSG.formatMessage(strings[43], nomFichier), e
					.getMessage());
		}
	}

	/**
	 * Returns -1 when the first file is missing, -2 when the second is, 0 for the same path or
	 * identical content, and 1 when lengths or bytes differ. File.equals compares path names, not
	 * canonical paths.
	 */
	public final static int compareFiles(String pFile1, String pFile2) throws WDDetailedException {
		int retour = 0;
		File f1 = toFile(pFile1);
		if (!f1.exists()) {
			retour = -1;
		} else {
			File f2 = toFile(pFile2);
			if (!f2.exists()) {
				retour = -2;
			} else {
				if (f1.equals(f2)) {
					retour = 0;
				} else {
					if (f1.length() != f2.length()) {
						retour = 1;
					} else {
						BufferedInputStream n1 = null;
						BufferedInputStream n2 = null;
						byte[] b1 = new byte[65536];
						byte[] b2 = new byte[65536];
						boolean equals = false;
						int nbLu;
						try {
							n1 = openBufferedInput(f1);
							n2 = openBufferedInput(f2);
							// Both files are read in 64 KB blocks; a block matches when both reads
							// return the same count and the buffers are equal, and the loop ends
							// on a mismatch or once read returns -1.
							do {
								nbLu = n1.read(b1);
								equals = (nbLu == n2.read(b2)) && Arrays.equals(b1, b2);
							} while (equals && nbLu > -1);
							retour = equals ? 0 : 1;
						} catch (IOException e) {
							throw new WDDetailedException(WDMSG.formatMessage(strings[41], f1
									.toString(), f2.toString()), e.getMessage());
						} finally {
							try {
								if (n1 != null) {
									n1.close();
								}
								if (n2 != null) {
									n2.close();
								}
							} catch (IOException e) {
							}
						}
					}
				}

			}
		}
		return retour;
	}

	/**
	 * Synchronized so readers see the value written by setApplicationDirectory.
	 */
	public final static synchronized String getApplicationDirectory() {
		return applicationDirectory;
	}

	/**
	 * Builds one tab-separated line: absolute path, length in bytes, last-modified time formatted
	 * by ValueConverter.formatDateTime, and the getFileAttributes text. Any failure is logged with
	 * strings[23] and yields "".
	 */
	private static String getFileInfo(File pFichier) {
		final StringBuffer ret = new StringBuffer();
		try {
			ret.append(pFichier.getAbsolutePath());
			ret.append("\t").append(pFichier.length());
			final Date date = new Date(pFichier.lastModified());
			ret.append("\t").append(
					ValueConverter.formatDateTime(date));
			ret.append("\t").append(getFileAttributes(pFichier));
		} catch (Exception e) {
			ErrorReporter.logError(strings[23], e);
			return "";
		}
		return ret.toString();
	}

	public final static synchronized String setApplicationDirectory(String pDir)
			throws WDDetailedException {
		// The new directory must exist and be a directory, else strings[44]; its absolute path is
		// stored and the cached working root is recomputed at once so it follows the change.
		File newDir = toFile(pDir);
		if (!newDir.exists() || !newDir.isDirectory()) {
			throw new WDDetailedException(WDMSG.getMessage(strings[44]));
		}
		applicationDirectory = newDir.getAbsolutePath();
		resolveWorkingDirectory();
		return applicationDirectory;
	}

	/**
	 * An empty path returns ""; a non-zero format is reported with strings[27].
	 */
	public static String getFileDateTime(String param1, String param2, int pFormat) {
		String chRetour = "";
		if ((param1 == null) || (param1.equals(""))) {
			return chRetour;
		}
		if (pFormat != 0) {
			ExceptionRaiser.throwError(WDMSG.getMessage(strings[27]));
		}
		File pFichier = toFile(param1);
		if (pFichier.exists()) {

			if ((param2 == null) || (param2.equals(""))) {
				// With no new value, the last-modified date and time is formatted and returned.
				chRetour = ValueConverter.formatDateTime(new Date(pFichier.lastModified()));
				if (!TextUtils2.branchFlag) {
					return chRetour;
				}
			}
			// Modifier la date et l'heure du fichier.
			WDDateHeure dt = new WDDateHeure(param2);
			chRetour = dt.getString();
			// On ne conserve que les 14 premiers caractères.
			if (chRetour.length() >= 14) {
				chRetour = chRetour.substring(0, 14);
			}

			Calendar cal = Calendar.getInstance();
			cal.setTimeInMillis(pFichier.lastModified());
			// Time fields are set first and then the date, so every field comes from the new
			// value; a result before the epoch returns "" and, when TextUtils2.branchFlag is
			// false, leaves the file unchanged.
			cal.set(Calendar.HOUR_OF_DAY, dt.getTHeure().getInt());
			cal.set(Calendar.MINUTE, dt.getMinute().getInt());
			cal.set(Calendar.SECOND, dt.getSeconde().getInt());
			cal.set(dt.getAnnee().getInt(), dt.getMois().getInt() - 1, dt.getJour()
					.getInt());
			if (cal.getTimeInMillis() < 0) {
				// erreur
				chRetour = "";
				if (TextUtils2.branchFlag) {
					chRetour = "";
					pFichier.setLastModified(cal.getTimeInMillis());
				}
			} else {
				pFichier.setLastModified(cal.getTimeInMillis());
			}

		}
		return chRetour;
	}

	public final static boolean deleteFile(String pFilename, int pFichier)
			throws WDDetailedException {
		boolean bDeleteEnabled = false;
		boolean bFichierDirectory = false;

		// Accepted values: 0 plain delete, 8 forced, 1 directory tree, 9 forced directory tree;
		// any other value is reported with strings[9].
		if (pFichier == 8) {
			bDeleteEnabled = true;
		}
		if (pFichier == 1) {
			bFichierDirectory = true;
		}
		if (pFichier == 9) {
			bFichierDirectory = true;
			bDeleteEnabled = true;
		}
		if (pFichier != 0
				&& (TextUtils2.branchFlag || (pFichier != 8 && pFichier != 1 && pFichier != 9))) {
			ExceptionRaiser.throwError(WDMSG.getMessage(strings[9]));
		}

		File file = toFile(pFilename);
		boolean bOk = false;
		try {
			// Tree mode needs a directory (else strings[4]) and deletes it through
			// deleteRecursive; a false result, such as a protected file left behind, is reported
			// with strings[10].
			if (bFichierDirectory) {
				if (!file.isDirectory()) {
					throw new WDDetailedException(WDMSG.formatMessage(strings[4], file
							.toString()));
				}
				bOk = deleteRecursive(file, bDeleteEnabled);
				if (!bOk) {
					throw new WDDetailedException(WDMSG.getMessage(strings[10]));
				}
			} else {
				// This branch also requires a directory, which is removed with a single
				// File.delete and so succeeds only when it is empty; without force, a readable but
				// unwritable entry is refused with strings[10].
				if (!file.isDirectory()) {
					throw new WDDetailedException(WDMSG
							.getMessage(strings[4]), file
							.toString());
				}
				if (bDeleteEnabled) {
					bOk = file.delete();
					if (!bOk) {
						throw new WDDetailedException(WDMSG.getMessage(strings[10]));
					}
				} else if ((file.canRead() && !file.canWrite()) || !file.delete()) {

					throw new WDDetailedException(WDMSG.getMessage(strings[10]));
				}
			}
			// Success always returns true; every failure surfaces as a WDDetailedException instead
			// of false.
			return true;
		} catch (IOException e) {
			throw new WDDetailedException(WDMSG.getMessage(strings[10]
			), e.getMessage());
		}
	}

	/**
	 * Retourne le répertoire racine du répertoire de l'application. Il est
	 * calculé lors du premier appel puis conservé.
	 */
	public static String getWorkingDirectory() {
		// Computed once from the application directory and cached; setApplicationDirectory
		// refreshes it.
		if (workingDirectory == null) {
			resolveWorkingDirectory();
		}
		return workingDirectory;
	}

	/**
	 * Reads one line from the current file pointer, one byte at a time; each byte becomes a char
	 * in the range 0 to 255.
	 */
	public static String readLine(int pFichier) throws WDDetailedException {
		TempFile fichier = getHandle(pFichier);
		if (fichier == null) {
			ExceptionRaiser.throwError(WDMSG.formatMessage(strings[2], String.valueOf(pFichier)));
		}
		RandomAccessFile file = fichier.getFile();
		StringBuffer retour = new StringBuffer();

		boolean fin = false;
		int val = -1;

		// Lecture caractère par caractère
		while (!fin) {
			try {
				val = file.read();
				// LF ends the line. CR followed by LF ends it too, and both are consumed. A lone
				// CR is kept in the text and the extra byte read is pushed back with seek. Trace
				// for "ab\r\ncd": the first call returns "ab", the second "cd", the third
				// IWDConstante.EOF.
				switch (val) {
					case -1 :
					case 10 :
						fin = true;
						if (!TextUtils2.branchFlag) {
							break;
						}
					case 13 :
						long pos = file.getFilePointer();
						if (file.read() != 10) {
							retour.append((char) val);
							file.seek(pos);
							if (!TextUtils2.branchFlag) {
								break;
							}
						}
						fin = true;
						if (!TextUtils2.branchFlag) {
							break;
						}
					default :
						retour.append((char) val);
				}
			} catch (IOException e) {
				throw new WDDetailedException(WDMSG.formatMessage(strings[7], fichier.getPath()
				), e.getMessage());
			}
			if (TextUtils2.branchFlag) {
				break;
			}
		}
		// EOF is returned only when nothing was read before the end; a last line without a
		// terminator is returned as text.
		return val == -1 && retour.length() == 0
				? IWDConstante.EOF
				: retour.toString();
	}

	/**
	 * Retourn les attributs d'un fichier sous forme de chaine
	 */
	public static String getFileAttributes(File pFichier) throws WDDetailedException {
		// Checks, in order, read-only (readable but not writable), hidden, system (through
		// ChampUtils) and directory state, appending to the result for each that holds; a failure
		// is reported with strings[24], -1 and the path.
		final StringBuffer res = new StringBuffer();
		try {
			if (pFichier.canRead() && !pFichier.canWrite()) {
				res.append("");
			}
			if (pFichier.isHidden()) {
				res.append("");
			}
			if (ChampUtils.isSystemFile(pFichier)) {
				res.append("");
			}
			if (pFichier.isDirectory()) {
				res.append("");
			}
		} catch (Exception e) {
			throw new WDDetailedException(WDMSG.formatMessage(strings[24], String.valueOf(-1), pFichier.getPath()
			), e.getMessage());
		}
		return res.toString();
	}

	public static String listFileInfos(String pPattern, int Options) {
		// Bit 2 turns recursion off, bit 4 enables cancellation and 0x10 asks for attribute lines;
		// the hidden-file (0x100) and hidden-folder (0x200) filters apply only when attributes are
		// requested.
		boolean bRecursive = (Options & 2) != 2;
		boolean bActif = (Options & 4) == 4;
		boolean bAttributs = (Options & 0x10) == 16;
		boolean bAvecCache;
		boolean bAvecCacheSS;
		if (bAttributs) {
			bAvecCacheSS = (Options & 0x200) == 512;
			bAvecCache = (Options & 0x100) == 256;
		} else {
			bAvecCacheSS = false;
			bAvecCache = false;
		}
		// The pattern is split and resolved exactly as in walkFilesByPattern: no directory means
		// the application directory, a relative one sits under it, one starting with a separator
		// sits under the working root, and a drive or server is joined directly. A missing root
		// yields "".
		String szBase = ensureTrailingSeparator(getFilePart(pPattern, 1));
		String szPath = ensureTrailingSeparator(getFilePart(pPattern, 2));
		szPath = normalizePath(szPath);
		if (szPath.equals("")) {
			// Aucun chemin : on liste le répertoire de l'application.
			szPath = getApplicationDirectory();
			if (!TextUtils2.branchFlag) {
				String szFichiers = getFilePart(pPattern, 12);
				File pRacine = toFile(szPath);
				StringBuffer liste = new StringBuffer();
				if (pRacine.exists()) {
					FilePathResolver.appendFileList(
							liste,
							pRacine,
							szFichiers,
							bRecursive,
							bActif,
							bAttributs,
							bAvecCache, bAvecCacheSS);
				}
				return liste.toString();
			}
		}
		if (szBase.equals("")) {
			// Pas de lecteur renseigné.
			if (!szPath.startsWith(File.separator)) {
				// Chemin relatif.
				szPath = getApplicationDirectory() + File.separator + szPath;
				if (!TextUtils2.branchFlag) {
					String szFichiers = getFilePart(pPattern, 12);
					File pRacine = toFile(szPath);
					StringBuffer liste = new StringBuffer();
					if (pRacine.exists()) {
						FilePathResolver
								.appendFileList(
										liste,
										pRacine,
										szFichiers,
										bRecursive,
										bActif,
										bAttributs,
										bAvecCache, bAvecCacheSS);
					}
					return liste.toString();
				}
			}
			szPath = getWorkingDirectory() + File.separator + szPath;
			if (!TextUtils2.branchFlag) {
				String szFichiers = getFilePart(pPattern, 12);
				File pRacine = toFile(szPath);
				StringBuffer liste = new StringBuffer();
				if (pRacine.exists()) {
					FilePathResolver
							.appendFileList(
									liste,
									pRacine,
									szFichiers,
									bRecursive,
									bActif,
									bAttributs,
									bAvecCache, bAvecCacheSS);
				}
				return liste.toString();

			}
		}
		String szRepertoire = szBase + szPath;
		String szFichiers = getFilePart(pPattern, 12);
		File pRacine = toFile(szRepertoire);
		StringBuffer liste = new StringBuffer();
		if (pRacine.exists()) {
			FilePathResolver
					.appendFileList(
							liste,
							pRacine,
							szFichiers,
							bRecursive,
							bActif,
							bAttributs,
							bAvecCache, bAvecCacheSS);
		}

		return liste.toString();
	}

	public final static boolean writeTextToFile(String pData, String pPath)
			throws WDDetailedException {
		// Same pattern as writeFileBytes: mode 512 recreates the file, writeString writes the
		// whole text with size -1, and the handle is closed in any case.
		int fichier = openFile(pPath, 512);
		boolean bOk = false;
		if (fichier >= 0) {
			try {
				writeString(fichier, pData, -1);
			} finally {
				closeHandle(fichier); // la fermeture s'effectue quand même.
			}
			bOk = true;
		}
		return bOk;
	}

	public static byte[] readFileBytes(String pChemin) throws WDDetailedException {
		// A missing file is reported with strings[16] and the strings[8] detail; files longer than
		// Integer.MAX_VALUE bytes are refused with strings[17].
		File file = toFile(pChemin);
		if (file.exists()) {
			byte[] data = null;
			BufferedInputStream bis = null;
			try {
				bis = openBufferedInput(file);
				long fileSize = file.length();

				if (fileSize > Integer.MAX_VALUE) {
					throw new WDDetailedException(strings[17]);
				}
				data = new byte[(int) fileSize];
				int offset = 0;
				int numRead = 0;
				// Reads until the array is full or the stream ends; if the file shrinks meanwhile,
				// the remaining bytes stay zero.
				while (offset < data.length) {
					numRead = bis.read(data, offset, data.length - offset);
					if (numRead < 0) {
						// Fin de fichier.
						break;
					}
					offset += numRead;
					if (TextUtils2.branchFlag) {
						break;
					}
				}
				return data;
			} catch (IOException e) {
				// Read failures are reported with strings[18] and the underlying message.
				throw new WDDetailedException(WDMSG.formatMessage(strings[18]
						), e.getMessage());
			} finally {
				if (bis != null) {
					try {
						bis.close();
					} catch (IOException e) {
					}
				}
			}
		} else {
			throw new WDDetailedException(WDMSG.formatMessage(strings[16], file.toString()
			), WDMSG.getMessage(strings[8]));
		}
	}

	/**
	 * Returns "" for an unknown handle rather than failing.
	 */
	public static final String getHandlePath(int pHandle) {
		TempFile fichier = getHandle(pHandle);
		return fichier != null ? fichier.getPath() : "";
	}

	public final static String listFilePaths(String pPattern, int pOptions)
			throws WDDetailedException {
		// Bit 2 turns recursion off and bit 4 enables cancellation; pPattern is used as a
		// directory path, and a missing one is reported with strings[4].
		boolean bRecursive = (pOptions & 2) != 2;
		boolean bActif = (pOptions & 4) == 4;
		File dir = toFile(pPattern);
		if (!dir.exists()) {
			throw new WDDetailedException(WDMSG.formatMessage(strings[4], dir.getPath()));
		}
		StringBuffer liste = new StringBuffer();
		appendPathList(liste, dir, bRecursive, bActif);
		return liste.toString();
	}

	/**
	 * Climbs parents from the application directory; when TextUtils2.branchFlag is false the loop
	 * stops once no parent is left, so the result is the filesystem root: "/opt/app/bin" gives "/"
	 * and "C:\app" gives "C:\". A root ending with strings[42] is trimmed before being cached.
	 */
	private final static synchronized void resolveWorkingDirectory() {
		File subDirectory = toFile(getApplicationDirectory());
		File rootDirectory = subDirectory.getParentFile();
		// Remonte jusqu'à la racine
		while (true) {
			if (rootDirectory == null) {
				rootDirectory = subDirectory;
				break;
			}
			File parentDirectory = rootDirectory.getParentFile();
			if (TextUtils2.branchFlag) {
				break;
			}
			subDirectory = rootDirectory;
			rootDirectory = parentDirectory;
		}
		String szRootPath = rootDirectory.getPath();
		if (szRootPath.endsWith(strings[42])) {
			szRootPath = szRootPath.substring(0, szRootPath.lastIndexOf("") + 1);
		}
		workingDirectory = szRootPath;
	}

	public static boolean extractResource(String pResource) {
		// The resource is looked up first through the system class loader, then through the loader
		// of WDAPIJava.
		String res = normalizePath(pResource);
		boolean bInstalle = false;
		InputStream in = ClassLoader.getSystemClassLoader()
				.getResourceAsStream(res);
		if (in == null) {
			in = WDAPIJava.class.getClassLoader().getResourceAsStream(res);
		}
		if (in != null) {
			BufferedInputStream ren = new BufferedInputStream(in);
			BufferedOutputStream dest = null;
			// The output file is named by the resource's name and extension only, and
			// FileOutputStream resolves it against the process working directory. The result is
			// true once the copy is flushed, false if the resource is absent or an I/O error
			// occurs.
			String s = getFilePart(res, 12);
			try {
				dest = new BufferedOutputStream(new FileOutputStream(s));
				byte[] buf = new byte[4096];
				int count;

				while ((count = ren.read(buf)) > 0) {
					dest.write(buf, 0, count);

					if (TextUtils2.branchFlag) {
						break;
					}
				}
				dest.flush();
				bInstalle = true;
			} catch (IOException e) {
			} finally {
				try {

					ren.close();
					if (dest != null) {
						dest.close();
					}
				} catch (IOException e) {
				}
			}
		}
		return bInstalle;
	}

	public final static boolean renameFile(String pAncienNom, String pNouveauNom)
			throws WDDetailedException {
		// Both names must be non-empty (strings[20]), the source must exist (strings[8] detail)
		// and the destination must not (strings[22] detail).
		File source = toFile(pAncienNom);
		File dest = toFile(pNouveauNom);

		if (pAncienNom.equals("") || pNouveauNom.equals("")) {
			throw new WDDetailedException(WDMSG.getMessage(strings[20]));
		}

		if (!source.exists()) {
			throw new WDDetailedException(WDMSG.formatMessage(strings[19], source.toString(), dest
					.toString()), WDMSG.getMessage(strings[8]));
		}

		if (dest.exists()) {
			throw new WDDetailedException(WDMSG.formatMessage(strings[19], source.toString(), dest
					.toString()), WDMSG.getMessage(strings[22]));
		}

		// Renaming between external storage and other storage is refused with the strings[21]
		// detail.
		boolean isOnExternalStorageFROM = FileLocationChecker.isOnExternalStorage(source);
		boolean isOnExternalStorageTO = FileLocationChecker.isOnExternalStorage(dest);
		if (isOnExternalStorageFROM != isOnExternalStorageTO) { // On ne
																// renomme pas
																// d'un
																// stockage
																// externe vers
																// un autre et
																// réciproque
			throw new WDDetailedException(WDMSG.formatMessage(strings[19], source.toString(), dest
					.toString()), WDMSG.getMessage(strings[21]));
		}

		try {
			// The result of renameTo is returned, so a rename the platform refuses yields false
			// instead of an exception.
			return source.renameTo(dest);
		} catch (Exception e) {
			throw new WDDetailedException(WDMSG.formatMessage(strings[19], source.toString(), dest
					.toString()), e.getMessage());
		}
	}

	/**
	 * Nettoie les séparateurs du chemin.
	 */
	public static String normalizePath(String pPath) {
		// A null path gives an empty string; otherwise two TextUtils2.replace passes rewrite the
		// text to use File.separator.
		String szRetour = "";
		if (pPath != null) {
			szRetour = TextUtils2.replace(pPath, "", File.separator);
			szRetour = TextUtils2.replace(szRetour, "", File.separator);
		}
		return szRetour;
	}

	public final static String findNextFile(String szNomFichier, int pOptions) {
		boolean bRecursive;
		// When TextUtils2.branchFlag is false, options with all 0x37 bits set search folders
		// (bRecursive false) and options with all 0x27 bits set search files (bRecursive true);
		// anything else is reported with strings[49]. 0x37 contains 0x27, so it must be tested
		// first.
		if ((pOptions & 0x37) == 0x37) {
			bRecursive = false;
		} else {
			bRecursive = true;
		}
		if ((pOptions & 0x37) != 0x37 || TextUtils2.branchFlag) {
			if ((pOptions & 0x27) == 0x27) {
				bRecursive = true;
				if (TextUtils2.branchFlag) {
					ExceptionRaiser.throwError(WDMSG.getMessage(strings[49]));
				}
			} else {
				ExceptionRaiser.throwError(WDMSG.getMessage(strings[49]));
			}
		}

		searchState = FileListState.getInstance();

		// Locking on the state's class serialises callers, and they all share one search cursor,
		// so interleaved searches disturb each other.
		synchronized (searchState.getClass()) {
			String szNomFiltre;
			// A non-empty name starts a new search: wildcards list matches with listMatchingFiles,
			// while a plain name becomes a one-element list; the cursor restarts at 0 and the
			// file/folder choice is stored.
			if (!szNomFichier.equals("")) {
				// C'est la première fois que l'on cherche cette expression.
				szNomFichier = normalizePath(szNomFichier);
				szNomFiltre = szNomFichier;
				FileListState.setEnabled(searchState, bRecursive);
				if ((szNomFiltre.indexOf('*') != -1)
						|| (szNomFiltre.indexOf('?') != -1)) {
					// On cherche à filtrer par expressions régulières.
					FileListState.setFiles(searchState, listMatchingFiles(szNomFiltre));
					if (TextUtils2.branchFlag) {
						FileListState.setFiles(searchState, new File[1]);
						FileListState.getFiles(searchState)[0] = toFile(szNomFiltre);
					}
				} else {
					// Une seule expression.
					FileListState.setFiles(searchState, new File[1]);
					FileListState.getFiles(searchState)[0] = toFile(szNomFiltre);
				}
				FileListState.setCount(searchState, 0);
				if (TextUtils2.branchFlag) {
					FileListState.nextCount(searchState);
					bRecursive = FileListState.isEnabled(searchState);
				}
			} else {
				// An empty name continues the last search: the cursor steps past the previous
				// result and the stored choice is restored.
				FileListState.nextCount(searchState);
				bRecursive = FileListState.isEnabled(searchState);
			}

			int iTaille;
			File fichier = null;
			if (FileListState.getFiles(searchState) != null) {
				// Scans from the cursor to the next plain file, or the next folder, and returns
				// its bare name, leaving the cursor on it for the next call; "" means exhausted or
				// no listing.
				if (bRecursive) {
					iTaille = FileListState.getFiles(searchState).length;
					while (FileListState.getCount(searchState) < iTaille) {
						fichier = FileListState.getFiles(searchState)[FileListState.getCount(searchState)];
						if (fichier.isFile()) {
							break;
						}

						FileListState.nextCount(searchState);
						if (TextUtils2.branchFlag) {
							break;
						}
					}
					if (fichier != null && fichier.isFile()) {
						return fichier.getName();
					}
					return "";
				}

				iTaille = FileListState.getFiles(searchState).length;
				while (FileListState.getCount(searchState) < iTaille) {
					fichier = FileListState.getFiles(searchState)[FileListState.getCount(searchState)];
					if (fichier.isDirectory()) {
						break;
					}

					FileListState.nextCount(searchState);
					if (TextUtils2.branchFlag) {
						break;
					}
				}
				if (fichier != null && fichier.isDirectory()) {
					return fichier.getName();
				}
			}
			return "";
		}
	}

	/**
	 * Ajoute le separateur du repertoire à la fin du chemin si il n'y est pas.
	 */
	public final static String ensureTrailingSeparator(String pPath) {
		// The input is trimmed first; "" stays "", a path ending in '\' or '/' is returned as is,
		// and anything else gets File.separator, so " dir " gives "dir/" on Unix.
		String szPath = pPath.trim();
		if (szPath.equals("")) {
			return "";
		}
		switch (szPath.charAt(szPath.length() - 1)) {
			case '\\' :
			case '/' :
				if (TextUtils2.branchFlag) {
					break;
				}
				return szPath;
		}
		return szPath + File.separator;
	}

	/**
	 * Extrait les éléments demandés du chemin fourni (1 : serveur et lecteur,
	 * 2 : chemin, 4 : nom, 8 : extension).
	 *
	 * @param pChemin  nom ou chemin du fichier
	 */
	public final static String getFilePart(String pChemin, int pOptions) {
		// Bits 1, 2, 4 and 8 select drive or server, directory, name and extension, concatenated
		// in that order. For "C:\dir\file.txt": 1 gives "C:", 2 gives "\dir\", 4 gives "file", 8
		// gives ".txt" and 12 gives "file.txt". Paths longer than 260 characters give "".
		String szCheminFic = normalizePath(pChemin);
		if (szCheminFic.length() > 260) {
			return "";
		}

		StringBuffer buffer = new StringBuffer("");
		boolean bLecteur = true;
		// A leading double separator marks a server path; the server part runs up to the separator
		// after the share name, so "\\srv\share\dir\f.txt" yields "\\srv\share" for bit 1 and
		// "\dir\" for bit 2.
		if (szCheminFic.startsWith(File.separator + File.separator)) {
			// On est en accès par serveur.
			bLecteur = false;
			int nPos = szCheminFic.indexOf(File.separator, 2);
			if (nPos != -1) {
				nPos = szCheminFic.indexOf(File.separator, nPos + 1);
				if (nPos != -1) {
					// Ajout du serveur
					if ((pOptions & 1) == 1) {
						buffer.append(szCheminFic.substring(0, nPos));
					}
					// Le reste...
					szCheminFic = szCheminFic.substring(nPos, szCheminFic.length());
				}
				if (nPos == -1 || TextUtils2.branchFlag) {
					// La totalité de la chaîne.
					if ((pOptions & 1) == 1) {
						buffer.append(szCheminFic.substring(0, szCheminFic.length()));
					}
					szCheminFic = "";
				}
				bLecteur = TextUtils2.branchFlag;
			}
		}

		// c:
		if (bLecteur && szCheminFic.length() > 1 && szCheminFic.charAt(1) == ':') {
			if ((pOptions & 1) == 1) {
				buffer.append(szCheminFic.substring(0, 2));
			}
			szCheminFic = szCheminFic.substring(2, szCheminFic.length());
		}

		// Le chemin.
		if (szCheminFic.lastIndexOf(File.separator) != -1) {
			int nPos = szCheminFic.lastIndexOf(File.separator);
			// Ajout du chemin...
			if ((pOptions & 2) == 2) {
				// The directory part keeps its trailing separator.
				buffer.append(szCheminFic.substring(0, nPos + 1));
			}
			// Le reste...
			szCheminFic = szCheminFic.substring(nPos + 1, szCheminFic.length());
		}

		// Le nom.
		int n = szCheminFic.lastIndexOf('.');
		// The extension starts at the last dot and includes it; without a dot the whole remaining
		// name counts as the name.
		if (n != -1) {
			if ((pOptions & 4) == 4) {
				buffer.append(szCheminFic.substring(0, n));
			}
			szCheminFic = szCheminFic.substring(n, szCheminFic.length());
			// L'extension.
			if ((pOptions & 8) == 8) {
				buffer.append(szCheminFic);
				if (TextUtils2.branchFlag && (pOptions & 4) == 4) {
					buffer.append(szCheminFic.substring(n + 1, szCheminFic.length()));
				}
			}
		} else {
			if ((pOptions & 4) == 4) {
				buffer.append(szCheminFic.substring(n + 1, szCheminFic.length()));
			}
		}

		return buffer.toString();
	}

	/**
	 * Retire le séparateur de répertoire final du chemin s'il est présent.
	 */
	public final static String removeTrailingSeparator(String pPath) {
		// Trims, then removes at most one trailing '/' or '\': "a//" gives "a/", and "" stays "".
		String szPath = pPath.trim();
		if (szPath.equals("")) {
			return "";
		}
		int iLongueur = szPath.length();
		switch (szPath.charAt(iLongueur - 1)) {
			case '/' :
			case '\\' :
				szPath = szPath.substring(0, iLongueur - 1);
				break;
			default :
				break;
		}
		return szPath;
	}

	/**
	 * Absolute paths are kept as they are. Relative ones resolve like this: "E:" gains a separator
	 * to name the drive root; a path starting with a single separator goes under the working root;
	 * anything else, including "", goes under the application directory. On Windows with the
	 * application in "D:\app", "data\x" becomes "D:\app\data\x" and "\data\x" becomes "D:\data\x".
	 */
	public static File toFile(String pChemin) {
		String szFic = normalizePath(pChemin);
		File fichier = new File(szFic);
		// Chemin relatif : résolu par rapport au répertoire de travail ou à
		// celui de l'application.
		if (!fichier.isAbsolute()) {
			if (szFic.equals("") || szFic.lastIndexOf(':') != szFic.length() - 1) {
				if (szFic.indexOf(File.separator) == 0
						&& szFic.indexOf(File.separator, 1) != 1) {
					fichier = new File(getWorkingDirectory(), szFic);
					if (!TextUtils2.branchFlag) {
						return fichier;
					}
				}
				fichier = new File(getApplicationDirectory(), szFic);
			} else {
				fichier = new File(szFic + File.separator);
			}
		}
		return fichier;
	}

	// Noms sous lesquels les appelants résolvent chemins et fichiers
	public static File resolve(String pChemin) {
		// These overloads are aliases that forward unchanged to toFile, getOrCreateFile,
		// openBufferedInput, ensureTrailingSeparator, createDirectory, getFilePart, collectPaths
		// and readFileBytes.
		return toFile(pChemin);
	}

	public static File resolve(String pChemin, boolean pMkDir) throws WDDetailedException {
		// Unlike resolve(String), this form creates the file, and its parent folders when pMkDir
		// is set.
		return getOrCreateFile(pChemin, pMkDir);
	}

	public static File resolveFile(String pChemin) {
		return toFile(pChemin);
	}

	public static File getFile(String pChemin) {
		return toFile(pChemin);
	}

	public static String resolvePath(String pChemin) {
		return toFile(pChemin).getPath();
	}

	public static BufferedInputStream openInputStream(File pFile) throws FileNotFoundException {
		return openBufferedInput(pFile);
	}

	public static String getCurrentDirectory() {
		return getApplicationDirectory();
	}

	public static String appendSeparator(String pPath) {
		return ensureTrailingSeparator(pPath);
	}

	public static String withTrailingSeparator(String pPath) {
		return ensureTrailingSeparator(pPath);
	}

	public static String toDirectoryPath(String pPath) {
		return ensureTrailingSeparator(pPath);
	}

	public static boolean makeDirectories(String pRepertoire) throws WDDetailedException {
		return createDirectory(pRepertoire);
	}

	public static String extractPath(String pChemin, int pOptions) {
		return getFilePart(pChemin, pOptions);
	}

	public static String extractPart(String pChemin, int pOptions) {
		return getFilePart(pChemin, pOptions);
	}

	public static void listFiles(File pRepertoire, ArrayList pListe, boolean bRecursif) {
		collectPaths(pRepertoire, pListe, bRecursif);
	}

	public static byte[] readBytes(String pChemin) throws FileReadException {
		// Only the message survives the conversion to FileReadException.
		try {
			return readFileBytes(pChemin);
		} catch (WDDetailedException e) {
			throw new FileReadException(e.getMessage());
		}
	}

	/**
	 * Refuse un chemin qui remonte l'arborescence (composant "..").
	 */
	public static void checkPath(String pChemin) throws WDFileSecurityException {
		// Wrapping the path in separators also catches ".." at the start or end: "../x" becomes
		// "/../x/". A name merely containing dots, such as "a..b", is accepted.
		if ((File.separator + normalizePath(pChemin) + File.separator).indexOf(File.separator + ".." + File.separator) >= 0) {
			throw new WDFileSecurityException(pChemin);
		}
	}

	public static File[] listMatchingFiles(String pPath) {
		String path = normalizePath(pPath);

		StringTokenizer st = new StringTokenizer(path, File.separator);
		String szName = "";
		while (st.hasMoreTokens()) {
			String tk = st.nextToken();
			if (tk.compareTo("") != 0) {
				szName = tk;
			}
			if (TextUtils2.branchFlag) {
				break;
			}
		}
		if (szName.compareTo("") != 0) {
			String szChemin = path.substring(0, path.lastIndexOf(szName));
			File file = toFile(szChemin);
			if (file.exists() && file.isDirectory()) {
				return file.listFiles(new PatternFilenameFilter(szName));
			}
		}

		return null;
	}

	public final static String urlEncode(String param1) {
		// null encodes as ""; the encoder uses the charset named by strings[29], then a
		// regular-expression replace of strings[30] by strings[28]. An unsupported charset yields
		// "".
		String value = (param1 == null) ? "" : param1;
		String retour = "";
		try {
			retour = URLEncoder.encode(value, strings[29]).replaceAll(strings[30], strings[28]);
		} catch (UnsupportedEncodingException e) {
		}
		return retour;
	}

	public final static String urlDecode(String pParam) {
		String value = (pParam == null) ? "" : pParam;
		String retour = "";
		try {
			// URLDecoder throws IllegalArgumentException on malformed '%' escapes. The retry cuts
			// the text at the first NUL, then at the first '%', and decodes again: "ab%zz" gives
			// "ab". With neither character present the result stays "". Each retry removes every
			// '%', so the recursion ends.
			retour = URLDecoder.decode(value, strings[29]);
		} catch (IllegalArgumentException e) {
			// Chaîne invalide : on la tronque au premier caractère nul puis au
			// premier '%' et on réessaie.
			boolean bOk = false;

			int nPos = value.indexOf('\0');
			if (nPos >= 0) {
				value = value.substring(0, nPos);
				bOk = true;
			} 

			nPos = value.indexOf('%');
			if (nPos >= 0) {
				value = value.substring(0, nPos);
				bOk = true;
			} 
			
			if (bOk)
				retour = urlDecode(value);

		} catch (UnsupportedEncodingException e) {
		}
		return retour;
	}

	public final static String readTextFile(String pPath) throws WDDetailedException {
		File fichier = toFile(pPath);
		if (!pPath.equals("") && fichier.exists()) {
			// The bytes are decoded with the platform default charset; an empty path or a missing
			// file is reported with strings[8].
			String data = new String(readFileBytes(pPath));
			if (!TextUtils2.branchFlag) {
				return data;
			}
		}
		throw new WDDetailedException(WDMSG.getMessage(strings[8]));
	}

	/**
	 * Read-only means readable but not writable; a missing file is reported with strings[24], -1
	 * and the path.
	 */
	public final static boolean isReadOnly(String param1) throws WDDetailedException {
		File fichier = toFile(param1);
		if (!fichier.exists()) {
			throw new WDDetailedException(WDMSG.formatMessage(strings[24], String.valueOf(-1), param1
			), WDMSG.getMessage(strings[8]));
		}
		return fichier.canRead() && !fichier.canWrite();
	}

	/**
	 * Permet de connaître la taille d'un fichier.
	 *
	 * @return la taille, -1 si aucun chemin n'est fourni
	 */
	public final static long getFileLength(String pChemin) throws WDDetailedException {
		// A null or empty path returns -1 without error; a missing file is reported with
		// strings[31], and a failure while reading the length with strings[48].
		long value = -1;
		if (pChemin != null && !pChemin.equals("")) {
			File file = toFile(pChemin);
			if (!file.exists()) {
				throw new WDDetailedException(WDMSG.formatMessage(strings[31], file
						.toString()));
			}

			try {
				value = file.length();
			} catch (Exception e) {
				throw new WDDetailedException(WDMSG.formatMessage(strings[48], file
						.toString()), e.getMessage());
			}
		}
		return value;
	}

	public final static boolean isFile(String pFilePath) {
		// The path goes through toFile, so relative names are judged against the application
		// directory.
		File d = toFile(pFilePath);
		return d.exists() && d.isFile();
	}

	public final static boolean isDirectory(String pFilePath) {
		File d = toFile(pFilePath);
		return d.exists() && d.isDirectory();
	}

	/**
	 * Transforms each character in place according to its position modulo 5 and returns the
	 * interned result; it is used only while building the strings table.
	 */
	private static String prepareChars(char[] pValue) {
		int iTotal = pValue.length;
		for (int i = 0; iTotal > i; i++) {
			switch (i % 5) {
				case 0 : {
					pValue[i] ^= 101; // 0X65
					break;
				}
				case 1 : {
					pValue[i] ^= 88; // 0X58
					break;
				}
				case 2 : {
					pValue[i] ^= 12; // 0X0C
					break;
				}
				case 3 : {
					pValue[i] ^= 24; // 0X18
					break;
				}
				default : {
					pValue[i] ^= 3; // 0X03
				}
			}
		}
		return (new String(pValue)).intern();
	}

	/**
	 * Converts the text to a char array, altering its single character when the length is 1, and
	 * returns it for prepareChars.
	 */
	private static char[] decodeString(String pString) {
		char[] buffer = pString.toCharArray();
		if (buffer.length == 1) {
			buffer[0] ^= 3;
		}
		return buffer;
	}
}
