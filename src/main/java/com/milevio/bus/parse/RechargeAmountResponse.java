/*
 * Parses the balance reply: parseBody reads the top-level "rechargeAccount" object into one
 * RechargeAmount. It does this by converting the value back to text and passing it to
 * BaseJson.parser with a TypeToken. When the key is missing, result stays unset.
 */
package com.milevio.bus.parse;

import android.net.ParseException;

import com.milevio.bus.common.org.json.BaseJson;
import com.milevio.bus.common.org.json.JSONObject;
import com.milevio.bus.entity.RechargeAmount;
import com.google.gson.reflect.TypeToken;

/**
 * 账户余额
 */
public class RechargeAmountResponse extends ResponseMessage {

	private RechargeAmount result;

	@Override
	protected void parseBody(JSONObject body) throws ParseException {
		if (body.containsKey("rechargeAccount")) {
			setResult(BaseJson.parser(new TypeToken<RechargeAmount>() {
			}, body.get("rechargeAccount").toString()));
		}
	}

	public RechargeAmount getResult() {
		return result;
	}

	public void setResult(RechargeAmount result) {
		this.result = result;
	}

}
