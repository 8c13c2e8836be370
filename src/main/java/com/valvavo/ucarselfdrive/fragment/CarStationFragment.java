/*
 * Shows the cars parked at one station as a swipeable pager of CarSimpleInfoFragment cards. Around
 * the pager it shows a "current / total" counter, left and right arrows, the station name and an
 * optional pre-authorization notice. The car list, station info and an optional car id come from
 * arguments, and the id picks the page to open on. setFragmentData builds one card per car and
 * runs again when DataAndMarkerManager reports new station data through the listener that
 * initListener registers and onDestroyView removes. Page changes update the counter, arrows and
 * parking-fee notice, and tapping a card opens CarStationActivity at the current position.
 */
package com.valvavo.ucarselfdrive.fragment;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.applibrary.base.BaseFragment;
import com.android.applibrary.bean.TeacherResouseInfo;
import com.android.applibrary.ui.view.AutoHeightViewPage;
import com.android.applibrary.utils.DisplayUtil;
import com.android.applibrary.utils.PreferencesUtils;
import com.android.applibrary.utils.SpannableStringParams;
import com.android.applibrary.utils.Utils;
import com.qingxiang.jmzc.R;
import com.valvavo.ucarselfdrive.actitvity.CarStationActivity;
import com.valvavo.ucarselfdrive.actitvity.PartSiteDetailInfoActivity;
import com.valvavo.ucarselfdrive.actitvity.TeacherHelpActivity;
import com.valvavo.ucarselfdrive.bean.Car;
import com.valvavo.ucarselfdrive.bean.CarStationCarsInfo;
import com.valvavo.ucarselfdrive.manager.DataAndMarkerManager;
import com.valvavo.ucarselfdrive.manager.ListenerManager;
import com.valvavo.ucarselfdrive.manager.OnCarStationCarsInfoChangeListener;

import java.util.ArrayList;

public class CarStationFragment extends BaseFragment {

    private RelativeLayout rlRailAddress, rlCarStationViewPage;
    private AutoHeightViewPage carStationViewPage;
    private CarStationAdapter carStationAdapter;
    private TextView tvCurrentIndecactorNumber,tvTotalIndecactorNumber;
    private LinearLayout llStationNoHaveCar, llIndecactorNumber;
    private ImageView ivCarViewPageLeftArrow, ivCarViewPageRightArrow;
    private ArrayList<Car> cars;
    private CarStationCarsInfo carsStationCarsInfo;
    private ArrayList<Fragment> fragments;
    /**
     * initIndex and currentIndex are 1-based positions used for the counter text and passed on to
     * CarStationActivity. The matching pager position is each value minus one.
     */
    private int initIndex = 1;
    private int currentIndex = initIndex;
    private OnCarStationCarsInfoChangeListener onCarStationCarsInfoChangeListener;
    private View includeViewUserHasPayPreAuthor;
    private TextView tvUserHasPayPreAuthor, tvCarLocation;
    private String carBasePriceHelp;
    private ImageView ivPreAuthorIcon;
    @Override
    public View onCreateView() {
        // Reading the arguments here, before initViews, lets initIndex be computed before the
        // pager is filled.
        cars = (ArrayList<Car>) getArguments().getSerializable("cars");
        carBasePriceHelp = getArguments().getString("car_base_service_help");
        String carId = getArguments().getString("car_id");
        // Counts cars up to and including the one whose id matches, so the result is 1-based. With
        // ids A, B, C and carId B, initIndex ends at 2. If no id matches, the loop runs to the end
        // and initIndex equals the list size, so the pager opens on the last car.
        if (!Utils.isEmpty(carId)) {
            initIndex = 0;
            for (Car car: cars) {
                initIndex ++;
                if (carId.equals(car.getCarId())) {
                    break;
                }
            }
        }
        carsStationCarsInfo = (CarStationCarsInfo) getArguments().getSerializable("car_station");
        View view = View.inflate(getActivity(), R.layout.fragment_car_station_layout,null);
        return view;
    }

    @Override
    public void initViews(View rootView) {
        fragments = new ArrayList<>();
        llStationNoHaveCar = rootView.findViewById(R.id.ll_station_no_have_car);
        rlRailAddress = rootView.findViewById(R.id.rl_rail_address);
        carStationViewPage = rootView.findViewById(R.id.car_station_view_page);
        rlCarStationViewPage = (RelativeLayout) rootView.findViewById(R.id.rl_car_station_view_page);
        ivCarViewPageLeftArrow = rootView.findViewById(R.id.iv_car_view_page_left_arrow);
        ivCarViewPageRightArrow = rootView.findViewById(R.id.iv_car_view_page_right_arrow);
        llIndecactorNumber = rootView.findViewById(R.id.ll_indecactor_number);
        tvCurrentIndecactorNumber = rootView.findViewById(R.id.tv_current_indecactor_number);
        tvTotalIndecactorNumber = rootView.findViewById(R.id.tv_total_indecactor_number);
        includeViewUserHasPayPreAuthor = rootView.findViewById(R.id.include_user_has_pay_pre_author_layout);
        tvUserHasPayPreAuthor = includeViewUserHasPayPreAuthor.findViewById(R.id.tv_user_has_pay_pre_author);
        ivPreAuthorIcon = includeViewUserHasPayPreAuthor.findViewById(R.id.iv_pre_author_icon);

        tvCarLocation = rootView.findViewById(R.id.tv_car_location);
        if (carsStationCarsInfo != null && !Utils.isEmpty(carsStationCarsInfo.getRailName())) {
            tvCarLocation.setText(carsStationCarsInfo.getRailName());
        }
        setFragmentData(cars);
        // Position 0 is the pager's default, so only other starting positions need an explicit,
        // animated jump.
        if (initIndex != 1) {
            carStationViewPage.setCurrentItem(initIndex - 1, true);
        }
        showFitUserHasPayPreAuthor();
    }

