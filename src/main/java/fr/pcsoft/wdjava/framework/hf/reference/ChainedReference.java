/*
 * Resolves a value through two lookups. The key read from a column of the first table is searched
 * in a data table's key column, and the value found there is then searched in the key column of a
 * third table, whose fourth column supplies the result. The third table and fourth column stand in
 * for the parent's data table and value column, so getTable, resolveColumn, getColumnName and
 * setColumnName all address the third table. Each table is found by name in the session, first
 * among cursors and then among queries.
 */
package fr.pcsoft.wdjava.framework.hf.reference;

import fr.pcsoft.wdjava.framework.WDObjet;
import fr.pcsoft.wdjava.framework.cursor.ColumnDef;
import fr.pcsoft.wdjava.framework.cursor.CursorState;
import fr.pcsoft.wdjava.framework.cursor.DatabaseFactory;
import fr.pcsoft.wdjava.framework.cursor.SessionContext;
import fr.pcsoft.wdjava.holiday.TextUtils2;

public class ChainedReference extends CompositeReference {

	private static String separator=decode(prepare(""));

	protected String thirdTable=null;

	protected String thirdColumn=null;

	protected String fourthColumn=null;

	/**
	 * Each later piece is parsed only when the earlier one split into enough parts: the value
	 * reference needs at least two, and the definition and chained references need at least three,
	 * with extra parts ignored; for example, a two-part definitionRef leaves all six lookup fields
	 * null.
	 */
	public ChainedReference(String valueRef,String definitionRef,String chainedRef) {
		if (valueRef!=null) {
			String[] parts=valueRef.split(separator);
			if (parts.length>1) {
				tableName=TextUtils2.normalize(parts[0].toLowerCase());
				columnName=TextUtils2.normalize(parts[1].toLowerCase());
				if (definitionRef!=null) {
					String[] defParts=definitionRef.split(separator);
					if (defParts.length>2) {
						dataTable=TextUtils2.normalize(defParts[0].toLowerCase());
						keyColumn=TextUtils2.normalize(defParts[1].toLowerCase());
						valueColumn=TextUtils2.normalize(defParts[2].toLowerCase());
						if (chainedRef!=null) {
							String[] chainParts=chainedRef.split(separator);
							if (chainParts.length>2) {
								thirdTable=TextUtils2.normalize(chainParts[0].toLowerCase());
								thirdColumn=TextUtils2.normalize(chainParts[1].toLowerCase());
								fourthColumn=TextUtils2.normalize(chainParts[2].toLowerCase());
							}
						}
					}
				}
			}
		}
	}

	/**
	 * Names are stored exactly as given, without the lowercasing and normalizing done by the
	 * string constructor.
	 */
	public ChainedReference(String table,String column,String dataTable,String keyColumn,String valueColumn,String thirdTable,String thirdColumn,String fourthColumn) {
		super();
		int stackDepth=Reference.instanceCount;
		this.tableName=table;
		this.columnName=column;
		this.dataTable=dataTable;
		this.keyColumn=keyColumn;
		this.valueColumn=valueColumn;
		this.thirdTable=thirdTable;
		this.thirdColumn=thirdColumn;
		this.fourthColumn=fourthColumn;
		if (WDObjet.flag) {
			Reference.instanceCount=++stackDepth;
		}
	}

	/**
	 * Same cursor-then-query lookup as getTable but for dataTable; returns null when neither kind
	 * has that name.
	 */
	private CursorState findDataTable() {
		CursorState cursors=SessionContext.getInstance().getCursorByName(dataTable);
		if (cursors==null) {
			cursors=SessionContext.getInstance().getQueryByName(dataTable);
			if (cursors==null) {
				cursors=null;
			}
		}
		return cursors;
	}

	// XOR-decodes the characters with a five-value key cycle
	private static String decode(char[] chars) {
		int length=chars.length;
		for (int i=0;length>i;i++) {
			int key;
			switch(i%5) {
				case 0:
					key=60;
				break;
				case 1:
					key=68;
				break;
				case 2:
					key=101;
				break;
				case 3:
					key=60;
				break;
				default:
					key=78;
				break;
			}
			chars[i]=(char)(chars[i]^key);
		}
		return new String(chars).intern();
	}

	private static char[] prepare(String string) {
		char[] chars=string.toCharArray();
		if (chars.length == 1) {
			chars[0]=(char)(chars[0]^'N');
		}
		return chars;
	}

