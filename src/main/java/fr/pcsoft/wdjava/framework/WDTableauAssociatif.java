/*
 * Implements an associative array that maps keys to values using a chained hash table whose bucket
 * count is a power of two. A circular doubly linked list also runs through every entry and keeps
 * insertion order for traversal, copying and XML output. Lookups hash the probe according to the
 * table's key type code, pick a bucket by masking the hash, then test candidates by stored hash
 * and a type-specific equality method. A lookup that misses returns a placeholder entry holding
 * the table, key and hash, and every insertion ends in linkEntree, which updates both lists and
 * the count and grows the buckets past threshold. Static package-level helpers expose private
 * state and operations to those placeholder entry classes.
 */
package fr.pcsoft.wdjava.framework;

import fr.pcsoft.wdjava.holiday.DoubleCompare;
import fr.pcsoft.wdjava.holiday.TextUtils2;
import fr.pcsoft.wdjava.holiday.ValueConverter;
import fr.pcsoft.wdjava.api.WDJava.WDAPIJava;
import fr.pcsoft.wdjava.framework.exception.DeserialisationException;
import fr.pcsoft.wdjava.framework.exception.ExceptionRaiser;
import fr.pcsoft.wdjava.framework.exception.SerieException;
import fr.pcsoft.wdjava.framework.xml.XmlDeserializer;
import fr.pcsoft.wdjava.framework.xml.XmlSerializable;
import fr.pcsoft.wdjava.framework.xml.XmlSerializer;
import fr.pcsoft.wdjava.framework.xml2.XmlException;
import fr.pcsoft.wdjava.framework.xml2.XmlNavigator;
import fr.pcsoft.wdjava.framework.hash.HashUtil;
import fr.pcsoft.wdjava.framework.objet.ElementFactory;
import fr.pcsoft.wdjava.framework.pourtout.IWDParcours;
import fr.pcsoft.wdjava.framework.pourtout.tableau.AssocTableTraversal;
import fr.pcsoft.wdjava.framework.pourtout.tableau.BaseTraversal;
import fr.pcsoft.wdjava.framework.poo.WDPOOUtils;
import fr.pcsoft.wdjava.framework.projet.WDAppelContexte;
import fr.pcsoft.wdjava.framework.ressource.message.WDMSG;

import java.io.IOException;
import java.lang.reflect.Constructor;
import java.util.Arrays;

import org.w3c.dom.Node;

/**
 * Each instance holds two structures over the same Entree objects: the buckets for lookup and the
 * header ring for order. Every mutation must keep both consistent, and count must equal the number
 * of linked entries.
 */
public class WDTableauAssociatif extends WDTypeComplexe implements IWDTableau, XmlSerializable
{
	// Capacité par défaut, 16. Doit être une puissance de 2, et > 0
	private static final int DEFAULT_CAPACITY = 16;

	// Capacité maximale du tableau
	private static final int MAX_CAPACITY = 0x40000000;

	// Facteur de charge
	private static final float LOAD_FACTOR = 0.75f;


	/**
	 * Strings looked up by index, both for error messages and for the element and attribute names
	 * used in XML. Each is built when the class loads by passing it through toCharArray and
	 * decode.
	 */
	private static String[]	messageKeys	= {
			/* 0 */decode(toCharArray("")), //$NON-NLS-1$
			/* 1 */decode(toCharArray("")), //$NON-NLS-1$
			/* 2 */decode(toCharArray("")), //$NON-NLS-1$
			/* 3 */decode(toCharArray("")), //$NON-NLS-1$
			/* 4 */decode(toCharArray("")), //$NON-NLS-1$
			/* 5 */decode(toCharArray("")), //$NON-NLS-1$
			/* 6 */decode(toCharArray("")), //$NON-NLS-1$
			/* 7 */decode(toCharArray("")), //$NON-NLS-1$
			/* 8 */decode(toCharArray("")), //$NON-NLS-1$
			/* 9 */decode(toCharArray("")), //$NON-NLS-1$
			/* 10 */decode(toCharArray("")), //$NON-NLS-1$
			/* 11 */decode(toCharArray("")), //$NON-NLS-1$
			/* 12 */decode(toCharArray("")), //$NON-NLS-1$
			/* 13 */decode(toCharArray("")), //$NON-NLS-1$
			/* 14 */decode(toCharArray("")), //$NON-NLS-1$
			/* 15 */decode(toCharArray("")), //$NON-NLS-1$
			/* 16 */decode(toCharArray("")), //$NON-NLS-1$
			/* 17 */decode(toCharArray("")), //$NON-NLS-1$
			/* 18 */decode(toCharArray("")), //$NON-NLS-1$
			/* 19 */decode(toCharArray("")), //$NON-NLS-1$
			/* 20 */decode(toCharArray("")), //$NON-NLS-1$
			/* 21 */decode(toCharArray("")), //$NON-NLS-1$
			/* 22 */decode(toCharArray("")), //$NON-NLS-1$
			/* 23 */decode(toCharArray("")) //$NON-NLS-1$
	};

	/**
	 * Converts the key with String.toCharArray. Only when the key has exactly one character is
	 * that character XORed with 0x41; keys of any other length are returned unchanged.
	 */
	private static char[] toCharArray(String key)
	{
		char[] array = key.toCharArray();
		if(array.length == 1)
			array[0]^=0x41;
		return array;
	}

	/**
	 * XORs each character in place with a key that repeats every five positions. The index modulo
	 * 5 picks the constant: index 7 gives 7 % 5 = 2 and so 0x21. The result is interned, so equal
	 * strings share one instance.
	 */
	private static String decode(char ...array)
	{
		int                        len=array.length;
		for(int idx=0;len>idx;++idx)
		{
		char    c= array[idx];
		int i= idx%5;
		char b= switch(i){
			case 0  -> 0x6e;
			case 1  -> 0x1d;
			case 2 -> 0x21;
			case 3  -> 0x06;
			default -> 0x41;
			};
		c= (char)(c^b);
		array[idx]=c;
		}
		return new String(array).intern();
	}

	/**
	 * Number of linked entries; linkEntree increments it, supprimerEntree decrements it, and
	 * viderTableau and resetTable zero it.
	 */
	private int								count					= 0;

	/**
	 * Count at which the next linkEntree doubles the bucket array; normally the capacity times
	 * LOAD_FACTOR.
	 */
	private int								threshold				= 0;

	/**
	 * Key type code; every hashKey and keyEquals method switches on it. Defaults to 19.
	 */
	private int									keyType					= 19;

	/**
	 * Element type code handed to ElementFactory when element instances are created.
	 */
	private int									elementType				= 19;

	/**
	 * Options with the duplicate bit removed. They are passed to HashUtil and TextUtils2 for text
	 * keys, so two keys that compare equal under these options must also hash alike.
	 */
	private int									options					= 0;

	/**
	 * Taken from option bit 0x40000000. When true, get(key) returns a CreatingAssociativeEntry,
	 * and removal by key deletes every matching entry.
	 */
	private boolean								allowDuplicates			= false;

	/**
	 * Value read by the entry classes through getDefaultValue. It is WDObjet.NULL for class
	 * elements, a factory element otherwise, and stays null when duplicates are allowed.
	 */
	private WDObjet								defaultValue			= null;

	/**
	 * Bucket heads; each chain is doubly linked and linkEntree appends at its tail. Because
	 * bucketIndex masks with length - 1, the length must be a power of two.
	 */
	private Entree[]							buckets;

	/**
	 * Constructor resolved by WDPOOUtils from a class name; null when no class name was given.
	 */
	protected Constructor						elementConstructor		= null;

	protected boolean							dynamicElements			= false;

	// Sentinelle de la liste chaînée des entrées, dans l'ordre d'insertion
	private Entree								header					= new Entree(null,
																				null,
																				0);

	/**
	 * Defaults: no options, no initial value, key type 19, 16 buckets and element type 19.
	 */
	public WDTableauAssociatif()
	{
		this(0, null, 19, DEFAULT_CAPACITY, 19, null, false);
	}

	public WDTableauAssociatif(int optionsTableauAssociatif)
	{
		this(optionsTableauAssociatif, null, 19, DEFAULT_CAPACITY, 19, null, false);
	}

	public WDTableauAssociatif(int optionsTableauAssociatif, WDObjet valeurEltAAllouer)
	{
		this(optionsTableauAssociatif, valeurEltAAllouer, 19, DEFAULT_CAPACITY, 19, null, false);
	}

