// Stands in for AMap (a map renderer/location device, not rebuilt): an icon; nothing reads what it was made from.
package com.amap.api.maps.model;

public class BitmapDescriptor {
}
