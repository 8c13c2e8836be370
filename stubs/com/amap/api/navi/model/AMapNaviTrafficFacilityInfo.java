// Stand-in for the AMap navigation SDK's AMapNaviTrafficFacilityInfo (not served by any registry here): only a callback parameter type; the
// stand-in navigation never reports one.
package com.amap.api.navi.model;

public class AMapNaviTrafficFacilityInfo {
}
