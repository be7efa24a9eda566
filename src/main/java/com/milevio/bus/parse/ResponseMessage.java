/*
 * Base for API reply parsers. parseResponse parses the whole JSON text with json-simple, using
 * Factory so that every object is built as this package's JSONObject. It then hands the top-level
 * object to the subclass's parseBody, which reads its own keys directly from that top level.
 */
package com.milevio.bus.parse;

import android.net.ParseException;

import com.milevio.bus.common.org.json.JSONObject;
import com.milevio.bus.common.org.json.parser.ContainerFactory;

import org.json.JSONException;
import org.json.simple.JSONArray;
import org.json.simple.parser.JSONParser;

import java.util.List;
import java.util.Map;

/**
 * 接口返回解析基类：{"isSucess":true, ...} 各接口的键在顶层
 */
public abstract class ResponseMessage {

	/** 解析出的容器为本包的JSONObject **/
	private static class Factory implements ContainerFactory, org.json.simple.parser.ContainerFactory {
		@Override
		public Map createObjectContainer() {
			return new JSONObject();
		}

		@Override
		public List creatArrayContainer() {
			return new JSONArray();
		}
	}

	public void parseResponse(String json) throws JSONException {
		JSONObject body;
		try {
			// The cast expects the top-level JSON value to be an object; syntax errors are
			// rethrown as an org.json JSONException carrying the parser's message.
			body = (JSONObject) new JSONParser().parse(json, new Factory());
		} catch (org.json.simple.parser.ParseException e) {
			throw new JSONException(e.toString());
		}
		parseBody(body);
	}

	protected abstract void parseBody(JSONObject body) throws ParseException;
}
