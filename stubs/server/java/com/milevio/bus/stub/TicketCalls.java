// API server stand-in: ticket calls (bus, tour and ferry e-tickets with their QR text) of the company's server.
package com.milevio.bus.stub;

import static com.milevio.bus.stub.ApiServer.*;

import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.util.*;

class TicketCalls {

	static final DateTimeFormatter MINUTE = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm");

	static void register(ApiServer s) {
		// bizType 可为 "1" 或 "1,3"；不给则班车票和旅游票都列出
		s.register("api.app.ticket.findTickets", r -> {
			Map<String, Object> u = r.user();
			List<String> biz = r.opt("bizType") == null ? null : Arrays.asList(r.str("bizType").split(","));
			List<Object> list = new ArrayList<>();
			for (Map<String, Object> t : s.list("tickets")) {
				if (own(t, u) && (biz == null || biz.contains(String.valueOf(t.get("bizType"))))) {
					list.add(ticket(s, t));
				}
			}
			return page("ticketList", list, r.pageNo());
		});
		s.register("api.app.ferry.ticket.findFerryTickets", r -> {
			Map<String, Object> u = r.user();
			List<Object> list = new ArrayList<>();
			for (Map<String, Object> t : s.list("ferryTickets")) {
				if (own(t, u)) {
					list.add(ferryTicket(s, t, u));
				}
			}
			return page("tickets", list, r.pageNo());
		});
		// ticketId，或 lineId+depId 找该用户未验的票
		s.register("api.app.ticket.ticketInfo", r -> {
			Map<String, Object> u = r.user();
			String id = r.opt("ticketId");
			int lineId = id == null ? r.integer("lineId") : 0, depId = id == null ? r.integer("depId") : 0;
			for (Map<String, Object> t : s.list("tickets")) {
				if (own(t, u) && (id != null ? id.equals(t.get("ticketId"))
						: n(t.get("bizType")) != 3 && n(t.get("lineId")) == lineId && n(t.get("depId")) == depId && n(t.get("isChecked")) == 0)) {
					return ok("ticketInfo", ticket(s, t));
				}
			}
			throw new ApiError("NOT_FOUND", "没有找到车票");
		});
		s.register("api.app.ferry.ticket.ferryTicketInfo", r -> {
			Map<String, Object> u = r.user();
			int lineId = r.integer("ferryLineId");
			for (Map<String, Object> t : s.list("ferryTickets")) {
				if (own(t, u) && n(t.get("ferryLineId")) == lineId) {
					return ok("ticket", ferryTicket(s, t, u));
				}
			}
			throw new ApiError("NOT_FOUND", "没有找到车票");
		});
		s.register("api.app.ticket.tourTicketInfo", r -> {
			Map<String, Object> u = r.user();
			int turnId = r.integer("turnId");
			for (Map<String, Object> t : s.list("tickets")) {
				if (own(t, u) && n(t.get("bizType")) == 3 && n(t.get("tourismId")) == turnId) {
					Map<String, Object> tour = s.need("tours", "tourismId", turnId, "旅游线路");
					return ok("ticketInfo", m("isChecked", t.get("isChecked"), "turnId", turnId, "tourismName", tour.get("tourismName"),
							"startAddress", tour.get("startAddress"), "startAddressDesc", tour.get("startAddressDesc"),
							"endAddress", tour.get("endAddress"), "ticketCount", t.get("ticketCount"), "ticketMarker", t.get("ticketMarker"),
							"startTime", hhmm(tour), "startDate", millis((String) tour.get("startTimeStr"))));
				}
			}
			throw new ApiError("NOT_FOUND", "没有找到车票");
		});
	}

	static boolean own(Map<String, Object> t, Map<String, Object> u) {
		return String.valueOf(t.get("userId")).equals(String.valueOf(u.get("userId")));
	}

	static long millis(String yyyyMMddHHmm) {
		return LocalDateTime.parse(yyyyMMddHHmm, MINUTE).atZone(ZoneId.systemDefault()).toInstant().toEpochMilli();
	}

