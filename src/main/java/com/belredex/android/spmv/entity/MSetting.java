/*
 * Holds one named setting with its current value, a type code and a default, in a table where
 * every column except the key is not null. Rows are read by position in filedNames order through
 * formCursor and written through values().
 */
package com.belredex.android.spmv.entity;

import android.content.ContentValues;
import android.database.Cursor;

public class MSetting extends Entity {
	/**
	 * Codes kept in the type column; the value itself is always held as a String.
	 */
	public  static final  int STRING_TYPE	=0x1;
	public  static final  int INT_TYPE	=0x2;
	
	String name;
	String value;
	int type;
	String defultValue;
	
	/**
	 * Has no exception handling, so a cursor not positioned on a row throws to the caller.
	 */
	public void formCursor(Cursor cursor)
	{
		this.id = cursor.getLong(0);
		this.name =cursor.getString(1);
		this.value =cursor.getString(2);
		this.type = cursor.getInt(3) ;
		this.defultValue =cursor.getString(4);
	}
	
	private  String tableName = "MSetting";
	private  String filedNames[] = new String[]{"_id","name","value" ,"type","defultValue"
    } ;
	
	/**
	 * Every non-key column is not null, so inserting values() with a null name, value or
	 * defultValue makes SQLite reject the row.
	 */
	private String tableCreateSQL = "create table "+tableName+ "( "+
			filedNames[0]+" integer primary key autoincrement, "
            +filedNames[1]+" text not null, "
            +filedNames[2]+" text not null, "
            +filedNames[3]+" integer not null, "
            +filedNames[4]+" text not null "
			+");";
	
	@Override
	public String[] getFiledNames() {		
		return filedNames;
	}
	@Override
	public ContentValues values() {
		ContentValues values = new ContentValues();
		values.put(filedNames[1], this.name);
		values.put(filedNames[2], this.value);
		values.put(filedNames[3], this.type);
		values.put(filedNames[4], this.defultValue);		
		return values;
	}
	@Override
	public String getTableCreateSQL() {
		return tableCreateSQL;
	}
	@Override
	public String getTableName() {
		return tableName;
	}  
	
	
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public String getValue() {
		return value;
	}
	public void setValue(String value) {
		this.value = value;
	}
	public int getType() {
		return type;
	}
	public void setType(int type) {
		this.type = type;
	}
	public String getDefultValue() {
		return defultValue;
	}
	public void setDefultValue(String defultValue) {
		this.defultValue = defultValue;
	}
}
