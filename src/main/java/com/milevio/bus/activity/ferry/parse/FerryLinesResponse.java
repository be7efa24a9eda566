/*
 * Turns the body of a ferry-line list response into a list of FerryLineInfo and a PageEntity used
 * for paging. Each key is optional, so a missing "ferryLines" or "page" leaves that getter
 * returning null.
 */
package com.milevio.bus.activity.ferry.parse;

import android.net.ParseException;

import com.milevio.bus.activity.ferry.entity.FerryLineInfo;
import com.milevio.bus.common.org.json.BaseJson;
import com.milevio.bus.common.org.json.JSONObject;
import com.milevio.bus.entity.PageEntity;
import com.milevio.bus.parse.ResponseMessage;
import com.google.gson.reflect.TypeToken;

import java.util.List;

/**
 * 摆渡车线路列表
 */
public class FerryLinesResponse extends ResponseMessage {

	private List<FerryLineInfo> ferryLines;
	private PageEntity page;

	@Override
	protected void parseBody(JSONObject body) throws ParseException {
		if (body.containsKey("ferryLines")) {
			setFerryLines(BaseJson.parser(new TypeToken<List<FerryLineInfo>>() {
			}, body.get("ferryLines").toString()));
		}
		if (body.containsKey("page")) {
			setPage(BaseJson.parser(new TypeToken<PageEntity>() {
			}, body.get("page").toString()));
		}
	}

	public List<FerryLineInfo> getFerryLines() {
		return ferryLines;
	}

	public void setFerryLines(List<FerryLineInfo> ferryLines) {
		this.ferryLines = ferryLines;
	}

	public PageEntity getPage() {
		return page;
	}

	public void setPage(PageEntity page) {
		this.page = page;
	}

}
