package fr.pcsoft.wdjava.framework.net;

import fr.pcsoft.wdjava.ErrorReporter;
import fr.pcsoft.wdjava.framework.WDObjet;
import fr.pcsoft.wdjava.framework.state.HttpContext;
import fr.pcsoft.wdjava.framework.exception.NetworkException;
import fr.pcsoft.wdjava.framework.projet.WDAppelContexte;
import fr.pcsoft.wdjava.framework.ressource.message.WDMSG;
import fr.pcsoft.wdjava.holiday.TextUtils2;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.net.HttpURLConnection;
import java.net.InetAddress;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Properties;

public class HttpRequest {
	private static String[] decodedStrings = { decodeString(toDecodeChars("")),  decodeString(toDecodeChars("")),  decodeString(toDecodeChars("")),  decodeString(toDecodeChars("")),  decodeString(toDecodeChars("")),  decodeString(toDecodeChars("")),  decodeString(toDecodeChars("")),  decodeString(toDecodeChars("")),  decodeString(toDecodeChars("")),  decodeString(toDecodeChars("")),  decodeString(toDecodeChars("")),  decodeString(toDecodeChars("")),  decodeString(toDecodeChars("")),  decodeString(toDecodeChars("")),  decodeString(toDecodeChars("")),  decodeString(toDecodeChars("")),  decodeString(toDecodeChars("")),  decodeString(toDecodeChars("")),  decodeString(toDecodeChars("")),  decodeString(toDecodeChars("")),  decodeString(toDecodeChars("")),  decodeString(toDecodeChars("")),  decodeString(toDecodeChars("")),  decodeString(toDecodeChars("")),  decodeString(toDecodeChars("")) };

	/**
	 * Jeton d'authentification du serveur proxy
	 */
	private static String proxyToken = "";

	/** 
	 * Méthode sychronisée pour l'authentification proxy 
	 */
	private static final synchronized String getProxyToken() {
		return proxyToken;
	}

	/**
	 * Indique l'adresse et le port d'un serveur proxy.
	 * 
	 * @param adresse
	 *            <String> L'adresse du serveur proxy.
	 *
	 * @param port
	 *            <int> Le port.
	 *
	 * @param login
	 *            <String> L'identifiant nécessaire pour accèder au proxy
	 *
	 * @param motDePasse
	 *            <String> Le mot de passe nécessaire pour accèder au proxy
	 * 
	 */
	public static final synchronized void setProxy(String adresse, int port, String login, String motDePasse) {
		if (adresse != null && !adresse.equals("")) {
			Properties propriete = System.getProperties();
			propriete.put(decodedStrings[4], decodedStrings[1]);
			propriete.put(decodedStrings[2], adresse);
			propriete.put(decodedStrings[3], port + "");
			if (login != null && !login.equals("")) {
				proxyToken = TextUtils2.encode((login + "" + motDePasse).getBytes());
			}
		} else {
			System.getProperties().put(decodedStrings[4], decodedStrings[0]);
			proxyToken = "";
		}
	}

	private static void readResponse(HttpURLConnection connection) {

		HttpContext decodedString = null;
		decodedString = WDAppelContexte.getCtxHTTP();
		if (connection != null) {
			decodedString.reset();
			int fin = RuntimeFlags.interrupted;
			// Construction d'un buffer des headers de la réponse
			StringBuffer buff = new StringBuffer("");

			for (int i = 0;; i++) {
				String key = connection.getHeaderFieldKey(i);
				if (key == null) {
					String value = connection.getHeaderField(i);
					if (value == null) {
						break;
					}
					if (i > 0) {
						buff.append(decodedStrings[6]);
					}
					buff.append(value);
				}
				if (key != null || fin != 0) {
					String value = connection.getHeaderField(i);
					if (i > 0) {
						buff.append(decodedStrings[6]);
					}
					buff.append(key).append(decodedStrings[7]).append(value);
				}
				if (fin != 0) {
					break;
				}
			}

			decodedString.setHeaders(buff.toString());

			//
			// Récupération des éléments binaires
			//
			InputStream httpinput = null;
			ByteArrayOutputStream out = null;
			try {
				httpinput = connection.getInputStream();
				if (httpinput != null) {
					out = new ByteArrayOutputStream();
					int nombrebytelu = 0;
					// au moins un octet, sinon la lecture ne progresse jamais
					byte[] donnees = new byte[Math.max(1, Math.min(Math.abs(connection.getContentLength()), 8192))];
					while ((nombrebytelu = httpinput.read(donnees, 0, donnees.length)) != -1) {
						out.write(donnees, 0, nombrebytelu);
						if (fin != 0) {
							break;
						}
					}
					decodedString.setContent(out.toByteArray());
				}

			} catch (IOException e) {
				ErrorReporter.report(decodedStrings[5], e);
			} finally {
				if (out != null) {
					try {
						out.close();
					} catch (IOException e) {
					}
				}
				if (httpinput != null) {
					try {
						httpinput.close();
					} catch (IOException e) {
					}
				}
			}

			decodedString.setContentType(connection.getContentType());

			// on ferme la connexion http
			connection.disconnect();
		}
	}			

