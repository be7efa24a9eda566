// API server stand-in: order calls (bus, ferry and tour orders, refund records) of the company's server.
// Billing can't be had: new orders stay unpaid (orderStatus "0").
package com.milevio.bus.stub;

import static com.milevio.bus.stub.ApiServer.*;

import java.util.*;

class OrderCalls {

	static void register(ApiServer s) {
		for (Map<String, Object> o : s.list("orders")) {
			o.put("createTime", System.currentTimeMillis() - n(o.get("_daysAgo")) * 86400000L);
		}
		// 所选日期都须有座；价格 = 线路票价 × 天数
		s.register("api.app.order.addBusOrder", r -> {
			Map<String, Object> u = r.user();
			Map<String, Object> line = s.need("busLines", "lineId", r.integer("lineId"), "线路");
			Map<String, Object> dep = LineCalls.dep(line, r.integer("depId"));
			Set<String> dates = new LinkedHashSet<>(Arrays.asList(r.str("dates").split(",")));
			List<String> free = LineCalls.ticketDays(line, dep);
			for (String day : dates) {
				if (!free.contains(day.trim())) {
					throw new ApiError("NO_SEAT", day.trim() + " 无票可订");
				}
			}
			for (String day : dates) {
				LineCalls.sell(dep, day.trim());
			}
			return ok("order", add(s, u, m("bizType", 1, "lineId", line.get("lineId"), "depId", dep.get("depId"),
					"dates", new ArrayList<>(dates), "ticketCount", dates.size(), "price", money(d(line.get("price")) * dates.size()))));
		});
		// 张数在当天可购范围内；价格 = 票价 × 张数
		s.register("api.app.ferry.addFerryOrder", r -> {
			Map<String, Object> u = r.user();
			Map<String, Object> line = s.need("ferryLines", "ferryLineId", r.integer("ferryLineId"), "线路");
			int count = r.integer("ticketCount");
			int can = n(line.get("maxPerDay")) - FerryCalls.already(s, u, line);
			if (count < 1 || count > can) {
				throw new ApiError("BAD_COUNT", "购票张数须在1到" + Math.max(0, can) + "之间");
			}
			return ok("order", add(s, u, m("bizType", 4, "ferryLineId", line.get("ferryLineId"), "ticketCount", count,
					"price", money(d(line.get("price")) * count))));
		});
		// 报名人数不超过剩余名额；价格 = 人均价 × 人数
		s.register("api.app.bus.enrollTourism", r -> {
			Map<String, Object> u = r.user();
			Map<String, Object> tour = s.need("tours", "tourismId", r.integer("tourismId"), "旅游线路");
			int count = r.integer("enrollCount");
			int left = n(tour.get("maxMember")) - n(tour.get("_enrolled"));
			if (count < 1 || count > left) {
				throw new ApiError("NO_PLACE", left > 0 ? "名额不足，仅剩" + left + "个" : "已报满");
			}
			tour.put("_enrolled", n(tour.get("_enrolled")) + count);
			return ok("order", add(s, u, m("bizType", 3, "tourismId", tour.get("tourismId"), "ticketCount", count,
					"price", money(d(tour.get("prePrice")) * count))));
		});
		s.register("api.app.order.findOrders", r -> {
			Map<String, Object> u = r.user();
			List<Map<String, Object>> mine = new ArrayList<>();
			for (Map<String, Object> o : s.list("orders")) {
				if (TicketCalls.own(o, u)) {
					mine.add(o);
				}
			}
			mine.sort(Comparator.comparingLong(o -> -((Number) o.get("createTime")).longValue()));
			List<Object> list = new ArrayList<>();
			for (Map<String, Object> o : mine) {
				list.add(info(s, o));
			}
			return page("orders", list, r.pageNo());
		});
		s.register("api.app.order.findRefunds", r -> ok("refunds", records(s, "refunds", r.user(), "createTime", "refundId", "proState")));
		s.register("api.app.order.findTourismRefunds", r -> ok("tourismRefunds", records(s, "tourismRefunds", r.user(),
				"refundCode", "tourismName", "refundState", "refundTime", "refundCount")));
	}

	private static Map<String, Object> add(ApiServer s, Map<String, Object> u, Map<String, Object> o) {
		o.putAll(m("orderId", s.newId("O"), "userId", u.get("userId"), "orderStatus", "0", "createTime", System.currentTimeMillis()));
		s.list("orders").add(o);
		return info(s, o);
	}

	private static List<Object> records(ApiServer s, String key, Map<String, Object> u, String... fields) {
		List<Object> list = new ArrayList<>();
		for (Map<String, Object> e : s.list(key)) {
			if (TicketCalls.own(e, u)) {
				Map<String, Object> rec = new LinkedHashMap<>();
				for (String f : fields) {
					rec.put(f, e.get(f));
				}
				list.add(rec);
			}
		}
		return list;
	}

	/** BusOrderInfo，productInfo 按业务类型取线路 */
	static Map<String, Object> info(ApiServer s, Map<String, Object> o) {
		int biz = n(o.get("bizType"));
		Map<String, Object> p;
		if (biz == 3) {
			Map<String, Object> t = s.need("tours", "tourismId", o.get("tourismId"), "旅游线路");
			p = m("lineName", t.get("tourismName"), "startSiteName", t.get("startAddress"),
					"endSiteName", t.get("endAddress"), "startTime", t.get("startTimeStr"),
					"depInterval", t.get("startTimeStr") + " 至 " + t.get("backTimeStr"));
		} else if (biz == 4) {
			Map<String, Object> f = s.need("ferryLines", "ferryLineId", o.get("ferryLineId"), "线路");
			List<Map<String, Object>> st = LineCalls.stops(f);
			p = m("lineName", f.get("lineName"), "startSiteName", st.get(0).get("name"),
					"endSiteName", st.get(st.size() - 1).get("name"), "startTime", f.get("first") + "-" + f.get("last"),
					"depInterval", f.get("interval") + "分钟一班");
		} else {
			Map<String, Object> line = s.need("busLines", "lineId", o.get("lineId"), "线路");
			List<Map<String, Object>> st = LineCalls.stops(line);
			p = m("lineName", line.get("lineName"), "startSiteName", st.get(0).get("name"),
					"endSiteName", st.get(st.size() - 1).get("name"), "startTime", LineCalls.dep(line, o.get("depId")).get("time"),
					"depInterval", LineCalls.interval(line));
		}
		p.put("bizType", biz);
		return m("orderId", o.get("orderId"), "orderStatus", o.get("orderStatus"), "createTime", o.get("createTime"),
				"ticketCount", o.get("ticketCount"), "price", o.get("price"), "productInfo", p);
	}
}