	@Override
	public void reset() {
		super.reset();
		thirdTable=null;
		thirdColumn=null;
		fourthColumn=null;
	}

	/**
	 * Only fourthColumn changes; validity is tested against the third table using the raw argument
	 * rather than the normalized name, and a null column fails at toLowerCase.
	 */
	@Override
	public void setColumnName(String column) {
		fourthColumn=TextUtils2.normalize(column.toLowerCase());
		CursorState table=getTable();
		setValid(table!=null&&table.getColumn(column)!=null);
		// Clearing source makes getDisplayName rebuild the text from buildKey.
		source=null;
	}

	@Override
	public CursorState getTable() {
		CursorState cursors=SessionContext.getInstance().getCursorByName(thirdTable);
		if (cursors==null) {
			cursors=SessionContext.getInstance().getQueryByName(thirdTable);
			if (cursors==null) {
				cursors=null;
			}
		}
		return cursors;
	}

	@Override
	public ColumnDef resolveColumn() {
		ColumnDef column=null;
		CursorState tableCursor=getTable();
		if (tableCursor!=null) {
			column=tableCursor.getColumn(fourthColumn);
		}
		return column;
	}

	@Override
	public String getColumnName() {
		return fourthColumn;
	}

	/**
	 * Every table and column along the chain must resolve; any missing one skips the searches and
	 * falls through to emptyValue.
	 */
	@Override
	public WDObjet getValue() {
		WDObjet result=null;
		CursorState keyCursor=findTable();
		if (keyCursor!=null) {
			ColumnDef keyColumnDef=keyCursor.getColumn(columnName);
			if (keyColumnDef!=null) {
				CursorState dataCursor=findDataTable();
				if (dataCursor!=null) {
					ColumnDef dataKeyColumn=dataCursor.getColumn(keyColumn);
					if (dataKeyColumn!=null) {
						ColumnDef dataValueColumn=dataCursor.getColumn(valueColumn);
						if (dataValueColumn!=null) {
							CursorState thirdCursor=getTable();
							if (thirdCursor!=null) {
								ColumnDef thirdKeyColumn=thirdCursor.getColumn(thirdColumn);
								if (thirdKeyColumn!=null) {
									ColumnDef thirdValueColumn=thirdCursor.getColumn(fourthColumn);
									if (thirdValueColumn!=null) {
										// The data cursor's filter is saved before searching; a
										// negative return means there is nothing to restore below.
										int originalKeyFilter=dataCursor.saveFilter(dataKeyColumn);
										// A match needs both a successful search and isFound on
										// the cursor.
										boolean foundData=(dataCursor.search(dataKeyColumn,keyColumnDef.getValeur(),true,true,0)&&dataCursor.isFound());
										int originalThirdFilter;
										// The third table is searched only when the data table
										// matched, using the data row's value as the key.
										if (foundData) {
											originalThirdFilter=thirdCursor.saveFilter(thirdKeyColumn);
											boolean foundThird=(thirdCursor.search(thirdKeyColumn,dataValueColumn.getValeur(),true,true,0)&&thirdCursor.isFound());
											result=(foundThird?thirdValueColumn.getValeur():null);
											// The third cursor's filter is restored before the
											// data cursor's, undoing the searches in reverse
											// order.
											if (originalThirdFilter>=0) {
												DatabaseFactory.restoreFilter(originalThirdFilter,0);
											}
										}
										if (originalKeyFilter>=0) {
											DatabaseFactory.restoreFilter(originalKeyFilter,0);
										}
										// A match whose column value is null is treated like no
										// match and ends in emptyValue.
										if (result!=null) {
											return result;
										}
									}
								}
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
	 * Joins the three name groups with tabs, so the result has the same group layout that
	 * Reference.parse splits on.
	 */
	@Override
	protected String buildKey() {
		int stackDepth=Reference.instanceCount;
		StringBuffer builder=new StringBuffer(tableName);
		builder.append("").append(columnName).append("\t");
		builder.append(dataTable).append("").append(keyColumn).append("").append(valueColumn).append("\t");
		builder.append(thirdTable).append("").append(thirdColumn).append("").append(fourthColumn);
		String result=builder.toString();
		if (stackDepth!=0) {
			WDObjet.flag=!WDObjet.flag;
		}
		return result;
	}

}
