/*
 * Reads, upserts and deletes saved login accounts in the user table of the helper passed in. Each
 * call opens the database and closes it again before returning. selectAll sorts by rowid, and save
 * uses INSERT OR REPLACE, so a replaced account is inserted again and sorts last.
 */
package cn.lantaria.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import cn.lantaria.pojo.User;

import java.util.ArrayList;
import java.util.List;

/**
 * Saved login accounts, table user_log of LantariaDB. One row per user name and user type
 * (0 企业, 1 个人), in the order they were last saved.
 */
public class UserDAO {
	private LantariaDB helper;

	public UserDAO(LantariaDB helper) {
		this.helper = helper;
	}

	/**
	 * 所有保存过的帐号,从旧到新;没有时返回空列表
	 */
	public List<User> selectAll() {
		List<User> users = new ArrayList<User>();
		SQLiteDatabase db = helper.getReadableDatabase();
		// The column indexes read below follow the order of this SELECT list.
		Cursor c = db.rawQuery("SELECT username,userpass,usertype,servername,serverid,serverip FROM "
				+ LantariaDB.TABLE_NAME_USER + " ORDER BY rowid", null);
		while (c.moveToNext()) {
			User user = new User();
			user.setUserName(c.getString(0));
			user.setUserPass(c.getString(1));
			user.setUserType(c.getInt(2));
			user.setServerName(c.getString(3));
			user.setServerId(c.getString(4));
			user.setServerIp(c.getString(5));
			users.add(user);
		}
		c.close();
		db.close();
		return users;
	}

	/**
	 * 保存帐号;同名同类型的旧记录被替换,成为最新的一条
	 */
	public void save(User user) {
		SQLiteDatabase db = helper.getWritableDatabase();
		// Only the table name is concatenated; all the account values are bound as arguments.
		db.execSQL("INSERT OR REPLACE INTO " + LantariaDB.TABLE_NAME_USER
				+ "(username,userpass,usertype,servername,serverid,serverip) VALUES(?,?,?,?,?,?)",
				new Object[] { user.getUserName(), user.getUserPass(), user.getUserType(),
						user.getServerName(), user.getServerId(), user.getServerIp() });
		db.close();
	}

	public void delete(String userName, int userType) {
		SQLiteDatabase db = helper.getWritableDatabase();
		// Both name and type must match, so an account with the same name but the other type is
		// kept.
		db.execSQL("DELETE FROM " + LantariaDB.TABLE_NAME_USER + " WHERE username=? AND usertype=?",
				new Object[] { userName, userType });
		db.close();
	}
}
