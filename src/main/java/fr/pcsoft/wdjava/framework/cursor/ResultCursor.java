package fr.pcsoft.wdjava.framework.cursor;

import fr.pcsoft.wdjava.ErrorReporter;

import java.sql.Date;
import java.sql.Time;
import java.sql.Timestamp;
import java.util.Arrays;
import java.util.HashMap;

/**
 * REPRESENTATION D'UN CURSEUR (interne)
 */
public class ResultCursor implements HfSource, Cloneable
{
    // Les différentes chaines de cette classe
    private static String[] constants = {
    /* 00 */    decode(prepareKey("")),
    /* 01 */    decode(prepareKey("")),
    /* 02 */    decode(prepareKey(""))
    };

    /**
     * La taille maximale du cache
     */
    public static final float	TAILLE_MAX_CACHE	= 0.9f;



	/**
	 * Les enregistrements conservés dans le curseur
	 */
	private Object[] rows;
	/**
	 * La position actuelle dans la liste des enregistrements
	 */
	private int position;
	/**
	 * Indique si le curseur a ete modifie
	 */
	private boolean changed;
	/**
	 * Le champ "pilote" utilise dans le curseur pour le filtrage
	 */
	private ColumnDef driver;
	/**
	 * Le filtre courant
	 */
	private String filter;
	/**
	 * La recherche prend en compte la casse ou pas.
	 */
	private boolean caseSensitive;
	/**
	 * Indique si le curseur est actif
	 */
	private boolean active;
	/**
	 * Indique si le curseur est verrouille
	 */
	private boolean locked;
	/**
	 * Indique si le parcours s'arrete sur un enregistrement refuse par le filtre
	 */
	private boolean stopOnFail;
	/**
	 * Les bookmarks enregistres, par numero
	 */
	private HashMap bookmarks;
	/**
	 * L'enregistrement courant
	 */
	private Object[] current;
	/**
	 * Le type du curseur
	 */
	private int cursorType;
	/**
	 * Les positions des lignes marquees du curseur (triees)
	 */
	private int[] markedRows;
	/**
	 * L'index de son sommet (equivaut aussi au nombre de lignes marquees moins un)
	 */
	private int markedTop;
	/**
	 * Indique si les enregistrements associés au curseur peuvent etre rafraichis
	 */
	private boolean refreshable;
	/**
	 * Indique si le curseur est en cours de traitement
	 */
	private boolean pending;
	/**
	 * La taille du bloc de stockage ou la granularite de redimensionnement
	 */
	private int pageSize;
	/**
	 * Le numero du premier bookmark enregistre
	 */
	private int firstBookmark;

	/**
	 * Constructeur prenant le champ pilote et le type du curseur
	 * @param champCle le champ pilote
	 * @param typeCurseur type de curseur
	 */
	public ResultCursor(ColumnDef champCle, int typeCurseur)
	{
		super();

		refreshable = true;
		pending = false;
		pageSize = 50;
		firstBookmark = -1;
		current = null;
		rows = new Object[0];
		position = 0;
		changed = false;
		driver = null;
		filter = null;
		caseSensitive = false;
		active = true;
		locked = false;
		stopOnFail = false;
		bookmarks = null;
		current = null;
		cursorType = 0;
		markedRows = null;
		markedTop = -1;

		driver = champCle;
		cursorType = typeCurseur;
	}
	/**
	 * Constructeur avec les parametres de filtrage du curseur
	 * @param champCle le champ pilote
	 * @param typeCurseur type de curseur
	 * @param unFiltre filtre eventuel associe au curseur
	 * @param sensible mode de comparaison du filtre
	 * @param seulementSiPresent true si le parcours s'arrete sur un enregistrement refuse par le filtre
	 */
	public ResultCursor(ColumnDef champCle, int typeCurseur, String unFiltre, boolean sensible, boolean seulementSiPresent)
	{
		super();
		refreshable = true;
		pending = false;
		pageSize = 50;
		firstBookmark = -1;
		current = null;
		rows = new Object[0];
		position = 0;
		changed = false;
		driver = null;
		filter = null;
		caseSensitive = false;
		active = true;
		locked = false;
		stopOnFail = false;
		bookmarks = null;
		current = null;
		cursorType = 0;
		markedRows = null;
		markedTop = -1;

		driver = champCle;
		cursorType = typeCurseur;
		filter = unFiltre;
		caseSensitive = sensible;
		stopOnFail = seulementSiPresent;
	}
    private static String decode(char[] s)
    {
        int l = s.length;
        int k = 0;
        while(k < l)
        {
            s[k] ^= (k % 5 == 0 ? 0x18 : (k % 5 == 1 ? 0x29 : (k % 5 == 2 ? 0x67 : (k % 5 == 3 ? 0x19 : 0x54))));
            k++;
        }
        return new String(s).intern();
    }
    private static char[] prepareKey(String s)
    {
        char[] buffer = s.toCharArray();
        if (buffer.length == 1)
        {
            buffer[0] ^= 0x54;
        }
        return buffer;
    }

