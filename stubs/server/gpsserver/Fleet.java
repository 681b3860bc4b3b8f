// Stands in for the vendor's GPS server (which commands GPS devices and is not rebuilt here): the
// fleet data of the stand-in, read from gps-data.json, with each vehicle's position records made
// from its route legs, counted back from the moment the stand-in starts. Deterministic.
package gpsserver;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

class Fleet {
	static class Server { int id, state; String name, ip; }
	static class Client { int id, uid; String name, person, phone, addr; }
	static class Group { int id, cid, ucount, vcount; String name; }
	static class User { int id, parent, type, cid, ucount, gcount, vcount; String name, pwd; List<Integer> gids, perms; }
	static class Demo { int uid; String name; List<Integer> gids; }
	static class Marker { int id; String name, remark, icon; double lat, lng; }
	static class MarkerGroup { int id, uid; String name; boolean op; List<Marker> markers; }
	static class Leg { int m, h, v, acc; double fuel; String alarm; boolean off; }
	static class Route { double lat, lng, odo, oil; Double temp, tempMax; String place; List<Leg> legs; }
	static class SimCard { double fee, smsFee; int expiry, gprsKB, usedKB, sms; String pkg; }
	static class Vehicle {
		int id, mobileId, vtid, colorId, cid, icon, expireDays, obd;
		String name, gprs, sim, owner, phone, pwd, remark1, remark2;
		List<Integer> gids;
		List<List<Integer>> ws;
		SimCard simCard;
		Route route;
		transient List<Rec> recs = new ArrayList<>();
	}
	/** One position record: time, position, speed, heading, ignition, alarm, fuel, odometer. */
	static class Rec {
		long t; double lat, lng, speed, oil, odo, dis; int dir; boolean acc; String alarm, pos; Double temp, temp1;
	}

	List<Server> servers;
	String entcode;
	int version, appVersion, days, stepMinutes;
	boolean pay, sendsms, simPermissions, shefang, chefang;
	double latXz, lngXz, litresPerKm;
	List<Client> clients;
	List<Group> groups;
	List<User> users;
	Demo demo;
	JsonArray permissions, mobileTypes, devices;
	JsonObject dict;
	JsonArray cmd;
	List<MarkerGroup> markerGroups;
	List<Vehicle> vehicles;
	transient long start;
	/** Alarms handled through updateAlarm: "vid time" to "who:how". */
	transient Map<String, String> handled = new java.util.HashMap<>();

	static Fleet load(long start) {
		Fleet f = new Gson().fromJson(new InputStreamReader(Fleet.class.getResourceAsStream("gps-data.json"),
				StandardCharsets.UTF_8), Fleet.class);
		f.start = start;
		for (Vehicle v : f.vehicles)
			f.generate(v);
		return f;
	}

	/** Lays the route's legs back to back so that the last leg ends at the start moment. */
	void generate(Vehicle v) {
		v.recs = new ArrayList<>();
		Route r = v.route;
		if (r == null || r.legs == null || r.legs.isEmpty())
			return;
		int cycle = 0;
		for (Leg g : r.legs)
			cycle += g.m;
		int n = (days * 1440 + cycle - 1) / cycle, i = 0;
		long step = stepMinutes * 60000L, t = start - n * cycle * 60000L;
		double lat = r.lat, lng = r.lng, oil = r.oil, odo = r.odo;
		for (int c = 0; c < n; c++)
			for (Leg g : r.legs) {
				oil = Math.max(0, oil + g.fuel);
				for (int k = 0; k < g.m; k += stepMinutes, i++) {
					t += step;
					double sp = g.v > 0 ? g.v + (i % 3 - 1) * 3 : 0, km = sp * stepMinutes / 60.0;
					lat += km * Math.cos(Math.toRadians(g.h)) / 111.32;
					lng += km * Math.sin(Math.toRadians(g.h)) / (111.32 * Math.cos(Math.toRadians(lat)));
					odo += km;
					oil = Math.max(0, oil - km * litresPerKm);
					if (g.off)
						continue;
					Rec x = new Rec();
					x.t = t;
					x.lat = round(lat, 6);
					x.lng = round(lng, 6);
					x.speed = sp;
					x.dir = g.v > 0 ? g.h : 0;
					x.acc = g.v > 0 || g.acc == 1;
					x.alarm = g.alarm;
					x.oil = round(oil, 1);
					x.odo = round(odo, 1);
					Rec p = v.recs.isEmpty() ? null : v.recs.get(v.recs.size() - 1);
					x.dis = p == null ? 0 : round(dist(p.lat, p.lng, x.lat, x.lng) / 1000, 3);
					x.pos = place(r, x);
					if (r.temp != null) {
						x.temp = round(r.temp + 1.5 * Math.sin(i / 8.0), 1);
						x.temp1 = round(r.temp + 1 + Math.cos(i / 8.0), 1);
					}
					v.recs.add(x);
				}
			}
	}

	static String place(Route r, Rec x) {
		double km = dist(r.lat, r.lng, x.lat, x.lng) / 1000;
		if (km < 1)
			return r.place + "附近";
		double b = (Math.toDegrees(Math.atan2((x.lng - r.lng) * Math.cos(Math.toRadians(x.lat)), x.lat - r.lat)) + 360) % 360;
		String[] d = { "北", "东北", "东", "东南", "南", "西南", "西", "西北" };
		return r.place + d[(int) Math.round(b / 45) % 8] + String.format(java.util.Locale.ROOT, "%.1f公里", km);
	}

	Rec last(Vehicle v) {
		return v.recs.isEmpty() ? null : v.recs.get(v.recs.size() - 1);
	}

