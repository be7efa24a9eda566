// API server stand-in: activity zone (focus pictures) and version check calls of the company's server.
package com.milevio.bus.stub;

import static com.milevio.bus.stub.ApiServer.*;

import java.util.*;

class MiscCalls {

	static void register(ApiServer s) {
		s.register("api.app.activity.findActivityZone", r -> {
			List<Object> focus = new ArrayList<>();
			for (Map<String, Object> f : s.list("focus")) {
				focus.add(m("focusPic", s.fileUrl(f.get("focusPic"))));
			}
			return ok("focus", focus);
		});
		// 有比 versionCode 新的版本才答 versionInfo
		s.register("api.app.checkVersion", r -> {
			Map<String, Object> v = map(s.data.get("version"));
			if (n(v.get("versionCode")) <= r.integer("versionCode")) {
				return ok();
			}
			return ok("versionInfo", m("versionCode", v.get("versionCode"), "versionName", v.get("versionName"),
					"content", v.get("content"), "downloadUrl", s.fileUrl(v.get("file"))));
		});
	}
}
