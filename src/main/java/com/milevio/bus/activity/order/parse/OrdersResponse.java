/*
 * Parses the single body shape shared by the three OrdersActivity requests. Whichever of orders,
 * page, refunds and tourismRefunds is present gets filled, each through BaseJson.parser with a
 * TypeToken naming its generic type. A key that is absent leaves its field null, so callers must
 * expect null from the getter of any list the server did not send.
 */
package com.milevio.bus.activity.order.parse;

import android.net.ParseException;

import com.milevio.bus.activity.order.entity.BaseTourismRefundInfo;
import com.milevio.bus.activity.order.entity.BusOrderInfo;
import com.milevio.bus.common.org.json.BaseJson;
import com.milevio.bus.common.org.json.JSONObject;
import com.milevio.bus.entity.PageEntity;
import com.milevio.bus.parse.ResponseMessage;
import com.google.gson.reflect.TypeToken;

import java.util.List;
import java.util.Map;

/**
 * 订单列表 (orders, page)、班车退票记录 (refunds)、旅游退票记录 (tourismRefunds)
 */
public class OrdersResponse extends ResponseMessage {

	private List<BusOrderInfo> orders;
	private PageEntity page;
	/**
	 * Each bus refund row is kept as a map from field name to string value rather than as an
	 * entity.
	 */
	private List<Map<String, String>> refunds;
	private List<BaseTourismRefundInfo> tourismRefunds;

	@Override
	protected void parseBody(JSONObject body) throws ParseException {
		if (body.containsKey("orders")) {
			orders = BaseJson.parser(new TypeToken<List<BusOrderInfo>>() {
			}, body.get("orders").toString());
		}
		// The page object is parsed whenever present, whatever request produced the body.
		if (body.containsKey("page")) {
			page = BaseJson.parser(new TypeToken<PageEntity>() {
			}, body.get("page").toString());
		}
		if (body.containsKey("refunds")) {
			refunds = BaseJson.parser(new TypeToken<List<Map<String, String>>>() {
			}, body.get("refunds").toString());
		}
		if (body.containsKey("tourismRefunds")) {
			tourismRefunds = BaseJson.parser(new TypeToken<List<BaseTourismRefundInfo>>() {
			}, body.get("tourismRefunds").toString());
		}
	}

	public List<BusOrderInfo> getOrders() {
		return orders;
	}

	public PageEntity getPage() {
		return page;
	}

	public List<Map<String, String>> getRefunds() {
		return refunds;
	}

	public List<BaseTourismRefundInfo> getTourismRefunds() {
		return tourismRefunds;
	}
}
