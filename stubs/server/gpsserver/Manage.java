// Stands in for the vendor's GPS server (which commands GPS devices and is not rebuilt here): the
// fleet-management methods of its NBAPI (vehicles, groups, clients, users) for a user account.
// Saves, updates and deletes change the data in memory, so the next load shows them.
package gpsserver;

import static gpsserver.Fleet.fmt;
import static gpsserver.Fleet.m;
import static gpsserver.GpsServer.ok;

import com.google.gson.JsonArray;

import java.util.ArrayList;
import java.util.List;

class Manage {
	static Object call(GpsServer s, String method, GpsServer.Acct a, GpsServer.P p) {
		Fleet f = s.f;
		switch (method) {
		case "loadVehicles":
			List<Object> data = new ArrayList<>();
			for (Fleet.Vehicle v : s.vehicles(a))
				if (v.name.contains(p.s("carname", "")))
					data.add(m("id", v.id, "carName", v.name, "overduetime", fmt(f.expire(v)), "sim", v.sim, "vedio", "",
							"gprs", v.gprs, "colorId", v.colorId, "mobileId", v.mobileId, "vehicleTypeId", v.vtid, "clientID", v.cid));
			return ok("data", data, "vehicleType", f.dict.get("vehicleType"), "mobileType", f.mobileTypes, "devices", f.devices);
		case "deleteVehicle":
			f.vehicles.remove(s.target(a, p.i("id")));
			s.armRadii.remove(p.i("id"));
			return ok();
		case "saveOrUpdateVehicle":
			return saveVehicle(s, a, p);
		case "updateVhcAndDriver":
			Fleet.Vehicle v = s.target(a, p.i("id"));
			if ("driver".equals(p.s("tableName"))) {
				v.owner = p.s("name", v.owner);
				v.phone = p.s("mobile", v.phone);
			} else {
				if (p.s("carName") != null && dupName(f, p.s("carName"), v.id))
					throw new GpsServer.Fail(0, "车牌号已存在");
				v.name = p.s("carName", v.name);
				v.sim = p.s("sim", v.sim);
				v.gprs = p.s("gprs", v.gprs);
			}
			return ok("flag", true);
		case "loadGroupIDsByVehicleID":
			return ok("data", s.target(a, p.i("vid")).gids);
		case "loadWSBJByVehicleID":
			Fleet.Vehicle w = s.target(a, p.i("vid"));
			// each list ends with a 0 that the app's reader skips
			return ok("data", List.of(m("ws", m("ws1", ws(w, 0), "ws2", ws(w, 1)), "bj", m("bj1", ws(w, 2), "bj2", ws(w, 3)))));
		case "loadGroups":
			List<Object> gs = new ArrayList<>();
			for (int gid : a.user.gids) {
				Fleet.Group g = f.group(gid);
				if (g != null)
					gs.add(m("id", g.id, "groupName", g.name, "name", g.name, "ucount", g.ucount, "vcount", g.vcount, "cid", g.cid));
			}
			return ok("data", gs);
		case "loadGroupIDsByUserID":
			Fleet.User u = f.user(p.i("suid"));
			return ok("data", u != null && (u.id == a.id || u.parent == a.id) ? u.gids : List.of());
		case "loadClients":
			List<Object> cs = new ArrayList<>();
			for (Fleet.Client c : f.clients)
				if (c.uid == a.id || c.id == a.user.cid)
					cs.add(m("id", c.id, "compyname", c.name, "compyperson", c.person, "officeaddrs", c.addr, "phone", c.phone));
			return ok("data", cs);
		case "loadUsers":
			List<Object> us = new ArrayList<>();
			for (Fleet.User x : f.users)
				if (x.parent == a.id)
					us.add(m("id", x.id, "name", x.name, "type", x.type, "cid", x.cid, "ucount", x.ucount, "gcount", x.gcount, "vcount", x.vcount));
			return ok("data", us);
		case "saveOrUpdateClient":
			return saveClient(f, a, p);
		case "saveOrUpdateGroup":
			return saveGroup(f, a, p);
		case "saveOrUpdateUser":
			return saveUser(f, a, p);
		}
		throw new GpsServer.Fail(1, "方法名不存在");
	}

	static JsonArray ws(Fleet.Vehicle v, int type) {
		JsonArray r = new JsonArray();
		if (v.ws != null && v.ws.size() > type)
			v.ws.get(type).forEach(r::add);
		r.add(0);
		return r;
	}

	static boolean dupName(Fleet f, String name, int id) {
		for (Fleet.Vehicle v : f.vehicles)
			if (v.name.equals(name) && v.id != id)
				return true;
		return false;
	}

	static List<Integer> nonZero(List<Integer> l) {
		List<Integer> r = new ArrayList<>();
		for (int i : l)
			if (i != 0)
				r.add(i);
		return r;
	}