    private void setFragmentData(ArrayList<Car> carList) {
        fragments.clear();
        // A null or empty list shows the "no car" panel instead of the pager. The rail-address
        // check below still runs in both cases.
        if (carList == null || carList.isEmpty()) {
            llStationNoHaveCar.setVisibility(View.VISIBLE);
            rlCarStationViewPage.setVisibility(View.GONE);
        } else {
            tvTotalIndecactorNumber.setText("" + carList.size());
            tvCurrentIndecactorNumber.setText("" + initIndex);
            currentIndex = initIndex;
            llStationNoHaveCar.setVisibility(View.GONE);
            rlCarStationViewPage.setVisibility(View.VISIBLE);
            // The parking-fee notice starts with the first car of the list. Later notices come
            // from onPageSelected.
            notcieCarParkingFee(carList.get(0));
            // With a one-car list, showPanleArrow treats the only page as the last page and would
            // show the left arrow. The single-car check below therefore hides both arrows
            // afterwards.
            showPanleArrow(initIndex - 1);
            if (carList.size() == 1) {
                ivCarViewPageRightArrow.setVisibility(View.GONE);
                ivCarViewPageLeftArrow.setVisibility(View.GONE);
            }

            for (Car car: carList) {
                // Each car is tagged with the station's rail id before it is serialized into its
                // card's arguments.
                car.updataCarInfo(car);
                car.setRaildId(carsStationCarsInfo.getRailId());
                CarSimpleInfoFragment carSimpleInfoFragment = new CarSimpleInfoFragment();
                Bundle bundle = new Bundle();
                bundle.putSerializable("car_info", car);
                bundle.putString("car_base_service_help", carBasePriceHelp);
                carSimpleInfoFragment.setArguments(bundle);
                fragments.add(carSimpleInfoFragment);
                setFragmentViewOnclickListener(carSimpleInfoFragment);
            }
            // The adapter is created only once, with the fragments list. Later calls reuse it,
            // hand over the rebuilt list and notify it of the change.
            if (carStationAdapter == null) {
                carStationAdapter = new CarStationAdapter(getChildFragmentManager(), fragments);
                carStationViewPage.setAdapter(carStationAdapter);
            } else {
                carStationAdapter.setFragments(fragments);
                carStationAdapter.notifyDataSetChanged();
            }
        }

        if (!carsStationCarsInfo.isRailStation()) {
            rlRailAddress.setVisibility(View.GONE);
        }
    }

