package fr.pcsoft.wdjava.framework.net;

import java.net.InetAddress;
import java.net.UnknownHostException;

/**
 * Fonctions d'accès aux informations réseau. 
 * Ces fonctions permettent de connaître votre nom d'hôte ou votre adresse IP, récupérer une adresse IP...
 * 
 */
public class HostInfo {
	private static String[] decodedStrings = { decodeString(toDecodeChars("")),  decodeString(toDecodeChars("")) };

	/**
	 * Cette fonction retourne votre adresse IP de l'hôte local.
	 * 
	 */
	public static final String getLocalHostAddress()  {
		String adresse = null ;
		try {
			adresse = InetAddress.getLocalHost().getHostAddress();
		} catch (UnknownHostException e) {
			adresse = decodedStrings[0] ;
		}
		
		return adresse ;
}
	
	
	
	/**
	 * Obtenir le nom d'hôte du serveur passé en paramètre.
	 *
	 * @param endPointName <String> L'adresse (nom d'hote ou adresse Ip) du serveur dont on souhaite le nom.
	 *
	 * @return une chaine : Le nom d'hôte du serveur passé en paramètre. Si le nom n'est pas renseigné, la méthode retourne le nom de l'hôte local. En cas d'erreur, une chaine vide.
	 *
	 */
	public static final String getHostName(String endPointName) {
		String endName = "";
		InetAddress ipaddress = null;
		try {
			if (endPointName != null && !endPointName.equals("")) {
				ipaddress = InetAddress.getByName(endPointName);
			} else {
				ipaddress = InetAddress.getLocalHost();
			}
			if (ipaddress != null) {
				endName = ipaddress.getHostName() ;
			}
		} catch (UnknownHostException e) {
		} catch (SecurityException e) {
			//on ne fait rien
		}
		return endName;
	}

	/**
	 * Obtenir l'adresse Ip du serveur passé en paramètre.
	 *
	 * @param endPointName <String> L'adresse (nom d'hote ou adresse Ip) du serveur dont on souhaite obtenir une adresse Ip.
	 * @param addressNumber <int> L'indice de l'adresse Ip souhaitée ([0..n])
	 * 
	 * @return une chaine : L'adresse Ip du serveur passé en paramètre. Si le nom n'est pas renseigné, l'hôte local est utilisé. Si le nom est incorrect ou l'indice hors limites, une chaine vide.
	 *
	 */
	public static final String getHostAddressAt(String endPointName, int addressNumber) {
		InetAddress[] endHosts = null;
		String endAddress = null;
		try {
			endAddress = "";
			if (endPointName != null && !endPointName.equals("")) {
				endHosts = InetAddress.getAllByName(endPointName);
			} else {
				endHosts = InetAddress.getAllByName(InetAddress.getLocalHost()
						.getHostName());
			}
			if (addressNumber >= 0 && addressNumber < endHosts.length) {
				endAddress = endHosts[addressNumber].getHostAddress();
			}
		} catch (UnknownHostException e) {
		}
		
		return endAddress;
	}
	
	/**
	 * Obtenir la propriété système par défaut.
	 *
	 * @return une chaine : La propriété système correspondante.
	 *
	 */
	public static final String getSystemProperty() { 
		String decodedString = ""; 
		try { 
			decodedString = System.getProperty(decodedStrings[1]); 

		} catch (Exception e){ 

			// on ne fait rien 
		} 
		return decodedString; 
	}
	
	
	private static String decodeString(char[] source) {
		  int lgMot = source.length;
		  for (int i = 0; lgMot > i; i++) {
		    char sourceChar = source[i];
		    char crypte = 0;
		    switch (i % 5) {
		      case 0 : crypte = 113;
		      break;
		      case 1 : crypte = 105;
		      break;
		      case 2 : crypte = 80;
		      break;
		      case 3 : crypte = 83;
		      break;
		      default : crypte = 92;
		      break;
		    }
		    source[i] = (char)(sourceChar ^ crypte);
		  }
		  return new String(source).intern();
		}

		private static char[] toDecodeChars(String data) {
		  char[] crypted = data.toCharArray();
		  if (crypted.length == 1) {
		    crypted[0] ^= 92;
		  }
		  return crypted;
		}

}
