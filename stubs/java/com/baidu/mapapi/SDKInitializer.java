// Stands in for Baidu Maps (renderer/location device, not rebuilt): plain stand-in.
package com.baidu.mapapi;

import android.content.Context;

public class SDKInitializer {
	public static void initialize(Context context) {
	}
}
