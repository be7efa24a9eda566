/*
 * Reads the "ticket" object of a response body into a FerryTicketInfo and holds it for getResult.
 */
package com.milevio.bus.activity.ticket.parse;

import android.net.ParseException;

import com.milevio.bus.activity.ticket.entity.FerryTicketInfo;
import com.milevio.bus.common.org.json.BaseJson;
import com.milevio.bus.common.org.json.JSONObject;
import com.milevio.bus.parse.ResponseMessage;
import com.google.gson.reflect.TypeToken;

/**
 * 电子票详情Json 实体类！
 * @description FerryTicketInfoResponse
 */
public class FerryTicketInfoResponse extends ResponseMessage{

    private FerryTicketInfo result;

    @Override
    protected void parseBody(JSONObject json) throws ParseException {
        // Without a "ticket" key, result is not touched, so it stays null unless setResult was
        // called earlier.
        if (json.containsKey("ticket")) {
            // The sub-object is written back to JSON text for BaseJson, and the anonymous
            // TypeToken names the target type.
            setResult(BaseJson.<FerryTicketInfo>parser(new TypeToken<FerryTicketInfo>() {
                    }, json.get("ticket").toString()));
            
        } 
    }

	public FerryTicketInfo getResult() {
		return result;
	}

	public void setResult(FerryTicketInfo result) {
		this.result = result;
	}
}