    /**
	 * Clonage de l'objet
	 * @param newDriver le nouveau pilote
     */
	public ResultCursor cloneWithDriver(ColumnDef newDriver)
	{
		ResultCursor	closedCursor	= null;
		try
		{
            closedCursor = (ResultCursor) super.clone();
			closedCursor.driver = newDriver;

			// Recopie des enregistrements par simple clonage du tableau
			if (rows != null)
			{
				closedCursor.rows = (Object[]) rows.clone();
			}
			// Recopie des bookmarks
			if (bookmarks != null)
			{
				closedCursor.bookmarks = (HashMap) bookmarks.clone();
			}
			// Recopie de l'élement courant
			if (current != null)
			{
				closedCursor.current = (Object[]) current.clone();
			}
			// Recopie des enregistrements marques (s'ils existent)
			if (markedRows != null)
			{
				closedCursor.markedRows = (int[]) markedRows.clone();
			}
		}
		catch (CloneNotSupportedException e)
		{
			closedCursor = this;
			ErrorReporter.reportError(constants[0], e);
		}
		return closedCursor;
	}


	/**
	 * Fermeture d'un curseur (force la suppression des objet associes pour faciliter le cleanup)
	 */
	public void close()
	{
		int	l;
		if (rows != null)
		{
			l = rows.length;
			for (int i = 0; i < l; i++)
			{
				rows[i] = null;
			}
			rows = null;
		}
		driver = null;
		filter = null;
		if (bookmarks != null)
		{
			bookmarks.clear();
			bookmarks = null;
		}
		current = null;
		markedRows = null;
	}
	/**
	 * Positionnement de la taille du bloc de stockage
	 * @param taille taille du bloc de stockage
	 */
	public void setPageSize(int taille)
	{
		pageSize = taille;
	}

