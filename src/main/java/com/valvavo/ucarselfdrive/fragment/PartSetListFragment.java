/*
 * Shows the entries passed in the "part_sets" argument in a list, each with a distance, and links
 * that list to a map screen through the ListenerManager singleton. A tap on an entry asks the map
 * to show it. Choosing an entry notifies every registered OnPartsetChoosedListener and finishes
 * the host activity. When a place is picked, the distances are measured from that place instead
 * and the list is refilled. When a map marker is picked, the list scrolls to the matching row and
 * taps it, using the id-to-row map that is rebuilt after each refill. initViews must run before
 * initListener, which uses the adapter and the location button.
 */
package com.valvavo.ucarselfdrive.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import com.amap.api.maps.model.LatLng;
import com.android.applibrary.base.BaseFragment;
import com.android.applibrary.bean.PoiInfo;
import com.android.applibrary.manager.OnPoiSelectListener;
import com.android.applibrary.utils.AMapUtil;
import com.qingxiang.jmzc.R;
import com.valvavo.ucarselfdrive.adapter.ChoosePartSetItemAdapter;
import com.valvavo.ucarselfdrive.bean.NodeBean;
import com.valvavo.ucarselfdrive.manager.ListenerManager;
import com.valvavo.ucarselfdrive.manager.OnPartsetChoosedListener;
import com.valvavo.ucarselfdrive.manager.OnPartsetMapMarkerChoosedListener;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 车位集合列表
 */

public class PartSetListFragment  extends BaseFragment {
    /**
     * Entries read from the "part_sets" argument; when that argument is absent this stays null, so
     * the list stays empty and the POI listener changes nothing.
     */
    private ArrayList<NodeBean> nodeBeens;
    private ListView partSetListView;
    private ChoosePartSetItemAdapter choosePartSetItemAdapter;
    private ImageView imageView;
    /**
     * Value of the "user_car_type" argument, passed unchanged to each OnPartsetChoosedListener
     * when an entry is chosen; getInt yields 0 if the key is missing.
     */
    private int useCarType;
    //存节点id和列表位置
    private HashMap<String, Integer> nodeBeansHashMap = new HashMap<>();

    @Override
    public View onCreateView() {
        return View.inflate(getActivity(), R.layout.fragment_choose_part_set_list_layout, null);
    }

    @Override
    public void initViews(View view) {
        // Fragment arguments must be set before this runs; the cast assumes the stored
        // Serializable is an ArrayList of NodeBean.
        nodeBeens = (ArrayList<NodeBean>) getArguments().getSerializable("part_sets");
        useCarType = getArguments().getInt("user_car_type");
        choosePartSetItemAdapter = new ChoosePartSetItemAdapter(getActivity());
        partSetListView = (ListView)view.findViewById(R.id.lv_partset_list);
        imageView = (ImageView)view.findViewById(R.id.iv_location);
        partSetListView.setAdapter(choosePartSetItemAdapter);

        if(nodeBeens != null){
            for(int i = 0;i<nodeBeens.size();i++){
                NodeBean nodeBean = nodeBeens.get(i);
                // Distances start out measured from the device's current location; the POI
                // listener later replaces them with distances from the selected place.
                float distance = AMapUtil.getDistanceFromCurrentLocationFromObject(nodeBean.getLatLng());
                nodeBean.setDistance(distance);
            }
            choosePartSetItemAdapter.addSonList(nodeBeens);
            choosePartSetItemAdapter.notifyDataSetChanged();

            // The map is rebuilt from the adapter's own positions, because setSelection and
            // getViewByPosion take adapter positions; with ids A and B in rows 0 and 1 it holds
            // {A=0, B=1}, and a repeated id keeps only its last row.
            nodeBeansHashMap.clear();
            //车位集合列表赋值
            for(int i = 0;i<choosePartSetItemAdapter.getCount();i++){
                NodeBean nodeBean = choosePartSetItemAdapter.getItem(i);
                nodeBeansHashMap.put(nodeBean.getId(),i);
            }
        }
    }

