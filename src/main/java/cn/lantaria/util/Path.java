package cn.lantaria.util;

/** Base addresses of the vendor's servers. */
public class Path {
	/** NBAPI of the GPS server; UtilData.access appends the query string. */
	public static final String GPSONLINE = "http://app.vendor.example:89/gpsonline/NBAPI?";
}
