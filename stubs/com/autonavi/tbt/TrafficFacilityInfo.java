// Stand-in for the AMap navigation SDK's com.autonavi.tbt.TrafficFacilityInfo (not served by any registry here): only a
// callback parameter type; the stand-in navigation never reports one.
package com.autonavi.tbt;

public class TrafficFacilityInfo {
}
