/*
 * Resolves a value through one lookup: the current value of a column in the first table is
 * searched in the key column of a data table, and the value column of the matching row is
 * returned. getTable, resolveColumn, getColumnName and setColumnName are redirected to the data
 * table and its value column, while the inherited findTable still reaches the first table. Missing
 * tables, columns or matches yield the shared emptyValue.
 */
package fr.pcsoft.wdjava.framework.hf.reference;

import fr.pcsoft.wdjava.framework.WDObjet;
import fr.pcsoft.wdjava.framework.cursor.ColumnDef;
import fr.pcsoft.wdjava.framework.cursor.CursorState;
import fr.pcsoft.wdjava.framework.cursor.DatabaseFactory;
import fr.pcsoft.wdjava.framework.cursor.SessionContext;
import fr.pcsoft.wdjava.holiday.TextUtils2;

public class CompositeReference extends Reference {

	private static String separator=decode(prepare(""));

	protected String dataTable=null;

	protected String keyColumn=null;

	protected String valueColumn=null;

	/**
	 * Leaves every name null; ChainedReference's constructors rely on it implicitly.
	 */
	public CompositeReference() {
	}

	/**
	 * The value reference needs at least two parts and the definition at least three; otherwise
	 * the later fields stay null.
	 */
	public CompositeReference(String valueRef,String definitionRef) {
		if (valueRef!=null) {
			String[] parts=valueRef.split(separator);
			if (parts.length>1) {
				tableName=TextUtils2.normalize(parts[0].toLowerCase());
				columnName=TextUtils2.normalize(parts[1].toLowerCase());
				if (definitionRef!=null) {
					String[] dataParts=definitionRef.split(separator);
					if (dataParts.length>2) {
						dataTable=TextUtils2.normalize(dataParts[0].toLowerCase());
						keyColumn=TextUtils2.normalize(dataParts[1].toLowerCase());
						valueColumn=TextUtils2.normalize(dataParts[2].toLowerCase());
					}
				}
			}
		}
	}

	/**
	 * Stores the names as given, without lowercasing or normalizing.
	 */
	public CompositeReference(String table,String column,String dataTable,String keyColumn,String valueColumn) {
		tableName=table;
		this.columnName=column;
		this.dataTable=dataTable;
		this.keyColumn=keyColumn;
		this.valueColumn=valueColumn;
	}

	// XOR-decodes the characters with a five-value key cycle
	private static String decode(char[] chars) {
		int length=chars.length;
		for (int i=0;length>i;i++) {
			int key;
			switch(i%5) {
				case 0:
					key=65;
				break;
				case 1:
					key=67;
				break;
				case 2:
					key=70;
				break;
				case 3:
					key=36;
				break;
				default:
					key=63;
				break;
			}
			chars[i]=(char)(chars[i]^key);
		}
		return new String(chars).intern();
	}

	private static char[] prepare(String string) {
		char[] chars=string.toCharArray();
		if (chars.length == 1) {
			chars[0]=(char)(chars[0]^'?');
		}
		return chars;
	}

	@Override
	public void reset() {
		super.reset();
		dataTable=null;
		keyColumn=null;
		valueColumn=null;
	}

	/**
	 * Only valueColumn changes; validity is checked against the data table with the raw argument,
	 * and a null column fails at toLowerCase.
	 */
	@Override
	public void setColumnName(String column) {
		valueColumn=TextUtils2.normalize(column.toLowerCase());
		CursorState table=getTable();
		setValid(table!=null&&table.getColumn(column)!=null);
		source=null;
	}

	/**
	 * Looks up dataTable among cursors, then queries, returning null if neither exists.
	 */
	@Override
	public CursorState getTable() {
		CursorState cursors=SessionContext.getInstance().getCursorByName(dataTable);
		if (cursors==null) {
			cursors=SessionContext.getInstance().getQueryByName(dataTable);
			if (cursors==null) {
				cursors=null;
			}
		}
		return cursors;
	}

	@Override
	public ColumnDef resolveColumn() {
		ColumnDef column=null;
		CursorState table=getTable();
		if (table!=null) {
			column=table.getColumn(valueColumn);
		}
		return column;
	}

	@Override
	public String getColumnName() {
		return valueColumn;
	}

	/**
	 * For example, if the first table's column holds 7, the data table is searched for 7 in
	 * keyColumn and, on a match, that row's valueColumn value is returned.
	 */
	@Override
	public WDObjet getValue() {
		WDObjet result=null;
		CursorState keyCursor=findTable();
		if (keyCursor!=null) {
			ColumnDef keyColumnDef=keyCursor.getColumn(columnName);
			if (keyColumnDef!=null) {
				CursorState lookupCursor=getTable();
				if (lookupCursor!=null) {
					ColumnDef idColumn=lookupCursor.getColumn(keyColumn);
					if (idColumn!=null) {
						ColumnDef valueColumnDef=lookupCursor.getColumn(valueColumn);
						if (valueColumnDef!=null) {
							// Saves the filter before searching; a negative result means no filter
							// needs restoring.
							int previousFilter=lookupCursor.saveFilter(idColumn);
							boolean found=(lookupCursor.search(idColumn,keyColumnDef.getValeur(),true,true,0)&&lookupCursor.isFound());
							result=(found?valueColumnDef.getValeur():null);
							if (previousFilter>=0) {
								DatabaseFactory.restoreFilter(previousFilter,0);
							}
							// A null value read from the matching row also falls through to
							// emptyValue.
							if (result!=null) {
								return result;
							}
						}
					}
				}
			}
		}
		result=emptyValue;
		return result;
	}

	@Override
	public boolean isComposite() {
		return true;
	}

	/**
	 * Separates the two name groups with a tab, the two-group layout that Reference.parse turns
	 * into a CompositeReference.
	 */
	@Override
	protected String buildKey() {
		StringBuffer buffer=new StringBuffer(tableName);
		buffer.append("").append(columnName).append("\t");
		buffer.append(dataTable).append("").append(keyColumn).append("").append(valueColumn);
		return buffer.toString();
	}

}
