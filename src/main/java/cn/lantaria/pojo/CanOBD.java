/*
 * Carries one set of CAN readings as a plain bean with a getter and setter for each field and no
 * logic of its own. Every field is a wrapper type or String, so a reading that was never set stays
 * null. Callers must check for null before doing int or float arithmetic. The max and min voltage
 * and temperature fields come in groups of three sharing a prefix, with Num and BNum variants
 * beside the value itself.
 */
package cn.lantaria.pojo;

public class CanOBD {
	private Integer can_electric;
	private Float can_venterVoltage;
	private Integer can_moTemp;
	private Integer can_contralTemp;
	private Float can_venterCurrent;
	/**
	 * can_dangWei and can_acc are text, unlike the numeric readings around them, so no number
	 * parsing or range applies to them here.
	 */
	private String can_dangWei;
	private String can_acc;
	/**
	 * The voltage groups use Float even for the Num and BNum fields, so a value of 12 prints as
	 * 12.0 through Float.toString.
	 */
	private Float can_maxVolNum;
	private Float can_maxVolBNum;
	private Float can_maxVol;
	private Float can_minVolNum;
	private Float can_minVolBNum;
	private Float can_minVol;
	/**
	 * The temperature groups use Integer throughout, so 35 prints as 35 and no fraction can be
	 * stored.
	 */
	private Integer can_maxTempNum;
	private Integer can_maxTempBNum;
	private Integer can_maxTemp;
	private Integer can_minTempNum;
	private Integer can_minTempBNum;
	private Integer can_minTemp;

	/**
	 * Getters hand back the stored wrapper as is, so a null reading stays null and throws only
	 * once it is unboxed.
	 */
	public Integer getCan_electric() { return can_electric; }
	public void setCan_electric(Integer can_electric) { this.can_electric = can_electric; }
	public Float getCan_venterVoltage() { return can_venterVoltage; }
	public void setCan_venterVoltage(Float can_venterVoltage) { this.can_venterVoltage = can_venterVoltage; }
	public Integer getCan_moTemp() { return can_moTemp; }
	public void setCan_moTemp(Integer can_moTemp) { this.can_moTemp = can_moTemp; }
	public Integer getCan_contralTemp() { return can_contralTemp; }
	public void setCan_contralTemp(Integer can_contralTemp) { this.can_contralTemp = can_contralTemp; }
	public Float getCan_venterCurrent() { return can_venterCurrent; }
	public void setCan_venterCurrent(Float can_venterCurrent) { this.can_venterCurrent = can_venterCurrent; }
	public String getCan_dangWei() { return can_dangWei; }
	public void setCan_dangWei(String can_dangWei) { this.can_dangWei = can_dangWei; }
	public String getCan_acc() { return can_acc; }
	public void setCan_acc(String can_acc) { this.can_acc = can_acc; }
	public Float getCan_maxVolNum() { return can_maxVolNum; }
	public void setCan_maxVolNum(Float can_maxVolNum) { this.can_maxVolNum = can_maxVolNum; }
	public Float getCan_maxVolBNum() { return can_maxVolBNum; }
	public void setCan_maxVolBNum(Float can_maxVolBNum) { this.can_maxVolBNum = can_maxVolBNum; }
	public Float getCan_maxVol() { return can_maxVol; }
	public void setCan_maxVol(Float can_maxVol) { this.can_maxVol = can_maxVol; }
	public Float getCan_minVolNum() { return can_minVolNum; }
	public void setCan_minVolNum(Float can_minVolNum) { this.can_minVolNum = can_minVolNum; }
	public Float getCan_minVolBNum() { return can_minVolBNum; }
	public void setCan_minVolBNum(Float can_minVolBNum) { this.can_minVolBNum = can_minVolBNum; }
	public Float getCan_minVol() { return can_minVol; }
	public void setCan_minVol(Float can_minVol) { this.can_minVol = can_minVol; }
	public Integer getCan_maxTempNum() { return can_maxTempNum; }
	public void setCan_maxTempNum(Integer can_maxTempNum) { this.can_maxTempNum = can_maxTempNum; }
	public Integer getCan_maxTempBNum() { return can_maxTempBNum; }
	public void setCan_maxTempBNum(Integer can_maxTempBNum) { this.can_maxTempBNum = can_maxTempBNum; }
	public Integer getCan_maxTemp() { return can_maxTemp; }
	public void setCan_maxTemp(Integer can_maxTemp) { this.can_maxTemp = can_maxTemp; }
	public Integer getCan_minTempNum() { return can_minTempNum; }
	public void setCan_minTempNum(Integer can_minTempNum) { this.can_minTempNum = can_minTempNum; }
	public Integer getCan_minTempBNum() { return can_minTempBNum; }
	public void setCan_minTempBNum(Integer can_minTempBNum) { this.can_minTempBNum = can_minTempBNum; }
	public Integer getCan_minTemp() { return can_minTemp; }
	public void setCan_minTemp(Integer can_minTemp) { this.can_minTemp = can_minTemp; }
}
