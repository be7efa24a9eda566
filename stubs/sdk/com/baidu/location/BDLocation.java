// Stand-in for the Baidu location SDK's BDLocation: one reported position.
package com.baidu.location;

public class BDLocation {

	private final double latitude;
	private final double longitude;
	private final String locationDescribe;

	BDLocation(double latitude, double longitude, String locationDescribe) {
		this.latitude = latitude;
		this.longitude = longitude;
		this.locationDescribe = locationDescribe;
	}

	public double getLatitude() {
		return latitude;
	}

	public double getLongitude() {
		return longitude;
	}

	public String getLocationDescribe() {
		return locationDescribe;
	}
}