	public WDTableauAssociatif(int optionsTableauAssociatif, WDObjet valeurEltAAllouer, int typeCle)
	{
		this(optionsTableauAssociatif, valeurEltAAllouer, typeCle, DEFAULT_CAPACITY, 19, null, false);
	}

	public WDTableauAssociatif(int optionsTableauAssociatif, WDObjet valeurEltAAllouer, int typeCle, int nbElement)
	{
		this(optionsTableauAssociatif, valeurEltAAllouer, typeCle, nbElement, 19, null, false);
	}

	public WDTableauAssociatif(int optionsTableauAssociatif, WDObjet valeurEltAAllouer, int typeCle, int nbElement,
			int typeElement)
	{
		this(optionsTableauAssociatif, valeurEltAAllouer, typeCle, nbElement, typeElement, null, false);
	}

	/**
	 * Every other constructor delegates here. Options are split first, then the bucket array is
	 * sized, then the key type is checked. The header ring is closed on each normal exit so that
	 * linkEntree can append through header.previousEntry.
	 */
	public WDTableauAssociatif(int optionsTableauAssociatif, WDObjet valeurEltAAllouer, int typeCle, int nbElement,
			int typeElement, String nomClasse, boolean bAutoriserElementDynamique)
	{
		boolean squelch = WDOperationResultat.enabled;

		options = optionsTableauAssociatif;

		// Le bit 0x40000000 des options autorise les clés en double
		if ((options & 0x40000000) == 0x40000000)
		{
			allowDuplicates = true;
			options -= 0x40000000;
		}

		// A size of zero or less keeps 16 buckets with threshold 12 (16 * 0.75).
		boolean capaciteParDefaut = nbElement <= 0;
		if (capaciteParDefaut)
		{
			nbElement = DEFAULT_CAPACITY;
			threshold = (int) (DEFAULT_CAPACITY * LOAD_FACTOR);
			if (squelch)
				WDObjet.ignoreFlag = !WDObjet.ignoreFlag;
		}
		if (!capaciteParDefaut || squelch)
		{
			// Arrondi de la capacité à la puissance de 2 supérieure
			int i = Math.min(Math.max(nbElement, DEFAULT_CAPACITY), MAX_CAPACITY);
			// Doubles from 1 until it reaches the clamped request. A request of 100 keeps i = 100
			// and stops at 128 with threshold 96; a request of 5 is first raised to 16.
			nbElement = 1;
			for ( ; nbElement < i;)
			{
				nbElement <<= 1;

				if (squelch)
					break;
			}
			threshold = (int) (nbElement * LOAD_FACTOR);
		}
		buckets = new Entree[nbElement];

		// Only the listed key codes are accepted. Any other positive code reports an error
		// containing the code and returns before the element settings below are applied. A code of
		// zero or less keeps keyType at 19.
		if (typeCle > 0)
		{
			switch (typeCle)
			{
				case 1:
				case 4:
				case 5:
				case 8:
				case 9:
				case 10:
				case 12:
				case 14:
				case 19:
				case 24:
				case 25:
				case 26:

					keyType = typeCle;
					if (!squelch)
						break;

				default:
					WDAPIJava.signalerErreur(WDMSG.formatMessage(messageKeys[22], String.valueOf(typeCle)));
					return;
			}
		}

		if (typeElement > 0)
			elementType = typeElement;

		// A non-empty class name switches the table to class elements: defaultValue becomes
		// WDObjet.NULL and the factory default below is skipped.
		if (nomClasse != null && !nomClasse.equals(""))
		{
			elementConstructor = WDPOOUtils.getConstructeurClasseTableau(nomClasse, bAutoriserElementDynamique);
			dynamicElements = bAutoriserElementDynamique;
			defaultValue = WDObjet.NULL;
			if (!squelch)
			{
				header.previousEntry = header.nextEntry = header;
				return;
			}
		}

		// With duplicates allowed no default value is built, so defaultValue stays null.
		if(!allowDuplicates)
		{
			defaultValue = ElementFactory.create(elementType);

			if (valeurEltAAllouer != null)
				defaultValue.setValeur(valeurEltAAllouer);
		}

		// In an empty ring the sentinel points to itself; getPremiereEntree and getDerniereEntree
		// rely on this to report an empty table.
		header.previousEntry = header.nextEntry = header;
	}

	/**
	 * Variants taking a class name pass element type 19 and let nomClasse set elementConstructor.
	 */
	public WDTableauAssociatif(int optionsTableauAssociatif, WDObjet valeurEltAAllouer, int typeCle, int nbElement,
			String nomClasse, boolean bAutoriserElementDynamique)
	{
		this(optionsTableauAssociatif, valeurEltAAllouer, typeCle, nbElement, 19, nomClasse,
				bAutoriserElementDynamique);
	}

	public WDTableauAssociatif(int optionsTableauAssociatif, WDObjet valeurEltAAllouer, int typeCle, String nomClasse,
			boolean bAutoriserElementDynamique)
	{
		this(optionsTableauAssociatif, valeurEltAAllouer, typeCle, DEFAULT_CAPACITY, 19, nomClasse,
				bAutoriserElementDynamique);
	}

	public WDTableauAssociatif(int optionsTableauAssociatif, WDObjet valeurEltAAllouer, String nomClasse,
			boolean bAutoriserElementDynamique)
	{
		this(optionsTableauAssociatif, valeurEltAAllouer, 19, DEFAULT_CAPACITY, 19,
				nomClasse, bAutoriserElementDynamique);
	}

	public WDTableauAssociatif(int optionsTableauAssociatif, String nomClasse, boolean bAutoriserElementDynamique)
	{
		this(optionsTableauAssociatif, null, 19, DEFAULT_CAPACITY, 19, nomClasse,
				bAutoriserElementDynamique);
	}

	public WDTableauAssociatif(String nomClasse, boolean bAutoriserElementDynamique)
	{
		this(0, null, 19, DEFAULT_CAPACITY, 19, nomClasse,
				bAutoriserElementDynamique);
	}

	/**
	 * Hashes a double probe the way the table's key type holds it. Codes 8 and 9 truncate with a
	 * cast, code 1 tests against zero, text codes hash String.valueOf, and date and duration codes
	 * format through WDDate, WDHeure, WDDateHeure or WDDuree. Example: with keyType 8, 3.7 hashes
	 * as the int 3.
	 */
	private int hashKeyDouble(double k, boolean currentHash)
	{
		return switch (keyType)
		{
			case 1 ->  HashUtil.hashBoolean(k != 0.0, currentHash);
			case 8 ->  HashUtil.hashInt((int)k, currentHash);
			case 9 ->  HashUtil.hashLong((long)k, currentHash);
			case 12 ->  HashUtil.hashDouble(k, currentHash);
			case 19, 21, 22, 23, 28 ->  HashUtil.hashString(String.valueOf(k), options, currentHash);
			case 24 ->  HashUtil.hashString(new WDDate(k).getString(), 0, currentHash);
			case 25 ->  HashUtil.hashString(new WDHeure(k).getString(), 0, currentHash);
			case 26 ->  HashUtil.hashString(new WDDateHeure(k).getString(), 0, currentHash);
			case 27 ->  HashUtil.hashString(new WDDuree(k).getString(), 0, currentHash);
			default ->  HashUtil.hashDouble(k, currentHash);
		};
	}

	/**
	 * Keeps the low bits of the hash: with length 16, hash 37 (binary 100101) lands in bucket 5.
	 * Negative hashes still give an index between 0 and length - 1.
	 */
	private int bucketIndex(int hash, int length)
	{
		return hash & (length - 1);
	}

	/**
	 * Same conversions as hashKeyDouble for an int probe; unlisted key types fall back to hashInt.
	 */
	private int hashKeyInt(int k, boolean currentHash)
	{
		return
	 switch (keyType)
	{
		case 1 -> HashUtil.hashBoolean(k != 0, currentHash);
		case 8 -> HashUtil.hashInt(k, currentHash);
		case 9 -> HashUtil.hashLong((long) k, currentHash);
		case 12 -> HashUtil.hashDouble((double) k, currentHash);
		case 19, 21, 22, 23, 28 -> HashUtil.hashString(String.valueOf(k), options, currentHash);
		case 24 -> HashUtil.hashString(new WDDate(k).getString(), 0, currentHash);
		case 25 -> HashUtil.hashString(new WDHeure(k).getString(), 0, currentHash);
		case 26 -> HashUtil.hashString(new WDDateHeure(k).getString(), 0, currentHash);
		case 27 -> HashUtil.hashString(new WDDuree(k).getString(), 0, currentHash);
		default -> HashUtil.hashInt(k, currentHash);
	};
}

