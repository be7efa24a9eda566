// Stand-in for the Baidu driving route planning service (a server): drivingSearch answers, on the
// main looper, one route line whose distance is the great-circle distance of the two nodes times
// a road factor of 1.3 (metres) and whose duration is that distance at 60 km/h (seconds); after
// destroy it answers nobody.
package com.baidu.mapapi.search.route;

import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.model.LatLng;

import java.util.Collections;

public class RoutePlanSearch {

	private static final double EARTH_RADIUS = 6371000;// 米
	private static final double ROAD_FACTOR = 1.3;
	private static final double SPEED = 60 / 3.6;// 米/秒
	private OnGetRoutePlanResultListener listener;

	public static RoutePlanSearch newInstance() {
		return new RoutePlanSearch();
	}

	public void setOnGetRoutePlanResultListener(OnGetRoutePlanResultListener listener) {
		this.listener = listener;
	}

	public void destroy() {
		listener = null;
	}

	public boolean drivingSearch(DrivingRoutePlanOption option) {
		LatLng a = option.from.location;
		LatLng b = option.to.location;
		double dLat = Math.toRadians(b.latitude - a.latitude);
		double dLon = Math.toRadians(b.longitude - a.longitude);
		double h = Math.pow(Math.sin(dLat / 2), 2) + Math.cos(Math.toRadians(a.latitude))
				* Math.cos(Math.toRadians(b.latitude)) * Math.pow(Math.sin(dLon / 2), 2);
		double road = 2 * EARTH_RADIUS * Math.asin(Math.min(1, Math.sqrt(h))) * ROAD_FACTOR;
		final DrivingRouteResult result = new DrivingRouteResult(Collections.singletonList(
				new DrivingRouteLine((int) Math.round(road), (int) Math.round(road / SPEED))));
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				if (listener != null) {
					listener.onGetDrivingRouteResult(result);
				}
			}
		});
		return true;
	}
}
