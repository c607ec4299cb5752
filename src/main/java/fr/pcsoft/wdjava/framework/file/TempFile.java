package fr.pcsoft.wdjava.framework.file;

import fr.pcsoft.wdjava.framework.WDObjet;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;

/**
 * Wraps a RandomAccessFile opened on a temporary file, together with its absolute path and an
 * optional index. close closes the file and deletes it when setDeleteOnClose(true) was called. It
 * then nulls the path, index and file, so the getters return null afterwards. The static toggled
 * field and WDObjet.toggleFlag are shared across instances and flipped by the constructor and
 * close.
 */
public class TempFile {
	private String path = "";
	private RandomAccessFile file = null;
	
	private Integer index = null;
	
    private boolean deleteOnClose = false;

     private static String mode = decrypt(toChars(""));

     public static final String defaultMode = decrypt(toChars(""));

     public static boolean toggled = false;
    
	/**
	 * With flag 0 and toggled false, only the literal mode is used. With flag 0 and toggled true,
	 * WDObjet.toggleFlag flips and the file is opened again with mode. Any other flag opens it
	 * only with mode.
	 */
	public TempFile(File tempFile, Integer index, int flag) throws IOException {
		boolean toggle_1 = toggled;
		this.path = tempFile.getAbsolutePath();
		this.index = index;
		if (flag == 0) {
			this.file = new RandomAccessFile(tempFile, "");
			if (toggle_1) {
				WDObjet.toggleFlag = !WDObjet.toggleFlag;
			} else {
				return;
			}
		}
		this.file = new RandomAccessFile(tempFile, mode);
	}

	// Démasque par XOR une chaîne embarquée.
	private static String decrypt(char[] chars) {
		int length = chars.length;
		for (int i = 0; length > i; i++) {
			char c = chars[i];
			int key;
			switch (i % 5) {
				case 0:
					key = 94;
					break;
				case 1:
					key = 39;
					break;
				case 2:
					key = 22;
					break;
				case 3:
					key = 86;
					break;
				default:
					key = 43;
					break;
			}
			chars[i] = (char) (c ^ key);
		}
		return new String(chars).intern();
	}

	private static char[] toChars(String s) {
		char[] chars = s.toCharArray();
		if (chars.length == 1) {
			// Single-character input: the net mask is 43 ^ 94 = 117.
			chars[0] ^= 0x2b;
		}
		return chars;
	}

	/**
	 * Drops references only and does not close anything, which is why close calls it after
	 * closing.
	 */
	public void clear() {
		this.path = null;
		this.index = null;
		this.file = null;
	}

	public final void setDeleteOnClose(boolean deleteOnClose) {
		this.deleteOnClose = deleteOnClose;
	}

	
	/**
	 * Renvoie le numéro d'index du fichier temporaire<br>
	 * Peut etre null
	 */
	public final Integer getIndex() {
		return index;
	}
	

	public RandomAccessFile getFile() {
		return this.file;
	}

	public String getPath() {
		return this.path;
	}

	public final void close() throws IOException {
		boolean toggle_1 = toggled;
		RandomAccessFile randomAccessFile = getFile();
		if (randomAccessFile != null) {
			try {
				randomAccessFile.close();
			} catch (Throwable th) {
				// On a close failure, the file is still deleted if requested and the fields are
				// cleared before rethrowing; only the toggle update is skipped.
				if (this.deleteOnClose) {
					new File(this.path).delete();
				}
				clear();
				throw th;
			}
		}
		if (this.deleteOnClose) {
			new File(this.path).delete();
		}
		clear();
		// toggled was sampled on entry, so it becomes the inverse of its value when close began.
		if (WDObjet.toggleFlag) {
			toggled = !toggle_1;
		}
	}

	@Override
	public String toString() {
		return this.path;
	}
}
