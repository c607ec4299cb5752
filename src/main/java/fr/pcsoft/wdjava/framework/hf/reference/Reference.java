/*
 * Names a table and column that are looked up by name in the session, first among cursors and then
 * among queries. parse picks Reference, CompositeReference or ChainedReference by the number of
 * tab-separated groups. Subclasses override getTable, resolveColumn, getColumnName, setColumnName
 * and getValue to reach their own lookup table, while findTable and getColumn keep addressing
 * tableName and columnName. The setters clear source, so getDisplayName then falls back to
 * buildKey.
 */
package fr.pcsoft.wdjava.framework.hf.reference;

import fr.pcsoft.wdjava.framework.WDChaine;
import fr.pcsoft.wdjava.framework.WDObjet;
import fr.pcsoft.wdjava.framework.cursor.ColumnDef;
import fr.pcsoft.wdjava.framework.cursor.CursorState;
import fr.pcsoft.wdjava.framework.cursor.SessionContext;
import fr.pcsoft.wdjava.holiday.TextUtils2;

public class Reference {

	public static int instanceCount;

	private static String separator=decode(prepare(""));

	/**
	 * Shared value returned whenever a reference cannot be resolved.
	 */
	protected static final WDChaine emptyValue=new WDChaine(decode(prepare("")));

	/**
	 * The text the reference was parsed from; null after any setter runs.
	 */
	protected String source;

	protected String tableName=null;

	protected String columnName=null;

	/**
	 * Starts true, and only the setters recompute it; constructors and parse never check it.
	 */
	private boolean valid=true;

	public Reference() {
	}

	/**
	 * Needs at least two parts, or both names stay null.
	 */
	public Reference(String valueRef) {
		if (valueRef!=null) {
			String[] parts=valueRef.split(separator);
			if (parts.length>1) {
				tableName=TextUtils2.normalize(parts[0].toLowerCase());
				columnName=TextUtils2.normalize(parts[1].toLowerCase());
			}
		}
	}

	public Reference(String table,String column) {
		tableName=table;
		columnName=column;
	}

	/**
	 * Null or empty input gives null. Trailing empty strings are dropped by split, so input made
	 * only of tabs yields zero groups and, like one group, builds a plain Reference. Two groups
	 * build a CompositeReference, and three or more build a ChainedReference from the first three.
	 */
	public static Reference parse(String valueRef) {
		Reference reference;
		if (valueRef!=null&&!valueRef.equals("")) {
			String[] parts=valueRef.split("\t");
			switch(parts.length) {
				case 0:
				case 1:
					reference=new Reference(valueRef);
				break;
				case 2:
					reference=new CompositeReference(parts[0],parts[1]);
				break;
				default:
					reference=new ChainedReference(parts[0],parts[1],parts[2]);
				break;
			}
			if (reference!=null) {
				// Keeps the full original text so getDisplayName returns it unchanged.
				reference.setSource(valueRef);
			}
		}
		else {
			reference=null;
		}
		return reference;
	}

	// XOR-decodes the characters with a five-value key cycle
	private static String decode(char[] chars) {
		int length=chars.length;
		for (int i=0;length>i;i++) {
			int key;
			switch(i%5) {
				case 0:
					key=68;
				break;
				case 1:
					key=46;
				break;
				case 2:
					key=7;
				break;
				case 3:
					key=8;
				break;
				default:
					key=88;
				break;
			}
			chars[i]=(char)(chars[i]^key);
		}
		return new String(chars).intern();
	}

	private static char[] prepare(String string) {
		char[] chars=string.toCharArray();
		if (chars.length == 1) {
			chars[0]=(char)(chars[0]^'X');
		}
		return chars;
	}

	public void reset() {
		tableName=null;
		columnName=null;
		source=null;
	}

	public void setValid(boolean valid) {
		this.valid=valid;
	}

	public final String getTableName() {
		return tableName;
	}

	/**
	 * Validity follows whether findTable resolves the new name; a null table fails at toLowerCase.
	 */
	public void setTableName(String table) {
		this.tableName=TextUtils2.normalize(table.toLowerCase());
		setValid(findTable()!=null);
		source=null;
	}

	public final CursorState findTable() {
		CursorState cursors=SessionContext.getInstance().getCursorByName(tableName);
		if (cursors==null) {
			cursors=SessionContext.getInstance().getQueryByName(tableName);
			if (cursors==null) {
				cursors=null;
			}
		}
		return cursors;
	}

	/**
	 * Validity is checked through getTable, which subclasses redirect, and uses the raw argument
	 * rather than the normalized name.
	 */
	public void setColumnName(String column) {
		columnName=TextUtils2.normalize(column.toLowerCase());
		CursorState table=getTable();
		setValid(table!=null&&table.getColumn(column)!=null);
		source=null;
	}

	public CursorState getTable() {
		CursorState table=findTable();
		return table;
	}

	public void setSource(String source) {
		this.source=source;
	}

	/**
	 * Always reads from the first table, even in subclasses, which is why their getValue can use
	 * it as the lookup key source.
	 */
	public ColumnDef getColumn() {
		ColumnDef column=null;
		CursorState table=findTable();
		if (table!=null) {
			column=table.getColumn(columnName);
		}
		return column;
	}

	public ColumnDef resolveColumn() {
		return getColumn();
	}

	public String getColumnName() {
		return columnName;
	}

	public boolean isValid() {
		return valid;
	}

	/**
	 * Returns emptyValue when the table or column cannot be found.
	 */
	public WDObjet getValue() {
		WDObjet result=null;
		ColumnDef column=getColumn();
		result=(column==null?emptyValue:column.getValeur());
		return result;
	}

	public boolean isComposite() {
		return false;
	}

	/**
	 * Prefers the parsed source and rebuilds the text from the current names only after a setter
	 * has cleared it.
	 */
	public String getDisplayName() {
		String displayName=(source!=null?source:buildKey());
		return displayName;
	}

	protected String buildKey() {
		return new StringBuffer(tableName).append("").append(columnName).toString();
	}

}
