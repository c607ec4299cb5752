package fr.pcsoft.wdjava.framework.ihm.cache;

import fr.pcsoft.wdjava.framework.exception.ExceptionRaiser;
import fr.pcsoft.wdjava.framework.ihm.WDFenetre;
import fr.pcsoft.wdjava.framework.ihm.WDGroupe;
import fr.pcsoft.wdjava.framework.ihm.WDVoletOnglet;
import fr.pcsoft.wdjava.framework.ihm.ObjetAPCode;
import fr.pcsoft.wdjava.framework.ihm.WDChamp;
import fr.pcsoft.wdjava.framework.ihm.ChampParent;
import fr.pcsoft.wdjava.framework.ressource.message.WDMSG;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;

public class ChildCache {
	/**
	 * Décodage des chaînes.
	 */
	private static String decode (final char[] p_chaine){
		final int l = p_chaine.length;
		for (int i=0;l>i;i++){
			final int cle;
			switch (i%5){
				case 0:
					cle = 0x30;
					break;
				case 1:
					cle = 0x6A;
					break;
				case 2:
					cle = 0x46;
					break;
				case 3:
					cle = 0x04;
					break;
				default:
					cle = 0x30;
					break;
			}
			p_chaine[i] ^= cle;
		}
		return new String(p_chaine).intern();
	}

	/**
	 * Conversion d'une chaîne en tableau de caractères pour le décodage XOR.
	 */
	private static char[] toXorChars(final String p_chaine){
		final char[] r = p_chaine.toCharArray();
		if (r.length == 1){
			r[0]^=0x30;
		}
		return r;
	}

	/**
	 * Chaine servant au messages d'erreur.
	 */
	private static String messageKey = decode(toXorChars(""));
	
	/**
	 * Instance unique.
	 */
	private static ChildCache instance = null;

	/**
	 * Permet de récupérer une instance du cache d'éléments fils d'un parent.
	 * 
	 * @param p_objetParent			Parent des éléments qu'on veut charger dans le cache.
	 * @param p_mode				Mode d'ordonnancement des éléments fils.
	 */
	public static final synchronized ChildCache getInstance (final ObjetAPCode p_objetParent, final int p_mode){
		if (instance == null || instance.getOwner() != p_objetParent || instance.getMode() != p_mode){
			// On libère l'ancienne instance
			if (instance != null){
				instance.clear();
			}
			instance = new ChildCache(p_objetParent, p_mode);
		}
		return instance;
	}

	private ObjetAPCode owner = null;
	private int mode = 0;
	private ArrayList entries = null;
	
	private ChildCache (final ObjetAPCode p_objetParent, final int p_mode){
		mode = p_mode;
		entries = new ArrayList();
		Iterator iterateur = null;
		if (p_objetParent.isFenetre()){
			iterateur = ((WDFenetre) p_objetParent).getLstFils();
		} else if (p_objetParent.isGroupe()){
			iterateur = ((WDGroupe) p_objetParent).getLstChamps().iterator();
		} else if (p_objetParent instanceof ChampParent){
			iterateur = ((ChampParent)p_objetParent).getLstFils();
		} else if (p_objetParent.isVoletOnglet()){
			// Pour un volet, seuls les champs de l'onglet appartenant au volet sont retenus
			final WDVoletOnglet w = (WDVoletOnglet) p_objetParent;
			for (iterateur = w.getOnglet().getLstFils(); iterateur.hasNext();){
				ObjetAPCode objet = (ObjetAPCode) iterateur.next();
				if (objet.isChamp() && w.isChampDuVolet((WDChamp)objet)){
					entries.add(new WeakReference(objet));
				}
			}
		} else{
			ExceptionRaiser.raise(WDMSG.formatMessage(messageKey, p_objetParent.getNom().getString()));
		}
		owner = p_objetParent;
		if (!p_objetParent.isVoletOnglet()){
			while (iterateur.hasNext()){
				ObjetAPCode objet = (ObjetAPCode) iterateur.next();
				if (objet.isChamp()){
					entries.add(new WeakReference(objet));
				}
			}
		}
		// On classera l'ensemble des éléments enfants selon le mode
		switch (mode){
			case 1:
				Collections.sort(entries,new TabOrderComparator(this));
				break;
			case 2:
				Collections.sort(entries, new AltitudeComparator(this));
				break;
		}
	}
		
	/**
	 * Accès rapide à l'item du cache par son index (1-based).
	 */
	public synchronized WDChamp getChild(final int p_index) throws IndexOutOfBoundsException{
		if (entries != null){
			WeakReference ref = (WeakReference) entries.get(p_index -1);
			if (ref != null){
				return (WDChamp) ref.get();
			}
		}
		return null;
	}

	/**
	 * Nettoyage du cache de champs.
	 */
	public void clear (){
		owner  = null;
		if (entries!=null){
			WeakReference ref;
			for (Iterator iterateur = entries.iterator();iterateur.hasNext(); ){
				ref = (WeakReference) iterateur.next();
				if (ref != null){
					ref.clear();
				}
			}
			entries.clear();
			entries = null;
		}
	}

	public final int getMode (){
		return mode;
	}

	/**
	 * Retourne l'objet parent de ce cache.
	 */
	public final ObjetAPCode getOwner() {
		return owner;
	}

	public int size() {
		return entries != null?entries.size():0;
	}
}
