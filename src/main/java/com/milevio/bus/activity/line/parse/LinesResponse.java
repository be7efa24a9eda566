/*
 * Holds one page of line search results. The "lines" array becomes a list of LineListInfo exposed
 * as getResult, and "page" becomes the PageEntity a list screen can use to decide whether more
 * pages exist. Either key may be missing, leaving that getter null.
 */
package com.milevio.bus.activity.line.parse;

import android.net.ParseException;

import com.milevio.bus.activity.line.entity.LineListInfo;
import com.milevio.bus.common.org.json.BaseJson;
import com.milevio.bus.common.org.json.JSONObject;
import com.milevio.bus.entity.PageEntity;
import com.milevio.bus.parse.ResponseMessage;
import com.google.gson.reflect.TypeToken;

import java.util.List;

/**
 * 线路搜索结果
 */
public class LinesResponse extends ResponseMessage {

	private List<LineListInfo> result;
	private PageEntity page;

	@Override
	protected void parseBody(JSONObject body) throws ParseException {
		// The JSON key is "lines", although the field and getter are named result.
		if (body.containsKey("lines")) {
			setResult(BaseJson.parser(new TypeToken<List<LineListInfo>>() {
			}, body.get("lines").toString()));
		}
		if (body.containsKey("page")) {
			setPage(BaseJson.parser(new TypeToken<PageEntity>() {
			}, body.get("page").toString()));
		}
	}

	public List<LineListInfo> getResult() {
		return result;
	}

	public void setResult(List<LineListInfo> result) {
		this.result = result;
	}

	public PageEntity getPage() {
		return page;
	}

	public void setPage(PageEntity page) {
		this.page = page;
	}

}
