/*
 * Shows one car as a clickable card with its time and mileage prices, used as one page in a pager
 * of cars. initViews reads the car from the "car_info" argument and passes it to setViewData.
 * setViewData hands the general fields to FragmentCarInfoViewInclude and fills the two price lines
 * itself. Clicks on the root view are forwarded to a listener that the owner sets through
 * setOnClickListener.
 */
package com.valvavo.ucarselfdrive.fragment;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.applibrary.base.BaseFragment;
import com.android.applibrary.utils.Utils;
import com.qingxiang.jmzc.R;
import com.valvavo.ucarselfdrive.bean.Car;

public class CarSimpleInfoFragment extends BaseFragment {

    private LinearLayout llTimeCoastDetail;
    private Car car;
    private TextView tvTimeTimeCost, tvTimeDistanceCost;

    private View.OnClickListener onClickListener;
    private String carBasePriceHelp;
    @Override
    public View onCreateView() {
        View view = View.inflate(getActivity(), R.layout.fragment_car_simple_info_layout, null);
        return view;
    }

    @Override
    public void initViews(View rootView) {
        // Both arguments must be present, because the serialized car is cast without a null check
        // and setViewData dereferences it.
        car = (Car) getArguments().getSerializable("car_info");
        carBasePriceHelp = getArguments().getString("car_base_service_help");
        llTimeCoastDetail = (LinearLayout) rootView.findViewById(R.id.ll_time_cost_detail);
        tvTimeTimeCost = rootView.findViewById(R.id.tv_time_time_cost);
        tvTimeDistanceCost = rootView.findViewById(R.id.tv_time_distance_cost);
        setViewData(car);
    }

    private void setViewData(Car car) {
        FragmentCarInfoViewInclude carInfoViewInclude = new FragmentCarInfoViewInclude(getActivity(), getView());
        carInfoViewInclude.setData(car);
        String timePrice = car.getTimeBeyondPrice();
        String distancePrice = car.getMileageStartPrice();
        // Each price line is formatted only when its value is non-empty; otherwise the layout text
        // is kept. For example, a time price of "0.5" is inserted into the time_rent_time_price
        // pattern.
        if (!Utils.isEmpty(timePrice)) {
            tvTimeTimeCost.setText(String.format(getResources().getString(R.string.time_rent_time_price), timePrice));
        }

        if (!Utils.isEmpty(distancePrice)) {
            tvTimeDistanceCost.setText(String.format(getResources().getString(R.string.time_rent_distance_price), distancePrice));
        }
    }

    @Override
    public void initListener() {
        getView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Clicks that arrive before a listener is set are ignored.
                if (onClickListener != null) {
                    onClickListener.onClick(view);
                }
            }
        });
    }

    public void setOnClickListener(View.OnClickListener onClickListener) {
        this.onClickListener = onClickListener;
    }
}