	/**
	 * Permet d'enregistrer le bookmark en fonction de son numero
	 * @param numero numero du bookmark
	 */
	public void saveBookmark(Integer numero)
	{
		if (bookmarks == null)
		{
			bookmarks = new HashMap();
		}
		Object[] currentCpy = null;
		if (current != null)
		{
			currentCpy = current;
		}
		CursorSnapshot unSignet = new CursorSnapshot(this, currentCpy, position);
		if (firstBookmark == -1)
		{
			firstBookmark = numero;
		}
		bookmarks.put(numero, unSignet);
	}
	/**
	 * Permet de pointer sur un bookmark en fonction de son numero
	 * @param numero numero du bookmark
	 * @param defautSiVide	type de curseur a utiliser si le curseur doit etre reinitialise
	 * @param conserve indique si l'on conserve le bookmark ou pas
	 */
	public void gotoBookmark(Integer numero, int defautSiVide, boolean conserve)
	{
		if (bookmarks == null)
		{
			reset(defautSiVide);
			current = null;
		}
		else
		{
			CursorSnapshot unSignet = (CursorSnapshot) bookmarks.get(numero);
			if (firstBookmark == -1 || numero < firstBookmark || unSignet == null)
			{
				reset(defautSiVide);

				if (unSignet != null && unSignet.getRow() != null)
				{
					current = unSignet.getRow();
				}
				else
				{
					current = null;
				}				
				if (!conserve)
				{
					removeBookmark(numero);
				}

			}
			else
			{
				position = ((CursorSnapshot) unSignet).getPosition();
				current = ((CursorSnapshot) unSignet).getRow();
				if (!conserve)
				{
					removeBookmark(numero);
				}
			}
		}
	}
	/**
	 * Supprime un bookmark
	 * @param numero numero du bookmark
	 */
	public void removeBookmark(Integer numero)
	{
		if (bookmarks != null)
		{
			bookmarks.remove(numero);
		}
	}
	/**
	 * Permet de spécifier le filtre du curseur
	 * @param unFiltre le filtre appliqué
	 */
	public void setFilter(String unFiltre)
	{
		filter = unFiltre;
	}
	/**
	 * @return le filtre courant
	 */
	public String getFilter()
	{
		return filter;
	}
	/**
	 * Permet d'activer ou de desactiver le curseur
	 * @param actif true si le curseur est actif
	 */
	public void setActive(boolean actif)
	{
		active = actif;
	}
	/**
	 * Permet de definir l'enregistrement courant
	 * @param ligne l'enregistrement courant
	 */
	public void setCurrent(Object[] ligne)
	{
		current = ligne;
	}
	/**
	 * Permet d'ajouter un enregistrement (row) à un curseur
	 * @param valeurs les valeurs de l'enregistrement
	 * @param index l'index où placer l'enregistrement
	 */
	public void storeRow(Object[] valeurs, int index)
	{
		if (index == 0)
		{
			rows = new Object[pageSize];
		}
		if (index >= pageSize)
		{
			pageSize = pageSize * 2;
			Object[] nouvelElement = new Object[pageSize];
			System.arraycopy(rows, 0, nouvelElement, 0, rows.length);
			rows = nouvelElement;
		}
		rows[index] = valeurs;
	}
	/**
	 * Permet de savoir si la valeur est acceptee par le filtre courant du curseur
	 * @param valeurField la valeur à tester
	 * @return true si la valeur est acceptee par le filtre en cours
	 */
	public boolean matchesFilter(Object valeurField) {
		boolean resultat = false;

		if (valeurField == null) {
			resultat = (filter == null);
		} else {
			String	aVerifier = valeurField.toString();
			switch (driver.getFieldType()) {
				case 37: {
					if (valeurField instanceof Number) {
						if (((Number) valeurField).intValue() == 0) {
							aVerifier = constants[1];
						} else {
							aVerifier = constants[2];
						}
					}
					break;
				}
				case 11: {
					if (valeurField instanceof Timestamp) {
						aVerifier = (new Time(((Timestamp) valeurField).getTime())).toString();
					}
					break;
				}
				case 14: {
					if (valeurField instanceof Timestamp) {
						aVerifier = (new Date(((Timestamp) valeurField).getTime())).toString();
					}
					break;
				}
			}
			if (!(driver.isText() || driver.isMemo())) {
				resultat = (filter == null || aVerifier.equals(filter));
			} else {
				resultat = (filter == null || (caseSensitive && aVerifier.compareToIgnoreCase(filter) == 0) || (!caseSensitive && aVerifier.toLowerCase().startsWith(filter.toLowerCase())));
			}
		}
		return resultat;
	}
	/**
	 * Permet d'avancer de plusieurs enregistrements en sautant les enregistrements marques
	 * @param pas le pas de déplacement
	 * @param positionnement le resultat de l'opération
	 * @return	la row atteinte ou null
	 */
	public Object[] moveForwardBy(int pas, CursorState positionnement) {
		int newPosition = position + pas;
		// On saute les enregistrements marques
		if (markedRows != null) {
			for (int i = 0; i <= markedTop; i++) {
				if (markedRows[i] >= position && markedRows[i] <= newPosition) {
					newPosition++;
				}
			}
		}
		Object[] myRow = null;
		if (newPosition >= 0 && newPosition < rows.length) {
			myRow = (Object[]) rows[newPosition];
		}
		if (myRow != null) {
			positionnement.setEndReached(false);
			positionnement.setFound(true);
			position = newPosition;
			current = myRow;
		} else {
			positionnement.setEndReached(true);
			positionnement.setFound(false);
			myRow = null;
		}
		return myRow;
	}