	boolean online(Vehicle v) {
		Rec r = last(v);
		return r != null && r.t >= start;
	}

	String state(Rec r) {
		String s = (r.acc ? "ACC开" : "ACC关") + ",定位";
		return r.alarm != null ? s + "," + r.alarm : s;
	}

	String cstate(Vehicle v) {
		Rec r = last(v);
		return r == null ? "不在线" : online(v) ? state(r) : "不在线," + state(r);
	}

	long expire(Vehicle v) {
		return start + v.expireDays * 86400000L;
	}

	/** The vehicle as the app's vehicle parsers read it (tree, range refresh, vehicle login). */
	Map<String, Object> json(Vehicle v) {
		Rec r = last(v);
		boolean on = online(v);
		Route rt = v.route;
		double today = 0;
		long midnight = dayStart(start);
		for (Rec x : v.recs)
			if (x.t > midnight)
				today += x.dis;
		return m("id", v.id, "name", v.name, "isOnline", on, "speed", on && r != null ? r.speed : 0,
				"lat", r != null ? r.lat : rt != null ? rt.lat : 0, "lat_xz", latXz,
				"lng", r != null ? r.lng : rt != null ? rt.lng : 0, "lng_xz", lngXz, "av", 1,
				"direct", r != null ? r.dir : 0, "distance", round(today, 1), "totalDis", r != null ? r.odo : 0,
				"mobile", v.sim, "mobileId", v.mobileId, "gprs", v.gprs,
				"temp", r != null && r.temp != null ? r.temp : 0, "temp1", r != null && r.temp1 != null ? "" + r.temp1 : "",
				"temp2", "", "temp3", "", "temp4", "", "oil", r != null ? r.oil : 0,
				"oilMN1", r != null ? Math.round(r.oil * 12) : 0, "oilMN2", 0, "oil1", 0, "oil2", 0,
				"state", cstate(v), "info", r != null ? r.pos : "", "recvtime", r != null ? fmt(r.t) : "",
				"gpstime", r != null ? fmt(r.t - 3000) : "", "acc", r != null && r.acc ? 1 : 0,
				"phone", v.phone, "owner", v.owner, "icon", v.icon,
				"overdueDays", (int) Math.floor((expire(v) - start) / 86400000.0));
	}

	/** One history record as the track players read it. */
	Map<String, Object> track(Vehicle v, Rec x) {
		return m("id", v.id, "dir", x.dir, "gpst", fmt(x.t - 3000), "recvt", fmt(x.t), "lat", x.lat, "lat_xz", latXz,
				"lng", x.lng, "lng_xz", lngXz, "posinfo", x.pos, "state", state(x), "av", 1, "icon", v.icon,
				"temp", "" + (x.temp != null ? x.temp : 0), "temp1", x.temp1 != null ? "" + x.temp1 : "", "temp2", "",
				"temp3", "", "temp4", "", "oil", x.oil, "oil1", 0, "oil2", 0, "oilMN1", Math.round(x.oil * 12),
				"oilMN2", 0, "p1", Math.round(x.oil * 12), "p2", 0, "veo", "" + x.speed, "dis", x.dis,
				"totaldistance", "" + x.odo);
	}

	Vehicle vehicle(int id) {
		for (Vehicle v : vehicles)
			if (v.id == id)
				return v;
		return null;
	}

	Group group(int id) {
		for (Group g : groups)
			if (g.id == id)
				return g;
		return null;
	}

	User user(int id) {
		for (User u : users)
			if (u.id == id)
				return u;
		return null;
	}

	List<Vehicle> inGroups(List<Integer> gids) {
		List<Vehicle> l = new ArrayList<>();
		for (Vehicle v : vehicles)
			for (int g : v.gids)
				if (gids.contains(g)) {
					l.add(v);
					break;
				}
		return l;
	}

	/** Command definitions for the given device types. */
	JsonArray cmds(List<Vehicle> vs) {
		JsonArray a = new JsonArray();
		for (int i = 0; i < cmd.size(); i++) {
			int mid = cmd.get(i).getAsJsonObject().get("mobileId").getAsInt();
			for (Vehicle v : vs)
				if (v.mobileId == mid) {
					a.add(cmd.get(i));
					break;
				}
		}
		return a;
	}

	static Map<String, Object> m(Object... kv) {
		Map<String, Object> m = new LinkedHashMap<>();
		for (int i = 0; i < kv.length; i += 2)
			m.put((String) kv[i], kv[i + 1]);
		return m;
	}

	static String fmt(long t) {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(t));
	}

	static long dayStart(long t) {
		Calendar c = Calendar.getInstance();
		c.setTimeInMillis(t);
		c.set(Calendar.HOUR_OF_DAY, 0);
		c.set(Calendar.MINUTE, 0);
		c.set(Calendar.SECOND, 0);
		c.set(Calendar.MILLISECOND, 0);
		return c.getTimeInMillis();
	}

	static double round(double d, int places) {
		double f = Math.pow(10, places);
		return Math.round(d * f) / f;
	}

	/** Great-circle distance in metres. */
	static double dist(double lat1, double lng1, double lat2, double lng2) {
		double a = Math.pow(Math.sin(Math.toRadians(lat2 - lat1) / 2), 2) + Math.cos(Math.toRadians(lat1))
				* Math.cos(Math.toRadians(lat2)) * Math.pow(Math.sin(Math.toRadians(lng2 - lng1) / 2), 2);
		return 2 * 6378137 * Math.asin(Math.sqrt(a));
	}
}
