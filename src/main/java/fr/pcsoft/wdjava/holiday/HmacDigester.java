package fr.pcsoft.wdjava.holiday;

import fr.pcsoft.wdjava.ErrorReporter;
import fr.pcsoft.wdjava.framework.ressource.message.WDMSG;

import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

class HmacDigester extends Digester {

	private static String strings = 
		decodeString(toObfuscatedChars(""));


	/**
	 * Le MAC
	 */
	private Mac mac = null;
	
	/**
	 * La chaine clé 
	 */
	private String key = null;
	
	/**
	 * Constructeur de {@link HmacDigester}
	 * @param name le nom de l'algorithme
	 */
	private HmacDigester(String name) throws NoSuchAlgorithmException 
	{
		super(name);
		
		mac = Mac.getInstance(name);
	}

	/**
	 * Constructeur de {@link HmacDigester}
	 * @param name le nom de l'algorithme
	 * @param key la clé utilisé pour calculer la signature
	 * @exception NoSuchAlgorithmException
	 */
	public HmacDigester(String name, String key) throws NoSuchAlgorithmException, InvalidKeyException 
	{
		this(name);
		setKey( key );
	}
	
	
    /**
     * Décode une chaîne masquée.
     */
    private static String decodeString(char[] strs) {
      for (int i = 0, len = strs.length; len > i; i++) {
        char car = strs[i];
        int cle = (char)0;
        switch (i % 5) {
          case 0:
            cle = 0x33;
            break;
          case 1:
            cle = 0x74;
            break;
          case 2:
            cle = 0x36;
            break;
          case 3:
            cle = 0x22;
            break;
          default:
            cle = 0x2e;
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
      
      if (chars.length == 1) {
        chars[0] ^= (char)0x2e;
      }
      
      return chars;
    }
    
    public void setKey( String key ) throws InvalidKeyException
    {
    	if( this.key==null || !key.equals( this.key ) )
    	{
    		if( key.equals( "" ) ) {
    			ErrorReporter.reportError( WDMSG.getFormattedMessage(strings) );
    		}
    		
    		this.key = key;
    		mac.init( new SecretKeySpec( key.getBytes(), getName() ) );
    	}
    }
    
	/* (non-Javadoc)
	 * @see fr.pcsoft.wdjava.holiday.Digester#digest(byte[])
	 */
	@Override
	public byte[] digest(byte[] val) {
		
		mac.reset();  // Le contenu est RAZ au cas où c'est utile ...!
		
		return mac.doFinal( val );
	}

	
	
}
