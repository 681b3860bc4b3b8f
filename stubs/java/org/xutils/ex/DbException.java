// Stand-in for xUtils 3 DbException (not served by any registry): a failed database operation.
package org.xutils.ex;

public class DbException extends Exception {
	public DbException(Throwable cause) {
		super(cause);
	}
}
