/*
 * Keeps one shared store of car stations, charging sites and part sites for an AMap map. It loads
 * them from the server, turns them into markers, and keeps those markers, the selection and the
 * info windows in step with the current order and the user's location. Loads are posted on
 * main-looper handlers and replies are parsed on a ten-thread executor into MarkerOptions lists
 * and id-keyed object maps. Drawing is posted back through showMarkerHandler, which finds each
 * object again by its marker title. A self-reposting refresh poll and a location listener decide
 * when to reload data or re-measure distances. init must run once, on a thread with a Looper,
 * before instance() returns anything but null.
 */
package com.valvavo.ucarselfdrive.manager;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.amap.api.location.AMapLocation;
import com.amap.api.maps.AMap;
import com.amap.api.maps.Projection;
import com.amap.api.maps.model.BitmapDescriptor;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.Polygon;
import com.amap.api.maps.model.PolygonOptions;
import com.amap.api.services.route.WalkPath;
import com.amap.api.services.route.WalkRouteResult;
import com.android.applibrary.base.BaseActivity;
import com.android.applibrary.base.BaseConstants;
import com.android.applibrary.bean.LastLocation;
import com.android.applibrary.bean.PoiInfo;
import com.android.applibrary.bean.RequestSettings;
import com.android.applibrary.http.NetworkManager;
import com.android.applibrary.http.ResultCallBack;
import com.android.applibrary.manager.AppFrontBackManager;
import com.android.applibrary.manager.LocationAndMapManager;
import com.android.applibrary.manager.LocationPointTrack;
import com.android.applibrary.manager.ScreenStatusManager;
import com.android.applibrary.utils.AMapUtil;
import com.android.applibrary.utils.DisplayUtil;
import com.android.applibrary.utils.NetWorkUtils;
import com.android.applibrary.utils.ScreenUtils;
import com.android.applibrary.utils.ToastUtils;
import com.android.applibrary.utils.Utils;
import com.android.volley.VolleyError;
import com.qingxiang.jmzc.R;
import com.valvavo.ucarselfdrive.bean.Car;
import com.valvavo.ucarselfdrive.bean.CarStation;
import com.valvavo.ucarselfdrive.bean.CarStationCarsInfo;
import com.valvavo.ucarselfdrive.bean.ChargeSite;
import com.valvavo.ucarselfdrive.bean.Order;
import com.valvavo.ucarselfdrive.bean.PartSite;
import com.valvavo.ucarselfdrive.bean.StationArea;
import com.valvavo.ucarselfdrive.bean.UserCarInfo;
import com.valvavo.ucarselfdrive.bean.UserInfo;
import com.valvavo.ucarselfdrive.bean.request.CarListRequest;
import com.valvavo.ucarselfdrive.bean.request.CarStationCarListRequest;
import com.valvavo.ucarselfdrive.bean.request.CarStationRequest;
import com.valvavo.ucarselfdrive.bean.request.ChargerSiteInfoRequest;
import com.valvavo.ucarselfdrive.bean.request.FacilitiesRequest;
import com.valvavo.ucarselfdrive.bean.request.PartSetMeetRequest;
import com.valvavo.ucarselfdrive.bean.request.RefrashFacitiesRequest;
import com.valvavo.ucarselfdrive.bean.request.StationAreaRequest;
import com.valvavo.ucarselfdrive.bean.response.CarListResponse;
import com.valvavo.ucarselfdrive.bean.response.CarRefrashRespone;
import com.valvavo.ucarselfdrive.bean.response.CarStationCarListResponse;
import com.valvavo.ucarselfdrive.bean.response.CarStationResponse;
import com.valvavo.ucarselfdrive.bean.response.ChargeSiteResponse;
import com.valvavo.ucarselfdrive.bean.response.ChargerSiteInfoResponse;
import com.valvavo.ucarselfdrive.bean.response.PartSetMeetResponse;
import com.valvavo.ucarselfdrive.bean.response.PartSiteResponse;
import com.valvavo.ucarselfdrive.bean.response.StationAreaResponse;
import com.valvavo.ucarselfdrive.navi.NaviManager;
import com.valvavo.ucarselfdrive.navi.overlay.WalkRouteOverlay;
import com.valvavo.ucarselfdrive.settings.FacilitiesFilterSettings;
import com.valvavo.ucarselfdrive.settings.Settings;
import com.valvavo.ucarselfdrive.utils.Constants;
import com.valvavo.ucarselfdrive.utils.CustemMarkerUtils;
import com.valvavo.ucarselfdrive.utils.MarkerCluster;
import com.valvavo.ucarselfdrive.utils.UrlConstants;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * One instance per process, built by init. The lists and maps below are read and written both from
 * the main looper and from executor threads, so the loaders, builders and distance updater take
 * the instance lock where they touch them.
 */
public class DataAndMarkerManager {
    private static DataAndMarkerManager dataAndMarkerManager;
    /**
     * Which server data set is shown: 1, 2 and 4 are handled. switchDataSource sets it, and it
     * picks the request user type, the charge isMapToB value and the part-site list URL.
     */
    private int CURRENT_DATA_SOURCE = 1;
    private AMap aMap;
    /**
     * Codes sent to updataDataHandler, not to showMarkerHandler. Each code has its own handler, so
     * the overlap with showMarkerHandler's 5 and 6 does not mix them.
     */
    public static final int CAR_DISTANCE_CHANGED = 5;
    public static final int CHARGE_DISTANCE_CHANGED = 6;
    public static final int PART_DISTANCE_CHANGED = 8;
    public static final int CAR_SEARCHED = 7;
    /**
     * A location fix must lie at least this far from the last fix used for walk routes before the
     * routes are searched again.
     */
    public static final double MIN_LOCATION_CHAGE_DISTANCE = 2;

    /**
     * Map type set by switchDataSource and 99 until then. setCarStationMarkerOptions compares it
     * with the order manager's current order type to decide whether car markers are redrawn after
     * a reload.
     */
    private int CURRENTTYPE = 99;

    /**
     * Delay before the next refresh poll. The screen and app listeners switch it between the two
     * values below, for example 10000 in front and 60000 with the screen off or the app in the
     * background.
     */
    private int FACILITIES_REFLASH_INTEVAL_TIME = 10000;
    private int FACILITIES_REFLASH_INTEVAL_COMMON_TIME = 10000;

    private int FACILITIES_REFLASH_INTEVAL_LONG_TIME = 60000;
    /**
     * Limit on the straight-line distance from the current location within which walk info windows
     * and walk route searches are started. The constructor replaces the 3000 default with
     * BaseConstants' value when that value is positive.
     */
    public double MAX_WALK_DISTANCE = 3000.0;
    /**
     * Ten threads that parse replies, build marker options and re-measure search distances away
     * from the thread that delivered the reply.
     */
    private ExecutorService executorService;
    /**
     * One animated marker added in the constructor and moved by markerSeledtedPoi.
     */
    private Marker poiSelectedMarker;

    /**
     * Listeners told when a station's car list is reloaded after a booked car is reported missing.
     * Registration adds duplicates as well.
     */
    private ArrayList<OnCarStationCarsInfoChangeListener> onCarStationCarsInfoChangeListeners = new ArrayList<>();
    private MarkerOptions poiMarkerOptions = new MarkerOptions();

    //总数据列表
    private ArrayList<CarStation> allCarsStation = new ArrayList<>();
    /**
     * Last full charge and part lists. The marker builders replace them whole, and loadChargeByUse
     * reads whether the charge list is empty to decide whether to load.
     */
    private ArrayList<ChargeSite> allChargeFacilitieses = new ArrayList<>();
    private ArrayList<PartSite> allPartFacilitieses = new ArrayList<>();
    /**
     * Replaced whole by the search loaders and the distance updater. Callers get only copies,
     * through getSearchCars and its two siblings.
     */
    private ArrayList<Car> searchCars = new ArrayList<>();//全局搜素车列表
    private ArrayList<ChargeSite> searchCharges = new ArrayList<>();//全局搜素充电列表
    private ArrayList<PartSite> searchPart = new ArrayList<>();//全局搜素常租列表

    //汽车的数据
    private ArrayList<MarkerOptions> carStationOptionses = new ArrayList<>();
    /**
     * Stations keyed by unique id, which is also the title of each station's MarkerOptions. The
     * clustering pass and the click handling find a station again through this map by marker
     * title.
     */
    private Hashtable<String, CarStation> carStationObjectMap = new Hashtable<>();
    /**
     * Drawn car markers keyed by the title of the cluster they show, so a redraw can reuse the
     * marker of a cluster whose title stays the same.
     */
    private Hashtable<String, Marker> carStationMarkerMap = new Hashtable<>();

    //慢充的数据
    private ArrayList<MarkerOptions> trickleChargeOptionses = new ArrayList<>();
    /**
     * Charge sites keyed by site id. setChargerMarkersOptions skips any id already here, so a
     * search reply and a list reply never add the same site twice.
     */
    private Hashtable<String, ChargeSite> trickleChargerObjectMap = new Hashtable<>();
    /**
     * Drawn charge markers keyed by site id, filled by showChargeMarkers and emptied by
     * cleanChargerMarkers.
     */
    private Hashtable<String, Marker> chargeMarkerMap = new Hashtable<>();

    //站点模型数据
    private Hashtable<String, Polygon> stationAreaMarkerMap = new Hashtable<>();
    //常租的数据
    private Hashtable<String, MarkerOptions> partOptionses = new Hashtable<>();
    /**
     * Part sites keyed by id. updataPartMarkerInfo merges fresh replies into these objects, which
     * the drawn markers also carry as their objects.
     */
    private Hashtable<String, PartSite> partObjectMap = new Hashtable<>();
    /**
     * Drawn part markers keyed by site id. showFacilitiesBySetting draws parts only while this
     * table is empty.
     */
    private Hashtable<String, Marker> partMarkerMap = new Hashtable<>();

    private ArrayList<Marker> partMarkerMapLimtedTemp = new ArrayList<>();


    //被选中的所有车站的数据
    private ArrayList<Marker> selectedMarkers = new ArrayList<>(1);
    /**
     * Area polygon shown for the current selection. cleanSelectedPartAreaPolygon hides element 0
     * and empties the list.
     */
    private ArrayList<Polygon> selectedStationAreaPolygon = new ArrayList<>(1);

    //站点模型区域数据
    private ArrayList<PolygonOptions> polygonOptionses = new ArrayList<>();
    /**
     * Every handler here uses the looper of the thread that built the manager. Keeping a handler
     * per kind lets one kind's pending runnable be removed alone, as loadSearchCarPost does with
     * searchCarHandler.
     */
    private Handler carHandler = new Handler();
    private Handler facilitiesRefrashHandler = new Handler();
    private Handler chargeHandler = new Handler();
    private Handler partSetHandler = new Handler();
    private Handler searchCarHandler = new Handler();
    private Handler searchFacitiesHandler = new Handler();
    private OnCurrentLocationChangedListener onCurrentLocationChangedListener;
    private OnListDataChangeListener onListDataChangeListener;
    private OnCarChangeListener onCarChangeListener;
    private OnChargeChangeListener onChargeChangeListener;
    private OnPartChangeListener onPartChangeListener;
    private OnChargeDataLoadLisener onChargeDataLoadLisener;
    private OnSelectedPartSetInfoChargeListener onSelectedPartSetInfoChargeListener;
    /**
     * Latest queued car search. Each new search removes this one's pending post before replacing
     * it.
     */
    private CarSearchRunnable carSearchRunnable;
    private OnCarBookNotExistListener onCarBookNotExistListener;
    /**
     * Titles of the cluster markers drawn by the last clustering pass. The next pass removes the
     * markers whose titles it no longer produces.
     */
    private ArrayList<String> oldClustersMarkerTitle = new ArrayList<>();

    private boolean hasCarLoadOnce = false;
    /**
     * Cleared while an executor pass re-measures search results and set again at its end. Location
     * fixes start a new pass only while it is set.
     */
    private boolean hasDistanceUpdataFinish = true;
    /**
     * Read when a queued car search runs. setShouldRepeateSearchCar(false) turns a search that is
     * still queued into a no-op.
     */
    private boolean shouldRepeateSearchCar = false;
    /**
     * True: search distances are measured from the current location. False: they are measured from
     * the point passed with the search.
     */
    private boolean shouldUpdataDistanceForNewLocation = true;
    /**
     * Set while a refresh poll request is in flight, so the poll sends no second one.
     */
    private boolean isInRefrashing = false;
    /**
     * While set, a redraw that loses the selected car marker does not cancel the car choice.
     */
    private boolean isInbookingCar = false;

    /**
     * Scratch list refilled at the start of each clustering pass.
     */
    private ArrayList<MarkerOptions> shouldClusterMarkers = new ArrayList<>();
    /**
     * Set after the first walk path zooms the map to its bounds. removeNaviPathOverlay clears it,
     * so the next path zooms again.
     */
    private boolean hasShowCarRoutePathOnce = false;
    private Context context;
    /**
     * Location the last walk route re-search was based on. It moves only when a fix is at least
     * MIN_LOCATION_CHAGE_DISTANCE away from it.
     */
    private AMapLocation preUsedLocationForCarRouteCulte;

    private LocationPointTrack locationPointTrack;
    private OnMarkerClickedListener onMarkerClickedListener;
    /**
     * Top and bottom padding, in pixels, used when zooming the map to fit a walk path.
     */
    private int bottomHeight;
    private int topHeight;
    private WalkRouteOverlay walkRouteOverlay;
    private Marker limtedStationShowSwitchMaker;
    private MarkerOptions limtedStationShowSwitchMakerOpterions;
    private Polygon shadowPolygonMarker;
    private PolygonOptions shadowPolygonOptions;

    public void setOnSelectedPartSetInfoChargeListener(OnSelectedPartSetInfoChargeListener onSelectedPartSetInfoChargeListener) {
        this.onSelectedPartSetInfoChargeListener = onSelectedPartSetInfoChargeListener;
    }

    public void setOnCarChangeListener(OnCarChangeListener onCarChangeListener) {
        this.onCarChangeListener = onCarChangeListener;
    }

    public void setOnChargeChangeListener(OnChargeChangeListener onChargeChangeListener) {
        this.onChargeChangeListener = onChargeChangeListener;
    }

    public void setOnPartChangeListener(OnPartChangeListener onPartChangeListener) {
        this.onPartChangeListener = onPartChangeListener;
    }

    public OnCurrentLocationChangedListener getOnCurrentLocationChangedListener() {
        return onCurrentLocationChangedListener;
    }

    public void setOnCurrentLocationChangedListener(OnCurrentLocationChangedListener onCurrentLocationChangedListener) {
        this.onCurrentLocationChangedListener = onCurrentLocationChangedListener;
    }

    public void setInbookingCar(boolean inbookingCar) {
        isInbookingCar = inbookingCar;
    }

    /**
     * Registers the manager itself as the single OnCarBookNotExistListener, so a later
     * registCarBookNotExist call replaces it. When a car is reported missing, all map data is
     * reloaded for the unchanged source. Then the cars of the named rail, or of the car when no
     * rail id is given, are fetched and passed to every station-cars listener.
     */
    private void setCarStationDataChangedListener() {
        registCarBookNotExist(new OnCarBookNotExistListener() {
            @Override
            public void onCarNotExist(final BaseActivity baseActivity, final String raildId, final String carId) {
                // Clears and reloads every data kind, so the missing car's marker goes away with
                // the old data before the new reply is drawn.
                switchDataSource(CURRENT_DATA_SOURCE);
                CarStation carStation = new CarStation();
                // A rail id wins over a car id. With both empty, the station object, and so the
                // request, carries neither.
                if (!Utils.isEmpty(raildId)) {
                    carStation.setRaildId(raildId);
                } else if (!Utils.isEmpty(carId)) {
                    carStation.setCarId(carId);
                }
                getCarsListByStation(carStation, new OnLoadCarByStationListener() {
                    @Override
                    public void onStart() {
                        // showDialog here is paired with dismissDialog on both the success and the
                        // failure path, so the dialog does not stay open after either.
                        baseActivity.showDialog("");
                    }
                    @Override
                    public void onSucess(CarStationCarsInfo carStationCarsInfo) {
                        baseActivity.dismissDialog();
                        // A reply with no data dismisses the dialog but notifies no listener.
                        if (carStationCarsInfo != null) { //处理刷新出来的对应车牌的车辆信息

                            for (OnCarStationCarsInfoChangeListener onCarStationCarsInfoChangeListener : getOnCarStationCarsInfoChangeListeners()) {
                                onCarStationCarsInfoChangeListener.onCarStationCarsInfoChanged(carStationCarsInfo);
                            }
                        }
                    }

                    @Override
                    public void onFaild() {
                        baseActivity.dismissDialog();
                    }
                });
            }
        });
    }

