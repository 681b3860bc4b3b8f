/*
 * Keeps per-user or per-vehicle display settings in an older xUtils DbUtils database. getInstance
 * reopens that handle on every call, and on a version change it rebuilds the table while keeping
 * existing rows with many fields reset. findUserSettingByUVId returns the stored row or creates,
 * saves and returns a filled-in default. Database errors are swallowed throughout.
 */
package cn.lantaria.db;

import android.content.Context;

import cn.lantaria.model.UserSetting;
import cn.lantaria.util.AlarmType;

import com.lidroid.xutils.DbUtils;
import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.exception.DbException;

import java.util.List;

public class UserSettingDB {
	private static DbUtils db;
	private static UserSettingDB userSettingDB = null;

	public static UserSettingDB getInstance(Context context) {
		// db is reassigned on every call, unlike the instance, which is created only once.
		db = DbUtils.create(context, "UserSettingss",DB_VERSION, new DbUtils.DbUpgradeListener() {
			@Override
			public void onUpgrade(DbUtils dbUtils, int oldv, int newv) {
				try {
					if (oldv != newv) {
						// Rows are read before the drop, so they can be saved back into the table
						// after it is recreated with the current schema.
						List<UserSetting> us = dbUtils.findAll(UserSetting.class);
						dbUtils.dropTable(UserSetting.class);
						dbUtils.createTableIfNotExist(UserSetting.class);
						// Only the fields listed are reset; fields such as uvid, interval,
						// stopAlarmTime and the show flags keep their stored values.
						for (UserSetting u : us) {
							u.setSim(0);
							u.setShebeiid(0);
							u.setShebeitime(0);
							u.setGpstimetrack(0);
							u.setState(0);
							u.setSpeed(0);
							u.setOil(1);
							u.setOil2(1);
							u.setTemp(1);
							u.setMil(0);
							u.setMapType(0);
							u.setMapProvider(0);
							u.setMsgMode(0);
							u.setVhcalltrack(0);
							u.setGuijijiupian(0);
							u.setLbs(0);
							u.setAv(0);
							u.setFenzu(0);
							u.setLocation(0);
							u.setLatlng(1);
							u.setTotaldis(1);
							u.setJksmooth(0);
							// Same value as the default set for new settings in
							// findUserSettingByUVId.
							u.setShowInfoBtns(1779);
							// This sum includes five constants after ALARM_TUOLUO that the default
							// for new settings leaves out.
							int alarms = (AlarmType.ALARM_OVERSPEED+AlarmType.ALARM_LOWSPEED+AlarmType.ALARM_SOS+AlarmType.ALARM_POWEROFF+AlarmType.ALARM_OUTREGION+AlarmType.ALARM_INREGION+
									AlarmType.ALARM_TIREDDRIVE+AlarmType.ALARM_LINEAWAY+AlarmType.ALARM_LINEOFF+AlarmType.ALARM_TEMPERATURE+AlarmType.ALARM_UNLAWOPENDOOR+AlarmType.ALARM_UNLAWFIRE+
									AlarmType.ALARM_STOPDEF+AlarmType.ALARM_TINGCHECHAOSHI+AlarmType.ALARM_LOUYOU_VAL+AlarmType.ALARM_LOWPOWER_ORDER+AlarmType.ALARM_TURNOFF_ORDER+
									AlarmType.ALARM_FANZHUAN_ORDER+AlarmType.ALARM_VHCONLINE+AlarmType.ALARM_VHCOFFLINE+AlarmType.ALARM_ZHENDONGBJ+AlarmType.ALARM_FEIFACHAICHU+AlarmType.ALARM_TUOLUO+
									AlarmType.ALARM_DIANHUOBAOJING+AlarmType.ALARM_DIANPINGCHAICHU+AlarmType.ALARM_TINGCHEDIANHUO+AlarmType.ALARM_YEJIANJIEBOBJ+AlarmType.ALARM_YOULIANGXINHAO);
							u.setShowAlarmBtns(alarms);
							dbUtils.save(u);
						}
					}
				} catch (DbException e) {
				}
			}
		});

		if (userSettingDB == null) {
			userSettingDB = new UserSettingDB();
		}
		return userSettingDB;
	}

