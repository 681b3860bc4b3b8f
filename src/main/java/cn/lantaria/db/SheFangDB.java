/*
 * Stores one arm-circle radius per user id and vehicle id in an SQLite table, through a single
 * process-wide helper. save inserts or overwrites the row for a pair and delete removes it. Both
 * lookups go through find, which turns each cursor row into a SheFangBean, reading the columns in
 * the order uid, vid, circle. The bean's id field carries the user id in both directions.
 */
package cn.lantaria.db;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import cn.lantaria.pojo.SheFangBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 设防记录: the arm circle (radius in metres) of each armed vehicle, kept per user id (SheFangBean
 * id) and vehicle id until the vehicle is disarmed. The monitor tabs draw a circle for each row.
 */
public class SheFangDB extends SQLiteOpenHelper {

	private static final int DB_VERSION = 1;

	/**
	 * The one helper instance, created lazily by getInstance and kept for the life of the process.
	 */
	private static SheFangDB shefangdb = null;

	private SheFangDB(Context context) {
		super(context, "SheFangBean", null, DB_VERSION);
	}

	/**
	 * synchronized so that two threads calling at once cannot both see null and build two helpers.
	 * Only the application context is kept, so the static field holds no activity.
	 */
	public static synchronized SheFangDB getInstance(Context context) {
		if (shefangdb == null) {
			shefangdb = new SheFangDB(context.getApplicationContext());
		}
		return shefangdb;
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL("CREATE TABLE shefang(uid INTEGER,vid INTEGER,circle INTEGER,PRIMARY KEY(uid,vid))");
	}

	/**
	 * Any version change drops the table, so stored arm circles are lost rather than migrated.
	 */
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		db.execSQL("DROP TABLE IF EXISTS shefang");
		onCreate(db);
	}

	public List<SheFangBean> findAll() {
		return find("SELECT uid,vid,circle FROM shefang", null);
	}

	/**
	 * 返回此用户此车辆的设防记录,没有时返回 null
	 */
	public SheFangBean findSheFangById(Integer uid, int vid) {
		// The primary key on (uid, vid) allows at most one row, so index 0 is the only possible
		// match.
		List<SheFangBean> list = find("SELECT uid,vid,circle FROM shefang WHERE uid=? AND vid=?",
				new String[] { "" + uid, "" + vid });
		return list.size() > 0 ? list.get(0) : null;
	}

	public void save(SheFangBean sfb) {
		// INSERT OR REPLACE makes save an upsert: saving uid 3, vid 8 with circle 500 over a row
		// holding 200 leaves one row with 500.
		getWritableDatabase().execSQL("INSERT OR REPLACE INTO shefang(uid,vid,circle) VALUES(?,?,?)",
				new Object[] { sfb.getId(), sfb.getVid(), sfb.getCircle() });
	}

	public void delete(SheFangBean sfb) {
		getWritableDatabase().execSQL("DELETE FROM shefang WHERE uid=? AND vid=?",
				new Object[] { sfb.getId(), sfb.getVid() });
	}

	private List<SheFangBean> find(String sql, String[] args) {
		List<SheFangBean> list = new ArrayList<SheFangBean>();
		// The column indexes read below depend on each caller's SELECT listing uid, vid, circle in
		// that order.
		Cursor c = getReadableDatabase().rawQuery(sql, args);
		while (c.moveToNext()) {
			SheFangBean sfb = new SheFangBean();
			sfb.setId(c.getInt(0));
			sfb.setVid(c.getInt(1));
			sfb.setCircle(c.getInt(2));
			list.add(sfb);
		}
		c.close();
		return list;
	}
}