	/**
	 * Envoi d'une requête HTTP à une application distante.
	 * <p>
	 * La réponse reçue est mémorisée dans le contexte HTTP.
	 *
	 * @param urlCible
	 *            <String> L'adresse de l'application cible
	 *
	 * @param formatAccept
	 *            <String> Le format attendu de la réponse. Une valeur par défaut est utilisée s'il n'est pas précisé.
	 *
	 * @param donnees
	 *            <WDObjet> Non utilisé.
	 *
	 * @param docADM
	 *            <WDObjet> Les données (texte ou binaires) à envoyer au serveur. Si la valeur est vide,
	 *            aucune donnée ne sera transmise.
	 *
	 * @param formatPost
	 *            <String> Le format des données envoyées. Une valeur par défaut est utilisée s'il n'est pas précisé.
	 *
	 * @param login
	 *            <String> L'identifiant nécessaire pour accèder à l'application distante
	 *
	 * @param motDePasse
	 *            <String> Le mot de passe nécessaire pour accèder à l'application distante
	 *
	 * @return retour <boolean> une confirmation de l'envoi de la demande
	 *
	 * @throws NetworkException
	 *            Une exception sera lancée si la connexion avec le serveur n'est pas possible
	 *            ou si le serveur répond par une erreur
	 */
	public static final boolean sendRequest(
			String urlCible,
			String formatAccept,
			WDObjet donnees,
			WDObjet docADM,
			String formatPost,
			String login, String motDePasse
			) throws NetworkException  {
		int fin = RuntimeFlags.interrupted;
		if (urlCible == null || urlCible.equals("")) {
			throw new NetworkException(WDMSG.getFormattedMessage(decodedStrings[24]));
		}
		// Complete la chaine avec le préfixe de protocole si nécessaire
		if (!urlCible.toLowerCase().startsWith(decodedStrings[23])
				&& !urlCible.toLowerCase().startsWith(decodedStrings[22])) {
			urlCible = decodedStrings[23] + urlCible;
		}
		// Tentative de connexion de l'url serveur donnée
		URL urlConnection = null;
		HttpURLConnection connection = null;
		try {
			urlConnection = new URL(urlCible);
			connection = (HttpURLConnection) urlConnection.openConnection();
			// Utilisation ou non du proxy
			if (System.getProperty(decodedStrings[4]) != null
					&& System.getProperty(decodedStrings[4]).equals(decodedStrings[1])) {
				InetAddress
						.getByName(System.getProperty(decodedStrings[2]));

				connection.usingProxy();

				String proxyToken = getProxyToken();
				if (!proxyToken.equals("")) {
					connection.setRequestProperty(decodedStrings[21],  decodedStrings[16]
							+ proxyToken);
				}
			}

		} catch (MalformedURLException ex) {
			throw new NetworkException( WDMSG.getFormattedMessage(decodedStrings[19])
					+ "\n" + WDMSG.getFormattedMessage(decodedStrings[20]),
					ex.getMessage());
		} catch (IOException ex) {
			if (urlCible.toLowerCase().startsWith(decodedStrings[22])) {
				throw new NetworkException( WDMSG.getFormattedMessage(decodedStrings[19])
						+ "\n" + WDMSG.getFormattedMessage(decodedStrings[20]) + "\n" + WDMSG.getFormattedMessage(decodedStrings[18])
						, ex.getMessage());
			}
			throw new NetworkException( WDMSG.getFormattedMessage(decodedStrings[19])
					+ "\n" + WDMSG.getFormattedMessage(decodedStrings[20]),
					ex.getMessage());
		}
		
		if ( connection == null ) return false;

		OutputStreamWriter writer = null;
		OutputStream os = null;
		boolean errorResponse = false;
		String messageErreurIO = "";
		try {

			connection.setDoInput(true); // L'utilisateur prévoit de lire des
			// données de la pg Web
			connection.setDoOutput(true); // L'utilisateur prévoit d'écrire des
			// données à la pg Web
			HttpURLConnection.setFollowRedirects(false);
			connection.setInstanceFollowRedirects(false);

			if ( formatAccept == null || formatAccept.equals("")){
				formatAccept = decodedStrings[14] ;
			}
			connection.setRequestProperty(decodedStrings[15], formatAccept);
			if ( (login != null && !login.equals("")) || (motDePasse != null && !motDePasse.equals("")) ){
				String valueauthorization = TextUtils2.encode((login + ""+ motDePasse ).getBytes());
				connection.setRequestProperty(decodedStrings[17],decodedStrings[16]
						+ valueauthorization);
			}
			if( formatPost == null || formatPost.equals("")) formatPost = decodedStrings[8] ; 
			connection.setRequestProperty(decodedStrings[10], formatPost);
			
			if (docADM != null && !docADM.isMemoBinaire()) {
				String data = docADM.getString();
				boolean sansDonnees = data == null || data.equals("");
				if (sansDonnees) {
					connection.setRequestMethod(decodedStrings[12]);
				}
				if (!sansDonnees || fin != 0) {
					connection.setRequestMethod(decodedStrings[11]);
					writer = new OutputStreamWriter(connection.getOutputStream());
					writer.write(data);
					writer.flush();
				}
			} else {
				boolean sansDonnees = docADM == null || docADM.getDonneeBinaire().length == 0;
				if (sansDonnees) {
					connection.setRequestMethod(decodedStrings[12]);
				}
				if (!sansDonnees || fin != 0) {
					connection.setRequestMethod(decodedStrings[11]);
					os = connection.getOutputStream();
					if (os != null) {
						os.write(docADM.getDonneeBinaire());
						os.flush();
					}
				}
			}
			// Reading response headers
			int responseCode = connection.getResponseCode();
			// Code d'erreur HTTP (400 et plus)
			errorResponse = responseCode >= 400;
		} catch (IOException exception) {
			messageErreurIO = exception.getMessage();
			errorResponse = true;
		} finally {
			try {
				if (writer != null) {
					writer.close() ;
				}
			} catch (IOException e) {}
			try {
				if (os != null) {
					os.close() ;
				}
			} catch (IOException e) {}
		}
		if (errorResponse) {
			String messageErreur = "" ;
			try {
				messageErreur = connection.getResponseMessage();
				if (!messageErreur.equals("")) {
					messageErreur += decodedStrings[9]
							+ connection.getResponseCode() + "";
				}
			} catch (IOException exception) {
				// NOP
			}
			throw new NetworkException(WDMSG.getFormattedMessage(decodedStrings[13]),
				messageErreur + ((messageErreurIO.equals("") ? "" : "\n" + messageErreurIO)));
		} else {
			readResponse(connection);
			return true;
		}
	}

