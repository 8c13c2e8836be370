/*
 * Request parameters for a city-scoped test-drive car query with search text and brand. Each
 * getter normalizes its field to "" when Utils.isEmpty reports it empty and writes that back, so a
 * search with no keyword or brand reads as "" rather than the raw empty value.
 */
package com.valvavo.ucarselfdrive.bean.request;

import com.android.applibrary.bean.BaseRequestParams;
import com.android.applibrary.utils.Utils;

/**
 * 试驾车列表
 */
public class TestDriveCarParams extends BaseRequestParams {

    public String cityOperatorId;
    public String searchParams;//搜索参数
    public String searchBrand;//搜索品牌

    public String getCityOperatorId() {
        cityOperatorId = Utils.isEmpty(cityOperatorId) ? "" : cityOperatorId;
        return cityOperatorId;
    }

    public void setCityOperatorId(String cityOperatorId) {
        this.cityOperatorId = cityOperatorId;
    }

    public String getSearchParams() {
        searchParams = Utils.isEmpty(searchParams) ? "" : searchParams;
        return searchParams;
    }

    public void setSearchParams(String searchParams) {
        this.searchParams = searchParams;
    }

    public String getSearchBrand() {
        searchBrand = Utils.isEmpty(searchBrand) ? "" : searchBrand;
        return searchBrand;
    }

    public void setSearchBrand(String searchBrand) {
        this.searchBrand = searchBrand;
    }
}
