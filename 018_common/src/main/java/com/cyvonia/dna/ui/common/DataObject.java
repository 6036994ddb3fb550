/*
 * Wraps a JSON body plus a separate map of binary resource arrays keyed by name. Scalar getters
 * read the body's string values and convert them. Resource id and name lookups read object arrays
 * under the body's "slavery_data" object. String values enter the body through setValue(String,
 * String), while ResourceItem arrays go only into the resource map, so the two stores are read and
 * written independently.
 */
package com.cyvonia.dna.ui.common;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 数据对象
 */
public class DataObject { 
	private JSONObject body;
	/**
	 * Binary resources keyed by data item name, filled only by the ResourceItem setters.
	 */
	private Map<String, ResourceItem[]> resource;
	/**
	 * A set, so marking the same name twice keeps one entry.
	 */
	private java.util.Set<String> notCachedResourceNames = new java.util.HashSet<String>();
	
	public DataObject() {
		this.body = new JSONObject();
		resource = new HashMap<String, ResourceItem[]>();
	}
	
	/**
	 * Malformed JSON does not throw: the error is printed and the object starts with an empty
	 * body.
	 */
	public DataObject(String bodyString) {
		try {
			body = new JSONObject(bodyString);
		} catch (JSONException e) {
			e.printStackTrace();
			body = new JSONObject();
		}
		resource = new HashMap<String, ResourceItem[]>();
	}

	public JSONObject getBody() {
		return body;
	}
	
	/**
	 * Returns the live map, so callers' changes are seen here.
	 */
	public Map<String, ResourceItem[]> getResourceItems() {
		return resource;
	}
	
	public boolean has(String name){
		return this.body.has(name);
	}
	
	public boolean getBoolean(String name) {
		return getBoolean(name, false);
	}
	
	/**
	 * True only when the stored string is exactly "1": "true" or "0" give false, and so does a
	 * missing key, since getString then returns null.
	 */
	public boolean getBoolean(String name, boolean defaultValue) {
		try {
			return "1".equals(getString(name));
		} catch (Throwable e) {
			
		}
		return defaultValue;
	}
	
	public boolean[] getBooleanArray(String name) {
		throw new IllegalStateException("暂未实现");
	}

	public DataObject getDataObject(String name) {
		throw new IllegalStateException("暂未实现");
	}
	
	public DataObject[] getDataObjects(String name) {
		throw new IllegalStateException("暂未实现");
	}

	public double getDouble(String name) {
		throw new IllegalStateException("暂未实现");
	}

	public double[] getDoubleArray(String name) {
		throw new IllegalStateException("暂未实现");
	}
	
	/**
	 * Parses the stored string as a decimal int. A missing key or text such as "4.2" makes
	 * parseInt throw, and -1 is returned, the same as for a stored "-1".
	 */
	public int getInt(String name) {
		try {
			return Integer.parseInt(getString(name));
		} catch (Throwable e) {

		}
		return -1;
	}
	
	public int[] getIntArray(String name) {
		throw new IllegalStateException("暂未实现");
	}

	public long getLong(String name) {
		throw new IllegalStateException("暂未实现");
	}

	public long[] getLongArray(String name) {
		throw new IllegalStateException("暂未实现");
	}
	
	/**
	 * First id of the list, or null when getResourceIds finds none.
	 */
	public String getResourceId(String name) {
		String[] ids = getResourceIds(name);
		
		return (ids == null) ? null : ids[0];
	}
	
	/**
	 * Collects the "id" string of each object in slavery_data[name], in array order. If any object
	 * lacks "id", null is returned instead of a partial array.
	 */
	public String[] getResourceIds(String name) {
		try {
			JSONObject[] jsons = getSalveryDataItems(name);
			if (jsons != null && jsons.length > 0) {
				String[] ids = new String[jsons.length];
				
				for (int k = 0; k < ids.length; k++) {
					ids[k] = jsons[k].getString("id");
				}
				
				return ids;
			} 
			return null;
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return null;			
	}
	
	/**
	 * Null when there is no slavery_data, the name is absent or not an array, the array is empty,
	 * or an element is not an object.
	 */
	private JSONObject[] getSalveryDataItems(String name) {
		
		try {
			if (!body.has("slavery_data")) {
				return null;
			} 
			
			JSONObject slaveryData = body.getJSONObject("slavery_data");
			
			JSONArray array = slaveryData.getJSONArray(name);
			
			if (array != null && array.length() > 0) {
				JSONObject[] json = new JSONObject[array.length()];
				
				for (int k = 0; k < array.length(); k++) {
					json[k] = array.getJSONObject(k);
				}
				
				return json;
			}
		} catch (JSONException e) {
			return null;
		}
		return null;
	}
	
	public String getResourceName(String name) {
		String[] names = getResourceNames(name);
		
		return (names == null) ? null : names[0];
	}
	
	
	/**
	 * Same lookup as getResourceIds, but reads each object's "name" field.
	 */
	public String[] getResourceNames(String name) {
		try {
			JSONObject[] jsons = getSalveryDataItems(name);
			if (jsons != null && jsons.length > 0) {
				String[] ids = new String[jsons.length];
				
				for (int k = 0; k < ids.length; k++) {
					ids[k] = jsons[k].getString("name");
				}
				
				return ids;
			} 
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return null;
	}

	public String getString(String name) {
		return getString(name, null);
	}
	
	/**
	 * Returns defaultValue when the key is absent or its value cannot be read as a string.
	 */
	public String getString(String name, String defaultValue){
		if (body.has(name)) {
			try {
				return body.getString(name);
			} catch (JSONException e) {
			}
		} 
		return defaultValue;
	}

	public String[] getStringArray(String name) {
		throw new IllegalStateException("暂未实现");
	}

	/**
	 * Overwrites any existing value under name; JSON errors are printed, not thrown.
	 */
	public void setValue(String name, String value) {
		try {
			body.put(name, value);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
	}

	public void setValue(String name, int value) {
		throw new IllegalStateException("暂未实现");
	}

	public void setValue(String name, long value) {
		throw new IllegalStateException("暂未实现");
	}

	public void setValue(String name, double value) {
		throw new IllegalStateException("暂未实现");
	}

	public void setValue(String name, boolean value) {
		throw new IllegalStateException("暂未实现");
	}

	public void setValue(String name, DataObject value) {
		throw new IllegalStateException("暂未实现");
	}

	public void setValue(String name, String[] value) {
		throw new IllegalStateException("暂未实现");
	}

	public void setValue(String name, int[] value) {
		throw new IllegalStateException("暂未实现");
	}

	public void setValue(String name, long[] value) {
		throw new IllegalStateException("暂未实现");
	}

	public void setValue(String name, double[] value) {
		throw new IllegalStateException("暂未实现");
	}

	public void setValue(String name, boolean[] value) {
		throw new IllegalStateException("暂未实现");
	}

	public void setValue(String name, DataObject[] value) {
		throw new IllegalStateException("暂未实现");
	}
	
	public void setValue(String name, ResourceItem item) {
		// A null item is stored as [null], since the wrapping array is non-empty.
		setValue(name, new ResourceItem[]{item});
	}

	public void setValue(String name, ResourceItem[] items) {
		// Null or empty arrays are ignored and leave any earlier entry for name in place.
		if(items != null && items.length > 0){
			resource.put(name, items);
		}
	}

	/**
	 * 标记其资源不作缓存的数据项
	 */
	public void markNotCachedResourceNames(String[] names) {
		// A null names array makes Arrays.asList throw NullPointerException.
		notCachedResourceNames.addAll(java.util.Arrays.asList(names));
	}
	
}
