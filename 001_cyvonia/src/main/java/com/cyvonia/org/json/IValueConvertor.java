package com.cyvonia.org.json;

public interface IValueConvertor {
	
	/**
     * Converts a value to its JSON text.
     * 
     * @param val
     *            The value to convert.
     * @return a String of JSON text.
     * @throws JSONException
     */
	public String toString(Object val) throws JSONException;
}