    /**
     * Starts the refresh poll and ties its interval to screen and app state. The runnable reposts
     * itself, so calling this twice runs two polls side by side. The listeners change only the
     * delay used at the next repost. For example, going to the background during a pending 10000
     * wait still fires after 10000, and the wait after that is 60000.
     */
    public void startRefrashFacilities() {
        facilitiesRefrashHandler.postDelayed(facilitiesRefrashRunnable, FACILITIES_REFLASH_INTEVAL_TIME);
        ScreenStatusManager.instance().registScreenStatusChangeListener(new ScreenStatusManager.OnScreenChangerListener() {
            @Override
            public void onScreenOn() {
                FACILITIES_REFLASH_INTEVAL_TIME = FACILITIES_REFLASH_INTEVAL_COMMON_TIME;
            }

            @Override
            public void onScreenOff() {
                FACILITIES_REFLASH_INTEVAL_TIME = FACILITIES_REFLASH_INTEVAL_LONG_TIME;
            }

            @Override
            public void onUserPresent() {
                FACILITIES_REFLASH_INTEVAL_TIME = FACILITIES_REFLASH_INTEVAL_COMMON_TIME;
            }
        });
        AppFrontBackManager.getInstance().registAppFrontBackListener(new AppFrontBackManager.OnAppFrontBackListener() {
            @Override
            public void onFront() {
                FACILITIES_REFLASH_INTEVAL_TIME = FACILITIES_REFLASH_INTEVAL_COMMON_TIME;
            }

            @Override
            public void onBack() {
                FACILITIES_REFLASH_INTEVAL_TIME = FACILITIES_REFLASH_INTEVAL_LONG_TIME;
            }
        });
    }

    /**
     * Runs once, from init. The POI marker is added to the map at once and the location listener
     * is registered by updataDistance. The top and bottom paddings are each 40 percent of the
     * screen height, for example 800 px for a 2000 px screen.
     */
    private DataAndMarkerManager(Context context, AMap aMap) {
        // Both names are registered with NetworkManager before any request is built. loadPart and
        // loadSearchPartSite put an empty carPlate when no order is active.
        NetworkManager.instance().addNeedPutEmptyParams("time");
        NetworkManager.instance().addNeedPutEmptyParams("carPlate");

        // Zero or a negative value leaves the 3000 default in place.
        if (BaseConstants.getMaxWalkDistance() > 0) {
            MAX_WALK_DISTANCE = BaseConstants.getMaxWalkDistance();
        }
        executorService = Executors.newFixedThreadPool(10);
        this.context = context;
        this.aMap = aMap;
        setMarkerListener();
        setCarStationDataChangedListener();

        poiSelectedMarker = aMap.addMarker(getSeletedPoiMaker());
        locationPointTrack = new LocationPointTrack(context, aMap);
        updataDistance();
        bottomHeight = (int) (ScreenUtils.getScreenHeight(context) / 100f * 40);
        topHeight = (int) (ScreenUtils.getScreenHeight(context) / 100f * 40);
    }

    /**
     * Receives car search results on the main looper through updataDataHandler: a sorted list, or
     * the raw list, which may be null or empty.
     */
    public interface OnCarChangeListener {
        void onCarChanged(ArrayList<Car> chargeSites);
    }

    /**
     * Called directly from the charge search reply, with the sorted list or with the raw list,
     * which may be null or empty.
     */
    public interface OnChargeChangeListener {
        void onChargeChanged(ArrayList<ChargeSite> chargeSites);
    }

    public interface OnPartChangeListener {
        void onPartChanged(ArrayList<PartSite> partSites);
    }

    /**
     * Used by loadChargeByUse. After one success or failure is delivered, loadCharger drops the
     * stored listener, so later periodic loads do not call it.
     */
    public interface OnChargeDataLoadLisener {
        void onloadStart();

        void onLoadSucess();

        void onLoadFaile();
    }

    public interface OnListDataChangeListener {
        void onPartSiteChange();
    }

    /**
     * loadSucess receives the reply as it arrives, even when the server marks it failed, so the
     * listener must check it. loadFaild follows only a network error.
     */
    public interface OnPartsetMeetDataGetListener {
        void loadSucess(PartSetMeetResponse partSetMeetResponse);

        void loadFaild(String erroString);
    }

    /**
     * The marker click listener dispatches on the marker's attached object: a cluster, a charge
     * site, a part site or an order.
     */
    public interface OnMarkerClickedListener {
        void onCarStationMarkerClicked(Marker marker, CarStation carStation);

        void onCarClusterMarkerClicked(Marker marker, MarkerCluster.ClusterPoints clusterPoints);

        void onChargeSiteClicked(Marker marker, ChargeSite chargeSite);

        void onPartSitClicked(Marker marker, PartSite partSite);

        void onOrderMarkerClicked(Marker marker, Order order);
    }

    /**
     * Called on the main looper after an executor pass changes a search list's distances by 5 or
     * more.
     */
    public interface OnCurrentLocationChangedListener {
        void onCurrentLocationChangedForCar();

        void onCurrentLocationChangedForCharge();

        void onCurrentLocationChangedForPart();
    }

    public interface OnSelectedPartSetInfoChargeListener {
        void onSelectedPartSetInfoCharged(PartSite partSite);
    }

    /**
     * On a network error the manager calls onChargerInfoGetted with the passed site, not
     * onChargerInfoGetFaild.
     */
    public interface OnChargerSiteInfoGettedListener {
        void onChargerInfoGetFaild(ChargeSite chargeSite);

        void onChargerInfoGetted(ChargeSite chargeSite);
    }

    public interface OnCarInfoGettedListener {
        void onCarInfoGetFaild(Car car);

        void onCarInfoGetted(Car car);
    }

    /**
     * Only the first call builds the manager. Later calls are ignored even when they pass another
     * map, and instance() returns null until the first call.
     */
    public static void init(Context context, AMap aMap) {
        if (dataAndMarkerManager == null) {
            dataAndMarkerManager = new DataAndMarkerManager(context, aMap);
        }
    }

    public static DataAndMarkerManager instance() {
        return dataAndMarkerManager;
    }


    public void setOnMarkerClickedListener(OnMarkerClickedListener onMarkerClickedListener) {
        this.onMarkerClickedListener = onMarkerClickedListener;
    }

    /**
     * Resets everything and loads again for a data source. All clearing happens before the posts,
     * so the old markers, selection, area polygon, booked-car marker and best station are gone
     * before any new reply arrives. A source other than 1, 2 or 4 clears the map and loads
     * nothing.
     */
    public void switchDataSource(int dataSource, int... currentType) {

        CURRENT_DATA_SOURCE = dataSource;
        bestCarStationInfo.resetData();
        // 设置当前地图的类型
        if (currentType != null && currentType.length > 0) {
            CURRENTTYPE = currentType[0];
        }
        cleanSelectedPartAreaPolygon();
        cleanAllCarDatas();
        cleanAllPartsetDatas();
        cleanAllChargeDatas();
        if (bookedCarMark != null) {
            bookedCarMark.remove();
            bookedCarMark = null;
        }
        if (dataSource == 1) {
            loadFacilitiesPost();
        } else if (dataSource == 2) {
            loadBCFacilitiesPost();
        } else if (dataSource == 4) {
            loadBTABFacilitiesPost();
        }
    }

    /**
     * The three load variants differ only in the part-site list URL the part runnable uses. Car
     * and charge loading are the same in each, and all three runnables run later on the main
     * looper.
     */
    public void loadFacilitiesPost() {
        carHandler.post(carStationRunnable);
        chargeHandler.post(chargeRunnable);
        partSetHandler.post(partSetRunnable);
    }

    /**
     * Source 2 variant: it posts partSetBCRunnable for the part list.
     */
    public void loadBCFacilitiesPost() {
        carHandler.post(carStationRunnable);
        chargeHandler.post(chargeRunnable);
        partSetHandler.post(partSetBCRunnable);
    }

    /**
     * Source 4 variant: it posts partSetBTABRunnable for the part list.
     */
    public void loadBTABFacilitiesPost() {
        carHandler.post(carStationRunnable);
        chargeHandler.post(chargeRunnable);
        partSetHandler.post(partSetBTABRunnable);
    }

    /**
     * Loads charges only while none are held, for example after the filter kept them hidden. The
     * listener hears onloadStart at once and is kept for loadCharger's reply. With charges already
     * held, the listener is not called at all.
     */
    public void loadChargeByUse(OnChargeDataLoadLisener onChargeDataLoadLisener) {
        if (allChargeFacilitieses.isEmpty()) {
            if (onChargeDataLoadLisener != null) {
                onChargeDataLoadLisener.onloadStart();
            }
            this.onChargeDataLoadLisener = onChargeDataLoadLisener;
            chargeHandler.post(chargeRunnable);
        }
    }

    /**
     * Each call removes the queued, not yet run, previous search and queues the new one. A request
     * already sent still delivers its reply, and the newer reply overwrites searchCars when it
     * arrives later.
     */
    public void loadSearchCarPost(int dataSource, String carMotorType, LatLng latLng, String kewWords, String index) {
        shouldRepeateSearchCar = true;
        if (carSearchRunnable != null) {
            searchCarHandler.removeCallbacks(carSearchRunnable);
        }
        carSearchRunnable = new CarSearchRunnable(dataSource, carMotorType, latLng, kewWords, index);
        searchCarHandler.post(carSearchRunnable);
    }

    /**
     * The literal passed here is the one FacitiesSearchRunnable.run matches to choose the charge
     * loader.
     */
    public void loadSearchChargePost(int dataSource, LatLng latLng, String kewWords) {
        searchFacitiesHandler.post(new FacitiesSearchRunnable(dataSource, latLng, kewWords, "changer"));
    }

    /**
     * The part-site search posts the other literal, which run matches to loadSearchPartSite.
     */
    public void loadSearchPartPost(int dataSource, LatLng latLng, String kewWords) {
        searchFacitiesHandler.post(new FacitiesSearchRunnable(dataSource, latLng, kewWords, "port"));
    }


    /**
     * Carries one charge or part search to the main looper, where run sends the request.
     */
    class FacitiesSearchRunnable implements Runnable {
        private int dataSource;
        private LatLng latLng;
        private String kewWords;
        private String searchType;

        public FacitiesSearchRunnable(int dataSource, LatLng latLng, String kewWords, String searchType) {
            this.dataSource = dataSource;
            this.latLng = latLng;
            this.kewWords = kewWords;
            this.searchType = searchType;
        }

        @Override
        public void run() {
            if (searchType == "changer") {
                loadSearchChargeSite(dataSource, latLng, kewWords);
            } else if (searchType == "port") {
                loadSearchPartSite(dataSource, latLng, kewWords);
            }
        }
    }

    /**
     * Holds the arguments of one car search until it runs on searchCarHandler.
     */
    class CarSearchRunnable implements Runnable {
        private int dataSource;
        private LatLng latLng;
        private String kewWords;
        private String index;
        private String carMotorType;

        public CarSearchRunnable(int dataSource, String carMotorType, LatLng latLng, String kewWords, String index) {
            this.dataSource = dataSource;
            this.latLng = latLng;
            this.kewWords = kewWords;
            this.index = index;
            this.carMotorType = carMotorType;
        }

        @Override
        public void run() {
            // The flag is read when the runnable runs, not when it was posted.
            if (shouldRepeateSearchCar) {
                loadSearcheCars(dataSource, carMotorType, latLng, kewWords, index);
            }
        }
    }

    Runnable carStationRunnable = new Runnable() {
        @Override
        public void run() {
            loadCarStation();
        }
    };

    /**
     * Skips the request while one is in flight or while ISSHOWORDERINUSE is set, but reposts
     * itself on every run. Nothing in this class removes it, so once started the poll keeps
     * running.
     */
    Runnable facilitiesRefrashRunnable = new Runnable() {
        @Override
        public void run() {
            if(!isInRefrashing&&!Constants.ISSHOWORDERINUSE) {
                refrashFacities();
            }
            // The interval field is read at each repost, which is how the screen and app listeners
            // take effect.
            facilitiesRefrashHandler.postDelayed(facilitiesRefrashRunnable, FACILITIES_REFLASH_INTEVAL_TIME);
        }
    };
    Runnable chargeRunnable = new Runnable() {
        @Override
        public void run() {
            loadCharger();
        }
    };
    Runnable partSetRunnable = new Runnable() {
        @Override
        public void run() {
            loadPart(UrlConstants.PARTSIT_LIST_URL);
        }
    };
    Runnable partSetBCRunnable = new Runnable() {
        @Override
        public void run() {
            loadPart(UrlConstants.PARTSIT_LIST_BC_URL);
        }
    };
    Runnable partSetBTABRunnable = new Runnable() {
        @Override
        public void run() {
            loadPart(UrlConstants.PARTSIT_LIST_B_TAP_URL);
        }
    };

    /**
     * Removes the selection and the drawn car markers, then the station data. The best station is
     * reset separately, in switchDataSource.
     */
    private void cleanAllCarDatas() {
        cleanSelectedMarker();
        cleanCarMarkers();
        if (allCarsStation != null) {
            allCarsStation.clear();
        }
        this.carStationOptionses.clear();
        this.carStationObjectMap.clear();
    }

    /**
     * cleanPartMarkers also removes the station-area polygons keyed in stationAreaMarkerMap.
     */
    private void cleanAllPartsetDatas() {
        cleanSelectedMarker();
        cleanPartMarkers();
        this.allPartFacilitieses.clear();
        this.partOptionses.clear();
        this.partObjectMap.clear();
    }

    /**
     * Removes the drawn charge markers before the site list, options and id map that would redraw
     * them.
     */
    private void cleanAllChargeDatas() {
        cleanSelectedMarker();
        cleanChargerMarkers();
        this.allChargeFacilitieses.clear();
        this.trickleChargeOptionses.clear();
        this.trickleChargerObjectMap.clear();
    }

    /**
     * Empties the station list, options and id map before a reload refills them. Drawn markers
     * stay until the next clustering pass removes the ones it no longer produces.
     */
    private void cleanCarDatasAfterReload(CarStationResponse carsResponse) {
        this.allCarsStation.clear();
        this.carStationOptionses.clear();
        this.carStationObjectMap.clear();
    }

    /**
     * Requests the station list around the last location and rebuilds car marker options from the
     * reply. The request is built under the instance lock. The reply is handled on the executor
     * under the same lock, so it cannot interleave with the other builders.
     */
    private void loadCarStation() {
        final String url = UrlConstants.CAR_LIST_URL;
        synchronized (DataAndMarkerManager.this) {
            // getUserInfo is used without a null check here, so user info must exist before any
            // load.
            final UserInfo userInfo = UserDataManager.instance().getUserInfo();
            final CarStationRequest carStationRequest = new CarStationRequest();
            carStationRequest.setUserId(userInfo.getUserId());
            carStationRequest.setPhone(userInfo.getPhone());
            LastLocation lastLocation = LocationAndMapManager.instance().getLastLocation();
            carStationRequest.setLatitude(String.valueOf(lastLocation.getLastLat()));
            carStationRequest.setLongitude(String.valueOf(lastLocation.getLastLon()));
            // Logged-in users send a user type from the data source: 1 gives "1", 2 gives "2" and
            // 4 gives "3". Other sources, and logged-out users, send none.
            if (UserDataManager.instance().isLogin()) {
                carStationRequest.setUserId(UserDataManager.instance().getUserInfo().getUserId());
                if (CURRENT_DATA_SOURCE == 1) {
                    carStationRequest.setUserType("1");
                } else if (CURRENT_DATA_SOURCE == 2) {
                    carStationRequest.setUserType("2");
                } else if (CURRENT_DATA_SOURCE == 4) {
                    carStationRequest.setUserType("3");
                }
            }
            NetworkManager.instance().doPost(carStationRequest, url, CarStationResponse.class, new ResultCallBack<CarStationResponse>() {
                @Override
                public void onDataReturn(final CarStationResponse carsResponse) {
                    executorService.execute(new Runnable() {
                        @Override
                        public void run() {
                            // Two replies on the pool's threads must not interleave their
                            // clear and refill, or each station is listed twice.
                            synchronized (DataAndMarkerManager.this) {
                            // A reply the server marks failed changes nothing, so the old stations
                            // stay drawn.
                            if (NetworkManager.instance().isSucess(carsResponse)) {
                                // Old stations go before the new ones are read, so a station
                                // missing from the reply loses its marker at the next draw.
                                cleanCarDatasAfterReload(carsResponse);

                                if (carsResponse.getData() != null) {
                                    // The distance limit is stored even when the station list is
                                    // empty.
                                    bestCarStationInfo.setLimtedMils(carsResponse.getData().getLimtedDistance());
                                }
                                // With no stations, only a redraw is requested. A pass over empty
                                // options builds no cluster and removes every old car marker.
                                if (!(carsResponse.getData() != null && carsResponse.getData().getCarStations() != null && !carsResponse.getData().getCarStations().isEmpty())) {
                                    showMarkerHandler.sendEmptyMessage(SHOW_CAR_MARKER);
                                } else {

                                    setCarStationMarkerOptions(carsResponse);
                                }
                            }
                            }
                        }
                    });
                }

                @Override
                public void onError(VolleyError volleyError, String error) {
                    // A network failure leaves the previous stations and markers in place.
                    super.onError(volleyError, error);

                }
            });
        }
    }

