// Stand-in for the Baidu route planning SDK's DrivingRouteLine: distance (m) and duration (s).
package com.baidu.mapapi.search.route;

public class DrivingRouteLine {

	private final int distance;
	private final int duration;

	DrivingRouteLine(int distance, int duration) {
		this.distance = distance;
		this.duration = duration;
	}

	public int getDistance() {
		return distance;
	}

	public int getDuration() {
		return duration;
	}
}
