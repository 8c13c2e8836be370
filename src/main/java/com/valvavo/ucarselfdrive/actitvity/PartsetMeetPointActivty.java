/*
 * Lists points on an AMap map under the title "面对面审核网点" and shows details for the one the user
 * taps. Once the map has loaded, getData fetches PartSetMeet entries, places one marker per entry
 * with the bean attached as its object, and moves the camera to frame them. A marker tap
 * highlights that marker, restores the previous one's icon, swaps a new
 * FaceToFacePartSetInfoFragment into the bottom container and animates the container. A map tap or
 * a key press while the fragment is attached slides the container down and removes the fragment.
 * Both paths share choosedMarker and faceToFacePartSetInfoFragment.
 */
package com.valvavo.ucarselfdrive.actitvity;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.amap.api.location.AMapLocation;
import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.TextureMapView;
import com.amap.api.maps.model.BitmapDescriptor;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.android.applibrary.base.BaseMapActivity;
import com.android.applibrary.bean.LastLocation;
import com.android.applibrary.http.NetworkManager;
import com.android.applibrary.manager.LocationAndMapManager;
import com.android.applibrary.manager.LocationPointTrack;
import com.android.applibrary.ui.view.AbstractAnimator;
import com.android.applibrary.utils.AMapUtil;
import com.android.applibrary.utils.ScreenUtils;
import com.qingxiang.jmzc.R;
import com.valvavo.ucarselfdrive.bean.PartSetMeet;
import com.valvavo.ucarselfdrive.bean.response.PartSetMeetResponse;
import com.valvavo.ucarselfdrive.fragment.FaceToFacePartSetInfoFragment;
import com.valvavo.ucarselfdrive.manager.DataAndMarkerManager;
import com.valvavo.ucarselfdrive.utils.CustemMarkerUtils;

import java.util.ArrayList;

/**
 * 地图找面对面的点
 */
public class PartsetMeetPointActivty extends BaseMapActivity{

