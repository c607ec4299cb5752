package fr.pcsoft.wdjava.framework.indirection;

import fr.pcsoft.wdjava.framework.WDObjet;
import fr.pcsoft.wdjava.framework.poo.WDPOOUtils;
import fr.pcsoft.wdjava.framework.projet.WDAppelContexte;
import fr.pcsoft.wdjava.framework.projet.WDContexte;
import fr.pcsoft.wdjava.framework.projet.WDProjet;
import fr.pcsoft.wdjava.holiday.ValueConverter;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Arrays;

/**
 * Procédure retrouvée par son nom et appelée par réflexion : procédure d'une collection de procédures globales
 * du projet ("Collection.procedure", ou nom seul) ou procédure locale de l'objet ou de la fenêtre en cours.
 */
public class WDCallback {

	public static boolean estActif = false;

	private Method methode;

	/**
	 * Objet (fenêtre...) qui porte la procédure, null pour une procédure globale.
	 */
	private WDObjet instance;

	private WDCallback(final Method methode, final WDObjet instance) {
		this.methode = methode;
		this.instance = instance;
		// Lets a procedure that is not public in its class be invoked.
		this.methode.setAccessible(true);
	}

	/**
	 * Recherche une procédure par son nom.
	 * 
	 * @param nom Nom de la procédure, éventuellement précédé du nom de sa collection ("Collection.procedure").
	 * @param nbParametre Nombre de paramètres de la procédure, -1 pour un nombre quelconque.
	 * @return La procédure trouvée, <code>null</code> sinon.
	 */
	public static WDCallback chercherProcedure(final String nom, final int nbParametre) {
		final WDProjet projet = WDProjet.getInstance();
		// Only the last dot splits: "A.B.proc" looks for "proc" in collection "A.B". A name
		// without a dot is searched locally first, then in every collection.
		final int pos = nom.lastIndexOf('.');
		if (pos >= 0) {
			return chercherDansCollection(projet, nom.substring(0, pos), nom.substring(pos + 1), nbParametre);
		}

		// Procédure locale de l'objet en cours puis de sa fenêtre
		final WDContexte contexte = WDAppelContexte.getContexte();
		// The current object comes before its window, so its procedure hides a window procedure of
		// the same name.
		final WDObjet[] objets = {contexte.getObjetEnCours(), contexte.getFenetreEnCours()};
		for (int i = 0; i < objets.length; i++) {
			if (objets[i] != null) {
				final Method m = chercherMethode(objets[i].getClass(), nom, nbParametre);
				if (m != null) {
					return new WDCallback(m, objets[i]);
				}
			}
		}

		// Procédure globale de l'une des collections du projet
		final String[] collections = projet.getNomCollectionProcedure();
		// The first collection that has a match wins; the collection list may be null.
		for (int i = 0; collections != null && i < collections.length; i++) {
			final WDCallback callback = chercherDansCollection(projet, collections[i], nom, nbParametre);
			if (callback != null) {
				return callback;
			}
		}
		return null;
	}

	// Les collections sont générées dans le package de la classe du projet
	private static WDCallback chercherDansCollection(final WDProjet projet, final String collection, final String nom,
			final int nbParametre) {
		final String classeProjet = projet.getClass().getName();
		try {
			// With "com.x.Proj" as the project class, collection "Col" resolves to "com.x.Col".
			// With no package, the prefix is empty.
			final Class classe = Class.forName(classeProjet.substring(0, classeProjet.lastIndexOf('.') + 1) + collection);
			final Method m = chercherMethode(classe, nom, nbParametre);
			return (m == null) ? null : new WDCallback(m, null);
		} catch (final ClassNotFoundException e) {
			return null;
		}
	}

	private static Method chercherMethode(final Class classe, final String nom, final int nbParametre) {
		// getMethods lists only public methods, inherited ones included. The first matching method
		// wins, and the order is not defined.
		final Method[] methodes = classe.getMethods();
		final String cle = ValueConverter.toLowerIdentifier(nom);
		for (int i = 0; i < methodes.length; i++) {
			// Nom déclaré de la procédure, sans casse ni accents
			if (ValueConverter.toLowerIdentifier(WDPOOUtils.getNomMethodeSansPrefixe(methodes[i].getName())).equals(cle)
					&& (nbParametre < 0 || methodes[i].getParameterTypes().length == nbParametre)) {
				return methodes[i];
			}
		}
		return null;
	}

	public int getNbParametre() {
		return this.methode.getParameterTypes().length;
	}

	public WDObjet getInstance() {
		return this.instance;
	}

	public Object executerProcedureCallback(final WDObjet[] aParam, final boolean bAjuster)
			throws IllegalArgumentException, NoSuchMethodException, IllegalAccessException, InvocationTargetException {
		return executerProcedureCallback(aParam, bAjuster, false);
	}

	/**
	 * Exécute la procédure.
	 * 
	 * @param aParam Paramètres de l'appel.
	 * @param bAjuster Ramène les paramètres au nombre de paramètres de la procédure (surplus ignoré, manquants à null).
	 * @param bCloner Passe une copie de chaque paramètre.
	 * @return La valeur renvoyée par la procédure, <code>null</code> si elle ne renvoie rien.
	 * @throws NoSuchMethodException si la procédure n'a pas de version pour ce nombre de paramètres, ou a été libérée.
	 */
	public Object executerProcedureCallback(WDObjet[] aParam, final boolean bAjuster, final boolean bCloner)
			throws IllegalArgumentException, NoSuchMethodException, IllegalAccessException, InvocationTargetException {
		if (this.methode == null) {
			throw new NoSuchMethodException();
		}
		// copyOf truncates extra parameters or pads missing ones with null. Example: three values
		// for a two-parameter procedure drops the third.
		if (bAjuster && aParam.length != getNbParametre()) {
			aParam = Arrays.copyOf(aParam, getNbParametre(), WDObjet[].class);
		} else if (bCloner) {
			// Copies the array so that cloning its elements below leaves the caller's array
			// untouched.
			aParam = aParam.clone();
		}
		final Class[] proto = new Class[aParam.length];
		for (int i = 0; i < aParam.length; i++) {
			proto[i] = WDObjet.class;
			if (bCloner && aParam[i] != null) {
				aParam[i] = aParam[i].getClone();
			}
		}
		// Resolves again by name with one WDObject per passed value, so the overload for that
		// arity is the one invoked. If none exists, this throws NoSuchMethodException.
		final Method m = this.methode.getDeclaringClass().getMethod(this.methode.getName(), proto);
		m.setAccessible(true);
		return m.invoke(this.instance, (Object[]) aParam);
	}

	public void release() {
		// Any later call throws NoSuchMethodException.
		this.methode = null;
		this.instance = null;
	}
}
