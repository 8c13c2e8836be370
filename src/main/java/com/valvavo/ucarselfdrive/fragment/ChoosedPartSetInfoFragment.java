/*
 * Shows a chosen service point (name, address and service phone) and lets the user confirm it or
 * call the service number. The node and a use-car type come from arguments. Confirming passes both
 * to every OnPartsetChoosedListener held by ListenerManager and then closes the host activity. The
 * phone number is read from preferences both for display and again at click time.
 */
package com.valvavo.ucarselfdrive.fragment;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.android.applibrary.base.BaseFragment;
import com.android.applibrary.utils.PreferencesUtils;
import com.android.applibrary.utils.Utils;
import com.qingxiang.jmzc.R;
import com.valvavo.ucarselfdrive.bean.NodeBean;
import com.valvavo.ucarselfdrive.manager.ListenerManager;
import com.valvavo.ucarselfdrive.manager.OnPartsetChoosedListener;
import com.valvavo.ucarselfdrive.manager.UserDataHelper;

public class ChoosedPartSetInfoFragment extends BaseFragment {
    private TextView tvPartSetName, tvPartSetAddress, tvNavi, tvPartSetPhoneNumber;
    private NodeBean nodeBean;
    private int useCarType;

    @Override
    public View onCreateView() {
        // The container is passed only so the inflated root gets layout parameters from it.
        // attachToRoot is false, so the view is not added to that container here.
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_choosed_partset_layout,
                (ViewGroup) getActivity().findViewById(R.id.rl_function_view_contain), false);
        return view;
    }

    @Override
    public void initViews(View rootView) {
        nodeBean = (NodeBean) getArguments().getSerializable("part_info");
        // getInt returns 0 when the type is missing, and listeners then receive that 0.
        useCarType = getArguments().getInt("user_car_type");
        tvPartSetName = rootView.findViewById(R.id.tv_station_name);
        tvPartSetAddress = rootView.findViewById(R.id.tv_address);
        tvPartSetPhoneNumber = (TextView) rootView.findViewById(R.id.tv_phone);
        tvNavi = rootView.findViewById(R.id.tv_sure);


        tvPartSetName.setText(nodeBean.getPartsetName());
        tvPartSetAddress.setText(nodeBean.getPartAddress());
        String servicePhone = PreferencesUtils.getString(getActivity(), "service_phone");
        // Without a stored service phone, the layout's default text stays.
        if (!Utils.isEmpty(servicePhone)) {
            tvPartSetPhoneNumber.setText(servicePhone);
        }
    }

    @Override
    public void initListener() {
        tvNavi.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (nodeBean != null) {
                    // The activity is finished only after at least one listener has been notified.
                    // With no listeners, the tap does nothing.
                    if (ListenerManager.instance().getOnPartsetChoosedListener() != null
                            && ListenerManager.instance().getOnPartsetChoosedListener().size() > 0) {
                        for (OnPartsetChoosedListener onPartsetChoosedListener : ListenerManager.instance().getOnPartsetChoosedListener()) {
                            onPartsetChoosedListener.onPartsetChoosed(useCarType, nodeBean);
                        }
                        getActivity().finish();
                    }
                }
            }
        });

        tvPartSetPhoneNumber.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The number is read fresh on each tap, so the dialog uses the currently stored
                // value. An empty value shows no dialog.
                String servicePhone = PreferencesUtils.getString(getActivity(), "service_phone");
                if (!Utils.isEmpty(servicePhone)) {
                    UserDataHelper.instance(getActivity()).showCallPhoneDialog(getActivity(), servicePhone);
                }
            }
        });
    }
}
