/*
 * Shows the part-set locations passed in the "part_sets" intent extra as map markers, frames the
 * camera on them and the last known location, and hosts a list fragment built from the same list.
 * Markers, the list fragment and the POI search screen talk to this activity through listeners
 * kept in ListenerManager and LibListenerManager. Choosing a node starts a walking-route search,
 * and the search reply draws a dotted route and shows the distance in the chosen marker's info
 * window. choosedMarker, walkRouteOverlay and partsetMarkerMap are shared by these callbacks. The
 * location and route listeners registered in initListener are unregistered in onDestroy.
 */
package com.valvavo.ucarselfdrive.actitvity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.amap.api.location.AMapLocation;
import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.TextureMapView;
import com.amap.api.maps.model.BitmapDescriptor;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.services.route.BusRouteResult;
import com.amap.api.services.route.DriveRouteResult;
import com.amap.api.services.route.WalkPath;
import com.amap.api.services.route.WalkRouteResult;
import com.android.applibrary.base.BaseMapActivity;
import com.android.applibrary.bean.LastLocation;
import com.android.applibrary.bean.PoiInfo;
import com.android.applibrary.manager.LibListenerManager;
import com.android.applibrary.manager.LocationAndMapManager;
import com.android.applibrary.manager.LocationPointTrack;
import com.android.applibrary.manager.OnPoiSelectListener;
import com.android.applibrary.utils.AMapUtil;
import com.android.applibrary.utils.DisplayUtil;
import com.android.applibrary.utils.ScreenUtils;
import com.android.applibrary.utils.ToastUtils;
import com.qingxiang.jmzc.R;
import com.valvavo.ucarselfdrive.bean.NodeBeanForLong;
import com.valvavo.ucarselfdrive.fragment.PartSetListForTestDriveFragment;
import com.valvavo.ucarselfdrive.manager.ListenerManager;
import com.valvavo.ucarselfdrive.manager.OnPartSetListItemTestDriveListener;
import com.valvavo.ucarselfdrive.manager.OnRouteSearchedListener;
import com.valvavo.ucarselfdrive.navi.NaviManager;
import com.valvavo.ucarselfdrive.navi.overlay.WalkRouteOverlay;
import com.valvavo.ucarselfdrive.utils.CustemMarkerUtils;

import java.util.ArrayList;
import java.util.HashMap;

public class ChoosePartsetForTestDriveActivty extends BaseMapActivity {

