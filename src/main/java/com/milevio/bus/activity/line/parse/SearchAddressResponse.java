/*
 * Reads the "locations" array of an address search into LocationInfo objects; when the key is
 * absent, getLocations returns null, which SetAddressActivity treats as an empty result.
 */
package com.milevio.bus.activity.line.parse;

import android.net.ParseException;

import com.milevio.bus.common.org.json.BaseJson;
import com.milevio.bus.common.org.json.JSONObject;
import com.milevio.bus.entity.LocationInfo;
import com.milevio.bus.parse.ResponseMessage;
import com.google.gson.reflect.TypeToken;

import java.util.List;

/**
 * 关键字搜索地址
 */
public class SearchAddressResponse extends ResponseMessage {

	private List<LocationInfo> locations;

	@Override
	protected void parseBody(JSONObject body) throws ParseException {
		// The value is turned back into text before the TypeToken-based parse.
		if (body.containsKey("locations")) {
			setLocations(BaseJson.parser(new TypeToken<List<LocationInfo>>() {
			}, body.get("locations").toString()));
		}
	}

	public List<LocationInfo> getLocations() {
		return locations;
	}

	public void setLocations(List<LocationInfo> locations) {
		this.locations = locations;
	}

}
