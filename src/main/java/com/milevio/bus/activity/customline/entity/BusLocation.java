/*
 * Location type for custom-line endpoints, adding only its own serialVersionUID to LocationInfo.
 */
package com.milevio.bus.activity.customline.entity;

import com.milevio.bus.entity.LocationInfo;

/**
 * 定制线路的起点/终点
 */
public class BusLocation extends LocationInfo {

	private static final long serialVersionUID = 1L;
}
