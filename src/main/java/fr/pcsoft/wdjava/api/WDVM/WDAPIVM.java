package fr.pcsoft.wdjava.api.WDVM;

import fr.pcsoft.wdandroid.email.MessageLoop;
import fr.pcsoft.wdjava.framework.IWDElement;
import fr.pcsoft.wdjava.framework.WDChaine;
import fr.pcsoft.wdjava.framework.WDDuree;
import fr.pcsoft.wdjava.framework.WDEntier;
import fr.pcsoft.wdjava.framework.WDObjet;
import fr.pcsoft.wdjava.framework.exception.ExceptionRaiser;
import fr.pcsoft.wdjava.framework.indirection.WDCallback;
import fr.pcsoft.wdjava.framework.indirection.WDObjetFinder;
import fr.pcsoft.wdjava.framework.projet.WDAppelContexte;
import fr.pcsoft.wdjava.framework.projet.WDProjet;
import fr.pcsoft.wdjava.framework.ressource.message.WDMSG;
import fr.pcsoft.wdjava.holiday.TimerRegistry;

import fr.pcsoft.wdjava.framework.AbstractWDTableau;
import fr.pcsoft.wdjava.framework.poo.WDClasse;
import fr.pcsoft.wdjava.framework.poo.WDPOOUtils;

import org.json.JSONArray;
import org.json.JSONObject;
import org.json.JSONTokener;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Modifier;
import java.nio.charset.StandardCharsets;
import java.util.Iterator;
import java.util.Locale;

/**
 * Fonctions de la machine virtuelle : langue, multitâche, timers, chronos, erreurs.
 */
public class WDAPIVM extends WDAPIVM_Commun {

	/**
	 * Nation française (toute autre nation affiche les messages en anglais).
	 */
	private static final int NATION_FRANCAIS = 5;

	/**
	 * Choisit la langue des messages du framework.
	 */
	public static void nation(int nation) {
		// Only nation 5 selects French. Every other value, including unknown ones, selects
		// English.
		WDMSG.setLocale(nation == NATION_FRANCAIS ? Locale.FRENCH : Locale.ENGLISH);
	}

	/**
	 * Rend la main.
	 * 
	 * @param duree en centièmes de seconde : négative, traite les événements pendant |duree| ; positive, attend sans
	 *            les traiter ; 0, traite les événements en attente.
	 */
	public static void multitache(int duree) {
		if (duree > 0) {
			try {
				// Centiseconds become milliseconds: 50 gives 500 ms. The long multiply keeps large
				// values from overflowing int.
				Thread.sleep(duree * 10L);
			} catch (InterruptedException e) {
				// rien a faire
			}
		} else {
			// 0 becomes a 1 ms pass over pending events. A negative value -30 processes events for
			// 300 ms.
			MessageLoop.runLoop(duree == 0 ? 1 : -duree * 10L, MessageLoop.nextMessageId());
		}
	}

	/**
	 * Appelle une procédure, retrouvée par son nom, toutes les <code>periode</code> centièmes de seconde sur le thread
	 * d'interface.
	 * 
	 * @return le numéro du timer, 0 si la procédure n'existe pas.
	 */
	public static WDEntier timerSys(IWDElement procedure, int periode) {
		// When no number is given, the registry supplies a new one.
		return timerSys(procedure, periode, TimerRegistry.nextId());
	}

	public static WDEntier timerSys(IWDElement procedure, int periode, long numero) {
		// The procedure is looked up by its name, taken from toString.
		return new WDEntier(TimerRegistry.register(procedure.toString(), periode, numero, true));
	}

	public static void finTimerSys(int numero) {
		TimerRegistry.unregister(numero);
	}

	public static void chronoDebut(int numero) {
		WDAppelContexte.getCtxVM().register(numero);
	}

	/**
	 * Arrête le chrono et renvoie le temps écoulé depuis son démarrage.
	 */
	public static WDDuree chronoFin(int numero) {
		return new WDDuree(WDAppelContexte.getCtxVM().readValue(numero));
	}

	/**
	 * Temps écoulé depuis le démarrage du chrono (le temps mesuré s'il est arrêté).
	 */
	public static WDDuree chronoValeur(int numero) {
		return new WDDuree(WDAppelContexte.getCtxVM().peekValue(numero));
	}

	/**
	 * Texte complet de la dernière erreur.
	 */
	public static WDChaine erreurInfo() {
		return new WDChaine(ExceptionRaiser.buildErrorText(WDAppelContexte.getContexte(), 19));
	}