    /**
     * onStart runs synchronously before the request is sent, so a dialog shown there appears at
     * once. A reply the server marks failed and a network error both end in onFaild.
     */
    public void getCarsListByStation(final CarStation carStation, final OnLoadCarByStationListener onLoadCarByStationListener) {
        final UserInfo userInfo = UserDataManager.instance().getUserInfo();
        CarStationCarListRequest carStationCarListRequest = new CarStationCarListRequest();
        if (userInfo != null) {
            carStationCarListRequest.setUserId(userInfo.getUserId());
            carStationCarListRequest.setPhone(userInfo.getPhone());
        }
        // The rail id wins when both it and the car id are set.
        if (!Utils.isEmpty(carStation.getRaildId())) {
            carStationCarListRequest.setRailId(carStation.getRaildId());
        } else if (!Utils.isEmpty(carStation.getCarId())) {
            carStationCarListRequest.setCarId(carStation.getCarId());
        }
        // Unlike loadCarStation, the user type is sent here whether or not the user is logged in.
        if (CURRENT_DATA_SOURCE == 1) {
            carStationCarListRequest.setUserType("1");
        } else if (CURRENT_DATA_SOURCE == 2) {
            carStationCarListRequest.setUserType("2");
        } else if (CURRENT_DATA_SOURCE == 4) {
            carStationCarListRequest.setUserType("3");
        }
        if (onLoadCarByStationListener != null) {
            onLoadCarByStationListener.onStart();
        }
        NetworkManager.instance().doPost(carStationCarListRequest, UrlConstants.CAR_STATION_CARS_LIST_URL, CarStationCarListResponse.class, new ResultCallBack<CarStationCarListResponse>() {
            @Override
            public void onDataReturn(CarStationCarListResponse responseData) {
                if (NetworkManager.instance().isSucess(responseData)) {
                    if (onLoadCarByStationListener != null) {
                        onLoadCarByStationListener.onSucess(responseData.getData());
                    }
                } else {
                    if (onLoadCarByStationListener != null) {
                        onLoadCarByStationListener.onFaild();
                    }
                }
            }

            @Override
            public void onError(VolleyError volleyError, String error) {
                super.onError(volleyError, error);
                if (onLoadCarByStationListener != null) {
                    onLoadCarByStationListener.onFaild();
                }
            }
        });
    }

    /**
     * Fetches a site's details by station code and merges them into the passed site. A reply
     * marked failed, or one without data, calls neither callback.
     */
    public void getChargerSiteInfo(final ChargeSite chargeSite, final OnChargerSiteInfoGettedListener onChargerSiteInfoGettedListener) {
        ChargerSiteInfoRequest chargerSiteInfoRequest = new ChargerSiteInfoRequest();
        if (UserDataManager.instance().isLogin()) {
            UserInfo userInfo = UserDataManager.instance().getUserInfo();
            chargerSiteInfoRequest.setPhone(userInfo.getPhone());
            chargerSiteInfoRequest.setUserId(userInfo.getUserId());
        }
        chargerSiteInfoRequest.setStationCode(chargeSite.getStationCode());
        NetworkManager.instance().doPost(chargerSiteInfoRequest, UrlConstants.CHARGER_SITE_DETAIL_INFO_URL, ChargerSiteInfoResponse.class, new ResultCallBack<ChargerSiteInfoResponse>() {
            @Override
            public void onDataReturn(ChargerSiteInfoResponse responseData) {
                if (NetworkManager.instance().isSucess(responseData)) {
                    if (responseData.getData() != null) {
                        // The detail object is given the list's distance before merging, so the
                        // merged site and the one passed to the listener both keep it.
                        responseData.getData().setDistance(chargeSite.getDistance());
                        chargeSite.updataChargeInfo(responseData.getData());
                        if (onChargerSiteInfoGettedListener != null) {
                            onChargerSiteInfoGettedListener.onChargerInfoGetted(responseData.getData());
                        }
                    }
                }
            }

            @Override
            public void onError(VolleyError volleyError, String error) {
                super.onError(volleyError, error);
                if (onChargerSiteInfoGettedListener != null) {
                    // The listener still receives a site, the passed one without new details.
                    onChargerSiteInfoGettedListener.onChargerInfoGetted(chargeSite);
                }
            }
        });
    }

    /**
     * A light poll with a 4000 timeout. Each status field set to "1" triggers a reload of that
     * kind. Cars reload only when no order is booking, booked or in use. Charges always reload.
     * Part sites reload for source 1 or 2, and the list listener is notified.
     */
    private void refrashFacities() {
        RefrashFacitiesRequest requestParams = new RefrashFacitiesRequest();
        if (UserDataManager.instance().isLogin()) {
            requestParams.setUserId(UserDataManager.instance().getUserInfo().getUserId());
        }
        LastLocation lastLocation = LocationAndMapManager.instance().getLastLocation();
        if (lastLocation != null) {
            requestParams.setGps(lastLocation.getGPS());
        }
        // Set before the post and cleared in both callbacks, so the poll runnable skips while this
        // request is open.
        isInRefrashing = true;
        RequestSettings requestSettings = new RequestSettings();
        requestSettings.setTimeOutMs(4000);
        requestParams.setRequestSettings(requestSettings);
        NetworkManager.instance().doPost(requestParams, UrlConstants.CAR_REFRESH_URL, CarRefrashRespone.class, new ResultCallBack<CarRefrashRespone>() {
            @Override
            public void onDataReturn(CarRefrashRespone responseData) {
                isInRefrashing = false;
                if (NetworkManager.instance().isSucess(responseData)) {
                    if (responseData.getData() != null) {
                        String codeNum = responseData.getData().getCodeNum();
                        // Cars are not reloaded while an order is booking, booked or in use.
                        // showFacilitiesBySetting shows the booked car in their place then.
                        if ("1".equals(codeNum) && !isInRefrashing && !OrderManager.instance().isOrderInBooking() && !OrderManager.instance().isOrderInBookedSucess() && !OrderManager.instance().isOrderInUsing()) {
                            loadCarStation();
                        }
                        if ("1".equals(responseData.getData().getChargingPileStatus())){
                            loadCharger();
                        }
                        // Source 4 reloads no part sites here but still notifies the list
                        // listener.
                        if ("1".equals(responseData.getData().getParkingSpaceStatus())) {
                            if (CURRENT_DATA_SOURCE == 1) {
                                loadPart(UrlConstants.PARTSIT_LIST_URL);
                            } else if (CURRENT_DATA_SOURCE == 2) {
                                loadPart(UrlConstants.PARTSIT_LIST_BC_URL);
                            }
                            if (onListDataChangeListener != null) {
                                onListDataChangeListener.onPartSiteChange();
                            }
                        }
                    }
                }
            }

            @Override
            public void onError(VolleyError volleyError, String error) {
                super.onError(volleyError, error);
                isInRefrashing = false;
            }
        });
    }

    /**
     * Loads charging sites around the last location unless the filter hides them. A null filter
     * counts as showing them.
     */
    private void loadCharger() {
        FacilitiesFilterSettings facilitiesFilterSettings = Settings.instance().getFacilitiesFilterSettings();
        if (facilitiesFilterSettings == null || facilitiesFilterSettings.isShowCharge()) {

            synchronized (DataAndMarkerManager.this) {
                final UserInfo userInfo = UserDataManager.instance().getUserInfo();
                LastLocation lastLocation = LocationAndMapManager.instance().getLastLocation();
                final FacilitiesRequest facilitiesRequest = new FacilitiesRequest();
                facilitiesRequest.setPhone(userInfo.getPhone());
                facilitiesRequest.setUserId(userInfo.getUserId());
                facilitiesRequest.setLatitude(String.valueOf(lastLocation.getLastLat()));
                facilitiesRequest.setLongitude(String.valueOf(lastLocation.getLastLon()));
                if (UserDataManager.instance().isLogin()) {
                    facilitiesRequest.setUserId(UserDataManager.instance().getUserInfo().getUserId());
                }
                // An active order sends its use type instead of the map flag. Otherwise source 1
                // sends an empty flag, 2 sends "2" and 4 sends "4".
                if (OrderManager.instance().getOrder() != null && (OrderManager.instance().isOrderInUsing() || OrderManager.instance().isOrderInBooking() || OrderManager.instance().isOrderInBookedSucess())) {
                    facilitiesRequest.setOrderType(OrderManager.instance().getOrder().getOrderUseType());
                } else {
                    if (CURRENT_DATA_SOURCE == 1) {
                        facilitiesRequest.setIsMapToB("");
                    } else if (CURRENT_DATA_SOURCE == 2) {
                        facilitiesRequest.setIsMapToB("2");
                    } else if (CURRENT_DATA_SOURCE == 4) {
                        facilitiesRequest.setIsMapToB("4");
                    }
                }
                NetworkManager.instance().doPost(facilitiesRequest, UrlConstants.CHARGESITE_LIST_URL, ChargeSiteResponse.class, new ResultCallBack<ChargeSiteResponse>() {
                    @Override
                    public void onDataReturn(final ChargeSiteResponse response) {
                        if (NetworkManager.instance().isSucess(response) && response.getData() != null) {
                            // The loadChargeByUse listener is told on the reply callback and then
                            // dropped.
                            if (onChargeDataLoadLisener != null) {
                                onChargeDataLoadLisener.onLoadSucess();
                                onChargeDataLoadLisener = null;
                            }
                            executorService.execute(new Runnable() {
                                @Override
                                public void run() {
                                    // The first reply builds marker options. Once options exist,
                                    // the reply is sent as an update message instead, and the
                                    // existing charge markers are kept.
                                    if (trickleChargeOptionses.size() > 0) {
                                        Message message = new Message();
                                        message.what = UPDATA_CHARGE_MARKER_INFO;
                                        message.obj = response;
                                        showMarkerHandler.sendMessage(message);
                                    } else if (!(trickleChargeOptionses.size() > 0)) {
                                        setChargerMarkersOptions(response);
                                    }
                                }
                            });

                        } else {
                            // A reply without data, or one the server marks failed, counts as a
                            // failed load for the stored listener.
                            if (onChargeDataLoadLisener != null) {
                                onChargeDataLoadLisener.onLoadFaile();
                                onChargeDataLoadLisener = null;
                            }
                        }
                    }

                    @Override
                    public void onError(VolleyError volleyError, String error) {
                        super.onError(volleyError, error);
                        if (onChargeDataLoadLisener != null) {
                            onChargeDataLoadLisener.onLoadFaile();
                            onChargeDataLoadLisener = null;
                        }
                    }
                });
            }
        }
    }

    /**
     * Loads part sites from the URL the runnable passes for its data source. Building the request
     * takes the instance lock, as the other loaders do.
     */
    private void loadPart(final String url) {
        synchronized (DataAndMarkerManager.this) {
            final UserInfo userInfo = UserDataManager.instance().getUserInfo();
            final FacilitiesRequest facilitiesRequest = new FacilitiesRequest();
            LastLocation lastLocation = LocationAndMapManager.instance().getLastLocation();
            facilitiesRequest.setPhone(userInfo.getPhone());
            facilitiesRequest.setUserId(userInfo.getUserId());
            facilitiesRequest.setLatitude(String.valueOf(lastLocation.getLastLat()));
            facilitiesRequest.setLongitude(String.valueOf(lastLocation.getLastLon()));
            facilitiesRequest.setIspage("2");
            if (UserDataManager.instance().isLogin()) {
                facilitiesRequest.setUserId(UserDataManager.instance().getUserInfo().getUserId());
            }

            // An active order sends its plate number. Otherwise carPlate is sent empty, which the
            // constructor registered with NetworkManager.
            if (OrderManager.instance().getOrder() != null && (OrderManager.instance().isOrderInUsing() || OrderManager.instance().isOrderInBooking() || OrderManager.instance().isOrderInBookedSucess())) {
                facilitiesRequest.setCarPlate(OrderManager.instance().getOrder().getPlateNum());
            } else {
                facilitiesRequest.setCarPlate("");
            }

            NetworkManager.instance().doPost(facilitiesRequest, url, PartSiteResponse.class, new ResultCallBack<PartSiteResponse>() {
                @Override
                public void onDataReturn(final PartSiteResponse response) {
                    if (NetworkManager.instance().isSucess(response) && response.getData() != null) {
                        executorService.execute(new Runnable() {
                            @Override
                            public void run() {
                                // Once options exist, the reply goes to updataPartMarkerInfo on
                                // the main looper, which refreshes the existing markers in place.
                                // A site new in a later reply gets no marker from that path.
                                if (partOptionses.size() > 0) {
                                    Message message = new Message();
                                    message.what = UPDATA_PART_MARKER_INFO;
                                    message.obj = response;
                                    showMarkerHandler.sendMessage(message);
                                } else if (!(partOptionses.size() > 0)) {
                                    setPartMarkersOptions(response);
                                }
                            }
                        });

                    }
                }

                @Override
                public void onError(VolleyError volleyError, String error) {
                    super.onError(volleyError, error);
                }
            });
        }
    }

    /**
     * Searches cars near latLng and publishes a distance-sorted list to the car listener. The
     * instance lock covers only building and sending; the reply is handled later on the executor.
     */
    private synchronized void loadSearcheCars(int dataSource, String carMotorType, final LatLng latLng, String kewWords, String index) {
        CarListRequest listSearchRequest = new CarListRequest();
        UserInfo userInfo = UserDataManager.instance().getUserInfo();
        listSearchRequest.setPhone(userInfo.getPhone());
        listSearchRequest.setUserId(userInfo.getUserId());
        listSearchRequest.setIndex(index);
        listSearchRequest.setLatitude(String.valueOf(latLng.latitude));
        listSearchRequest.setLongitude(String.valueOf(latLng.longitude));
        listSearchRequest.setCarEnergyType(carMotorType);
        String url;
        if (UserDataManager.instance().isLogin()) {
            listSearchRequest.setUserId(UserDataManager.instance().getUserInfo().getUserId());
        }
        // Source 1, and any source other than 2 or 4, uses the default search URL.
        url = UrlConstants.CAR_LIST_SEARCH_URL;
        if (dataSource == 1) {
            url = UrlConstants.CAR_LIST_SEARCH_URL;
        } else if (dataSource == 2) {
            url = UrlConstants.CAR_LIST_CB_SEARCH_URL;
        } else if (dataSource == 4) {
            url = UrlConstants.CAR_LIST_B_TAP_SEARCH_URL;
        }
        NetworkManager.instance().doPost(listSearchRequest, url, CarListResponse.class, new ResultCallBack<CarListResponse>() {
            @Override
            public void onDataReturn(final CarListResponse response) {
                // A reply the server marks failed sends no message, so the listener keeps its
                // previous list.
                if (NetworkManager.instance().isSucess(response)) {
                    executorService.execute(new Runnable() {
                        @Override
                        public void run() {
                            ArrayList<Car> cars = response.getData();
                            if (cars != null && !cars.isEmpty()) {
                                for (Car car : cars) {
                                    // Cars with empty or zero coordinates keep whatever distance
                                    // they had and are still listed.
                                    if (!TextUtils.isEmpty(car.getLatitude()) && Double.valueOf(car.getLatitude()) != 0 && !TextUtils.isEmpty(car.getLongitude()) && Double.valueOf(car.getLongitude()) != 0) {
                                        LatLng carLatLng = new LatLng(Double.parseDouble(car.getLatitude()), Double.parseDouble(car.getLongitude()));
                                        // Writing the coordinates back through a LatLng normalises
                                        // the strings, for example "31.20" becomes "31.2". The
                                        // address match below compares these normalised strings.
                                        car.setLatitude(String.valueOf(carLatLng.latitude));
                                        car.setLongitude(String.valueOf(carLatLng.longitude));
                                        // Distance from the current location, or from the search
                                        // point, depending on shouldUpdataDistanceForNewLocation.
                                        if (shouldUpdataDistanceForNewLocation) {
                                            car.setDistance(AMapUtil.getDistanceFromCurrentLocation(carLatLng));
                                        } else {
                                            car.setDistance(AMapUtil.getDistance(carLatLng, latLng));
                                        }

                                    }
                                }
                                // Sorted into a copy, nearest first. Collections.sort is stable,
                                // so equal distances keep reply order, for example 300, 120a, 120b
                                // becomes 120a, 120b, 300.
                                ArrayList<Car> newCars = new ArrayList<>();
                                newCars.addAll(cars);
                                System.setProperty("java.util.Arrays.useLegacyMergeSort", "true");
                                Collections.sort(newCars, new Comparator<Car>() {
                                    @Override
                                    public int compare(Car car, Car t1) {
                                        return car.getDistance() == t1.getDistance() ? 0 : car.getDistance() > t1.getDistance() ? 1 : -1;
                                    }
                                });
                                // Addresses from the previous search carry over to the same car at
                                // the same coordinates. Equal strings pass the endsWith test. The
                                // loop walks the reply list, whose Car objects are the same ones
                                // held in newCars. With no previous search it stops at once.
                                for (Car newCar : cars) {
                                    //沿用旧数据中同一位置车辆的地址
                                    if (searchCars == null || searchCars.size() == 0) {
                                        break;
                                    } else {
                                        for (Car oldCar : searchCars) {
                                            if (newCar.getCarUniqueId().equals(oldCar.getCarUniqueId()) && newCar.getLatitude().endsWith(oldCar.getLatitude()) && newCar.getLongitude().endsWith(oldCar.getLongitude())) {
                                                newCar.setAddress(oldCar.getAddress());
                                            }
                                        }
                                    }
                                }
                                // The field is swapped before the message is sent, so
                                // getSearchCars already returns the new list when the listener
                                // runs.
                                searchCars = newCars;
                                Message message = updataDataHandler.obtainMessage();
                                message.what = CAR_SEARCHED;
                                message.obj = newCars;
                                updataDataHandler.sendMessage(message);
                            } else {
                                Message message = updataDataHandler.obtainMessage();
                                message.what = CAR_SEARCHED;
                                message.obj = cars;
                                updataDataHandler.sendMessage(message);
                            }
                        }
                    });

                }
            }
        });
    }

