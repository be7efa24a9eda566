// API server stand-in: ferry shuttle (摆渡车) line calls of the company's server; also ferry timetable helpers.
package com.milevio.bus.stub;

import static com.milevio.bus.stub.ApiServer.*;

import java.time.LocalDate;
import java.time.LocalTime;
import java.time.ZoneId;
import java.util.*;

class FerryCalls {

	static void register(ApiServer s) {
		// 用户有票或有订单的摆渡线路，离用户近的在前
		s.register("api.app.bus.findFerryIndex", r -> {
			Map<String, Object> u = r.userOrNull();
			Double lat = r.optDbl("userLat"), lon = r.optDbl("userLon");
			List<Map<String, Object>> mine = new ArrayList<>();
			for (Map<String, Object> line : s.list("ferryLines")) {
				boolean has = false;
				for (Map<String, Object> t : s.list("ferryTickets")) {
					has |= u != null && LineCalls.mineOf(t, u) && same(t, line) && n(t.get("ticketCount")) > 0;
				}
				for (Map<String, Object> o : s.list("orders")) {
					has |= u != null && LineCalls.mineOf(o, u) && same(o, line);
				}
				if (has) {
					mine.add(info(s, line, u));
				}
			}
			if (lat != null && lon != null) {
				mine.sort(Comparator.comparingDouble(f -> near(s.find("ferryLines", "ferryLineId", f.get("ferryLineId")), lat, lon)));
			}
			return ok("myFerryLines", mine);
		});
		// 首站在起点附近、末站在终点附近的线路，近的在前
		s.register("api.app.ferry.line.findFerryLineList", r -> {
			Map<String, Object> u = r.userOrNull();
			Double sLat = r.optDbl("startLat"), sLon = r.optDbl("startLon"), eLat = r.optDbl("endLat"), eLon = r.optDbl("endLon");
			List<Object[]> hits = new ArrayList<>();
			for (Map<String, Object> line : s.list("ferryLines")) {
				double[] hit = LineCalls.match(LineCalls.stops(line), sLat, sLon, eLat, eLon);
				if (hit != null) {
					hits.add(new Object[] { hit[2], info(s, line, u) });
				}
			}
			return page("ferryLines", LineCalls.sorted(hits), r.pageNo());
		});
		s.register("api.app.ferry.line.findFerryLineInfo", r -> {
			Map<String, Object> line = s.need("ferryLines", "ferryLineId", r.integer("ferryLineId"), "线路");
			return ok("ferryLine", info(s, line, r.userOrNull()),
					"lineSites", LineCalls.sites(s, LineCalls.stops(line), nextDep(line)));
		});
	}

	static boolean same(Map<String, Object> t, Map<String, Object> line) {
		return String.valueOf(t.get("ferryLineId")).equals(String.valueOf(line.get("ferryLineId")));
	}

	private static double near(Map<String, Object> line, double lat, double lon) {
		double best = Double.MAX_VALUE;
		for (Map<String, Object> st : LineCalls.stops(line)) {
			best = Math.min(best, LineCalls.dist(st, lat, lon));
		}
		return best;
	}

	/** 首班到末班，每 interval 分钟一班 */
	static List<String> times(Map<String, Object> line) {
		List<String> times = new ArrayList<>();
		LocalTime last = LocalTime.parse((String) line.get("last"));
		for (LocalTime t = LocalTime.parse((String) line.get("first")); !t.isAfter(last); t = t.plusMinutes(n(line.get("interval")))) {
			times.add(t.toString());
		}
		return times;
	}

	/** 下一班：今天还没开的第一班，否则明天首班 */
	static String nextDep(Map<String, Object> line) {
		String now = LocalTime.now().toString();
		for (String t : times(line)) {
			if (t.compareTo(now) > 0) {
				return t;
			}
		}
		return (String) line.get("first");
	}

	/** 用户今天在该线路已下单的票数（未取消的订单） */
	static int already(ApiServer s, Map<String, Object> u, Map<String, Object> line) {
		long dayStart = LocalDate.now().atStartOfDay(ZoneId.systemDefault()).toInstant().toEpochMilli();
		int count = 0;
		for (Map<String, Object> o : s.list("orders")) {
			if (LineCalls.mineOf(o, u) && same(o, line) && ((Number) o.get("createTime")).longValue() >= dayStart) {
				count += n(o.get("ticketCount"));
			}
		}
		return count;
	}

	/** FerryLineInfo；ticketCount 为该用户剩余的票 */
	static Map<String, Object> info(ApiServer s, Map<String, Object> line, Map<String, Object> u) {
		List<Map<String, Object>> st = LineCalls.stops(line);
		int count = 0;
		for (Map<String, Object> t : s.list("ferryTickets")) {
			count += u != null && LineCalls.mineOf(t, u) && same(t, line) ? n(t.get("ticketCount")) : 0;
		}
		return m("ferryLineId", line.get("ferryLineId"), "lineName", line.get("lineName"), "startName", st.get(0).get("name"),
				"endName", st.get(st.size() - 1).get("name"), "price", line.get("price"), "nextDepTime", nextDep(line),
				"ticketCount", count);
	}
}
