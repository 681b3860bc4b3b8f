/*
 * Holds one parking stop. All four fields are Strings with no parsing or checks, so values reach
 * callers exactly as they were set.
 */
package cn.lantaria.pojo;

public class Park {
	private String parkstarttime;
	private String parkendtime;
	private String address;
	private String parkingtime;

	public String getParkstarttime() { return parkstarttime; }
	public void setParkstarttime(String parkstarttime) { this.parkstarttime = parkstarttime; }
	public String getParkendtime() { return parkendtime; }
	public void setParkendtime(String parkendtime) { this.parkendtime = parkendtime; }
	public String getAddress() { return address; }
	public void setAddress(String address) { this.address = address; }
	public String getParkingtime() { return parkingtime; }
	public void setParkingtime(String parkingtime) { this.parkingtime = parkingtime; }
}
