// Stands in for Baidu Maps (renderer/location device, not rebuilt): plain stand-in.
package com.baidu.mapapi.map;

/** A marker image; nothing reads what it was made from. */
public class BitmapDescriptor {
}
