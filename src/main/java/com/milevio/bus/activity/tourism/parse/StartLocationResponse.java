/*
 * Parses the body of a departure-location response. When the body has a "tourismStartLocation"
 * key, its value is turned back into JSON text and deserialized by BaseJson into a list of
 * TourismStartLocation. Without that key, result stays null, so getResult callers must handle
 * null.
 */
package com.milevio.bus.activity.tourism.parse;

import android.net.ParseException;

import com.milevio.bus.activity.tourism.entity.TourismStartLocation;
import com.milevio.bus.common.org.json.BaseJson;
import com.milevio.bus.common.org.json.JSONObject;
import com.milevio.bus.parse.ResponseMessage;
import com.google.gson.reflect.TypeToken;

import java.util.List;

public class StartLocationResponse extends ResponseMessage {

	private List<TourismStartLocation> result;

	@Override
	protected void parseBody(JSONObject body) throws ParseException {
		if (body.containsKey("tourismStartLocation")) {
			// The anonymous TypeToken subclass keeps the full List<TourismStartLocation> type at
			// runtime, which a plain List.class could not give Gson.
			setResult(BaseJson.<List<TourismStartLocation>> parser(
					new TypeToken<List<TourismStartLocation>>() {
					}, body.get("tourismStartLocation").toString()));
		}
	}

	public List<TourismStartLocation> getResult() {
		return result;
	}

	public void setResult(List<TourismStartLocation> result) {
		this.result = result;
	}
}
