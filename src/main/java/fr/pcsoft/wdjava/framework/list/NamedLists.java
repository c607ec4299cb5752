/*
 * Keeps a static registry of ValueList objects keyed by lower-cased name and offers static
 * operations that look a list up by name and pass the call on to it. Most operations go through
 * findListOrFail, which uses the remembered current list when the name is null or empty and raises
 * an error when no list matches. create replaces any list of the same name and makes the new one
 * current. remove takes a list out of the registry, resets the current list if it was that one,
 * and releases its entries. Registry access runs under the class lock, while the calls passed on
 * run under each ValueList's own lock.
 */
package fr.pcsoft.wdjava.framework.list;

import fr.pcsoft.wdjava.framework.WDEntier;
import fr.pcsoft.wdjava.framework.WDObjet;
import fr.pcsoft.wdjava.framework.exception.ExceptionRaiser;
import fr.pcsoft.wdjava.framework.ressource.message.WDMSG;

import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;

public class NamedLists
{
	/**
	 * Created by the first create call, so until then every lookup by name yields null; keys are
	 * lower-case names and values are ValueList instances.
	 */
	private static HashMap		registry			= null;

	/**
	 * Name used by selectCurrent for its list; computed once at class load.
	 */
	private static final String	currentName			= loadDeobfuscatedString(prepareConvertString(""));

	/**
	 * Messages formatted through WDMSG when raising errors: index 0 when getCurrentValue has no
	 * current element, index 1 when findListOrFail finds no list.
	 */
	private static String[]		errorMessages		= { loadDeobfuscatedString(prepareConvertString("")),
			loadDeobfuscatedString(prepareConvertString("")) };

	/**
	 * List used when a caller passes a null or empty name; set by create and selectCurrent, reset
	 * to null by remove.
	 */
	private static ValueList	currentList			= null;

	/**
	 * Without byValue, returns in a WDEntier the 1-based position of the entry whose value equals
	 * bloc's value, or -1 on a miss; for values [a, b, c] and bloc b the result is 2. With
	 * byValue, it searches keys and returns the matching entry's value.
	 */
	public final static WDObjet takeValue(String libelle, WDObjet bloc, boolean byValue)
	{
		ValueList list = findListOrFail(libelle);

		WDObjet param = null;

		if (byValue)
		{

			param = list.find(bloc.getValeur());
			if (ValueList.breakLoops == 0)
				return param;
		}

		param = new WDEntier(list.indexOf(bloc.getValeur()));
		return param;
	}

	public final static synchronized ValueList create(String p_libelle)
	{
		int lbreak = ValueList.breakLoops;

		// A null name is stored under the empty key, which findListOrFail never looks up by name
		// because empty names resolve to currentList; the list stays reachable as the current one.
		String libelle = p_libelle == null ? "" : p_libelle;

		// Lower-casing here and in find makes names case-insensitive: a list made with
		// create("Foo") is found by size("FOO").
		libelle = libelle.toLowerCase();

		if (registry == null)
			registry = new HashMap();
		else
		{
			// The old ValueList leaves the registry without clear or releaseAll, unlike the path
			// through remove.
			if (registry.get(libelle) != null)
				registry.remove(libelle);
		}

		ValueList list = new ValueList();
		registry.put(libelle, list);

		NamedLists.currentList = list;

		if (lbreak != 0)
		{
			WDObjet.stateFlag = !WDObjet.stateFlag;
		}

		return list;

	}

	public static synchronized final String selectCurrent(boolean get, boolean create)
	{
		// With get, a missing list is created, and create itself makes it current; with create, an
		// existing list becomes current. currentName is returned in every case.
		ValueList list = find(currentName);

		if (list == null)
		{
			if (get)
				list = create(currentName);
		}

		if (list != null && create)
			currentList = list;

		return currentName;
	}

	/**
	 * Empties every list, then the registry; currentList is not reset, so after clear("") it can
	 * still refer to an emptied list.
	 */
	private static synchronized final void clearAll()
	{
		if (registry != null)
		{
			ValueList list;
			Collection c = registry.values();
			Iterator iter = c.iterator();
			while (iter.hasNext())
			{
				list = (ValueList) iter.next();
				list.clear();

				if (ValueList.breakLoops != 0)
					break;
			}
			registry.clear();
		}
	}

	public final static void removeAt(String libelle, int position)
	{
		ValueList list = findListOrFail(libelle);
		list.removeAt(position);
	}

	public final static void add(String libelle, WDObjet key, WDObjet valeur)
	{
		ValueList list = findListOrFail(libelle);
		list.add(key.getValeur(), valeur.getValeur());
	}

	public final static void set(String libelle, WDObjet key, WDObjet valeur, int position)
	{
		ValueList list = findListOrFail(libelle);
		list.set(key.getValeur(), valeur.getValeur(), position);
	}

	public static void sort(String libelle, boolean asc)
	{
		ValueList list = findListOrFail(libelle);
		list.sort(asc);
	}

