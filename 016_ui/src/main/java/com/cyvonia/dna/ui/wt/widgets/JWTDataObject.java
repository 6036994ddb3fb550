/*
 * Wraps an org.json JSONObject as a key-value data object. Every typed put overload funnels into
 * internal_put, the getters read straight from the JSONObject, and toString gives JSON text that
 * the String constructor can parse back. Errors while parsing or writing become the unchecked
 * JWTException carrying only the message, while the getters let JSONException through to the
 * caller.
 */
package com.cyvonia.dna.ui.wt.widgets;

import com.cyvonia.dna.ui.wt.JWTException;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 通用的传输数据对象，支持boolean、int、double、String等基础数据类型以及相应的数组类型，支持嵌套的对象类型和数组类型。<br>
 *   {<br>
 *     "aBoolean":true,<br>
 *     "anInt":100500,<br>
 *     "aDouble":3.1416,<br>
 *     "aString":"欢迎使用",<br>
 *     "boobleanArray":[true, false, true],<br>
 *     "intArray":[1, 2, 3],<br>
 *     "doubleArray":[1.11, 2.22, 3.33],<br>
 *     "stringArray":["aa", "bb", "cc"],<br>
 *     "nestedObject":{"key1":"value1", "key2":"value2"},<br>
 *     "nestedObjectArray":[{"key1":"value1", "key2":"value2"}, {"key1":"value1", "key2":"value2"}]<br>
 *   } <br>
 */
public class JWTDataObject {
    
    /**
     * setJson can replace this object as a whole; every put and get works on whichever object is
     * current.
     */
    private JSONObject json;
    
    public JWTDataObject() {
        json = new JSONObject();
    }
    
    /**
     * Malformed text fails inside the JSONObject constructor and comes out as a JWTException with
     * the parser's message.
     */
    public JWTDataObject(String data) {
        try {
            json = new JSONObject(data);
        } catch (JSONException e) {
            throw new JWTException(e.getMessage());
        }
    }
    
    public void put(String key, boolean value) {
        internal_put(key, value);
    }

    public void put(String key, boolean[] value) {
        internal_put(key, value);
    }
    
    public void put(String key, int value) {
        internal_put(key, value);
    }
    
    public void put(String key, int[] value) {
        internal_put(key, value);
    }
    
    public void put(String key, double value) {
        internal_put(key, value);
    }
    
    public void put(String key, double[] value) {
        internal_put(key, value);
    }
    
    public void put(String key, long value) {
        internal_put(key, value);
    }
    
    public void put(String key, long[] value) {
        internal_put(key, value);
    }
    
    public void put(String key, String value) {
        internal_put(key, value);
    }
    
    public void put(String key, String[] value) {
        internal_put(key, value);
    }
    
    public void put(String key, JWTDataObject value) {
        internal_put(key, value);
    }
    
    public void put(String key, JWTDataObject[] value) {
        internal_put(key, value);
    }
    
    /**
     * Like the other getters, this throws JSONException when the key is missing or its value
     * cannot be read as the requested type.
     */
    public boolean getBoolean(String key) throws JSONException {
        return json.getBoolean(key);
    }
    
    public int getInt(String key) throws JSONException {
        return json.getInt(key);
    }
    
    public long getLong(String key) throws JSONException {
        return json.getLong(key);
    }
    
    public double getDouble(String key) throws JSONException {
        return json.getDouble(key);
    }
    
    public String getString(String key) throws JSONException {
        return json.getString(key);
    }
    
    public JWTDataObject getJWTDataObject(String key) throws JSONException {
        // Casts the value under key to JWTDataObject, so any other stored type ends in
        // ClassCastException.
        return (JWTDataObject)json.get(key);
    }
    
    public Object get(String key) throws JSONException {
        return json.get(key);
    }
    
    public boolean hasKey(String key) {
        return json.has(key);
    }
    
    @Override
    public String toString() {
        return json.toString();
    }
    
    /**
     * Gives same-package code the live JSONObject itself, so changes made through it show up in
     * this object.
     */
    JSONObject getJson() {
        return json;
    }

    void setJson(JSONObject json) {
        this.json = json;
    }
    
    /**
     * The single write path for every put overload. The checked JSONException, which org.json
     * raises for example for NaN or infinite doubles, becomes a JWTException with the same
     * message, so callers need no throws clause.
     */
    private void internal_put(String key, Object value) {
        try {
            json.put(key, value);
        } catch (JSONException e) {
            throw new JWTException(e.getMessage());
        }
    }
}
