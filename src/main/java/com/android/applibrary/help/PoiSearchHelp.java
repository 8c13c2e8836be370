/*
 * Runs asynchronous POI searches with the AMap services SDK, either by keyword, page and city from
 * PoiSearchParams or around a point within a radius, and reports each outcome to the listener
 * passed to that call. One shared instance is built by init and returned by instance, which
 * returns null until init has run. Each doSearch overwrites the shared query field. The result
 * callback hands on a successful response only when its query equals that field, so a success from
 * an older search is ignored once a newer one has started. Each delivered response produces a list
 * of POIs, a list of suggested cities or a no-result message.
 */
package com.android.applibrary.help;

import android.content.Context;

import com.amap.api.maps.model.LatLng;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;
import com.amap.api.services.core.SuggestionCity;
import com.amap.api.services.poisearch.PoiResult;
import com.amap.api.services.poisearch.PoiSearch;
import com.android.applibrary.R;
import com.android.applibrary.bean.LastLocation;
import com.android.applibrary.manager.LocationAndMapManager;
import com.android.applibrary.utils.LogUtils;

import java.util.ArrayList;
import java.util.List;

public class PoiSearchHelp {


    /**
     * Only the first call creates the instance; later calls ignore their context, so the first
     * context is used for every search.
     */
    public static void init(Context context) {
        if (poiSearchHelp == null) {
            poiSearchHelp = new PoiSearchHelp(context);
        }
    }

    public static PoiSearchHelp instance() {
        return poiSearchHelp;
    }

    private static PoiSearchHelp poiSearchHelp;


    private OnPoiSearchedListener onPoiSearchedListener;
    private Context context;

    /**
     * Query of the latest search. It is assigned before searchPOIAsyn so the callback can compare
     * a response with it.
     */
    private PoiSearch.Query query;
    private String keyWord = "";
    private int currentPage = 0;

    /**
     * At most one of these methods is called per response. None is called for a stale success or
     * when the listener is null on the success path.
     */
    public interface OnPoiSearchedListener {
        void onNoResult(String info);

        void onPoiSearched(ArrayList<PoiItem> poiItems);

        void onSuggestionCitySearched(List<SuggestionCity> searchSuggestionCitys);
    }

    private PoiSearchHelp(Context context) {
        this.context = context;
    }

    public void setOnPoiSearchedListener(
            OnPoiSearchedListener onPoiSearchedListener) {
        this.onPoiSearchedListener = onPoiSearchedListener;
    }

    public void doSearch(PoiSearchParams poiSearchParams, OnPoiSearchedListener onPoiSearchedListener) {


        // Keyword search with an empty type, so only the keyword and city narrow the results. Page
        // size and page number come from the params unchanged.
        query = new PoiSearch.Query(poiSearchParams.getKeyWorks(), "",
                poiSearchParams.getCity());// 第一个参数表示搜索字符串，第二个参数表示poi搜索类型，第三个参数表示poi搜索区域（空字符串代表全国）

        query.setPageSize(poiSearchParams.getOnePageCount());// 设置每页最多返回多少条poiItem
        query.setPageNum(poiSearchParams.getPage());// 设置查第几页
        PoiSearch poiSearch = new PoiSearch(context, query);
        poiSearch.setOnPoiSearchListener(new MyOnPoiSearchListener(onPoiSearchedListener));
        poiSearch.searchPOIAsyn();
    }

    /**
     * 以 latLng 为圆心、radius 为半径搜索周边 poi（radius 为 0 时取 300）
     */
    public void doSearch(final Context context, LatLng latLng, int radius, OnPoiSearchedListener onPoiSearchedListener) {
        // Only exactly 0 is replaced; any other value, negative included, goes to the search bound
        // as given.
        if (radius == 0) {
            radius = 300;
        }
        LastLocation lastLocation = LocationAndMapManager.instance()
                .getLastLocation();
        if (lastLocation != null) {
            lastLocation.getLastCity();
        }
        // No keyword and no city; the second argument is a "|"-separated list of type codes, and
        // the area comes from the bound set below instead.
        query = new PoiSearch.Query("",
                "991401|991400|9910|991500|991400|17|12|14|06|05|07|10|11|13|14|15|16|1509|09|08|04|03|02|01|18|19|20|22|97|99",
                "");
        // With a single page of two, the listener receives at most two POIs near the point.
        query.setPageSize(2);// 设置每页最多返回多少条poiItem
        query.setPageNum(1);// 设置查第几页
        PoiSearch poiSearch = new PoiSearch(context, query);
        // 设置搜索区域为以 latLng 为圆心、radius 米为半径的范围
        poiSearch.setBound(
                new PoiSearch.SearchBound(
                        new LatLonPoint(latLng.latitude, latLng.longitude), radius,
                        true));
        poiSearch.setOnPoiSearchListener(new MyOnPoiSearchListener(onPoiSearchedListener));
        poiSearch.searchPOIAsyn();

    }


    /**
     * It is an inner class so it can read the outer query and context. Each search gets its own
     * instance holding that call's listener.
     */
    public class MyOnPoiSearchListener implements PoiSearch.OnPoiSearchListener {
        public OnPoiSearchedListener onPoiSearchedListener;

        public MyOnPoiSearchListener(OnPoiSearchedListener onPoiSearchedListener) {
            this.onPoiSearchedListener = onPoiSearchedListener;
        }

        @Override
        public void onPoiItemSearched(PoiItem poiItem, int i) {

        }

        @Override
        public void onPoiSearched(PoiResult result, int rcode) {
            if (rcode == 1000) {// 返回1000 代表成功,其他代表失败
                if (result != null && result.getQuery() != null) {
                    // Responses from searches that a later doSearch replaced fail this check and
                    // are dropped without any callback.
                    if (result.getQuery().equals(query)) {
                        PoiResult poiResult = result;
                        ArrayList<PoiItem> poiItems = poiResult.getPois();
                        List<SuggestionCity> suggestionCities = poiResult
                                .getSearchSuggestionCitys();
                        if (onPoiSearchedListener != null) {
                            LogUtils.i("POI_", "poiItems size = "
                                    + (poiItems == null ? 0 : poiItems.size()));
                            // POIs take priority. Suggested cities are reported only when no POIs
                            // came back, and the no-result message is sent only when both lists
                            // are empty or null.
                            if (poiItems != null && poiItems.size() > 0) {
                                onPoiSearchedListener.onPoiSearched(poiItems);
                            } else if (suggestionCities != null
                                    && suggestionCities.size() > 0) {
                                LogUtils.i("POI_", "suggestionCities size = "
                                        + suggestionCities.size());
                                onPoiSearchedListener
                                        .onSuggestionCitySearched(suggestionCities);
                            } else {
                                onPoiSearchedListener.onNoResult(context
                                        .getString(R.string.no_poi_search_result_str));
                            }
                        }
                    }
                } else {
                    // Reached when the result or its query is null; the listener gets the same
                    // no-result text as for empty lists.
                    onPoiSearchedListener.onNoResult(context
                            .getString(R.string.no_poi_search_result_str));
                }
            } else if (rcode == 27) {
                onPoiSearchedListener.onNoResult(context
                        .getString(R.string.net_error));
            } else if (rcode == 32) {
                onPoiSearchedListener.onNoResult(context
                        .getString(R.string.key_error));
            } else {
                // Codes 27 and 32 have their own strings. Any other failure appends the raw code,
                // so code 1802 gives the other_error text, a space, then 1802.
                onPoiSearchedListener.onNoResult(context
                        .getString(R.string.other_error) + " " + rcode);
            }
        }
    }

}
