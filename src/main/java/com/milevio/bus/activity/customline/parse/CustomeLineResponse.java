/*
 * Parses a single custom line out of a response body: parseBody overrides the ResponseMessage hook
 * and deserializes the customeLineInfo object into a CustomeLineInfo, which getResult returns.
 */
package com.milevio.bus.activity.customline.parse;

import android.net.ParseException;

import com.milevio.bus.activity.customline.entity.CustomeLineInfo;
import com.milevio.bus.common.org.json.BaseJson;
import com.milevio.bus.common.org.json.JSONObject;
import com.milevio.bus.parse.ResponseMessage;
import com.google.gson.reflect.TypeToken;

public class CustomeLineResponse extends ResponseMessage {

    private CustomeLineInfo mCustomeLineInfo;
    
    @Override
    protected void parseBody(JSONObject body) throws ParseException {

        // If the key is absent, the result keeps its previous value, which is null on a fresh
        // instance.
        if (body.containsKey("customeLineInfo")) {
            setResult(BaseJson.parser(
                    new TypeToken<CustomeLineInfo>() {
                    }, body.get("customeLineInfo").toString()));
        }
    }

    public CustomeLineInfo getResult() {
        return mCustomeLineInfo;
    }

    public void setResult(CustomeLineInfo result) {
        this.mCustomeLineInfo = result;
    }

}
