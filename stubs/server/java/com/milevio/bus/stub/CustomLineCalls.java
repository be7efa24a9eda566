// API server stand-in: custom line (定制线路) calls of the company's server: create, list, details, enlisting.
package com.milevio.bus.stub;

import static com.milevio.bus.stub.ApiServer.*;

import java.util.*;

class CustomLineCalls {

	static void register(ApiServer s) {
		// 自己发起的和报了名的，新的在前
		s.register("api.app.customLine.findCustomeLines", r -> {
			Map<String, Object> u = r.user();
			List<Object> list = new ArrayList<>();
			for (Map<String, Object> cl : s.list("customLines")) {
				Map<String, Object> info = info(s, cl, u);
				if ("1".equals(info.get("myCustomType")) || n(info.get("isMeEnList")) == 1) {
					list.add(0, info);
				}
			}
			return page("customeLines", list, r.pageNo());
		});
		// 发起人自动报名
		s.register("api.app.customLine.addCustomeLine", r -> {
			Map<String, Object> u = r.user();
			int max = 500;
			for (Map<String, Object> cl : s.list("customLines")) {
				max = Math.max(max, n(cl.get("customeLineId")));
			}
			Map<String, Object> cl = m("customeLineId", String.valueOf(max + 1), "creater", u.get("userId"), "lineName", "",
					"startTime", r.str("startTime"), "totalEnList", map(s.data.get("customRule")).get("totalEnList"), "isClose", "0",
					"_enlisted", new ArrayList<>(List.of(u.get("userId"))),
					"startLocation", m("address", r.str("startAddress"), "latitude", r.dbl("startLat"), "longitude", r.dbl("startLon")),
					"endLocation", m("address", r.str("endAddress"), "latitude", r.dbl("endLat"), "longitude", r.dbl("endLon")));
			s.list("customLines").add(cl);
			return ok("customeLineInfo", info(s, cl, u));
		});
		s.register("api.app.customLine.customeLineInfo", r -> ok("customeLineInfo",
				info(s, s.need("customLines", "customeLineId", r.str("customeLineId"), "定制线路"), r.userOrNull())));
		// 关闭、已报名、满员的都拒绝
		s.register("api.app.customLine.enList", r -> {
			Map<String, Object> u = r.user();
			Map<String, Object> cl = s.need("customLines", "customeLineId", r.str("customeLineId"), "定制线路");
			Map<String, Object> info = info(s, cl, u);
			if (!"0".equals(cl.get("isClose"))) {
				throw new ApiError("LINE_CLOSED", "该线路已关闭");
			}
			if (n(info.get("isMeEnList")) == 1) {
				throw new ApiError("ALREADY_ENLISTED", "您已报名该线路");
			}
			if (n(info.get("restEnList")) <= 0) {
				throw new ApiError("FULL", "报名人数已满");
			}
			objs(cl.get("_enlisted")).add(u.get("userId"));
			return ok("customeLineInfo", info(s, cl, u));
		});
	}

	/** CustomeLineInfo；价格 = 起步价 + 每公里价 × 公里，时长按平均车速 */
	static Map<String, Object> info(ApiServer s, Map<String, Object> cl, Map<String, Object> u) {
		Map<String, Object> rule = map(s.data.get("customRule"));
		Map<String, Object> a = map(cl.get("startLocation")), b = map(cl.get("endLocation"));
		double metres = distance(d(a.get("latitude")), d(a.get("longitude")), d(b.get("latitude")), d(b.get("longitude")));
		double price = d(rule.get("startPrice")) + d(rule.get("mileagePrice")) * metres / 1000;
		List<Object> enlisted = objs(cl.get("_enlisted"));
		String me = u == null ? "" : String.valueOf(u.get("userId"));
		boolean in = false;
		for (Object id : enlisted) {
			in |= String.valueOf(id).equals(me);
		}
		return m("customeLineId", cl.get("customeLineId"), "startLocation", a, "endLocation", b, "enListNum", enlisted.size(),
				"isMeEnList", in ? 1 : 0, "startTime", cl.get("startTime"), "creater", cl.get("creater"), "lineName", cl.get("lineName"),
				"price", Math.round(price * 100) / 100.0, "timeLong", Math.round(metres / 1000 / d(rule.get("speedKmh")) * 60),
				"restEnList", n(cl.get("totalEnList")) - enlisted.size(), "totalEnList", cl.get("totalEnList"), "distance", (int) metres,
				"isClose", cl.get("isClose"), "myCustomType", me.equals(String.valueOf(cl.get("creater"))) ? "1" : "0",
				"isFreeStartPrice", "0", "mileagePrice", rule.get("mileagePrice"), "startPrice", rule.get("startPrice"));
	}
}
