// API server stand-in: bus line calls (index, search by distance, address search, line and departure details)
// of the company's server; also the running-day and seat bookkeeping of bus departures.
package com.milevio.bus.stub;

import static com.milevio.bus.stub.ApiServer.*;

import java.time.LocalDate;
import java.time.LocalTime;
import java.time.YearMonth;
import java.util.*;

class LineCalls {

	/** 站点离起/终点多远以内算"附近"（米） */
	static final double NEAR = 3000;
	/** 可售日期从今天起的天数 */
	static final int SALE_DAYS = 62;

	static void register(ApiServer s) {
		// 用户有票或有订单的班车线路
		s.register("api.app.bus.findBusIndex", r -> {
			Map<String, Object> u = r.userOrNull();
			String biz = r.opt("bizType");
			Double lat = r.optDbl("userLat"), lon = r.optDbl("userLon");
			List<Map<String, Object>> mine = new ArrayList<>();
			Set<String> seen = new HashSet<>();
			if (u != null) {
				List<Map<String, Object>> src = new ArrayList<>(s.list("tickets"));
				src.addAll(s.list("orders"));
				for (Map<String, Object> t : src) {
					Map<String, Object> line = n(t.get("bizType")) == 1 ? s.find("busLines", "lineId", t.get("lineId")) : null;
					if (line != null && mineOf(t, u) && (biz == null || biz.equals(line.get("bizType")))
							&& seen.add(t.get("lineId") + "/" + t.get("depId"))) {
						mine.add(lineInfo(s, line, dep(line, t.get("depId")), u));
					}
				}
			}
			if (lat != null && lon != null) {
				mine.sort(Comparator.comparingDouble(li -> dist(stops(s.find("busLines", "lineId", li.get("lineId"))).get(0), lat, lon)));
			}
			return ok("myLines", mine);
		});
		// 首站在起点附近、末站在终点附近的班次，近的在前；招募中的定制线路 customLineType "2"
		s.register("api.bus.line.findSearchLines", r -> {
			Map<String, Object> u = r.userOrNull();
			String biz = r.opt("bizType");
			Double sLat = r.optDbl("startLocation.latitude"), sLon = r.optDbl("startLocation.longitude");
			Double eLat = r.optDbl("endLocation.latitude"), eLon = r.optDbl("endLocation.longitude");
			List<Object[]> hits = new ArrayList<>();
			for (Map<String, Object> line : s.list("busLines")) {
				List<Map<String, Object>> st = stops(line);
				double[] hit = match(st, sLat, sLon, eLat, eLon);
				if (hit == null || biz != null && !biz.equals(line.get("bizType"))) {
					continue;
				}
				Map<String, Object> on = st.get((int) hit[0]), off = st.get((int) hit[1]);
				for (Object o : objs(line.get("deps"))) {
					Map<String, Object> dep = map(o);
					hits.add(new Object[] { hit[2], m("lineId", line.get("lineId"), "depId", dep.get("depId"),
							"lineListId", dep.get("depId"), "customLineType", "1", "lineName", line.get("lineName"),
							"startTime", at(dep.get("time"), on.get("min")), "startSiteName", on.get("name"),
							"endSiteName", off.get("name"), "price", line.get("price"), "enlist", 0, "enListStatus", "0") });
				}
			}
			for (Map<String, Object> cl : s.list("customLines")) {
				if (biz != null && !"1".equals(biz) || !"0".equals(cl.get("isClose"))) {
					continue;
				}
				Map<String, Object> a = map(cl.get("startLocation")), b = map(cl.get("endLocation"));
				double[] hit = match(List.of(m("lat", a.get("latitude"), "lon", a.get("longitude")),
						m("lat", b.get("latitude"), "lon", b.get("longitude"))), sLat, sLon, eLat, eLon);
				if (hit != null) {
					Map<String, Object> info = CustomLineCalls.info(s, cl, u);
					hits.add(new Object[] { hit[2], m("lineId", n(cl.get("customeLineId")), "depId", 0,
							"lineListId", n(cl.get("customeLineId")), "customLineType", "2", "lineName", cl.get("lineName"),
							"startTime", cl.get("startTime"), "startSiteName", a.get("address"), "endSiteName", b.get("address"),
							"price", money(d(info.get("price"))), "enlist", info.get("enListNum"),
							"enListStatus", String.valueOf(info.get("isMeEnList"))) });
				}
			}
			return page("lines", sorted(hits), r.pageNo());
		});
		// 名称含关键字的站点和地点
		s.register("api.app.bus.searchAddress", r -> {
			String key = r.str("keyword");
			Map<String, Map<String, Object>> found = new LinkedHashMap<>();
			for (Map<String, Object> p : s.list("places")) {
				if (String.valueOf(p.get("address")).contains(key)) {
					found.putIfAbsent((String) p.get("address"), p);
				}
			}
			List<Map<String, Object>> lines = new ArrayList<>(s.list("busLines"));
			lines.addAll(s.list("ferryLines"));
			for (Map<String, Object> line : lines) {
				for (Map<String, Object> st : stops(line)) {
					if (String.valueOf(st.get("name")).contains(key)) {
						found.putIfAbsent((String) st.get("name"),
								m("address", st.get("name"), "latitude", st.get("lat"), "longitude", st.get("lon")));
					}
				}
			}
			return ok("locations", new ArrayList<>(found.values()));
		});
		s.register("api.app.bus.findLineInfo", r -> {
			Map<String, Object> line = s.need("busLines", "lineId", r.integer("lineId"), "线路");
			Map<String, Object> dep = opt(line, r);
			List<Object> times = new ArrayList<>();
			List<String> all = new ArrayList<>();
			for (Object o : objs(line.get("deps"))) {
				all.add((String) map(o).get("time"));
			}
			for (Object o : objs(line.get("deps"))) {
				Map<String, Object> dp = map(o);
				List<String> detail = new ArrayList<>();
				for (Map<String, Object> st : stops(line)) {
					detail.add(at(dp.get("time"), st.get("min")));
				}
				times.add(m("time", dp.get("time"), "allTime", String.join(",", all), "depInterval", interval(line),
						"remark", "车牌 " + dp.get("carNo"), "depDetailTimes", detail, "depTimeId", dp.get("depId")));
			}
			return ok("lineInfo", lineInfo(s, line, dep, r.userOrNull()), "lineSites", sites(s, stops(line), (String) dep.get("time")),
					"lineTimes", times);
		});
		// 班次、有座的日期、下月月票
		s.register("api.app.bus.findTurnInfo", r -> {
			Map<String, Object> line = s.need("busLines", "lineId", r.integer("lineId"), "线路");
			Map<String, Object> dep = opt(line, r);
			List<Map<String, Object>> st = stops(line);
			Map<String, Object> last = st.get(st.size() - 1);
			return ok("lineDeptime", m("lineName", line.get("lineName"), "depTime", dep.get("time"),
					"onSiteName", st.get(0).get("name"), "offSiteName", last.get("name"), "timeLong", n(last.get("min")),
					"lineId", line.get("lineId"), "lineListId", dep.get("depId"), "depId", dep.get("depId"),
					"depTimeShow", dep.get("time") + " 发车", "carNo", dep.get("carNo")),
					"ticketDays", ticketDays(line, dep), "monthTicket", monthTicket(line, dep), "price", line.get("price"));
		});
	}

