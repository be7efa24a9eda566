/*
 * Reads a departure's booking data for TurnInfoActivity: the departure itself, the bookable days
 * as strings, an optional month ticket and the unit price. Unlike the other responses it has only
 * getters, so parseBody is the only place these fields are set.
 */
package com.milevio.bus.activity.line.parse;

import android.net.ParseException;

import com.milevio.bus.activity.line.entity.LineDeptimeInfo;
import com.milevio.bus.activity.line.entity.MonthTicket;
import com.milevio.bus.common.org.json.BaseJson;
import com.milevio.bus.common.org.json.JSONObject;
import com.milevio.bus.parse.ResponseMessage;
import com.google.gson.reflect.TypeToken;

import java.util.List;

/**
 * 班次详情：班次、有票日期、月票、单价
 */
public class TurnInfoResponse extends ResponseMessage {

	private LineDeptimeInfo lineDeptime;
	private List<String> ticketDays;
	private MonthTicket monthTicket;
	private String price;

	@Override
	protected void parseBody(JSONObject body) throws ParseException {
		if (body.containsKey("lineDeptime")) {
			lineDeptime = BaseJson.parser(new TypeToken<LineDeptimeInfo>() {
			}, body.get("lineDeptime").toString());
		}
		if (body.containsKey("ticketDays")) {
			ticketDays = BaseJson.parser(new TypeToken<List<String>>() {
			}, body.get("ticketDays").toString());
		}
		if (body.containsKey("monthTicket")) {
			monthTicket = BaseJson.parser(new TypeToken<MonthTicket>() {
			}, body.get("monthTicket").toString());
		}
		// Unlike the other keys, price is read without a containsKey check and cast straight to
		// String, then kept as text for the BigDecimal total on the booking screen.
		price = (String) body.get("price");
	}

	public LineDeptimeInfo getLineDeptime() {
		return lineDeptime;
	}

	public List<String> getTicketDays() {
		return ticketDays;
	}

	public MonthTicket getMonthTicket() {
		return monthTicket;
	}

	public String getPrice() {
		return price;
	}
}
