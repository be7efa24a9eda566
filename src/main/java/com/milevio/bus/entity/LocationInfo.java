/*
 * Serializable value holder for a place: an address string plus latitude and longitude as doubles.
 * The setters do no validation. Coordinates that are never set stay 0.0, and an unset address
 * stays null.
 */
package com.milevio.bus.entity;

import java.io.Serializable;

/**
 * 地点：地址和经纬度
 */
public class LocationInfo implements Serializable {

	private static final long serialVersionUID = 1L;

	private String address;// 地址
	private double latitude;// 纬度
	private double longitude;// 经度

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public double getLatitude() {
		return latitude;
	}

	public void setLatitude(double latitude) {
		this.latitude = latitude;
	}

	public double getLongitude() {
		return longitude;
	}

	public void setLongitude(double longitude) {
		this.longitude = longitude;
	}

}
