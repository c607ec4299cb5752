package fr.pcsoft.wdjava.framework.cursor;

import fr.pcsoft.wdjava.framework.WDBooleen;
import fr.pcsoft.wdjava.framework.WDBuffer;
import fr.pcsoft.wdjava.framework.WDChaine;
import fr.pcsoft.wdjava.framework.WDDataAccess;
import fr.pcsoft.wdjava.framework.WDEntier;
import fr.pcsoft.wdjava.framework.WDEntier8;
import fr.pcsoft.wdjava.framework.WDObjet;
import fr.pcsoft.wdjava.framework.WDReel;

import java.util.LinkedHashMap;

/**
 * Rubrique (colonne) d'un fichier de données ou d'une requête.<br>
 * Elle porte sa description (nom, type HF, taille, clé) et sa valeur dans le buffer de l'enregistrement courant.
 */
public class ColumnDef extends WDDataAccess
{
	// Types de clé
	public static final int CLE_AUCUNE = 0;
	public static final int CLE_UNIQUE = 1;
	public static final int CLE_AVEC_DOUBLONS = 2;

	private String name;
	private int type;
	private int size = 0;
	private int position = 0;
	private int typeCle = CLE_AUCUNE;
	private boolean autoIncrement = false;
	private boolean ascending = true;
	private String fileName = "";
	private String expression = null;
	private int priority = 2;
	private long id = -1;
	private CursorState owner = null;
	private WDObjet valeur;
	private Object defaultValue = null;
	private int hits = 0;

	public ColumnDef(String name)
	{
		this(name, 2);
	}

	/**
	 * @param name nom de la rubrique
	 * @param type type HF de la rubrique (2 texte, 7 réel, 24 entier sur 8, 29 mémo texte, 30 mémo binaire, 37 booléen...)
	 */
	public ColumnDef(String name, int type)
	{
		super();
		this.name = name;
		this.type = type;
		// The class of the buffer value depends on the HF type, so type must be set before this
		// call.
		valeur = creerValeur();
	}

	private WDObjet creerValeur()
	{
		switch(type)
		{
			// Any type not listed here, including 2 text and 29 text memo, is held as a string.
			case 6: case 7: case 100:
				return new WDReel();
			case 37:
				return new WDBooleen();
			case 3: case 4: case 5: case 9: case 26: case 36: case 38:
				return new WDEntier();
			case 24: case 25: case 27:
				return new WDEntier8();
			case 28: case 30:
				return new WDBuffer();
			default:
				return new WDChaine();
		}
	}

	// ////////////////////////////////////////////////////////
	// Description

	public String getName()
	{
		return name;
	}

	public void setName(String name)
	{
		this.name = name;
	}

	@Override
	public WDChaine getNom()
	{
		return new WDChaine(name);
	}

	/**
	 * @return le type HF de la rubrique (le type WLangage de la propriété ..Type est donné par getType())
	 */
	public int getFieldType()
	{
		return type;
	}

	@Override
	public WDEntier getType()
	{
		return new WDEntier(type);
	}

	public int getSize()
	{
		return size;
	}

	public void setSize(int size)
	{
		this.size = size;
	}

	/**
	 * @return la longueur déclarée, null si le type n'en a pas
	 */
	public Object getLength()
	{
		// A size of zero or below means no declared length.
		return size > 0 ? Integer.valueOf(size) : null;
	}

	public boolean hasImplicitLength()
	{
		return !isText();
	}

	/**
	 * @return le rang de la rubrique dans l'enregistrement (aussi son indice dans les lignes lues)
	 */
	public int getPosition()
	{
		return position;
	}

	public int getIndex()
	{
		return position;
	}

	void setPosition(int position)
	{
		this.position = position;
	}

	public void setFileName(String fileName)
	{
		this.fileName = fileName;
	}

	public void setExpression(String expression)
	{
		this.expression = expression;
	}

	public String getSqlExpression(boolean qualifie)
	{
		if(expression != null)
			return expression;
		// An explicit expression takes precedence over the name, and the name is qualified only
		// when a file name is set: "CLIENT.NOM" or plain "NOM".
		return qualifie && !fileName.equals("") ? fileName + "." + name : name;
	}

	public void setAscending(boolean ascending)
	{
		this.ascending = ascending;
	}

	public boolean isAscending()
	{
		return ascending;
	}

	public int getPriority()
	{
		return priority;
	}

	public void setId(long id)
	{
		this.id = id;
	}

	public void setOwner(CursorState owner)
	{
		this.owner = owner;
	}

	public CursorState getOwner()
	{
		return owner;
	}

	public void setCle(int typeCle, boolean autoIncrement)
	{
		this.typeCle = typeCle;
		this.autoIncrement = autoIncrement;
		// Key columns get priority 100 and all others 2, which matches the initial value for
		// CLE_AUCUNE.
		priority = typeCle == CLE_AUCUNE ? 2 : 100;
	}

	public int getIndexType()
	{
		return typeCle;
	}

	public boolean isKey()
	{
		return typeCle != CLE_AUCUNE;
	}

	public boolean isIndexed()
	{
		return isKey();
	}

	public boolean isUnique()
	{
		return typeCle == CLE_UNIQUE;
	}

	public boolean isPrimaryKey()
	{
		// Primary means auto-increment here, so a unique key without auto-increment is not
		// reported as primary.
		return autoIncrement;
	}

	public boolean isAutoIncrement()
	{
		return autoIncrement;
	}

	public boolean isCompositeKey()
	{
		return false;
	}

	/**
	 * @return les rubriques composant la clé (une clé simple n'en a pas)
	 */
	public LinkedHashMap getComponents()
	{
		return new LinkedHashMap();
	}

