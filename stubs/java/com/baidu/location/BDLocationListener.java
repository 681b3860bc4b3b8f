// Stands in for Baidu Maps location SDK (location device, not rebuilt): plain stand-in.
package com.baidu.location;

public interface BDLocationListener {
	void onReceiveLocation(BDLocation location);
}
