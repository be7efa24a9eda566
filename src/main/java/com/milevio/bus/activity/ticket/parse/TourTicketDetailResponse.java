/*
 * Reads the "ticketInfo" object of a response body into a TourismTicketInfo, using the same key as
 * TicketDetailResponse but a different target type.
 */
package com.milevio.bus.activity.ticket.parse;

import android.net.ParseException;

import com.milevio.bus.activity.ticket.entity.TourismTicketInfo;
import com.milevio.bus.common.org.json.BaseJson;
import com.milevio.bus.common.org.json.JSONObject;
import com.milevio.bus.parse.ResponseMessage;
import com.google.gson.reflect.TypeToken;

public class TourTicketDetailResponse extends ResponseMessage {

	private TourismTicketInfo results;

	@Override
	protected void parseBody(JSONObject json) throws ParseException {
		// If the key is missing, results keeps its earlier value, which is null unless setResults
		// was called.
		if(json.containsKey("ticketInfo")){
			setResults(BaseJson.<TourismTicketInfo>parser(new TypeToken<TourismTicketInfo>() {
            }, json.get("ticketInfo").toString()));
		}
	}

	public TourismTicketInfo getResults() {
		return results;
	}

	public void setResults(TourismTicketInfo results) {
		this.results = results;
	}
	
}
