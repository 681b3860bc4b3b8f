// Stand-in for xUtils 2 BitmapDisplayConfig (not served by any registry): display options; the stand-in has none.
package com.lidroid.xutils.bitmap;

public class BitmapDisplayConfig {
}