	/**
	 * Permet d'aller au premier enregistrement non marque du curseur
	 * @param	positionnement indicateurs de fonctionnement interne
	 * @return	la premiere row non marquee
	 */
	public Object[] moveFirst(CursorState positionnement) {
		int newPosition = 0;
		if (markedRows != null) {
			while (isMarked(newPosition)) {
				newPosition++;
			}
		}
		Object[] myRow = null;
		if (newPosition >= 0 && newPosition < rows.length) {
			myRow = (Object[]) rows[newPosition];
		}
		if (myRow != null) {
			positionnement.setEndReached(false);
			position = newPosition;
			if (driver.isCompositeKey()) {
				// Cle composee : on filtre sur la valeur de la cle
				Object val = DatabaseFactory.composeKey(driver.getKeyComponents(), driver, driver.getKeyValues(myRow));
				positionnement.setFound(matchesFilter(val));
			} else {
				positionnement.setFound(matchesFilter(myRow[driver.getIndex()]));
			}
			if (!(stopOnFail && !positionnement.isFound())) {
				current = myRow;
			} else {
				positionnement.setEndReached(true);
				myRow = null;
			}
		} else {
			positionnement.setEndReached(true);
			positionnement.setFound(false);
			myRow = null;
		}
		return myRow;
	}
	/**
	 * Permet de reculer de plusieurs enregistrements en sautant les enregistrements marques
	 * @param	pas le pas de déplacement
	 * @param	positionnement indicateurs de fonctionnement interne
	 * @return	la row atteinte ou null
	 */
	public Object[] moveBackwardBy(int pas, CursorState positionnement) {
		int newPosition = position - pas;

		// On saute les enregistrements marques
		if (markedRows != null) {
			for (int i = markedTop; i >= 0; i--) {
				if (markedRows[i] <= position && markedRows[i] >= newPosition) {
					newPosition--;
				}
			}
		}
		Object[] myRow = null;
		if (newPosition >= 0 && newPosition < rows.length) {
			myRow = (Object[]) rows[newPosition];
		}
		if (myRow != null) {
			positionnement.setEndReached(false);
			positionnement.setFound(true);
			position = newPosition;
			current = myRow;
		} else {
			positionnement.setEndReached(true);
			positionnement.setFound(false);
			myRow = null;
		}
		return myRow;
	}
	/**
	 * Permet d'aller au dernier enregistrement non marque du curseur
	 * @param	positionnement indicateurs de fonctionnement interne
	 * @return	la derniere row non marquee
	 */
	public Object[] moveLast(CursorState positionnement) {
		int newPosition = rows.length - 1;
		// Le tableau des lignes est alloué par blocs : on part de la dernière ligne remplie
		while (newPosition > 0 && rows[newPosition] == null) {
			newPosition--;
		}
		if (markedRows != null) {
			while (isMarked(newPosition)) {
				newPosition--;
			}
		}
		Object[] myRow = null;
		if (newPosition >= 0 && newPosition < rows.length) {
			myRow = (Object[]) rows[newPosition];
		}
		if (myRow != null) {
			positionnement.setEndReached(false);
			position = newPosition;
			if (driver.isCompositeKey()) {
				// Cle composee : on filtre sur la valeur de la cle
				Object val = DatabaseFactory.composeKey(driver.getKeyComponents(), driver, driver.getKeyValues(myRow));
				positionnement.setFound(matchesFilter(val));
			} else {
				positionnement.setFound(matchesFilter(myRow[driver.getIndex()]));
			}
			if (!(stopOnFail && !positionnement.isFound())) {
				current = myRow;
			} else {
				positionnement.setEndReached(true);
				myRow = null;
			}
		} else {
			positionnement.setEndReached(true);
			positionnement.setFound(false);
			myRow = null;
		}
		return myRow;
	}
	/**
	 * Permet d'aller à l'enregistrement suivant non marque
	 * @param	positionnement indicateurs de fonctionnement interne
	 * @return	la row suivante non marquee
	 */
	public Object[] moveNext(CursorState positionnement) {
		int newPosition = position + 1;
		if (markedRows != null) {
			while (isMarked(newPosition)) {
				newPosition++;
				position++;
			}
		}

		Object[] myRow = null;
		if (newPosition >= 0 && newPosition < rows.length) {
			myRow = (Object[]) rows[newPosition];
		}
		if (myRow != null) {
			positionnement.setEndReached(false);
			position++;
			if (driver.isCompositeKey()) {
				// Cle composee : on filtre sur la valeur de la cle
				Object val = DatabaseFactory.composeKey(driver.getKeyComponents(), driver, driver.getKeyValues(myRow));
				positionnement.setFound(matchesFilter(val));
			} else {
				positionnement.setFound(matchesFilter(myRow[driver.getIndex()]));
			}
			if (!(stopOnFail && !positionnement.isFound())) {
				current = myRow;
			} else {
				positionnement.setEndReached(true);
				myRow = null;
			}
		} else {
			positionnement.setEndReached(true);
			positionnement.setFound(false);
			myRow = null;
		}
		return myRow;
	}
	/**
	 * Permet d'aller à l'enregistrement précédent non marque
	 * @param	positionnement indicateurs de fonctionnement interne
	 * @return	la row precedente non marquee
	 */
	public Object[] movePrevious(CursorState positionnement) {
		int newPosition = position - 1;

		// On saute les enregistrements marques
		if (markedRows != null) {
			while (isMarked(newPosition)) {
				newPosition--;
				position--;
			}
		}

		Object[] myRow = null;
		if (newPosition >= 0 && newPosition < rows.length) {
			myRow = (Object[]) rows[newPosition];
		}
		if (myRow != null) {
			positionnement.setEndReached(false);
			position--;
			if (driver.isCompositeKey()) {
				// Cle composee : on filtre sur la valeur de la cle
				Object val = DatabaseFactory.composeKey(driver.getKeyComponents(), driver, driver.getKeyValues(myRow));
				positionnement.setFound(matchesFilter(val));
			} else {
				positionnement.setFound(matchesFilter(myRow[driver.getIndex()]));
			}
			if (!(stopOnFail && !positionnement.isFound())) {
				current = myRow;
			} else {
				positionnement.setEndReached(true);
				myRow = null;
			}
		} else {
			positionnement.setEndReached(true);
			positionnement.setFound(false);
			myRow = null;
		}
		return myRow;
	}

