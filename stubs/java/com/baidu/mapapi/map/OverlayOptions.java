// Stands in for Baidu Maps (renderer/location device, not rebuilt): plain stand-in.
package com.baidu.mapapi.map;

public abstract class OverlayOptions {
	abstract Overlay create();
}
