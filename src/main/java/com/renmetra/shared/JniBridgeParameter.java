/*
 * Wraps one org.json object as a parameter bag passed across the JNI bridge. It is built empty,
 * from JSON text or around an existing object, then filled with setValueForKey and read back with
 * typed getters or as text through getJsonString. Every getter and the setter catch and log their
 * own exceptions, so callers never see a JSON or parse error. For the scalar getters, a missing
 * key, a nested object or array, or an unparsable value leaves the default in place.
 */
package com.renmetra.shared;

import android.util.Log;

import org.json.JSONArray;
import org.json.JSONObject;

public class JniBridgeParameter {
	private JSONObject _rootObject = null;

	public JniBridgeParameter() {
		init();
	}
	
	public JniBridgeParameter(String jsonString) {
		init(jsonString);
	}
	
	public JniBridgeParameter(JSONObject jsonObject) {
		init(jsonObject);
	}
	
	private void init() {
		_rootObject = new JSONObject();
	}
	
	private void init(String jsonString) {
		try {
			// Text that is not a JSON object, such as "[1,2]" or "abc", makes the JSONObject
			// constructor throw, and the catch falls back to an empty object, so every read then
			// returns its default.
			init(new JSONObject(jsonString));
		} catch (Exception e) {
			Log.e(this.toString(), e.getMessage());
			init();
		}
	}
	
	/**
	 * The caller's object itself is stored, not a copy, so later puts through setValueForKey also
	 * show up in that caller's object.
	 */
	private void init(JSONObject jsonObject) {
		_rootObject = jsonObject;
	}
	
	public boolean getBooleanForKey(String key) {
		return getBooleanForKey(key, false);
	}
	
	/**
	 * Any value other than a case-insensitive "true" parses as false, so {"k":"yes"} returns false
	 * even when defaultValue is true; the default survives only for a missing key, a nested object
	 * or array, or a thrown exception.
	 */
	public boolean getBooleanForKey(String key, boolean defaultValue) {
		boolean result = defaultValue;
		
		try {
			// org.json throws for a missing key, and the catch below turns that into the default.
			Object subObject = _rootObject.get(key);
			
			if (subObject != null) {
				String subObjectType = subObject.getClass().getSimpleName();
				
				Log.d(this.toString(), key + " subObjectType: " + subObjectType);
				
				// Nested objects and arrays drop through without touching result, so the default
				// is returned.
				if ("JSONObject".equals(subObjectType)) {
					
				} else if ("JSONArray".equals(subObjectType)) {
					
				} else {
					result = Boolean.parseBoolean(subObject.toString());
				}
			}
		} catch (Exception e) {
			Log.e(this.toString(), e.getMessage());
		}
		
		return result;
	}
	
	public double getDoubleForKey(String key) {
		return getDoubleForKey(key, 0.0);
	}
	
	public double getDoubleForKey(String key, double defaultValue) {
		double result = defaultValue;
		
		try {
			Object subObject = _rootObject.get(key);
			
			if (subObject != null) {
				String subObjectType = subObject.getClass().getSimpleName();
				
				Log.d(this.toString(), key + " subObjectType: " + subObjectType);
				
				if ("JSONObject".equals(subObjectType)) {
					
				} else if ("JSONArray".equals(subObjectType)) {
					
				} else {
					// Strings parse as well, so {"d":"2.5"} gives 2.5, while a JSON null prints as
					// "null", throws, and leaves the default.
					result = Double.parseDouble(subObject.toString());
				}
			}
		} catch (Exception e) {
			Log.e(this.toString(), e.getMessage());
		}
		
		return result;
	}
	
	public int getIntForKey(String key) {
		return getIntForKey(key, 0);
	}
	