	/**
	 * Long counterpart. Under code 8 the (int) cast drops the high 32 bits, so longs that differ
	 * only there share a hash.
	 */
	private int hashKeyLong(long k, boolean currentHash)
	{
		return
	 switch (keyType)
	{
		case 1 -> HashUtil.hashBoolean(k != 0L, currentHash);
		case 8 -> HashUtil.hashInt((int)k, currentHash);
		case 9 -> HashUtil.hashLong(k, currentHash);
		case 12 -> HashUtil.hashDouble((double) k, currentHash);
		case 19, 21, 22, 23, 28 -> HashUtil.hashString(String.valueOf(k), options, currentHash);
		case 24 -> HashUtil.hashString(new WDDate(k).getString(), 0, currentHash);
		case 25 -> HashUtil.hashString(new WDHeure(k).getString(), 0, currentHash);
		case 26 -> HashUtil.hashString(new WDDateHeure(k).getString(), 0, currentHash);
		case 27 -> HashUtil.hashString(new WDDuree(k).getString(), 0, currentHash);
		default -> HashUtil.hashLong(k, currentHash);
	};
}

	/**
	 * Parses the text to the key type for the boolean and numeric codes, so under keyType 8 the
	 * probe "12" hashes through the same hashInt call as the int 12. Date, time and duration codes
	 * hash the text as it is, without options.
	 */
	private int hashKeyString(String s, boolean currentHash)
	{
		return
	 switch (keyType)
	{
		case 1 -> HashUtil.hashBoolean(ValueConverter.isNonZero(s), currentHash);
		case 8 -> HashUtil.hashInt(ValueConverter.parseInteger(s), currentHash);
		case 9 -> HashUtil.hashLong(ValueConverter.parseLong(s), currentHash);
		case 12 -> HashUtil.hashDouble(ValueConverter.parseDouble(s), currentHash);
		case 19, 21, 22, 23, 28 -> HashUtil.hashString(s, options, currentHash);
		case 24, 25, 26, 27 -> HashUtil.hashString(s, 0, currentHash);
		default -> HashUtil.hashString(s, 0, currentHash);
	};
}

	/**
	 * Counts entries in the key's bucket whose stored hash and key both match. A currentHash of -1
	 * means the caller has none, and it is computed with hashObject. Reached through countValues
	 * by the entry classes.
	 */
	private int countOccurrences(WDObjet key, int currentHash)
	{
		if(currentHash==-1)
			currentHash=HashUtil.hashObject(key,options,true,keyType);

		int i=0;
        for(Entree entry=buckets[bucketIndex(currentHash, buckets.length)];
                entry!=null;
                entry=entry.getEntreeSuivanteBucket()){
        if(entry.getValeurHachage()==currentHash&&this.keyEqualsObjet(entry.getCle(), key)){
            i++;
        }
        if(WDOperationResultat.enabled)break;
        }
        return i;
	}

	/**
	 * Returns the value of the first matching entry in chain order, or null when absent. Same -1
	 * convention as countOccurrences.
	 */
	private WDObjet findValue(WDObjet key, int currentHash)
	{
		if (currentHash == -1)
			currentHash = HashUtil.hashObject(key, options, true, keyType);

		// Recherche de la clé dans le tableau associatif
		Entree entry= buckets[bucketIndex(currentHash, buckets.length)];
		while(entry!=null)
		{
		if(entry.getValeurHachage()==currentHash&&keyEqualsObjet(entry.getCle(), key))
			return entry.getValeur();
		entry=entry.getEntreeSuivanteBucket();
		if(WDOperationResultat.enabled)break;
		}

		return null;
	}

	/**
	 * Compares two stored keys by key type. The same reference matches at once, and numeric codes
	 * compare converted values. Codes 12 and 13 use DoubleCompare.isEqual. Code 19 honours options
	 * through TextUtils2.compare when options is positive. Date and time codes compare their
	 * values, and other codes use opEgal.
	 */
	private boolean keyEqualsObjet(WDObjet objet1, WDObjet objet2)
	{
		if(objet1==objet2)
			return true;
		return
	switch (keyType)
	{
		case 4, 8 ->
			objet1.getInt() == objet2.getInt();
		case 5, 9, 14 ->
			objet1.getLong()==objet2.getLong();
		case 10 ->
			objet1.getMonetaire().equals(objet2.getMonetaire());
		case 12, 13 ->
			DoubleCompare.isEqual(objet1.getDouble(), objet2.getDouble());
		case 19 ->
			options>0?TextUtils2.compare(objet1.getString(), objet2.getString(),options)==0:objet1.getString().equals(objet2.getString());
		case 24 ->
			objet1.getDate().equals(objet2.getDate());
		case 25 ->
			objet1.getHeure().equals(objet2.getHeure());
		case 26 ->
			objet1.getDateHeure().equals(objet2.getDateHeure());
		default ->objet1.opEgal(objet2);
	};
	}

	/**
	 * Compares a stored key with a textual probe converted to the key type. Date, time and
	 * date-time codes first cut the probe to 8, 9 or 17 characters, so longer text with the same
	 * prefix still matches.
	 */
	private boolean keyEqualsString(WDObjet key, String s)
	{
		return
	switch (keyType)
	{
		case 4, 8 ->
			key.getInt() == ValueConverter.parseInteger(s);
		case 5, 9, 14 ->
			key.getLong()==ValueConverter.parseLong(s);
		case 10 ->
			key.getMonetaire().toString().equals(s);
		case 12, 13 ->
			DoubleCompare.isEqual(key.getDouble(), ValueConverter.parseDouble(s));
		case 19 ->
			options>0?TextUtils2.compare(key.getString(), s,options)==0:key.getString().equals(s);
		case 24 -> {
			String s1 = s.length() > 8?s.substring(0, 8):s;
			yield key.getDate().equals(s1);
		}
		case 25 -> {
			String s1 = s.length() > 9?s.substring(0, 9):s;
			yield key.getHeure().equals(s1);
		}
		case 26 -> {
			String s1 = s.length() > 17?s.substring(0, 17):s;
			yield key.getDateHeure().equals(s1);
		}
		default ->key.opEgal(s);
	};
}

	/**
	 * Doubles cannot match keys of type 24, 25 or 26: these report an error naming this table's
	 * type and return false. Text keys compare against String.valueOf(d), so 2.0 matches "2.0" but
	 * not "2".
	 */
	private boolean keyEqualsDouble(WDObjet objet, double d)
	{
		return
	switch (keyType)
	{
		case 4, 8 ->
			DoubleCompare.isEqual(objet.getInt(), d);
		case 5, 9, 14 ->
			DoubleCompare.isEqual(objet.getLong(),d);
		case 10 ->
			objet.getMonetaire().toString().equals(String.valueOf(d));
		case 12, 13 ->
			DoubleCompare.isEqual(objet.getDouble(), d);
		case 19 ->
			objet.getString().equals(String.valueOf(d));
		case 24 -> {
			error(messageKeys[8]);
			yield false;
		}
		case 25 -> {
			error(messageKeys[7]);
			yield false;
		}
		case 26 -> {
			error(messageKeys[5]);
			yield false;
		}
		default ->objet.opEgal(d);
	};
}

	/**
	 * Reports messageKeys[6] filled with this table's type name and the alternative text for the
	 * given key.
	 */
	private void error(String s){
		WDAPIJava.signalerErreur(WDMSG.formatMessage(messageKeys[6],getNomType(),WDMSG.getAltMessage(s)));
	}
	/**
	 * true and false become 1 and 0 and follow the keyEqualsInt rules.
	 */
	private boolean keyEqualsBoolean(WDObjet objet, boolean d)
	{
		return this.keyEqualsInt(objet, d?1:0);
	}

	/**
	 * Long probe. Codes 4 and 8 compare the int key widened to long; date, time and date-time
	 * codes report an error and never match.
	 */
	private boolean keyEqualsLong(WDObjet objet, long m)
	{
		return
	switch (keyType)
	{
		case 4, 8 ->
			objet.getInt() == m;
		case 5, 9, 14 ->
			objet.getLong()==m;
		case 10 ->
			objet.getMonetaire().toString().equals(String.valueOf(m));
		case 12, 13 ->
			DoubleCompare.isEqual(objet.getDouble(), m);
		case 19 ->
			objet.getString().equals(String.valueOf(m));
		case 24 -> {
			error(messageKeys[8]);
			yield false;
		}
		case 25 -> {
			error(messageKeys[7]);
			yield false;
		}
		case 26 -> {
			error(messageKeys[5]);
			yield false;
		}
		default ->objet.opEgal(m);
	};
}

