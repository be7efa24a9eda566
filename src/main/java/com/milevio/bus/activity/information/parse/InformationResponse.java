/*
 * Parses the body of a message-list response into a list of InformationEntity and a PageEntity,
 * each through a Gson TypeToken passed to BaseJson.parser.
 */
package com.milevio.bus.activity.information.parse;

import android.net.ParseException;

import com.milevio.bus.activity.information.entity.InformationEntity;
import com.milevio.bus.common.org.json.BaseJson;
import com.milevio.bus.common.org.json.JSONObject;
import com.milevio.bus.entity.PageEntity;
import com.milevio.bus.parse.ResponseMessage;
import com.google.gson.reflect.TypeToken;

import java.util.List;

public class InformationResponse extends ResponseMessage {
	private List<InformationEntity> result;
	private PageEntity page;
	@Override
	protected void parseBody(JSONObject obj) throws ParseException {
		// Each key is optional; when one is absent its field is left as it was, null on a new
		// instance, so callers must check getResult and getPage for null.
		if (obj.containsKey("messages")){
			setResult(BaseJson.parser(new TypeToken<List<InformationEntity>>(){}, obj.get("messages").toString()));
		}
		if (obj.containsKey("page")){
			setPage(BaseJson.parser(new TypeToken<PageEntity>(){}, obj.get("page").toString()));
		}
	}
	public List<InformationEntity> getResult() {
		return result;
	}
	public void setResult(List<InformationEntity> result) {
		this.result = result;
	}
	public PageEntity getPage() {
		return page;
	}
	public void setPage(PageEntity page) {
		this.page = page;
	}
}
