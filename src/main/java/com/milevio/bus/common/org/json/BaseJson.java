/*
 * Wraps Gson to turn JSON text into typed objects and objects back into text, printing any failure
 * and returning null or "" instead of throwing. Every method is static and synchronized on the
 * class, so concurrent calls run one at a time.
 */
package com.milevio.bus.common.org.json;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;

/**
 * 转换JSON公用工具
 */
public class BaseJson {
	
	/**
	 * 转换JSON为对像
	 * 
	 * @param jstr
	 * @return
	 */
	private static synchronized Object parser(Type type, String jstr) {
		Object obj = null;
		try {
			// Null or whitespace-only text never reaches Gson and yields null.
			if (jstr != null && !"".equals(jstr.trim())) {
				obj = new Gson().fromJson(jstr, type);
			}
		}
		catch (Exception e) {
			e.printStackTrace();
		}
		return obj;
	}
	
	/**
	 * 转换JSON为对像
	 * 
	 * @param token
	 * @param jstr
	 * @return
	 */
	@SuppressWarnings("unchecked")
	public static synchronized <T> T parser(TypeToken<?> token, String jstr) {
		return (T) parser(token.getType(), jstr);
	}
	
	/**
	 * 转换对象为字符串
	 * 
	 * @param vo
	 * @return
	 */
	public static synchronized String toJson(Object vo) {
		try {
			if (vo != null) {
				return new Gson().toJson(vo);
			}
		}
		catch (Exception e) {
			e.printStackTrace();
		}
		return "";
	}
}
