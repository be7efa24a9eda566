/*
 * Reads a list of tour themes from a response body: parseBody turns the "tourismTopics" array into
 * TourTypeInfo objects and stores them in result, where getResult can read them.
 */
package com.milevio.bus.parse;

import android.net.ParseException;

import com.milevio.bus.activity.tourism.entity.TourTypeInfo;
import com.milevio.bus.common.org.json.BaseJson;
import com.milevio.bus.common.org.json.JSONObject;
import com.google.gson.reflect.TypeToken;

import java.util.List;

/**
 * 专线游主题列表
 */
public class TourThemeResponse extends ResponseMessage {

	private List<TourTypeInfo> result;

	@Override
	protected void parseBody(JSONObject body) throws ParseException {
		// If the key is missing, result keeps its earlier value, which is null unless setResult
		// ran before.
		if (body.containsKey("tourismTopics")) {
			// The empty anonymous TypeToken subclass keeps the generic type List<TourTypeInfo>,
			// which erasure would otherwise drop before BaseJson parses the array text.
			setResult(BaseJson.parser(new TypeToken<List<TourTypeInfo>>() {
			}, body.get("tourismTopics").toString()));
		}
	}

	public List<TourTypeInfo> getResult() {
		return result;
	}

	public void setResult(List<TourTypeInfo> result) {
		this.result = result;
	}

}
