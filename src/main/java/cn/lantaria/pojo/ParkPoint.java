/*
 * Pairs two Vehicle objects, vhcstop and currvhc, with an AMap LatLng; all three stay null until
 * their setters are called.
 */
package cn.lantaria.pojo;

import com.amap.api.maps.model.LatLng;

public class ParkPoint {
	private Vehicle vhcstop;
	private Vehicle currvhc;
	private LatLng latlng;

	public Vehicle getVhcstop() { return vhcstop; }
	public void setVhcstop(Vehicle vhcstop) { this.vhcstop = vhcstop; }
	public Vehicle getCurrvhc() { return currvhc; }
	public void setCurrvhc(Vehicle currvhc) { this.currvhc = currvhc; }
	public LatLng getLatlng() { return latlng; }
	public void setLatlng(LatLng latlng) { this.latlng = latlng; }
}
