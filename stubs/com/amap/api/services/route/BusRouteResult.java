// Stand-in for the AMap search SDK's BusRouteResult (not served by any registry here): the stand-in plans no bus routes.
package com.amap.api.services.route;

public class BusRouteResult {
}
