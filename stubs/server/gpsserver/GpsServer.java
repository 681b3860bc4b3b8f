// Stands in for the vendor's GPS server (which commands GPS devices and is not rebuilt here): a
// plain HTTP server and UDP socket on loopback that answer what the app asks, in the JSON shapes
// that the app's own parsers read, from the data in gps-data.json. The app reaches it through the
// JVM's HTTP proxy setting, so requests are routed by path whatever host the app named.
package gpsserver;

import static gpsserver.Fleet.fmt;
import static gpsserver.Fleet.m;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.SocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class GpsServer {
	static final int UDP_PORT = 6767;
	final Gson gson = new GsonBuilder().disableHtmlEscaping().create();
	final Fleet f;
	final Reports rep;
	HttpServer http;
	DatagramSocket udp;
	ExecutorService pool;
	final List<String> sentCommands = Collections.synchronizedList(new ArrayList<>());
	final List<String> requests = Collections.synchronizedList(new ArrayList<>());
	final Map<Integer, Integer> armRadii = Collections.synchronizedMap(new LinkedHashMap<>());
	final Map<String, List<String>> pendingMsgs = new HashMap<>();
	final java.util.Set<String> greeted = new java.util.HashSet<>();
	/** Actions (last path part) answered 404, as by an older server that lacks them. */
	public final java.util.Set<String> missing = java.util.concurrent.ConcurrentHashMap.newKeySet();

	/** A logged-in account: a user (kind 0), a vehicle (kind 1) or the demo account (kind -1). */
	static class Acct {
		int id, kind;
		String pwd;
		List<String> names = new ArrayList<>();
		Fleet.User user;
		Fleet.Vehicle vhc;
	}

	static class Fail extends RuntimeException {
		final int code;

		Fail(int code, String msg) {
			super(msg);
			this.code = code;
		}
	}

	GpsServer() {
		f = Fleet.load(new Date().getTime());
		rep = new Reports(f);
	}

	/** Starts the stand-in on 127.0.0.1:httpPort (0 picks a free port) and UDP 6767 (or a free port). */
	public static GpsServer start(int httpPort) throws IOException {
		GpsServer s = new GpsServer();
		InetAddress lo = InetAddress.getLoopbackAddress();
		s.pool = Executors.newCachedThreadPool(r -> {
			Thread t = new Thread(r, "gps-server");
			t.setDaemon(true);
			return t;
		});
		s.http = HttpServer.create(new InetSocketAddress(lo, httpPort), 0);
		s.http.createContext("/", s::handle);
		s.http.setExecutor(s.pool);
		s.http.start();
		try {
			s.udp = new DatagramSocket(new InetSocketAddress(lo, UDP_PORT));
		} catch (IOException e) {
			s.udp = new DatagramSocket(new InetSocketAddress(lo, 0));
			System.out.println("GPS server stand-in: UDP port " + UDP_PORT + " is busy, using " + s.udpPort()
					+ " (device commands the app sends to port " + UDP_PORT + " will not arrive)");
		}
		s.pool.execute(s::udpLoop);
		return s;
	}

	public int port() {
		return http.getAddress().getPort();
	}

	public int udpPort() {
		return udp.getLocalPort();
	}

	/** Command strings received by sendCmd, in order. */
	public List<String> sentCommands() {
		return new ArrayList<>(sentCommands);
	}

	/** Arm radius in metres per vehicle id, as set by setSafeRangeInVehicle (disarmed vehicles are absent). */
	public Map<Integer, Integer> armRadii() {
		return new LinkedHashMap<>(armRadii);
	}

	/** Each request as "path param=value&...", in order. */
	public List<String> requests() {
		return new ArrayList<>(requests);
	}

	public static void main(String[] args) throws Exception {
		GpsServer s = start(args.length > 0 ? Integer.parseInt(args[0]) : 8089);
		System.out.println("GPS server stand-in on 127.0.0.1:" + s.port() + ", UDP 127.0.0.1:" + s.udpPort());
		System.out.println("Proxy settings for the app's JVM: -Dhttp.proxyHost=127.0.0.1 -Dhttp.proxyPort=" + s.port()
				+ " -Dhttp.nonProxyHosts=");
		System.out.println("Accounts: user lantaria/123456, user diaodu/123456, vehicle 粤B20004/123456, demo (experience)");
		Thread.currentThread().join();
	}

	// ---------------------------------------------------------------- HTTP

	/** Form and query parameters; a name may repeat. */
	static class P extends LinkedHashMap<String, List<String>> {
		void parse(String q) {
			if (q == null)
				return;
			for (String kv : q.split("&")) {
				if (kv.isEmpty())
					continue;
				int i = kv.indexOf('=');
				add(dec(i < 0 ? kv : kv.substring(0, i)), i < 0 ? "" : dec(kv.substring(i + 1)));
			}
		}

		void add(String k, String v) {
			computeIfAbsent(k, x -> new ArrayList<>()).add(v);
		}

		String s(String k) {
			List<String> l = get(k);
			return l == null || l.isEmpty() ? null : l.get(0);
		}

		String s(String k, String def) {
			String v = s(k);
			return v == null ? def : v;
		}

		long l(String k) {
			try {
				return (long) Double.parseDouble(s(k).trim());
			} catch (Exception e) {
				return 0;
			}
		}

		int i(String k) {
			return (int) l(k);
		}

		double d(String k) {
			try {
				return Double.parseDouble(s(k).trim());
			} catch (Exception e) {
				return 0;
			}
		}

		List<Integer> ints(String k) {
			List<Integer> r = new ArrayList<>();
			for (String v : getOrDefault(k, List.of()))
				for (Matcher m = Pattern.compile("-?\\d+").matcher(v); m.find();)
					r.add(Integer.parseInt(m.group()));
			return r;
		}

		static String dec(String s) {
			try {
				return URLDecoder.decode(s, StandardCharsets.UTF_8);
			} catch (IllegalArgumentException e) {
				return s;
			}
		}
	}

	void handle(HttpExchange ex) throws IOException {
		try {
			URI u = ex.getRequestURI();
			String path = u.getRawPath() == null ? "/" : u.getRawPath();
			P p = new P();
			p.parse(u.getRawQuery());
			byte[] body = ex.getRequestBody().readAllBytes();
			String type = ex.getRequestHeaders().getFirst("Content-Type");
			if (type != null && type.startsWith("multipart/"))
				multipart(p, body, type);
			else if (type == null || type.contains("x-www-form-urlencoded"))
				p.parse(new String(body, StandardCharsets.UTF_8));
			Object reply;
			synchronized (this) {
				requests.add(path + " " + params(p));
				reply = route(path, p);
			}
			if (reply == null) {
				send(ex, 404, "text/plain", "not found");
			} else if (reply instanceof String) {
				send(ex, 200, "text/html;charset=UTF-8", (String) reply);
			} else {
				send(ex, 200, "application/json;charset=UTF-8", gson.toJson(reply));
			}
		} catch (Exception e) {
			e.printStackTrace();
			send(ex, 500, "text/plain", String.valueOf(e));
		}
	}

	static String params(P p) {
		StringBuilder sb = new StringBuilder();
		p.forEach((k, l) -> l.forEach(v -> sb.append(sb.length() > 0 ? "&" : "").append(k).append('=')
				.append("pwd".equals(k) || "key".equals(k) ? "***" : v)));
		return sb.toString();
	}

	static void send(HttpExchange ex, int code, String type, String text) throws IOException {
		byte[] b = text.getBytes(StandardCharsets.UTF_8);
		ex.getResponseHeaders().set("Content-Type", type);
		ex.sendResponseHeaders(code, b.length);
		try (OutputStream o = ex.getResponseBody()) {
			o.write(b);
		}
	}

	/** Minimal multipart/form-data parse: text fields become parameters, file parts are only sized. */
	static void multipart(P p, byte[] body, String type) {
		int bi = type.indexOf("boundary=");
		if (bi < 0)
			return;
		String boundary = "--" + type.substring(bi + 9).replace("\"", "").trim();
		String all = new String(body, StandardCharsets.ISO_8859_1);
		for (String part : all.split(Pattern.quote(boundary))) {
			int h = part.indexOf("\r\n\r\n");
			Matcher n = Pattern.compile("name=\"([^\"]*)\"").matcher(part);
			if (h < 0 || !n.find())
				continue;
			String head = part.substring(0, h), val = part.substring(h + 4);
			if (val.endsWith("\r\n"))
				val = val.substring(0, val.length() - 2);
			p.add(n.group(1), head.contains("filename=") ? "(file " + val.length() + " bytes)"
					: new String(val.getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8));
		}
	}

	Object route(String path, P p) {
		String last = path.substring(path.lastIndexOf('/') + 1);
		if (last.contains(";"))
			last = last.substring(0, last.indexOf(';'));
		if (missing.contains(last))
			return null;
		switch (last) {
		case "NBAPI":
			return nbapi(p);
		case "fwqglAction_json.action":
			List<Object> l = new ArrayList<>();
			for (Fleet.Server s : f.servers)
				l.add(m("id", s.id, "name", s.name, "ip", s.ip, "state", s.state));
			return m("topics", l);
		case "appVersion.jsp":
			return m("flag", true, "newVer", f.appVersion, "disabled", true);
		case "exstatic_ver.jsp":
			return m("ver", f.version);
		case "":
		case "square.jsp":
			return html("广场", "<h3>车联网广场</h3><p>" + f.servers.get(0).name + " 服务器 · 车辆 " + f.vehicles.size() + " 辆</p>");
		case "weiZhangAction_jvhctype.action":
			JsonArray hp = new JsonArray();
			for (JsonElement e : f.dict.getAsJsonArray("hpzl"))
				hp.add(gson.toJsonTree(m("name", e.getAsJsonObject().get("name").getAsString())));
			return m("data", hp);
		case "suggestionAction_saveSuggestion.action":
			return m("flag", !p.s("form.title", "").isEmpty() && !p.s("form.content", "").isEmpty());
		case "upImgAction_upload.action":
			return m("flag", byGprs(p.s("imei")) != null && p.containsKey("image"));
		case "queryCard.do":
			return queryCard(p.s("mobile"));
		case "wlwcinfo.action":
		case "wlwcinfo.do":
			return simPage(last.endsWith(".do") ? path.replaceAll(".*/sms/([^/]*)/.*", "$1") : p.s("num"));
		case "query.do":
			return path.contains("/api/sms/") ? smsQuery(p.s("mobile")) : simQuery(p.s("mobile"));
		case "android_data.do":
			return payOrder(path, p);
		case "playShare.jsp":
			return playShare(p);
		}
		if (path.startsWith("/Interface/") || path.startsWith("/exstatic/json/"))
			return report(last, p);
		return null; // guide and start images and anything else: 404
	}

	static String html(String title, String body) {
		return "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + title + "</title></head><body>" + body
				+ "</body></html>";
	}

	// ---------------------------------------------------------------- NBAPI

	static Map<String, Object> ok(Object... kv) {
		Map<String, Object> r = m("success", true);
		r.putAll(m(kv));
		return r;
	}

	static Map<String, Object> err(int code, String msg) {
		return m("success", false, "flag", false, "errorCode", code, "errorType", code, "msg", msg);
	}

	Object nbapi(P p) {
		String method = p.s("method");
		try {
			if (method == null)
				throw new Fail(3, "参数不能为空");
			switch (method) {
			case "loginSystemInUser":
			case "loginSystemInVehicle":
				return login(p, method.endsWith("Vehicle"));
			case "experience":
				return tree(demo());
			case "LoginOut":
				return ok();
			case "getAntiState":
				return ok("shefang", f.shefang, "chefang", f.chefang);
			case "getSendSmsState":
				return ok("sendsms", f.sendsms, "simPermissions", f.simPermissions);
			case "getPayFunState":
				return ok("pay", f.pay);
			case "getVhcOnlineCount":
				Acct u = acct(p.i("uid"));
				if (u == null)
					throw new Fail(3, "参数不能为空");
				return ok("online", online(vehicles(u)));
			case "getVhcRemarkByVhcId":
				Fleet.Vehicle rv = f.vehicle(p.i("vhcid"));
				if (rv == null)
					throw new Fail(9, "无此车辆");
				return ok("remark1", rv.remark1, "remark2", rv.remark2);
			}
			return nbapi(method, auth(p), p);
		} catch (Fail x) {
			return err(x.code, x.getMessage());
		}
	}

	Object nbapi(String method, Acct a, P p) {
		switch (method) {
		case "loadVehicleTreeInUser":
			return tree(a);
		case "loadVehiclesByRangeInUser":
			return range(a, p);
		case "loadVehiclesInVehicle":
			return ok("data", List.of(f.json(target(a, p.i("vid")))), "timestamp", new Date().getTime());
		case "loadMarkerTreeInUser":
			List<Object> gs = new ArrayList<>();
			for (Fleet.MarkerGroup g : f.markerGroups)
				if (g.uid == a.id && a.kind != 1) {
					List<Object> ms = new ArrayList<>();
					for (Fleet.Marker k : g.markers)
						ms.add(m("id", k.id, "name", k.name, "gid", g.id, "op", g.op, "remark", k.remark, "icon", k.icon,
								"lat", "" + k.lat, "lng", "" + k.lng));
					gs.add(m("id", g.id, "name", g.name, "op", g.op, "markers", ms));
				}
			return ok("data", gs);
		case "saveOrUpdateMarker":
			return saveMarker(a, p);
		case "deleteMarker":
			Fleet.MarkerGroup mg = markerGroup(a, p.i("gid"));
			if (!mg.markers.removeIf(k -> k.id == p.i("mid")))
				throw new Fail(9, "无此标注");
			return ok();
		case "deleteMarkerGroup":
			Fleet.MarkerGroup dg = markerGroup(a, p.i("gid"));
			if (!dg.markers.isEmpty())
				throw new Fail(0, "分组下还有标注");
			f.markerGroups.remove(dg);
			return ok();
		case "loadHistory":
			return history(target(a, p.i("vid")), p);
		case "loadOBD":
			return obd(target(a, p.i("vid")));
		case "loadPhotos":
			return photos(target(a, p.i("vid")));
		case "loadDictionary":
			List<Object> od = new ArrayList<>();
			for (JsonElement e : f.dict.getAsJsonArray("vhcoverduetime"))
				od.add(m("name", e.getAsJsonObject().get("name").getAsString(),
						"value", fmt(f.start + e.getAsJsonObject().get("days").getAsLong() * 86400000L)));
			return ok("rylb", f.dict.get("rylb"), "color", f.dict.get("color"), "hpzl", f.dict.get("hpzl"),
					"vehicleType", f.dict.get("vehicleType"), "vhcoverduetime", od);
		case "loadPermission":
			JsonArray pa = new JsonArray();
			for (JsonElement e : f.permissions)
				if (a.user != null && a.user.perms.contains(e.getAsJsonObject().get("id").getAsInt()))
					pa.add(e);
			return ok("data", pa);
		case "getOfflineOrOnline":
			List<Fleet.Vehicle> vs = vehicles(a);
			int on = online(vs);
			return ok("vhccount", "" + vs.size(), "online", "" + on, "offline", "" + (vs.size() - on));
		case "getVhcById":
			Fleet.Vehicle v = target(a, p.i("vid"));
			return ok("data", List.of(m("id", "" + v.id, "carName", v.name, "sim", v.sim, "gprs", v.gprs,
					"overduetime", fmt(f.expire(v)), "mobileId", v.mobileId, "vehicleTypeId", v.vtid, "remark", v.remark1,
					"owner", v.owner, "phone", v.phone)),
					"vehicleType", f.dict.get("vehicleType"), "mobileType", f.mobileTypes);
		case "sendCmd":
			return sendCmd(a, target(a, p.i("vid")), p.s("cmd", ""));
		case "setSafeRangeInVehicle":
			Fleet.Vehicle sv = target(a, p.i("vid"));
			if (p.i("distance") > 0)
				armRadii.put(sv.id, p.i("distance"));
			else
				armRadii.remove(sv.id);
			return ok();
		case "updateAlarm":
			f.handled.put(target(a, p.i("vid")).id + " " + p.s("alarmTime"),
					p.s("doAlarmPeople", "") + ":" + p.s("doAlarmWay", ""));
			return ok();
		case "modifyPassByUser":
		case "modifyPassByVehicle":
			if (!p.s("pwd", "").equals(a.pwd))
				throw new Fail(5, "原密码错误");
			String n1 = p.s("newPwd1", "");
			if (n1.isEmpty() || !n1.equals(p.s("newPwd2")))
				throw new Fail(4, "两次输入的新密码不一致");
			if (a.user != null)
				a.user.pwd = n1;
			else if (a.vhc != null)
				a.vhc.pwd = n1;
			return ok("msg", "");
		}
		if (a.kind != 0)
			throw new Fail(a.kind == -1 ? 9 : 1, a.kind == -1 ? "无权限" : "方法名不存在");
		return Manage.call(this, method, a, p);
	}

	Object login(P p, boolean vehicle) {
		String name = p.s("name", "").trim(), key = p.s("key", "");
		if (name.isEmpty())
			throw new Fail(3, "参数不能为空");
		if (!key.equalsIgnoreCase(md5("LANTARIA_NBAPI" + name)))
			throw new Fail(6, "授权码无效");
		Acct a = null;
		if (vehicle) {
			for (Fleet.Vehicle v : f.vehicles)
				if (v.pwd != null && (name.equals(v.name) || name.equals(v.gprs)))
					a = acct(v.id);
		} else {
			for (Fleet.User u : f.users)
				if (name.equals(u.name))
					a = acct(u.id);
		}
		if (a == null || !a.pwd.equals(p.s("pwd")))
			throw new Fail(5, "用户名或密码错误");
		Fleet.Server s = f.servers.get(0);
		Map<String, Object> r = ok("uid", a.id, "vid", a.vhc != null ? a.id : 0, "name", name, "key", md5("LANTARIA_NBAPI" + name),
				"sid", s.id, "sname", s.name, "sip", s.ip, "ip", s.ip, "port", udpPort(), "version", 2,
				"entcode", f.entcode, "utype", a.user != null ? a.user.type : 0, "kind", a.kind,
				"timestamp", new Date().getTime(), "cmd", f.cmds(vehicles(a)));
		if (a.vhc != null)
			r.put("vehicle", f.json(a.vhc));
		return r;
	}

	Acct acct(int id) {
		Acct a = new Acct();
		a.id = id;
		Fleet.User u = f.user(id);
		Fleet.Vehicle v = f.vehicle(id);
		if (u != null) {
			a.user = u;
			a.pwd = u.pwd;
			a.names.add(u.name);
		} else if (v != null && v.pwd != null) {
			a.kind = 1;
			a.vhc = v;
			a.pwd = v.pwd;
			a.names.add(v.name);
			a.names.add(v.gprs);
		} else
			return null;
		return a;
	}

	Acct demo() {
		Acct a = new Acct();
		a.id = f.demo.uid;
		a.kind = -1;
		a.names.add(f.demo.name);
		return a;
	}

	/** The account whose key the request carries: uid, else vid; key "experience" is the demo account. */
	Acct auth(P p) {
		String key = p.s("key", "");
		if (key.isEmpty() || "null".equals(key))
			throw new Fail(3, "参数不能为空");
		if ("experience".equals(key))
			return demo();
		Acct a = acct(p.i("uid") > 0 ? p.i("uid") : p.i("vid"));
		if (a != null)
			for (String n : a.names)
				if (key.equalsIgnoreCase(md5("LANTARIA_NBAPI" + n)))
					return a;
		throw new Fail(6, "授权码无效");
	}

	List<Integer> gids(Acct a) {
		return a.user != null ? a.user.gids : a.vhc != null ? a.vhc.gids : f.demo.gids;
	}

	List<Fleet.Vehicle> vehicles(Acct a) {
		return a.vhc != null ? List.of(a.vhc) : f.inGroups(gids(a));
	}

	Fleet.Vehicle target(Acct a, int vid) {
		for (Fleet.Vehicle v : vehicles(a))
			if (v.id == vid)
				return v;
		throw new Fail(9, "无权限");
	}

	int online(List<Fleet.Vehicle> vs) {
		int n = 0;
		for (Fleet.Vehicle v : vs)
			if (f.online(v))
				n++;
		return n;
	}

	Object tree(Acct a) {
		List<Fleet.Vehicle> all = vehicles(a);
		List<Object> gs = new ArrayList<>();
		for (int gid : gids(a)) {
			Fleet.Group g = f.group(gid);
			List<Object> vl = new ArrayList<>();
			int on = 0;
			for (Fleet.Vehicle v : all)
				if (v.gids.contains(gid)) {
					vl.add(f.json(v));
					on += f.online(v) ? 1 : 0;
				}
			if (g != null)
				gs.add(m("id", g.id, "name", g.name, "onlines", on, "total", vl.size(), "vehicles", vl));
		}
		return ok("timestamp", new Date().getTime(), "groups", gs, "cmd", f.cmds(all));
	}

	/** Vehicles within radius metres of lat/lng (map coordinates), plus every asked vid, at most maxnum. */
	Object range(Acct a, P p) {
		List<Integer> want = p.ints("vid");
		double lat = p.d("lat"), lng = p.d("lng"), radius = p.d("radius");
		int max = p.i("maxnum") > 0 ? p.i("maxnum") : 100;
		List<Object> data = new ArrayList<>();
		for (int pass = 0; pass < 2; pass++)
			for (Fleet.Vehicle v : vehicles(a)) {
				Fleet.Rec r = f.last(v);
				boolean asked = want.contains(v.id);
				boolean near = r != null && Fleet.dist(lat, lng, r.lat + f.latXz, r.lng + f.lngXz) <= radius;
				if (data.size() < max && (pass == 0 ? asked : near && !asked))
					data.add(f.json(v));
			}
		return ok("data", data, "timestamp", new Date().getTime());
	}

	Fleet.MarkerGroup markerGroup(Acct a, int gid) {
		for (Fleet.MarkerGroup g : f.markerGroups)
			if (g.id == gid && g.uid == a.id && a.kind != 1) {
				if (!g.op)
					throw new Fail(9, "无权限");
				return g;
			}
		throw new Fail(9, "无此分组");
	}

	Object saveMarker(Acct a, P p) {
		Fleet.MarkerGroup g = markerGroup(a, p.i("gid"));
		Fleet.Marker k = null;
		int id = p.i("id");
		for (Fleet.MarkerGroup x : f.markerGroups)
			for (Fleet.Marker y : x.markers)
				if (id > 0 && y.id == id && x.uid == a.id) {
					k = y;
					x.markers.remove(y);
					break;
				}
		if (id > 0 && k == null)
			throw new Fail(9, "无此标注");
		if (k == null) {
			k = new Fleet.Marker();
			for (Fleet.MarkerGroup x : f.markerGroups)
				for (Fleet.Marker y : x.markers)
					k.id = Math.max(k.id, y.id);
			k.id++;
			k.icon = "1";
		}
		if (p.s("name", "").trim().isEmpty())
			throw new Fail(3, "参数不能为空");
		k.name = p.s("name").trim();
		k.remark = p.s("remark", "");
		k.lat = p.d("lat");
		k.lng = p.d("lng");
		g.markers.add(k);
		return ok("data", m("id", k.id));
	}

	Object history(Fleet.Vehicle v, P p) {
		long b = p.l("bTime"), e = p.l("eTime");
		if (b > e)
			throw new Fail(8, "起始时间大于结束时间");
		boolean parks = "1".equals(p.s("datatype"));
		List<Object> h = new ArrayList<>();
		Fleet.Rec prev = null;
		for (Fleet.Rec r : rep.in(v, b, e)) {
			if (parks || r.speed > 0 || prev == null || prev.speed > 0)
				h.add(f.track(v, r));
			prev = r;
		}
		return ok("history", h);
	}

	/** OBD reading from the latest record: type 0 (and 2) engine OBD, type 1 CAN of an electric drive, no data otherwise. */
	Object obd(Fleet.Vehicle v) {
		Fleet.Rec r = f.last(v);
		if (v.obd < 0 || r == null)
			return ok("type", 0, "data", List.of());
		int rpm = r.speed > 0 ? (int) (800 + r.speed * 25) : r.acc ? 750 : 0;
		Object d = v.obd != 1
				? m("recvtime", fmt(r.t), "speed", r.speed, "rpm", rpm, "coolantTemp", r.acc ? 88 : 30, "voltage", r.acc ? 14.1 : 12.4,
						"fuel", r.oil, "mileage", r.odo)
				: m("soc", (int) Math.min(100, r.oil), "vol", r.acc ? 540.5 : 532.0, "MortorTemp", r.acc ? 65 : 30,
						"ControlTemp", r.acc ? 48 : 28, "ElectricityCurrent", r.speed * 1.5, "KeyPosition", r.acc ? "ON" : "OFF",
						"Gears", r.speed > 0 ? "D" : "P", "HightVolNum", 12, "HightVolMonomer", 3, "HightVol", 3.42,
						"LowVolNum", 7, "LowVolMonomer", 1, "lowVol", 3.31, "HightTempNum", 4, "HightTempMonomer", 2,
						"HightTemp", 36, "LowTempNum", 9, "LowTempMonomer", 1, "lowTemp", 29);
		return ok("type", v.obd, "data", List.of(d));
	}

	/** Photos of a vehicle with a camera (external device of type 1): one at each alarm record, newest first, at most 10. */
	Object photos(Fleet.Vehicle v) {
		List<Object> l = new ArrayList<>();
		boolean camera = v.ws != null && v.ws.size() > 1 && !v.ws.get(1).isEmpty();
		for (int i = v.recs.size() - 1; camera && i >= 0 && l.size() < 10; i--) {
			Fleet.Rec r = v.recs.get(i);
			if (r.alarm != null)
				l.add(m("lat", r.lat + f.latXz, "lng", r.lng + f.lngXz, "createtime", fmt(r.t), "states", f.state(r), "posinfo", r.pos));
		}
		return ok("data", l);
	}

	/**
	 * In this stub, sendCmd only checks the *EXCMD prefix, records the command and queues a
	 * success message for the caller's next datagram; the command is never passed to any device.
	 * So the "执行成功" message reports only that the command string was accepted. It does not mean a
	 * device carried the command out.
	 */
	Object sendCmd(Acct a, Fleet.Vehicle v, String cmd) {
		if (!cmd.startsWith("*EXCMD"))
			throw new Fail(4, "参数格式错误");
		sentCommands.add(cmd);
		Matcher m = Pattern.compile("<id>(\\d+)</id>").matcher(cmd);
		String mean = "命令";
		if (m.find())
			for (JsonElement e : f.cmds(List.of(v)))
				if (e.getAsJsonObject().get("mask").getAsString().equals(m.group(1)))
					mean = e.getAsJsonObject().get("mean").getAsString();
		queue(a.kind + ":" + a.id, v, mean + "执行成功");
		return ok();
	}

	Fleet.Vehicle byGprs(String gprs) {
		for (Fleet.Vehicle v : f.vehicles)
			if (v.gprs.equals(gprs))
				return v;
		return null;
	}

	Fleet.Vehicle bySim(String sim) {
		for (Fleet.Vehicle v : f.vehicles)
			if (v.sim.equals(sim))
				return v;
		return null;
	}

	Object report(String action, P p) {
		List<Integer> ids = p.ints(p.containsKey("pids") ? "pids" : "carids");
		List<Fleet.Vehicle> vs = new ArrayList<>();
		if (action.startsWith("vehicleAction_PhoneVehicleByuserId")) {
			Acct a = acct(p.i("userId"));
			if (a != null)
				vs = vehicles(a);
		} else
			for (int id : ids)
				if (f.vehicle(id) != null)
					vs.add(f.vehicle(id));
		long b = time(p.s("btime"), 0), e = time(p.s("etime"), Long.MAX_VALUE);
		switch (action) {
		case "phoneVehicleAction_dailyReportByIds.action":
			return rep.daily(vs, b, Math.min(e, f.start));
		case "phoneVehicleAction_oildv.action":
			return rep.oil(vs, b, e, p.i("otype"));
		case "phoneVehicleAction_accReport.action":
			return rep.acc(vs, b, e);
		case "detailedVehicle_1Action_temp.action":
			return rep.temp(vs, b, e);
		case "phoneVehicleAction_boil.action":
			return rep.boil(vs, b, Math.min(e, f.start));
		case "selectVehicleAction_tcbb.action":
			return rep.stops(vs, b, e, p.i("min"));
		case "selectVehicleAction_trafficCount.action":
			return rep.traffic(vs, b, e);
		case "vehicleAction_PhoneVehicleByuserId.action":
			return rep.alarms(vs, b, e, p.i("pageSize") > 0 ? p.i("pageSize") : 5, Math.max(1, p.i("pageIndex")));
		}
		return null;
	}

	static long time(String s, long def) {
		for (String pattern : new String[] { "yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd HH:mm", "yyyy-MM-dd" })
			try {
				return new SimpleDateFormat(pattern).parse(s.trim()).getTime();
			} catch (Exception e) {
			}
		return def;
	}

	// ---------------------------------------------------------------- SIM, sharing

	Object queryCard(String mobile) {
		Fleet.Vehicle v = bySim(String.valueOf(mobile));
		if (v == null || v.simCard == null)
			return m("flag", false, "error", "非平台卡");
		Fleet.SimCard c = v.simCard;
		return m("flag", true, "result", m("defaultGprsCount", c.gprsKB, "gprs", c.usedKB,
				"expireTime", new SimpleDateFormat("yyyy-MM-dd").format(f.start + c.expiry * 86400000L)));
	}

	Object smsQuery(String mobile) {
		Fleet.Vehicle v = bySim(String.valueOf(mobile));
		if (v == null || v.simCard == null)
			return m("flag", false, "code", 17026);
		return m("flag", true, "sms", v.simCard.sms, "data", v.simCard.smsFee);
	}

	/** A card can be renewed in its last 30 days. */
	Object simQuery(String mobile) {
		Fleet.Vehicle v = bySim(String.valueOf(mobile));
		if (v == null || v.simCard == null)
			return m("flag", false, "code", 17026);
		if (v.simCard.expiry > 30)
			return m("flag", false, "code", 17027);
		return m("flag", true, "data", v.simCard.fee, "package", v.simCard.pkg,
				"expiry", new SimpleDateFormat("yyyy-MM-dd").format(f.start + v.simCard.expiry * 86400000L));
	}

	/** Order for the payment app (which the Alipay stand-in declines); path /xufei/{0 SIM|1 SMS}/<mobile>/android_data.do. */
	Object payOrder(String path, P p) {
		Matcher m = Pattern.compile("/xufei/(\\d)/([^/]+)/").matcher(path);
		Fleet.Vehicle v = m.find() ? bySim(m.group(2)) : null;
		if (v == null || v.simCard == null)
			return m("flag", false, "code", 17026);
		return m("flag", true, "data", "out_trade_no=" + m.group(1) + v.sim + "&subject=" + ("0".equals(m.group(1)) ? "流量续费" : "短信续费")
				+ "&total_amount=" + p.s("m", "0"));
	}

	Object simPage(String mobile) {
		Fleet.Vehicle v = bySim(String.valueOf(mobile));
		if (v == null || v.simCard == null)
			return html("物联网卡", "<p>" + mobile + ": 非平台卡</p>");
		Fleet.SimCard c = v.simCard;
		return html("物联网卡", "<h3>" + v.sim + "</h3><p>车辆: " + v.name + "</p><p>套餐: " + c.pkg + "</p><p>已用流量: "
				+ c.usedKB / 1024 + "M / " + c.gprsKB / 1024 + "M</p><p>到期: "
				+ new SimpleDateFormat("yyyy-MM-dd").format(f.start + c.expiry * 86400000L) + "</p><p>短信余量: " + c.sms + "条</p>");
	}

	Object playShare(P p) {
		Fleet.Vehicle v = f.vehicle(p.i("carid"));
		if (v == null || !p.s("key", "").equalsIgnoreCase(md5("elive_play_share_" + p.s("shareTime", ""))))
			return html("轨迹分享", "<p>分享链接无效</p>");
		Matcher m = Pattern.compile("\\d{4}-\\d{2}-\\d{2}").matcher(p.s("playTime", "") + " " + p.s("shareTime", ""));
		long day = m.find() ? time(m.group(), f.start) : f.start;
		List<Fleet.Rec> rs = rep.in(v, day, day + 86399999L);
		return html("轨迹分享", "<h3>" + v.name + " " + fmt(day).substring(0, 10) + " 轨迹回放</h3><p>轨迹点 " + rs.size()
				+ " 个, 里程 " + rep.distance(rs) + " 公里</p>"
				+ (rs.isEmpty() ? "" : "<p>" + fmt(rs.get(0).t) + " " + rs.get(0).pos + " 至 " + fmt(rs.get(rs.size() - 1).t) + " "
						+ rs.get(rs.size() - 1).pos + "</p>"));
	}

	static String md5(String s) {
		try {
			StringBuilder sb = new StringBuilder();
			for (byte b : MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8)))
				sb.append(String.format("%02x", b & 0xff));
			return sb.toString();
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}

	// ---------------------------------------------------------------- UDP

	/** A message about a vehicle, as the app reads it from a datagram. */
	static String msg(Fleet.Vehicle v, long t, String text) {
		return "#EXMOBILE," + v.id + ",MSG," + v.name + "," + fmt(t) + "," + text + "#";
	}

	/** Messages waiting for an account ("kind:id"), sent as EXMOBILE…MSG on its next datagram. */
	void queue(String acct, Fleet.Vehicle v, String text) {
		pendingMsgs.computeIfAbsent(acct, k -> new ArrayList<>()).add(msg(v, new Date().getTime(), text.replace(",", " ")));
	}

	void udpLoop() {
		byte[] buf = new byte[2048];
		while (!udp.isClosed()) {
			try {
				DatagramPacket in = new DatagramPacket(buf, buf.length);
				udp.receive(in);
				String s = new String(in.getData(), 0, in.getLength(), StandardCharsets.UTF_8);
				List<String> out;
				synchronized (this) {
					out = onUdp(s, in.getSocketAddress());
				}
				SocketAddress to = in.getSocketAddress();
				for (String o : out) {
					byte[] b = o.getBytes(StandardCharsets.UTF_8);
					udp.send(new DatagramPacket(b, b.length, to));
				}
			} catch (IOException e) {
				if (!udp.isClosed())
					e.printStackTrace();
			}
		}
	}

	/**
	 * #EXMOBILE,id,LOC,lat,lng,userType,2,serverId,language# from an account: answers with its
	 * waiting messages (on the first one from a client socket also the latest alarm of each of its vehicles).
	 * *EXCMD,XML2,gprs,... and *EXCMD,DATA,008,vid#: answers with the vehicle's acknowledgement.
	 */
	List<String> onUdp(String s, SocketAddress from) {
		String[] w = s.replace("#", "").split(",");
		List<String> out = new ArrayList<>();
		if (s.startsWith("#EXMOBILE") && w.length > 5 && "LOC".equals(w[2])) {
			Acct a = acct(Integer.parseInt(w[1].trim()));
			if (a == null || a.kind != ("1".equals(w[5]) ? 1 : 0))
				return out;
			String k = a.kind + ":" + a.id;
			if (greeted.add(k + " " + from))
				for (Fleet.Vehicle v : vehicles(a))
					for (int i = v.recs.size() - 1; i >= 0; i--)
						if (v.recs.get(i).alarm != null) {
							Fleet.Rec r = v.recs.get(i);
							out.add(msg(v, r.t, r.alarm + " " + r.pos));
							break;
						}
			List<String> q = pendingMsgs.remove(k);
			if (q != null)
				out.addAll(q);
		} else if (s.startsWith("*EXCMD") && w.length > 3) {
			Fleet.Vehicle v = "XML2".equals(w[1]) ? byGprs(w[2]) : f.vehicle(w[3].matches("\\d+") ? Integer.parseInt(w[3]) : 0);
			if (v != null)
				out.add(msg(v, new Date().getTime(), "终端已收到指令"));
		}
		return out;
	}
}
