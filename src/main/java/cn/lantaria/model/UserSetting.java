/*
 * Holds one saved settings row as a plain bean. Every setting is a boxed Integer, Double or
 * Boolean with a getter and setter, so a column with no value reads back as null rather than 0 or
 * false. id is the only primitive field. Serializable lets the whole object be written out as a
 * unit, since every field type here is serializable.
 */
package cn.lantaria.model;

import java.io.Serializable;

// User settings, one row per user or vehicle (uvid, uvtype), stored with xUtils DbUtils
// in the UserSettingDB database: the id field is the primary key, the columns are the field names.
public class UserSetting implements Serializable {
	/**
	 * Primitive int, so a newly built object has id 0.
	 */
	private int id;
	/**
	 * Nullable, so a row saved without setUvid and setUvtype carries no owner values.
	 */
	private Integer uvid;
	private Integer uvtype;
	/**
	 * These settings are whole numbers. Code that compares them with == against an int literal
	 * unboxes them and throws NullPointerException when the value is null.
	 */
	private Integer sim;
	private Integer shebeiid;
	private Integer shebeitime;
	private Integer gpstimetrack;
	private Integer state;
	private Integer speed;
	private Integer oil;
	private Integer temp;
	private Integer mil;
	private Integer mapType;
	private Integer mapProvider;
	private Integer msgMode;
	private Integer oil2;
	private Integer vhcalltrack;
	private Integer guijijiupian;
	private Integer lbs;
	private Integer av;
	private Integer fenzu;
	private Integer location;
	private Integer latlng;
	private Integer totaldis;
	private Integer jksmooth;
	private Integer showInfoBtns;
	private Integer showAlarmBtns;
	private Integer stopAlarmTime;
	private Integer interval;
	/**
	 * youjia is the only Double setting, so a fractional value such as 7.5 keeps its decimals.
	 */
	private Double youjia;
	/**
	 * Boolean wrappers: an if test on getShowBiaoZhu() unboxes and throws when the value is null,
	 * while Boolean.TRUE.equals(getShowBiaoZhu()) treats null as false.
	 */
	private Boolean showBiaoZhu;
	private Boolean showOtherSheBei;
	private Boolean showSheBeiName;

	/**
	 * Columns take the field names, so renaming a field renames its column, and rows stored
	 * earlier no longer fill it.
	 */
	public void setUvid(Integer uvid) { this.uvid = uvid; }
	public void setUvtype(Integer uvtype) { this.uvtype = uvtype; }
	public Integer getSim() { return sim; }
	public void setSim(Integer sim) { this.sim = sim; }
	public Integer getShebeiid() { return shebeiid; }
	public void setShebeiid(Integer shebeiid) { this.shebeiid = shebeiid; }
	public Integer getShebeitime() { return shebeitime; }
	public void setShebeitime(Integer shebeitime) { this.shebeitime = shebeitime; }
	public Integer getGpstimetrack() { return gpstimetrack; }
	public void setGpstimetrack(Integer gpstimetrack) { this.gpstimetrack = gpstimetrack; }
	public Integer getState() { return state; }
	public void setState(Integer state) { this.state = state; }
	public Integer getSpeed() { return speed; }
	public void setSpeed(Integer speed) { this.speed = speed; }
	public Integer getOil() { return oil; }
	public void setOil(Integer oil) { this.oil = oil; }
	public Integer getTemp() { return temp; }
	public void setTemp(Integer temp) { this.temp = temp; }
	public Integer getMil() { return mil; }
	public void setMil(Integer mil) { this.mil = mil; }
	public Integer getMapType() { return mapType; }
	public void setMapType(Integer mapType) { this.mapType = mapType; }
	public Integer getMapProvider() { return mapProvider; }
	public void setMapProvider(Integer mapProvider) { this.mapProvider = mapProvider; }
	public Integer getMsgMode() { return msgMode; }
	public void setMsgMode(Integer msgMode) { this.msgMode = msgMode; }
	public void setOil2(Integer oil2) { this.oil2 = oil2; }
	public Integer getVhcalltrack() { return vhcalltrack; }
	public void setVhcalltrack(Integer vhcalltrack) { this.vhcalltrack = vhcalltrack; }
	public Integer getGuijijiupian() { return guijijiupian; }
	public void setGuijijiupian(Integer guijijiupian) { this.guijijiupian = guijijiupian; }
	public Integer getLbs() { return lbs; }
	public void setLbs(Integer lbs) { this.lbs = lbs; }
	public Integer getAv() { return av; }
	public void setAv(Integer av) { this.av = av; }
	public Integer getFenzu() { return fenzu; }
	public void setFenzu(Integer fenzu) { this.fenzu = fenzu; }
	public Integer getLocation() { return location; }
	public void setLocation(Integer location) { this.location = location; }
	public Integer getLatlng() { return latlng; }
	public void setLatlng(Integer latlng) { this.latlng = latlng; }
	public Integer getTotaldis() { return totaldis; }
	public void setTotaldis(Integer totaldis) { this.totaldis = totaldis; }
	public Integer getJksmooth() { return jksmooth; }
	public void setJksmooth(Integer jksmooth) { this.jksmooth = jksmooth; }
	public Integer getShowInfoBtns() { return showInfoBtns; }
	public void setShowInfoBtns(Integer showInfoBtns) { this.showInfoBtns = showInfoBtns; }
	public Integer getShowAlarmBtns() { return showAlarmBtns; }
	public void setShowAlarmBtns(Integer showAlarmBtns) { this.showAlarmBtns = showAlarmBtns; }
	public Integer getStopAlarmTime() { return stopAlarmTime; }
	public void setStopAlarmTime(Integer stopAlarmTime) { this.stopAlarmTime = stopAlarmTime; }
	public Integer getInterval() { return interval; }
	public void setInterval(Integer interval) { this.interval = interval; }
	public Double getYoujia() { return youjia; }
	public void setYoujia(Double youjia) { this.youjia = youjia; }
	public Boolean getShowBiaoZhu() { return showBiaoZhu; }
	public void setShowBiaoZhu(Boolean showBiaoZhu) { this.showBiaoZhu = showBiaoZhu; }
	public Boolean getShowOtherSheBei() { return showOtherSheBei; }
	public void setShowOtherSheBei(Boolean showOtherSheBei) { this.showOtherSheBei = showOtherSheBei; }
	public Boolean getShowSheBeiName() { return showSheBeiName; }
	public void setShowSheBeiName(Boolean showSheBeiName) { this.showSheBeiName = showSheBeiName; }
}
