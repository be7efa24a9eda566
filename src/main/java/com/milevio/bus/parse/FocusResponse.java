/*
 * Parses the promotion area reply: parseBody reads the top-level "focus" array into FocusEntity
 * objects via BaseJson.parser. The anonymous TypeToken keeps the generic list type available at
 * runtime. A missing key leaves the list null.
 */
package com.milevio.bus.parse;

import android.net.ParseException;

import com.milevio.bus.common.org.json.BaseJson;
import com.milevio.bus.common.org.json.JSONObject;
import com.milevio.bus.entity.FocusEntity;
import com.google.gson.reflect.TypeToken;

import java.util.List;

/**
 * 活动专区
 */
public class FocusResponse extends ResponseMessage {

	private List<FocusEntity> focus;

	@Override
	protected void parseBody(JSONObject body) throws ParseException {
		if (body.containsKey("focus")) {
			setFocus(BaseJson.parser(new TypeToken<List<FocusEntity>>() {
			}, body.get("focus").toString()));
		}
	}

	public List<FocusEntity> getFocus() {
		return focus;
	}

	public void setFocus(List<FocusEntity> focus) {
		this.focus = focus;
	}

}
