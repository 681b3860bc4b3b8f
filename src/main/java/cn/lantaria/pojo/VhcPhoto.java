/*
 * Holds a vehicle's position record (coordinates, creation time, state text and position
 * description), exposed only through getters and serializable with Java serialization.
 */
package cn.lantaria.pojo;

import java.io.Serializable;
import java.util.Date;

public class VhcPhoto implements Serializable {
	private Double lat;
	private Double lng;
	private Date createtime;
	private String states;
	private String posinfo;

	public Double getLat() { return lat; }
	public Double getLng() { return lng; }
	public Date getCreatetime() { return createtime; }
	public String getStates() { return states; }
	public String getPosinfo() { return posinfo; }
}
