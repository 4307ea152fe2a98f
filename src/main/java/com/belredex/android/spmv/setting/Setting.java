package com.belredex.android.spmv.setting;

import android.database.Cursor;

import com.belredex.android.spmv.Kernel;
import com.belredex.android.spmv.entity.MSetting;

/**
 * Singleton. Every get and set queries the database through Kernel.getSource() again; no value is
 * cached.
 */
public class Setting {
	/**
	 * These must match the type codes stored with each setting row, because getType() is compared
	 * against them.
	 */
	private final int TYPE_STRING = 1;
	private final int TYPE_INTEGER = 2;
	
	// Singleton Settings
	private static final Setting instant = new Setting();

	private Setting() {}
	
	public static Setting getInstant()
	{
		return instant;
	}
	
	
	/**
	 * Gets the string.
	 *
	 * @param name the name
	 * @return the string
	 * @throws SettingNotFoundException the setting not found exception
	 * @throws WrongSettingTypeException the wrong setting type exception
	 */
	public String getString(String name) throws SettingNotFoundException, WrongSettingTypeException
	{
		// Returned unchanged when the name is missing, the stored type is not string, or the
		// lookup fails.
		String value="";
		
		// Local variables
		Cursor cursor = null;
		
		// Rows are matched on the second field name. Only the first matching row is read. A null
		// name becomes the literal text "null" through String.valueOf.
		try{
			// Create a Setting Model
			MSetting setting = new MSetting();
			
			// Fetch data (quotes in the name are escaped for the SQL literal)
			cursor = Kernel.getSource().fetchAllEntity(setting.getFiledNames(), setting,
								setting.getFiledNames()[1]+" = '"+String.valueOf(name).replace("'", "''")+"'");
			// If cursor haven't found anything
			if(!cursor.moveToFirst())
				// Throw an exception
				throw new SettingNotFoundException("No such Setting found name start by " +name);
			// Fetch data from cursor and proceed it
			setting.formCursor(cursor);
			// The same name stored with the integer type is treated as a failure here, not
			// converted.
			if(setting.getType() == TYPE_STRING)
				value = setting.getValue();
			else
				throw new WrongSettingTypeException(name+" type is not String");
			
		}
		catch (Exception e) {
			// Any failure falls back to the default value
		} finally{
			// Release resources 
			if(cursor != null) cursor.close();
		}
		
		
		return value;
	}
	
	
	/**
	 * Gets the integer.
	 *
	 * @param name the name
	 * @return the integer
	 * @throws SettingNotFoundException the setting not found exception
	 * @throws WrongSettingTypeException the wrong setting type exception
	 * @throws NumberFormatException the number format exception
	 */
	public int getInteger(String name) throws SettingNotFoundException, WrongSettingTypeException, NumberFormatException
	{
		// -1 is also returned on any failure, so a stored -1 cannot be told apart from a missing
		// setting.
		int value=-1;
		// Local variables
		Cursor cursor = null;
		
		try{
			// Create a Setting Model
			MSetting setting = new MSetting();
			
			// Fetch data (quotes in the name are escaped for the SQL literal)
			cursor = Kernel.getSource().fetchAllEntity(setting.getFiledNames(), setting,
								setting.getFiledNames()[1]+" = '"+String.valueOf(name).replace("'", "''")+"'");
			// If cursor haven't found anything
			if(!cursor.moveToFirst())
				// Throw an exception
				throw new SettingNotFoundException("No such Setting found name start by " +name);
			// Fetch data from cursor and proceed it
			setting.formCursor(cursor);
			// A stored value that is not a decimal integer makes parseInt throw; the catch below
			// then leaves -1.
			if(setting.getType() == TYPE_INTEGER)
				value = Integer.parseInt(setting.getValue());
			else
				throw new WrongSettingTypeException(name+" type is not String");
			
		}
		catch (Exception e) {
			// Any failure falls back to the default value
		} finally{
			// Release resources 
			if(cursor != null) cursor.close();
		}
		
		
		return value;
	}
	
	
	/**
	 * Sets the string.
	 *
	 * @param name the name
	 * @param value the value
	 * @throws SettingNotFoundException the setting not found exception
	 * @throws WrongSettingTypeException the wrong setting type exception
	 */
	public void setString(String name, String value) throws SettingNotFoundException, WrongSettingTypeException
	{
		// Local variables
		Cursor cursor = null;
		
		// This only updates an existing row. A missing name stores nothing, and the caller gets no
		// exception.
		try{
			// Create a Setting Model
			MSetting setting = new MSetting();
			
			// Fetch data (quotes in the name are escaped for the SQL literal)
			cursor = Kernel.getSource().fetchAllEntity(setting.getFiledNames(), setting,
								setting.getFiledNames()[1]+" = '"+String.valueOf(name).replace("'", "''")+"'");
			// If cursor haven't found anything
			if(!cursor.moveToFirst())
				// Throw an exception
				throw new SettingNotFoundException("No such Setting found name start by " +name);
			// Fetch data from cursor and proceed it
			setting.formCursor(cursor);
			if(setting.getType() == TYPE_STRING)
				setting.setValue(value);
			else
				throw new WrongSettingTypeException(name+" type is not String");
			
			// This is reached only after the type check passes, so a row of the other type is
			// never overwritten.
			Kernel.getSource().updateEntity(setting);
		}
		catch (Exception e) {
			// Failures are ignored
		} finally{
			// Release resources 
			if(cursor != null) cursor.close();
		}
		
	}
	
	
	/**
	 * Sets the integer.
	 *
	 * @param name the name
	 * @param value the value
	 * @throws SettingNotFoundException the setting not found exception
	 * @throws WrongSettingTypeException the wrong setting type exception
	 * @throws NumberFormatException the number format exception
	 */
	public void setInteger(String name, int value) throws SettingNotFoundException, WrongSettingTypeException, NumberFormatException
	{
		// Local variables
		Cursor cursor = null;
		
		try{
			// Create a Setting Model
			MSetting setting = new MSetting();
			
			// Fetch data (quotes in the name are escaped for the SQL literal)
			cursor = Kernel.getSource().fetchAllEntity(setting.getFiledNames(), setting,
								setting.getFiledNames()[1]+" = '"+String.valueOf(name).replace("'", "''")+"'");
			// If cursor haven't found anything
			if(!cursor.moveToFirst())
				// Throw an exception
				throw new SettingNotFoundException("No such Setting found name start by " +name);
			// Fetch data from cursor and proceed it
			setting.formCursor(cursor);
			// The value is stored as decimal text, for example 42 as "42", which getInteger parses
			// back.
			if(setting.getType() == TYPE_INTEGER)
				setting.setValue(Integer.toString(value));
			else
				throw new WrongSettingTypeException(name+" type is not String");
			
			Kernel.getSource().updateEntity(setting);
		}
		catch (Exception e) {
			// Failures are ignored
		} finally{
			// Release resources 
			if(cursor != null) cursor.close();
		}
		
	}

}
