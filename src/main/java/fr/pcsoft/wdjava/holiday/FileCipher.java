package fr.pcsoft.wdjava.holiday;

import java.io.File;

/**
 * Chiffrement par mot de passe d'une chaîne ou d'un fichier.
 */
public abstract class FileCipher {

	/**
	 * Chiffreur basé sur le mot de passe donné.
	 */
	public static FileCipher creer(String password) {
		// Every chiffreur comes from PbeCryptor, so the password is the only value a caller passes
		// in.
		return new PbeCryptor(password);
	}

	public abstract String encrypt(String valeur) throws Exception;

	public abstract String decrypt(String valeur) throws Exception;

	public abstract void encryptFile(File fichierSource, File fichierDestination) throws Exception;

	public abstract void decryptFile(File fichierSource, File fichierDestination) throws Exception;
}