	/**
	 * Unlike the double and long forms, int probes can match date (24) and time (25) keys by
	 * formatting the number through WDDate or WDHeure; only code 26 reports an error.
	 */
	private boolean keyEqualsInt(WDObjet objet, int number)
	{
		return
	switch (keyType)
	{
		case 4, 8 ->
			objet.getInt() == number;
		case 5, 9, 14 ->
			objet.getLong()==number;
		case 10 ->
			objet.getMonetaire().toString().equals(String.valueOf(number));
		case 12, 13 ->
			DoubleCompare.isEqual(objet.getDouble(), number);
		case 19 ->
			objet.getString().equals(String.valueOf(number));
		case 24 ->
			objet.getDate().equals(new WDDate(number).getString());
		case 25 ->
			objet.getHeure().equals(new WDHeure(number).getString());
		case 26 -> {
			error(messageKeys[5]);
			yield false;
		}
		default ->objet.opEgal(number);
	};
}

	/**
	 * Replaces this table's content with the source's pairs, taken in source insertion order. Key
	 * type, element type and options, including the duplicate bit, must be equal, otherwise
	 * ExceptionRaiser.raise is called before anything is cleared. Each pair goes through
	 * insererElement, so duplicate checks and resizing apply as for any insertion.
	 */
	@Override
	public synchronized void copierTableau(IWDTableau tableauSource)
	{
		if (!tableauSource.isTableauAssociatif())
			ExceptionRaiser.raise(WDMSG.getFormattedMessage(messageKeys[20]));

		WDTableauAssociatif tableau = (WDTableauAssociatif) tableauSource;
		if (tableau.getTypeCleTableau() != getTypeCleTableau() || tableau.getTypeElement() != getTypeElement()
				|| tableau.getOptionsTableauAssoc() != getOptionsTableauAssoc())
			ExceptionRaiser.raise(WDMSG.getFormattedMessage(messageKeys[19]));

		viderTableau();
		// Walks the source ring from its first entry until it comes back to the source header.
		for(Entree e=tableau.getHeader().nextEntry;
		e!=null&&e!=tableau.getHeader();
		e=e.nextEntry){
		insererElement(e.getValeur(), e.getCle());
		if(WDOperationResultat.enabled)
			break;
		}
	}

	@Override
	public WDObjet creerInstanceElement()
	{
		// New element built from elementType, plus the class constructor and dynamic flag when
		// this is a class table.
		return ElementFactory.create(elementType, elementConstructor, dynamicElements);
	}

	/**
	 * Rebuilds the table after resetTable. Each child of the current node holds one pair: a key
	 * element (messageKeys[18]) followed by a value element (messageKeys[3]), and a value seen
	 * before any key is ignored. Pairs are linked directly with linkEntree, which skips the
	 * duplicate check done by insererElement.
	 */
	@Override
	public void deserialiser_XML(XmlDeserializer deserializer, XmlNavigator navigator) throws DeserialisationException
	{
		boolean squelch=WDOperationResultat.enabled;

		resetTable();

		try
		{
			if(navigator.moveToFirstChild())
			{
				do
				{

					// Saved so that the navigator returns to the pair element once its children
					// have been scanned.
					int typeSauvegarde=navigator.saveState();
					WDObjet objet1=null;

					if(navigator.moveToFirstChild())
					{
						WDObjet objet2=null;
						do
						{
							if(navigator.getCurrentType()==Node.ELEMENT_NODE
									&&	navigator.getName().equals(messageKeys[18]))
							{
								// Key type defaults to the table's own and is replaced by the type
								// code from a matching attribute when the search finds one.
								int i=keyType;

								// The attribute search is enclosed by saveState and restoreState,
								// so the navigator is back on the key element before its value is
								// read.
								int etatCle=navigator.saveState();
								navigator.beginTraversal(messageKeys[16], false, 2, 16, false, 1);

								if(navigator.searchNext((Node) null))
									i=ValueConverter.typeCodeOf(navigator.getValue());
								navigator.clearTraversal();
								navigator.restoreState(etatCle, 0);

								objet1= ElementFactory.create(i);
								objet1.setValeur(navigator.getValue());
							}
							else if(objet1!=null&&navigator.getCurrentType()==Node.ELEMENT_NODE
									&&navigator.getName().equals(messageKeys[3]))
							{
								// A WDObjet read here is used as it is, or wrapped in a
								// WDObjetDynamique of the element class when dynamic elements are
								// on. Any other object becomes a new element set from its text.
								Object o=deserializer.readReference(navigator);

								if(o!=null)
									if(o instanceof WDObjet)
									{
										if (dynamicElements)
										{
											objet2= new WDObjetDynamique(elementConstructor != null ? elementConstructor.getDeclaringClass() : null);
											objet2.setValeur((WDObjet) o);
										}
										else
										{
											objet2=(WDObjet) o;
										}
									}
									else
									{
										objet2= ElementFactory.create(elementType, elementConstructor, dynamicElements);
										objet2.setValeurXMLDeserialisation(o.toString());
									}
							}

							// A pair is linked as soon as both halves exist. Its hash comes from
							// the same hashObject call that lookups use, so the entry can be found
							// again.
							if (objet1 != null && objet2 != null)
							{
								this.linkEntree(new Entree(objet1, objet2,
										HashUtil.hashObject(objet1, options, true, keyType)));
								if(!squelch)break;
							}
						} while (navigator.moveToNextSibling());

						navigator.restoreState(typeSauvegarde, 0);
					}
				} while (navigator.moveToNextSibling());
			}
		}
		catch (XmlException xmlException)
		{
			// Any XML failure during the walk becomes a DeserialisationException.
			throw new DeserialisationException(WDMSG.getFormattedMessage(messageKeys[17]));
		}

	}

	@Override
	public boolean estDynamique()
	{
		return false;
	}

	/**
	 * Without duplicates, returns the stored value for a key that is present. When absent, returns
	 * a LazyAssociativeEntry carrying this table, the probe and its precomputed hash. With
	 * duplicates a CreatingAssociativeEntry is returned, whatever the bucket holds.
	 */
	@Override
	public WDObjet get(double n)
	{
		int currentHash = hashKeyDouble(n, true);
		if (!allowDuplicates)
		{
			Entree entry = buckets[bucketIndex(currentHash, buckets.length)];
			do{
			if(entry==null)
				return new LazyAssociativeEntry(this, n, currentHash);
			if(entry.getValeurHachage()==currentHash&&this.keyEqualsDouble(entry.getCle(), n)){
					return entry.getValeur();
			}
			entry = entry.getEntreeSuivanteBucket();
			}while(!WDOperationResultat.enabled);
		}
		return new CreatingAssociativeEntry(this, n, currentHash);
	}

	/**
	 * Returns the value of the occ-th matching entry, counted from 1 in bucket-chain order. No
	 * match reports messageKeys[9]. Too few matches report messageKeys[10] with the number found
	 * and the number asked: two matches and occ 3 give "2" and "3". Both failures return null, and
	 * occ of zero or less never matches.
	 */
	@Override
	public WDObjet get(double d, int occ)
	{
		boolean squelch=WDOperationResultat.enabled;
		int hash=this.hashKeyDouble(d,true);
		WDObjet objet=null;
		Entree entry=buckets[bucketIndex(hash, buckets.length)];
		int c=0;
		while(entry!=null){
			if(entry.getValeurHachage()==hash&&this.keyEqualsDouble(entry.getCle(), d)){
			c++;
			objet=entry.getValeur();
			if(occ==c)return objet;
			}
			entry=entry.getEntreeSuivanteBucket();
			if(squelch)break;
		}
		if (objet == null){
			WDAPIJava.signalerErreur(WDMSG.getFormattedMessage(messageKeys[9]));
			if(!squelch)return null;
		}
		WDAPIJava.signalerErreur(WDMSG.formatMessage(messageKeys[10],
				String.valueOf(c), String.valueOf(occ)));
		return null;
	}