    @Override
    public void initListener() {
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //定位到当前位置
                if(ListenerManager.instance().getOnPartSetListItemOperatorListener()!=null){
                    ListenerManager.instance().getOnPartSetListItemOperatorListener().animationToCurrentLocation();
                }
            }
        });
        choosePartSetItemAdapter.setOnPartSetItemChoosedListener(new ChoosePartSetItemAdapter.OnPartSetItemChoosedListener() {
            @Override
            public void onPartSetItemChoosed(NodeBean nodeBean) {
                if(nodeBean!=null){
                    // The listeners are called, with useCarType and the chosen entry, only when at
                    // least one is registered; in either branch the host activity is then
                    // finished.
                    if(ListenerManager.instance().getOnPartsetChoosedListener()!=null && ListenerManager.instance().getOnPartsetChoosedListener().size()>0){
                        for (OnPartsetChoosedListener onPartsetChoosedListener : ListenerManager.instance().getOnPartsetChoosedListener()){
                            onPartsetChoosedListener.onPartsetChoosed(useCarType,nodeBean);
                        }
                        getActivity().finish();
                    }
                    getActivity().finish();
                }
            }

            /**
             * 点击车位集合item事件
             * @param nodeBean
             */
            @Override
            public void onPartSetItemClicked(NodeBean nodeBean) {
                //显示当前车位点
                if(ListenerManager.instance().getOnPartSetListItemOperatorListener()!=null){
                    ListenerManager.instance().getOnPartSetListItemOperatorListener().onNodeBeanChoosed(nodeBean,15,null);
                }
            }
        });

        //监听POI选择
        ListenerManager.instance().setOnPoiSelectListener(new OnPoiSelectListener() {
            @Override
            public void onPoiSelected(PoiInfo poiInfo,int poiType) {
                // Recomputes every distance from the selected place rather than the current
                // location, then refills the adapter and rebuilds the id-to-row map so that later
                // marker lookups match the new rows.
                LatLng latLng = new LatLng(poiInfo.getPoiLat(),poiInfo.getPoiLon());

                if(nodeBeens != null){
                    for(int i = 0;i<nodeBeens.size();i++){
                        NodeBean nodeBean = nodeBeens.get(i);
                        float distance = AMapUtil.getDistance(latLng,nodeBean.getLatLng());
                        nodeBean.setDistance(distance);
                    }
                    choosePartSetItemAdapter.addSonListBeforeClean(nodeBeens);
                    choosePartSetItemAdapter.notifyDataSetChanged();

                    nodeBeansHashMap.clear();
                    //车位集合列表赋值
                    for(int i = 0;i<choosePartSetItemAdapter.getCount();i++){
                        NodeBean nodeBean = choosePartSetItemAdapter.getItem(i);
                        nodeBeansHashMap.put(nodeBean.getId(),i);
                    }
                }
            }
        });

        //监听从地图选择车位
        ListenerManager.instance().setOnPartsetMapMarkerChoosedListener(new OnPartsetMapMarkerChoosedListener() {
            @Override
            public void onPartsetMapMarkerChoosed(final NodeBean nodeBean) {
                // Two nested posts: the first waits until the list is ready before it scrolls, and
                // the second waits for the layout pass after setSelection, so the row's view
                // exists by the time getViewByPosion is asked for it and a tap is simulated on it.
                partSetListView.post(new Runnable() {
                    @Override
                    public void run() {
                        partSetListView.setSelection(nodeBeansHashMap.get(nodeBean.getId()));
                        partSetListView.post(new Runnable() {
                            @Override
                            public void run() {
                                if (choosePartSetItemAdapter.getViewByPosion(nodeBeansHashMap.get(nodeBean.getId())) != null){
                                    choosePartSetItemAdapter.getViewByPosion(nodeBeansHashMap.get(nodeBean.getId())).performClick();
                                }
                            }
                        });
                    }
                });
            }
        });

    }


}
