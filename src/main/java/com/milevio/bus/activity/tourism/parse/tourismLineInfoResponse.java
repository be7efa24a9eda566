/*
 * Parses the body of a special-line tour list response. The "tourismLineInfo" value is written
 * back to a string and deserialized by BaseJson through a Gson TypeToken into a list of
 * TourLineEntiy. If the key is missing, no list is set and getResult returns null.
 */
package com.milevio.bus.activity.tourism.parse;

import android.net.ParseException;

import com.milevio.bus.activity.tourism.entity.TourLineEntiy;
import com.milevio.bus.common.org.json.BaseJson;
import com.milevio.bus.common.org.json.JSONObject;
import com.milevio.bus.parse.ResponseMessage;
import com.google.gson.reflect.TypeToken;

import java.util.List;

/**
 * 专线游列表
 */
public class tourismLineInfoResponse extends ResponseMessage {

	private List<TourLineEntiy> result;

	@Override
	protected void parseBody(JSONObject body) throws ParseException {
		if (body.containsKey("tourismLineInfo")) {
			setResult(BaseJson.<List<TourLineEntiy>> parser(
					new TypeToken<List<TourLineEntiy>>() {
					}, body.get("tourismLineInfo").toString()));
		}
	}

	public List<TourLineEntiy> getResult() {
		return result;
	}

	public void setResult(List<TourLineEntiy> result) {
		this.result = result;
	}

}
