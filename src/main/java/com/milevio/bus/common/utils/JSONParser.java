/*
 * Static helpers that parse a JSON string with org.json and pull out one part: an array under a
 * key, a value under a key inside the "data" object, or the "page" object. Each returns null when
 * the key is absent or parsing fails, after printing the exception.
 */
package com.milevio.bus.common.utils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 解析json数据
 */
public class JSONParser {

	/**
	 * 解析paramStr，结果不返回
	 * 
	 * @return 始终为null
	 */

	public static JSONObject getMapValue(String paramStr, String key) {
		try {
			new JSONObject(paramStr);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * 获取key对应的数组
	 * 
	 * @return JSONArray
	 */
	public static JSONArray getDataArray(String paramStr, String key) {
		try {
			JSONObject jsonResult = new JSONObject(paramStr);
			if (jsonResult.has(key)) {
				return jsonResult.getJSONArray(key);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * 得到 "data"中的 key返回值
	 * 
	 * @return Object
	 */
	public static Object getStringValue(String paramStr, String key) {
		try {
			JSONObject jsonResult = new JSONObject(paramStr);
			if (jsonResult.has("data")) {
				JSONObject jsonData = jsonResult.getJSONObject("data");
				// get throws JSONException when "data" lacks the key, so a missing inner key also
				// yields null.
				return jsonData.get(key);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * 分页信息
	 * 
	 * @return JSONObject
	 */
	public static JSONObject getPageInfo(String paramStr) {
		try {
			JSONObject jsonObj = new JSONObject(paramStr);
			// isNull is true both for a missing "page" and for an explicit JSON null.
			if (!jsonObj.isNull("page")) {
				return jsonObj.getJSONObject("page");
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return null;
	}
}
