/*
 * Holds an ordered list of ValuePair entries, a cursor and two flags, found and notFound, that
 * lookups and moves set so callers can ask for the outcome afterwards. Callers use 1-based
 * positions while the cursor is 0-based, and getPosition adds one back. Lookups that miss return a
 * new empty WDChaine rather than null. add and set store clones of the key and value, and every
 * public method except releaseAll is synchronized on the instance.
 */
package fr.pcsoft.wdjava.framework.list;

import fr.pcsoft.wdjava.framework.WDChaine;
import fr.pcsoft.wdjava.framework.WDObjet;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;

public class ValueList
{
	/**
	 * Stays at -1 until the first add sets it to 0; clear, removeAt and sort never move it, so
	 * readers check its range.
	 */
	private int					cursor						= -1;

	private boolean				notFound					= false;

	private boolean				found						= false;

	public static final String	lookupKey					= decodeString(prepareKey(""));

	private ArrayList			entries						= new ArrayList();

	/**
	 * Shared by every list. indexOf raises it after a miss when WDObjet.stateFlag is set, and
	 * loops here and in NamedLists take other paths while it is nonzero.
	 */
	public static int			breakLoops;

	/**
	 * Matches on keys. Two numeric keys need only opEgal, so a numeric 2 matches a stored numeric
	 * 2 of another type; otherwise the type names must also be equal, so the string "2" does not
	 * match numeric 2. A hit moves the cursor to the entry.
	 */
	public synchronized WDObjet find(WDObjet keyToFind )
	{
		WDObjet result = null;

		this.found = false;
		this.notFound = false;

		int position = 0;
		Iterator list = this.entries.iterator();
		while (list.hasNext())
		{
			ValuePair valPair = (ValuePair) list.next();
			boolean okay = false;

			if (keyToFind.isNumerique() && valPair.getKey().isNumerique())
				okay = keyToFind.opEgal(valPair.getKey());
			else
			{
				okay = keyToFind.getNomType().equals(valPair.getKey().getNomType())
						&& keyToFind.opEgal(valPair.getKey());
			}

			if (okay)
			{
				result = valPair.getValue();
				this.found = true;
				this.cursor = position;

				break;
			}
			position++;
		}

		if (result == null)
		{
			this.notFound = true;
			result = new WDChaine("");
		}

		return result;
	}

	/**
	 * XORs each char in place with a key that repeats every five positions and returns the
	 * interned result.
	 */
	private static String decodeString(char[] p_value)
	{
		int key = 0;
		char ch = 0;
		int offset = 0;

		int size = p_value.length;
		
		while (size > ch) {
			offset = p_value[ch];

			switch (ch % 5) {
				case 0:
					key = 0x79;
					break;
				case 1:
					key = 0x52;
					break;
				case 2:
					key = 0x26;
					break;
				case 3:
					key = 0x15;
					break;
				default:
					key = 0x75;
			}

			offset ^= key;

			p_value[ch] = (char) offset;
			ch++;
		}

		return new String(p_value).intern();
	}

	private static char[] prepareKey(String p_value)
	{
		char[] opt = p_value.toCharArray();
		if (opt.length == 1) {
			opt[0] = (char) (0x75 ^ (int) opt[0]);
		}
		return opt;
	}

	/**
	 * Takes a 1-based position and leaves the cursor alone. An out-of-range position only sets
	 * notFound. Removing the last entry also sets notFound, because nothing is left at that index.
	 */
	public synchronized void removeAt(int val)
	{
		int position = val - 1;

		if (position < 0 || position >= this.entries.size())
		{
			this.notFound = true;
			this.found = false;

			return;
		}

		this.entries.remove(position);
		if (position >= 0 && position < this.entries.size())
		{
			
		}
		else
		{
			this.notFound = true;
			this.found = false;
		}
	}

	/**
	 * Empties each pair, then drops the entry collection itself, so the list must not be used
	 * afterwards; it is not synchronized.
	 */
	public void releaseAll()
	{
		if (this.entries != null)
		{
			if (!this.entries.isEmpty())
			{
				ValuePair bv = null;

				Iterator list = this.entries.iterator();
				while (list.hasNext())
				{
					bv = (ValuePair) list.next();
					if (bv != null) {
						bv.clear();
					}
					if (ValueList.breakLoops != 0)
						break;
				}
				this.entries.clear();
			}
			this.entries = null;
		}
	}

	public synchronized void add(WDObjet key, WDObjet value)
	{
		WDObjet keyCopy = key.getClone();
		WDObjet valueCopy = value.getClone();

		ValuePair valPair = new ValuePair(this, keyCopy, valueCopy);

		this.entries.add(valPair);

		if (this.cursor == -1)
			this.cursor = 0;
	}

	/**
	 * Takes a 1-based position. An out-of-range position is ignored without changing the flags. An
	 * in-range one replaces the pair at the same index, so the order of entries is kept.
	 */
	public synchronized void set(WDObjet key, WDObjet value, int val)
	{
		int position = val - 1;

		if (!(position < 0 || position >= this.entries.size()))
		{
			
			WDObjet keyCopy = key.getClone();
			WDObjet valueCopy = value.getClone();

			this.entries.remove(position);
			ValuePair valPair = new ValuePair(this, keyCopy, valueCopy);
			this.entries.add(position, valPair);

		}
	}

