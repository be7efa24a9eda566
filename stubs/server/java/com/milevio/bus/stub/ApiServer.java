// API server stand-in: replaces the company's "router" API server (the app's <server>/router? calls).
// In-memory state seeded from /api-data.json on the class path; one class per area registers its calls.
package com.milevio.bus.stub;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.ToNumberPolicy;
import com.google.gson.reflect.TypeToken;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.*;
import java.util.concurrent.ConcurrentHashMap;

public class ApiServer {

	/** 一个接口：由请求和状态算出答复的键 */
	public interface Call {
		Map<String, Object> answer(Req r);
	}

	/** 接口错误：答 {"isSucess":false,"errorCode","errorMsg"} */
	public static class ApiError extends RuntimeException {
		final String code;

		public ApiError(String code, String msg) {
			super(msg);
			this.code = code;
		}
	}

	public static final int PAGE_SIZE = 10;
	static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();

	final Map<String, Call> calls = new HashMap<>();
	/** 种子数据及运行中的状态（列表可改） */
	final Map<String, Object> data;
	final Map<String, Long> sessions = new ConcurrentHashMap<>();
	final Map<String, String> verifyCodes = new ConcurrentHashMap<>();
	final Random random = new Random();
	final Path uploadDir;
	private final HttpServer server;
	private long nextId = 9000;

	public ApiServer(int port) throws Exception {
		try (InputStream in = ApiServer.class.getResourceAsStream("/api-data.json")) {
			data = new GsonBuilder().setObjectToNumberStrategy(ToNumberPolicy.LONG_OR_DOUBLE).create()
					.fromJson(new InputStreamReader(in, StandardCharsets.UTF_8), new TypeToken<Map<String, Object>>() {
					}.getType());
		}
		uploadDir = Files.createTempDirectory("api-stub-files");
		server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
		server.createContext("/router", this::route);
		server.createContext("/files/", this::file);
		UserCalls.register(this);
		LineCalls.register(this);
		FerryCalls.register(this);
		TicketCalls.register(this);
		OrderCalls.register(this);
		CustomLineCalls.register(this);
		TourCalls.register(this);
		MiscCalls.register(this);
	}

	public void start() {
		server.start();
	}

	public void stop() {
		server.stop(0);
		for (java.io.File f : uploadDir.toFile().listFiles()) {
			f.delete();
		}
		uploadDir.toFile().delete();
	}

	public int getPort() {
		return server.getAddress().getPort();
	}

	public String getBaseUrl() {
		return "http://" + InetAddress.getLoopbackAddress().getHostAddress() + ":" + getPort();
	}

	/** 测试读取最近发给该手机号的验证码 */
	public String lastVerifyCode(String mobile) {
		return verifyCodes.get(mobile);
	}

	void register(String sysMethod, Call call) {
		calls.put(sysMethod, call);
	}

	// ---- HTTP ----

