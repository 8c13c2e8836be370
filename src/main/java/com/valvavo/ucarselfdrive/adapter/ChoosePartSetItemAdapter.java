/*
 * Shows a list of NodeBean sites sorted by distance, with the entry whose id is "0" pinned first,
 * and lets the user pick one. Each new list passes through sortData, which clears the current
 * selection and the cache of row views, before it reaches the base adapter. getConvertView builds
 * each row and records it in listViewItemPosionMap. A tap on a row marks it chosen, so it shows a
 * confirm button instead of its distance, and reports it through onPartSetItemClicked. A tap on
 * that confirm button reports the site through onPartSetItemChoosed.
 */
package com.valvavo.ucarselfdrive.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.android.applibrary.base.BasicAdapter;
import com.android.applibrary.utils.AMapUtil;
import com.qingxiang.jmzc.R;
import com.valvavo.ucarselfdrive.bean.NodeBean;

import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class ChoosePartSetItemAdapter extends BasicAdapter<NodeBean>{

	private OnPartSetItemChoosedListener onPartSetItemChoosedListener;
	
	/**
	 * Position of the row whose confirm button is shown; -1 means no row is chosen.
	 */
	private int chooseIndex = -1;
	/**
	 * Maps each position to the last view built for it, so clicks and re-sorts can restyle rows
	 * that are already on screen; sortData empties it.
	 */
	private HashMap<Integer, View> listViewItemPosionMap = new HashMap<Integer, View>();

	public ChoosePartSetItemAdapter(Context context) {
		super(context);
	}
	
	@Override
	public void addSonList(List<NodeBean> sonlist) {
		// The caller's list is reordered in place before the base adapter receives it.
		sortData(sonlist);
		super.addSonList(sonlist);
	}
	
	@Override
	public void addSonListBeforeClean(List<NodeBean> sonlist) {
		sortData(sonlist);
		super.addSonListBeforeClean(sonlist);
	}

	// Sorts by distance, keeping the entry with id "0" at the top
	private void sortData(List<NodeBean> sonlist) {
		// Restores the previously chosen row to its distance display before the selection is
		// cleared.
		View view = listViewItemPosionMap.get(chooseIndex);
		if(view != null){
			view.findViewById(R.id.tv_partset_distance).setVisibility(View.VISIBLE);
			view.findViewById(R.id.tv_choose_partset_sure).setVisibility(View.GONE);
		}
		chooseIndex = -1;
		NodeBean hasChoosedPartSet = null;
		Iterator<NodeBean> iterator = sonlist.iterator();
		while (iterator.hasNext()) {
			NodeBean next = iterator.next();
			// Only the first entry with id "0" is taken out; any later one is sorted with the
			// rest.
			if("0".equals(next.getId())){
				hasChoosedPartSet = next;
				iterator.remove();
				break;
			}
		}
		listViewItemPosionMap.clear();
		Collections.sort(sonlist, new Comparator<NodeBean>() {
			@Override
			public int compare(NodeBean lhs, NodeBean rhs) {
				 // Ascending by distance: 300, 50, 120 becomes 50, 120, 300; the sort is stable,
				 // so equal distances keep their input order.
				 return lhs.getDistance()==rhs.getDistance()?0: lhs.getDistance()>rhs.getDistance()?1:-1;
			}
		});
		if(hasChoosedPartSet != null){
			sonlist.add(0, hasChoosedPartSet);
		}
	}

	/**
	 * Returns null for a position that has not been built since the last sort.
	 */
	public View getViewByPosion(int positon){
		return listViewItemPosionMap.get(positon);
	}
	
	@Override
	public View getConvertView(final int position, View convertView, ViewGroup parent) {
		// A new row is inflated on every call and convertView is never reused, so each cached view
		// belongs to one call.
		View view = View.inflate(mContext, R.layout.choose_adapter_part_site_info_item, null);
		final NodeBean nodeBean = mDatas.get(position);
		TextView tvPartSetTitle = (TextView) view.findViewById(R.id.tv_partset_title);
		TextView tvPartSetAddress = (TextView) view.findViewById(R.id.tv_part_address);
		final TextView tvPartSetDistance = (TextView) view.findViewById(R.id.tv_partset_distance);
		final TextView tvSureChoose = (TextView) view.findViewById(R.id.tv_choose_partset_sure);
		// The distance is cast to int before formatting, so 152.9 is shown as 152 in the unit
		// AMapUtil picks.
		String dmu = AMapUtil.getDistanceUnit((int)nodeBean.getDistance());
		tvPartSetDistance.setText(AMapUtil.getDistanceNumber((int)nodeBean.getDistance())+dmu);
		tvPartSetTitle.setText(nodeBean.getPartsetName());
		tvPartSetAddress.setText(nodeBean.getPartAddress());
		if(chooseIndex == position){
			tvPartSetDistance.setVisibility(View.GONE);
			tvSureChoose.setVisibility(View.VISIBLE);
		}else{
			tvPartSetDistance.setVisibility(View.VISIBLE);
			tvSureChoose.setVisibility(View.GONE);
		}
		final View finalView = view;
		view.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Every cached row is reset to its distance display before the tapped row is
				// marked, so only one confirm button shows at a time.
				chooseIndex = position;
				Set<Map.Entry<Integer, View>> entries = listViewItemPosionMap.entrySet();
				Iterator<Map.Entry<Integer, View>> iterator = entries.iterator();
				while (iterator.hasNext()) {
					Map.Entry<Integer, View> next = iterator.next();
					View value = next.getValue();
					value.findViewById(R.id.tv_partset_distance).setVisibility(View.VISIBLE);
					value.findViewById(R.id.tv_choose_partset_sure).setVisibility(View.GONE);
				}
				if(nodeBean != null){
					if(onPartSetItemChoosedListener != null){
						onPartSetItemChoosedListener.onPartSetItemClicked(nodeBean);
					}
				}
				notifyDataSetChanged();
				// Switches the tapped view directly so the confirm button appears at once, without
				// waiting for the list to rebuild the row.
				finalView.findViewById(R.id.tv_partset_distance).setVisibility(View.GONE);
				finalView.findViewById(R.id.tv_choose_partset_sure).setVisibility(View.VISIBLE);
			}
		});
		
		tvSureChoose.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(nodeBean != null && onPartSetItemChoosedListener != null){
					onPartSetItemChoosedListener.onPartSetItemChoosed(nodeBean);
				}
			}
		});
		
		// Replaces any earlier view cached for this position, so getViewByPosion returns the view
		// built most recently.
		listViewItemPosionMap.remove(position);
		listViewItemPosionMap.put(position, view);
		return view;
	}

	public void setOnPartSetItemChoosedListener(OnPartSetItemChoosedListener onPartSetItemChoosedListener) {
		this.onPartSetItemChoosedListener = onPartSetItemChoosedListener;
	}

	/**
	 * onPartSetItemClicked fires when a row is tapped and selected; onPartSetItemChoosed fires
	 * only from that row's confirm button.
	 */
	public interface OnPartSetItemChoosedListener{
		
		void onPartSetItemChoosed(NodeBean nodeBean);
		
		void onPartSetItemClicked(NodeBean nodeBean);
	}
	
}
