/*
 * Parses the body of a ferry-line detail reply into a FerryLineInfo and its list of LineSiteInfo
 * stops, reading each key only if it is present.
 */
package com.milevio.bus.activity.ferry.parse;

import android.net.ParseException;

import com.milevio.bus.activity.ferry.entity.FerryLineInfo;
import com.milevio.bus.activity.line.entity.LineSiteInfo;
import com.milevio.bus.common.org.json.BaseJson;
import com.milevio.bus.common.org.json.JSONObject;
import com.milevio.bus.parse.ResponseMessage;
import com.google.gson.reflect.TypeToken;

import java.util.List;

/**
 * 摆渡车线路详情
 */
public class FerryLineInfoResponse extends ResponseMessage {

	private FerryLineInfo ferryLine;
	private List<LineSiteInfo> lineSites;

	@Override
	protected void parseBody(JSONObject body) throws ParseException {
		// A missing key leaves its field null, so getFerryLine or getLineSites then return null to
		// the caller.
		if (body.containsKey("ferryLine")) {
			ferryLine = BaseJson.parser(new TypeToken<FerryLineInfo>() {
			}, body.get("ferryLine").toString());
		}
		if (body.containsKey("lineSites")) {
			// The anonymous TypeToken subclass keeps the generic List<LineSiteInfo> type for the
			// parser.
			lineSites = BaseJson.parser(new TypeToken<List<LineSiteInfo>>() {
			}, body.get("lineSites").toString());
		}
	}

	public FerryLineInfo getFerryLine() {
		return ferryLine;
	}

	public List<LineSiteInfo> getLineSites() {
		return lineSites;
	}
}
