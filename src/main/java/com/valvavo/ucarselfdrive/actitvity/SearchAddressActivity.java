/*
 * Lets the user pick an address, either from locally stored history or from AMap POI keyword
 * searches limited to a chosen city. onCreate sets the city from the last known location, attaches
 * the POI adapter and shows the history. The text watcher then runs a search on each edit, and the
 * search listener fills the list or falls back to history on empty input, no results or errors.
 * Tapping a POI saves most types to the history table, reports the pick through LibListenerManager
 * with the choice type, and may close the screen. Tapping the city label swaps the list to a city
 * adapter until a city is picked or back is pressed.
 */
package com.valvavo.ucarselfdrive.actitvity;

import android.content.ContentValues;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.amap.api.services.core.PoiItem;
import com.amap.api.services.core.SuggestionCity;
import com.android.applibrary.base.BaseActivity;
import com.android.applibrary.bean.City;
import com.android.applibrary.bean.CityResponse;
import com.android.applibrary.bean.LastLocation;
import com.android.applibrary.bean.LocationInfo;
import com.android.applibrary.bean.PoiInfo;
import com.android.applibrary.db.DbConstants;
import com.android.applibrary.db.SqliteUtils;
import com.android.applibrary.help.PoiSearchHelp;
import com.android.applibrary.help.PoiSearchParams;
import com.android.applibrary.http.NetworkManager;
import com.android.applibrary.manager.CloseOtherActivityInActivity;
import com.android.applibrary.manager.LibListenerManager;
import com.android.applibrary.manager.LocationAndMapManager;
import com.android.applibrary.manager.PoiLocalManager;
import com.android.applibrary.ui.view.XListView;
import com.android.applibrary.utils.ToastUtils;
import com.android.applibrary.utils.Utils;
import com.qingxiang.jmzc.R;
import com.valvavo.ucarselfdrive.adapter.AddressPoiInfoAdapter;
import com.valvavo.ucarselfdrive.adapter.CityAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 地址搜索页面
 */
public class SearchAddressActivity extends BaseActivity {

    private TextView cancleTitleTv;// 取消文本
    private TextView addressCityTv;
    private EditText addressInputEt;
    private XListView xListView;

    private ImageView leftImageView;
    /**
     * City that limits every search; set by initCity and replaced when a city is picked from the
     * city list.
     */
    private LocationInfo locationInfo;

    private AddressPoiInfoAdapter addressPoiInfoAdapter;

    private View title_under_line;

    private ProgressBar progressBar;

    /**
     * Choice type from the poi_choose_type_key extra, 0 if absent, handed unchanged to the POI
     * select listener.
     */
    private int type;

    private boolean shouldShowCommonAdrress = true;// 标志是否显示常用地址
    /**
     * Set when the city adapter replaces the POI adapter; a city click and the back key clear it
     * and put the POI adapter back.
     */
    private boolean isInChooseCity = false;// 标志是否在选择城市

    private boolean shouldAuthCloseActivity = true;// 标志是否由地址页面自己关闭还是由外部关闭。true表示由地址页面自己关闭，false表示由外部自己关闭

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initCity writes into addressCityTv, so the views must already be bound by initView when
        // this runs.
        initLocation();

        // 是否显示常用地址
        boolean shouldShowCommonAddress = this.getIntent().getBooleanExtra("should_Show_Common_Address", true);
        shouldAuthCloseActivity = this.getIntent().getBooleanExtra("should_auto_close_activity", true);
        // Attaching the adapter and loading history before any typing means the list starts with
        // the stored addresses.
        addressPoiInfoAdapter = new AddressPoiInfoAdapter(this, shouldShowCommonAddress);
        xListView.setAdapter(addressPoiInfoAdapter);
        getHistoryPoi();

