// Stand-in for the AMap navigation SDK's AMapNaviInfo (not served by any registry here): only a callback parameter type; the
// stand-in navigation never reports one.
package com.amap.api.navi.model;

public class AMapNaviInfo {
}