    /**
     * Searches charge sites around latLng. Unlike the car search, the reply is handled on the
     * reply callback itself and the listener is called directly.
     */
    private void loadSearchChargeSite(int dataSource, final LatLng latLng, String kewWords) {
        FacilitiesRequest facilitiesRequest = new FacilitiesRequest();
        UserInfo userInfo = UserDataManager.instance().getUserInfo();
        facilitiesRequest.setPhone(userInfo.getPhone());
        facilitiesRequest.setUserId(userInfo.getUserId());
        facilitiesRequest.setLatitude(String.valueOf(latLng.latitude));
        facilitiesRequest.setLongitude(String.valueOf(latLng.longitude));
        if (UserDataManager.instance().isLogin()) {
            facilitiesRequest.setUserId(UserDataManager.instance().getUserInfo().getUserId());
        }
        if (OrderManager.instance().getOrder() != null && (OrderManager.instance().isOrderInUsing() || OrderManager.instance().isOrderInBooking() || OrderManager.instance().isOrderInBookedSucess())) {
            facilitiesRequest.setOrderType(OrderManager.instance().getOrder().getOrderUseType());
        } else {
            if (CURRENT_DATA_SOURCE == 1) {
                facilitiesRequest.setIsMapToB("");
            } else if (CURRENT_DATA_SOURCE == 2) {
                facilitiesRequest.setIsMapToB("2");
            } else if (CURRENT_DATA_SOURCE == 4) {
                facilitiesRequest.setIsMapToB("4");
            }
        }
        NetworkManager.instance().doPost(facilitiesRequest, UrlConstants.CHARGESITE_LIST_SEARCH_URL, ChargeSiteResponse.class, new ResultCallBack<ChargeSiteResponse>() {
            @Override
            public void onDataReturn(ChargeSiteResponse response) {
                if (NetworkManager.instance().isSucess(response)) {
                    ArrayList<ChargeSite> facilitieses = response.getData();
                    if (facilitieses != null && !facilitieses.isEmpty()) {
                        // While no charge list has been loaded, the search reply also builds the
                        // charge marker options and requests their display.
                        if (allChargeFacilitieses.isEmpty()) {
                            setChargerMarkersOptions(response);
                        }
                        for (ChargeSite facilities : facilitieses) {
                            if (!TextUtils.isEmpty(facilities.getLatitude()) && Double.valueOf(facilities.getLatitude()) != 0 && !TextUtils.isEmpty(facilities.getLongitude()) && Double.valueOf(facilities.getLongitude()) != 0) {

                                LatLng facitiesLatLng = new LatLng(Double.parseDouble(facilities.getLatitude()), Double.parseDouble(facilities.getLongitude()));
                                // The distance origin follows shouldUpdataDistanceForNewLocation,
                                // as in the car search.
                                if (!shouldUpdataDistanceForNewLocation) {
                                    facilities.setDistance(AMapUtil.getDistance(facitiesLatLng, latLng));
                                } else {
                                    facilities.setDistance(AMapUtil.getDistanceFromCurrentLocation(facitiesLatLng));
                                }
                            }
                        }
                        ArrayList<ChargeSite> newFacities = new ArrayList<>();
                        newFacities.addAll(facilitieses);
                        System.setProperty("java.util.Arrays.useLegacyMergeSort", "true");
                        Collections.sort(newFacities, new Comparator<ChargeSite>() {
                            @Override
                            public int compare(ChargeSite car, ChargeSite t1) {
                                return car.getDistance() == t1.getDistance() ? 0 : car.getDistance() > t1.getDistance() ? 1 : -1;
                            }
                        });
                        // getSearchCharges and the distance updater read this sorted list from
                        // here on.
                        searchCharges = newFacities;
                        if (onChargeChangeListener != null) {
                            onChargeChangeListener.onChargeChanged(newFacities);
                        }
                    } else {
                        if (onChargeChangeListener != null) {
                            onChargeChangeListener.onChargeChanged(facilitieses);
                        }
                    }
                }
            }
        });
    }

    /**
     * Part-site counterpart of the charge search. The active order's plate is sent as in loadPart,
     * and no marker options are built from the reply.
     */
    private void loadSearchPartSite(int dataSource, final LatLng latLng, String kewWords) {
        FacilitiesRequest facilitiesRequest = new FacilitiesRequest();
        UserInfo userInfo = UserDataManager.instance().getUserInfo();
        facilitiesRequest.setPhone(userInfo.getPhone());
        facilitiesRequest.setUserId(userInfo.getUserId());
        if (OrderManager.instance().getOrder() != null && (OrderManager.instance().isOrderInUsing() || OrderManager.instance().isOrderInBooking() || OrderManager.instance().isOrderInBookedSucess())) {
            facilitiesRequest.setCarPlate(OrderManager.instance().getOrder().getPlateNum());
        } else {
            facilitiesRequest.setCarPlate("");
        }
        facilitiesRequest.setLatitude(String.valueOf(latLng.latitude));
        facilitiesRequest.setLongitude(String.valueOf(latLng.longitude));
        if (UserDataManager.instance().isLogin()) {
            facilitiesRequest.setUserId(UserDataManager.instance().getUserInfo().getUserId());
        }
        String url;
        url = UrlConstants.PARTSIT_LIST_SEARCH_URL;
        // Source 2 uses its own URL. Every other source uses the default.
        if (dataSource == 1) {
            url = UrlConstants.PARTSIT_LIST_SEARCH_URL;
        } else if (dataSource == 2) {
            url = UrlConstants.PARTSIT_LIST_CB_SEARCH_URL;
        }
        NetworkManager.instance().doPost(facilitiesRequest, url, PartSiteResponse.class, new ResultCallBack<PartSiteResponse>() {
            @Override
            public void onDataReturn(final PartSiteResponse response) {
                if (NetworkManager.instance().isSucess(response)) {
                    ArrayList<PartSite> facilitieses = response.getData();
                    if (facilitieses != null && !facilitieses.isEmpty()) {
                        for (PartSite facilities : facilitieses) {
                            if (!TextUtils.isEmpty(facilities.getLatitude()) && Double.valueOf(facilities.getLatitude()) != 0 && !TextUtils.isEmpty(facilities.getLongitude()) && Double.valueOf(facilities.getLongitude()) != 0) {
                                LatLng facitiesLatLng = new LatLng(Double.parseDouble(facilities.getLatitude()), Double.parseDouble(facilities.getLongitude()));
                                if (!shouldUpdataDistanceForNewLocation) {
                                    facilities.setDistance(AMapUtil.getDistance(facitiesLatLng, latLng));
                                } else {
                                    facilities.setDistance(AMapUtil.getDistanceFromCurrentLocation(facitiesLatLng));
                                }
                            }
                        }
                        ArrayList<PartSite> newFacities = new ArrayList<>();
                        newFacities.addAll(facilitieses);
                        System.setProperty("java.util.Arrays.useLegacyMergeSort", "true");
                        Collections.sort(newFacities, new Comparator<PartSite>() {
                            @Override
                            public int compare(PartSite car, PartSite t1) {
                                return car.getDistance() == t1.getDistance() ? 0 : car.getDistance() > t1.getDistance() ? 1 : -1;
                            }
                        });
                        // The sorted list replaces searchPart before the listener gets the same
                        // list.
                        searchPart = newFacities;
                        if (onPartChangeListener != null) {
                            onPartChangeListener.onPartChanged(newFacities);
                        }
                    } else {
                        if (onPartChangeListener != null) {
                            onPartChangeListener.onPartChanged(facilitieses);
                        }
                    }

                }
            }
        });
    }

    /**
     * Draws one polygon per returned station area from the executor. These polygons are not put in
     * stationAreaMarkerMap, so cleanStationArea does not remove them.
     */
    private void getStationArea() {
        UserInfo userInfo = UserDataManager.instance().getUserInfo();
        StationAreaRequest stationAreaRequest = new StationAreaRequest();
        stationAreaRequest.setPhone(userInfo.getPhone());
        stationAreaRequest.setUserId(userInfo.userId);
        NetworkManager.instance().doPost(stationAreaRequest, UrlConstants.STATICON_SAIL_DRAW_URL, StationAreaResponse.class, new ResultCallBack<StationAreaResponse>() {
            @Override
            public void onDataReturn(final StationAreaResponse responseData) {
                if (NetworkManager.instance().isSucess(responseData)) {
                    if (responseData.getData() != null) {
                        executorService.execute(new Runnable() {
                            @Override
                            public void run() {
                                for (StationArea stationArea : responseData.getData()) {
                                    drawStationArea(stationArea);
                                }
                            }
                        });
                    }
                }
            }
        });
    }

    /**
     * Fetches the part-site meeting list around the last location and hands the result or the
     * network error string to the listener.
     */
    public void loadPartMeet(final OnPartsetMeetDataGetListener onPartsetMeetDataGetListener) {
        PartSetMeetRequest partSetMeetRequest = new PartSetMeetRequest();
        if (UserDataManager.instance().isLogin()) {
            UserInfo userInfo = UserDataManager.instance().getUserInfo();
            partSetMeetRequest.setPhone(userInfo.getPhone());
            partSetMeetRequest.setUserId(userInfo.getUserId());
        }
        // Without a last location, the request goes without coordinates.
        LastLocation lastLocation = LocationAndMapManager.instance().getLastLocation();
        if (lastLocation != null) {
            partSetMeetRequest.setLatitude(lastLocation.getLastLat());
            partSetMeetRequest.setLongitude(lastLocation.getLastLon());
        }
        NetworkManager.instance().doPost(partSetMeetRequest, UrlConstants.PARTSIT_MEET_LIST_URL, PartSetMeetResponse.class, new ResultCallBack<PartSetMeetResponse>() {
            @Override
            public void onDataReturn(PartSetMeetResponse partSetMeetResponse) {
                if (onPartsetMeetDataGetListener != null) {
                    onPartsetMeetDataGetListener.loadSucess(partSetMeetResponse);
                }
            }

            @Override
            public void onError(VolleyError volleyError, String erroString) {
                super.onError(volleyError, erroString);
                if (onPartsetMeetDataGetListener != null) {
                    onPartsetMeetDataGetListener.loadFaild(erroString);
                }
            }
        });
    }

    /**
     * Draws a part site's area and keys the polygon by the part site id. The car selection looks
     * this table up by a station's rail id, and showPartMarkers matches the order's rail id
     * against the same ids. Z-index 10.
     */
    private Polygon drawStationAreaByPartSite(PartSite partSite) {
        Polygon polygon = drawStationArea(partSite.getStationArea());
        if (polygon != null) {
            polygon.setZIndex(10);
            stationAreaMarkerMap.put(partSite.getId(), polygon);
        }
        return polygon;
    }

    /**
     * Removes each polygon from the map and its entry through the iterator, which lets the table
     * shrink during the loop.
     */
    private void cleanStationArea() {
        Set<Map.Entry<String, Polygon>> entries = stationAreaMarkerMap.entrySet();
        Iterator<Map.Entry<String, Polygon>> iterator = entries.iterator();
        while (iterator.hasNext()) {
            iterator.next().getValue().remove();
            iterator.remove();
        }
    }

    /**
     * Returns null when the area has no points. Otherwise it adds a themed, semi-transparent
     * polygon with a 2 dp outline.
     */
    private Polygon drawStationArea(StationArea stationArea) {
        Polygon polygon = null;
        if (stationArea.getLatLngs() != null && !stationArea.getLatLngs().isEmpty()) {
            PolygonOptions polygonOptions = new PolygonOptions();
            polygonOptions.addAll(stationArea.getLatLngs());
            polygonOptions.fillColor(context.getResources().getColor(R.color.tran_10_theme_color));
            polygonOptions.strokeColor(context.getResources().getColor(R.color.theme_color));
            polygonOptions.strokeWidth(DisplayUtil.dip2px(context, 2));
            // The options of every drawn area are kept in polygonOptionses.
            polygonOptionses.add(polygonOptions);
            polygon = aMap.addPolygon(polygonOptions);
        }
        return polygon;
    }

    /**
     * Nearest station within the server's distance limit that has at least one car.
     * setCarStationMarkerOptions fills it and switchDataSource clears it.
     */
    private BestCarStationInfo bestCarStationInfo = new BestCarStationInfo();

    public BestCarStationInfo getBestCarStation() {
        return bestCarStationInfo;
    }

    public class BestCarStationInfo {
        private CarStation carStation;
        private double limtedMils;

        public BestCarStationInfo() {

        }

        /**
         * Clears only the station. The limit stays, so getLimtedMilsStr still works after a reset.
         */
        public void resetData() {
            carStation = null;
        }

        public CarStation getCarStation() {
            return carStation;
        }

        public void setCarStation(CarStation carStation) {
            this.carStation = carStation;
        }

        public double getLimtedMils() {
            return limtedMils;
        }

        /**
         * Divides by 1000 and formats the double, for example 2500 gives "2.5" and 3000 gives
         * "3.0".
         */
        public String getLimtedMilsStr() {
            return String.valueOf(limtedMils / 1000f);
        }

        public void setLimtedMils(double limtedMils) {
            this.limtedMils = limtedMils;
        }
    }

    /**
     * Turns a station reply into marker options and id-map entries, picks the best station and
     * asks for a redraw. It holds the instance lock while the executor calls it.
     */
    private synchronized void setCarStationMarkerOptions(CarStationResponse carsResponse) {
        // 0 means no best station has been chosen yet.
        int bestCarStationDistance = 0;
        double limtedDistance = carsResponse.getData().getLimtedDistance();
        ArrayList<CarStation> carStations = carsResponse.getData().getCarStations();
        for (CarStation carStation : carStations) {
            if (!TextUtils.isEmpty(carStation.getLatitude()) && Double.valueOf(carStation.getLatitude()) != 0 && !TextUtils.isEmpty(carStation.getLongitude()) && Double.valueOf(carStation.getLongitude()) != 0) {
                LatLng latLng = new LatLng(Double.parseDouble(carStation.getLatitude()), Double.parseDouble(carStation.getLongitude()));
                MarkerOptions markerOptions = new MarkerOptions();
                // A bottom-centre anchor puts the pin's tip on the coordinate. Limited stations
                // move the anchor to 0.3.
                markerOptions.anchor(0.5f, 1f);
                String carUniqueId = carStation.getCarUniqueId();
                // The unique id serves as both title and snippet. The clustering pass and the
                // click handling find the CarStation again by this title.
                markerOptions.title(carUniqueId);
                markerOptions.snippet(carUniqueId);
                carStation.setDistance(AMapUtil.getDistanceFromCurrentLocation(latLng));
                // A station qualifies when it is within the limit and has at least one car, and
                // the nearest qualifying one wins. With limit 2000: a station at 500 with 0 cars
                // is skipped, one at 800 with 2 cars is taken, and one at 1200 with 1 car does not
                // beat it.
                if (carStation.getDistance() <= limtedDistance && !(carStation.getCarNumber() <= 0)) {
                    if (bestCarStationDistance == 0) {
                        bestCarStationDistance = carStation.getDistance();
                        bestCarStationInfo.setCarStation(carStation);
                    } else if (carStation.getDistance() < bestCarStationDistance) {
                        bestCarStationDistance = carStation.getDistance();
                        bestCarStationInfo.setCarStation(carStation);
                    }
                }
                if (carStation.isLimit()) {
                    markerOptions.anchor(0.3f, 1);
                }
                markerOptions.position(latLng);
                this.carStationOptionses.add(markerOptions);
                this.carStationObjectMap.put(carUniqueId, carStation);
            }
        }
        // Holds the whole reply, including the stations skipped above for bad coordinates.
        allCarsStation = carStations;
        if (!hasCarLoadOnce) {
            hasCarLoadOnce = true;
        }
        // The redraw is skipped only when the map type equals the current order type and
        // ISSHOWORDERINUSE is set. For example, type 99 with order type 1 redraws, while type 1
        // with order type 1 redraws only while the flag is clear.
        if (CURRENTTYPE == OrderManager.instance().getCurrentOrderType()&&!Constants.ISSHOWORDERINUSE) {
            showMarkerHandler.sendEmptyMessage(SHOW_CAR_MARKER);
        } else if (CURRENTTYPE != OrderManager.instance().getCurrentOrderType()) {
            showMarkerHandler.sendEmptyMessage(SHOW_CAR_MARKER);
        }
    }

