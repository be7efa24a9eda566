/*
 * Reads two optional parts of a response body: the "tickets" array becomes a list of
 * FerryTicketInfo and the "page" object a PageEntity, each kept in its own field for the getters.
 * The two keys are handled independently, so either field may be null while the other is filled.
 */
package com.milevio.bus.activity.ticket.parse;

import android.net.ParseException;

import com.milevio.bus.activity.ticket.entity.FerryTicketInfo;
import com.milevio.bus.common.org.json.BaseJson;
import com.milevio.bus.common.org.json.JSONObject;
import com.milevio.bus.entity.PageEntity;
import com.milevio.bus.parse.ResponseMessage;
import com.google.gson.reflect.TypeToken;

import java.util.List;

/**
 * 渡轮电子票集合Json 实体类！
 * @description FindFerryTicketResponse
 */
public class FindFerryTicketResponse extends ResponseMessage{

    private List<FerryTicketInfo> result;
    private PageEntity page;

    @Override
    protected void parseBody(JSONObject json) throws ParseException {
        // The anonymous TypeToken subclass keeps the List<FerryTicketInfo> element type at
        // runtime, which a plain List class could not carry.
        if (json.containsKey("tickets")) {
            setResult(BaseJson.<List<FerryTicketInfo>>parser(new TypeToken<List<FerryTicketInfo>>() {
                    }, json.get("tickets").toString()));
            
        }
        if (json.containsKey("page")) {
            setPage(BaseJson.<PageEntity>parser(new TypeToken<PageEntity>() {
            }, json.get("page").toString()));
        }
    }

	public List<FerryTicketInfo> getResult() {
		return result;
	}

	public void setResult(List<FerryTicketInfo> result) {
		this.result = result;
	}

	public PageEntity getPage() {
		return page;
	}

	public void setPage(PageEntity page) {
		this.page = page;
	}
}