	static Object saveVehicle(GpsServer s, GpsServer.Acct a, GpsServer.P p) {
		Fleet f = s.f;
		String name = p.s("name", "").trim();
		if (name.isEmpty() || p.s("gprs", "").trim().isEmpty())
			throw new GpsServer.Fail(3, "参数不能为空");
		List<Integer> gids = nonZero(p.ints("gid"));
		if (!a.user.gids.containsAll(gids))
			throw new GpsServer.Fail(9, "无权限");
		Fleet.Vehicle v = p.i("id") > 0 ? s.target(a, p.i("id")) : null;
		if (dupName(f, name, v != null ? v.id : 0))
			throw new GpsServer.Fail(0, "车牌号已存在");
		if (v == null) {
			v = new Fleet.Vehicle();
			for (Fleet.Vehicle x : f.vehicles)
				v.id = Math.max(v.id, x.id);
			v.id++;
			v.owner = v.phone = v.remark1 = v.remark2 = "";
			v.obd = -1;
			v.cid = a.user.cid;
			long exp = GpsServer.time(p.s("overduetime", ""), f.start + 365 * 86400000L);
			v.expireDays = (int) Math.ceil((exp - f.start) / 86400000.0);
			v.gids = gids;
			f.vehicles.add(v);
		}
		v.name = name;
		v.gprs = p.s("gprs").trim();
		v.sim = p.s("sim", "");
		v.mobileId = p.i("mbid");
		v.vtid = p.i("vtid");
		if (!gids.isEmpty())
			v.gids = gids;
		v.ws = new ArrayList<>();
		for (String k : new String[] { "ws1", "ws2", "bj1", "bj2" })
			v.ws.add(nonZero(p.ints(k)));
		return ok("data", m("id", v.id), "msg", "");
	}

	static Object saveClient(Fleet f, GpsServer.Acct a, GpsServer.P p) {
		String name = p.s("name", "").trim();
		if (name.isEmpty())
			throw new GpsServer.Fail(3, "参数不能为空");
		Fleet.Client c = null;
		for (Fleet.Client x : f.clients) {
			if (x.name.equals(name) && x.id != p.i("id"))
				throw new GpsServer.Fail(0, "客户名称已存在!");
			if (x.id == p.i("id") && x.uid == a.id)
				c = x;
		}
		if (p.i("id") > 0 && c == null)
			throw new GpsServer.Fail(9, "无权限");
		if (c == null) {
			c = new Fleet.Client();
			for (Fleet.Client x : f.clients)
				c.id = Math.max(c.id, x.id);
			c.id++;
			c.uid = a.id;
			c.person = "";
			f.clients.add(c);
		}
		c.name = name;
		c.phone = p.s("phone", "");
		c.addr = p.s("address", "");
		return ok("data", m("id", c.id), "msg", "");
	}

	static Object saveGroup(Fleet f, GpsServer.Acct a, GpsServer.P p) {
		String name = p.s("name", "").trim();
		if (name.isEmpty())
			throw new GpsServer.Fail(3, "参数不能为空");
		Fleet.Group g = null;
		for (Fleet.Group x : f.groups) {
			if (x.name.equals(name) && x.id != p.i("id"))
				throw new GpsServer.Fail(0, "此组名已经存在请重新输入!");
			if (x.id == p.i("id") && a.user.gids.contains(x.id))
				g = x;
		}
		if (p.i("id") > 0 && g == null)
			throw new GpsServer.Fail(9, "无权限");
		if (g == null) {
			g = new Fleet.Group();
			for (Fleet.Group x : f.groups)
				g.id = Math.max(g.id, x.id);
			g.id++;
			f.groups.add(g);
			a.user.gids.add(g.id);
		}
		g.name = name;
		g.ucount = p.i("ucount");
		g.vcount = p.i("vcount");
		g.cid = p.i("cid");
		return ok("data", m("id", g.id, "name", g.name, "ucount", g.ucount, "vcount", g.vcount, "cid", g.cid), "msg", "");
	}

	static Object saveUser(Fleet f, GpsServer.Acct a, GpsServer.P p) {
		String name = p.s("name", "").trim();
		if (name.isEmpty())
			throw new GpsServer.Fail(3, "参数不能为空");
		List<Integer> gids = nonZero(p.ints("gid"));
		if (!a.user.gids.containsAll(gids))
			throw new GpsServer.Fail(9, "无权限");
		Fleet.User u = null;
		for (Fleet.User x : f.users) {
			if (x.name.equals(name) && x.id != p.i("id"))
				throw new GpsServer.Fail(0, "用户名已存在");
			if (x.id == p.i("id") && (x.parent == a.id || x.id == a.id))
				u = x;
		}
		if (p.i("id") > 0 && u == null)
			throw new GpsServer.Fail(9, "无权限");
		if (u == null) {
			if (p.s("pwd", "").isEmpty() || !p.s("pwd").equals(p.s("repwd")))
				throw new GpsServer.Fail(4, "两次输入的密码不一致");
			u = new Fleet.User();
			for (Fleet.User x : f.users)
				u.id = Math.max(u.id, x.id);
			u.id++;
			u.parent = a.id;
			u.pwd = p.s("pwd");
			u.perms = new ArrayList<>();
			u.gids = new ArrayList<>();
			f.users.add(u);
		}
		u.name = name;
		u.cid = p.i("cid");
		u.type = p.i("type");
		u.ucount = p.i("ucount");
		u.gcount = p.i("gcount");
		u.vcount = p.i("vcount");
		if (!gids.isEmpty())
			u.gids = gids;
		return ok("data", m("id", u.id), "msg", "");
	}
}