	/**
	 * Int form of get(double); same lazy-versus-creating choice, with hashKeyInt and keyEqualsInt.
	 */
	@Override
	public WDObjet get(int n)
	{
		int currentHash = hashKeyInt(n, true);
		if (!allowDuplicates)
		{
			Entree entry = buckets[bucketIndex(currentHash, buckets.length)];
			do{
				if(entry==null)
					return new LazyAssociativeEntry(this, n, currentHash);
				if(entry.getValeurHachage()==currentHash&&this.keyEqualsInt(entry.getCle(), n)){
					return entry.getValeur();
				}
				entry = entry.getEntreeSuivanteBucket();
			}while(!WDOperationResultat.enabled);
		}
		return new CreatingAssociativeEntry(this, n, currentHash);
	}

	/**
	 * Int form of the occurrence lookup; same counting and the same two error messages.
	 */
	@Override
	public WDObjet get(int key, int occurrence)
	{
		boolean squelch=WDOperationResultat.enabled;
		int hash=this.hashKeyInt(key,true);
		WDObjet objet=null;
		Entree entry=buckets[bucketIndex(hash, buckets.length)];
		int c=0;
		while(entry!=null){
			if(entry.getValeurHachage()==hash&&this.keyEqualsInt(entry.getCle(), key)){
			c++;
			objet=entry.getValeur();
			if(occurrence==c)return objet;
			}
			entry=entry.getEntreeSuivanteBucket();
			if(squelch)break;
		}
		if (objet == null){
			WDAPIJava.signalerErreur(WDMSG.getFormattedMessage(messageKeys[9]));
			if(!squelch)return null;
		}
		WDAPIJava.signalerErreur(WDMSG.formatMessage(messageKeys[10],
				String.valueOf(c), String.valueOf(occurrence)));
		return null;
	}

	/**
	 * Long form of get, built on hashKeyLong and keyEqualsLong.
	 */
	@Override
	public WDObjet get(long n)
	{
		int currentHash = hashKeyLong(n, true);

		if (!allowDuplicates)
		{
			Entree entry = buckets[bucketIndex(currentHash, buckets.length)];
			do{
				if(entry==null)
					return new LazyAssociativeEntry(this, n, currentHash);
				if(entry.getValeurHachage()==currentHash&&this.keyEqualsLong(entry.getCle(), n)){
					return entry.getValeur();
				}
				entry = entry.getEntreeSuivanteBucket();
			}while(!WDOperationResultat.enabled);
		}
		return new CreatingAssociativeEntry(this, n, currentHash);
	}

	/**
	 * Long form of the occurrence lookup.
	 */
	@Override
	public WDObjet get(long m, int occ)
	{
		boolean squelch=WDOperationResultat.enabled;
		int hash=this.hashKeyLong(m,true);
		WDObjet objet=null;
		Entree entry=buckets[bucketIndex(hash, buckets.length)];
		int c=0;
		while(entry!=null){
			if(entry.getValeurHachage()==hash&&this.keyEqualsLong(entry.getCle(), m)){
			c++;
			objet=entry.getValeur();
			if(occ==c)return objet;
			}
			entry=entry.getEntreeSuivanteBucket();
		if(squelch)break;
		}
		if (objet == null){
			WDAPIJava.signalerErreur(WDMSG.getFormattedMessage(messageKeys[9]));
			if(!squelch)return null;
		}
		WDAPIJava.signalerErreur(WDMSG.formatMessage(messageKeys[10],
				String.valueOf(c), String.valueOf(occ)));
		return null;
	}

	/**
	 * Object key form; hashObject and keyEqualsObjet are the same pair that insertion, removal and
	 * deserialisation use.
	 */
	@Override
	public WDObjet get(WDObjet key)
	{
		int currentHash = HashUtil.hashObject(key, options, true, keyType);
		if (!allowDuplicates)
		{
			Entree entry = buckets[bucketIndex(currentHash, buckets.length)];
			do{
				if(entry==null)
					return new LazyAssociativeEntry(this, key, currentHash);
				if(entry.getValeurHachage()==currentHash&&this.keyEqualsObjet(entry.getCle(), key)){
					return entry.getValeur();
				}
				entry = entry.getEntreeSuivanteBucket();
			}while(!WDOperationResultat.enabled);
		}
		return new CreatingAssociativeEntry(this, key, currentHash);
	}

	/**
	 * Object key form of the occurrence lookup.
	 */
	@Override
	public WDObjet get(WDObjet key, int occ)
	{
		boolean squelch=WDOperationResultat.enabled;
		int hash=HashUtil.hashObject(key, options, true, keyType);
		WDObjet objet=null;
		Entree entry=buckets[bucketIndex(hash, buckets.length)];
		int c=0;

		while(entry!=null){
		if(entry.getValeurHachage()==hash&&this.keyEqualsObjet(entry.getCle(), key)){
			c++;
			objet=entry.getValeur();
			if(occ==c)return objet;
			}
			entry=entry.getEntreeSuivanteBucket();
		if(squelch)break;
		}

		if (objet == null){
			WDAPIJava.signalerErreur(WDMSG.getFormattedMessage(messageKeys[9]));
			if(!squelch)return null;
		}
		WDAPIJava.signalerErreur(WDMSG.formatMessage(messageKeys[10],
			String.valueOf(c), String.valueOf(occ)));
		return null;
	}

	/**
	 * Text form: the probe is hashed after conversion to the key type and compared with
	 * keyEqualsString.
	 */
	@Override
	public WDObjet get(String s)
	{
		int currentHash = hashKeyString(s, true);
		if (!allowDuplicates)
		{
			Entree entry = buckets[bucketIndex(currentHash, buckets.length)];
			do{
				if(entry==null)
					return new LazyAssociativeEntry(this, s, currentHash);
				if(entry.getValeurHachage()==currentHash&&this.keyEqualsString(entry.getCle(), s)){
					return entry.getValeur();
				}
				entry = entry.getEntreeSuivanteBucket();
			}while(!WDOperationResultat.enabled);
		}
		return new CreatingAssociativeEntry(this, s, currentHash);
	}

	/**
	 * Text form of the occurrence lookup.
	 */
	@Override
	public WDObjet get(String s, int occ)
	{
		boolean squelch=WDOperationResultat.enabled;
		int hash=this.hashKeyString(s,true);
		WDObjet objet=null;
		Entree entry=buckets[bucketIndex(hash, buckets.length)];
		int c=0;
		while(entry!=null){
			if(entry.getValeurHachage()==hash&&this.keyEqualsString(entry.getCle(), s)){
			c++;
			objet=entry.getValeur();
			if(occ==c)return objet;
			}
			entry=entry.getEntreeSuivanteBucket();
			if(squelch)break;
		}
		if (objet == null){
			WDAPIJava.signalerErreur(WDMSG.getFormattedMessage(messageKeys[9]));
			if(!squelch)return null;
		}
		WDAPIJava.signalerErreur(WDMSG.formatMessage(messageKeys[10],
				String.valueOf(c), String.valueOf(occ)));
		return null;
	}

	/**
	 * Boolean probe: numeric codes hash 1 or 0, and date, time and duration codes hash the value
	 * built from 1 or 0.
	 */
	private int hashKeyBoolean(boolean bValue, boolean currentHash)
	{
		return
	 switch (keyType)
	{
		case 1 -> HashUtil.hashBoolean(bValue, currentHash);
		case 8 -> HashUtil.hashInt(bValue?1:0, currentHash);
		case 9 -> HashUtil.hashLong(bValue?1L:0L, currentHash);
		case 12 -> HashUtil.hashDouble(bValue?1.0:0.0, currentHash);
		case 19, 21, 22, 23, 28 -> bValue ? HashUtil.hashString("", options, currentHash)
				: HashUtil.hashString("", options, currentHash);
		case 24 -> HashUtil.hashString(new WDDate(bValue?1:0).getString(), 0, currentHash);
		case 25 -> HashUtil.hashString(new WDHeure(bValue?1:0).getString(), 0, currentHash);
		case 26 -> HashUtil.hashString(new WDDateHeure(bValue?1:0).getString(), 0, currentHash);
		case 27 -> HashUtil.hashString(new WDDuree(bValue?1:0).getString(), 0, currentHash);
		default -> HashUtil.hashBoolean(bValue, currentHash);
	};
}

	/**
	 * Boolean form of get, built on hashKeyBoolean and keyEqualsBoolean.
	 */
	@Override
	public WDObjet get(boolean bValue)
	{
		int currentHash = hashKeyBoolean(bValue, true);

		if (!allowDuplicates)
		{
			Entree entry = buckets[bucketIndex(currentHash, buckets.length)];
			do{
				if(entry==null)
					return new LazyAssociativeEntry(this, bValue, currentHash);
				if(entry.getValeurHachage()==currentHash&&this.keyEqualsBoolean(entry.getCle(), bValue)){
					return entry.getValeur();
				}
				entry = entry.getEntreeSuivanteBucket();
			}while(!WDOperationResultat.enabled);
		}
		return new CreatingAssociativeEntry(this, bValue, currentHash);
	}

