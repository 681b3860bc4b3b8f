// Stand-in for xUtils 3 Selector (not served by any registry): a where condition (a second where replaces
// the first; and adds one) and an order on one entity table, run by the xUtils 2 stand-in's DbUtils.
package org.xutils.db;

import com.lidroid.xutils.DbUtils;

import org.xutils.ex.DbException;

import java.util.List;

public class Selector<T> {
	private final DbUtils db;
	private final Class<T> entityType;
	private com.lidroid.xutils.db.sqlite.Selector selector;

	public Selector(DbUtils db, Class<T> entityType) {
		this.db = db;
		this.entityType = entityType;
		this.selector = com.lidroid.xutils.db.sqlite.Selector.from(entityType);
	}

	public Selector<T> where(String columnName, String op, Object value) {
		selector = com.lidroid.xutils.db.sqlite.Selector.from(entityType).where(columnName, op, value);
		return this;
	}

	public Selector<T> and(String columnName, String op, Object value) {
		selector.and(columnName, op, value);
		return this;
	}

	public Selector<T> orderBy(String columnName, boolean desc) {
		selector.orderBy(columnName, desc);
		return this;
	}

	public List<T> findAll() throws DbException {
		try {
			return db.findAll(selector);
		} catch (com.lidroid.xutils.exception.DbException e) {
			throw new DbException(e.getCause());
		}
	}
}