	private void route(HttpExchange ex) throws java.io.IOException {
		Map<String, String> p = new HashMap<>();
		parseForm(ex.getRequestURI().getRawQuery(), p);
		if ("POST".equalsIgnoreCase(ex.getRequestMethod())) {
			parseForm(new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8), p);
		}
		Map<String, Object> out;
		try {
			Call call = calls.get(p.getOrDefault("sysMethod", ""));
			if (call == null) {
				throw new ApiError("UNKNOWN_METHOD", "未知接口: " + p.get("sysMethod"));
			}
			Map<String, Object> keys;
			synchronized (this) {
				keys = call.answer(new Req(p));
			}
			out = new LinkedHashMap<>();
			out.put("isSucess", true);
			out.putAll(keys);
		} catch (ApiError e) {
			out = error(e.code, e.getMessage());
		} catch (RuntimeException e) {
			e.printStackTrace();
			out = error("SERVER_ERROR", "服务器错误");
		}
		send(ex, 200, "application/json; charset=UTF-8", GSON.toJson(out).getBytes(StandardCharsets.UTF_8));
	}

	private static void parseForm(String s, Map<String, String> p) {
		if (s == null || s.isEmpty()) {
			return;
		}
		for (String pair : s.split("&")) {
			int eq = pair.indexOf('=');
			String k = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), StandardCharsets.UTF_8);
			p.put(k, eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
		}
	}

	/** /files/<name>：先找上传的图片，再找数据目录里的文件 */
	private void file(HttpExchange ex) throws java.io.IOException {
		String name = ex.getRequestURI().getPath().substring("/files/".length());
		byte[] body = null;
		if (name.matches("[\\w.-]+")) {
			Path up = uploadDir.resolve(name);
			if (Files.exists(up)) {
				body = Files.readAllBytes(up);
			} else {
				try (InputStream in = ApiServer.class.getResourceAsStream("/files/" + name)) {
					body = in == null ? null : in.readAllBytes();
				}
			}
		}
		if (body == null) {
			send(ex, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
		} else {
			send(ex, 200, name.endsWith(".png") ? "image/png" : "application/octet-stream", body);
		}
	}

	private static void send(HttpExchange ex, int status, String type, byte[] body) throws java.io.IOException {
		ex.getResponseHeaders().set("Content-Type", type);
		ex.sendResponseHeaders(status, body.length);
		try (OutputStream os = ex.getResponseBody()) {
			os.write(body);
		}
	}

	// ---- answer helpers ----

	static Map<String, Object> ok(Object... kv) {
		return m(kv);
	}

	static Map<String, Object> error(String code, String msg) {
		return m("isSucess", false, "errorCode", code, "errorMsg", msg);
	}

	/** 分页：key 为该页列表，page 为 {pageNo, totalPages} */
	static Map<String, Object> page(String key, List<?> all, int pageNo) {
		int from = Math.min(all.size(), (pageNo - 1) * PAGE_SIZE);
		return m(key, new ArrayList<>(all.subList(from, Math.min(all.size(), from + PAGE_SIZE))),
				"page", m("pageNo", pageNo, "totalPages", (all.size() + PAGE_SIZE - 1) / PAGE_SIZE));
	}

	/** 两点间大圆距离（米） */
	static double distance(double lat1, double lon1, double lat2, double lon2) {
		double dLat = Math.toRadians(lat2 - lat1), dLon = Math.toRadians(lon2 - lon1);
		double a = Math.sin(dLat / 2) * Math.sin(dLat / 2) + Math.cos(Math.toRadians(lat1))
				* Math.cos(Math.toRadians(lat2)) * Math.sin(dLon / 2) * Math.sin(dLon / 2);
		return 6371000 * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
	}

	String fileUrl(Object name) {
		return getBaseUrl() + "/files/" + name;
	}

	synchronized String newId(String prefix) {
		return prefix + (++nextId);
	}

	static Map<String, Object> m(Object... kv) {
		Map<String, Object> map = new LinkedHashMap<>();
		for (int i = 0; i < kv.length; i += 2) {
			map.put((String) kv[i], kv[i + 1]);
		}
		return map;
	}

	@SuppressWarnings("unchecked")
	List<Map<String, Object>> list(String key) {
		return (List<Map<String, Object>>) data.get(key);
	}

	@SuppressWarnings("unchecked")
	static Map<String, Object> map(Object o) {
		return (Map<String, Object>) o;
	}

	@SuppressWarnings("unchecked")
	static List<Object> objs(Object o) {
		return o == null ? new ArrayList<>() : (List<Object>) o;
	}

	/** list 中 idKey 等于 id 的一项，无则 null */
	Map<String, Object> find(String listKey, String idKey, Object id) {
		for (Map<String, Object> e : list(listKey)) {
			if (String.valueOf(e.get(idKey)).equals(String.valueOf(id))) {
				return e;
			}
		}
		return null;
	}

	Map<String, Object> need(String listKey, String idKey, Object id, String what) {
		Map<String, Object> e = find(listKey, idKey, id);
		if (e == null) {
			throw new ApiError("NOT_FOUND", what + "不存在");
		}
		return e;
	}

	static int n(Object o) {
		return o instanceof Number ? ((Number) o).intValue() : Integer.parseInt(String.valueOf(o));
	}

	static double d(Object o) {
		return o instanceof Number ? ((Number) o).doubleValue() : Double.parseDouble(String.valueOf(o));
	}

	static String money(double v) {
		return String.format(Locale.ROOT, "%.2f", v);
	}

	/** 一次请求的参数与会话 */
	public class Req {
		final Map<String, String> p;

		Req(Map<String, String> p) {
			this.p = p;
		}

		String opt(String k) {
			String v = p.get(k);
			return v == null || v.trim().isEmpty() ? null : v.trim();
		}

		String str(String k) {
			String v = opt(k);
			if (v == null) {
				throw new ApiError("MISSING_PARAM", "缺少参数: " + k);
			}
			return v;
		}

		int integer(String k) {
			try {
				return Integer.parseInt(str(k));
			} catch (NumberFormatException e) {
				throw new ApiError("BAD_PARAM", "参数错误: " + k);
			}
		}

		double dbl(String k) {
			try {
				return Double.parseDouble(str(k));
			} catch (NumberFormatException e) {
				throw new ApiError("BAD_PARAM", "参数错误: " + k);
			}
		}

		Double optDbl(String k) {
			return opt(k) == null ? null : dbl(k);
		}

		int pageNo() {
			int no = opt("pageNo") == null ? 1 : integer("pageNo");
			if (no < 1) {
				throw new ApiError("BAD_PARAM", "参数错误: pageNo");
			}
			return no;
		}

		/** 会话用户，无则 null */
		Map<String, Object> userOrNull() {
			Long id = opt("sysSid") == null ? null : sessions.get(opt("sysSid"));
			return id == null ? null : find("users", "userId", id);
		}

		Map<String, Object> user() {
			Map<String, Object> u = userOrNull();
			if (u == null) {
				throw new ApiError("NO_SESSION", "请先登录");
			}
			return u;
		}
	}

	public static void main(String[] args) throws Exception {
		ApiServer s = new ApiServer(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
		s.start();
		System.out.println("API server stand-in at " + s.getBaseUrl() + "/router");
	}
}
