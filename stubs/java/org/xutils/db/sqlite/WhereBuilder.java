// Stand-in for xUtils 3 WhereBuilder (not served by any registry): conditions joined with AND, values as
// SQL parameters; the xUtils 2 stand-in's WhereBuilder does the work.
package org.xutils.db.sqlite;

public class WhereBuilder extends com.lidroid.xutils.db.sqlite.WhereBuilder {
	public static WhereBuilder b(String columnName, String op, Object value) {
		return new WhereBuilder().and(columnName, op, value);
	}

	@Override
	public WhereBuilder and(String columnName, String op, Object value) {
		super.and(columnName, op, value);
		return this;
	}
}