    /**
     * Builds charge marker options for sites not yet known and requests their display when the
     * filter allows it.
     */
    private synchronized void setChargerMarkersOptions(ChargeSiteResponse response) {
        ArrayList<ChargeSite> facilitieses = response.getData();
        for (ChargeSite facilities : facilitieses) {
            if (!TextUtils.isEmpty(facilities.getLatitude()) && Double.valueOf(facilities.getLatitude()) != 0 && !TextUtils.isEmpty(facilities.getLongitude()) && Double.valueOf(facilities.getLongitude()) != 0 && !trickleChargerObjectMap.containsKey(facilities.getId())) {
                LatLng latLng = new LatLng(Double.parseDouble(facilities.getLatitude()), Double.parseDouble(facilities.getLongitude()));
                // Icons are built unselected here. The selection methods swap in the selected
                // icon.
                BitmapDescriptor bitmapDescriptor = CustemMarkerUtils.getChargerMarker(context, facilities, false);
                MarkerOptions markerOptions = new MarkerOptions();
                markerOptions.icon(bitmapDescriptor);
                markerOptions.anchor(0.5f, 1f);
                // The info window sits 5 dp lower than the default.
                markerOptions.setInfoWindowOffset(0, DisplayUtil.dip2px(context, 5));
                markerOptions.position(latLng);
                markerOptions.title(facilities.getId());
                markerOptions.snippet(facilities.getAddress());
                facilities.setDistance(AMapUtil.getDistanceFromCurrentLocation(latLng));
                this.trickleChargeOptionses.add(markerOptions);
                this.trickleChargerObjectMap.put(facilities.getId(), facilities);
            }

        }
        FacilitiesFilterSettings facilitiesFilterSettings = Settings.instance().getFacilitiesFilterSettings();
        // The filter is read without a null check, so it must exist by the time a charge reply is
        // parsed.
        if (facilitiesFilterSettings.isShowCharge()) {
            showMarkerHandler.sendEmptyMessage(SHOW_CHARGE_MARKER);
        }
        // Keeps the whole reply list, including the sites skipped for bad coordinates or known
        // ids.
        allChargeFacilitieses = facilitieses;
    }


    /**
     * Adds a new marker for each stored option on the main looper, at z-index 6 with its site as
     * the marker object. showFacilitiesBySetting calls it only while chargeMarkerMap is empty.
     */
    private synchronized void showChargeMarkers() {
        showMarkerHandler.post(new Runnable() {
            @Override
            public void run() {
                synchronized (trickleChargeOptionses) {
                    for (MarkerOptions markerOptions : trickleChargeOptionses) {
                        Marker marker = aMap.addMarker(markerOptions);
                        // The title set in setChargerMarkersOptions is the site id, which is how
                        // the marker finds its site.
                        ChargeSite facilities = trickleChargerObjectMap.get(marker.getTitle());
                        AMapUtil.startMarkerAnimation(marker);
                        marker.setBelowMaskLayer(false);
                        marker.setFlat(true);
                        chargeMarkerMap.put(facilities.getId(), marker);
                        marker.setObject(facilities);
                        marker.setZIndex(6.0f);
                    }
                }
            }
        });
    }

    /**
     * Builds part marker options keyed by site id, so a repeated id replaces the earlier options,
     * and then requests a draw.
     */
    public void setPartMarkersOptions(PartSiteResponse response) {
        ArrayList<PartSite> facilitieses = response.getData();
        for (PartSite facilities : facilitieses) {
            // Unless the order is a time-and-rent order, every site is marked open 24 hours before
            // its icon is built.
            if(!OrderManager.instance().isTimeAndARentOrder()){
                facilities.setIsOpen24Hours("1");
            }
            if (!TextUtils.isEmpty(facilities.getLatitude()) && Double.valueOf(facilities.getLatitude()) != 0 && !TextUtils.isEmpty(facilities.getLongitude()) && Double.valueOf(facilities.getLongitude()) != 0) {
                LatLng latLng = new LatLng(Double.parseDouble(facilities.getLatitude()), Double.parseDouble(facilities.getLongitude()));
                BitmapDescriptor bitmapDescriptor = CustemMarkerUtils.getPartMarker(context, facilities,
                        false);
                MarkerOptions markerOptions = new MarkerOptions();
                markerOptions.icon(bitmapDescriptor);
                // The anchor's x comes from the site. The info window is shifted left by the width
                // of the site's number view.
                markerOptions.anchor(facilities.getPartAnchorX(), 1f);
                markerOptions.position(latLng);
                markerOptions.setInfoWindowOffset(-(facilities.getPartInfoNumberViewWidth()), DisplayUtil.dip2px(context, 5));
                markerOptions.title(facilities.getId());
                markerOptions.snippet(facilities.getRailAddress());
                this.partOptionses.put(facilities.getId(), markerOptions);
                this.partObjectMap.put(facilities.getId(), facilities);
                facilities.setDistance(AMapUtil.getDistanceFromCurrentLocation(latLng));
            }

        }
        // The draw request is sent before the list field is replaced. The draw reads only the
        // options and id maps, which are already filled.
        showMarkerHandler.sendEmptyMessage(SHOW_PART_MARKER);
        allPartFacilitieses = facilitieses;
    }

    /**
     * Removes every part marker and area polygon before drawing again, so icons and visibility
     * follow the current selection and order state.
     */
    public void reShowPartMarkers(){
        cleanPartMarkers();
        showPartMarkers();
    }
    /**
     * Draws every stored part option with its area polygon on the main looper, then sets their
     * visibility from the order state.
     */
    private synchronized void showPartMarkers() {
        showMarkerHandler.post(new Runnable() {
            @Override
            public void run() {
                PartSite partSelected = null;
                // Remembered so the selected site is drawn with its selected icon.
                if (!selectedMarkers.isEmpty() && selectedMarkers.get(0).getObject() instanceof PartSite) {
                    partSelected = (PartSite) selectedMarkers.get(0).getObject();
                }
                synchronized (partOptionses) {
                    for (Iterator<Map.Entry<String, MarkerOptions>> iterator = partOptionses.entrySet().iterator(); iterator.hasNext(); ) {
                        MarkerOptions markerOptions = iterator.next().getValue();
                        boolean hasChoosed = false;
                        if (partSelected != null && markerOptions.getTitle().equals(partSelected.getId())) {
                            hasChoosed = true;
                        }
                        // Icon and offset are rebuilt from the cached site at each draw, so counts
                        // and selection are current.
                        markerOptions.icon(CustemMarkerUtils.getPartMarker(context, partObjectMap.get(markerOptions.getTitle()), hasChoosed));
                        markerOptions.setInfoWindowOffset(-(partObjectMap.get(markerOptions.getTitle()).getPartInfoNumberViewWidth()), DisplayUtil.dip2px(context, 5));
                        Marker marker = aMap.addMarker(markerOptions);
                        PartSite facilities = partObjectMap.get(marker.getTitle());
                        AMapUtil.startMarkerAnimation(marker);
                        marker.setFlat(true);
                        marker.setBelowMaskLayer(false);
                        partMarkerMap.put(facilities.getId(), marker);
                        marker.setObject(facilities);
                        marker.setZIndex(5);
                        // Each marker gets its area polygon, stored under the site id.
                        Polygon polygon = drawStationAreaByPartSite(facilities);
                        // Markers and areas are shown only when there is an order,
                        // ISSHOWORDERINUSE is set and the order is in use. While booking or
                        // booked, only the booked rail's area is shown, and it is recorded as the
                        // selected area. Every other case hides both.
                        if (OrderManager.instance().getOrder() != null) {
                            if (!Constants.ISSHOWORDERINUSE) {
                                marker.setVisible(false);
                                // A site with no area points has no polygon, so only its
                                // marker is changed.
                                setPolygonVisible(polygon, false);
                            } else {
                                if (OrderManager.instance().isOrderInUsing()) {
                                    marker.setVisible(true);
                                    setPolygonVisible(polygon, true);
                                } else {
                                    if (OrderManager.instance().isOrderInBooking() || OrderManager.instance().isOrderInBookedSucess()) {
                                        marker.setVisible(false);
                                        setPolygonVisible(polygon, false);
                                        String railId = OrderManager.instance().getOrder().getRailId();
                                        if (facilities.getId().equals(railId)) {
                                            marker.setVisible(false);
                                            setPolygonVisible(polygon, true);
                                            // Drops any earlier selected area before this one is
                                            // recorded.
                                            cleanSelectedPartAreaPolygon();
                                            if (polygon != null) {
                                                selectedStationAreaPolygon.add(polygon);
                                            }
                                        }
                                    } else {
                                        marker.setVisible(false);
                                        setPolygonVisible(polygon, false);
                                    }
                                }
                            }
                        } else {
                            marker.setVisible(false);
                            setPolygonVisible(polygon, false);
                        }

                    }
                }
            }
        });

    }

    /**
     * Message codes for showMarkerHandler only.
     */
    private static final int SHOW_CAR_MARKER = 1;
    private static final int SHOW_CHARGE_MARKER = 2;
    private static final int SHOW_PART_MARKER = 3;
    private static final int UPDATA_PART_MARKER_INFO = 5;
    private static final int UPDATA_CHARGE_MARKER_INFO = 6;