	public static void finProgramme() {
		WDProjet.getInstance().terminerApplication();
	}

	public static void executeTraitement(WDObjet objet, int traitement) {
		executeTraitement(objet, traitement, new WDObjet[0]);
	}

	/**
	 * Exécute un traitement d'un champ ou d'une fenêtre, ou une procédure (traitement 10) nommée par
	 * <code>objet</code>.
	 */
	public static void executeTraitement(WDObjet objet, int traitement, WDObjet[] parametres) {
		// Any number other than 10 is treated as an event of the window or control named by objet.
		if (traitement != 10) {
			WDObjetFinder.verifFenetreOuNoeud(objet).appelPCode(traitement);
			return;
		}
		// The lookup uses both the name and the number of arguments, so a procedure with a
		// different parameter count is not found.
		final WDCallback procedure = WDCallback.chercherProcedure(objet.getString(), parametres.length);
		if (procedure == null) {
			// An unknown procedure raises an error whose text is its name.
			ExceptionRaiser.raise(objet.getString());
			return;
		}
		try {
			procedure.executerProcedureCallback(parametres, true);
		} catch (InvocationTargetException e) {
			ExceptionRaiser.handleThrowable(e.getTargetException());
		} catch (Exception e) {
			ExceptionRaiser.raise(e.getMessage());
		}
	}

	/**
	 * Remplit une variable depuis un buffer JSON (texte UTF-8) : un tableau reçoit un élément par valeur du tableau
	 * JSON, une structure ou une classe ses membres d'après leur nom (sans tenir compte de la casse) ; les noms sans
	 * membre sont ignorés.
	 * 
	 * @param mode format du buffer (les appelants passent 512, JSON).
	 */
	public static void deserialise(WDObjet variable, WDObjet buffer, int mode) {
		try {
			// The whole buffer is decoded as UTF-8 and only its first JSON value is read. Any
			// parse or assignment failure becomes a single WLangage error with its message.
			affecterJSON(variable, new JSONTokener(new String(buffer.getDonneeBinaire(), StandardCharsets.UTF_8)).nextValue());
		} catch (Exception e) {
			ExceptionRaiser.raise(e.getMessage());
		}
	}

	private static void affecterJSON(WDObjet variable, Object valeur) throws Exception {
		if (valeur instanceof JSONArray && variable instanceof AbstractWDTableau) {
			final AbstractWDTableau tableau = (AbstractWDTableau) variable;
			final JSONArray elements = (JSONArray) valeur;
			// The array is emptied first, so it ends up holding exactly the JSON elements. An
			// empty JSON array leaves it empty.
			tableau.viderTableau();
			for (int i = 0; i < elements.length(); i++) {
				// Each element is created by the array so it has the element type, and it is
				// filled before being added.
				final WDObjet element = tableau.creerInstanceElement();
				affecterJSON(element, elements.get(i));
				tableau.ajouterElement(element);
			}
		} else if (valeur instanceof JSONObject && variable instanceof WDClasse) {
			final JSONObject membres = (JSONObject) valeur;
			final Field[] champs = WDPOOUtils.getAllFields(variable.getClass(), true);
			for (Iterator cles = membres.keys(); cles.hasNext();) {
				final String cle = (String) cles.next();
				for (int i = 0; i < champs.length; i++) {
					// Only instance fields of a WDObjet type are filled. The prefix is removed
					// from each name and case is ignored, and every field that matches receives
					// the value.
					if (!Modifier.isStatic(champs[i].getModifiers()) && WDObjet.class.isAssignableFrom(champs[i].getType())
							&& WDPOOUtils.getNomMembreSansPrefixe(champs[i].getName()).equalsIgnoreCase(cle)) {
						// This is needed to write private members.
						champs[i].setAccessible(true);
						// The value is assigned into the existing member object, which is never
						// replaced.
						affecterJSON((WDObjet) champs[i].get(variable), membres.get(cle));
					}
				}
			}
		} else if (valeur instanceof Boolean) {
			variable.setValeur(((Boolean) valeur).booleanValue());
		} else if (valeur instanceof Integer || valeur instanceof Long) {
			variable.setValeur(((Number) valeur).longValue());
		} else if (valeur instanceof Number) {
			variable.setValeur(((Number) valeur).doubleValue());
		} else if (valeur != JSONObject.NULL) {
			variable.setValeur(valeur.toString());
		}
	}
}
