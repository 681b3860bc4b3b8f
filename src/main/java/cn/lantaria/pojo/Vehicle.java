/*
 * Holds one vehicle's details as a serializable bean: identity and group, position and motion,
 * device and SIM data, temperature and fuel readings, status text and times, alarms, type ids and
 * names, and expiry. There is no logic, and each getter returns the stored value or reference as
 * is. Many fields are wrappers that may be null, while the primitive ones start at 0 or false. A
 * missing reading can therefore be told apart from a zero only in the wrapper fields.
 */
package cn.lantaria.pojo;

import java.io.Serializable;
import java.util.List;

public class Vehicle implements Serializable {
	/**
	 * id and gid are Integer, so an unset id is null and unboxing it throws.
	 */
	private Integer id;
	private String name;
	private Integer gid;
	private String gname;
	/**
	 * Primitive boolean, so it reads false until setOnline(true) is called.
	 */
	private boolean online;
	private Float speed;
	/**
	 * Coordinates are Float. Near 113 the gap between adjacent float values is 2^-17, about
	 * 0.0000076 degree, so finer digits from a source are rounded away.
	 */
	private Float lat;
	/**
	 * lat_xz and lng_xz are separate from lat and lng, so setting one pair leaves the other
	 * unchanged.
	 */
	private Float lat_xz;
	private Float lng;
	private Float lng_xz;
	private Integer av;
	private Integer direct;
	/**
	 * distance and totalDistance are Float, so large totals lose precision: above 16777216 a float
	 * can no longer hold every whole number.
	 */
	private Float distance;
	private Float totalDistance;
	private String mobile;
	/**
	 * mobileId is an int, unlike the nullable Integer id, so an unset value reads as 0.
	 */
	private int mobileId;
	private String gprs;
	private String sim;
	private String phone;
	private String owner;
	/**
	 * temp is a Float, while temp1 to temp4 are Strings, so the numbered ones are never parsed or
	 * range-checked here.
	 */
	private Float temp;
	private String temp1;
	private String temp2;
	private String temp3;
	private String temp4;
	/**
	 * The fuel readings are Double and stay null when never set.
	 */
	private Double oil;
	private Double oil1;
	private Double oil2;
	private Double oilMN1;
	private Double oilMN2;
	private String state;
	private String info;
	private String recvtime;
	private String gpstime;
	private String posinfo;
	private long acc;
	private long acc2;
	private String key;
	private int icon;
	/**
	 * alarmCount is kept apart from detailAlarmInfo. Nothing here keeps it equal to the list size,
	 * and the list may be null.
	 */
	private int alarmCount;
	private List<String> detailAlarmInfo;
	private int overdueDays;
	private String vhcTypeName;
	private String deviceTypeName;
	/**
	 * vhcTypeId and deviceTypeId are ints beside their name fields; VhcTypeShowActivity returns
	 * vhcTypeName with an int vhcTypeId, matching these types.
	 */
	private int vhcTypeId;
	private int deviceTypeId;
	private int colorId;
	private int clientId;
	/**
	 * overduetime has the same name as the extra OverDateShowActivity returns. overdueDays is held
	 * separately, so setting one does not update the other.
	 */
	private String overduetime;
	private String vedio;