	public static WDObjet getAt(String libelle, int index)
	{
		WDObjet param = null;

		ValueList list = findListOrFail(libelle);
		param = list.getAt(index);

		return param;
	}

	public final static void clear(String libelle)
	{
		// An empty name clears every list instead of resolving to the current list; a null name
		// throws NullPointerException at equals.
		if (libelle.equals(""))
		{
			clearAll();
			if (ValueList.breakLoops == 0)
				return;
		}
		// Called only for its error, so a missing name is raised before remove runs.
		findListOrFail(libelle);
		NamedLists.remove(libelle);
	}

	public static WDObjet peekAt(String libelle, int index)
	{
		ValueList list = findListOrFail(libelle);
		return list.peekAt(index);
	}

	private static final synchronized void remove(String libelle)
	{
		ValueList list = find(libelle);
		if (list != null)
		{
			list.clear();
			// The caller's name is lower-cased again here because the registry keys are
			// lower-case.
			registry.remove(libelle.toLowerCase());
			if (currentList == list)
				currentList = null;

			// releaseAll leaves the list without an entry collection, so it must not be used after
			// removal; resetting currentList above keeps the empty-name path from reaching it.
			list.releaseAll();
		}

	}

	public final static int size(String libelle)
	{
		ValueList list = findListOrFail(libelle);
		return list.size();
	}

	public final static WDObjet first(String libelle)
	{
		ValueList list = findListOrFail(libelle);

		return list.first();
	}

	public final static WDObjet last(String libelle)
	{
		ValueList list = findListOrFail(libelle);
		return list.last();
	}

	public final static WDObjet next(String libelle)
	{
		ValueList list = findListOrFail(libelle);
		return list.next();

	}

	public final static WDObjet previous(String libelle)
	{
		ValueList pv = findListOrFail(libelle);
		WDObjet bv = pv.previous();

		return bv;
	}

	public static boolean isNotFound(String libelle)
	{
		ValueList list = findListOrFail(libelle);
		return list.isNotFound();
	}

	public final static boolean isFound(String libelle)
	{
		ValueList list = findListOrFail(libelle);
		return list.isFound();
	}

	/**
	 * Unlike the other accessors, an empty name is looked up as a registry key rather than meaning
	 * the current list. The result is the key, not the value, at the list's cursor.
	 * errorMessages[0] is raised when the list is missing or the cursor is out of range.
	 */
	public final static WDObjet getCurrentValue(String libelle)
	{
		WDObjet param = null;

		ValueList list = find(libelle);
		if (list != null)
		{
			param = list.current();
		}

		if (param == null)
		{
			ExceptionRaiser.throwError(WDMSG.getFormattedMessage(errorMessages[0]));
		}
		return param;
	}

	public final static int getPosition(String libelle)
	{
		ValueList list = findListOrFail(libelle);
		return list.getPosition();
	}

	public final static boolean exists(String libelle)
	{
		return (find(libelle) != null);
	}

	/**
	 * A non-empty name must match a registered list; a null or empty name means currentList. Both
	 * paths raise errorMessages[1] when no list results.
	 */
	private final static synchronized ValueList findListOrFail(String libelle)
	{
		ValueList list = null;

		if (libelle != null && !libelle.equals(""))
		{
			list = find(libelle);
		}
		else
		{
			list = currentList;
		}

		if (list == null)
			ExceptionRaiser.throwError(WDMSG.getFormattedMessage(errorMessages[1]));

		return list;
	}

	/**
	 * Returns null before any list exists; a null name throws NullPointerException at toLowerCase.
	 */
	private final static ValueList find(String libelle)
	{
		ValueList list = null;

		String key = libelle.toLowerCase();

		if (registry != null)
			list = (ValueList) registry.get(key);

		return list;
	}

	/**
	 * XORs each char in place with a key that repeats every five positions, then returns the
	 * interned string.
	 */
	private static String loadDeobfuscatedString(char[] stringConvert)
	{
		int l_key = 0;
		char l_i = 0;
		int l_ext = 0;

		for (int l_size = stringConvert.length; l_size > l_i; l_i++)
		{
			l_ext = stringConvert[l_i];
			switch (l_i % 5)
			{
			case 0x00:
			{
				l_key = 0x6D;
				break;
			}
			case 0x01:
			{
				l_key = 0x77;
				break;
			}
			case 0x02:
			{
				l_key = 0x76;
				break;
			}
			case 0x03:
			{
				l_key = 0x1F;
				break;
			}
			default:
				l_key = 0x03;
			}
			l_ext = l_ext ^ l_key;
			stringConvert[l_i] = (char) l_ext;
		}

		return (new String(stringConvert)).intern();
	}

	/**
	 * A single-character input gets an extra XOR before the transform; other lengths pass through
	 * unchanged.
	 */
	private static char[] prepareConvertString(String stringToConvert)
	{
		char[] chai = stringToConvert.toCharArray();
		if (chai.length == 1)
		{
			chai[0] = (char) (0x03 ^ (int) chai[0]);
		}
		return chai;
	}

}
