// API server stand-in: user calls (login by SMS code, purse account, system messages) of the company's server.
package com.milevio.bus.stub;

import static com.milevio.bus.stub.ApiServer.*;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.UUID;

class UserCalls {

	static void register(ApiServer s) {
		// 短信发不了：验证码打印在控制台，测试用 lastVerifyCode 读取
		s.register("api.app.user.getVerifyCode", r -> {
			String mobile = mobile(r);
			int digits = 4 + s.random.nextInt(3);
			StringBuilder code = new StringBuilder();
			for (int i = 0; i < digits; i++) {
				code.append(s.random.nextInt(10));
			}
			s.verifyCodes.put(mobile, code.toString());
			System.out.println("[api stand-in] verify code for " + mobile + ": " + code);
			return ok();
		});
		s.register("api.app.user.login", r -> {
			String mobile = mobile(r);
			String code = r.str("verifyCode");
			if (!code.equals(s.verifyCodes.get(mobile))) {
				throw new ApiError("VERIFY_CODE_ERROR", "验证码错误");
			}
			s.verifyCodes.remove(mobile);
			Map<String, Object> u = s.find("users", "mobile", mobile);
			if (u == null) { // 新手机号建用户
				u = m("userId", 2000L + s.list("users").size(), "mobile", mobile,
						"nickname", "用户" + mobile.substring(7), "headIcon", "head.png", "account", "0.00");
				s.list("users").add(u);
			}
			String sid = UUID.randomUUID().toString().replace("-", "");
			s.sessions.put(sid, ((Number) u.get("userId")).longValue());
			return ok("sessionId", sid, "userInfo", userInfo(s, u));
		});
		s.register("api.app.bus.recharge.getRechargeAccount", r -> {
			Map<String, Object> u = r.user();
			return ok("rechargeAccount", m("userId", u.get("userId"), "account", u.get("account")));
		});
		s.register("api.app.message.isHaveMessage", r -> {
			Map<String, Object> u = r.user();
			boolean unread = false;
			for (Map<String, Object> msg : messages(s, u)) {
				unread |= !read(u).contains(msg.get("messageId"));
			}
			return ok("isHaveMessage", unread);
		});
		// 取出的一页从此算已读（本次答复仍显示读前状态）
		s.register("api.app.message.findMessages", r -> {
			Map<String, Object> u = r.user();
			Map<String, Object> page = page("messages", messages(s, u), r.pageNo());
			List<Object> list = new ArrayList<>();
			for (Object o : objs(page.get("messages"))) {
				Map<String, Object> msg = map(o);
				boolean seen = read(u).contains(msg.get("messageId"));
				list.add(m("title", msg.get("title"), "content", msg.get("content"), "receiveTime", msg.get("receiveTime"),
						"isRead", seen ? 1 : 0));
				if (!seen) {
					read(u).add(msg.get("messageId"));
				}
			}
			page.put("messages", list);
			return page;
		});
	}

	static Map<String, Object> userInfo(ApiServer s, Map<String, Object> u) {
		return m("userId", u.get("userId"), "nickname", u.get("nickname"), "headIcon", s.fileUrl(u.get("headIcon")),
				"mobile", u.get("mobile"));
	}

	private static String mobile(ApiServer.Req r) {
		String mobile = r.str("mobile");
		if (!mobile.matches("1\\d{10}")) {
			throw new ApiError("BAD_PARAM", "手机号码格式不正确");
		}
		return mobile;
	}

	/** 发给该用户或发给所有人（to 0）的消息，新的在前 */
	private static List<Map<String, Object>> messages(ApiServer s, Map<String, Object> u) {
		List<Map<String, Object>> list = new ArrayList<>();
		for (Map<String, Object> msg : s.list("messages")) {
			if (n(msg.get("to")) == 0 || String.valueOf(msg.get("to")).equals(String.valueOf(u.get("userId")))) {
				list.add(0, msg);
			}
		}
		return list;
	}

	private static List<Object> read(Map<String, Object> u) {
		if (!u.containsKey("_read")) {
			u.put("_read", new ArrayList<>());
		}
		return objs(u.get("_read"));
	}
}
