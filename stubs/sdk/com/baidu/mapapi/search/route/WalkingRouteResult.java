// Stand-in for the Baidu route planning SDK's WalkingRouteResult: never produced here.
package com.baidu.mapapi.search.route;

public class WalkingRouteResult {
}