    private ImageButton mBackImageButton;
    private LinearLayout llSearchAddress;
    private LocationPointTrack locationPointTrack;
    private HashMap<String, Marker> partsetMarkerMap;
    private LocationAndMapManager.LocationChangeListener locationChangeListener;
    private WalkRouteOverlay walkRouteOverlay;
    private OnRouteSearchedListener onRouteSearchedListener;
    private Marker choosedMarker;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This uses mapView right after super.onCreate, so mapView must already be assigned by
        // initView by the time super.onCreate returns.
        locationPointTrack= new LocationPointTrack(this, mapView.getMap());
        locationPointTrack.setCirlceARGB(20, 68, 121, 210);
        locationPointTrack.setAnchor(0.5f, 0.5f);
        locationPointTrack.setLocatonMarkerStyle(R.drawable.map_location_arrow, false, false);

    }

    @Override
    public int setTitleLayout() {
        return R.layout.base_title_for_long_rent_choose_partset;
    }

    @Override
    public int setContentView() {
        return  R.layout.activity_partset_meet_layout;
    }

    @Override
    public void initView() {
        mapView = (TextureMapView) findViewById(R.id.map_view);
        llSearchAddress=(LinearLayout)findViewById(R.id.ll_search_address);
        LocationAndMapManager.instance().setMapUiSettings(mapView.getMap());
        LocationAndMapManager.instance().setCustomMapSytle(mapView.getMap(),this);
        mBackImageButton=(ImageButton)findViewById(R.id.ib_title_left);

    }

    @Override
    public void onMapLoaded() {
        super.onMapLoaded();
        // Markers and camera bounds are only built once the map reports it is loaded, so getData
        // runs here rather than in onCreate.
        getData();
    }

    @Override
    public void initListener() {
        mBackImageButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        llSearchAddress.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A fresh POI listener is installed on each click, before SearchAddressActivity
                // starts. A returned POI is forwarded to ListenerManager's POI listener, the
                // camera moves there at zoom 14, and the walk route and info window are cleared.
                // Nothing happens if the POI is null or no forwarding target is set.
                LibListenerManager.instance().setOnPoiSelectListener(new OnPoiSelectListener() {
                    @Override
                    public void onPoiSelected(PoiInfo poiInfo, int poiType) {
                        if(poiInfo!=null&& ListenerManager.instance().getOnPoiSelectListener()!=null){
                            ListenerManager.instance().getOnPoiSelectListener().onPoiSelected(poiInfo,poiType);
                            locationPointTrack.animateToLocation(poiInfo.getLatLng(),14,null);
                            if(walkRouteOverlay!=null){
                                walkRouteOverlay.removeFromMap();
                            }
                            if(choosedMarker!=null&&choosedMarker.isInfoWindowShown()){
                                choosedMarker.hideInfoWindow();
                            }
                        }
                    }
                });
                Intent intent =new Intent(ChoosePartsetForTestDriveActivty.this,SearchAddressActivity.class);
                intent.putExtra("should_Show_Common_Address",false);
                intent.putExtra("poi_choose_type_key",1);
                // The origin address extra is only added when a current location exists and its
                // POI name is non-empty.
                AMapLocation aMapLocation= LocationAndMapManager.instance().getCurrentAmapLocation();
                if(aMapLocation!=null){
                    String originAddress=aMapLocation.getPoiName();
                    if(!TextUtils.isEmpty(originAddress)){
                        intent.putExtra("origin_address_key",originAddress);
                    }
                }
                startActivity(intent);
                overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
            }
        });

        locationChangeListener=new LocationAndMapManager.LocationChangeListener() {
            @Override
            public void onLocationChanged(AMapLocation aMapLocation) {
                locationPointTrack.setCurrentLocationMarker(aMapLocation);
            }
        };
        LocationAndMapManager.instance().registLocationChangeListener(locationChangeListener);

        mapView.getMap().setOnMarkerClickListener(new AMap.OnMarkerClickListener() {
            @Override
            public boolean onMarkerClick(Marker marker) {
                // Markers carry their node through setObject in showPartset. A marker with no
                // object yields null and is ignored here, yet the click is still consumed.
                Object object=marker.getObject();
                NodeBeanForLong nodeBeanChoosedMarker=(NodeBeanForLong)object;
                if(nodeBeanChoosedMarker!=null){
                    // The previous marker's info window is hidden and the adapter cleared, so a
                    // stale walk distance is not reused for the new marker.
                    if(choosedMarker!=null&&choosedMarker.isInfoWindowShown()){
                        choosedMarker.hideInfoWindow();
                        aMap.setInfoWindowAdapter(null);
                    }
                    choosedMarker=marker;
                    if(ListenerManager.instance().getOnPartsetMapMarkerChoosedTestDriveListener()!=null){
                        ListenerManager.instance().getOnPartsetMapMarkerChoosedTestDriveListener().onPartsetMapMarkerChoosed(nodeBeanChoosedMarker);
                    }
                }


                // Returning true consumes the click, so the map does not run its default marker
                // handling such as opening an info window.
                return true;
            }
        });

        ListenerManager.instance().setOnPartSetListItemTestDriveListener(new OnPartSetListItemTestDriveListener() {
            @Override
            public void onNodeBeanChoosed(NodeBeanForLong nodeBeanForLong, float zoom, AMap.CancelableCallback callback) {
                locationPointTrack.animateToLocation(nodeBeanForLong.getLatLng(),zoom,callback);
                // The trailing 2 is the same value checked as type in onWalkRouteSearched and
                // passed to the OnRouteSearchedListener constructor, so that callback takes the
                // result.
                NaviManager.instance().searchRouteResult(nodeBeanForLong.getLatLng(),1, 2);
                // The progress dialog opened here is closed at the top of onWalkRouteSearched, on
                // success and on failure.
                showMessageDialog("路径规划中...");
                // The lookup is by node id, so a node whose LatLng was null (never given a marker)
                // leaves choosedMarker null, and no info window is shown later.
                choosedMarker=partsetMarkerMap.get(nodeBeanForLong.getId());
            }
            @Override
            public void animationToCurrentLocation() {
                locationPointTrack.animateToCurrentLocation();
                // Reports the last known location back as a POI of type 1 so the listening side
                // resets to the user's position, then clears the route and the info window.
                if(ListenerManager.instance().getOnPoiSelectListener()!=null&&LocationAndMapManager.instance().getLastLocation()!=null){
                    LastLocation lastLocation=LocationAndMapManager.instance().getLastLocation();
                    PoiInfo poiInfo=new PoiInfo();
                    // getLastLocation is checked for null above, as
                    // animationToCurrentPointRect also does.
                    poiInfo.setPoiLat(lastLocation.getLastLat());
                    poiInfo.setPoiLon(lastLocation.getLastLon());
                    ListenerManager.instance().getOnPoiSelectListener().onPoiSelected(poiInfo,1);
                }
                if(walkRouteOverlay!=null){
                    walkRouteOverlay.removeFromMap();
                }
                if(choosedMarker!=null&&choosedMarker.isInfoWindowShown()){
                    choosedMarker.hideInfoWindow();
                }
            }
        });

        onRouteSearchedListener=new OnRouteSearchedListener(2) {
            @Override
            public void onBusRouteSearched(BusRouteResult busRouteResult, int errorCode, int type) {

            }

            @Override
            public void onDriveRouteSearched(DriveRouteResult driveRouteResult, int errorCode, int type) {

            }

            @Override
            public void onWalkRouteSearched(WalkRouteResult walkRouteResult, int errorCode, int type) {
                // Dismissed before the type check, so the dialog closes even on a result that is
                // not handled here.
                dismissMessageDialog();
                if(type==2){
                    // Any earlier route is removed first, so at most one overlay is on the map
                    // whether this search succeeds or fails.
                    if(walkRouteOverlay!=null){
                        walkRouteOverlay.removeFromMap();
                    }
                    // Only errorCode 1000 draws a route. Any other code shows a failure toast and
                    // hides the info window.
                    if(1000==errorCode){
                        // Only the first path is drawn. An empty path list draws nothing and shows
                        // no toast.
                        WalkPath walkPath = walkRouteResult.getPaths().isEmpty() ? null : walkRouteResult.getPaths().get(0);
                        if (walkPath != null) {
                            walkRouteOverlay = new WalkRouteOverlay(
                                    ChoosePartsetForTestDriveActivty.this, aMap, walkPath,
                                    walkRouteResult.getStartPos(),
                                    walkRouteResult.getTargetPos());
                            walkRouteOverlay.setDottedLine(true);
                            walkRouteOverlay.setShowStartMarker(false);
                            walkRouteOverlay.setShowEndMarker(false);
                            walkRouteOverlay.addToMap();
                            // The four values are dp insets converted to pixels for the current
                            // screen density before the camera fits the route.
                            walkRouteOverlay.zoomToSpanBoundsRect(DisplayUtil.dip2px(getApplicationContext(),50),DisplayUtil.dip2px(getApplicationContext(),50),DisplayUtil.dip2px(getApplicationContext(),100),DisplayUtil.dip2px(getApplicationContext(),230));
                            // The adapter is set with this path's distance before showInfoWindow,
                            // because the window content is rendered from the adapter when it is
                            // shown.
                            aMap.setInfoWindowAdapter(new WalkInfoWindowAdapter(walkPath.getDistance()));
                            if(choosedMarker!=null){
                                choosedMarker.showInfoWindow();
                            }
                        }
                    }else{
                        ToastUtils.showCenter(ChoosePartsetForTestDriveActivty.this,"路径规划失败...",Toast.LENGTH_SHORT);
                        if(choosedMarker!=null&&choosedMarker.isInfoWindowShown()){
                            choosedMarker.hideInfoWindow();
                        }
                    }
                }
            }
        };
        ListenerManager.instance().registOnRouteSearchListener(onRouteSearchedListener);
    }

    private void getData(){
        // The same serialized list drives the markers, the camera framing and the list fragment's
        // arguments under the same "part_sets" key.
        ArrayList<NodeBeanForLong> partsetNodeForLongs=(ArrayList<NodeBeanForLong>)getIntent().getSerializableExtra("part_sets");
        showPartset(partsetNodeForLongs);
        animationToCurrentPointRect(partsetNodeForLongs);
        PartSetListForTestDriveFragment partSetListForTestDriveFragment=new PartSetListForTestDriveFragment();
        Bundle bundle=new Bundle();
        bundle.putSerializable("part_sets",partsetNodeForLongs);
        partSetListForTestDriveFragment.setArguments(bundle);
        FragmentTransaction fragmentTransaction=getSupportFragmentManager().beginTransaction();
        fragmentTransaction.replace(R.id.rl_function_view_contain,partSetListForTestDriveFragment);
        // commitAllowingStateLoss lets the fragment be added even if this callback arrives after
        // the activity's state has been saved.
        fragmentTransaction.commitAllowingStateLoss();
    }

    private void showPartset(ArrayList<NodeBeanForLong> partset){
        // The map is rebuilt on each call and keyed by node id. Two nodes with the same id both
        // get markers, but only the later one stays in the map.
        partsetMarkerMap=new HashMap<>();
        for(NodeBeanForLong nodeBeanForLong:partset){
            LatLng latLng=nodeBeanForLong.getLatLng();
            if(latLng!=null){
                BitmapDescriptor shopBitmap= CustemMarkerUtils.getPartSetMeet(this,false);
                MarkerOptions markerOptions=new MarkerOptions();
                markerOptions.icon(shopBitmap);
                // Anchor (0.5, 1) places the bottom centre of the icon on the point.
                markerOptions.anchor(0.5f,1);
                markerOptions.position(latLng);
                markerOptions.title(nodeBeanForLong.getId());
                Marker over=aMap.addMarker(markerOptions);
                AMapUtil.startMarkerAnimation(over);
                over.setFlat(true);
                over.setVisible(true);
                over.setBelowMaskLayer(false);
                // The node is attached so the marker click handler can read it back.
                over.setObject(nodeBeanForLong);
                over.setZIndex(5);
                partsetMarkerMap.put(nodeBeanForLong.getId(),over);
            }
        }
    }

    private void animationToCurrentPointRect(ArrayList<NodeBeanForLong> partset){
            int screenWidth=ScreenUtils.getScreenWidth(getApplicationContext());
            int screenHeight=ScreenUtils.getScreenHeight(getApplicationContext());
            // Despite the names, these are passed as the width and height arguments of
            // newLatLngBounds. A 1080x1920 screen gives 810x1440 with 20 px padding.
            int cameraPaddingWidth = screenWidth*3/4;
            int cameraPaddingHeight =screenHeight*3/4;
            LatLngBounds.Builder builder = LatLngBounds.builder();
            for(NodeBeanForLong nodeBeanForLong:partset){
                // This includes each node's LatLng with the same null check that showPartset
                // applies.
                if(nodeBeanForLong.getLatLng()!=null){
                    builder.include(nodeBeanForLong.getLatLng());
                }
            }
            LastLocation lastLocation=LocationAndMapManager.instance().getLastLocation();
            // The last known location is added to the bounds so the user's position is framed
            // together with the nodes.
            if(lastLocation!=null&&lastLocation.getLastLatLng()!=null){
                builder.include(lastLocation.getLastLatLng());
            }
            if(builder!=null){
                LatLngBounds bounds = builder.build();
                // With exactly one node, the camera centres on it at zoom 15 and the bounds,
                // including the last location, are not used.
                if(partset.size()==1){
                    LatLng latLng=partset.get(0).getLatLng();
                    aMap.animateCamera(CameraUpdateFactory.newLatLngZoom(latLng, 15));
                }else{
                    aMap.animateCamera(CameraUpdateFactory.newLatLngBounds(bounds,cameraPaddingWidth, cameraPaddingHeight, 20));
                }

            }


    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // These unregister calls pair with the registrations in initListener, so the managers stop
        // calling back into this destroyed activity.
        LocationAndMapManager.instance().unRegistLocationChangeListener(locationChangeListener);
        ListenerManager.instance().unRegistOnRouteSearchListener(onRouteSearchedListener);
        locationPointTrack.unRegistSensorChargeListener();
    }


    /**
     * Renders the chosen marker's info window with the walking distance of the path it was created
     * with.
     */
    public class WalkInfoWindowAdapter implements AMap.InfoWindowAdapter{
        /**
         * The -1 default is always replaced by the constructor argument.
         */
        private float walkDistance=-1;

        public WalkInfoWindowAdapter(float walkDistance) {
            this.walkDistance = walkDistance;
        }

        @Override
        public View getInfoWindow(Marker marker) {
            // Both callbacks return the same full view, so the map uses this layout for the whole
            // window.
            View view = render(marker);
            return view;
        }

        @Override
        public View getInfoContents(Marker marker) {
            View view = render(marker);
            return view;
        }

        private View render(Marker marker) {
            View infoWindow=null;
            infoWindow = View.inflate(ChoosePartsetForTestDriveActivty.this, R.layout.part_choose_marker_infowindow_layout, null);
            TextView tvDistance=(TextView)infoWindow.findViewById(R.id.tv_distance);
            TextView tvDistanceUnit=(TextView)infoWindow.findViewById(R.id.tv_distance_unit);
            // The float distance is truncated to int, then split by AMapUtil into a number text
            // and a unit text for two views.
            tvDistance.setText(AMapUtil.getDistanceNumber((int)walkDistance));
            tvDistanceUnit.setText(AMapUtil.getDistanceUnit((int)walkDistance));
            return infoWindow;
        }
    }


}