	/**
	 * The cursor keeps its index, so after sorting it refers to whatever entry lands there.
	 */
	public synchronized void sort(boolean ascendingKeysOrder)
	{
		ValueComparator comparator = new ValueComparator(this, ascendingKeysOrder);

		Collections.sort(this.entries, comparator);
	}

	/**
	 * Matches on values, not keys, and always requires equal type names, unlike find. It returns a
	 * 1-based index or -1. Example: for values [x, y] and y, the loop stops with index 1 and the
	 * increment below returns 2.
	 */
	public synchronized int indexOf(WDObjet toFind)
	{
		int index = 0;
		int lbreak = breakLoops;

		this.found = false;
		this.notFound = false;

		ValuePair bloc = null;
		Iterator list = this.entries.iterator();

		while (list.hasNext())
		{
			bloc = (ValuePair) list.next();

			if (toFind.getNomType().equals(bloc.getValue().getNomType()) && toFind.opEgal(bloc.getValue()))
			{
				this.found = true;
				this.cursor = index;
				if (lbreak == 0)
					break;
			}

			index++;

			if (lbreak != 0)
				break;
		}

		if (this.found)
		{
			index++;
		}
		else
		{
			this.notFound = true;
			index = -1;
			if (WDObjet.stateFlag)
			{
				lbreak = lbreak + 1;
				ValueList.breakLoops = lbreak;
			}
		}

		return index;
	}

	/**
	 * Takes a 1-based index and moves the cursor to it on a hit.
	 */
	public synchronized WDObjet getAt(int theIndex)
	{
		int position = theIndex - 1;

		WDObjet result = null;

		if (position >= 0 && position < this.entries.size())
		{
			this.cursor = position;

			this.found = true;
			this.notFound = false;

			ValuePair valuePair = ((ValuePair) this.entries.get(position));

			result = valuePair.getValue();
		}
		else
		{
			this.found = false;
			this.notFound = true;

			result = new WDChaine("");
		}

		return result;
	}

	public synchronized void clear()
	{
		this.entries.clear();
	}

	/**
	 * Returns the key, not the value, at the cursor, or null when the cursor is out of range.
	 */
	public synchronized WDObjet current()
	{
		WDObjet result = null;

		if (this.cursor >= 0 && this.cursor < this.entries.size())
		{
			result = ((ValuePair) this.entries.get(this.cursor)).getKey();
		}

		return result;
	}

	/**
	 * Works like getAt but leaves the cursor where it was.
	 */
	public synchronized WDObjet peekAt(int position)
	{
		int valuePos = position - 1;

		WDObjet param = null;

		if (valuePos >= 0 && valuePos < this.entries.size())
		{
			this.found = true;
			this.notFound = false;

			final ValuePair vp = (ValuePair) this.entries.get(valuePos);

			param = vp.getValue();
		}
		else
		{
			this.found = false;
			this.notFound = true;

			param = new WDChaine("");
		}

		return param;
	}

	public synchronized WDObjet first()
	{
		WDObjet result = null;

		if (!this.entries.isEmpty())
		{
			this.cursor = 0;
			this.notFound = false;
			this.found = true;

			result = ((ValuePair) this.entries.get(this.cursor)).getValue();
		}
		else
		{
			this.found = false;
			this.notFound = true;

			result = new WDChaine("");
		}

		return result;
	}

	public synchronized WDObjet last()
	{
		WDObjet result = null;

		if (!this.entries.isEmpty())
		{
			this.cursor = (this.entries.size() - 1);
			this.notFound = false;
			this.found = true;

			result = ((ValuePair) this.entries.get(this.cursor)).getValue();
		}
		else
		{
			this.found = false;
			this.notFound = true;
			result = new WDChaine("");
		}

		return result;
	}

	/**
	 * At the last entry, or on an empty list, the cursor stays put and notFound is set.
	 */
	public synchronized WDObjet next()
	{
		WDObjet result = null;

		if (!this.entries.isEmpty() && this.cursor + 1 < this.entries.size())
		{
			this.cursor++;
			this.notFound = false;
			this.found = true;

			result = ((ValuePair) this.entries.get(this.cursor)).getValue();
		}
		else
		{
			this.notFound = true;
			this.found = false;
			result = new WDChaine("");
		}

		return result;
	}

	/**
	 * At the first entry the cursor stays at 0 and notFound is set.
	 */
	public synchronized WDObjet previous()
	{
		WDObjet result = null;

		if (!this.entries.isEmpty() && this.cursor - 1 >= 0)
		{
			this.cursor--;
			this.notFound = false;
			this.found = true;

			result = ((ValuePair) this.entries.get(this.cursor)).getValue();
		}
		else
		{
			this.notFound = true;
			this.found = false;
			result = new WDChaine("");
		}

		return result;
	}

	public synchronized int getPosition()
	{
		return this.cursor + 1;
	}

	public synchronized boolean isNotFound()
	{
		return this.notFound;
	}

	public synchronized int size()
	{
		return this.entries.size();
	}

	public synchronized boolean isFound()
	{
		return this.found;
	}
}
