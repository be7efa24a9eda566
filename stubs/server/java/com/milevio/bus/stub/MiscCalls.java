// API server stand-in: activity zone (focus pictures) and version check calls of the company's server.
package com.milevio.bus.stub;

import static com.milevio.bus.stub.ApiServer.*;

import java.util.*;

public class MiscCalls {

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

	/** 测试用：改最新版本的版本号和安装包文件名（文件不存在则下载失败） */
	public static void setVersion(ApiServer s, int versionCode, String file) {
		synchronized (s) {
			Map<String, Object> v = map(s.data.get("version"));
			v.put("versionCode", versionCode);
			v.put("file", file);
		}
	}
}
