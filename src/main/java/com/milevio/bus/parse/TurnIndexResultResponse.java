/*
 * Reads the user's lines from a response body: parseBody turns the "myLines" array into
 * LineInfoEntity objects and stores them in myLines, where getMyLines can read them.
 */
package com.milevio.bus.parse;

import android.net.ParseException;

import com.milevio.bus.activity.line.entity.LineInfoEntity;
import com.milevio.bus.common.org.json.BaseJson;
import com.milevio.bus.common.org.json.JSONObject;
import com.google.gson.reflect.TypeToken;

import java.util.List;

/**
 * 班车主页：我的线路
 */
public class TurnIndexResultResponse extends ResponseMessage {

	private List<LineInfoEntity> myLines;

	@Override
	protected void parseBody(JSONObject body) throws ParseException {
		// If the key is missing, myLines keeps its earlier value, which is null unless setMyLines
		// ran before.
		if (body.containsKey("myLines")) {
			// The empty anonymous TypeToken subclass keeps the generic type List<LineInfoEntity>,
			// which erasure would otherwise drop before BaseJson parses the array text.
			setMyLines(BaseJson.parser(new TypeToken<List<LineInfoEntity>>() {
			}, body.get("myLines").toString()));
		}
	}

	public List<LineInfoEntity> getMyLines() {
		return myLines;
	}

	public void setMyLines(List<LineInfoEntity> myLines) {
		this.myLines = myLines;
	}

}
