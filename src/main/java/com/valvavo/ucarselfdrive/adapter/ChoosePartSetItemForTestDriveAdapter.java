/*
 * Lists NodeBeanForLong sites for a test drive in the order given and lets the user pick one that
 * has cars. Each row shows a phone section only when the site has a phone number. A site without
 * cars is drawn in gray with an icon and ignores taps. Tapping a site with cars records its
 * position in chooseIndex, reports it through onPartSetItemClicked and redraws the list, so only
 * that row shows its phone and confirm area. The confirm button reports the choice through
 * onPartSetItemChoosed. The phone icon opens a call dialog through UserDataHelper. Views built by
 * getConvertView are kept per position in listViewItemPosionMap.
 */
package com.valvavo.ucarselfdrive.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.applibrary.base.BasicAdapter;
import com.android.applibrary.utils.Utils;
import com.qingxiang.jmzc.R;
import com.valvavo.ucarselfdrive.bean.NodeBeanForLong;
import com.valvavo.ucarselfdrive.manager.UserDataHelper;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class ChoosePartSetItemForTestDriveAdapter extends BasicAdapter<NodeBeanForLong>{

	private OnPartSetItemChoosedListener onPartSetItemChoosedListener;
	/**
	 * Kept as its own field because the phone click casts it to Activity; the adapter must be
	 * built with an Activity context for that click to work.
	 */
	private Context mContext;
	/**
	 * Position of the row showing its phone and confirm area; -1 means none.
	 */
	private int chooseIndex = -1;
	private HashMap<Integer, View> listViewItemPosionMap = new HashMap<Integer, View>();

	public ChoosePartSetItemForTestDriveAdapter(Context context) {
		super(context);
		mContext = context;
	}
	
	/**
	 * These overrides pass the list through; the list is not sorted or reordered.
	 */
	@Override
	public void addSonList(List<NodeBeanForLong> sonlist) {
		super.addSonList(sonlist);
	}
	
	@Override
	public void addSonListBeforeClean(List<NodeBeanForLong> sonlist) {
		// Drops the selection when the list is replaced, so a stale position does not expand a
		// different site; the cached views are not cleared here.
		chooseIndex = -1;
		super.addSonListBeforeClean(sonlist);
	}

	public View getViewByPosion(int positon){
		return listViewItemPosionMap.get(positon);
	}
	
	@Override
	public View getConvertView(final int position, View convertView, ViewGroup parent) {
		View view = View.inflate(mContext, R.layout.choose_test_drive_part_site_info_item, null);
		final NodeBeanForLong nodeBeanForLong = mDatas.get(position);
		TextView tvPartSetTitle = (TextView) view.findViewById(R.id.tv_partset_title);
		TextView tvPartSetAddress = (TextView) view.findViewById(R.id.tv_part_address);
		final LinearLayout rlPhoneAndChooseButton = (LinearLayout) view.findViewById(R.id.rl_phone_and_choose_button);
		final LinearLayout linPhone = (LinearLayout) view.findViewById(R.id.lin_phone);
		final ImageView tvPartsetPhone = (ImageView) view.findViewById(R.id.tv_partset_phone);
		String phone = nodeBeanForLong.getPhone();
		// The phone section is hidden when the number is null or empty, as judged by
		// Utils.isEmpty.
		if(!Utils.isEmpty(phone)){
			linPhone.setVisibility(View.VISIBLE);
		}else{
			linPhone.setVisibility(View.GONE);
		}
		final TextView tvSureChoose = (TextView) view.findViewById(R.id.tv_choose_partset_sure);
		tvPartSetTitle.setText(nodeBeanForLong.getPartsetName());
		tvPartSetAddress.setText(nodeBeanForLong.getPartAddress());
		if(!nodeBeanForLong.hasCars()){
			Drawable icon_sale_out  = mContext.getResources().getDrawable(R.drawable.icon_dm);
			// setCompoundDrawables draws a drawable at its own bounds, so they are set to its
			// minimum size first or the icon would not show.
			icon_sale_out.setBounds(0, 0, icon_sale_out.getMinimumWidth(), icon_sale_out.getMinimumHeight());
			tvPartSetTitle.setCompoundDrawables(null, null, icon_sale_out, null);
			tvPartSetTitle.setTextColor(mContext.getResources().getColor(R.color.middle_gray_color));
		}else{
			tvPartSetTitle.setTextColor(mContext.getResources().getColor(R.color.black_theme));
			tvPartSetTitle.setCompoundDrawables(null, null, null, null);
		}
		// The phone and confirm area appears only on the chosen row; every other row hides it each
		// time it is built.
		if(chooseIndex == position){
			rlPhoneAndChooseButton.setVisibility(View.VISIBLE);
		}else{
			rlPhoneAndChooseButton.setVisibility(View.GONE);
		}
		view.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Sites without cars cannot be selected: the tap is dropped before chooseIndex or
				// the listener is touched.
				if(!nodeBeanForLong.hasCars()){
					return;
				}
				chooseIndex = position;
				Set<Map.Entry<Integer, View>> entries = listViewItemPosionMap.entrySet();
				Iterator<Map.Entry<Integer, View>> iterator = entries.iterator();
				while (iterator.hasNext()) {
					Map.Entry<Integer, View> next = iterator.next();
					View value = next.getValue();
					value.findViewById(R.id.tv_choose_partset_sure).setVisibility(View.GONE);
				}
				if(nodeBeanForLong != null){
					if(onPartSetItemChoosedListener != null){
						onPartSetItemChoosedListener.onPartSetItemClicked(nodeBeanForLong);
					}
				}
				// Rebuilding the rows lets the newly chosen position show its phone and confirm
				// area through the chooseIndex check.
				notifyDataSetChanged();
			}
		});
		
		tvSureChoose.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(nodeBeanForLong != null && onPartSetItemChoosedListener != null){
					onPartSetItemChoosedListener.onPartSetItemChoosed(nodeBeanForLong);
				}
			}
		});
		
		tvPartsetPhone.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				String phoneNum = nodeBeanForLong.getPhone();
				// The number is read again at click time and the dialog is shown only if it is not
				// empty.
				if (!Utils.isEmpty(phoneNum)) {
					UserDataHelper.instance(mContext.getApplicationContext()).showCallPhoneDialog((Activity)mContext,phoneNum);
				}
			}
		});
		
		// Replaces any earlier view for this position so the click handler restyles the view built
		// most recently.
		listViewItemPosionMap.remove(position);
		listViewItemPosionMap.put(position, view);
		return view;
	}

	public void setOnPartSetItemChoosedListener(OnPartSetItemChoosedListener onPartSetItemChoosedListener) {
		this.onPartSetItemChoosedListener = onPartSetItemChoosedListener;
	}

	/**
	 * onPartSetItemClicked fires on selecting a site that has cars; onPartSetItemChoosed fires
	 * only from the confirm button.
	 */
	public interface OnPartSetItemChoosedListener{
		
		void onPartSetItemChoosed(NodeBeanForLong nodeBeanForLong);
		
		void onPartSetItemClicked(NodeBeanForLong nodeBeanForLong);
	}
}
