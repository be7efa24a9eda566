/*
 * Adds no behaviour of its own; parsing and JSON output come from the inherited json-simple
 * object.
 */
package com.milevio.bus.common.org.json;

/**
 * 接口返回的JSON对象，解析由json-simple完成；toString()即JSON文本
 */
public class JSONObject extends org.json.simple.JSONObject implements JSONAware, JSONStreamAware {

	private static final long serialVersionUID = 1L;
}
