// Stand-in for xUtils 2 DbUtils (not served by any registry): an SQLite database in the app's databases
// directory. Each entity class gets a table made from its fields (named after the class, '.' as '_'; an
// "id" number field is the autoincrement primary key, set on save). Values go in as SQL parameters.
package com.lidroid.xutils;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.db.sqlite.WhereBuilder;
import com.lidroid.xutils.exception.DbException;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DbUtils {
	private static final Map<String, DbUtils> OPEN = new HashMap<String, DbUtils>();
	private static final List<Class<?>> INTEGERS = Arrays.asList(int.class, Integer.class, long.class, Long.class,
			short.class, Short.class, byte.class, Byte.class, boolean.class, Boolean.class);
	private static final List<Class<?>> REALS = Arrays.asList(double.class, Double.class, float.class, Float.class);
	private final SQLiteDatabase db;

	public interface DbUpgradeListener {
		void onUpgrade(DbUtils db, int oldVersion, int newVersion);
	}

	private interface Work<R> {
		R run() throws Exception;
	}

	private DbUtils(SQLiteDatabase db) {
		this.db = db;
	}

	public static DbUtils create(Context context, String dbName) {
		return create(context, dbName, 1, null);
	}

	/** One handle per database file. The listener runs when an existing file has another version. */
	public static synchronized DbUtils create(Context context, String dbName, int dbVersion, DbUpgradeListener listener) {
		String path = context.getDatabasePath(dbName).getPath();
		DbUtils u = OPEN.get(path);
		if (u == null || !u.db.isOpen()) {
			u = new DbUtils(context.openOrCreateDatabase(dbName, Context.MODE_PRIVATE, null));
			OPEN.put(path, u);
		}
		int old = u.db.getVersion();
		if (old != dbVersion) {
			// With no listener, an existing database at another version keeps its tables here;
			// xUtils 2 drops every table in that case before it sets the new version.
			if (old != 0 && listener != null) listener.onUpgrade(u, old, dbVersion);
			u.db.setVersion(dbVersion);
		}
		return u;
	}

	public SQLiteDatabase getDatabase() {
		return db;
	}

	/** Each statement is its own transaction here. */
	public DbUtils configAllowTransaction(boolean allowTransaction) {
		return this;
	}

	/**
	 * The flag is ignored, while xUtils 2 logs each SQL statement it runs when debug is on.
	 */
	public DbUtils configDebug(boolean debug) {
		return this;
	}

	public void createTableIfNotExist(Class<?> entityType) throws DbException {
		run(() -> table(entityType));
	}

	public void dropTable(Class<?> entityType) throws DbException {
		run(() -> {
			db.execSQL("DROP TABLE IF EXISTS \"" + name(entityType) + '"');
			return null;
		});
	}

	public void dropDb() throws DbException {
		run(() -> {
			List<String> tables = new ArrayList<String>();
			try (Cursor c = db.rawQuery("SELECT name FROM sqlite_master WHERE type='table'"
					+ " AND name NOT IN ('sqlite_sequence','android_metadata')", null)) {
				while (c.moveToNext()) tables.add(c.getString(0));
			}
			for (String t : tables) db.execSQL("DROP TABLE \"" + t + '"');
			return null;
		});
	}

	public void save(Object entity) throws DbException {
		run(() -> insert(entity, SQLiteDatabase.CONFLICT_ABORT));
	}

	/** Inserts, or replaces the row with the entity's id when it has one. */
	public void saveOrUpdate(Object entity) throws DbException {
		run(() -> insert(entity, SQLiteDatabase.CONFLICT_REPLACE));
	}

	/** Writes the named columns (all when none are named) to the row with the entity's id. */
	public void update(Object entity, String... columns) throws DbException {
		run(() -> db.update(table(entity.getClass()), values(entity, false, Arrays.asList(columns)), "id=?", idArg(entity)));
	}

	public void delete(Object entity) throws DbException {
		run(() -> db.delete(table(entity.getClass()), "id=?", idArg(entity)));
	}

	public void delete(Class<?> entityType, WhereBuilder where) throws DbException {
		run(() -> db.delete(table(entityType), where.toString(), where.getArgs()));
	}

	public <T> List<T> findAll(Class<T> entityType) throws DbException {
		return findAll(Selector.from(entityType));
	}

	/**
	 * When the entity's table does not exist, query calls table(), which creates it, so this gives
	 * an empty list; xUtils 2 gives null and creates nothing.
	 */
	public <T> List<T> findAll(Selector selector) throws DbException {
		return run(() -> query(selector, null));
	}

	public <T> T findFirst(Selector selector) throws DbException {
		List<T> list = run(() -> query(selector, "1"));
		return list.isEmpty() ? null : list.get(0);
	}

	private <R> R run(Work<R> work) throws DbException {
		try {
			return work.run();
		} catch (Exception e) {
			throw new DbException(e);
		}
	}

	@SuppressWarnings("unchecked")
	private <T> List<T> query(Selector selector, String limit) throws Exception {
		Class<T> type = (Class<T>) selector.getEntityType();
		WhereBuilder where = selector.getWhere();
		List<T> list = new ArrayList<T>();
		try (Cursor c = db.query(table(type), null, where.toString(), where.getArgs(), null, null, selector.getOrderBy(), limit)) {
			while (c.moveToNext()) list.add(read(c, type));
		}
		return list;
	}

	private long insert(Object entity, int conflict) throws Exception {
		long row = db.insertWithOnConflict(table(entity.getClass()), null, values(entity, true, null), conflict);
		Field id = idField(entity.getClass());
		if (id != null) id.set(entity, id.getType() == long.class || id.getType() == Long.class ? (Object) row : (Object) (int) row);
		return row;
	}

	private static String name(Class<?> type) {
		return type.getName().replace('.', '_');
	}

	/** Creates the entity's table if needed; gives its quoted name. */
	private String table(Class<?> type) {
		StringBuilder sql = new StringBuilder("CREATE TABLE IF NOT EXISTS \"" + name(type) + "\" (");
		for (Field f : fields(type)) {
			String t = INTEGERS.contains(f.getType()) ? "INTEGER" : REALS.contains(f.getType()) ? "REAL" : "TEXT";
			sql.append('"').append(f.getName()).append("\" ").append(f.getName().equals("id") ? "INTEGER PRIMARY KEY AUTOINCREMENT" : t).append(',');
		}
		sql.setCharAt(sql.length() - 1, ')');
		db.execSQL(sql.toString());
		return '"' + name(type) + '"';
	}

	/** The stored fields: not static or transient, of a number, boolean or String type. */
	private static List<Field> fields(Class<?> type) {
		List<Field> list = new ArrayList<Field>();
		for (Class<?> c = type; c != null && c != Object.class; c = c.getSuperclass()) {
			for (Field f : c.getDeclaredFields()) {
				int m = f.getModifiers();
				Class<?> t = f.getType();
				if (Modifier.isStatic(m) || Modifier.isTransient(m) || !(INTEGERS.contains(t) || REALS.contains(t) || t == String.class)) continue;
				f.setAccessible(true);
				list.add(f);
			}
		}
		return list;
	}

	private static Field idField(Class<?> type) {
		for (Field f : fields(type)) {
			if (f.getName().equals("id")) return f;
		}
		return null;
	}

	private static String[] idArg(Object entity) throws IllegalAccessException {
		Field id = idField(entity.getClass());
		return new String[] { String.valueOf(id == null ? null : id.get(entity)) };
	}

	/** The entity's values; the id only when asked and set, the other fields only those named (all if none). */
	private static ContentValues values(Object entity, boolean withId, List<String> only) throws IllegalAccessException {
		ContentValues cv = new ContentValues();
		for (Field f : fields(entity.getClass())) {
			Object v = f.get(entity);
			boolean id = f.getName().equals("id");
			if (id ? withId && v != null && ((Number) v).longValue() != 0 : only == null || only.isEmpty() || only.contains(f.getName())) {
				cv.putObject('"' + f.getName() + '"', v);
			}
		}
		return cv;
	}

	private static <T> T read(Cursor c, Class<T> type) throws Exception {
		Constructor<T> k = type.getDeclaredConstructor();
		k.setAccessible(true);
		T o = k.newInstance();
		for (Field f : fields(type)) {
			int i = c.getColumnIndex(f.getName());
			if (i < 0 || c.isNull(i)) continue;
			Class<?> t = f.getType();
			Object v;
			if (t == String.class) v = c.getString(i);
			else if (t == boolean.class || t == Boolean.class) v = c.getInt(i) != 0;
			else if (t == int.class || t == Integer.class) v = c.getInt(i);
			else if (t == long.class || t == Long.class) v = c.getLong(i);
			else if (t == double.class || t == Double.class) v = c.getDouble(i);
			else if (t == float.class || t == Float.class) v = c.getFloat(i);
			else if (t == short.class || t == Short.class) v = c.getShort(i);
			else v = (byte) c.getInt(i);
			f.set(o, v);
		}
		return o;
	}
}