	/**
	 * Permet de reinitialiser le curseur
	 * @param typeCurseur le type du curseur
	 */
	public void reset(int typeCurseur)
	{
		if (rows != null)
		{
			int	l = rows.length;
			for (int i = 0; i < l; i++)
			{
				rows[i] = null;
			}
			rows = new Object[0];
		}
		markedRows = null;
		firstBookmark = -1;
		position = 0;
		cursorType = typeCurseur;
		locked = false;
		changed = false;
		pending = false;
		active = true;
	}
	/**
	 * Indique si le curseur est actif
	 * @return true si le curseur est actif
	 */
	public boolean isActive()
	{
		return active;
	}
	/**
	 * Recupere le verrouillage du curseur
	 * @return true si le curseur est verrouille
	 */
	public boolean isLocked()
	{
		return locked;
	}

	/**
	 * Indique le mode de comparaison du filtre
	 * @return true si le filtre est compare en entier
	 */
	public boolean isCaseSensitive()
	{
		return caseSensitive;
	}
	/**
	 * Indique si le curseur a ete modifie
	 * @return le flag de modification du curseur
	 */
	public boolean isChanged()
	{
		return changed;
	}
	/**
	 * @param modifie le flag de modification du curseur
	 */
	public void setChanged(boolean modifie)
	{
		changed = modifie;
	}
	/**
	 * Pour dire si oui ou non le curseur est vide
	 * @return true si le curseur est effectivement vide
	 */
	public boolean isEmpty()
	{
		return rows == null || rows.length == 0;
	}

