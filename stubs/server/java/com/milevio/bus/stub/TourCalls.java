// API server stand-in: tour trip (旅游) calls of the company's server: details, praise, publishing with
// uploaded pictures, start places, publish rule, price from distance and days, topic dictionary, tours by topic.
package com.milevio.bus.stub;

import static com.milevio.bus.stub.ApiServer.*;

import java.math.BigDecimal;
import java.nio.file.Files;
import java.time.Duration;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeParseException;
import java.util.*;

class TourCalls {

	static void register(ApiServer s) {
		for (Map<String, Object> t : s.list("tours")) {
			t.put("startTimeStr", LocalDate.now().plusDays(n(t.get("_startIn"))) + " " + t.get("_startAt"));
			t.put("backTimeStr", LocalDate.now().plusDays(n(t.get("_backIn"))) + " " + t.get("_backAt"));
		}
		s.register("api.app.bus.tourismLineInfo", r -> ok("tourismLineInfo",
				entity(s, s.need("tours", "tourismId", r.integer("tourismId"), "旅游线路"), r.userOrNull())));
		// 赞过则取消，没赞过则点赞
		s.register("api.app.bus.praiseTourismLine", r -> {
			Map<String, Object> u = r.user();
			Map<String, Object> t = s.need("tours", "tourismId", r.integer("tourismId"), "旅游线路");
			List<Object> praisers = objs(t.get("_praisers"));
			boolean had = praisers.removeIf(id -> String.valueOf(id).equals(String.valueOf(u.get("userId"))));
			if (!had) {
				praisers.add(u.get("userId"));
			}
			return ok("isPraise", had ? 0 : 1, "praiseNum", praisers.size());
		});
		s.register("api.app.bus.addTourismLine", r -> {
			Map<String, Object> u = r.user();
			String start = time(r, "startTimeStr"), back = time(r, "backTimeStr");
			if (back.compareTo(start) <= 0) {
				throw new ApiError("BAD_PARAM", "返程时间须晚于出发时间");
			}
			long id = 300;
			for (Map<String, Object> t : s.list("tours")) {
				id = Math.max(id, ((Number) t.get("tourismId")).longValue());
			}
			id++;
			String price = new BigDecimal(r.integer("orgPrice")).movePointLeft(2).stripTrailingZeros().toPlainString();
			List<Object> topics = new ArrayList<>();
			for (String tid : r.opt("topicIds") == null ? new String[0] : r.str("topicIds").split(",")) {
				topics.add(s.need("tourismTopics", "id", tid.trim(), "主题").get("id"));
			}
			List<Object> pics = new ArrayList<>();
			String images = r.opt("tourismImages");
			for (String img : images == null ? new String[0] : images.split(",")) {
				int at = img.indexOf('@');
				String name = "up" + id + "-" + pics.size() + "." + (at > 0 ? img.substring(0, at).trim() : "png");
				try {
					Files.write(s.uploadDir.resolve(name), Base64.getMimeDecoder().decode(img.substring(at + 1)));
				} catch (IllegalArgumentException | java.io.IOException e) {
					throw new ApiError("BAD_PARAM", "参数错误: tourismImages");
				}
				pics.add(name);
			}
			Map<String, Object> def = map(s.data.get("tourDefaults"));
			Map<String, Object> t = m("tourismId", id, "tourismName", r.str("tourismName"), "publisher", u.get("userId"),
					"nickName", r.opt("nickName") == null ? u.get("nickname") : r.str("nickName"), "_head", u.get("headIcon"),
					"prePrice", price, "orgPrice", price, "maxMember", def.get("maxMember"), "minMember", def.get("minMember"),
					"_enrolled", 0, "startAddress", r.str("startAddress"), "startAddressDesc", r.opt("startAddressDesc"),
					"startLat", r.dbl("startLat"), "startLon", r.dbl("startLon"), "endAddress", r.str("endAddress"),
					"endLat", r.dbl("endLat"), "endLon", r.dbl("endLon"),
					"mileage", r.opt("mileage") == null ? 0 : (int) r.dbl("mileage"),
					"travelTime", r.opt("travelTimeLong") == null ? 0 : (int) r.dbl("travelTimeLong"),
					"startTimeStr", start, "backTimeStr", back, "tourismDesc", r.opt("tourismDesc") == null ? "" : r.str("tourismDesc"),
					"_pics", pics.isEmpty() ? List.of("tour1.png") : pics, "_topics", topics, "tourismLineAdverts", new ArrayList<>(),
					"_praisers", new ArrayList<>(), "_mobile", r.opt("mobile"), "_userCard", r.opt("userCard"));
			s.list("tours").add(t);
			return ok("tourismLineInfo", entity(s, t, u));
		});
		s.register("api.app.bus.tourismStartLocation", r -> ok("tourismStartLocation", s.list("tourismStartLocation")));
		s.register("api.app.getTourismPublishRule", r -> ok("refundRule", s.data.get("refundRule")));
		// 人均价 = 每公里价 × 公里 + 每天价 × 天数（不足一天按一天），不低于最低价
		s.register("api.app.bus.figureTourismPrice", r -> {
			String start = time(r, "startTime"), end = time(r, "endTime");
			long minutes = Duration.between(LocalDateTime.parse(start, TicketCalls.MINUTE), LocalDateTime.parse(end, TicketCalls.MINUTE)).toMinutes();
			double metres = r.dbl("tourismDistance");
			if (minutes <= 0 || metres <= 0) {
				throw new ApiError("BAD_PARAM", "返程时间须晚于出发时间，距离须大于0");
			}
			Map<String, Object> rule = map(s.data.get("priceRule"));
			long days = (minutes + 1439) / 1440;
			double price = Math.max(d(rule.get("minPrice")), d(rule.get("perKm")) * metres / 1000 + d(rule.get("perDay")) * days);
			return ok("tourismPrice", Math.round(price * 100) / 100.0);
		});
		s.register("api.app.bus.tourismTopicDic", r -> ok("tourismTopics", s.list("tourismTopics")));
		// 带该主题的旅游线路
		s.register("api.app.bus.findTourismLines", r -> {
			int topicId = r.integer("topicId");
			List<Object> list = new ArrayList<>();
			for (Map<String, Object> t : s.list("tours")) {
				if (objs(t.get("_topics")).stream().anyMatch(id -> n(id) == topicId)) {
					list.add(entity(s, t, r.userOrNull()));
				}
			}
			return ok("tourismLineInfo", list);
		});
	}