	public int getIntForKey(String key, int defaultValue) {
		int result = defaultValue;
		
		try {
			Object subObject = _rootObject.get(key);
			
			if (subObject != null) {
				String subObjectType = subObject.getClass().getSimpleName();
				
				Log.d(this.toString(), key + " subObjectType: " + subObjectType);
				
				if ("JSONObject".equals(subObjectType)) {
					
				} else if ("JSONArray".equals(subObjectType)) {
					
				} else {
					// Only whole numbers in int range parse: 7 or "7" give 7, but 7.5 or
					// 3000000000 throw and keep the default.
					result = Integer.parseInt(subObject.toString());
				}
			}
		} catch (Exception e) {
			Log.e(this.toString(), e.getMessage());
		}
		
		return result;
	}
	
	public String getJsonString() {
		String result = "{}";
		
		try {
			result = _rootObject.toString();
			
			// Keeps the returned text a valid JSON object even when toString produces nothing.
			if (result == null || result.length() == 0) {
				result = "{}";
			}
		} catch (Exception e) {
			Log.e(this.toString(), e.getMessage());
		}
		
		return result;
	}
	
	public long getLongForKey(String key) {
		return getLongForKey(key, 0L);
	}
	
	public long getLongForKey(String key, long defaultValue) {
		long result = defaultValue;
		
		try {
			Object subObject = _rootObject.get(key);
			
			if (subObject != null) {
				String subObjectType = subObject.getClass().getSimpleName();
				
				Log.d(this.toString(), key + " subObjectType: " + subObjectType);
				
				if ("JSONObject".equals(subObjectType)) {
					
				} else if ("JSONArray".equals(subObjectType)) {
					
				} else {
					// As in getIntForKey, a fractional value such as 1.0 prints as "1.0", throws
					// here, and keeps the default.
					result = Long.parseLong(subObject.toString());
				}
			}
		} catch (Exception e) {
			Log.e(this.toString(), e.getMessage());
		}
		
		return result;
	}
	
	public String[] getStringArrayForKey(String key) {
		// An absent key, a scalar value or a nested object all return this empty array rather than
		// null.
		String[] result = new String[0];
		
		try {
			Object subObject = _rootObject.get(key);
			
			if (subObject != null) {
				String subObjectType = subObject.getClass().getSimpleName();
				
				Log.d(this.toString(), key + " subObjectType: " + subObjectType);
				
				if ("JSONObject".equals(subObjectType)) {
					
				} else if ("JSONArray".equals(subObjectType)) {
					JSONArray jsonArray = (JSONArray)subObject;
					
					Log.d(this.toString(), "jsonArray.length(): " + jsonArray.length());
					
					result = new String[jsonArray.length()];
					
					for (int index = 0; index < jsonArray.length(); index++) {
						// Each element is turned into its text, so [1,true] becomes {"1","true"}
						// and a nested object becomes its JSON text.
						result[index] = jsonArray.get(index).toString();
					}
				}
			}
		} catch (Exception e) {
			Log.e(this.toString(), e.getMessage());
		}
		
		return result;
	}
	
	public String getStringForKey(String key) {
		return getStringForKey(key, "");
	}
	
	public String getStringForKey(String key, String defaultValue) {
		String result = defaultValue;
		
		try {
			Object subObject = _rootObject.get(key);
			
			if (subObject != null) {
				String subObjectType = subObject.getClass().getSimpleName();
				
				Log.d(this.toString(), key + " subObjectType: " + subObjectType);
				
				if ("JSONObject".equals(subObjectType)) {
					
				} else if ("JSONArray".equals(subObjectType)) {
					
				} else {
					// Numbers and booleans come back as their text, for example 5 becomes "5".
					result = subObject.toString();
				}
			}
		} catch (Exception e) {
			Log.e(this.toString(), e.getMessage());
		}
		
		return result;
	}
	
	public void setValueForKey(String key, Object value) {
		try {
			// Replaces any earlier value under key; a put that throws is only logged.
			_rootObject.put(key, value);
		} catch (Exception e) {
			Log.e(this.toString(), e.getMessage());
		}
	}
}