	/**
	 * Recuperation du type du curseur
	 * @return type du curseur
	 */
	public int getCursorType()
	{
		return cursorType;
	}

	/**
	 * @param typeCurseur le type du curseur
	 */
	public void setCursorType(int typeCurseur)
	{
		cursorType = typeCurseur;
	}

	/**
	 * @return la position courante dans le curseur
	 */
	public int getPosition()
	{
		return position;
	}
	/**
	 * @param nouvellePosition la position courante dans le curseur
	 */
	public void setPosition(int nouvellePosition)
	{
		position = nouvellePosition;
	}
	/**
	 * Indique si le parcours s'arrete sur un enregistrement refuse par le filtre
	 * @return true si le parcours s'arrete sur un enregistrement refuse
	 */
	public boolean isStopOnFail()
	{
		return stopOnFail;
	}

	/**
	 * Permet de savoir si le curseur est en cours de traitement
	 * @return true si le curseur est en cours de traitement
	 */
	public boolean isPending()
	{
		return pending;
	}

	/**
	 * @param enCours true si le curseur est en cours de traitement
	 */
	public void setPending(boolean enCours)
	{
		pending = enCours;
	}

	/**
	 * Recuperation des rows du curseur
	 * @return la liste de row
	 */
	public Object[] getRows()
	{
		return rows;
	}

	/**
	 * Indique si le curseur autorise actuellement le rafraichissement
	 * @return true si le curseur est rafraichissable
	 */
	public boolean isRefreshable()
	{
		return refreshable;
	}

	/**
	 * @param rafraichissable true si le curseur est rafraichissable
	 */
	public void setRefreshable(boolean rafraichissable)
	{
		refreshable = rafraichissable;
	}

	/**
	 * Permet de marquer l'enregistrement courant
	 */
	public void markCurrent()
	{
		if (markedRows == null)
		{
			markedRows = new int[pageSize];
			Arrays.fill(markedRows, Integer.MAX_VALUE);
			markedTop = -1;
		}
		markedTop++;
		if (markedTop >= markedRows.length)
		{
			int taille = markedRows.length;
			markedRows = Arrays.copyOf(markedRows, taille * 2);
			Arrays.fill(markedRows, taille, markedRows.length, Integer.MAX_VALUE);
		}
		markedRows[markedTop] = position;
		Arrays.sort(markedRows);
	}
	/**
	 * Permet de determiner si un enregistrement est marque par son index
	 * @param index l'index de l'enregistrement à tester
	 * @return true si l'élément est marque
	 */
	public boolean isMarked(int index)
	{
		return markedRows == null ? false : Arrays.binarySearch(markedRows, index) >= 0;
	}


	/**
	 * @return la taille du bloc de stockage interne
	 */
	public int getPageSize()
	{
		return pageSize;
	}

    public Object[] getCurrent()
    {
        return current;
    }
}
