/*
 * Parses the ferry home page reply. ResponseMessage.parseResponse turns the JSON text into a
 * JSONObject and then calls parseBody. parseBody deserializes the top-level "myFerryLines" array
 * into FerryLineInfo objects through BaseJson.parser. If the key is absent, the list is left as it
 * was (null on a new instance).
 */
package com.milevio.bus.parse;

import android.net.ParseException;

import com.milevio.bus.activity.ferry.entity.FerryLineInfo;
import com.milevio.bus.common.org.json.BaseJson;
import com.milevio.bus.common.org.json.JSONObject;
import com.google.gson.reflect.TypeToken;

import java.util.List;

/**
 * 摆渡车主页：我的摆渡车线路
 */
public class FerryIndexResponse extends ResponseMessage {

	private List<FerryLineInfo> myFerryLines;

	@Override
	protected void parseBody(JSONObject body) throws ParseException {
		if (body.containsKey("myFerryLines")) {
			setMyFerryLines(BaseJson.parser(new TypeToken<List<FerryLineInfo>>() {
			}, body.get("myFerryLines").toString()));
		}
	}

	public List<FerryLineInfo> getMyFerryLines() {
		return myFerryLines;
	}

	public void setMyFerryLines(List<FerryLineInfo> myFerryLines) {
		this.myFerryLines = myFerryLines;
	}

}