	/**
	 * Boolean form of the occurrence lookup.
	 */
	@Override
	public WDObjet get(boolean b, int occ)
	{
		boolean squelch=WDOperationResultat.enabled;
		int hash=this.hashKeyBoolean(b,true);
		WDObjet objet=null;
		Entree entry=buckets[bucketIndex(hash, buckets.length)];
		int c=0;
		while(entry!=null){
			if(entry.getValeurHachage()==hash&&this.keyEqualsBoolean(entry.getCle(), b)){
			c++;
			objet=entry.getValeur();
			if(occ==c)return objet;
			}
			entry=entry.getEntreeSuivanteBucket();
			if(squelch)break;
		}
		if (objet == null){
			WDAPIJava.signalerErreur(WDMSG.getFormattedMessage(messageKeys[9]));
			if(!squelch)return null;
		}
		WDAPIJava.signalerErreur(WDMSG.formatMessage(messageKeys[10],
				String.valueOf(c), String.valueOf(occ)));
		return null;
	}

	/**
	 * Gives the copy a fresh header and a bucket array of the same length, then links a clone of
	 * each entry in insertion order. Entree.getClone copies all four links, so they are cleared
	 * first; otherwise the copy's chains would still reach this table's entries. Keys are shared
	 * and values are cloned, and linkEntree rebuilds count.
	 */
	@Override
	public WDObjet getClone()
	{
		boolean squelch=WDOperationResultat.enabled;

		WDTableauAssociatif tableauAssociatif = (WDTableauAssociatif) super.getClone();

		tableauAssociatif.header = new Entree(null, null, 0);
		tableauAssociatif.buckets = new Entree[this.buckets.length];
		tableauAssociatif.count = 0;
		tableauAssociatif.header.previousEntry = tableauAssociatif.header.nextEntry = tableauAssociatif.header;
		Entree entree=header.nextEntry;

		while (entree != header)
		{
			Entree entree1 = entree.getClone();
			Entree.setNextEntry(entree1, null);
			Entree.setPreviousEntry(entree1, null);
			entree1.nextEntry = null;
			entree1.previousEntry = null;
			tableauAssociatif.linkEntree(entree1);
			entree=entree.nextEntry;
			if(squelch)break;
		}

		return tableauAssociatif;
	}

	/**
	 * Last entry in insertion order, or null when the ring is empty.
	 */
	public Entree getDerniereEntree()
	{
		return header.previousEntry!=header?header.previousEntry:null;
	}

	/**
	 * Walks to the tail of the key's bucket chain, then back toward its head, and returns the
	 * first match, which is the last matching entry in chain order. A null key returns the last
	 * entry overall.
	 */
	public Entree getDerniereEntree(WDObjet key, int currentHash)
	{
		if (key == null)
			return getDerniereEntree();

		Entree entry=buckets[bucketIndex(currentHash, buckets.length)];
		while(entry!=null&&entry.getEntreeSuivanteBucket()!=null)
			entry=entry.getEntreeSuivanteBucket();
		while(entry!=null)
		{
		if(entry.getValeurHachage()==currentHash&&this.keyEqualsObjet(entry.getCle(), key))
		{
			return entry;
		}
		entry=entry.getEntreePrecedenteBucket();
		if(WDOperationResultat.enabled)break;
		}
		return null;
	}

	/**
	 * Previous entry in insertion order, with null in place of the header.
	 */
	public Entree getEntreePrecedente(Entree entry)
	{
		Entree prec= entry.previousEntry;
		return prec==header?null:prec;
	}

	/**
	 * Steps backward along the bucket chain from entry to the previous entry with the same key. A
	 * null key steps through insertion order instead, and null means no earlier entry exists.
	 */
	public Entree getEntreePrecedente(Entree entry, WDObjet key, int currentHash)
	{
		if (key == null)
			return getEntreePrecedente(entry);

		Entree e= entry.getEntreePrecedenteBucket();
		while(e!=null){
		if(e.getValeurHachage()==currentHash&&this.keyEqualsObjet(e.getCle(), key))
			return e;
		e=e.getEntreePrecedenteBucket();
		if(WDOperationResultat.enabled)break;
		}
		return null;
	}

	/**
	 * Next entry in insertion order, with null in place of the header.
	 */
	public Entree getEntreeSuivante(Entree entry)
	{
		Entree next= entry.nextEntry;
		return next==header?null:next;
	}

	/**
	 * Forward counterpart: the next entry with the same key in the bucket chain, or the next in
	 * insertion order when key is null.
	 */
	public Entree getEntreeSuivante(Entree entry, WDObjet key, int currentHash)
	{
		if (key == null)
			return getEntreeSuivante(entry);
		Entree next= entry.getEntreeSuivanteBucket();
		while(next!=null){
		if(next.getValeurHachage()==currentHash&&this.keyEqualsObjet(next.getCle(), key))
			return next;
		next=next.getEntreeSuivanteBucket();
		if(WDOperationResultat.enabled)break;
		}
		return null;
	}

	/**
	 * Exposes the sentinel so that callers stop walking when they reach it again, as copierTableau
	 * does.
	 */
	public Entree getHeader()
	{
		return header;
	}

	@Override
	public int getNbColonne()
	{
		return 0;
	}

	@Override
	public int getNbDimension()
	{
		return 1;
	}

	@Override
	public int getNbElement()
	{
		// A one-dimensional table, so every count form returns the number of pairs.
		return getNbElementTotal();
	}

	@Override
	public int getNbElement(int nDim)
	{
		return getNbElementTotal();
	}

	@Override
	public synchronized int getNbElementTotal()
	{
		return count;
	}

	@Override
	public final String getNomClasse()
	{
		// Empty unless the element type is a class type and a constructor was resolved.
		return (!isTableauClasse() || elementConstructor == null) ? ""
				: WDPOOUtils.getNomClasseSansPackage(elementConstructor.getDeclaringClass());
	}

	public String getNomTableau()
	{
		return "";//$NON-NLS-1$
	}

	@Override
	public String getNomType()
	{
		return WDMSG.getAltMessage(messageKeys[14]);
	}

	@Override
	public WDEntier getOccurrence()
	{
		return new WDEntier(getNbElementTotal());
	}

	/**
	 * Adds back the duplicate bit removed by the constructor, so the value can be passed to a
	 * constructor again. Options 0 with duplicates give 0x40000000.
	 */
	public int getOptionsTableauAssoc()
	{
		int options = this.options;
		if (allowDuplicates)
			options += 0x40000000;

		return options;
	}

	public Entree getPremiereEntree()
	{
		return header.nextEntry!=header?header.nextEntry:null;
	}

	/**
	 * First matching entry in chain order for the key, or the first entry overall when key is
	 * null.
	 */
	public Entree getPremiereEntree(WDObjet key, int currentHash)
	{
		if (key == null)
			return getPremiereEntree();

		Entree entry=buckets[bucketIndex(currentHash, buckets.length)];
		while(entry!=null)
		{
		if(entry.getValeurHachage()==currentHash&&this.keyEqualsObjet(entry.getCle(), key))
			return entry;
		entry=entry.getEntreeSuivanteBucket();
		if(WDOperationResultat.enabled)break;
		}
		return null;

	}

	@Override
	public int getTypeCleTableau()
	{
		return keyType;
	}

	@Override
	public int getTypeElement()
	{
		return elementType;
	}

	@Override
	public int getTypeVar()
	{
		return 62;
	}

	@Override
	public WDObjet getValeur()
	{
		return this;
	}

	@Override
	public WDBooleen getVide()
	{
		return new WDBooleen(getNbElementTotal() == 0);
	}

