/*
 * Helpers around org.json: a recursive conversion of a JSON tree into HashMap and ArrayList,
 * reading a raw resource into a string, serialising a flat map to JSON text, and lenient parsing
 * of boolean-like values. All but the converter catch their own exceptions and print the stack
 * trace.
 */
package com.dalteria.utility.general;

import android.annotation.SuppressLint;

import com.dalteria.MyApplication;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONObject;

public class JSONUtility {

	/*
	 * Recursively converts JSONObject to HashMap and JSONArray to ArrayList;
	 * null values become an empty string
	 */
	@SuppressWarnings({ "rawtypes", "unchecked" })
	public static Object getExaminedArrayListOrHashMapFromJSON(Object json) throws Exception {
		Object o = null;
		
		// Each key maps to its recursively converted value, so the result contains no org.json
		// container types at any depth.
		if(json instanceof JSONObject) {
			Iterator<?> keyIter = ((JSONObject) json).keys();
			o = new HashMap();
	        while(keyIter.hasNext()) {
	            String key = (String)keyIter.next();
	            Object value = ((JSONObject) json).get(key);
	            Object newValue = getExaminedArrayListOrHashMapFromJSON(value);
	            ((HashMap) o).put(key, newValue);
	        }
		}
		else if(json instanceof JSONArray) {
			ArrayList<Object> arrayList = new ArrayList<Object>();
			// An empty JSONArray still becomes an empty ArrayList, never null.
			if(((JSONArray) json).length() > 0 ) {
				for( int i = 0; i < ((JSONArray) json).length(); i ++ ) {
					Object newValue = getExaminedArrayListOrHashMapFromJSON(((JSONArray) json).opt(i));
	            	arrayList.add(newValue);
				}
			}
			o = arrayList;
		}
		else {
			// Null and JSONObject.NULL both become ""; strings, numbers and booleans pass through
			// unchanged, so {"a":null,"b":[1]} becomes {a="", b=[1]}.
			if(json == null || json == JSONObject.NULL){
				o = "";
			}
			else{
				o = json;
			}
		}
		
		return o;
	}
	
	public static String getJSONStringFromRawResource(int res) {
		InputStream raw = MyApplication.getCustomAppContext().getResources().openRawResource(res);
	    
		ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
	    int i;
	    try {
	        // Copies the stream one byte at a time until read() returns -1 at the end of the
	        // resource.
	        i = raw.read();
	        while (i != -1)
	        {
	            byteArrayOutputStream.write(i);
	            i = raw.read();
	        }
	        raw.close();
	    } catch (IOException e) {
	        e.printStackTrace();
	        // Callers must handle null, which is returned when reading fails.
	        return null;
	    }
	    
	    // The bytes are decoded with the platform's default charset.
	    return byteArrayOutputStream.toString();
	}
	
	/**
	 * A null map yields "{}", and if a put throws, the JSON text keeps only the keys added before
	 * the failure.
	 */
	public static String getJSONStringFromHashMap(HashMap<String, Object> map_parm) {
		JSONObject json = new JSONObject();
		try {
			if(map_parm != null) {
				for (String key : map_parm.keySet()) {
					json.put(key, map_parm.get(key));
				}
			}
		}
		catch (Exception e) {
			e.printStackTrace();
		}
		return json.toString();
	}
	
	@SuppressLint("DefaultLocale")
	public static Boolean checkAbsoluteBoolean(Object obj) {
		Boolean b = null;
		try {
			if(obj != null) {
				if(obj instanceof String) {
					// Lower-casing makes the string match case-insensitive, so "Y", "True" and
					// "NO" are recognised.
					String tmp = obj.toString().toLowerCase();
					if(tmp.equals("y") || tmp.equals("yes") || tmp.equals("true") || tmp.equals("1")){
						b = true;
					}
					else if(tmp.equals("n") || tmp.equals("no") || tmp.equals("false") || tmp.equals("0")){
						b = false;
					} 
				} 
				else if(obj instanceof Boolean) {
					if(obj.equals(true) || obj.equals(Boolean.TRUE)){
						b = true;
					}
					else if(obj.equals(false) || obj.equals(Boolean.FALSE)){
						b = false;
					}
				}
				else if(obj instanceof Integer) {
					if(Integer.parseInt(obj.toString()) == 1){
						b = true;
					}
					else if(Integer.parseInt(obj.toString()) == 0){
						b = false;
					}
				}
				else if(obj instanceof Float) {
					if(Float.parseFloat(obj.toString()) == 1){
						b = true;
					}
					else if(Float.parseFloat(obj.toString()) == 0){
						b = false;
					}
				}
				else if(obj instanceof Double) {
					if(Double.parseDouble(obj.toString()) == 1){
						b = true;
					}
					else if(Double.parseDouble(obj.toString()) == 0){
						b = false;
					}
				}
				// unrecognised non-null values count as false
				if(b == null) {
					b = false;
				}
			}
		} 
		catch (Exception e) {
			e.printStackTrace();
		}
		return b;
	}
	
}