	/** BaseTicketInfo：班车票按下一个运行日，旅游票按出发时间 */
	static Map<String, Object> ticket(ApiServer s, Map<String, Object> t) {
		Map<String, Object> b = m("ticketId", t.get("ticketId"), "orderId", t.get("orderId"), "userId", t.get("userId"),
				"isChecked", t.get("isChecked"), "bizType", t.get("bizType"), "ticketCount", t.get("ticketCount"),
				"ticketMarker", t.get("ticketMarker"));
		if (n(t.get("bizType")) == 3) {
			Map<String, Object> tour = s.need("tours", "tourismId", t.get("tourismId"), "旅游线路");
			b.putAll(m("productId", String.valueOf(tour.get("tourismId")), "turnId", tour.get("tourismId"),
					"lineId", tour.get("tourismId"), "lineName", tour.get("tourismName"), "onSiteName", tour.get("startAddressDesc"),
					"offSiteName", tour.get("endAddress"), "price", tour.get("prePrice"), "startTime", hhmm(tour),
					"startDate", millis((String) tour.get("startTimeStr")), "timeLong", n(tour.get("travelTime")) / 60));
			return b;
		}
		Map<String, Object> line = s.need("busLines", "lineId", t.get("lineId"), "线路");
		Map<String, Object> dep = LineCalls.dep(line, t.get("depId"));
		List<Map<String, Object>> st = LineCalls.stops(line);
		Map<String, Object> first = st.get(0), last = st.get(st.size() - 1);
		LocalDate day = LocalDate.now();
		while (!LineCalls.runs(line, dep, day)) {
			day = day.plusDays(1);
		}
		b.putAll(m("productId", line.get("lineId") + "-" + dep.get("depId"), "turnId", dep.get("depId"),
				"lineId", line.get("lineId"), "depId", dep.get("depId"), "lineName", line.get("lineName"),
				"onSiteName", first.get("name"), "onSiteID", first.get("siteId"), "offSiteName", last.get("name"),
				"offSiteID", last.get("siteId"), "price", line.get("price"), "startTime", dep.get("time"),
				"startDate", millis(day + " " + dep.get("time")), "depInterval", LineCalls.interval(line), "timeLong", last.get("min")));
		return b;
	}

	/** FerryTicketInfo：当天限购 maxPerDay 张 */
	static Map<String, Object> ferryTicket(ApiServer s, Map<String, Object> t, Map<String, Object> u) {
		Map<String, Object> line = s.need("ferryLines", "ferryLineId", t.get("ferryLineId"), "线路");
		List<Map<String, Object>> st = LineCalls.stops(line);
		List<String> am = new ArrayList<>(), pm = new ArrayList<>();
		for (String time : FerryCalls.times(line)) {
			(time.compareTo("12:00") < 0 ? am : pm).add(time);
		}
		long now = System.currentTimeMillis();
		long end = LocalDate.now().plusDays(1).atStartOfDay(ZoneId.systemDefault()).toInstant().toEpochMilli() - 1;
		int already = FerryCalls.already(s, u, line);
		return m("isChecked", t.get("isChecked"), "ticketId", t.get("ticketId"), "lineName", line.get("lineName"),
				"startName", st.get(0).get("name"), "endName", st.get(st.size() - 1).get("name"), "ticketCount", t.get("ticketCount"),
				"lineId", String.valueOf(line.get("ferryLineId")), "startSiteId", st.get(0).get("siteId"),
				"endSiteId", String.valueOf(st.get(st.size() - 1).get("siteId")), "orderId", t.get("orderId"), "bizType", 4,
				"lineDes", line.get("lineDes"), "morningTime", span(am), "eveningTime", span(pm),
				"morningDeparture", am.size() + "班", "eveningDeparture", pm.size() + "班",
				"remainingTime", (int) ((end - now) / 1000), "lastTime", end,
				"canTicketCount", Math.max(0, n(line.get("maxPerDay")) - already), "alreadyTicketCount", already,
				"currentTime", now, "ticketMarker", t.get("ticketMarker"));
	}

	/** startTime 只是时间，日期在 startDate */
	private static String hhmm(Map<String, Object> tour) {
		return ((String) tour.get("startTimeStr")).substring(11);
	}

	private static String span(List<String> times) {
		return times.isEmpty() ? "" : times.get(0) + "-" + times.get(times.size() - 1);
	}
}
