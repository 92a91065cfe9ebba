// Stand-in for the app's backend server: the "ReceivePro" web app the app posts to (serverUrl) and its
// UDP receiver for location datagrams. Plain Java (com.sun.net.httpserver, DatagramSocket), state in
// memory seeded from stubs/server/backend-data.properties. Every answer is computed from that state and
// the request. Started by tests and the start entry points: Backend.start(port); run alone with main.
package com.nornelia.backend;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.*;
import java.net.*;
import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.*;
import java.util.concurrent.Executors;
import java.util.function.Predicate;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

public class Backend {
	static final String ROOT = "/ReceivePro";
	static final DateTimeFormatter DAY = DateTimeFormatter.ofPattern("yyyy-MM-dd"),
			HM = DateTimeFormatter.ofPattern("HH:mm"), STAMP = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
	final HttpServer http;
	final DatagramSocket udp;
	final Map<String, Map<String, String>> users = new LinkedHashMap<>();
	final Map<String, String[]> companies = new HashMap<>();
	final Map<String, List<Map<String, String>>> store = new HashMap<>(), forms = new HashMap<>();
	final List<String> datagrams = new ArrayList<>();
	final Map<String, byte[]> images = new LinkedHashMap<>();
	int versionCode, seq;
	String versionName, apkName;
	byte[] apk;
	LocalDateTime fixedNow;

	/** Starts on 127.0.0.1:port (0 = a free port) with a UDP receiver on a free port. */
	public static Backend start(int port) throws IOException {
		return new Backend(port, Integer.getInteger("backend.udpPort", 0));
	}

	public static void main(String[] args) throws IOException {
		Backend b = start(args.length > 0 ? Integer.parseInt(args[0]) : Integer.getInteger("backend.port", 8786));
		System.out.println("[backend] " + b.url() + " udp 127.0.0.1:" + b.udpPort());
	}

	Backend(int port, int udpPort) throws IOException {
		Properties p = new Properties();
		String file = System.getProperty("backend.data", "stubs/server/backend-data.properties");
		try (InputStream in = new File(file).exists() ? new FileInputStream(file) : Backend.class.getResourceAsStream("/backend-data.properties")) {
			p.load(new InputStreamReader(in, StandardCharsets.UTF_8));
		}
		for (String k : new TreeSet<>(p.stringPropertyNames())) {
			String[] v = (p.getProperty(k) + "|").split("\\|", -1), key = k.split("\\.", 2);
			if (key[0].equals("company"))
				companies.put(key[1], v);
			else if (key[0].equals("user"))
				users.put(key[1], rec("userid", key[1], "id", v[0], "compid", v[1], "cph", v[2], "uptime", v[3], "workday", v[4], "mode", v[5], "spotcode", v[6]));
			else if (key[0].equals("customer"))
				add("customer", rec("compid", v[0], "customerName", v[1], "customerId", v[2], "address", v[3]));
			else if (key[0].equals("message"))
				addMessage(v[0], v[1], v[2]).put("push_time", v[3]);
		}
		setVersion(Integer.parseInt(p.getProperty("version.code", "1")), p.getProperty("version.name", "1.0"));
		apkName = p.getProperty("version.apk", "nornelia.apk");
		udp = new DatagramSocket(udpPort, InetAddress.getLoopbackAddress());
		Thread t = new Thread(this::receive, "backend-udp");
		t.setDaemon(true);
		t.start();
		http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
		http.createContext(ROOT, this::handle);
		http.setExecutor(Executors.newCachedThreadPool(r -> {
			Thread h = new Thread(r, "backend-http");
			h.setDaemon(true);
			return h;
		}));
		http.start();
	}

	public void stop() {
		http.stop(0);
		udp.close();
	}