	public Integer getId() { return id; }
	public void setId(Integer id) { this.id = id; }
	public String getName() { return name; }
	public void setName(String name) { this.name = name; }
	public Integer getGid() { return gid; }
	public void setGid(Integer gid) { this.gid = gid; }
	public String getGname() { return gname; }
	public void setGname(String gname) { this.gname = gname; }
	public boolean isOnline() { return online; }
	public void setOnline(boolean online) { this.online = online; }
	public Float getSpeed() { return speed; }
	public void setSpeed(Float speed) { this.speed = speed; }
	public Float getLat() { return lat; }
	public void setLat(Float lat) { this.lat = lat; }
	public Float getLat_xz() { return lat_xz; }
	public void setLat_xz(Float lat_xz) { this.lat_xz = lat_xz; }
	public Float getLng() { return lng; }
	public void setLng(Float lng) { this.lng = lng; }
	public Float getLng_xz() { return lng_xz; }
	public void setLng_xz(Float lng_xz) { this.lng_xz = lng_xz; }
	public Integer getAv() { return av; }
	public void setAv(Integer av) { this.av = av; }
	public Integer getDirect() { return direct; }
	public void setDirect(Integer direct) { this.direct = direct; }
	public Float getDistance() { return distance; }
	public void setDistance(Float distance) { this.distance = distance; }
	public Float getTotalDistance() { return totalDistance; }
	public void setTotalDistance(Float totalDistance) { this.totalDistance = totalDistance; }
	public String getMobile() { return mobile; }
	public void setMobile(String mobile) { this.mobile = mobile; }
	public int getMobileId() { return mobileId; }
	public void setMobileId(int mobileId) { this.mobileId = mobileId; }
	public String getGprs() { return gprs; }
	public void setGprs(String gprs) { this.gprs = gprs; }
	public String getSim() { return sim; }
	public void setSim(String sim) { this.sim = sim; }
	public String getPhone() { return phone; }
	public void setPhone(String phone) { this.phone = phone; }
	public String getOwner() { return owner; }
	public void setOwner(String owner) { this.owner = owner; }
	public Float getTemp() { return temp; }
	public void setTemp(Float temp) { this.temp = temp; }
	public String getTemp1() { return temp1; }
	public void setTemp1(String temp1) { this.temp1 = temp1; }
	public String getTemp2() { return temp2; }
	public void setTemp2(String temp2) { this.temp2 = temp2; }
	public String getTemp3() { return temp3; }
	public void setTemp3(String temp3) { this.temp3 = temp3; }
	public String getTemp4() { return temp4; }
	public void setTemp4(String temp4) { this.temp4 = temp4; }
	public Double getOil() { return oil; }
	public void setOil(Double oil) { this.oil = oil; }
	public Double getOil1() { return oil1; }
	public void setOil1(Double oil1) { this.oil1 = oil1; }
	public Double getOil2() { return oil2; }
	public void setOil2(Double oil2) { this.oil2 = oil2; }
	public Double getOilMN1() { return oilMN1; }
	public void setOilMN1(Double oilMN1) { this.oilMN1 = oilMN1; }
	public Double getOilMN2() { return oilMN2; }
	public void setOilMN2(Double oilMN2) { this.oilMN2 = oilMN2; }
	public String getState() { return state; }
	public void setState(String state) { this.state = state; }
	public String getInfo() { return info; }
	public void setInfo(String info) { this.info = info; }
	public String getRecvtime() { return recvtime; }
	public void setRecvtime(String recvtime) { this.recvtime = recvtime; }
	public String getGpstime() { return gpstime; }
	public void setGpstime(String gpstime) { this.gpstime = gpstime; }
	public String getPosinfo() { return posinfo; }
	public void setAcc(long acc) { this.acc = acc; }
	public void setAcc2(long acc2) { this.acc2 = acc2; }
	public void setKey(String key) { this.key = key; }
	public int getIcon() { return icon; }
	public void setIcon(int icon) { this.icon = icon; }
	public int getAlarmCount() { return alarmCount; }
	public void setAlarmCount(int alarmCount) { this.alarmCount = alarmCount; }
	/**
	 * Returns the stored list itself, so a change a caller makes to it shows up in this vehicle.
	 */
	public List<String> getDetailAlarmInfo() { return detailAlarmInfo; }
	public void setDetailAlarmInfo(List<String> detailAlarmInfo) { this.detailAlarmInfo = detailAlarmInfo; }
	public int getOverdueDays() { return overdueDays; }
	public void setOverdueDays(int overdueDays) { this.overdueDays = overdueDays; }
	public String getVhcTypeName() { return vhcTypeName; }
	public void setVhcTypeName(String vhcTypeName) { this.vhcTypeName = vhcTypeName; }
	public String getDeviceTypeName() { return deviceTypeName; }
	public void setDeviceTypeName(String deviceTypeName) { this.deviceTypeName = deviceTypeName; }
	public int getVhcTypeId() { return vhcTypeId; }
	public void setVhcTypeId(int vhcTypeId) { this.vhcTypeId = vhcTypeId; }
	public int getDeviceTypeId() { return deviceTypeId; }
	public void setDeviceTypeId(int deviceTypeId) { this.deviceTypeId = deviceTypeId; }
	public void setColorId(int colorId) { this.colorId = colorId; }
	public void setClientId(int clientId) { this.clientId = clientId; }
	public void setOverduetime(String overduetime) { this.overduetime = overduetime; }
	public void setVedio(String vedio) { this.vedio = vedio; }
}