        String originAddress = this.getIntent().getStringExtra("origin_address_key");
        // Only a non-empty origin address replaces the input text; otherwise the field stays empty
        // and the history list remains.
        if (!TextUtils.isEmpty(originAddress)) {
            addressInputEt.setText(originAddress);
        }
    }

    @Override
    public int setTitleLayout() {
        return R.layout.search_address_title;
    }

    @Override
    public int setContentView() {
        return R.layout.activity_search_address;
    }

    @Override
    public void initView() {
        // Defaults to 0 when the caller passes no choice type.
        type = this.getIntent().getIntExtra("poi_choose_type_key", 0);
        cancleTitleTv = (TextView) findViewById(R.id.tv_cancle);
        addressCityTv = (TextView) findViewById(R.id.tv_city_choose);
        addressInputEt = (EditText) findViewById(R.id.et_address_input);
        xListView = (XListView) findViewById(R.id.xlist_address_poi_info);
        leftImageView = (ImageView) findViewById(R.id.iv_title_left);

        title_under_line = findViewById(R.id.title_under_line);
        title_under_line.setVisibility(View.VISIBLE);
        xListView.setHeaderDividersEnabled(false);
        xListView.setFooterDividersEnabled(false);
        xListView.setPullLoadEnable(false);
        xListView.setPullRefreshEnable(false);

        leftImageView.setVisibility(View.GONE);

        Utils.openKeyboard(this, addressInputEt);

        // The delete icon starts hidden and is shown once a search reports back.
        findViewById(R.id.iv_delete).setVisibility(View.GONE);
        progressBar = (ProgressBar) findViewById(R.id.pb_address_search_progress);
    }

    @Override
    public void initListener() {
        leftImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Utils.closeKeyboard(SearchAddressActivity.this, addressInputEt);
                finish();
            }
        });

        // Lets other screens close this one through the shared listener manager; the flag at its
        // declaration decides whether the request takes effect.
        LibListenerManager.instance().setCloseOtherActivityInActivity(new CloseOtherActivityInActivity() {
            @Override
            public void onCloseActivity() {  // 外部要求关闭时，只有不由本页面自己关闭的情况才在此关闭
                if (!shouldAuthCloseActivity) {
                    SearchAddressActivity.this.finish();
                    overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
                }
            }
        });

        // Every callback hides the progress bar and shows the delete icon, since each one marks
        // the end of a search; all outcomes except a successful search restore the history list.
        final PoiSearchHelp.OnPoiSearchedListener onPoiSearchedListener = new PoiSearchHelp.OnPoiSearchedListener() {
            @Override
            public void onPoiSearched(ArrayList<PoiItem> poiItems) {
                progressBar.setVisibility(View.GONE);
                findViewById(R.id.iv_delete).setVisibility(View.VISIBLE);
                // The input is checked again because the user may have cleared the field while the
                // search ran; stale results are then dropped in favour of history.
                if (poiItems == null || poiItems.size() == 0 || TextUtils.isEmpty(addressInputEt.getText().toString())) {
                    getHistoryPoi();
                    return;
                }
                // Converts the AMap PoiItem list to PoiInfo entries, hands them to the adapter and
                // redraws the list.
                addressPoiInfoAdapter.addSonListBeforeClean(PoiInfo.transPoisInfo(poiItems));
                addressPoiInfoAdapter.notifyDataSetChanged();

            }

            @Override
            public void onSuggestionCitySearched(List<SuggestionCity> citys) {
                progressBar.setVisibility(View.GONE);
                findViewById(R.id.iv_delete).setVisibility(View.VISIBLE);
                getHistoryPoi();
            }

            @Override
            public void onNoResult(String result) {
                progressBar.setVisibility(View.GONE);
                findViewById(R.id.iv_delete).setVisibility(View.VISIBLE);
                // The message text from the search helper is shown to the user as is.
                ToastUtils.show(SearchAddressActivity.this, result);
                getHistoryPoi();
            }
        };
        // All three callbacks fall back to history when the field is empty. beforeTextChanged
        // reads the text before the edit and afterTextChanged reads it after, so edits both to and
        // from an empty field are covered.
        addressInputEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                if (TextUtils.isEmpty(addressInputEt.getText().toString())) {
                    progressBar.setVisibility(View.GONE);
                    findViewById(R.id.iv_delete).setVisibility(View.GONE);
                    getHistoryPoi();
                }
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (locationInfo == null || TextUtils.isEmpty(addressInputEt.getText().toString())) {
                    findViewById(R.id.iv_delete).setVisibility(View.GONE);
                    progressBar.setVisibility(View.GONE);
                    getHistoryPoi();
                    return;
                }
                progressBar.setVisibility(View.VISIBLE);
                findViewById(R.id.iv_delete).setVisibility(View.VISIBLE);
                String addressKey = addressInputEt.getText().toString();
                // Each edit issues a new search for the whole input as keyword: first page (0), at
                // most 30 results, in the city held by locationInfo.
                PoiSearchParams poiSearchParams = new PoiSearchParams();
                poiSearchParams.setCity(locationInfo.getCity());
                poiSearchParams.setKeyWorks(addressKey);
                poiSearchParams.setOnePageCount(30);
                poiSearchParams.setPage(0);
                findViewById(R.id.iv_delete).setVisibility(View.GONE);
                PoiSearchHelp.instance().doSearch(poiSearchParams, onPoiSearchedListener);
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (TextUtils.isEmpty(addressInputEt.getText().toString())) {
                    progressBar.setVisibility(View.GONE);
                    findViewById(R.id.iv_delete).setVisibility(View.GONE);
                    getHistoryPoi();
                }
            }
        });
        xListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Items are either PoiInfo from the POI adapter or City from the city adapter,
                // depending on which adapter is attached.
                Object object = parent.getItemAtPosition(position);
                if (object instanceof PoiInfo) {
                    final PoiInfo poiInfo = (PoiInfo) parent.getItemAtPosition(position);
                    // Types 2, 3 and 4 are not written to history. Every other pick is stored as
                    // type 1 and not favourite, with its id, title, address and coordinates.
                    if (3 != poiInfo.getPoiType() && 4 != poiInfo.getPoiType() && 2 != poiInfo.getPoiType()) {  // 插入到本地数据库中，作为历史记录
                        ContentValues contentValues = new ContentValues();
                        contentValues.put(DbConstants.POI_ID, poiInfo.getPoiId());
                        contentValues.put(DbConstants.POI_TYPE, 1);
                        contentValues.put(DbConstants.POI_TITLE, poiInfo.getPoiTitle());
                        contentValues.put(DbConstants.POI_ADDRESS, poiInfo.getPoiAddress());
                        contentValues.put(DbConstants.POI_LAT, poiInfo.getPoiLat());
                        contentValues.put(DbConstants.POI_LON, poiInfo.getPoiLon());
                        contentValues.put(DbConstants.POI_FAVORITE, 0);
                        SqliteUtils.getInstance(SearchAddressActivity.this).insert(DbConstants.HISTORY_POI_TABLE, contentValues);
                    }
                    // The selection is reported only if a listener is registered; it receives the
                    // POI and the choice type read in initView.
                    if (LibListenerManager.instance().getOnpoiSelectListener() != null) {
                        LibListenerManager.instance().getOnpoiSelectListener().onPoiSelected(poiInfo, type);
                    }
                    if (shouldAuthCloseActivity) {  // 如果子activity自己关闭，否则由父activity去控制关闭
                        SearchAddressActivity.this.finish();
                        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
                    }

                    // The keyboard is closed whether or not this screen finishes itself.
                    Utils.closeKeyboard(SearchAddressActivity.this, addressInputEt);
                }
                if (object instanceof City) {
                    isInChooseCity = false;
                    // Clearing the input fires the text watcher, which loads history into the POI
                    // adapter before that adapter is reattached below.
                    addressInputEt.getEditableText().clear();
                    City city = (City) parent.getItemAtPosition(position);
                    addressCityTv.setText(city.name);
                    // Later searches use the picked city, because onTextChanged reads it from
                    // locationInfo.
                    locationInfo.setCity(city.name);
                    xListView.setAdapter(addressPoiInfoAdapter);
                }
            }
        });
        findViewById(R.id.iv_delete).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                addressInputEt.getEditableText().clear();
            }
        });
        cancleTitleTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Utils.closeKeyboard(SearchAddressActivity.this, addressInputEt);
                SearchAddressActivity.this.finish();
                overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);

            }
        });
        addressCityTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The city list is read from the bundled citys_data.json on every tap and shown in
                // a new CityAdapter. The flag lets the back key and a city click restore the POI
                // list.
                CityResponse cityResponse = (CityResponse) NetworkManager.instance().loadLocalJsonData("citys_data.json", CityResponse.class);
                ArrayList<City> citys = cityResponse.getData();
                CityAdapter cityAdapter = new CityAdapter(SearchAddressActivity.this);
                xListView.setAdapter(cityAdapter);
                cityAdapter.addSonList(citys);
                isInChooseCity = true;
            }
        });
    }


    private void initLocation() {
        initCity();
    }

    /**
     * Takes the city from the last location known to LocationAndMapManager, falls back to 北京市 when
     * there is none, and shows it on the city label.
     */
    private void initCity() {
        locationInfo = new LocationInfo();
        LastLocation lastLocation = LocationAndMapManager.instance().getLastLocation();
        if (lastLocation != null) {
            locationInfo.setCity(lastLocation.getLastCity());
        } else {
            locationInfo.setCity("北京市");
        }
        addressCityTv.setText(locationInfo.getCity());
    }

    /**
     * Reloads the stored history from PoiLocalManager on every call and redraws the list. This is
     * the fallback for empty input, empty results and errors.
     */
    private void getHistoryPoi() {
        ArrayList<PoiInfo> poiItems = PoiLocalManager.instance(this).getHistroyPoi();
        addressPoiInfoAdapter.addSonListBeforeClean(poiItems);
        addressPoiInfoAdapter.notifyDataSetChanged();
    }

    /**
     * A back key down event is always consumed: while the city list is shown it returns to the POI
     * list, otherwise the screen finishes with a fade. Other keys go to the default handling.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean flag = true;
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            if (isInChooseCity) {
                isInChooseCity = false;
                xListView.setAdapter(addressPoiInfoAdapter);
            } else {
                SearchAddressActivity.this.finish();
                overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
            }
        } else {
            flag = super.onKeyDown(keyCode, event);
        }
        return flag;
    }
}