	public int port() { return http.getAddress().getPort(); }
	public int udpPort() { return udp.getLocalPort(); }
	/** The serverUrl to give the app. */
	public String url() { return "http://127.0.0.1:" + port() + ROOT; }
	/** Forms posted to a path such as "/loginServlet" (query string and form body merged). */
	public synchronized List<Map<String, String>> forms(String path) { return new ArrayList<>(forms.getOrDefault(path, List.of())); }
	/** Stored records by kind: punch, leave, report, trip, expense, message, customer, datagram (parsed). */
	public synchronized List<Map<String, String>> records(String kind) { return store.computeIfAbsent(kind, k -> new ArrayList<>()); }
	/** Registered number's record (userid, id, compid, cph, uptime, workday, mode, spotcode); changeable. */
	public synchronized Map<String, String> user(String number) { return users.get(number); }
	/** Location datagrams as received (text). */
	public synchronized List<String> datagrams() { return new ArrayList<>(datagrams); }
	/** Images stored from task reports, by the name /findAttandanceServlet gives as imgpath. */
	public synchronized Map<String, byte[]> images() { return new LinkedHashMap<>(images); }
	public byte[] apk() { return apk; }
	/** Fixes the backend's clock (null = real time); punches and the exit check depend on it. */
	public synchronized void setNow(LocalDateTime now) { fixedNow = now; }

	public synchronized Map<String, String> addMessage(String number, String title, String content) {
		return add("message", rec("id", String.valueOf(++seq), "userid", number, "title", title, "content", content,
				"push_time", now().format(STAMP), "accept_time", ""));
	}

