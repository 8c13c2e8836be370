// Stand-in for the AMap search SDK's RegeocodeAddress (not served by any registry here): the address of a point; the
// formatted address starts with the province and city, as the SDK's does.
package com.amap.api.services.geocoder;

public class RegeocodeAddress {
    private final String province;
    private final String city;
    /**
     * The district is kept but not exposed, unlike the SDK's getDistrict.
     */
    private final String district;
    private final String formatAddress;

    RegeocodeAddress(String province, String city, String district, String formatAddress) {
        this.province = province;
        this.city = city;
        this.district = district;
        this.formatAddress = formatAddress;
    }

    public String getProvince() {
        return province;
    }

    public String getCity() {
        return city;
    }

    public String getFormatAddress() {
        return formatAddress;
    }
}
