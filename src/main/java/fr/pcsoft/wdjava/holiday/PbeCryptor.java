/*
 * Encrypts and decrypts strings and files with a password. Each of the four operations rebuilds
 * everything locally. The password, salt and iteration count go into a PBEKeySpec, the
 * SecretKeyFactory named by strings[0] derives the key, and a Cipher for that key's algorithm is
 * initialised with the same salt and count. Strings are converted with the charset named by
 * strings[1], and ciphertext becomes text through TextUtils2. Files stream through a 1024-byte
 * buffer.
 */
package fr.pcsoft.wdjava.holiday;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

import javax.crypto.Cipher;
import javax.crypto.CipherInputStream;
import javax.crypto.CipherOutputStream;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.PBEKeySpec;
import javax.crypto.spec.PBEParameterSpec;

class PbeCryptor extends FileCipher {

	/**
	 * Set once by the constructor and used for every key derivation, so decryption needs the same
	 * password as encryption; a null password fails with NullPointerException on first use.
	 */
	private String password;
	
	/**
	 * The count and the salt feed both the key spec and the cipher parameters; changing either
	 * leaves data written earlier unreadable.
	 */
	private final static int iterationCount = 19;
	private final static byte[] salt = 
		new byte[] {}; 

	/**
	 * Index 0 names the key-factory algorithm and index 1 the charset for string/byte conversion;
	 * both are computed once at class load.
	 */
	private static String[] strings = {  
		decodeString(toObfuscatedChars("")), 
		decodeString(toObfuscatedChars("")), 
	};
	
	/**
	 * Constructeur
	 * @param password
	 */
	PbeCryptor(String password) {
		this.password = password;		
	}
    
    /**
     * Décode une chaîne masquée.
     */
    private static String decodeString(char[] strs) {
      for (int i = 0, len = strs.length; len > i; i++) {
        char car = strs[i];
        int cle = (char)0;
        // Each character is XORed with a value chosen by its index modulo 5.
        switch (i % 5) {
          case 0:
            cle = 0x16;
            break;
          case 1:
            cle = 0x3;
            break;
          case 2:
            cle = 0x61;
            break;
          case 3:
            cle = 0x18;
            break;
          default:
            cle = 0x42;
            break;
        }
        cle = (char )(cle ^car);
        strs[i] = (char) cle;
      }
      return new String(strs).intern();
    }
    
    /**
     * Prépare les caractères d'une chaîne masquée.
     */
    private static char[] toObfuscatedChars(String str) {
      char[] chars = str.toCharArray();
      
      // Only a one-character input is altered here, with the same value decodeString uses for its
      // default case.
      if (chars.length == 1) {
        chars[0] ^= (char)0x42;
      }
      
      return chars;
    }	
	
	/**
	 * The ciphertext bytes are turned into text by TextUtils2.bytesToString, which decrypt
	 * reverses with stringToBytes, so the two conversions must stay paired.
	 */
	@Override
	public String encrypt(String valeur) throws Exception {
        // génération de la clef à partir du mot de passe
        PBEKeySpec pbeKeySpec = new PBEKeySpec(password.toCharArray(),salt,iterationCount); 
        // An algorithm the platform lacks raises NoSuchAlgorithmException, which propagates to the
        // caller.
        SecretKeyFactory factory = SecretKeyFactory.getInstance(strings[0]); 
        SecretKey key = factory.generateSecret(pbeKeySpec);
        
        // initialisation du chiffrement
        Cipher pbeCipher = Cipher.getInstance(key.getAlgorithm()); 
        // The PBEParameterSpec must repeat the salt and count of the key spec, or decryption will
        // not match.
        pbeCipher.init(Cipher.ENCRYPT_MODE,key,new PBEParameterSpec(salt,iterationCount));
        
        // code la chaine
        byte[] data = pbeCipher.doFinal( valeur.getBytes(strings[1])); 
		
		// Le résultat est converti en chaîne.
		return TextUtils2.bytesToString(data);
	}
	