    /**
     * Runs on the constructing thread's looper. The show methods it calls post to this same
     * handler again, so the drawing itself happens one message later.
     */
    private Handler showMarkerHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            if (msg.what == SHOW_CAR_MARKER) {
                // Locks the car marker table while the draw is queued, the same lock
                // chooseCarInCluster and resetCarMarkers take.
                synchronized (carStationMarkerMap) {
                    showCarStaionMarkers(null);
                }
            }
            if (msg.what == SHOW_CHARGE_MARKER) {
                synchronized (chargeMarkerMap) {
                    showChargeMarkers();
                }
            }
            if (msg.what == SHOW_PART_MARKER) {
                synchronized (partMarkerMap) {
                    showPartMarkers();
                }
            }
            // Carries a part reply that arrived after options already existed, to refresh icons in
            // place.
            if (msg.what == UPDATA_PART_MARKER_INFO) {
                PartSiteResponse bestPartSitInfo = (PartSiteResponse) msg.obj;
                updataPartMarkerInfo(bestPartSitInfo);
            }
            if (msg.what == UPDATA_CHARGE_MARKER_INFO) {
                ChargeSiteResponse bestPartSitInfo = (ChargeSiteResponse) msg.obj;
            }
        }
    };

    /**
     * Merges a part reply into the existing markers without adding or removing any. Sites in the
     * reply without a marker update only their cached object, and markers missing from the reply
     * keep their old data.
     */
    private synchronized void updataPartMarkerInfo(PartSiteResponse response) {
        Marker partSelectedMarker = null;
        if (selectedMarkers.size() > 0 && selectedMarkers.get(0).getObject() instanceof PartSite) {
            partSelectedMarker = selectedMarkers.get(0);
        }
        if (response != null && response.getData() != null && response.getData().size() > 0) {
            for (PartSite partSite : response.getData()) {
                Marker marker = partMarkerMap.get(partSite.getId());
                PartSite partSiteOld = partObjectMap.get(partSite.getId());
                if (partSiteOld != null) {
                    // Updated in place. The drawn marker carries this same object, so clicks and
                    // redraws see the new values.
                    partSiteOld.updataInfo(partSite);
                }
                if (marker != null) {
                    // The selected site keeps its selected icon, and its listener hears the new
                    // data.
                    if (partSelectedMarker != null && partSelectedMarker.getTitle().equals(partSite.getId())) {
                        if (onSelectedPartSetInfoChargeListener != null) {
                            onSelectedPartSetInfoChargeListener.onSelectedPartSetInfoCharged(partSite);
                        }
                        marker.setIcon(CustemMarkerUtils.getPartMarker(context, partSite, true));
                        // The stored options get the same icon and offset and are set back on the
                        // marker, so later reads of getOptions match what is drawn.
                        marker.getOptions().icon(CustemMarkerUtils.getPartMarker(context, partSite, true));
                        marker.getOptions().setInfoWindowOffset(-(partSite.getPartInfoNumberViewWidth()), DisplayUtil.dip2px(context, 5));
                        marker.setMarkerOptions(marker.getOptions());
                        // A fresh part adapter is installed so the open info window uses the
                        // updated site.
                        aMap.setInfoWindowAdapter(new PartInfowindowAdapter());
                    } else {
                        marker.setIcon(CustemMarkerUtils.getPartMarker(context, partSite, false));
                        marker.getOptions().icon(CustemMarkerUtils.getPartMarker(context, partSite, false));
                        marker.getOptions().setInfoWindowOffset(-(partSite.getPartInfoNumberViewWidth()), DisplayUtil.dip2px(context, 5));
                        marker.setMarkerOptions(marker.getOptions());
                    }
                }
            }
        }


    }


    /**
     * Brings the drawn markers in line with the filter and the order state. Charges and parts are
     * drawn only when none are drawn yet, while cars are reclustered every time.
     */
    public synchronized void showFacilitiesBySetting(boolean shoudMoveMap) {
        FacilitiesFilterSettings settings = Settings.instance().getFacilitiesFilterSettings();
        // Hidden charges are removed from the map, but their data stays for a later show.
        if (!settings.isShowCharge()) {
            cleanChargerMarkers();
        }
        boolean isOrderInBookedSucess = OrderManager.instance().isOrderInBookedSucess();
        boolean isOrderInUsing = OrderManager.instance().isOrderInUsing();
        boolean isOrderInBooking = OrderManager.instance().isOrderInBooking();
        // With ISSHOWORDERINUSE set and an order booking, booked or in use, station markers give
        // way to a single booked-car marker. Otherwise that marker is removed and the stations are
        // clustered again.
        if (Constants.ISSHOWORDERINUSE &&(isOrderInBookedSucess || isOrderInUsing || isOrderInBooking)) {
            if (Constants.ISSHOWORDERINUSE &&(isOrderInBooking || isOrderInBookedSucess || isOrderInUsing)) {
                cleanCarMarkers();
                showBookedCar(OrderManager.instance().getOrder(), shoudMoveMap);
            }
        } else {
            if (bookedCarMark != null) {
                bookedCarMark.remove();
                bookedCarMark = null;
            }
            synchronized (carStationMarkerMap) {
                showCarStaionMarkers(null);
            }
        }

        if (settings.isShowCharge() && !(chargeMarkerMap.size() > 0)) {
            synchronized (chargeMarkerMap) {
                showChargeMarkers();
            }
        }
        if (!(partMarkerMap.size() > 0)) {
            synchronized (partMarkerMap) {
                showPartMarkers();
            }
        }
    }

    /**
     * Hides any open info window before removing the marker, so no window is left on the map.
     */
    private void cleanCarMarkers() {
        for (Iterator<Map.Entry<String, Marker>> iterator = carStationMarkerMap.entrySet().iterator(); iterator.hasNext(); ) {
            Marker marker = iterator.next().getValue();
            if (marker.isInfoWindowShown()) {
                marker.hideInfoWindow();
            }
            marker.remove();
            iterator.remove();
        }
    }

    /**
     * Removes markers whose titles the last pass drew and the new pass does not. Then it may
     * cancel the car choice when the selected cluster has disappeared.
     */
    private synchronized void cleanCarMarkers(String allCarTitleString, ArrayList<String> newMarkerClusters) {
        for (Iterator<String> iterator = oldClustersMarkerTitle.iterator(); iterator.hasNext(); ) {
            String key = iterator.next();
            if (!newMarkerClusters.contains(key)) {
                if (carStationMarkerMap.containsKey(key)) {
                    if (carStationMarkerMap.get(key).isInfoWindowShown()) {
                        carStationMarkerMap.get(key).hideInfoWindow();
                    }
                    carStationMarkerMap.get(key).remove();
                    carStationMarkerMap.remove(key);
                }

            }
        }

        boolean isOrderInUsing = false;
        isOrderInUsing = OrderManager.instance().isOrderInBooking() || OrderManager.instance().isOrderInBookedSucess() || OrderManager.instance().isOrderInUsing();
        // The choice is cancelled only when no car is being booked, no order is active and
        // something is selected.
        if (!isInbookingCar && !isOrderInUsing && !selectedMarkers.isEmpty()) {//选中的marker不存在时取消选车
            Marker selectedCarMarker = selectedMarkers.get(0);
            if (selectedCarMarker.getObject() instanceof MarkerCluster) {
                // The selected title is looked for in the concatenation of the new pass's titles.
                if (!allCarTitleString.contains(selectedCarMarker.getTitle())) {
                    if (ListenerManager.instance().getUseCarListener() != null) {
                        if (!selectedMarkers.isEmpty() && selectedMarkers.get(0).isInfoWindowShown()) {
                            selectedMarkers.get(0).hideInfoWindow();
                        }
                        // The order state is read again just before the use-car listener is told.
                        boolean isOrderInUsingComplex = OrderManager.instance().isOrderInBooking() || OrderManager.instance().isOrderInBookedSucess() || OrderManager.instance().isOrderInUsing();
                        if (!isOrderInUsingComplex) {
                            ListenerManager.instance().getUseCarListener().onCancleChooseCar();
                        }

                    }
                }
            }
        }

    }

    /**
     * Removes each charge marker and its entry through the iterator, which lets the table shrink
     * during the loop.
     */
    private void cleanChargerMarkers() {
        for (Iterator<Map.Entry<String, Marker>> iterator = chargeMarkerMap.entrySet().iterator(); iterator.hasNext(); ) {
            iterator.next().getValue().remove();
            iterator.remove();
        }
    }

    /**
     * Part markers and station-area polygons are removed together, since showPartMarkers draws
     * them together.
     */
    private void cleanPartMarkers() {
        for (Iterator<Map.Entry<String, Marker>> iterator = partMarkerMap.entrySet().iterator(); iterator.hasNext(); ) {
            iterator.next().getValue().remove();
            iterator.remove();
        }
        cleanStationArea();
    }

    /**
     * A site with no area has a null polygon, which this skips.
     */
    private void setPolygonVisible(Polygon polygon, boolean visible) {
        if (polygon != null) {
            polygon.setVisible(visible);
        }
    }

    /**
     * Hides only element 0 before emptying the list.
     */
    public void cleanSelectedPartAreaPolygon() {
        if (!selectedStationAreaPolygon.isEmpty()) {
            selectedStationAreaPolygon.get(0).setVisible(false);
            selectedStationAreaPolygon.clear();
        }
    }

    /**
     * Redraws the car markers with the given station kept out of clustering. When a marker is
     * stored under the station's unique id after the pass, the use-car listener's onChooseCar
     * runs, followed by the caller's listener in either case.
     */
    public synchronized void chooseCarInCluster(final OnCarMarkerClusterListener onCarMarkerClusterListener, final CarStation carStation) {
        synchronized (carStationMarkerMap) {
            showCarStaionMarkers(new OnCarMarkerClusterListener() {
                @Override
                public void onClusterFinished() {
                    if (instance().getCarStationMarkerMap().containsKey(carStation.getCarUniqueId())) {
                        ListenerManager.instance().getUseCarListener().onChooseCar(carStation);
                    }
                    if (onCarMarkerClusterListener != null) {
                        onCarMarkerClusterListener.onClusterFinished();
                    }
                }
            }, carStation);
        }
    }

    /**
     * Reclusters the car markers with no station excluded apart from the current selection.
     */
    public void resetCarMarkers() {
        synchronized (carStationMarkerMap) {
            showCarStaionMarkers(null);
        }
    }

    /**
     * Groups station options into clusters on the main looper and draws one marker per cluster.
     * The first option starts a cluster. Each later option joins the first cluster whose bounds
     * contain it and whose company flag matches, otherwise it starts a new cluster. For example, a
     * private B inside private A's bounds joins A, while a company C inside the same bounds starts
     * its own cluster.
     */
    private synchronized void showCarStaionMarkers(final OnCarMarkerClusterListener onCarMarkerClusterListener, final CarStation... noNeedClusterCarStation) {
        showMarkerHandler.post(new Runnable() {
            @Override
            public void run() {
                CarStation noNeedClusterCar = null;
                // The selected cluster's first station is kept out of clustering. A station passed
                // in replaces it.
                if (!selectedMarkers.isEmpty() && selectedMarkers.get(0).getObject() != null && selectedMarkers.get(0).getObject() instanceof MarkerCluster) {
                    noNeedClusterCar = ((MarkerCluster) selectedMarkers.get(0).getObject()).getCarStations().get(0);
                }
                if (noNeedClusterCarStation != null && noNeedClusterCarStation.length > 0) {
                    noNeedClusterCar = noNeedClusterCarStation[0];
                }
                Projection projection = aMap.getProjection();
                shouldClusterMarkers.clear();
                // The pass iterates a snapshot, so a reload refilling the options on the executor
                // does not change this list mid-loop.
                ArrayList<MarkerOptions> carStationOptionsesCopy = new ArrayList<MarkerOptions>(carStationOptionses);
                synchronized (carStationOptionsesCopy) {
                    for (int i = 0; i < carStationOptionsesCopy.size(); i++) {
                        shouldClusterMarkers.add(carStationOptionsesCopy.get(i));
                    }
                }
                ArrayList<MarkerCluster> clustersMarker = new ArrayList<>();
                for (MarkerOptions mp : shouldClusterMarkers) {
                    // A reload on the executor may have dropped or not yet stored this station; its
                    // marker comes with the SHOW_CAR_MARKER that the reload sends.
                    CarStation carStation = mp == null ? null : carStationObjectMap.get(mp.getTitle());
                    if (carStation == null) {
                        continue;
                    }
                    // The first usable option always starts the first cluster.
                    if (clustersMarker.size() == 0) {
                        clustersMarker.add(new MarkerCluster(context, mp, carStation, projection));
                    } else {
                        boolean isIn = false;
                        boolean hasNoneedClusterCar = false;
                        if (noNeedClusterCar != null) {
                            hasNoneedClusterCar = mp.getTitle().equals(noNeedClusterCar.getCarUniqueId());
                        }
                        // The excluded station always gets its own cluster.
                        if (hasNoneedClusterCar) {

                            clustersMarker.add(new MarkerCluster(context, mp, carStation, projection));

                        } else {

                            // At the map's maximum zoom nothing joins, so each station gets its
                            // own marker.
                            if (!isIn && !(aMap.getCameraPosition().zoom >= aMap.getMaxZoomLevel())) {
                                for (MarkerCluster cluster : clustersMarker) {
                                    boolean isNoneedClusterCar = false;
                                    if (noNeedClusterCar != null) {
                                        isNoneedClusterCar = cluster.getOptions().getTitle().equals(noNeedClusterCar.getCarUniqueId());
                                    }
                                    // A cluster headed by the excluded station takes no other
                                    // option.
                                    if (cluster.getBounds().contains(mp.getPosition()) && !isNoneedClusterCar) {
                                        if (carStation != null && carStation.isCompanyCar() && cluster.isComplayCluster()) {

                                            cluster.addMarker(mp, carStation);
                                            isIn = true;
                                            break;
                                        } else if (carStation != null && !carStation.isCompanyCar() && !cluster.isComplayCluster()) {
                                            cluster.addMarker(mp, carStation);
                                            isIn = true;
                                            break;
                                        }
                                    }
                                }
                            }
                            if (!isIn) {
                                clustersMarker.add(new MarkerCluster(context, mp, carStation, projection));
                            }

                        }

                    }
                }

                // Titles and their concatenation feed the stale-marker removal and the selection
                // check.
                ArrayList<String> newCluserMakersTitle = new ArrayList<>();
                String allCarTitleString = "";
                for (MarkerCluster mmc : clustersMarker) {
                    mmc.setPositionAndIcon();
                    newCluserMakersTitle.add(mmc.getOptions().getTitle());
                    allCarTitleString += mmc.getOptions().getTitle();
                }
                //除掉不再使用的marker
                cleanCarMarkers(allCarTitleString, newCluserMakersTitle);
                //oldClustersMarkerTitle除掉无用的marker之后，记录当前使用的并且重新渲染的marker的titleId
                oldClustersMarkerTitle.clear();
                // The titles recorded here are what the next pass compares against.
                for (MarkerCluster mmc : clustersMarker) {
                    oldClustersMarkerTitle.add(mmc.getOptions().getTitle());
                }
                // A marker whose title survives is updated in place. A new title adds a marker
                // with the entry animation.
                for (MarkerCluster cluster : clustersMarker) {
                    Marker marker;
                    if (carStationMarkerMap.get(cluster.getOptions().getTitle()) != null) {
                        marker = carStationMarkerMap.get(cluster.getOptions().getTitle());
                        marker.setMarkerOptions(cluster.getOptions());
                    } else {
                        marker = aMap.addMarker(cluster.getOptions());
                        carStationMarkerMap.put(cluster.getOptions().getTitle(), marker);
                        AMapUtil.startMarkerAnimation(marker);
                    }
                    marker.setFlat(true);
                    marker.setBelowMaskLayer(false);
                    marker.setObject(cluster);
                    // Clusters sit at 7 and the selected one at 8, above parts at 5 and charges at
                    // 6.
                    marker.setZIndex(7);
                    if (!selectedMarkers.isEmpty() && selectedMarkers.get(0) != null && selectedMarkers.get(0).getObject() instanceof MarkerCluster) {
                        if (marker.getTitle().equals(selectedMarkers.get(0).getTitle())) {
                            marker.setZIndex(8);
                            // A selected single-station cluster is re-selected with the new marker
                            // object. Its walk info window opens again when it is within the walk
                            // limit and closed.
                            if (cluster.getSize() == 1) {
                                CarStation carStation = carStationObjectMap.get(marker.getTitle());
                                selectedMarkers.clear();
                                selectedMarkers.add(marker);
                                marker.setIcon(cluster.getSelectedMarkerBitmap(true));
                                LatLng latLng = new LatLng(Double.parseDouble(carStation.getLatitude()), Double.parseDouble(carStation.getLongitude()));
                                int distanceFromCurrentLocation = AMapUtil.getDistanceFromCurrentLocation(latLng);
                                if (distanceFromCurrentLocation <= MAX_WALK_DISTANCE && !marker.isInfoWindowShown()) {
                                    float walkingDistance = -1.0f;
                                    // The existing Chinese note covers the empty case. A set value
                                    // is parsed as a float, for example "356.0" gives 356.0.
                                    if (!TextUtils.isEmpty(carStation.getWalkingDistance())) {//防止没算出来距离的时候报错
                                        walkingDistance = Float.valueOf(carStation.getWalkingDistance());
                                    }
                                    aMap.setInfoWindowAdapter(new WalkInfoWindowAdapter(walkingDistance));
                                    selectedMarkers.get(0).showInfoWindow();
                                }
                            } else {
                                marker.setIcon(cluster.getSelectedMarkerBitmap(false));
                            }
                        }
                    } else {
                        marker.setIcon(cluster.getSelectedMarkerBitmap(false));
                    }
                }
                // Called at the end of the posted pass, after every marker exists.
                if (onCarMarkerClusterListener != null) {
                    onCarMarkerClusterListener.onClusterFinished();
                }
            }
        });


    }

    public interface OnCarMarkerClusterListener {
        void onClusterFinished();
    }

    /**
     * Info window for a charge or part site with a drive navigation button. Both adapter methods
     * return the same freshly inflated view.
     */
    public class DriveInfowindowAdapter implements AMap.InfoWindowAdapter {
        private LatLng endLatLng = null;

        @Override
        public View getInfoWindow(Marker marker) {
            View view = render(marker);
            return view;
        }

        @Override
        public View getInfoContents(Marker marker) {
            View view = render(marker);
            return view;
        }

        /**
         * The view is inflated anew on each call. The tap reads the marker's object at click time,
         * so the route goes to the site the marker then carries.
         */
        private View render(final Marker marker) {
            View view = View.inflate(context, R.layout.drive_navigation_infowindow, null);
            RelativeLayout rl_navi_go = (RelativeLayout) view.findViewById(R.id.rl_navi_go);
            rl_navi_go.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (!NetWorkUtils.isNetAvailable(context)) {
                        ToastUtils.show(context, context.getString(R.string.network_error_message));
                    } else {
                        Object object = marker.getObject();
                        String address = "";
                        if (object instanceof ChargeSite) {
                            ChargeSite chargeSite = (ChargeSite) object;
                            address = chargeSite.getAddress();
                            endLatLng = new LatLng(Double.parseDouble(chargeSite.getLatitude()), Double.parseDouble(chargeSite.getLongitude()));
                        }
                        if (object instanceof PartSite) {
                            PartSite partSite = (PartSite) object;
                            address = partSite.getRailAddress();
                            endLatLng = new LatLng(Double.parseDouble(partSite.getLatitude()), Double.parseDouble(partSite.getLongitude()));
                        }
                        // Mode 2 is passed to NaviManager, while the walk window passes 1.
                        NaviManager.instance().calculateRoute(2, endLatLng, address);
                    }
                }
            });
            return view;
        }
    }

    /**
     * Info window for a part site. It differs from the drive window only in its layout and its
     * clickable view.
     */
    public class PartInfowindowAdapter implements AMap.InfoWindowAdapter {

        private LatLng endLatLng = null;

        @Override
        public View getInfoWindow(Marker marker) {

            View view = render(marker);
            return view;
        }

        @Override
        public View getInfoContents(Marker marker) {
            View view = render(marker);
            return view;
        }

        private View render(final Marker marker) {
            View view = View.inflate(context, R.layout.part_infowindown_layout, null);
            TextView tvNavi = (TextView) view.findViewById(R.id.tv_navi);
            tvNavi.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    String address = "";
                    if (!NetWorkUtils.isNetAvailable(context)) {
                        ToastUtils.show(context, context.getString(R.string.network_error_message));
                    } else {
                        Object object = marker.getObject();
                        if (object instanceof ChargeSite) {
                            ChargeSite chargeSite = (ChargeSite) object;
                            address = chargeSite.getAddress();
                            endLatLng = new LatLng(Double.parseDouble(chargeSite.getLatitude()), Double.parseDouble(chargeSite.getLongitude()));
                        }
                        if (object instanceof PartSite) {
                            PartSite partSite = (PartSite) object;
                            address = partSite.getRailAddress();
                            endLatLng = new LatLng(Double.parseDouble(partSite.getLatitude()), Double.parseDouble(partSite.getLongitude()));
                        }
                        NaviManager.instance().calculateRoute(2, endLatLng, address);
                    }
                }
            });
            return view;
        }
    }

    /**
     * Walk info window for a station or an ordered car. A walk distance of -1 means not known yet
     * and shows a spinning image instead of a number.
     */
    public class WalkInfoWindowAdapter implements AMap.InfoWindowAdapter {

        private float walkDistance = -1.0f;
        private LatLng endLatLng = null;

        public WalkInfoWindowAdapter(float walkDistance) {
            this.walkDistance = walkDistance;
        }

        @Override
        public View getInfoWindow(Marker marker) {

            View view = render(marker);
            return view;
        }

        @Override
        public View getInfoContents(Marker marker) {
            View view = render(marker);
            return view;
        }

        private View render(final Marker marker) {

            View view = View.inflate(context, R.layout.walk_navigation_infowindow, null);
            RelativeLayout llNavi = (RelativeLayout) view.findViewById(R.id.ll_navi_pop_window);
            TextView tvDistance = (TextView) llNavi.findViewById(R.id.tv_distance);
            TextView tvDistanceUnit = (TextView) llNavi.findViewById(R.id.tv_distance_unit);
            ImageView gettingiv = (ImageView) llNavi.findViewById(R.id.iv_distance_getting);
            // The spinner is started on every render and hidden below when a distance is known.
            AnimationDrawable animaition = (AnimationDrawable) gettingiv.getBackground();
            animaition.start();
            animaition.setOneShot(false);
            String address = "";
            Object object = marker.getObject();
            // A cluster uses its first station's address and coordinates. A booked car uses the
            // order's.
            if (object instanceof MarkerCluster) {
                CarStation carStation = ((MarkerCluster) object).getCarStations().get(0);
                address = carStation.getAddress();
                endLatLng = new LatLng(Double.parseDouble(carStation.getLatitude()), Double.parseDouble(carStation.getLongitude()));
            }
            if (object instanceof Order) {
                Order order = (Order) object;
                address = order.getAddress();
                endLatLng = new LatLng(Double.parseDouble(order.getLatitude()), Double.parseDouble(order.getLongitude()));
            }
            // A known distance is shown as a number and unit from AMapUtil, for example 356
            // walking units split into its number and its unit text.
            if (walkDistance != -1.0f) {

                if (object instanceof MarkerCluster) {
                    CarStation carStation = ((MarkerCluster) object).getCarStations().get(0);
                    // The computed walk distance is written back to the station, so later
                    // selections show it without a spinner.
                    carStation.setWalkingDistance(String.valueOf(walkDistance));
                    marker.setObject(object);
                    address = carStation.getAddress();
                }
                tvDistance.setText(AMapUtil.getDistanceNumber((int) walkDistance));
                tvDistanceUnit.setText(AMapUtil.getDistanceUnit((int) walkDistance));
                gettingiv.setVisibility(View.GONE);

            }
            // The address is copied into a final local for the click listener.
            final String finalAddress = address;
            llNavi.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (!NetWorkUtils.isNetAvailable(context)) {
                        ToastUtils.show(context, context.getString(R.string.network_error_message));
                    } else {
                        NaviManager.instance().calculateRoute(1, endLatLng, finalAddress);
                    }
                }
            });
            return view;
        }
    }

    /**
     * Receives a walk route result and shows its first path's distance on the selected station or
     * the booked car, then draws the path. Results with no path are ignored.
     */
    public void onWalkInfoUpdate(WalkRouteResult walkRouteResult, int errorCode, int requestTag) {

        if (walkRouteResult != null && walkRouteResult.getPaths() != null && !walkRouteResult.getPaths().isEmpty()) {
            if (!selectedMarkers.isEmpty() && selectedMarkers.get(0).getObject() instanceof MarkerCluster) {

                aMap.setInfoWindowAdapter(new WalkInfoWindowAdapter(walkRouteResult.getPaths().get(0).getDistance()));
                // The selected cluster's station stores the walk distance, and the window is shown
                // again through the new adapter.
                carStationObjectMap.get(selectedMarkers.get(0).getTitle()).setWalkingDistance(String.valueOf(walkRouteResult.getPaths().get(0).getDistance()));
                selectedMarkers.get(0).showInfoWindow();

                doCarNaviShow(walkRouteResult, errorCode, requestTag);
            }
            // With a booked car, its window also switches to the new distance, and the path is
            // drawn once more when the marker carries an order.
            if (bookedCarMark != null) {

                aMap.setInfoWindowAdapter(new WalkInfoWindowAdapter(walkRouteResult.getPaths().get(0).getDistance()));
                bookedCarMark.showInfoWindow();

                if (bookedCarMark != null && bookedCarMark.getObject() != null && bookedCarMark.getObject() instanceof Order) {
                    Order order = (Order) bookedCarMark.getObject();
                    order.setWalkingDistance(String.valueOf(walkRouteResult.getPaths().get(0).getDistance()));
                    doCarNaviShow(walkRouteResult, errorCode, requestTag);
                }
            }
        }
    }

    /**
     * Clears the adapter along with the window, but only when the booked car's window was open.
     */
    public void cleanBookedCarMarkerInfoWindow() {
        if (bookedCarMark != null && bookedCarMark.isInfoWindowShown()) {
            bookedCarMark.hideInfoWindow();
            aMap.setInfoWindowAdapter(null);
        }
    }

    /**
     * Selects a car station marker: it resets every cluster icon to unselected and selects this
     * marker. It shows the station's area when it is known, opens the walk window and starts a
     * route search when the station is within the walk limit, and animates the camera to it.
     */
    public void showSelectedCarStationMarkerInfo(Marker marker, CarStation carStation) {
        if (!selectedMarkers.isEmpty() && selectedMarkers.get(0).getObject() != null && selectedMarkers.get(0).getObject() instanceof MarkerCluster) {
            MarkerCluster markerCluster = (MarkerCluster) selectedMarkers.get(0).getObject();
            selectedMarkers.get(0).setIcon(markerCluster.getSelectedMarkerBitmap(false));
        }
        for (Iterator<Map.Entry<String, Marker>> iterator = carStationMarkerMap.entrySet().iterator(); iterator.hasNext(); ) {
            Map.Entry<String, Marker> next = iterator.next();
            Marker value = next.getValue();
            if (value.getObject() instanceof MarkerCluster) {
                value.setIcon(((MarkerCluster) value.getObject()).getSelectedMarkerBitmap(false));
            }
        }
        cleanSelectedMarker();
        selectedMarkers.add(marker);
        if (marker.getObject() instanceof MarkerCluster) {
            marker.setIcon(((MarkerCluster) marker.getObject()).getSelectedMarkerBitmap(true));
        }
        // The area is looked up by the station's rail id among the part-site polygons.
        if (!Utils.isEmpty(carStation.getRaildId()) && stationAreaMarkerMap.containsKey(carStation.getRaildId())) {
            stationAreaMarkerMap.get(carStation.getRaildId()).setVisible(true);
            selectedStationAreaPolygon.add(stationAreaMarkerMap.get(carStation.getRaildId()));
        }
        LatLng latLng = new LatLng(Double.parseDouble(carStation.getLatitude()), Double.parseDouble(carStation.getLongitude()));
        float zoom;
        // The zoom never drops below 18: a camera at 16 goes to 18, while one at 19 stays at 19.
        if (aMap.getCameraPosition().zoom <= 18.0f) {
            zoom = 18.0f;
        } else {
            zoom = aMap.getCameraPosition().zoom;
        }
        LocationAndMapManager.instance().moveUpCamera(0);
        int distanceFromCurrentLocation = AMapUtil.getDistanceFromCurrentLocation(latLng);
        if (distanceFromCurrentLocation <= MAX_WALK_DISTANCE) {
            // An empty walking distance means it is not computed yet, shown as -1.
            float walkingDistance = -1.0f;
            if (!TextUtils.isEmpty(carStation.getWalkingDistance())) {
                walkingDistance = Float.parseFloat(carStation.getWalkingDistance());
            }
            aMap.setInfoWindowAdapter(new WalkInfoWindowAdapter(walkingDistance));
            marker.showInfoWindow();

            LatLng endLatLng = new LatLng(Double.parseDouble(carStation.getLatitude()), Double.parseDouble(carStation.getLongitude()));
            NaviManager.instance().searchRouteResult(endLatLng, 1, 1);
        }
        LocationAndMapManager.instance().animateToLocation(latLng, zoom, null);
    }

    /**
     * Ordered-car marker. showBookedCar builds it once, updataBookedCarInfo moves it, and
     * switchDataSource or showFacilitiesBySetting removes it.
     */
    private Marker bookedCarMark;

    /**
     * Draws the ordered car when the order has a car machine and no booked-car marker exists yet.
     * Otherwise it only empties the selection.
     */
    private void showBookedCar(Order order, boolean shoudMoveMap) {

        // The selection is emptied without restoring the old marker's icon. The caller has just
        // removed the car markers.
        selectedMarkers.clear();
        if (order.hasCarMachine()) {
            LatLng latLng = new LatLng(Double.parseDouble(order.getLatitude()), Double.parseDouble(order.getLongitude()));
            if (bookedCarMark == null) {
                BitmapDescriptor bitmapDescriptor = AMapUtil.getMapMarkerDrawableIconView(context, R.drawable.marker_car_normal);
                // Later checks override earlier ones, so in-use beats company, company beats the
                // lite model and that beats the default. For example, a company car in use gets
                // the booked icon.
                if (order.isArcfoxCar()) {
                    bitmapDescriptor = AMapUtil.getMapMarkerDrawableIconView(context, R.drawable.marker_car_lite_normal);
                }
                if (order.isCompanyCar()) {
                    bitmapDescriptor = AMapUtil.getMapMarkerDrawableIconView(context, R.drawable.marker_car_for_company_normal);
                }
                if (OrderManager.instance().isOrderInUsing()) {
                    bitmapDescriptor = AMapUtil.getMapMarkerDrawableIconView(context, R.drawable.marker_car_booked);
                }
                MarkerOptions markerOptions = new MarkerOptions();
                markerOptions.icon(bitmapDescriptor);
                markerOptions.anchor(0.5f, 1f);
                markerOptions.position(latLng);
                String carNumber = order.getPlateNum();
                markerOptions.title(carNumber);
                markerOptions.snippet(carNumber);
                markerOptions.setInfoWindowOffset(0, DisplayUtil.dip2px(context, 5));
                bookedCarMark = aMap.addMarker(markerOptions);
                bookedCarMark.setBelowMaskLayer(false);
                bookedCarMark.setObject(order);
                bookedCarMark.setZIndex(9);

                // While booking or booked, the walk window starts with an unknown distance and
                // opens only within the walk limit, together with a route search.
                if ((OrderManager.instance().isOrderInBooking() || OrderManager.instance().isOrderInBookedSucess())) {

                    aMap.setInfoWindowAdapter(new WalkInfoWindowAdapter(-1.0f));

                    int distanceFromCurrentLocation = AMapUtil.getDistanceFromCurrentLocation(latLng);
                    if (distanceFromCurrentLocation <= MAX_WALK_DISTANCE) {
                        bookedCarMark.showInfoWindow();

                        LatLng endLatLng = new LatLng(Double.parseDouble(order.getLatitude()), Double.parseDouble(order.getLongitude()));
                        NaviManager.instance().searchRouteResult(endLatLng, 1, 1);

                    }
                }
                // The camera keeps its zoom and moves to the order's car. Once there, it is raised
                // when the car fragment is present.
                if (shoudMoveMap) {

                    if (OrderManager.instance().getOrder() != null) {
                        final LatLng latLng1 = new LatLng(Double.parseDouble(OrderManager.instance().getOrder().getLatitude()), Double.parseDouble(OrderManager.instance().getOrder().getLongitude()));
                        LocationAndMapManager.instance().animateToLocation(latLng1, aMap.getCameraPosition().zoom, new AMap.CancelableCallback() {
                            @Override
                            public void onFinish() {
                                if (FragmentHelp.getInstance().isHasFragemnt(FragmentHelp.CAR_FRAGMENT_TAG)) {
                                    LocationAndMapManager.instance().moveUpCamera(0);
                                }
                            }

                            @Override
                            public void onCancel() {

                            }
                        });
                    }
                }
            }
        }

    }

    /**
     * Reopens the booked car's walk window during booking. The distance known on the order is
     * reused, and an empty one becomes "-1", which shows the spinner.
     */
    public void showBookedCarPopWindow() {
        if (bookedCarMark != null && !bookedCarMark.isInfoWindowShown() && (OrderManager.instance().isOrderInBooking() || OrderManager.instance().isOrderInBookedSucess())) {
            LatLng endLatLng = new LatLng(Double.parseDouble(OrderManager.instance().getOrder().getLatitude()), Double.parseDouble(OrderManager.instance().getOrder().getLongitude()));
            String warkDistance = "-1";
            if (bookedCarMark != null && bookedCarMark.getObject() != null && bookedCarMark.getObject() instanceof Order) {
                Order order = (Order) bookedCarMark.getObject();
                warkDistance = order.getWalkingDistance();
                if (Utils.isEmpty(warkDistance)) {
                    warkDistance = "-1";
                }
            }
            // Float.valueOf("-1") gives -1.0f, the adapter's unknown-distance value.
            aMap.setInfoWindowAdapter(new WalkInfoWindowAdapter(Float.valueOf(warkDistance)));
            int distanceFromCurrentLocation = AMapUtil.getDistanceFromCurrentLocation(endLatLng);
            if (distanceFromCurrentLocation <= MAX_WALK_DISTANCE) {
                bookedCarMark.showInfoWindow();
                NaviManager.instance().searchRouteResult(endLatLng, 1, 1);
            }
        }
    }

    /**
     * The stored options get the booked icon too, so a later setMarkerOptions keeps it.
     */
    public void changeBookedCarIcon() {
        if (bookedCarMark != null) {
            BitmapDescriptor bitmapDescriptor = AMapUtil.getMapMarkerDrawableIconView(context, R.drawable.marker_car_booked);
            bookedCarMark.setIcon(bitmapDescriptor);
            if (bookedCarMark.getOptions() != null) {
                bookedCarMark.getOptions().icon(bitmapDescriptor);
            }
        }
    }

    /**
     * Moves the booked car to a reported position and writes the position into the current order,
     * so walk routes and windows use it.
     */
    public void updataBookedCarInfo(UserCarInfo userCarInfo) {
        if (bookedCarMark != null && userCarInfo != null && !TextUtils.isEmpty(userCarInfo.getLatitude()) && !TextUtils.isEmpty(userCarInfo.getLongitude())) {
            OrderManager.instance().getOrder().setLongitude(userCarInfo.getLongitude());
            OrderManager.instance().getOrder().setLatitude(userCarInfo.getLatitude());
            bookedCarMark.setObject(OrderManager.instance().getOrder());
            bookedCarMark.setPosition(new LatLng(Double.parseDouble(userCarInfo.getLatitude()), Double.parseDouble(userCarInfo.getLongitude())));
            // Only order status "2" rotates the marker to the current heading.
            if ("2".equals(userCarInfo.getOrderStatus())) {
                bookedCarMark.setRotateAngle(LocationAndMapManager.instance().getCurrentDegree());
            }
        }
    }


    /**
     * Selects a charge marker at z-index 9 with its selected icon, starts a mode-2 route search,
     * opens the drive window and animates to the site at zoom 18 or more.
     */
    public void showSelectedChargerInfowindow(final Marker marker, ChargeSite facilities) {
        cleanSelectedMarker();
        selectedMarkers.add(marker);
        marker.setZIndex(9);
        marker.setIcon(CustemMarkerUtils.getChargerMarker(context, facilities, true));
        final LatLng latLng = new LatLng(Double.parseDouble(facilities.getLatitude()), Double.parseDouble(facilities.getLongitude()));

        LatLng endLatLng = new LatLng(Double.parseDouble(facilities.getLatitude()), Double.parseDouble(facilities.getLongitude()));
        NaviManager.instance().searchRouteResult(endLatLng, 2, 1);
        float zoom;
        if (aMap.getCameraPosition().zoom <= 18.0f) {
            zoom = 18.0f;
        } else {
            zoom = aMap.getCameraPosition().zoom;
        }
        LocationAndMapManager.instance().moveUpCamera(0);
        marker.setObject(facilities);
        aMap.setInfoWindowAdapter(new DriveInfowindowAdapter());
        marker.showInfoWindow();
        LocationAndMapManager.instance().animateToLocation(latLng, zoom, null);
    }

    /**
     * Part counterpart of the charge selection, at z-index 11 with the part window.
     */
    public void showSelectedPartInfowindow(final Marker marker, PartSite facilities) {

        cleanSelectedMarker();
        selectedMarkers.add(marker);
        marker.setZIndex(11);
        marker.setIcon(CustemMarkerUtils.getPartMarker(context, facilities, true));
        final LatLng latLng = new LatLng(Double.parseDouble(facilities.getLatitude()), Double.parseDouble(facilities.getLongitude()));

        LatLng endLatLng = new LatLng(Double.parseDouble(facilities.getLatitude()), Double.parseDouble(facilities.getLongitude()));
        NaviManager.instance().searchRouteResult(endLatLng, 2, 1);
        float zoom;
        if (aMap.getCameraPosition().zoom <= 18.0f) {
            zoom = 18.0f;
        } else {
            zoom = aMap.getCameraPosition().zoom;
        }
        LocationAndMapManager.instance().moveUpCamera(0);
        marker.setObject(facilities);
        aMap.setInfoWindowAdapter(new PartInfowindowAdapter());
        marker.showInfoWindow();
        LocationAndMapManager.instance().animateToLocation(latLng, zoom, null);

    }

    /**
     * Restores the selected marker's z-index and unselected icon by object type: cluster 7, charge
     * 6, part 5. These are the values set when the markers are drawn.
     */
    public void cleanSelectedMarker() {
        if (!selectedMarkers.isEmpty() && selectedMarkers.get(0) != null) {
            Marker marker = selectedMarkers.get(0);
            if (marker.isInfoWindowShown()) {
                marker.hideInfoWindow();
            }
            if (marker.getObject() instanceof MarkerCluster) {
                marker.setZIndex(7);
                MarkerCluster markerCluster = (MarkerCluster) marker.getObject();
                marker.setIcon(markerCluster.getSelectedMarkerBitmap(false));
            }
            if (marker.getObject() instanceof ChargeSite) {
                marker.setZIndex(6);
                marker.setIcon(CustemMarkerUtils.getChargerMarker(context, (ChargeSite) marker.getObject(), false));
            }
            if (marker.getObject() instanceof PartSite) {
                marker.setZIndex(5);
                marker.setIcon(CustemMarkerUtils.getPartMarker(context, (PartSite) marker.getObject(), false));
            }
        }
        selectedMarkers.clear();
    }

    /**
     * Restores only a charge selection, but empties the selection in every case and leaves any
     * info window open.
     */
    public void cleanSelectedChargeMarker() {
        if (!selectedMarkers.isEmpty() && selectedMarkers.get(0) != null) {
            Marker marker = selectedMarkers.get(0);
            if (marker.getObject() instanceof ChargeSite) {
                marker.setZIndex(6);
                marker.setIcon(CustemMarkerUtils.getChargerMarker(context, (ChargeSite) marker.getObject(), false));
            }
        }
        selectedMarkers.clear();
    }

    /**
     * Restores only a part selection, but empties the selection in every case.
     */
    public void cleanSelectedPartMarker() {
        if (!selectedMarkers.isEmpty() && selectedMarkers.get(0) != null) {
            Marker marker = selectedMarkers.get(0);
            if (marker.getObject() instanceof PartSite) {
                marker.setZIndex(5);
                marker.setIcon(CustemMarkerUtils.getPartMarker(context, (PartSite) marker.getObject(), false));
            }
        }
        selectedMarkers.clear();
    }


    /**
     * Sets a centre anchor and a three-icon list cycled with period 100 on the shared
     * poiMarkerOptions object and returns it, so each call rewrites that one object.
     */
    public MarkerOptions getSeletedPoiMaker() {
        ArrayList<BitmapDescriptor> giflist = new ArrayList<BitmapDescriptor>();
        giflist.add(BitmapDescriptorFactory.defaultMarker(240.0f));
        giflist.add(BitmapDescriptorFactory.defaultMarker(0));
        giflist.add(BitmapDescriptorFactory.defaultMarker(60.0f));
        return poiMarkerOptions.anchor(0.5f, 0.5f).icons(giflist).period(100);

    }

    public void markerSeledtedPoi(PoiInfo poiInfo) {
        poiSelectedMarker.setPosition(new LatLng(poiInfo.getPoiLat(), poiInfo.getPoiLon()));
    }

    public void setCurrentLocationMarker(AMapLocation location) {
        locationPointTrack.setCurrentLocationMarker(location);
    }

    /**
     * Hides the info windows of selected markers whose object differs from the clicked one, then
     * dispatches on the clicked marker's object type.
     */
    private void setMarkerListener() {
        aMap.setOnMarkerClickListener(new AMap.OnMarkerClickListener() {
            @Override
            public boolean onMarkerClick(final Marker marker) {
                Object markerObject = marker.getObject();
                // The same object keeps its window, so clicking the selected marker again does not
                // close it first.
                for (Marker selectedMarker : selectedMarkers) {
                    Object object = selectedMarker.getObject();
                    if (markerObject != object) {
                        if (selectedMarker.isInfoWindowShown()) {
                            selectedMarker.hideInfoWindow();
                        }
                    }
                }
                if (marker != null) {
                    if (markerObject instanceof MarkerCluster) {
                        boolean isSingleMarker = ((MarkerCluster) markerObject).isSingleMaker();
                        if (isSingleMarker) {
                            CarStation carStation = ((MarkerCluster) markerObject).getCarStations().get(0);
                            if (onMarkerClickedListener != null) {
                                onMarkerClickedListener.onCarStationMarkerClicked(marker, carStation);
                                return true;
                            }
                        } else {
                            MarkerCluster.ClusterPoints clusterPoints = ((MarkerCluster) markerObject).getClusterPoints();
                            if (onMarkerClickedListener != null) {
                                onMarkerClickedListener.onCarClusterMarkerClicked(marker, clusterPoints);
                                return true;
                            }
                        }
                    }
                    if (markerObject instanceof ChargeSite) {

                        ChargeSite facilities = (ChargeSite) markerObject;
                        if (onMarkerClickedListener != null) {
                            onMarkerClickedListener.onChargeSiteClicked(marker, facilities);
                            return true;
                        }
                    }
                    if (markerObject instanceof PartSite) {
                        PartSite facilities = (PartSite) markerObject;
                        if (onMarkerClickedListener != null) {
                            onMarkerClickedListener.onPartSitClicked(marker, facilities);
                            return true;
                        }
                    }
                    // An order click notifies the listener, reopens the booked car's window and
                    // clears the station selection.
                    if (markerObject instanceof Order) {


                        Order order = (Order) markerObject;
                        if (onMarkerClickedListener != null) {
                            onMarkerClickedListener.onOrderMarkerClicked(marker, order);
                            showBookedCarPopWindow();
                            cleanSelectedMarker();

                        }
                    }

                }
                // Every click is reported as handled, so the map's default click behaviour never
                // runs.
                return true;
            }
        });
    }


    /**
     * Draws the walk path for request tag 1, replacing any earlier overlay. The first path after a
     * reset also zooms the map to it with 30 dp side padding and the 40 percent top and bottom
     * paddings.
     */
    public void doCarNaviShow(final WalkRouteResult walkRouteResult, final int errorCode, int requestTag) {
        if (requestTag == 1) {
            if (walkRouteOverlay != null) {
                walkRouteOverlay.removeFromMap();
            }
            // AMap route searches report 1000 on success. Any other code shows a failure toast and
            // leaves no overlay.
            if (1000 == errorCode) {
                final WalkPath walkPath = walkRouteResult.getPaths().get(0);
                if (walkPath != null) {

                    walkRouteOverlay = new WalkRouteOverlay(context, aMap, walkPath, walkRouteResult.getStartPos(), walkRouteResult.getTargetPos());
                    walkRouteOverlay.setLineColor(R.color.theme_color);
                    walkRouteOverlay.setRouteWidth(6);
                    walkRouteOverlay.setDottedLine(true);
                    walkRouteOverlay.setShowStartMarker(false);
                    walkRouteOverlay.setShowEndMarker(false);
                    walkRouteOverlay.addToMap();
                    if (!hasShowCarRoutePathOnce) {
                        walkRouteOverlay.zoomToSpanBoundsRect(DisplayUtil.dip2px(context, 30), DisplayUtil.dip2px(context, 30), topHeight, bottomHeight);
                        hasShowCarRoutePathOnce = true;
                    }
                }
            } else {
                ToastUtils.show(context, "路径规划失败...", 0);
            }
        }
    }

    /**
     * Removes the path and re-arms the one-time zoom for the next path.
     */
    public void removeNaviPathOverlay() {
        if (walkRouteOverlay != null) {
            walkRouteOverlay.removeFromMap();
        }
        hasShowCarRoutePathOnce = false;
    }

    public void showLocationPoint() {
        locationPointTrack.showLocationPoint(OrderManager.instance().isOrderInUsing());
    }

    public void hideLoctionPoint() {
        locationPointTrack.hideLoctionPoint();
    }

    public void setOnListDataChangeListener(OnListDataChangeListener onListDataChangeListener) {
        this.onListDataChangeListener = onListDataChangeListener;
    }

    public OnListDataChangeListener getOnListDataChangeListener() {
        return onListDataChangeListener;
    }

    /**
     * Returns a new list each time, a copy of the current search list. The Car objects inside are
     * shared, since ArrayList.clone is shallow.
     */
    public ArrayList<Car> getSearchCars() {
        ArrayList<Car> newCars = new ArrayList<>();
        newCars.addAll((Collection<? extends Car>) searchCars.clone());
        return newCars;
    }

    public ArrayList<ChargeSite> getSearchCharges() {
        ArrayList<ChargeSite> newFacities = new ArrayList<>();
        newFacities.addAll((Collection<? extends ChargeSite>) searchCharges.clone());
        return newFacities;
    }

    public ArrayList<PartSite> getSearchPart() {
        ArrayList<PartSite> newFacities = new ArrayList<>();
        newFacities.addAll((Collection<? extends PartSite>) searchPart.clone());
        return newFacities;
    }

    /**
     * Replaces the single missing-car listener, including the one the constructor installs.
     */
    public void registCarBookNotExist(OnCarBookNotExistListener onCarBookNotExistListener) {
        this.onCarBookNotExistListener = onCarBookNotExistListener;
    }

    public OnCarBookNotExistListener getOnCarBookNotExistListener() {
        return onCarBookNotExistListener;
    }

    public interface OnLoadCarByStationListener {
        void onStart();

        void onSucess(CarStationCarsInfo carsInfo);

        void onFaild();
    }

    /**
     * Null is ignored. The same listener added twice is told twice.
     */
    public void registOnCarStationCarsInfoChangeListener(OnCarStationCarsInfoChangeListener onCarStationCarsInfoChangeListener) {
        if (onCarStationCarsInfoChangeListener != null) {
            onCarStationCarsInfoChangeListeners.add(onCarStationCarsInfoChangeListener);
        }
    }

    /**
     * Removes one occurrence only.
     */
    public void unRegistOnCarStationCarsInfoChangeListener(OnCarStationCarsInfoChangeListener onCarStationCarsInfoChangeListener) {
        if (onCarStationCarsInfoChangeListener != null && onCarStationCarsInfoChangeListeners.contains(onCarStationCarsInfoChangeListener)) {
            onCarStationCarsInfoChangeListeners.remove(onCarStationCarsInfoChangeListener);
        }
    }

    /**
     * Returns the live list, not a copy.
     */
    public ArrayList<OnCarStationCarsInfoChangeListener> getOnCarStationCarsInfoChangeListeners() {
        return onCarStationCarsInfoChangeListeners;
    }

    /**
     * Returns the live table. chooseCarInCluster reads it to check whether a station got its own
     * marker.
     */
    public Hashtable<String, Marker> getCarStationMarkerMap() {
        return carStationMarkerMap;
    }

    public Hashtable<String, Marker> getChargeMarkerMap() {
        return chargeMarkerMap;
    }

    public Hashtable<String, Marker> getPartMarkerMap() {
        return partMarkerMap;
    }

    public void setShouldRepeateSearchCar(boolean shouldRepeateSearchCar) {
        this.shouldRepeateSearchCar = shouldRepeateSearchCar;
    }

    public void setShouldUpdataDistanceForNewLocation(boolean shouldUpdataDistanceForNewLocation) {
        this.shouldUpdataDistanceForNewLocation = shouldUpdataDistanceForNewLocation;
    }

    public boolean isShouldUpdataDistanceForNewLocation() {
        return shouldUpdataDistanceForNewLocation;
    }

    /**
     * Empties the lists in place. Copies already handed out by the getters keep their contents.
     */
    public void cleanSearchData() {
        searchCars.clear();
        searchCharges.clear();
        searchPart.clear();
    }

    /**
     * Delivers executor results on the main looper: distance changes go to the location listener
     * and search results go to the car listener.
     */
    private Handler updataDataHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case PART_DISTANCE_CHANGED:
                    if (onCurrentLocationChangedListener != null) {
                        onCurrentLocationChangedListener.onCurrentLocationChangedForPart();
                    }
                    break;
                case CHARGE_DISTANCE_CHANGED:
                    if (onCurrentLocationChangedListener != null) {
                        onCurrentLocationChangedListener.onCurrentLocationChangedForCharge();
                    }
                    break;
                case CAR_DISTANCE_CHANGED:
                    if (onCurrentLocationChangedListener != null) {
                        onCurrentLocationChangedListener.onCurrentLocationChangedForCar();
                    }
                    break;
                case CAR_SEARCHED:
                    if (onCarChangeListener != null) {
                        ArrayList<Car> cars = (ArrayList<Car>) msg.obj;
                        onCarChangeListener.onCarChanged(cars);
                    }
                    break;
            }
        }
    };

    /**
     * Registers the location listener that drives two kinds of work: repeating walk route searches
     * for the selected station or booked car, and re-measuring search results on the executor.
     */
    private void updataDistance() {

        LocationAndMapManager.instance().registLocationChangeListener(new LocationAndMapManager.LocationChangeListener() {
            @Override
            public void onLocationChanged(AMapLocation location) {

                LatLng currentLatLng = new LatLng(location.getLatitude(), location.getLongitude());
                boolean shouldReSearchRoute = false;
                // Drift below the threshold does not move the reference point, so small steps add
                // up. Two 1-unit moves in one direction reach 2 and trigger a new search.
                if (preUsedLocationForCarRouteCulte != null) {
                    LatLng lastLatLng = new LatLng(preUsedLocationForCarRouteCulte.getLatitude(), preUsedLocationForCarRouteCulte.getLongitude());
                    int distance = AMapUtil.getDistance(currentLatLng, lastLatLng);
                    if (distance >= MIN_LOCATION_CHAGE_DISTANCE) {
                        shouldReSearchRoute = true;
                        preUsedLocationForCarRouteCulte = location;
                    } else {
                        shouldReSearchRoute = false;
                    }
                } else {
                    preUsedLocationForCarRouteCulte = location;
                }

                // The route is searched again only for a selected cluster within the walk limit,
                // from the new fix.
                if (shouldReSearchRoute && selectedMarkers != null && !selectedMarkers.isEmpty()) {
                    for (Marker marker : selectedMarkers) {
                        Object object = marker.getObject();
                        if (object instanceof MarkerCluster) {
                            CarStation car = ((MarkerCluster) object).getCarStations().get(0);
                            LatLng endLatLng = new LatLng(Double.parseDouble(car.getLatitude()), Double.parseDouble(car.getLongitude()));
                            int distanceFromCurrentLocation = AMapUtil.getDistanceFromCurrentLocation(endLatLng);
                            if (distanceFromCurrentLocation <= MAX_WALK_DISTANCE) {
                                NaviManager.instance().searchRouteResult(currentLatLng, endLatLng, 1, 1);
                            }
                        }
                    }
                }

                // A booking or booked order's car gets the same route repeat.
                if (shouldReSearchRoute && bookedCarMark != null && bookedCarMark.getObject() != null && (OrderManager.instance().isOrderInBooking() || OrderManager.instance().isOrderInBookedSucess())) {
                    Order order = (Order) bookedCarMark.getObject();
                    LatLng endLatLng = new LatLng(Double.parseDouble(order.getLatitude()), Double.parseDouble(order.getLongitude()));
                    int distanceFromCurrentLocation = AMapUtil.getDistanceFromCurrentLocation(endLatLng);
                    if (distanceFromCurrentLocation <= MAX_WALK_DISTANCE) {
                        NaviManager.instance().searchRouteResult(currentLatLng, endLatLng, 1, 1);
                    }
                }


                // Two fixes that arrive before the first pass starts can both pass this check. The
                // instance lock then runs the passes one after the other.
                if (hasDistanceUpdataFinish && shouldUpdataDistanceForNewLocation) {
                    executorService.execute(new Runnable() {
                        @Override
                        public void run() {
                            synchronized (DataAndMarkerManager.this) {
                                hasDistanceUpdataFinish = false;

                                // These are copies, but the elements are the same objects, so the
                                // setters below already change what the stored lists hold.
                                ArrayList<ChargeSite> charges = instance().getSearchCharges();
                                ArrayList<PartSite> parts = instance().getSearchPart();
                                ArrayList<Car> cars = instance().getSearchCars();
                                boolean sholdUpdataCar = false;
                                boolean shouldUpdataCharge = false;
                                boolean shouldUpdataPart = false;
                                for (Car car : cars) {
                                    LatLng latLng = new LatLng(Double.parseDouble(car.getLatitude()), Double.parseDouble(car.getLongitude()));
                                    int distanceFromCurrentLocation = AMapUtil.getDistanceFromCurrentLocationFromObject(latLng);
                                    // An unset walking distance is filled in. A change of 5 m or
                                    // more triggers an update.
                                    String walkingDistance = car.getWalkingDistance();
                                    if (TextUtils.isEmpty(walkingDistance) || Math.abs(distanceFromCurrentLocation - Double.parseDouble(walkingDistance)) >= 5) {
                                        car.setWalkingDistance(String.valueOf(distanceFromCurrentLocation));
                                        sholdUpdataCar = true;
                                    }
                                }
                                for (ChargeSite facilities : charges) {
                                    LatLng latLng = new LatLng(Double.parseDouble(facilities.getLatitude()), Double.parseDouble(facilities.getLongitude()));
                                    int distanceFromCurrentLocation = AMapUtil.getDistanceFromCurrentLocationFromObject(latLng);
                                    // Charges and parts change only on a move of 5 or more. For
                                    // example, a stored 120 with a new 124 stays, while a new 125
                                    // updates.
                                    if (Math.abs(distanceFromCurrentLocation - facilities.getDistance()) >= 5) {
                                        facilities.setDistance(distanceFromCurrentLocation);
                                        shouldUpdataCharge = true;
                                    }
                                }
                                for (PartSite facilities : parts) {
                                    LatLng latLng = new LatLng(Double.parseDouble(facilities.getLatitude()), Double.parseDouble(facilities.getLongitude()));
                                    int distanceFromCurrentLocation = AMapUtil.getDistanceFromCurrentLocationFromObject(latLng);
                                    if (Math.abs(distanceFromCurrentLocation - facilities.getDistance()) >= 5) {
                                        facilities.setDistance(distanceFromCurrentLocation);
                                        shouldUpdataPart = true;
                                    }
                                }

                                // Each kind whose distances changed is swapped in and announced.
                                if (sholdUpdataCar) {
                                    searchCars = cars;
                                    updataDataHandler.sendEmptyMessage(CAR_DISTANCE_CHANGED);
                                }
                                if (shouldUpdataCharge) {
                                    searchCharges = charges;
                                    updataDataHandler.sendEmptyMessage(CHARGE_DISTANCE_CHANGED);
                                }
                                if (shouldUpdataPart) {
                                    searchPart = parts;
                                    updataDataHandler.sendEmptyMessage(PART_DISTANCE_CHANGED);
                                }
                                // Set at the end of the pass, so the next location fix can start a
                                // new one.
                                hasDistanceUpdataFinish = true;
                            }
                        }
                    });
                }
            }
        });
    }
}