	// ---- 班车线路的共用计算 ----

	static boolean mineOf(Map<String, Object> t, Map<String, Object> u) {
		return String.valueOf(t.get("userId")).equals(String.valueOf(u.get("userId")))
				&& (t.containsKey("ticketId") ? n(t.get("isChecked")) == 0 : !"3".equals(t.get("orderStatus")));
	}

	@SuppressWarnings("unchecked")
	static List<Map<String, Object>> stops(Map<String, Object> line) {
		return (List<Map<String, Object>>) line.get("stops");
	}

	static Map<String, Object> dep(Map<String, Object> line, Object depId) {
		for (Object o : objs(line.get("deps"))) {
			if (String.valueOf(map(o).get("depId")).equals(String.valueOf(depId))) {
				return map(o);
			}
		}
		throw new ApiError("NOT_FOUND", "班次不存在");
	}

	/** depId 参数给了就用它，否则第一个班次 */
	static Map<String, Object> opt(Map<String, Object> line, ApiServer.Req r) {
		return r.opt("depId") == null ? map(objs(line.get("deps")).get(0)) : dep(line, r.integer("depId"));
	}

	/** 首站离起点、末站离终点都在 NEAR 以内（缺一个位置只看另一个）：{首站, 末站, 两段距离之和}，否则 null */
	static double[] match(List<Map<String, Object>> st, Double sLat, Double sLon, Double eLat, Double eLon) {
		int off = st.size() - 1;
		double dOn = sLat == null || sLon == null ? 0 : dist(st.get(0), sLat, sLon);
		double dOff = eLat == null || eLon == null ? 0 : dist(st.get(off), eLat, eLon);
		return dOn > NEAR || dOff > NEAR ? null : new double[] { 0, off, dOn + dOff };
	}

	static double dist(Map<String, Object> stop, double lat, double lon) {
		return distance(lat, lon, d(stop.get("lat")), d(stop.get("lon")));
	}

	/** {距离, 项} 按距离排好取项 */
	static List<Object> sorted(List<Object[]> hits) {
		hits.sort(Comparator.comparingDouble(h -> (Double) h[0]));
		List<Object> list = new ArrayList<>();
		for (Object[] h : hits) {
			list.add(h[1]);
		}
		return list;
	}

