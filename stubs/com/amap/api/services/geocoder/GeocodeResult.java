// Stand-in for the AMap search SDK's GeocodeResult (not served by any registry here): the stand-in answers only reverse
// geocoding, so nothing builds one.
package com.amap.api.services.geocoder;

public class GeocodeResult {
}
