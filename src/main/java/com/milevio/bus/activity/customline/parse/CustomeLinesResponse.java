/*
 * Parses one page of custom lines: parseBody reads the customeLines array into a list of
 * CustomeLineInfo and the page object into a PageEntity, and callers read them back through
 * getResult and getPage.
 */
package com.milevio.bus.activity.customline.parse;

import android.net.ParseException;

import com.milevio.bus.activity.customline.entity.CustomeLineInfo;
import com.milevio.bus.common.org.json.BaseJson;
import com.milevio.bus.common.org.json.JSONObject;
import com.milevio.bus.entity.PageEntity;
import com.milevio.bus.parse.ResponseMessage;
import com.google.gson.reflect.TypeToken;

import java.util.List;

public class CustomeLinesResponse extends ResponseMessage {

    private PageEntity page;
    private List<CustomeLineInfo> result;

    @Override
    protected void parseBody(JSONObject body) throws ParseException {

        // Each key is handled on its own, so a body with only one of them fills that field and
        // leaves the other null on a fresh instance.
        if (body.containsKey("customeLines")) {
            setResult(BaseJson.parser(
                    new TypeToken<List<CustomeLineInfo>>() {
                    }, body.get("customeLines").toString()));
        }

        if (body.containsKey("page")) {
            setPage(BaseJson.parser(new TypeToken<PageEntity>() {
            }, body.get("page").toString()));
        }
    }

    public List<CustomeLineInfo> getResult() {
        return result;
    }

    public void setResult(List<CustomeLineInfo> result) {
        this.result = result;
    }

    public PageEntity getPage() {
        return page;
    }

    public void setPage(PageEntity page) {
        this.page = page;
    }

}