	public Object[] getKeyComponents()
	{
		return new Object[] {this};
	}

	public Object[] getKeyValues(Object[] ligne)
	{
		// The row must have at least position + 1 entries.
		return new Object[] {ligne[position]};
	}

	public boolean isText()
	{
		return type == 2;
	}

	public boolean isMemo()
	{
		return type == 28 || type == 29 || type == 30;
	}

	public boolean isMultiple()
	{
		return false;
	}

	public ColumnDef getOccurrences()
	{
		return null;
	}

	public void removeOccurrence(Integer cle)
	{
		// une rubrique simple n'a pas d'occurrence
	}

	public boolean isVirtual()
	{
		return false;
	}

	public boolean isSkipped()
	{
		return isVirtual();
	}

	public boolean isExcluded()
	{
		return isVirtual();
	}

	public boolean isInvalid()
	{
		return name == null || name.equals("");
	}

	public boolean isMandatory()
	{
		// Only unique keys are mandatory, and that in turn drives isNotNull and isNullable.
		return isUnique();
	}

	public boolean isNotNull()
	{
		return isMandatory();
	}

	public boolean isNullable()
	{
		return !isMandatory();
	}

	public Object getDefaultValue()
	{
		return defaultValue;
	}

	public Object getDefault()
	{
		return defaultValue;
	}

	public boolean isDefaultNull()
	{
		return defaultValue == null;
	}

	public boolean supportsBinding()
	{
		return !isMemo();
	}

	public boolean acceptsValue(WDObjet valeur)
	{
		return !valeur.isMemoBinaire() || isMemo();
	}

	public ColumnDef getStatistiques()
	{
		return this;
	}

	public void addHit(ColumnDef rubrique)
	{
		hits++;
	}

	public ColumnDef duplicate()
	{
		try
		{
			// The clone is shallow; the value is cloned so copy and original do not share a
			// buffer, but owner is still shared. Returns null if cloning is refused.
			ColumnDef copie = (ColumnDef)clone();
			copie.valeur = valeur.getClone();
			return copie;
		}
		catch(CloneNotSupportedException e)
		{
			return null;
		}
	}

	// ////////////////////////////////////////////////////////
	// Valeur dans le buffer

	@Override
	public WDObjet getValeur()
	{
		return valeur;
	}

	/**
	 * @return la valeur de l'enregistrement courant, null si aucun enregistrement n'est lu
	 */
	public Object getValeurCourante()
	{
		// Null when there is no owner or when no record has been read.
		Object[] ligne = owner != null ? owner.getEnregistrementCourant() : null;
		return ligne != null ? ligne[position] : null;
	}

	@Override
	public String getString()
	{
		return valeur.getString();
	}

	@Override
	public void setValeur(WDObjet v)
	{
		valeur.setValeur(v);
		// Every setValeur marks the owner as modified; razVariable and setValeurLue do not, so
		// loading a read record does not flag it.
		modifie();
	}

	@Override
	public void setValeur(int v)
	{
		valeur.setValeur(v);
		modifie();
	}

	@Override
	public void setValeur(long v)
	{
		valeur.setValeur(v);
		modifie();
	}

	@Override
	public void setValeur(double v)
	{
		valeur.setValeur(v);
		modifie();
	}

	@Override
	public void setValeur(String v)
	{
		valeur.setValeur(v);
		modifie();
	}

	@Override
	public void setValeur(boolean v)
	{
		valeur.setValeur(v);
		modifie();
	}

	private void modifie()
	{
		if(owner != null)
			owner.setModified(true);
	}

	/**
	 * Remise à vide de la valeur du buffer.
	 */
	@Override
	public void razVariable()
	{
		// The object is replaced, not cleared, so a value obtained earlier through getValeur keeps
		// its old content.
		valeur = creerValeur();
	}

	/**
	 * Charge dans le buffer la valeur lue dans la base (null, Number, String ou WDChaine).
	 */
	void setValeurLue(Object lue)
	{
		// A null from the base resets the buffer to the type's empty value. Double and Float stay
		// doubles, and any other Number is narrowed to long, so a BigDecimal 2.7 becomes 2.
		if(lue == null)
			valeur = creerValeur();
		else if(lue instanceof WDObjet)
			valeur.setValeur((WDObjet)lue);
		else if(lue instanceof Double || lue instanceof Float)
			valeur.setValeur(((Number)lue).doubleValue());
		else if(lue instanceof Number)
			valeur.setValeur(((Number)lue).longValue());
		else
			valeur.setValeur(lue.toString());
	}

	/**
	 * @return la valeur du buffer telle qu'elle est passée en paramètre d'une requête
	 */
	Object getValeurSQL()
	{
		// Buffer types are passed as the object itself, while numbers and booleans are passed as
		// text: true becomes "1" and 2.5 becomes "2.5".
		switch(type)
		{
			case 28: case 30:
				return valeur;
			case 6: case 7: case 100:
				return String.valueOf(valeur.getDouble());
			case 37:
				return String.valueOf(valeur.getBoolean() ? 1 : 0);
			case 3: case 4: case 5: case 9: case 24: case 25: case 26: case 27: case 36: case 38:
				return String.valueOf(valeur.getLong());
			default:
				return valeur.getString();
		}
	}

	@Override
	public String getMessageAccesPropieteInterdite(String nomPropriete)
	{
		return nomPropriete + " : " + name;
	}

	@Override
	public String getMessageLecturePropieteInterdite(String nomPropriete)
	{
		return nomPropriete + " : " + name;
	}

	@Override
	public boolean isRubrique()
	{
		return true;
	}
}
