// Stand-in for xUtils 2 BitmapLoadFrom (not served by any registry): where a bitmap came from; the stand-in always loads it from its URI.
package com.lidroid.xutils.bitmap.callback;

public enum BitmapLoadFrom {
	URI
}