	// 查找设置，不存在时创建默认设置并保存
	public UserSetting findUserSettingByUVId(Integer uvid, Integer uvtype) {
		UserSetting us = null;
		try {
			// A failed query is treated like a missing row, so a default setting is created and
			// saved.
			us = db.findFirst(Selector.from(UserSetting.class)
					.where("uvid", "=", uvid).and("uvtype", "=", uvtype));
		} catch (DbException e) {
		}
		if (us == null) {
			us = new UserSetting();
			// Default values for a new pair of uvid and uvtype.
			us.setStopAlarmTime(30);
			us.setSim(0);
			us.setShebeiid(0);
			us.setShebeitime(0);
			us.setState(0);
			us.setSpeed(0);
			us.setOil(1);
			us.setOil2(1);
			us.setTemp(1);
			us.setMil(0);
			us.setUvid(uvid);
			us.setUvtype(uvtype);
			us.setInterval(15);
			us.setMapType(0);
			us.setMapProvider(0);
			us.setMsgMode(0);
			us.setVhcalltrack(0);
			us.setGuijijiupian(0);
			us.setGpstimetrack(0);
			us.setLbs(0);
			us.setAv(0);
			us.setFenzu(0);
			us.setLocation(0);
			us.setTotaldis(1);
			us.setLatlng(1);
			us.setJksmooth(0);
			us.setYoujia(5.62);
			us.setShowBiaoZhu(true);
			us.setShowOtherSheBei(true);
			us.setShowSheBeiName(true);
			us.setShowInfoBtns(1779);
			int alarms = (AlarmType.ALARM_OVERSPEED+AlarmType.ALARM_LOWSPEED+AlarmType.ALARM_SOS+AlarmType.ALARM_POWEROFF+AlarmType.ALARM_OUTREGION+AlarmType.ALARM_INREGION+
					AlarmType.ALARM_TIREDDRIVE+AlarmType.ALARM_LINEAWAY+AlarmType.ALARM_LINEOFF+AlarmType.ALARM_TEMPERATURE+AlarmType.ALARM_UNLAWOPENDOOR+AlarmType.ALARM_UNLAWFIRE+
					AlarmType.ALARM_STOPDEF+AlarmType.ALARM_TINGCHECHAOSHI+AlarmType.ALARM_LOUYOU_VAL+AlarmType.ALARM_LOWPOWER_ORDER+AlarmType.ALARM_TURNOFF_ORDER+
					AlarmType.ALARM_FANZHUAN_ORDER+AlarmType.ALARM_VHCONLINE+AlarmType.ALARM_VHCOFFLINE+AlarmType.ALARM_ZHENDONGBJ+AlarmType.ALARM_FEIFACHAICHU+AlarmType.ALARM_TUOLUO);
			us.setShowAlarmBtns(alarms);
			try {
				// If the save fails, the unsaved default is still returned.
				db.save(us);
			} catch (DbException e) {
			}
		}
		return us;
	}

	public List<UserSetting> getUserSetting() {
		List<UserSetting> uss = null;
		try {
			uss = db.findAll(UserSetting.class);
		} catch (DbException e) {
		}
		// Null if the query throws.
		return uss;
	}

	public void updateUserSetting(UserSetting userSetting, String... updateStr) {
		try {
			// updateStr gives the column names passed to DbUtils.update; errors are swallowed, so
			// callers cannot tell whether the row was written.
			db.update(userSetting, updateStr);
		} catch (DbException e) {
		}
	}

	/**
	 * Changing this value triggers the migration listener the next time getInstance opens the
	 * database.
	 */
	public static final int DB_VERSION = 21;
}
