// Stand-in for the Baidu route planning SDK's BikingRouteResult: never produced here.
package com.baidu.mapapi.search.route;

public class BikingRouteResult {
}
