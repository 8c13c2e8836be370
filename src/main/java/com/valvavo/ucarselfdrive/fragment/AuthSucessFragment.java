/*
 * Shows the result screen after identity or deposit authentication. initViews loads the user's
 * avatar and picks a status message from the deposit type argument and the user's certification
 * state. initListener wires the start-trip button to notify a shared listener and close the host
 * activity. The certification check runs after the deposit branch, so a pending review always
 * overrides the deposit message.
 */
package com.valvavo.ucarselfdrive.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.applibrary.base.BaseFragment;
import com.android.applibrary.http.NetworkManager;
import com.android.applibrary.utils.SystemUtils;
import com.android.applibrary.utils.Utils;
import com.android.volley.toolbox.ImageCutType;
import com.qingxiang.jmzc.R;
import com.valvavo.ucarselfdrive.bean.UserInfo;
import com.valvavo.ucarselfdrive.manager.ListenerManager;
import com.valvavo.ucarselfdrive.manager.UserDataManager;

public class AuthSucessFragment extends BaseFragment {

    private TextView tvAuthInfo, tvStartUseCarRightNow, tvCertAuthStatusTitle;
    private ImageView ivAuthSucessDespositTypeIcon, ivCerUserHeader;
    @Override
    public View onCreateView() {
        View view = View.inflate(getActivity(), R.layout.fragment_auth_sucess_layout,null);
        return view;
    }

    @Override
    public void initViews(View rootView) {
        tvAuthInfo = rootView.findViewById(R.id.tv_auth_info);
        tvStartUseCarRightNow = rootView.findViewById(R.id.tv_trip_right_now);
        tvCertAuthStatusTitle = rootView.findViewById(R.id.tv_cert_auth_status);
        ivAuthSucessDespositTypeIcon = rootView.findViewById(R.id.iv_auth_sucess_desposit_type_icon);
        ivCerUserHeader = rootView.findViewById(R.id.iv_user_header);
        UserInfo userInfo = UserDataManager.instance().getUserInfo();
        // The avatar request is skipped for an empty URL, which leaves the layout's image in
        // place. The same default drawable is passed as both fallback images, and the result is
        // cut round.
        if (!Utils.isEmpty(userInfo.getHeadImg())) {
            NetworkManager.instance().loadImage(userInfo.getHeadImg(), R.drawable.user_default_head_icon, R.drawable.user_default_head_icon, ivCerUserHeader,ImageCutType.ROUND);
        }
        if (getArguments() != null) {
            // getInt yields 0 when the key is absent, so neither branch below fires and the
            // layout's default text and icon stay.
            int despositType = getArguments().getInt("cert_desposit_type_key");
            if (despositType == 2) {
                tvAuthInfo.setText(R.string.auth_alizhim_free_desposit_pass_str);
            }

            if (despositType == 1) {
                tvAuthInfo.setText(R.string.auth_desposit_money_charge_str);
                ivAuthSucessDespositTypeIcon.setImageResource(R.drawable.user_auth_sucess_icon);
            }
        }

        // Reads the user info again from the manager. When review is pending, the status title is
        // hidden and the start button is shown.
        if (UserDataManager.instance().getUserInfo().isCertAuthInJustmenting()) {
            tvAuthInfo.setText(R.string.cert_upload_sucess_wait_for_justment_str);
            tvCertAuthStatusTitle.setVisibility(View.GONE);
            tvStartUseCarRightNow.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void initListener() {
        tvStartUseCarRightNow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The start-trip listener is optional. The activity is still finished when none is
                // registered, but only if it is not already being destroyed.
                if (ListenerManager.instance().getStartTripListener() != null) {
                    ListenerManager.instance().getStartTripListener().onStartTrip();
                }

                if (!SystemUtils.isActivityDestory(getActivity())) {
                    getActivity().finish();
                }
            }
        });
    }
}