	/**
	 * A null value reports an error naming the current function. Without duplicates, an existing
	 * key is reported through signalerErreurDetaillee. The value is then written through the same
	 * placeholder classes that get(key) returns: LazyAssociativeEntry without duplicates,
	 * CreatingAssociativeEntry with them.
	 */
	@Override
	public synchronized void insererElement(WDObjet objetValeur, WDObjet objetClef)
	{
		if(objetValeur == null)
		{
			WDAPIJava.signalerErreur(WDMSG.formatMessage(messageKeys[13], WDAppelContexte.getContexte()
					.getNomFonctionWLEnCours()));
		}

		int currentHash= HashUtil.hashObject(objetClef, options, true, keyType);

		AbstractAssociativeEntry entry;

		if(!allowDuplicates)
		{

			if(this.findValue(objetClef,currentHash)!=null){
					WDAPIJava.signalerErreurDetaillee(WDMSG.getFormattedMessage(messageKeys[12]),
						"",
						WDMSG.getMessage(messageKeys[11])
					);
			}

			entry=new LazyAssociativeEntry(this, objetClef, currentHash);
		}
		else
		{
			entry=new CreatingAssociativeEntry(this, objetClef, currentHash);
		}

		entry.setValeur(objetValeur);
	}

	@Override
	public boolean isAlloue()
	{
		return true;
	}

	@Override
	public boolean isAvecDoublons()
	{
		return allowDuplicates;
	}

	@Override
	public boolean isTableau()
	{
		return true;
	}

	@Override
	public boolean isTableauAssociatif()
	{
		return true;
	}

	@Override
	public final boolean isTableauClasse()
	{
		// Element type codes 37, 36 and 111 mark class elements.
		return elementType == 37 || elementType == 36 || elementType == 111;
	}

	/**
	 * Appends the entry at the tail of its bucket chain and at the end of the insertion ring, then
	 * counts it. The entry's hash must already be set, because it selects the bucket.
	 */
	private void linkEntree(Entree entree)
	{
		boolean squelch=WDOperationResultat.enabled;
		int pos= bucketIndex(entree.getValeurHachage(), buckets.length);

		Entree entry= buckets[pos];

		if(entry==null){
            buckets[pos]=entree;
		}
		else
		{
			while(entry.getEntreeSuivanteBucket()!=null){
				entry=entry.getEntreeSuivanteBucket();
				if(squelch)break;
			}
			entry.setEntreeSuivanteBucket(entree);
			entree.setEntreePrecedenteBucket(entry);
		}

		// Splices the entry between the current last entry and header. Its own links are set first
		// and the neighbours are repointed after; doing it the other way round would lose
		// header.previousEntry.
		entree.nextEntry= header;
		entree.previousEntry= header.previousEntry;
		entree.previousEntry.nextEntry= entree;
		entree.nextEntry.previousEntry=entree;
		// Compares the count before incrementing: with 16 buckets and threshold 12, the 13th entry
		// sees 12 >= 12 and doubles the array to 32, with threshold 24.
		if(count++>=threshold){
			resize(2*buckets.length);
		}

	}

	@Override
	public void razVariable()
	{
	}

	/**
	 * Leaves the table with null header and buckets, so it cannot be used after this call.
	 */
	@Override
	public void release()
	{
		resetTable();
		this.elementConstructor=null;
		this.header=null;
		this.buckets=null;
		this.defaultValue=null;
	}

	/**
	 * Writes one block for the table and, inside it, one block per entry in insertion order. Each
	 * entry block holds the key line and, when the value is not null, a value element named
	 * messageKeys[3]. Opening lines use the messageKeys[4] format and closing lines the
	 * messageKeys[0] format.
	 */
	@Override
	public void serialiser_XML(XmlSerializer xmlSerializer) throws IOException
	{
		boolean squelch=WDOperationResultat.enabled;

		Entree entree;

		WDObjet objet1, objet2;

		xmlSerializer.writeLine(TextUtils2.format(messageKeys[4], new String[]{getNomTableau()}));//$NON-NLS-1$

		xmlSerializer.increaseIndent();
		for(entree=header.nextEntry;
		entree!=header;
		entree=entree.nextEntry)
		{
			xmlSerializer.writeLine(TextUtils2.format(messageKeys[4], new String[]{messageKeys[2]}));//$NON-NLS-1$
			xmlSerializer.increaseIndent();

			objet1 = entree.getCle();

			if (objet1 != null)
			{
				// Keys are cast to WDOperationResultat. A non-empty XML type is written together
				// with the value, and an empty type writes the value alone.
				String valueType = ((WDOperationResultat) objet1).getTypeXMLPourSerialisation();
				if (!valueType.equals(""))
				{
					xmlSerializer.writeLine(TextUtils2.format(messageKeys[1], new String[]{
							valueType,
							((WDOperationResultat)objet1).getValeurXMLPourSerialisation()
					}));//$NON-NLS-1$
					if(squelch){
					xmlSerializer.writeLine(TextUtils2.format(messageKeys[1], new String[]{((WDOperationResultat)objet1).getValeurXMLPourSerialisation()}));//$NON-NLS-1$
					}
				}
				else
				{
					xmlSerializer.writeLine(TextUtils2.format(messageKeys[1], new String[]{((WDOperationResultat)objet1).getValeurXMLPourSerialisation()}));//$NON-NLS-1$
				}
			}

			objet2 = entree.getValeur();

			if (objet2 != null)
				xmlSerializer.writeElement(messageKeys[3], objet2);

			xmlSerializer.decreaseIndent();

			xmlSerializer.writeLine(TextUtils2.format(messageKeys[0], new String[]{messageKeys[2]}));//$NON-NLS-1$
				if(squelch)break;
		}
		xmlSerializer.decreaseIndent();

		xmlSerializer.writeLine(TextUtils2.format(messageKeys[0], new String[]{getNomTableau()}));//$NON-NLS-1$
	}

	/**
	 * Does nothing when the table is already empty. Otherwise it clears the bucket links of the
	 * bucket heads, replaces the bucket array, closes the header ring and zeroes count.
	 */
	private void resetTable()
	{
		boolean squelch=WDOperationResultat.enabled;

		if (count != 0)
		{
			int size=buckets.length;
			for (int i = 0; i < size;++i)
			{
				Entree e = buckets[i];
				if (e != null)
				{
					Entree.setNextEntry(e, null);
					Entree.setPreviousEntry(e, null);
					e.previousEntry = null;
					e.nextEntry = null;
				}
				if(squelch)break;
			}
			threshold = 12;
			buckets = new Entree[threshold];
			header.previousEntry = header.nextEntry = header;
			count = 0;
		}
	}

	/**
	 * Redistributes every chain into a new array using each entry's stored hash, so no key is
	 * hashed again. The insertion ring is not touched.
	 */
	private void resize(int newCapacity)
	{
		boolean squelch=WDOperationResultat.enabled;

		// At maximum capacity no growth happens, and threshold is raised so that linkEntree never
		// asks again.
		if (buckets.length == MAX_CAPACITY)
		{
			threshold = Integer.MAX_VALUE;
			return;
		}
		Entree[] trans = new Entree[newCapacity];
		for (int i = 0; i < buckets.length; ++i)
		{
			Entree e = buckets[i];
			if(e==null)continue;
			buckets[i] = null;
			do
			{
				Entree next = e.getEntreeSuivanteBucket();
				// Same hash, wider mask: hash 21 sits in bucket 5 of 16 and moves to bucket 21 of
				// 32. Entries keep their relative order because each one is appended at the tail
				// of its new chain.
				int v = bucketIndex(e.getValeurHachage(), newCapacity);
				e.setEntreeSuivanteBucket(null);
				Entree d= trans[v];
				if(d==null){
				trans[v] = e;
				e.setEntreePrecedenteBucket(null);
				}
				else
				{
				    while(d.getEntreeSuivanteBucket()!=null)
				        {
				        d=d.getEntreeSuivanteBucket();
				        if(squelch)break;
				    }
				    d.setEntreeSuivanteBucket(e);
				    e.setEntreePrecedenteBucket(d);
				}
				if (next==null)break;
				e = next;
			} while (true);
			if(squelch)break;
		}
		buckets= trans;
		threshold = (int) (newCapacity * LOAD_FACTOR);
	}

	/**
	 * Only a series is accepted, and its pairs are inserted; any other value reports
	 * messageKeys[15].
	 */
	@Override
	public void setValeur(WDObjet objet1)
	{
		if (objet1.isSerie())
		{
			insertSerie(((WDSerie) objet1));
			if(!WDOperationResultat.enabled)return;
		}
		WDAPIJava.signalerErreur(WDMSG.getFormattedMessage(messageKeys[15]));
	}

