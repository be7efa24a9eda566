/*
 * Splits the line detail response body into the line itself, its stop list and its departure
 * times, which LineInfoActivity reads. Any of the three keys may be missing, which leaves its
 * getter null; LineInfoActivity null-checks the stops and times for that reason.
 */
package com.milevio.bus.activity.line.parse;

import android.net.ParseException;

import com.milevio.bus.activity.line.entity.LineInfoEntity;
import com.milevio.bus.activity.line.entity.LineSiteInfo;
import com.milevio.bus.activity.line.entity.LineTimeInfo;
import com.milevio.bus.common.org.json.BaseJson;
import com.milevio.bus.common.org.json.JSONObject;
import com.milevio.bus.parse.ResponseMessage;
import com.google.gson.reflect.TypeToken;

import java.util.List;

/**
 * 班车线路详情：线路、站点、发车时间
 */
public class LineInfoResponse extends ResponseMessage {

	private LineInfoEntity lineInfo;
	private List<LineSiteInfo> lineSites;
	private List<LineTimeInfo> lineTimes;

	@Override
	protected void parseBody(JSONObject body) throws ParseException {
		if (body.containsKey("lineInfo")) {
			setLineInfo(BaseJson.parser(new TypeToken<LineInfoEntity>() {
			}, body.get("lineInfo").toString()));
		}
		if (body.containsKey("lineSites")) {
			setLineSites(BaseJson.parser(new TypeToken<List<LineSiteInfo>>() {
			}, body.get("lineSites").toString()));
		}
		if (body.containsKey("lineTimes")) {
			setLineTimes(BaseJson.parser(new TypeToken<List<LineTimeInfo>>() {
			}, body.get("lineTimes").toString()));
		}
	}

	public LineInfoEntity getLineInfo() {
		return lineInfo;
	}

	public void setLineInfo(LineInfoEntity lineInfo) {
		this.lineInfo = lineInfo;
	}

	public List<LineSiteInfo> getLineSites() {
		return lineSites;
	}

	public void setLineSites(List<LineSiteInfo> lineSites) {
		this.lineSites = lineSites;
	}

	public List<LineTimeInfo> getLineTimes() {
		return lineTimes;
	}

	public void setLineTimes(List<LineTimeInfo> lineTimes) {
		this.lineTimes = lineTimes;
	}

}
