// Stand-in for the Baidu route planning SDK's IndoorRouteResult: never produced here.
package com.baidu.mapapi.search.route;

public class IndoorRouteResult {
}