	/** Sets the offered version and makes a new apk (a small zip) for it. */
	public synchronized void setVersion(int code, String name) {
		versionCode = code;
		versionName = name;
		ByteArrayOutputStream bo = new ByteArrayOutputStream();
		try (ZipOutputStream zip = new ZipOutputStream(bo)) {
			zip.putNextEntry(new ZipEntry("AndroidManifest.xml"));
			zip.write(("package=com.nornelia versionCode=" + code + " versionName=" + name).getBytes(StandardCharsets.UTF_8));
			zip.setLevel(0);
			zip.putNextEntry(new ZipEntry("classes.dex"));
			byte[] pad = new byte[40 * 1024];
			new Random(code).nextBytes(pad);
			zip.write(pad);
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
		apk = bo.toByteArray();
	}

	LocalDateTime now() { return fixedNow != null ? fixedNow : LocalDateTime.now(); }

	static Map<String, String> rec(String... kv) {
		Map<String, String> m = new LinkedHashMap<>();
		for (int i = 0; i + 1 < kv.length; i += 2)
			m.put(kv[i], kv[i + 1] == null ? "" : kv[i + 1]);
		return m;
	}

	Map<String, String> add(String kind, Map<String, String> r) {
		records(kind).add(r);
		return r;
	}

	List<Map<String, String>> find(String kind, String key, String value, Predicate<Map<String, String>> also) {
		List<Map<String, String>> out = new ArrayList<>();
		for (Map<String, String> r : records(kind))
			if (value.equals(r.get(key)) && also.test(r))
				out.add(r);
		return out;
	}

	void receive() {
		byte[] buf = new byte[8192];
		while (!udp.isClosed()) {
			DatagramPacket p = new DatagramPacket(buf, buf.length);
			try {
				udp.receive(p);
			} catch (IOException e) {
				return;
			}
			String s = new String(p.getData(), 0, p.getLength(), StandardCharsets.UTF_8);
			Map<String, String> m = new LinkedHashMap<>();
			Matcher mt = Pattern.compile("(\\w+):'([^']*)'").matcher(s);
			while (mt.find())
				m.put(mt.group(1), mt.group(2));
			synchronized (this) {
				datagrams.add(s);
				add("datagram", m);
			}
			System.out.println("[backend] UDP " + s);
		}
	}

	static void parse(String q, Map<String, String> into) {
		if (q == null || q.isEmpty())
			return;
		for (String kv : q.split("&")) {
			int i = kv.indexOf('=');
			try {
				into.put(URLDecoder.decode(i < 0 ? kv : kv.substring(0, i), "UTF-8"), i < 0 ? "" : URLDecoder.decode(kv.substring(i + 1), "UTF-8"));
			} catch (Exception e) {
				into.put(kv.substring(0, Math.max(i, 0)), i < 0 ? "" : kv.substring(i + 1));
			}
		}
	}

	void handle(HttpExchange ex) throws IOException {
		String path = ex.getRequestURI().getPath().substring(ROOT.length());
		byte[] body = ex.getRequestBody().readAllBytes();
		Map<String, String> f = new LinkedHashMap<>();
		parse(ex.getRequestURI().getRawQuery(), f);
		String ct = ex.getRequestHeaders().getFirst("Content-Type");
		if (ct != null && ct.startsWith("application/x-www-form-urlencoded"))
			parse(new String(body, StandardCharsets.UTF_8), f);
		Object answer;
		synchronized (this) {
			forms.computeIfAbsent(path, k -> new ArrayList<>()).add(f);
			try {
				answer = answer(path, f, body);
			} catch (RuntimeException e) {
				answer = null;
			}
		}
		byte[] out = answer instanceof byte[] ? (byte[]) answer : answer == null ? "not found".getBytes() : ((String) answer).getBytes(StandardCharsets.UTF_8);
		int status = answer == null ? 404 : 200;
		ex.getResponseHeaders().set("Content-Type", answer instanceof byte[] ? "application/octet-stream" : "text/plain;charset=UTF-8");
		ex.sendResponseHeaders(status, out.length);
		ex.getResponseBody().write(out);
		ex.close();
		String shown = answer instanceof byte[] ? out.length + " bytes" : new String(out, StandardCharsets.UTF_8);
		System.out.println("[backend] " + ex.getRequestMethod() + " " + ROOT + path + " " + f + (body.length > 0 && (ct == null
				|| !ct.startsWith("application/x-www")) ? " +" + body.length + " bytes" : "") + " -> " + status + " " + shown);
	}

	static String enc(String s) {
		return URLEncoder.encode(s == null ? "" : s, StandardCharsets.UTF_8);
	}

	/** One JSON object of r's keys; "k*" URL-encodes the value, "k?" leaves k out when empty, "k#" writes a number. */
	static String jsonObject(Map<String, String> r, String keys) {
		StringBuilder b = new StringBuilder("{");
		for (String k : keys.split(" ")) {
			char c = k.charAt(k.length() - 1);
			String name = "*?#".indexOf(c) >= 0 ? k.substring(0, k.length() - 1) : k, v = r.getOrDefault(name, "");
			if (c == '?' && v.isEmpty())
				continue;
			v = c == '*' ? enc(v) : v.replace("\\", "\\\\").replace("\"", "\\\"");
			b.append(b.length() > 1 ? "," : "").append('"').append(name).append("\":").append(c == '#' ? v : "\"" + v + "\"");
		}
		return b.append('}').toString();
	}

	static String array(List<Map<String, String>> rs, String keys) {
		StringJoiner j = new StringJoiner(",", "[", "]");
		for (Map<String, String> r : rs)
			j.add(jsonObject(r, keys));
		return j.toString();
	}

	static LocalDate date(String s) {
		String[] d = s.trim().split("[- ]");
		return LocalDate.of(Integer.parseInt(d[0]), Integer.parseInt(d[1]), Integer.parseInt(d[2]));
	}

	static boolean numeric(String... vs) {
		try {
			for (String v : vs)
				Double.parseDouble(v);
			return true;
		} catch (RuntimeException e) {
			return false;
		}
	}

	Object answer(String path, Map<String, String> f, byte[] body) {
		String num = f.getOrDefault("userid", f.getOrDefault("phone", f.getOrDefault("shoujihao", "")));
		Map<String, String> u = users.get(num);
		LocalDateTime now = now();
		String day = now.format(DAY), type = f.getOrDefault("type", "");
		switch (path) {
		case "/loginServlet": {
			if (u == null)
				return "{\"success\":\"false\"}";
			String sc = f.getOrDefault("spotcode", "");
			if (u.get("spotcode").isEmpty())
				u.put("spotcode", sc);
			else if (!u.get("spotcode").equals(sc))
				return "{\"success\":\"0\"}";
			return jsonObject(rec("success", "true", "id", u.get("id"), "uptime", u.get("uptime"), "compid", u.get("compid"),
					"cph", u.get("cph"), "workday", u.get("workday")), "success id uptime# compid cph* workday");
		}
		case "/readConfigFileservlet":
			return jsonObject(rec("SocketAddress", "127.0.0.1", "SocketPort", String.valueOf(udpPort())), "SocketAddress SocketPort");
		case "/versionServlet":
			return jsonObject(rec("versionCode", String.valueOf(versionCode), "versionName", versionName, "apkName", apkName), "versionCode# versionName apkName");
		case "/kaoQinsb":
		case "/kaoqin": {
			if (u == null)
				return path.equals("/kaoqin") ? "0" : type.equals("2") ? null : "0";
			String[] workTimes = companies.get(u.get("compid"));
			String hm = now.format(HM);
			boolean workDay = Arrays.asList(u.get("workday").split(",")).contains(String.valueOf(now.getDayOfWeek().getValue()));
			if (path.equals("/kaoqin") && !type.matches("[01]"))
				return "0";
			if (type.equals("2"))
				return jsonObject(rec("id", u.get("id"), "Startworktime", workTimes[0], "Mstartwork", workTimes[1], "Mendwork", workTimes[2], "Nstartwork", workTimes[3],
						"Nendwork", workTimes[4], "Endworktime", workTimes[5], "Upmodel", u.get("mode")), "id Startworktime Mstartwork Mendwork Nstartwork Nendwork Endworktime Upmodel");
			if (type.equals("4"))
				return u.get("mode").equals("0") ? "0" : u.get("mode").equals("1") && workDay && hm.compareTo(workTimes[0]) >= 0 && hm.compareTo(workTimes[5]) <= 0 ? "1" : "2";
			if (!type.equals("0") && !type.equals("1"))
				return "0";
			boolean done = !find("punch", "userid", num, r -> day.equals(r.get("day")) && type.equals(r.get("type"))).isEmpty();
			String code;
			if (path.equals("/kaoqin"))
				code = done ? "0" : "1";
			else if (done)
				code = "3";
			else if (!workDay)
				code = "2";
			else if (type.equals("0"))
				code = hm.compareTo(workTimes[0]) < 0 || hm.compareTo(workTimes[4]) > 0 ? "2" : hm.compareTo(workTimes[1]) > 0 ? "4" : "1";
			else
				code = hm.compareTo(workTimes[4]) >= 0 && hm.compareTo(workTimes[5]) <= 0 ? "1" : "2";
			if (code.equals("1"))
				add("punch", rec("userid", num, "type", type, "day", day, "time", hm, "longitude", f.get("longitude"),
						"latitude", f.get("latitude"), "beizhu", f.getOrDefault("beizhu", "")));
			return code;
		}
		case "/qingJiaServlet": {
			Map<String, String> v = new HashMap<>();
			for (String k : List.of("startdate", "starttime", "enddate", "endtime", "type"))
				v.put(k, URLDecoder.decode(f.getOrDefault(k, ""), StandardCharsets.UTF_8));
			LocalDate start, end;
			try {
				start = date(v.get("startdate"));
				end = date(v.get("enddate"));
			} catch (RuntimeException x) {
				return "0";
			}
			if (u == null || end.isBefore(start) || end.equals(start) && v.get("endtime").compareTo(v.get("starttime")) < 0)
				return "0";
			add("leave", rec("userid", num, "Type", v.get("type"), "Starttime", start.format(DAY), "starttime", v.get("starttime"),
					"Overtime", end.format(DAY), "endtime", v.get("endtime"), "Time_interval", (end.toEpochDay() - start.toEpochDay() + 1) + "天", "ispass", "0"));
			return "1";
		}
		case "/findQingJiaServlet":
			return array(find("leave", "userid", num, r -> true), "Type* Starttime* Overtime* Time_interval* ispass");
		case "/CustomerReportServlet": {
			if (u == null)
				return "1";
			String text = f.getOrDefault("imgmiaoshu", ""), customer = f.getOrDefault("definename", "");
			if (!find("report", "userid", num, r -> r.get("stime").equals(day) && r.get("imgdescribe").equals(text) && r.get("definename").equals(customer)).isEmpty())
				return "2";
			String img = "no";
			if ("1".equals(f.get("image")) && body.length > 0)
				images.put(img = num + "_" + (++seq) + ".jpg", body);
			add("report", rec("userid", num, "imgdescribe", text, "definename", customer, "tag", f.get("tag"), "longitude", f.get("longitude"),
					"latitude", f.get("latitude"), "stime", day, "imgpath", img));
			return "0";
		}
		case "/findAttandanceServlet":
			return array(find("report", "userid", num, r -> true), "imgdescribe* stime imgpath");
		case "/customerServlet":
			return u == null ? "[]" : array(find("customer", "compid", u.get("compid"), r -> true), "customerName* customerId* address*");
		case "/messageServlet":
			return array(find("message", "userid", num, r -> true), "id title* push_time content* userid accept_time?");
		case "/messageDetailServlet": {
			List<Map<String, String>> m = find("message", "userid", num, r -> r.get("id").equals(f.get("messageid")));
			if (m.isEmpty())
				return null;
			if (m.get(0).get("accept_time").isEmpty())
				m.get(0).put("accept_time", now.format(STAMP));
			return jsonObject(m.get(0), "id title* push_time content* userid accept_time");
		}
		case "/travelServlet": {
			if (type.equals("list"))
				return array(find("trip", "phone", num, r -> true), "travelId startTime* startPlace* travelPalce* backTime* explain* money* ispass");
			if (type.equals("query"))
				return array(find("trip", "phone", num, r -> r.get("travelPalce").contains(f.getOrDefault("travelPalce", ""))), "startTime* backTime* travelPalce* travelId*");
			String st = f.getOrDefault("startTime", ""), bt = f.getOrDefault("backTime", "");
			boolean backFirst;
			try {
				backFirst = date(bt).isBefore(date(st));
			} catch (RuntimeException x) {
				backFirst = false;
			}
			if (!type.equals("insert") || u == null || backFirst || f.getOrDefault("startPlace", "").isEmpty() || f.getOrDefault("travelPalce", "").isEmpty())
				return "{\"success\":\"0\"}";
			add("trip", rec("travelId", String.valueOf(++seq), "phone", num, "startTime", st, "startPlace", f.get("startPlace"),
					"travelPalce", f.get("travelPalce"), "backTime", bt, "money", f.get("money"), "explain", f.get("explain"), "ispass", "0"));
			return "{\"success\":\"1\"}";
		}
		case "/costReportServlet": {
			if (type.equals("list"))
				return array(find("expense", "phone", num, r -> true), "reportTime* lx hotelmoney* trafficMoney* travelAllowance* otherMoney* travelPalce* ispass* leixing* money");
			String lx = f.getOrDefault("lx", "");
			List<Map<String, String>> trip = find("trip", "phone", num, r -> r.get("travelId").equals(f.get("travelId")));
			if (!type.equals("insert") || u == null || !numeric(f.get("hotelMoney"), f.get("trafficMoney"), f.get("travelAllowance"), f.get("otherMoney"), f.get("money"))
					|| !lx.equals("0") && !(lx.equals("1") && !trip.isEmpty()))
				return "{\"success\":\"0\"}";
			add("expense", rec("phone", num, "reportTime", now.format(STAMP), "lx", lx, "travelId", f.get("travelId"), "hotelmoney", f.get("hotelMoney"),
					"trafficMoney", f.get("trafficMoney"), "travelAllowance", f.get("travelAllowance"), "otherMoney", f.get("otherMoney"),
					"travelPalce", trip.isEmpty() ? "0" : trip.get(0).get("travelPalce"), "ispass", "0", "leixing", f.get("leixing"),
					"money", f.get("money"), "explain", f.get("explain")));
			return "{\"success\":\"1\"}";
		}
		case "/check":
			return u == null ? null : "1";
		case "/baiduPushServlet":
			return f.getOrDefault("channel_id", "").isEmpty() ? "0" : "1";
		}
		if (path.equals("/apk/" + apkName))
			return apk;
		if (path.startsWith("/images/"))
			return images.get(path.substring(8));
		return null;
	}
}
