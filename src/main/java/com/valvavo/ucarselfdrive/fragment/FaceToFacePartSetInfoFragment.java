/*
 * Shows a meeting point's name, address and phone number, read from the "part_info" argument, and
 * wires two taps: the navigation view starts route calculation to the point's coordinates, and the
 * phone view opens a call dialog for that number. initListener relies on the views that initViews
 * has already found.
 */
package com.valvavo.ucarselfdrive.fragment;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.android.applibrary.base.BaseActivity;
import com.android.applibrary.base.BaseFragment;
import com.android.applibrary.utils.Utils;
import com.qingxiang.jmzc.R;
import com.valvavo.ucarselfdrive.bean.PartSetMeet;
import com.valvavo.ucarselfdrive.manager.UserDataHelper;
import com.valvavo.ucarselfdrive.navi.NaviManager;

public class FaceToFacePartSetInfoFragment extends BaseFragment{

	private TextView tvPartSetName,tvPartSetAddress,tvPartSetPhoneNumber;
	private TextView tvNavi;
	private PartSetMeet partSetMeet;
	
	@Override
	public View onCreateView() {
		// The activity's container is passed only as the parent for layout parameters; with
		// attachToRoot false the inflated view is returned unattached.
		View	view = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_face_to_face_layout,
					(ViewGroup)getActivity().findViewById(R.id.rl_function_view_contain), false);
		return view;
	}

	@Override
	public void initViews(View view) {
		// The argument must be a PartSetMeet, and the setText calls below dereference it directly.
		partSetMeet = (PartSetMeet) getArguments().getSerializable("part_info");
		
		tvPartSetName = (TextView) view.findViewById(R.id.tv_station_name);
		tvPartSetAddress = (TextView) view.findViewById(R.id.tv_address);
		tvPartSetPhoneNumber = (TextView) view.findViewById(R.id.tv_phone);
		tvNavi = (TextView) view.findViewById(R.id.tv_navi);
		
		
		tvPartSetName.setText(partSetMeet.getName());
		tvPartSetAddress.setText(partSetMeet.getRailAddress());
		tvPartSetPhoneNumber .setText(partSetMeet.getMeetPhone());
		
		
	}

	@Override
	public void initListener() {
		tvNavi.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Without coordinates there is no destination to route to, so the tap does
				// nothing.
				if (partSetMeet == null || partSetMeet.getLatlng() == null) {
					return;
				}
				// The mode argument is 1 here, while the parking-site fragment passes 2 for its
				// route.
				NaviManager.instance().calculateRoute((BaseActivity)getActivity(), 1, partSetMeet.getLatlng(), partSetMeet.getRailAddress());
				
			}
		});
		
		tvPartSetPhoneNumber.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// With an empty number, no call dialog is opened.
				if (partSetMeet ==null||Utils.isEmpty(partSetMeet.getMeetPhone())) {
					return;
				}
				UserDataHelper.instance(getActivity()).showCallPhoneDialog(getActivity(), partSetMeet.getMeetPhone());
			}
		});
	}

}