	@Override
	public void encryptFile(File fichierSource, File fichierDestinationCryptee) throws Exception {
        // génération de la clef à partir du mot de passe
        PBEKeySpec pbeKeySpec = new PBEKeySpec(password.toCharArray(),salt,iterationCount); 
        SecretKeyFactory factory = SecretKeyFactory.getInstance(strings[0]); 
        SecretKey key = factory.generateSecret(pbeKeySpec);
        
        // initialisation du chiffrement
        Cipher pbeCipher = Cipher.getInstance(key.getAlgorithm()); 
        pbeCipher.init(Cipher.ENCRYPT_MODE,key,new PBEParameterSpec(salt,iterationCount));

        // copie du fichier en cours vers le fichier crypté
        InputStream fis = null;
        OutputStream fos = null;
        try {
            fis = new FileInputStream(fichierSource);
            // CipherOutputStream encrypts as bytes are written and emits the final padded block
            // only on close, so the close in finally completes the file.
            fos = new CipherOutputStream(new FileOutputStream(fichierDestinationCryptee),pbeCipher);
            byte[] buffer = new byte[1024];
            int n;
            // FileInputStream.read returns -1 at end of stream, which ends the copy.
            while ((n = fis.read(buffer)) >= 0) {
                fos.write(buffer, 0, n);
            }
        }
        finally {
            if (fis != null) {
                fis.close();
            }
            if (fos != null) {
                fos.close();
            }
        }
	}

	/**
	 * Expects text in the form produced by encrypt; a wrong password or altered data makes doFinal
	 * throw instead of returning text.
	 */
	@Override
	public String decrypt(String valeur) throws Exception {
        // génération de la clef à partir du mot de passe saisi
        PBEKeySpec pbeKeySpec = new PBEKeySpec(password.toCharArray(),salt,iterationCount);
        SecretKeyFactory factory = SecretKeyFactory.getInstance(strings[0]);
        SecretKey key = factory.generateSecret(pbeKeySpec);
        
        // conversion de la chaine en un tableau d'octets
        byte[] data = TextUtils2.stringToBytes(valeur);
        
        // initialisation du chiffrement
        Cipher pbeCipher = Cipher.getInstance(key.getAlgorithm());
        // Decrypt mode with the same salt and count that encrypt used.
        pbeCipher.init(Cipher.DECRYPT_MODE,key,new PBEParameterSpec(salt,iterationCount));
        
        byte[] decocage = pbeCipher.doFinal( data );
        
        // retourne le texte décoder dans la chaine de sortie
        return new String(decocage,strings[1]);
	}
	
	@Override
	public void decryptFile(File fichierEncode, File fichierDecrypter) throws Exception 
	{
        // génération de la clef à partir du mot de passe saisi
        PBEKeySpec pbeKeySpec = new PBEKeySpec(password.toCharArray(),salt, iterationCount);
        SecretKeyFactory factory = SecretKeyFactory.getInstance(strings[0]);
        SecretKey key = factory.generateSecret(pbeKeySpec);
        
        // initialisation du chiffrement
        Cipher pbeCipher = Cipher.getInstance(key.getAlgorithm());
        pbeCipher.init(Cipher.DECRYPT_MODE,key,new PBEParameterSpec(salt,iterationCount));

        InputStream fis = null;
        OutputStream fos =	null;
        try {
            // Bytes are decrypted as they are read, so the output file is written in plain form
            // chunk by chunk.
            fis = new CipherInputStream(new FileInputStream(fichierEncode),pbeCipher);
            fos = new FileOutputStream(fichierDecrypter);
            byte[] buffer = new byte[1024];
            int n;
            while ((n = fis.read(buffer)) >= 0) {
                fos.write(buffer, 0, n);
            }
        }
        finally {
            if (fis != null) {
                fis.close();
            }
            if (fos != null) {
                // Closing flushes and releases the destination file.
                fos.close();
            }
        }
	}
}
