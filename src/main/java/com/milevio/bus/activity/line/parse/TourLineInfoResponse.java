/*
 * Reads the "tourismLineInfo" object of a tour line detail response into a TourLineEntiy, exposed
 * as getResult; without that key the result stays null.
 */
package com.milevio.bus.activity.line.parse;

import android.net.ParseException;

import com.milevio.bus.activity.tourism.entity.TourLineEntiy;
import com.milevio.bus.common.org.json.BaseJson;
import com.milevio.bus.common.org.json.JSONObject;
import com.milevio.bus.parse.ResponseMessage;
import com.google.gson.reflect.TypeToken;

/**
 * 专线游详情
 */
public class TourLineInfoResponse extends ResponseMessage {

	private TourLineEntiy result;

	@Override
	protected void parseBody(JSONObject body) throws ParseException {
		// Only this one key is read; anything else in the body is ignored.
		if (body.containsKey("tourismLineInfo")) {
			setResult(BaseJson.parser(new TypeToken<TourLineEntiy>() {
			}, body.get("tourismLineInfo").toString()));
		}
	}

	public TourLineEntiy getResult() {
		return result;
	}

	public void setResult(TourLineEntiy result) {
		this.result = result;
	}

}
