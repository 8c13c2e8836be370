// Stand-in for the AMap search SDK's RideRouteResult (not served by any registry here): the stand-in plans no ride routes.
package com.amap.api.services.route;

public class RideRouteResult {
}
