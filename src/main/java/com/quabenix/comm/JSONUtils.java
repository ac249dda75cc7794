/*
 * Turns a JSON object string into a HashMap of its top-level keys and values.
 */
package com.quabenix.comm;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * JSON工具
 */
public class JSONUtils {

	/**
	 * JSON对象字符串转成Map，只转第一层：
	 * 嵌套的对象和数组保持JSONObject/JSONArray（toString()仍是JSON）
	 */
	public static Map<String, Object> json2Map(String json) throws JSONException {
		// Throws JSONException for text that is not a JSON object, such as an array or malformed
		// input.
		JSONObject obj = new JSONObject(json);
		Map<String, Object> map = new HashMap<String, Object>();
		Iterator<String> keys = obj.keys();
		while (keys.hasNext()) {
			String key = keys.next();
			// get never yields null for a present key; a JSON null arrives as JSONObject.NULL.
			map.put(key, obj.get(key));
		}
		return map;
	}
}
