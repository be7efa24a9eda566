/*
 * Holds one departure point: a name, a description and a latitude and longitude as doubles, with
 * plain accessors.
 */
package com.milevio.bus.activity.tourism.entity;

import java.io.Serializable;

/**
 * 专线游出发地点
 */
public class TourismStartLocation implements Serializable {

	private static final long serialVersionUID = 1L;

	private String siteName;// 地点名称
	private String siteDes;// 地点描述
	/**
	 * Neither coordinate is range-checked, so any double is accepted; both stay 0.0 when unset.
	 */
	private double lat;// 纬度
	private double lon;// 经度

	public String getSiteName() {
		return siteName;
	}

	public void setSiteName(String siteName) {
		this.siteName = siteName;
	}

	public String getSiteDes() {
		return siteDes;
	}

	public void setSiteDes(String siteDes) {
		this.siteDes = siteDes;
	}

	public double getLat() {
		return lat;
	}

	public void setLat(double lat) {
		this.lat = lat;
	}

	public double getLon() {
		return lon;
	}

	public void setLon(double lon) {
		this.lon = lon;
	}

}
