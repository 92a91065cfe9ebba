// Stand-in for the offer-wall server (an ad service) at sdk.offerwall.example / api.offerwall.example,
// reached through http.proxyHost/http.proxyPort: serves the wall page with offer links, the offer apks
// (from apps/ beside this file) and the two api calls, answering from the awards it recorded.
package com.miverix.offerserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

public class OfferServer {
	public static final File DIR = new File("stubs/server/com/miverix/offerserver");

	private final HttpServer http;
	private final List<String> requests = Collections.synchronizedList(new ArrayList<String>());
	private final List<Map<String, String>> awards = Collections.synchronizedList(new ArrayList<Map<String, String>>());

	private OfferServer(int port) throws IOException {
		http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		http.createContext("/index.php", this::page);
		http.createContext("/apps/", this::apk);
		http.createContext("/index.php/api/", this::api);
		http.start();
	}

	public static OfferServer start(int port) throws IOException {
		return new OfferServer(port);
	}

	public int port() {
		return http.getAddress().getPort();
	}

	public void stop() {
		http.stop(0);
	}

	/** Requests seen, as "host path" (query left off). */
	public List<String> requests() {
		return new ArrayList<String>(requests);
	}

	/** Form fields of each finishAppAndroid call, in order. */
	public List<Map<String, String>> awards() {
		return new ArrayList<Map<String, String>>(awards);
	}

	private void record(HttpExchange ex) {
		requests.add(ex.getRequestHeaders().getFirst("Host") + " " + ex.getRequestURI().getPath());
	}

	private void page(HttpExchange ex) throws IOException {
		record(ex);
		StringBuilder html = new StringBuilder("<html><head><meta charset=\"utf-8\"></head><body><h3>积分墙</h3>\n");
		for (String line : Files.readAllLines(new File(DIR, "offers.txt").toPath(), StandardCharsets.UTF_8)) {
			String[] f = line.split(" ", 4);
			if (line.startsWith("#") || f.length < 4) continue;
			html.append("<p><a href=\"http://sdk.offerwall.example/apps/").append(f[0]).append("?id=").append(f[1])
					.append("&point=").append(f[2]).append("&\">").append(f[3]).append(" 安装得 ").append(f[2])
					.append(" 积分</a></p>\n");
		}
		html.append("<p><a href=\"http://sdk.offerwall.example/index.php?homepagereturn\">返回</a></p></body></html>\n");
		send(ex, 200, "text/html; charset=utf-8", html.toString().getBytes(StandardCharsets.UTF_8));
	}

	private void apk(HttpExchange ex) throws IOException {
		record(ex);
		String name = new File(ex.getRequestURI().getPath()).getName();
		File f = new File(new File(DIR, "apps"), name);
		if (!name.endsWith(".apk") || !f.isFile()) {
			send(ex, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
			return;
		}
		send(ex, 200, "application/vnd.android.package-archive", Files.readAllBytes(f.toPath()));
	}

	private void api(HttpExchange ex) throws IOException {
		record(ex);
		Map<String, String> form = parseForm(ex.getRequestBody());
		String path = ex.getRequestURI().getPath();
		String json;
		if (path.endsWith("/checkGGinfoByUserAndroid")) {
			json = "{\"flag\":\"" + awarded(form.get("udid"), form.get("app_displayid")) + "\"}";
		} else if (path.endsWith("/finishAppAndroid")) {
			boolean again = awarded(form.get("udid"), form.get("app_displayid"));
			if (!again) awards.add(form);
			json = "{\"flag\":\"" + !again + "\",\"point\":\"" + (again ? "0" : form.get("spend_point")) + "\"}";
		} else {
			send(ex, 404, "text/plain", "unknown api".getBytes(StandardCharsets.UTF_8));
			return;
		}
		send(ex, 200, "application/json; charset=utf-8", json.getBytes(StandardCharsets.UTF_8));
	}

	private boolean awarded(String udid, String adId) {
		synchronized (awards) {
			for (Map<String, String> a : awards) {
				if (Objects.equals(a.get("udid"), udid) && Objects.equals(a.get("app_displayid"), adId)) return true;
			}
		}
		return false;
	}

	private static Map<String, String> parseForm(InputStream in) throws IOException {
		ByteArrayOutputStream buf = new ByteArrayOutputStream();
		in.transferTo(buf);
		Map<String, String> form = new LinkedHashMap<String, String>();
		for (String pair : buf.toString(StandardCharsets.UTF_8).split("&")) {
			int eq = pair.indexOf('=');
			if (eq > 0) {
				form.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
						URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
			}
		}
		return form;
	}

	private static void send(HttpExchange ex, int code, String type, byte[] body) throws IOException {
		ex.getResponseHeaders().set("Content-Type", type);
		ex.sendResponseHeaders(code, body.length);
		OutputStream os = ex.getResponseBody();
		os.write(body);
		os.close();
	}
}
