// Stands in for the vendor's GPS server (which commands GPS devices and is not rebuilt here): the
// report actions, each computed from the position records of the asked vehicles in the asked
// period (distance from the coordinates, stops from speed-0 spells, alarms from records with an
// alarm, fuel changes from the fuel values, ignition from acc, temperatures).
package gpsserver;

import static gpsserver.Fleet.fmt;
import static gpsserver.Fleet.m;
import static gpsserver.Fleet.round;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

class Reports {
	/** A fuel jump of at least this many litres between two records is a refuel or a leak. */
	static final double JUMP = 5;
	final Fleet f;

	Reports(Fleet f) {
		this.f = f;
	}

	List<Fleet.Rec> in(Fleet.Vehicle v, long b, long e) {
		List<Fleet.Rec> l = new ArrayList<>();
		for (Fleet.Rec r : v.recs)
			if (r.t >= b && r.t <= e)
				l.add(r);
		return l;
	}

	/** Spells of consecutive records (no offline gap) that match acc (ignition) or speed 0 (stop). */
	List<List<Fleet.Rec>> spells(List<Fleet.Rec> rs, boolean ignition) {
		List<List<Fleet.Rec>> out = new ArrayList<>();
		List<Fleet.Rec> cur = null;
		Fleet.Rec prev = null;
		for (Fleet.Rec r : rs) {
			boolean hit = ignition ? r.acc : r.speed == 0;
			if (!hit || prev == null || r.t - prev.t > f.stepMinutes * 60000L)
				cur = null;
			if (hit) {
				if (cur == null)
					out.add(cur = new ArrayList<>());
				cur.add(r);
			}
			prev = r;
		}
		return out;
	}

	static String span(long ms) {
		long min = ms / 60000;
		return (min >= 1440 ? min / 1440 + "天" : "") + (min % 1440 / 60) + "小时" + (min % 60) + "分";
	}

	double distance(List<Fleet.Rec> rs) {
		double d = 0;
		for (int i = 1; i < rs.size(); i++)
			d += rs.get(i).dis;
		return round(d, 1);
	}

	/** Litres used, added and lost between consecutive records: {used, added, leaked}. */
	double[] fuel(List<Fleet.Rec> rs) {
		double[] u = new double[3];
		for (int i = 1; i < rs.size(); i++) {
			double d = rs.get(i).oil - rs.get(i - 1).oil;
			u[d >= JUMP ? 1 : d <= -JUMP ? 2 : 0] += d <= -JUMP ? -d : Math.abs(d);
		}
		return new double[] { round(u[0], 1), round(u[1], 1), round(u[2], 1) };
	}

	/** phoneVehicleAction_dailyReportByIds: mileage per day, newest day first. */
	Object daily(List<Fleet.Vehicle> vs, long b, long e) {
		List<Object> all = new ArrayList<>();
		for (Fleet.Vehicle v : vs) {
			List<Object> days = new ArrayList<>();
			double total = 0;
			for (long d = Fleet.dayStart(e); d + 86400000L > b; d = Fleet.dayStart(d - 1)) {
				double km = distance(in(v, Math.max(b, d), Math.min(e, d + 86399999L)));
				total += km;
				days.add(m("date", new SimpleDateFormat("yyyy-MM-dd").format(d), "daydis", "" + km));
			}
			all.add(m("vid", "" + v.id, "vname", v.name, "totaldis", "" + round(total, 1), "drList", days));
		}
		return m("drListAll", all);
	}

	/** phoneVehicleAction_oildv: refuels (otype 0) or leaks (otype 1) found in the fuel values. */
	Object oil(List<Fleet.Vehicle> vs, long b, long e, int otype) {
		List<Object> list = new ArrayList<>();
		for (Fleet.Vehicle v : vs) {
			List<Object> ev = new ArrayList<>();
			List<Fleet.Rec> rs = in(v, b, e);
			for (int i = 1; i < rs.size(); i++) {
				double d = rs.get(i).oil - rs.get(i - 1).oil;
				if (otype == 0 ? d >= JUMP : d <= -JUMP)
					ev.add(m("vname", v.name, "oil", "" + round(Math.abs(d), 1), "posinfo", rs.get(i).pos,
							"recvtime", fmt(rs.get(i).t)));
			}
			if (!ev.isEmpty())
				list.add(m("vid", v.id, "vname", v.name, "detailOil", ev));
		}
		return m("odList", list);
	}

