package fr.pcsoft.wdjava.framework.ihm.cache;

import fr.pcsoft.wdjava.framework.WDObjet;
import fr.pcsoft.wdjava.framework.projet.WDProjet;

import java.util.Iterator;

/**
 * Permet de parcourir un ensemble d'objet en ne retournant que le nom des objets parcourus.
 */
public class ObjectNameIterator {
	/**
	 * Itérateur sur l'ensemble des objets.
	 */
	private static Iterator	iterator	= null;
	/**
	 * Etat de l'objet.
	 */
	private static int state = -130;

	/**
	 * Retourne le nom de l'objet suivant à parcourir.
	 */
	public final static synchronized String nextName (){
		String r = "";
		if (iterator != null){
			switch (state){
				case -130:
					if (iterator.hasNext()){
						// Pour les fenêtres on ne retourne que le nom
						r = ((WDObjet)iterator.next()).getNom().getString();
					} else {
						if (state == -130){
							// On passe à l'ensemble des requêtes
							state = 8;
							iterator = WDProjet.getInstance().getLstRequete();
							if (iterator != null && iterator.hasNext()){
								return iterator.next().toString();
							}
						}
						iterator = null;
					}
					break;
				case 8:
				case 2:
					if (iterator.hasNext()){
						if (state == 8){
							r = iterator.next().toString();
						} else {
							r = ((WDObjet)iterator.next()).getNom().getString();
						}
					} else {
						iterator = null;
					}
					break;
			}
		}
		return r;
	}
	/**
	 * Recharge un itérateur sur l'ensemble des objets.
	 * @param p_etat				Etat des objets à parcourir : -130 ou 2 pour les fenêtres, 8 pour les requêtes.
	 * @return Le nom du premier objet
	 */
	public final synchronized static String startIteration (final int p_etat){
		state = p_etat;
		final WDProjet projet = WDProjet.getInstance();
		switch (state){
			case 8:
				iterator = projet.getLstRequete();
				if (iterator.hasNext()){
					return iterator.next().toString();
				}
				iterator = null;
				break;
			case -130:
			case 2:
				iterator = projet.getLstFenetre();
				if (iterator != null){
					if (iterator.hasNext()){
						// Pour les fenêtres on ne retourne que le nom
						return ((WDObjet)iterator.next()).getNom().getString();
					}
					iterator = null;
				}
				break;
		}
		// On renvoie une chaîne vide lorsqu'il n'y a rien à renvoyer.
		return "";
	}
}
