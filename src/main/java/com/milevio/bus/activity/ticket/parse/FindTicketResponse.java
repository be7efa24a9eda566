/*
 * Reads two optional parts of a response body: the "ticketList" array becomes a list of
 * BaseTicketInfo and the "page" object a PageEntity. Each key is checked on its own, so a body
 * with only "page" leaves result null but still fills page.
 */
package com.milevio.bus.activity.ticket.parse;

import android.net.ParseException;

import com.milevio.bus.activity.ticket.entity.BaseTicketInfo;
import com.milevio.bus.common.org.json.BaseJson;
import com.milevio.bus.common.org.json.JSONObject;
import com.milevio.bus.entity.PageEntity;
import com.milevio.bus.parse.ResponseMessage;
import com.google.gson.reflect.TypeToken;

import java.util.List;

/**
 * 电子票集合Json 实体类！
 * @description FindTicketResponse
 */
public class FindTicketResponse extends ResponseMessage{

    private List<BaseTicketInfo> result;
    private PageEntity page;

    @Override
    protected void parseBody(JSONObject json) throws ParseException {
        // The whole array is handed to BaseJson as JSON text, and the TypeToken subclass keeps the
        // full List<BaseTicketInfo> type so BaseJson is given the element type too.
        if (json.containsKey("ticketList")) {
            setResult(BaseJson.<List<BaseTicketInfo>>parser(new TypeToken<List<BaseTicketInfo>>() {
                    }, json.get("ticketList").toString()));
            
        }
        if (json.containsKey("page")) {
            setPage(BaseJson.<PageEntity>parser(new TypeToken<PageEntity>() {
            }, json.get("page").toString()));
        }
    }

	public List<BaseTicketInfo> getResult() {
		return result;
	}

	public void setResult(List<BaseTicketInfo> result) {
		this.result = result;
	}

	public PageEntity getPage() {
		return page;
	}

	public void setPage(PageEntity page) {
		this.page = page;
	}
}