	/** "07:00" 加若干分钟 */
	static String at(Object hhmm, Object min) {
		return LocalTime.parse((String) hhmm).plusMinutes(n(min)).toString();
	}

	static String interval(Map<String, Object> line) {
		List<Object> deps = objs(line.get("deps"));
		if (deps.size() < 2) {
			return "每天一班";
		}
		return java.time.Duration.between(LocalTime.parse((String) map(deps.get(0)).get("time")),
				LocalTime.parse((String) map(deps.get(1)).get("time"))).toMinutes() + "分钟一班";
	}

	/** 从今天起 SALE_DAYS 天内运行（days 为周几）、还有座位的日期 */
	static List<String> ticketDays(Map<String, Object> line, Map<String, Object> dep) {
		List<String> days = new ArrayList<>();
		LocalDate today = LocalDate.now();
		for (int i = 0; i < SALE_DAYS; i++) {
			LocalDate day = today.plusDays(i);
			if (runs(line, dep, day) && sold(dep, day.toString()) < n(dep.get("seats"))) {
				days.add(day.toString());
			}
		}
		return days;
	}

	/** 该日是运行日且班次还没开 */
	static boolean runs(Map<String, Object> line, Map<String, Object> dep, LocalDate day) {
		return objs(line.get("days")).contains((long) day.getDayOfWeek().getValue())
				&& (day.isAfter(LocalDate.now()) || LocalTime.now().isBefore(LocalTime.parse((String) dep.get("time"))));
	}

	static int sold(Map<String, Object> dep, String day) {
		Object v = sales(dep).get(day);
		return v == null ? 0 : n(v);
	}

	static void sell(Map<String, Object> dep, String day) {
		sales(dep).put(day, sold(dep, day) + 1);
	}

	private static Map<String, Object> sales(Map<String, Object> dep) {
		if (!dep.containsKey("_sold")) {
			dep.put("_sold", new HashMap<String, Object>());
		}
		return map(dep.get("_sold"));
	}

	/** 下个月有座的运行日合成月票 */
	static Map<String, Object> monthTicket(Map<String, Object> line, Map<String, Object> dep) {
		String month = YearMonth.now().plusMonths(1).toString();
		int num = 0;
		for (String day : ticketDays(line, dep)) {
			num += day.startsWith(month) ? 1 : 0;
		}
		return m("lineId", line.get("lineId"), "allMonthPrice", money(d(line.get("price")) * num), "turnMonth", month,
				"monthTicketNum", num);
	}

	/** LineInfoEntity；ticketCount/ticketId 为该用户此班次未验的票 */
	static Map<String, Object> lineInfo(ApiServer s, Map<String, Object> line, Map<String, Object> dep, Map<String, Object> u) {
		List<Map<String, Object>> st = stops(line);
		Map<String, Object> first = st.get(0), last = st.get(st.size() - 1);
		Map<String, Object> month = monthTicket(line, dep);
		int count = 0;
		String ticketId = null;
		for (Map<String, Object> t : s.list("tickets")) {
			if (u != null && mineOf(t, u) && String.valueOf(t.get("depId")).equals(String.valueOf(dep.get("depId")))) {
				count += n(t.get("ticketCount"));
				ticketId = ticketId == null ? (String) t.get("ticketId") : ticketId;
			}
		}
		return m("timeLong", n(last.get("min")), "onSiteName", first.get("name"), "onSiteID", first.get("siteId"),
				"offSiteName", last.get("name"), "offSiteID", last.get("siteId"), "lineName", line.get("lineName"),
				"price", line.get("price"), "orgiPrice", line.get("orgiPrice"), "monthPrice", month.get("allMonthPrice"),
				"startTime", dep.get("time"), "lineId", line.get("lineId"), "lineListId", dep.get("depId"),
				"hasMonthTicket", n(month.get("monthTicketNum")) > 0 ? "1" : "0", "isFreeStartPrice", "0",
				"bizType", line.get("bizType"), "depId", dep.get("depId"), "ticketCount", count, "ticketId", ticketId);
	}

	/** LineSiteInfo 列表；nextDepTime 为该班次到站时间 */
	static List<Object> sites(ApiServer s, List<Map<String, Object>> st, String depTime) {
		List<Object> sites = new ArrayList<>();
		for (int i = 0; i < st.size(); i++) {
			Map<String, Object> p = st.get(i);
			String next = depTime == null ? "" : at(depTime, p.get("min"));
			sites.add(m("siteId", p.get("siteId"), "siteName", p.get("name"), "siteType", i == 0 ? "1" : i == st.size() - 1 ? "3" : "2",
					"siteLon", p.get("lon"), "siteLat", p.get("lat"), "siteDes", p.get("des"), "sitePic", s.fileUrl("site.png"),
					"nextDepTime", next, "nextDepTimeType", "1", "defaultNextDepTime", next));
		}
		return sites;
	}
}