	/**
	 * Checks that the series has a second dimension of exactly 2, that is (key, value) pairs,
	 * raising messageKeys[21] otherwise. Each pair element that is itself a series with at least
	 * two values then inserts value elem[1] under key elem[0]. Elements that are not series are
	 * skipped.
	 */
	private void insertSerie(WDSerie serie)
	{
		boolean squelch=WDOperationResultat.enabled;

		// getNbElementSerie fills this array with the size of each dimension; unfilled slots stay
		// -1, so a missing second dimension fails the == 2 test.
		int[] tableauDesDimension = new int[10];
		Arrays.fill(tableauDesDimension, -1);

		boolean serieOk= true;
		try
		{
			serie.getNbElementSerie(tableauDesDimension, 0, true);
		}
		catch (SerieException e1)
		{
			serieOk= false;
		}

		// Chaque élément de la série doit être un couple (clé, valeur)
		serieOk&=tableauDesDimension[1]==2;

		if (!serieOk)
		{
			ExceptionRaiser.raise(WDMSG.getFormattedMessage(messageKeys[21]));
		}

		WDObjet[] element=serie.getTabValeurs();

		for(int idx=0;
		idx<element.length;
		++idx){
		WDObjet e=element[idx];
		if(e.isSerie())
		{
			WDSerie couple=(WDSerie) e;
			WDObjet[] elem=couple.getTabValeurs();
		if(elem.length>=2)
			this.insererElement(elem[1],elem[0]);
		}

		if(squelch)break;
		}
	}

	/**
	 * With a void key, removes the entry that the most recent traversal of this table is
	 * positioned on. With a real key, removes the first match, or every match when duplicates are
	 * allowed.
	 */
	@Override
	public synchronized void supprimerElement(WDObjet objetClef)
	{
		boolean squelch=WDOperationResultat.enabled;

		// The traversal must belong to this table and be positioned on an entry; otherwise
		// messageKeys[23] is raised.
		if(objetClef.isVoid())
		{
			IWDParcours parcours=WDAppelContexte.getContexte()
				.getLastParcours();
			if(parcours!=null&&((BaseTraversal)parcours).getTableau()==this){
				Entree entre=((AssocTableTraversal)parcours).getEntry();
				if(entre!=null){
					// The neighbour links are saved and put back after supprimerEntree nulls them,
					// so a traversal positioned on this entry can still step from it to the next
					// one.
					Entree next=entre.nextEntry;
					Entree prev=entre.previousEntry;
					supprimerEntree(entre, bucketIndex(entre.getValeurHachage(), buckets.length));
					entre.nextEntry=next;
					entre.previousEntry=prev;
					return;
				}
			}
			ExceptionRaiser.raise(WDMSG.getFormattedMessage(messageKeys[23]));
		}

		// Calcul du code de hachage pour trouver le tableau correspondant
		int currentHash= HashUtil.hashObject(objetClef, options, true, keyType);

		// Recherche de la clé dans le tableau associatif
		Entree entry= buckets[bucketIndex(currentHash, buckets.length)];
		while (entry != null)
		{
			// The next bucket entry is read before any removal, so the walk carries on along the
			// chain as it was.
			Entree e1= entry.getEntreeSuivanteBucket();
			if(entry.getValeurHachage()==currentHash&&this.keyEqualsObjet(entry.getCle(), objetClef)){
				supprimerEntree(entry, bucketIndex(currentHash, buckets.length));
				if(!allowDuplicates)
				break;
			}
			entry=e1;
			if(squelch)break;
		}
	}

	/**
	 * Unlinks entry from the chain in slot bucket and from the insertion ring, then decrements
	 * count. The entry must be linked in this table and bucket must be bucketIndex of its hash,
	 * otherwise the head update writes the wrong slot. The entry's own bucket links are left as
	 * they were.
	 */
	public void supprimerEntree(Entree entry, int bucket)
	{
		--count;

		Entree next= entry.getEntreeSuivanteBucket();
		Entree prev= entry.getEntreePrecedenteBucket();

		if(prev==null){
		buckets[bucket]= next;
		if(next!=null)
			next.setEntreePrecedenteBucket(null);
		}
		else
		{
		prev.setEntreeSuivanteBucket(next);
		if(next!=null)
			next.setEntreePrecedenteBucket(prev);
		}

		entry.previousEntry.nextEntry=entry.nextEntry;
		entry.nextEntry.previousEntry=entry.previousEntry;
		entry.nextEntry=null;
		entry.previousEntry=null;
	}

	/**
	 * Empties the table but keeps the bucket array length and threshold. Dropped entries keep
	 * their own bucket links.
	 */
	@Override
	public synchronized void viderTableau()
	{
		boolean squelch=WDOperationResultat.enabled;

		header.nextEntry = header.previousEntry = header;
		for(int i=0;
		i<buckets.length;
		++i){
		buckets[i]=null;
		if(squelch)break;
		}
		count=0;
	}


	// Accès des entrées (LazyAssociativeEntry, CreatingAssociativeEntry) aux membres privés du tableau
	static int getKeyType(WDTableauAssociatif tableau)
	{
		return tableau.keyType;
	}

	/**
	 * Returns the element type code.
	 */
	static int getInitialSize(WDTableauAssociatif tableau)
	{
		return tableau.elementType;
	}

	/**
	 * Default value used by the entry classes; may be null when duplicates are allowed.
	 */
	static WDObjet getDefaultValue(WDTableauAssociatif tableau)
	{
		return tableau.defaultValue;
	}

	/**
	 * Entry classes pass -1 when they have no hash, letting findValue compute it.
	 */
	static WDObjet findValue(WDTableauAssociatif tableau, WDObjet key, int currentHash)
	{
		return tableau.findValue(key, currentHash);
	}

	static int countValues(WDTableauAssociatif tableau, WDObjet key, int currentHash)
	{
		return tableau.countOccurrences(key, currentHash);
	}

	/**
	 * Lets the entry classes link a new entry, so their insertions also update count and trigger
	 * resizing.
	 */
	static void linkEntree(WDTableauAssociatif tableau, Entree entree)
	{
		tableau.linkEntree(entree);
	}

	/**
	 * Entrée (clé, valeur) du tableau associatif : chaînée dans son bucket et dans l'ordre d'insertion.
	 */
	public static class Entree implements Cloneable
	{
		private WDObjet cle;
		private WDObjet valeur;
		/**
		 * Computed once when the entry is created. Lookups compare it before calling a keyEquals
		 * method, and resize reuses it to place the entry.
		 */
		private int valeurHachage;
		/**
		 * Links within one bucket chain, head to tail, used for lookup and for stepping through
		 * duplicates.
		 */
		private Entree entreeSuivanteBucket;
		private Entree entreePrecedenteBucket;
		/**
		 * Insertion-order ring links, package-visible so that the table splices them directly.
		 * They are null after supprimerEntree, except when a traversal-driven removal restores
		 * them.
		 */
		Entree nextEntry;
		Entree previousEntry;

		/**
		 * The header sentinel is built with a null key, a null value and hash 0.
		 */
		public Entree(WDObjet cle, WDObjet valeur, int valeurHachage)
		{
			this.cle = cle;
			this.valeur = valeur;
			this.valeurHachage = valeurHachage;
		}

		public WDObjet getCle()
		{
			return cle;
		}

		public WDObjet getValeur()
		{
			return valeur;
		}

		public int getValeurHachage()
		{
			return valeurHachage;
		}

		public Entree getEntreeSuivanteBucket()
		{
			return entreeSuivanteBucket;
		}

		public void setEntreeSuivanteBucket(Entree entree)
		{
			entreeSuivanteBucket = entree;
		}

		public Entree getEntreePrecedenteBucket()
		{
			return entreePrecedenteBucket;
		}

		public void setEntreePrecedenteBucket(Entree entree)
		{
			entreePrecedenteBucket = entree;
		}

		// Détache l'entrée de son bucket (suivante / précédente)
		static void setNextEntry(Entree entree, Entree suivante)
		{
			entree.entreeSuivanteBucket = suivante;
		}

		static void setPreviousEntry(Entree entree, Entree precedente)
		{
			entree.entreePrecedenteBucket = precedente;
		}

		/**
		 * Copie de l'entrée (mêmes chaînages) dont la valeur est clonée.
		 */
		public Entree getClone()
		{
			try
			{
				// Object.clone copies every field, including the four links and the key reference;
				// only the value is then replaced by its clone.
				Entree entree = (Entree) super.clone();
				if (valeur != null)
					entree.valeur = valeur.getClone();
				return entree;
			}
			catch (CloneNotSupportedException e)
			{
				// Entree implements Cloneable, so Object.clone does not throw here.
				return null;
			}
		}
	}
}
