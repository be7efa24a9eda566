// Stand-in for the Baidu route planning SDK's MassTransitRouteResult: never produced here.
package com.baidu.mapapi.search.route;

public class MassTransitRouteResult {
}