    /**
     * Kept as a field so that onDestroy can unregister the same instance from the
     * LocationAndMapManager singleton.
     */
    private LocationAndMapManager.LocationChangeListener locationChangeListener;
    private ImageButton mBackImageButton;
    private TextView mTitleTextView;
    private LinearLayout bottomViewContain;
    /**
     * Latest detail fragment, recreated on every marker tap; whether the fragment manager still
     * holds it is how the code tells an open panel from a closed one.
     */
    private FaceToFacePartSetInfoFragment faceToFacePartSetInfoFragment;
    /**
     * Marker currently drawn with the selected icon; the next tap on a different marker, or
     * closing the panel, switches it back to the normal icon.
     */
    private Marker choosedMarker;
    private LocationPointTrack locationPointTrack;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // mapView is dereferenced right after super.onCreate, so it must already be assigned by
        // then, which initView does.
        locationPointTrack = new LocationPointTrack(this,mapView.getMap());

    }

    @Override
    public int setTitleLayout() {
        return R.layout.base_title;
    }
    @Override
    public int setContentView() {
        return R.layout.activity_partset_meet_layout;
    }

    @Override
    public void initView() {
        // Map UI settings and the custom style are applied to this map before any marker or camera
        // call uses it.
        mapView = (TextureMapView) findViewById(R.id.map_view);
        LocationAndMapManager.instance().setMapUiSettings(mapView.getMap());
        LocationAndMapManager.instance().setCustomMapSytle(mapView.getMap(),this);

        mBackImageButton = (ImageButton) findViewById(R.id.ib_title_left);
        mTitleTextView = (TextView) findViewById(R.id.tv_title);
        bottomViewContain = (LinearLayout) findViewById(R.id.rl_function_view_contain);

        mTitleTextView.setText("面对面审核网点");
    }

    @Override
    public void onMapLoaded() {
        super.onMapLoaded();
        // Data is fetched only after the map reports it has loaded, so markers and camera moves
        // run against a ready map.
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

        locationChangeListener = new LocationAndMapManager.LocationChangeListener() {
            @Override
            public void onLocationChanged(AMapLocation location) {
                // Every location update redraws the user's own position marker through
                // locationPointTrack.
                locationPointTrack.setCurrentLocationMarker(location);
            }
        };
        LocationAndMapManager.instance().registLocationChangeListener(locationChangeListener);

        mapView.getMap().setOnMarkerClickListener(new AMap.OnMarkerClickListener() {
            @Override
            public boolean onMarkerClick(Marker marker) {
                // Only markers that carry a PartSetMeet react; any other marker is ignored, but
                // the method still returns true, which tells AMap the click is already handled.
                if(marker.getObject() != null && marker.getObject() instanceof PartSetMeet){

                    // Recorded before the replace below, because afterwards the manager would hold
                    // the new fragment; it chooses between the slide-in animation (panel was
                    // closed) and the small bounce (panel already open).
                    boolean hasChoosed = false;
                    if(getSupportFragmentManager().getFragments() != null && getSupportFragmentManager().getFragments().contains(faceToFacePartSetInfoFragment)){
                        hasChoosed = true;
                    }

                    // Tapping the already-selected marker skips this reset, since that marker is
                    // re-highlighted just below anyway.
                    if(choosedMarker != null && choosedMarker != marker){
                        // Icon is set on both the marker and its stored options so the two stay in
                        // agreement.
                        choosedMarker.setIcon(CustemMarkerUtils.getPartSetMeet(PartsetMeetPointActivty.this,(PartSetMeet) choosedMarker.getObject(),false));
                        choosedMarker.getOptions().icon(CustemMarkerUtils.getPartSetMeet(PartsetMeetPointActivty.this,(PartSetMeet) choosedMarker.getObject(),false));
                    }

                    Bundle bundle = new Bundle();
                    choosedMarker = marker;
                    faceToFacePartSetInfoFragment = new FaceToFacePartSetInfoFragment();

                    PartSetMeet partSetMeet = (PartSetMeet) marker.getObject();

                    marker.setIcon(CustemMarkerUtils.getPartSetMeet(PartsetMeetPointActivty.this,partSetMeet, true));
                    marker.getOptions().icon(CustemMarkerUtils.getPartSetMeet(PartsetMeetPointActivty.this,partSetMeet, true));

                    // The fragment receives the tapped bean under the "part_info" key.
                    bundle.putSerializable("part_info",partSetMeet);
                    faceToFacePartSetInfoFragment.setArguments(bundle);
                    FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
                    fragmentTransaction.replace(R.id.rl_function_view_contain, faceToFacePartSetInfoFragment);
                    // commitAllowingStateLoss does not throw if the activity has already saved its
                    // state; a change made then can be lost if the activity is restored.
                    fragmentTransaction.commitAllowingStateLoss();

                    if(!hasChoosed) {
                        showDiffFragmentAnimation(bottomViewContain,R.layout.fragment_face_to_face_layout);
                    }else{
                        showSomeFragmentAnimation(bottomViewContain, R.layout.fragment_face_to_face_layout);
                    }

                    // Recentres on the point at zoom 16 only when the bean has a LatLng; otherwise
                    // the camera stays where it is.
                    if(partSetMeet.getLatlng() != null){
                        LocationAndMapManager.instance().animateToLocation(mapView.getMap(),partSetMeet.getLatlng(),16,null);
                    }
                }
                return true;
            }
        });


        mapView.getMap().setOnMapClickListener(new AMap.OnMapClickListener() {
            @Override
            public void onMapClick(LatLng latLng) {
                // Map taps do nothing unless the detail fragment is currently attached.
                if(faceToFacePartSetInfoFragment != null && getSupportFragmentManager().getFragments().contains(faceToFacePartSetInfoFragment)) {
                    closePartsetInfoFragment();
                }
            }
        });

    }

    /**
     * Restores the selected marker's normal icon, slides the container down, and only when that
     * animation ends removes the fragment.
     */
    private void closePartsetInfoFragment() {
        if(choosedMarker != null){
            choosedMarker.setIcon(CustemMarkerUtils.getPartSetMeet(PartsetMeetPointActivty.this,(PartSetMeet) choosedMarker.getObject(),false));
            choosedMarker.getOptions().icon(CustemMarkerUtils.getPartSetMeet(PartsetMeetPointActivty.this,(PartSetMeet) choosedMarker.getObject(),false));
        }
        closeFragmentAnimation(bottomViewContain,faceToFacePartSetInfoFragment, new AbstractAnimator(){
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
                fragmentTransaction.remove(faceToFacePartSetInfoFragment);
                fragmentTransaction.commitAllowingStateLoss();
                // Running pending transactions at once means later contains() checks already see
                // the panel as closed.
                getSupportFragmentManager().executePendingTransactions();
            }
        });
    }

    /**
     * A progress dialog is shown and then dismissed in both callbacks. A successful response with
     * at least one entry draws markers and frames them; a failure, or a response that is
     * unsuccessful, null or empty, moves the camera to the last known location instead.
     */
    private void getData() {
        showDialog("");

        DataAndMarkerManager.instance().loadPartMeet(new DataAndMarkerManager.OnPartsetMeetDataGetListener() {
            @Override
            public void loadSucess(PartSetMeetResponse partSetMeetResponse) {
                dismissDialog();
                if(NetworkManager.instance().isSucess(partSetMeetResponse) && partSetMeetResponse.getData() != null && partSetMeetResponse.getData().size() > 0){
                    showPartsetMeet(partSetMeetResponse.getData());
                    animationToCurrentPointRect(partSetMeetResponse);
                }else{
                   anitionToCurrentLocation();
                }

            }

            @Override
            public void loadFaild(String error) {
                dismissDialog();
                anitionToCurrentLocation();
            }
        });

    }

    /**
     * Latitude and longitude arrive as strings; Double.parseDouble throws on null or non-numeric
     * text, which aborts the loop for that entry and every entry after it.
     */
    private void showPartsetMeet(ArrayList<PartSetMeet> partSetMeets) {
        for (PartSetMeet partSetMeet:partSetMeets) {
            LatLng latLng = new LatLng(Double.parseDouble(partSetMeet.getLatitude()),Double.parseDouble(partSetMeet.getLongitude()));
            BitmapDescriptor bitmapDescriptor = CustemMarkerUtils.getPartSetMeet(this,partSetMeet, false);
            MarkerOptions markerOptions = new MarkerOptions();
            markerOptions.icon(bitmapDescriptor);
            // Anchor (0.5, 1) pins the bottom-centre of the icon to the coordinate.
            markerOptions.anchor(0.5f, 1f);
            markerOptions.position(latLng);
            Marker marker = aMap.addMarker(markerOptions);
            AMapUtil.startMarkerAnimation(marker);
            marker.setFlat(true);
            marker.setVisible(true);
            marker.setBelowMaskLayer(false);
            // Attaching the bean is what lets the marker-click handler recognise these markers and
            // read their data.
            marker.setObject(partSetMeet);
            marker.setZIndex(5);
        }
    }


    /**
     * Does nothing when no last location or no LatLng is stored.
     */
    private void anitionToCurrentLocation() {
        LastLocation lastLocation = LocationAndMapManager.instance().getLastLocation();
        if(lastLocation != null && lastLocation.getLastLatLng() != null){
            LocationAndMapManager.instance().animateToLocation(mapView.getMap(),lastLocation.getLastLatLng(),16,null);
        }
    }

    /**
     * Builds bounds over every point's getLatlng plus the last known location when available, then
     * fits the camera to them.
     */
    private void animationToCurrentPointRect(PartSetMeetResponse partSetMeetResponse) {
        // These are the width and height of the box the bounds are fitted into, at three quarters
        // of the screen; a 1080 × 1920 screen gives 810 × 1440 with 20 px padding.
        int paddingWidht = ScreenUtils.getScreenWidth(getApplicationContext()) * 3 / 4;
        int paddingHeight = ScreenUtils.getScreenHeight(getApplicationContext()) * 3 / 4;
        LatLngBounds.Builder builder = LatLngBounds.builder();
        ArrayList<PartSetMeet> data = partSetMeetResponse.getData();
        for (PartSetMeet partSetMeet: data ) {
            builder.include(partSetMeet.getLatlng());
        }

        LastLocation lastLocation = LocationAndMapManager.instance().getLastLocation();
        if(lastLocation != null && lastLocation.getLastLatLng() != null){
            builder.include(lastLocation.getLastLatLng());

        }

        if(builder != null) {
            LatLngBounds build = builder.build();
            // With exactly one point, the camera zooms to 15 on that point alone and leaves the
            // user's location out of the framing.
            if(data.size() == 1){
                LatLng latLng = data.get(0).getLatlng();
                aMap.animateCamera(CameraUpdateFactory.newLatLngZoom(latLng, 15));
            }else {
                aMap.animateCamera(CameraUpdateFactory.newLatLngBounds(build, paddingWidht, paddingHeight, 20));
            }
        }

    }


    /**
     * Slides the view up from the height ScreenUtils reports for the given layout resource to 0
     * over 300 ms, so the panel rises from below.
     */
    private void showDiffFragmentAnimation(View view,int fragmentViewId) {
        int height = ScreenUtils.getViewHeight(this, fragmentViewId);
        PropertyValuesHolder bottomViewContain = PropertyValuesHolder.ofFloat("translationY", height, 0);
        ObjectAnimator objectAnimatorPanel = ObjectAnimator.ofPropertyValuesHolder(view, bottomViewContain).setDuration(300);
        objectAnimatorPanel.start();
    }

    /**
     * Moves the view 10, 0, 10, 0 px over 300 ms as a small bounce, used when the panel is already
     * open and only its content changes.
     */
    private void showSomeFragmentAnimation(View view,int fragmentViewId) {
        PropertyValuesHolder bottomViewContain = PropertyValuesHolder.ofFloat("translationY", 10,0,10,0);
        ObjectAnimator objectAnimatorPanel = ObjectAnimator.ofPropertyValuesHolder(view, bottomViewContain).setDuration(300);
        objectAnimatorPanel.start();
    }

    /**
     * Slides the view from 0 down by the height of the fragment's view over 300 ms, then calls
     * lister when the animation ends; the fragment must already have a view.
     */
    private void closeFragmentAnimation(View view,Fragment fragment, final AbstractAnimator lister){
        int height = ScreenUtils.getViewHeight(this, fragment.getView());
        //布局隐藏
        PropertyValuesHolder bottomViewContain = PropertyValuesHolder.ofFloat("translationY", 0, height);
        ObjectAnimator objectAnimatorPanel = ObjectAnimator.ofPropertyValuesHolder(view,bottomViewContain).setDuration(300);
        objectAnimatorPanel.addListener(new AbstractAnimator(){
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                if(lister != null){
                    lister.onAnimationEnd(animation);
                }

            }
        });
        objectAnimatorPanel.start();
    }


    /**
     * While the detail fragment is attached, any key closes it and is consumed; otherwise the key
     * goes to the default handling.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean flag = true;
        if(faceToFacePartSetInfoFragment != null && getSupportFragmentManager().getFragments().contains(faceToFacePartSetInfoFragment)) {
            closePartsetInfoFragment();
        }else{
            flag = super.onKeyDown(keyCode, event);
        }
        return flag;
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        LocationAndMapManager.instance().unRegistLocationChangeListener(locationChangeListener);
        // Stops the sensor listener that locationPointTrack uses, alongside the location
        // unregistration above.
        locationPointTrack.unRegistSensorChargeListener();
    }
}
