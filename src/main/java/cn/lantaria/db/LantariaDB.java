/*
 * SQLiteOpenHelper for the local database; onCreate makes only user_log and wrong_log, even though
 * more table names are declared as constants.
 */
package cn.lantaria.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class LantariaDB extends SQLiteOpenHelper {
	private static final Integer DATABASE_VERSION  = 1;
	private static final String  DATABASE_NAME     = "cn.lantaria.db";// 数据库的名字
	public static final String 	 TABLE_NAME_ALL    = "vhc_all";
	public static final String 	 TABLE_NAME_SEL    = "vhc_sel";
	public static final String 	 TABLE_NAME_GROUP  = "vhc_group";
	public static final String   TABLE_NAME_MARK   = "mark_all";
	public static final String	 TABLE_NAME_MARK_GROUP   = "mark_group";
	public static final String	 TABLE_NAME_USER   = "user_log";
	public static final String	 TABLE_NAME_WRONG	= "wrong_log";
	
	public LantariaDB(Context context) {
		super(context, DATABASE_NAME, null, DATABASE_VERSION);                  
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		// The composite key allows one row for each pair of username and usertype, so one name can
		// be stored under several types.
		String sql = "CREATE TABLE IF NOT EXISTS user_log(username VARCHAR(100),userpass VARCHAR(100),usertype int(1),servername VARCHAR(100),serverid VARCHAR(20),serverip VARCHAR(20),CONSTRAINT pk_name_type PRIMARY KEY(username,usertype))";
		db.execSQL(sql);
		
		String sql_wrong = "CREATE TABLE IF NOT EXISTS wrong_log(wrongtype int(1))";
		db.execSQL(sql_wrong);
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// Rerunning onCreate on upgrade keeps existing tables and rows, because of IF NOT EXISTS,
		// and changes no existing columns.
		onCreate(db);
	}
	
}