	/**
	 * Texte reçu du serveur.
	 *
	 * @return <String> Le texte mémorisé dans le contexte HTTP, ou une chaîne vide
	 *
	 */
	public static final String getResponseText() {
		HttpContext decodedString = null;
		decodedString = WDAppelContexte.getCtxHTTP();
		if (decodedString != null) return decodedString.getText() ; else return "" ;
	}

	/**
	 * Traitement des données binaires reçus du serveur.
	 *
	 * @return array <byte[]> Contient les données reçues du serveur 
	 *
	 */
	public static final byte[] getResponseBytes() {
		HttpContext decodedString = null;
		decodedString = WDAppelContexte.getCtxHTTP();
		if (decodedString != null) return decodedString.getContent() ; else return null ;
	}

	private static String decodeString(char[] source) {
		int lgMot = source.length;
		for (int i = 0; lgMot > i; i++) {
			char sourceChar = source[i];
			int crypte;
			switch (i % 5) {
				case 0 : crypte = 63;
				break;
				case 1 : crypte = 26;
				break;
				case 2 : crypte = 60;
				break;
				case 3 : crypte = 24;
				break;
				default : crypte = 96;
				break;
			}
			source[i] = (char)(sourceChar ^ crypte);
		}
		return new String(source).intern();
	}

	private static char[] toDecodeChars(String data) {
		char[] crypted = data.toCharArray();
		if (crypted.length == 1) {
			crypted[0] ^= 0x60;
		}
		return crypted;
	}
}
