// Stands in for AMap (a map renderer/location device, not rebuilt): a navigation value; only its type is used.
package com.autonavi.tbt;

public class TrafficFacilityInfo {
}
