/*
 * Reads the "ticketInfo" object of a response body into a BaseTicketInfo and keeps it in results;
 * a body without that key leaves results unchanged.
 */
package com.milevio.bus.activity.ticket.parse;

import android.net.ParseException;

import com.milevio.bus.activity.ticket.entity.BaseTicketInfo;
import com.milevio.bus.common.org.json.BaseJson;
import com.milevio.bus.common.org.json.JSONObject;
import com.milevio.bus.parse.ResponseMessage;
import com.google.gson.reflect.TypeToken;

public class TicketDetailResponse extends ResponseMessage {

	private BaseTicketInfo results;

	@Override
	protected void parseBody(JSONObject json) throws ParseException {
		if(json.containsKey("ticketInfo")){
			// The object is passed to BaseJson as text, with a TypeToken naming BaseTicketInfo as
			// the target.
			setResults(BaseJson.<BaseTicketInfo>parser(new TypeToken<BaseTicketInfo>() {
            }, json.get("ticketInfo").toString()));
		}
	}

	public BaseTicketInfo getResults() {
		return results;
	}

	public void setResults(BaseTicketInfo results) {
		this.results = results;
	}

}
