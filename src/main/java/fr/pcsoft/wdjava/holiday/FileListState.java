package fr.pcsoft.wdjava.holiday;

import java.io.File;

class FileListState {

	private static FileListState instance = new FileListState();

	private File[] files = null;
	private int count = 0;
	private boolean enabled = true;

	/**
	 * Constructeur privé
	 */
	private FileListState() {
	}

	/**
	 * Définissez le nombre total de fichiers.
	 * 
	 * @param state
	 *            L'instance concernée.
	 * @param count
	 *            Le nombre total de fichiers.
	 * @return Le total des fichiers.
	 */
	static int setCount(FileListState state, int count) {
		state.count = count;
		return count;
	}

	/**
	 * Obtenir une instance de {@link FileListState}
	 * @return une instance de {@link FileListState}
	 */
	static FileListState getInstance() {
		return instance;
	}

	/**
	 * Définissez si l'utilisation du tableau de fichiers est activée ou non.
	 * 
	 * @param state
	 *            L'instance concernée.
	 * @param en
	 *            Si l'utilisation du tableau de fichiers est activée ou non.
	 * @return L'état d'activation.
	 */
	static boolean setEnabled(FileListState state, boolean en) {
		state.enabled = en;
		return en;
	}

	/**
	 * Obtenir le tableau de fichiers.
	 * 
	 * @param state
	 *            L'instance concernée.
	 * @return le tableau de fichiers.
	 */
	static File[] getFiles(FileListState state) {
		return state.files;
	}

	/**
	 * Définissez le tableau de fichiers.
	 * 
	 * @param state
	 *            L'instance concernée.
	 * @param files
	 *            le tableau de fichiers.
	 * @return Le tableau de fichiers.
	 */
	static File[] setFiles(FileListState state, File[] files) {
		state.files = files;
		return files;
	}

	/**
	 * Renvoie le nombre de fichiers (en incrémentant au passage le compteur)
	 * 
	 * @param state
	 *            L'instance concernée.
	 * @return le nombre de fichiers avant incrémentation.
	 */
	static int nextCount(FileListState state) {
		return state.count++;
	}

	/**
	 * Si {@link FileListState} est activé ou non.
	 * @param state
	 *            L'instance concernée.
	 * @return si {@link FileListState} est activé ou non.
	 */
	static boolean isEnabled(FileListState state) {
		return state.enabled;
	}

	/**
	 * Obtenez le nombre de fichiers.
	 * 
	 * @param state
	 *            L'instance concernée.
	 * @return le nombre de fichiers.
	 */
	static int getCount(FileListState state) {
		return state.count;
	}
}
