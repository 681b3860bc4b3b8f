// Stand-in for xUtils 3 DbManager (not served by any registry): the database named by DaoConfig in the
// app's databases directory, run by the xUtils 2 stand-in's DbUtils (tables from the entity fields, an "id"
// autoincrement key, values as SQL parameters). The open listener runs after the upgrade check.
package org.xutils;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.lidroid.xutils.DbUtils;

import org.xutils.db.Selector;
import org.xutils.db.sqlite.WhereBuilder;
import org.xutils.ex.DbException;

public class DbManager {
	private DbUtils db;

	public interface DbOpenListener {
		void onDbOpened(DbManager db);
	}

	public interface DbUpgradeListener {
		void onUpgrade(DbManager db, int oldVersion, int newVersion);
	}

	private interface Work {
		void run() throws com.lidroid.xutils.exception.DbException;
	}

	public static class DaoConfig {
		private String dbName = "xUtils.db";
		private int dbVersion = 1;
		private DbOpenListener dbOpenListener;
		private DbUpgradeListener dbUpgradeListener;

		public DaoConfig setDbName(String dbName) {
			this.dbName = dbName;
			return this;
		}

		public DaoConfig setDbVersion(int dbVersion) {
			this.dbVersion = dbVersion;
			return this;
		}

		public DaoConfig setDbOpenListener(DbOpenListener dbOpenListener) {
			this.dbOpenListener = dbOpenListener;
			return this;
		}

		public DaoConfig setDbUpgradeListener(DbUpgradeListener dbUpgradeListener) {
			this.dbUpgradeListener = dbUpgradeListener;
			return this;
		}
	}

	DbManager(Context context, DaoConfig config) {
		DbUpgradeListener upgrade = config.dbUpgradeListener;
		db = DbUtils.create(context, config.dbName, config.dbVersion, upgrade == null ? null : (d, oldVersion, newVersion) -> {
			db = d;
			upgrade.onUpgrade(this, oldVersion, newVersion);
		});
		if (config.dbOpenListener != null) config.dbOpenListener.onDbOpened(this);
	}

	public SQLiteDatabase getDatabase() {
		return db.getDatabase();
	}

	public void dropDb() throws DbException {
		run(() -> db.dropDb());
	}

	public void save(Object entity) throws DbException {
		run(() -> db.save(entity));
	}

	public void delete(Object entity) throws DbException {
		run(() -> db.delete(entity));
	}

	public void delete(Class<?> entityType, WhereBuilder whereBuilder) throws DbException {
		run(() -> db.delete(entityType, whereBuilder));
	}

	public <T> Selector<T> selector(Class<T> entityType) {
		return new Selector<T>(db, entityType);
	}

	/** Passes a failure of the xUtils 2 stand-in on as this library's DbException, with the same cause. */
	private void run(Work work) throws DbException {
		try {
			work.run();
		} catch (com.lidroid.xutils.exception.DbException e) {
			throw new DbException(e.getCause());
		}
	}
}
