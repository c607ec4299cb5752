package fr.pcsoft.wdjava.holiday;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

class MessageDigester extends Digester {
	/**
	 * Le calculateur de condensé
	 */
	private MessageDigest messageDigest = null;
	
	
	/**
	 * Constructeur de {@link MessageDigester}
	 * @param name le nom de l'algorithme 
	 */
	public MessageDigester(String name) throws NoSuchAlgorithmException {
		super(name);
		messageDigest = MessageDigest.getInstance(name);
	}
	

	/* (non-Javadoc)
	 * @see fr.pcsoft.wdjava.holiday.Digester#digest(byte[])
	 */
	@Override
	public byte[] digest(byte[] val) {
		messageDigest.reset();  // Le contenu est RAZ au cas où c'est utile ...!
		
		return messageDigest.digest( val );
	}
	
	
	
	
}