	private static String time(ApiServer.Req r, String key) {
		try {
			LocalDateTime.parse(r.str(key), TicketCalls.MINUTE);
			return r.str(key);
		} catch (DateTimeParseException e) {
			throw new ApiError("BAD_PARAM", "参数错误: " + key);
		}
	}

	/** TourLineEntiy；isPraise 为该用户是否赞过 */
	static Map<String, Object> entity(ApiServer s, Map<String, Object> t, Map<String, Object> u) {
		int enrolled = n(t.get("_enrolled")), max = n(t.get("maxMember"));
		List<Object> pics = new ArrayList<>(), topics = new ArrayList<>();
		for (Object name : objs(t.get("_pics"))) {
			pics.add(m("TOURISM_ID", t.get("tourismId"), "IMAGE_PATH", s.fileUrl(name), "SORT_ID", pics.size() + 1));
		}
		for (Object id : objs(t.get("_topics"))) {
			topics.add(m("TOPIC_ID", id, "TOPIC_NAME", s.find("tourismTopics", "id", id).get("topicName")));
		}
		boolean praised = false;
		for (Object id : objs(t.get("_praisers"))) {
			praised |= u != null && String.valueOf(id).equals(String.valueOf(u.get("userId")));
		}
		String image = (String) map(pics.get(0)).get("IMAGE_PATH");
		return m("tourismId", t.get("tourismId"), "tourismName", t.get("tourismName"), "publisher", t.get("publisher"),
				"lineImagePath", image, "maxMember", max, "minMember", t.get("minMember"), "prePrice", t.get("prePrice"),
				"orgPrice", t.get("orgPrice"), "praiseNum", objs(t.get("_praisers")).size(), "state", enrolled < max ? "1" : "2",
				"headIcon", s.fileUrl(t.get("_head")), "nickName", t.get("nickName"), "isPraise", praised ? 1 : 0,
				"enrollNum", String.valueOf(enrolled), "enRollOffsetNum", enrolled, "isSell", enrolled < max ? 1 : 2,
				"tourismLineAdverts", t.get("tourismLineAdverts"), "tourismLinePics", pics, "tourismLineTopics", topics,
				"startTimeStr", t.get("startTimeStr"), "backTimeStr", t.get("backTimeStr"), "startAddress", t.get("startAddress"),
				"startAddressDesc", t.get("startAddressDesc"), "endAddress", t.get("endAddress"), "startLat", t.get("startLat"),
				"startLon", t.get("startLon"), "endLat", t.get("endLat"), "endLon", t.get("endLon"), "mileage", t.get("mileage"),
				"travelTime", t.get("travelTime"), "tourismDesc", t.get("tourismDesc"), "shareTitle", t.get("tourismName"),
				"shareContent", t.get("startTimeStr") + " " + t.get("startAddress") + "出发，前往" + t.get("endAddress"),
				"shareLink", s.getBaseUrl() + "/router?sysMethod=api.app.bus.tourismLineInfo&tourismId=" + t.get("tourismId"),
				"shareImage", image);
	}
}