    private void setFragmentViewOnclickListener(CarSimpleInfoFragment carSimpleInfoFragment) {
        carSimpleInfoFragment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getActivity(), CarStationActivity.class);
                // Passes the whole car list together with the 1-based currentIndex, so the opened
                // activity receives the position shown at tap time rather than the one at
                // creation.
                intent.putExtra("cars", cars);
                intent.putExtra("cars_index_key", currentIndex);
                intent.putExtra("car_base_service_help", carBasePriceHelp);
                startActivity(intent);
                getActivity().overridePendingTransition(R.anim.activity_bottom_to_top, R.anim.activity_stay);
            }
        });
    }

    @Override
    public void initListener() {
        onCarStationCarsInfoChangeListener = new OnCarStationCarsInfoChangeListener() {
            @Override
            public void onCarStationCarsInfoChanged(CarStationCarsInfo carStationCarsInfo) {
                // The new list replaces cars so that onPageSelected indexes the same list the
                // pager shows. The station info field is not replaced, so the rail id and
                // rail-station checks keep using the station from the arguments. The pager then
                // jumps back to the first page without animation.
                if (carStationCarsInfo != null) {
                    cars = carStationCarsInfo.getCarList();
                    initIndex = 1;
                    setFragmentData(carStationCarsInfo.getCarList());
                    carStationViewPage.setCurrentItem(0, false);
                }
            }
        };

        DataAndMarkerManager.instance().registOnCarStationCarsInfoChangeListener(onCarStationCarsInfoChangeListener);

        carStationViewPage.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageSelected(int i) {
                tvCurrentIndecactorNumber.setText("" + (i + 1));
                // Converts the 0-based pager position to the 1-based counter; for example,
                // position 2 shows "3".
                currentIndex = i + 1;
                showPanleArrow(i);
                notcieCarParkingFee(cars.get(i));
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });

        rlRailAddress.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getActivity(), PartSiteDetailInfoActivity.class);
                intent.putExtra("rail_id", carsStationCarsInfo.getRailId());
                startActivity(intent);
            }
        });
    }

    private void notcieCarParkingFee(Car car) {
        if (ListenerManager.instance().getOnNoticeCarParkingFee() != null) {
            ListenerManager.instance().getOnNoticeCarParkingFee().onNotice(car);
        }
    }

    /**
     * Hides the left arrow on the first page and the right arrow on the last page, and shows both
     * in between. The last-page test comes first, so a one-element list falls into it.
     */
    private void showPanleArrow(int currentIndex) {
        if (currentIndex == cars.size() -1) {
            ivCarViewPageRightArrow.setVisibility(View.GONE);
            ivCarViewPageLeftArrow.setVisibility(View.VISIBLE);
        } else if(currentIndex == 0) {
            ivCarViewPageLeftArrow.setVisibility(View.GONE);
            ivCarViewPageRightArrow.setVisibility(View.VISIBLE);
        } else {
            ivCarViewPageRightArrow.setVisibility(View.VISIBLE);
            ivCarViewPageLeftArrow.setVisibility(View.VISIBLE);
        }
    }

    private synchronized void showFitUserHasPayPreAuthor() {
        // The notice is visible only when the station asks for it and the text for the matching
        // payment kind is present. Every other combination hides it.
        if (carsStationCarsInfo.isShowPreAuthor()) {
            includeViewUserHasPayPreAuthor.setVisibility(View.VISIBLE);
            String desc = carsStationCarsInfo.getPreAuhtorDeadLineDesc();
            String time = carsStationCarsInfo.getPreAuthorEndTime();
            if (carsStationCarsInfo.isUnionPayPreAuthor() && !Utils.isEmpty(desc) && !Utils.isEmpty(time)) {
                // highlight the end time that replaces the "@" placeholder
                int timeIndexStart = desc.indexOf("@");
                // The start index is taken before the replace, so it points to where the time will
                // begin. Example: with desc "Ends @ today" and time "18:00", "@" is at 5 and the
                // end is 5 + 5 = 10. After replacement, characters 5 to 10 of "Ends 18:00 today"
                // are exactly "18:00", and they get the highlight colour.
                int timeIndexEnd = timeIndexStart + time.length();
                desc = desc.replace("@", time);
                SpannableStringParams timeSpannableStringParams = new SpannableStringParams(timeIndexStart, timeIndexEnd, Color.parseColor("#E0B368"));
                tvUserHasPayPreAuthor.setText(Utils.getDiffColorString(desc, timeSpannableStringParams));
            } else if (carsStationCarsInfo.isAlipayPreAuthor() && !Utils.isEmpty(desc)) {
                ivPreAuthorIcon.setImageResource(R.drawable.icon_zfbysq);
                tvUserHasPayPreAuthor.setText(desc);
            } else {
                removeUserHasPayPreAuthorView();
            }
        } else {
            removeUserHasPayPreAuthorView();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // The check runs on every resume, so the guide opens whenever the station has cars and the
        // preference flag is still false.
        showFastChooseCarTeacher();
    }

    private void showFastChooseCarTeacher() {
        if (fragments.size() > 0 && !PreferencesUtils.getBoolean(getActivity(), "main_activity_car_station_fragment")) {
            Intent intent = new Intent(getActivity(), TeacherHelpActivity.class);
            ArrayList<TeacherResouseInfo> guidInfos = new ArrayList<>();
            // The guide info carries the same key that is checked in preferences above, plus a
            // layout name. The calls below set its alignment, pivots and a 24dp margin converted
            // to pixels.
            TeacherResouseInfo fastChooseCarGuideInfo = new TeacherResouseInfo("main_activity_car_station_fragment", "main_acitvity_fast_choose_car");
            fastChooseCarGuideInfo.setLayoutAlginInfo(false, false, true, true, false);
            fastChooseCarGuideInfo.setLayoutMargeInfo(0,0,0, DisplayUtil.dip2px(getActivity(), 24.0f));
            fastChooseCarGuideInfo.setPivotXInfo(1, 0f);
            fastChooseCarGuideInfo.setPivotYInfo(1, 1f);
            guidInfos.add(fastChooseCarGuideInfo);
            intent.putExtra("guide_info", guidInfos);
            startActivity(intent);
            getActivity().overridePendingTransition(R.anim.alpha_in, R.anim.alpha_out);
        }
    }

    private void removeUserHasPayPreAuthorView() {
        includeViewUserHasPayPreAuthor.setVisibility(View.GONE);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clears the navigation path overlay held by the shared manager. Unregistering the
        // listener stops station updates from reaching this destroyed view.
        DataAndMarkerManager.instance().removeNaviPathOverlay();
        DataAndMarkerManager.instance().unRegistOnCarStationCarsInfoChangeListener(onCarStationCarsInfoChangeListener);
    }
}