	/** phoneVehicleAction_accReport: ignition-on spells. */
	Object acc(List<Fleet.Vehicle> vs, long b, long e) {
		List<Object> list = new ArrayList<>();
		for (Fleet.Vehicle v : vs)
			for (List<Fleet.Rec> s : spells(in(v, b, e), true)) {
				Fleet.Rec a = s.get(0), z = s.get(s.size() - 1);
				double h = (z.t - a.t) / 3600000.0, used = fuel(s)[0];
				list.add(m("vhcCode", v.name, "beginTime", fmt(a.t), "endTime", fmt(z.t), "beginPosition", a.pos,
						"endPosition", z.pos, "times", span(z.t - a.t), "distance", "" + distance(s),
						"hourOil", "" + (h > 0 ? round(used / h, 1) : 0), "cstate", z == f.last(v) && f.online(v) ? "点火" : "熄火"));
			}
		return m("data", list);
	}

	/** detailedVehicle_1Action_temp: temperature readings of vehicles with sensors. */
	Object temp(List<Fleet.Vehicle> vs, long b, long e) {
		List<Object> list = new ArrayList<>();
		for (Fleet.Vehicle v : vs)
			for (Fleet.Rec r : in(v, b, e))
				if (r.temp != null) {
					Double max = v.route.tempMax;
					boolean hot = max != null && (r.temp > max || r.temp1 > max);
					list.add(m("vname", v.name, "recvtime", fmt(r.t), "ave", "" + r.speed, "temp", "" + r.temp,
							"temp1", "" + r.temp1, "temp2", "", "avgTemp", "" + round((r.temp + r.temp1) / 2, 1),
							"temp3", hot ? "高温报警" : "", "temp4", max != null ? "" + max : "", "cstate", f.state(r),
							"posinfo", r.pos));
				}
		return m("odList", list);
	}

	/** phoneVehicleAction_boil: mileage and fuel per vehicle and day, oldest day first. */
	Object boil(List<Fleet.Vehicle> vs, long b, long e) {
		List<Object> list = new ArrayList<>();
		for (Fleet.Vehicle v : vs)
			for (long d = Fleet.dayStart(b); d <= e; d = Fleet.dayStart(d + 90000000L)) {
				List<Fleet.Rec> rs = in(v, Math.max(b, d), Math.min(e, d + 86399999L));
				double km = distance(rs);
				double[] u = fuel(rs);
				list.add(m("vid", v.id, "vname", v.name, "date", new SimpleDateFormat("yyyy-MM-dd").format(d),
						"alldistance", "" + km, "oil", "" + u[0], "addoil", "" + u[1], "leakoil", "" + u[2],
						"boil", "" + (km > 0 ? round(u[0] * 100 / km, 1) : 0)));
			}
		return m("drList", list);
	}

	/** selectVehicleAction_tcbb: stops (speed-0 spells) of at least min minutes. */
	Object stops(List<Fleet.Vehicle> vs, long b, long e, int min) {
		List<Object> list = new ArrayList<>();
		for (Fleet.Vehicle v : vs)
			for (List<Fleet.Rec> s : spells(in(v, b, e), false)) {
				Fleet.Rec a = s.get(0), z = s.get(s.size() - 1);
				if (z.t - a.t >= min * 60000L && s.size() > 1)
					list.add(m("vid", v.id, "vhcCode", v.name, "beginTime", fmt(a.t), "endTime", fmt(z.t),
							"times", span(z.t - a.t), "beginPos", a.pos));
			}
		return m("afList", list);
	}

	/** selectVehicleAction_trafficCount: mileage and fuel used per vehicle. */
	Object traffic(List<Fleet.Vehicle> vs, long b, long e) {
		List<Object> list = new ArrayList<>();
		for (Fleet.Vehicle v : vs) {
			List<Fleet.Rec> rs = in(v, b, e);
			list.add(m("vid", v.id, "vname", v.name, "distance", "" + distance(rs), "s_oil", "" + fuel(rs)[0]));
		}
		return m("tfList", list);
	}

	/** vehicleAction_PhoneVehicleByuserId: alarm records per vehicle, most alarms first, one page. */
	Object alarms(List<Fleet.Vehicle> vs, long b, long e, int pageSize, int page) {
		List<Map<String, Object>> all = new ArrayList<>();
		for (Fleet.Vehicle v : vs) {
			List<Object> det = new ArrayList<>();
			for (Fleet.Rec r : in(v, b, e))
				if (r.alarm != null)
					det.add(m("cstate", f.state(r), "direct", r.dir, "driver", v.owner, "veo", r.speed, "posinfo", r.pos,
							"recvtime", fmt(r.t), "doAlarm", f.handled.getOrDefault(v.id + " " + fmt(r.t), "")));
			if (!det.isEmpty())
				all.add(m("id", v.id, "vhccode", v.name, "acccount", det.size(), "detailAlarm", det));
		}
		all.sort((x, y) -> (Integer) y.get("acccount") - (Integer) x.get("acccount"));
		int from = Math.max(0, (page - 1) * pageSize);
		return m("flag", true, "vhcCount", all.size(),
				"accdata", all.subList(Math.min(from, all.size()), Math.min(from + pageSize, all.size())));
	}
}
