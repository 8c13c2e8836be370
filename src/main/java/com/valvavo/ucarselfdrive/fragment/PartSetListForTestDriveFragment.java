/*
 * Lists the part sets passed in under the "part_sets" argument and links that list with a map
 * screen through ListenerManager. initViews fills the adapter and builds nodeBeansHashMap from
 * each item id to its list position. initListener then registers handlers and uses the adapter and
 * list views that initViews created. Tapping a row tells the map listener to focus on that node,
 * and choosing one notifies every registered test-drive listener and finishes the activity. A POI
 * selection reloads the list and rebuilds the map, and a chosen map marker scrolls to and clicks
 * the matching row.
 */
package com.valvavo.ucarselfdrive.fragment;

import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import com.android.applibrary.base.BaseFragment;
import com.android.applibrary.bean.PoiInfo;
import com.android.applibrary.manager.OnPoiSelectListener;
import com.android.applibrary.utils.DisplayUtil;
import com.qingxiang.jmzc.R;
import com.valvavo.ucarselfdrive.adapter.ChoosePartSetItemForTestDriveAdapter;
import com.valvavo.ucarselfdrive.bean.NodeBeanForLong;
import com.valvavo.ucarselfdrive.manager.ListenerManager;
import com.valvavo.ucarselfdrive.manager.OnPartsetMapMarkerChoosedTestDriveListener;
import com.valvavo.ucarselfdrive.manager.OnTestDrivePartsetChoosedListener;

import java.util.ArrayList;
import java.util.HashMap;

public class PartSetListForTestDriveFragment extends BaseFragment {

    private ListView partSetListView;
    private ChoosePartSetItemForTestDriveAdapter choosePartSetItemForTestDriveAdapter;
    private ImageView imageView ;//定位
    /**
     * Maps node id to adapter position and is rebuilt after every reload, so marker lookups match
     * the current row order. With duplicate ids the last position wins.
     */
    private HashMap<String,Integer> nodeBeansHashMap = new HashMap<>();
    private ArrayList<NodeBeanForLong> nodeBeens;


    @Override
    public View onCreateView() {
        View view = View.inflate(getActivity(), R.layout.fragment_choose_part_set_list_layout, null);
        return  view;
    }

    @Override
    public void initViews(View view) {

        // The argument must hold an ArrayList of NodeBeanForLong under "part_sets"; when that
        // entry is absent, both the list and the map stay empty.
        nodeBeens = (ArrayList<NodeBeanForLong>) getArguments().getSerializable("part_sets");

        choosePartSetItemForTestDriveAdapter = new ChoosePartSetItemForTestDriveAdapter(getActivity());
        partSetListView = (ListView)view.findViewById(R.id.lv_partset_list);
        imageView = (ImageView) view.findViewById(R.id.iv_location);

        partSetListView.setAdapter(choosePartSetItemForTestDriveAdapter);
        partSetListView.setDivider(ContextCompat.getDrawable(getContext(),R.color.color_f5f5f5));
        partSetListView.setDividerHeight(DisplayUtil.dip2px(getContext(),1));
        //开始加载数据
        if(nodeBeens != null ){
            choosePartSetItemForTestDriveAdapter.addSonList(nodeBeens);
            choosePartSetItemForTestDriveAdapter.notifyDataSetChanged();
            nodeBeansHashMap.clear();
            // For example, items with ids "a", "b", "c" give {a=0, b=1, c=2}.
            for (int i = 0; i < choosePartSetItemForTestDriveAdapter.getCount(); i++) {
                NodeBeanForLong nodeBean = choosePartSetItemForTestDriveAdapter.getItem(i);
                nodeBeansHashMap.put(nodeBean.getId(),i);
            }
        }
    }

    @Override
    public void initListener() {

        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //点击坐标回到定位点
                if(ListenerManager.instance().getOnPartSetListItemTestDriveListener() != null){
                    ListenerManager.instance().getOnPartSetListItemTestDriveListener().animationToCurrentLocation();
                }

            }
        });

        //当网点列表item点击时
        choosePartSetItemForTestDriveAdapter.setOnPartSetItemChoosedListener(new ChoosePartSetItemForTestDriveAdapter.OnPartSetItemChoosedListener() {
            @Override
            public void onPartSetItemClicked(NodeBeanForLong nodeBean) {
                if(ListenerManager.instance().getOnPartSetListItemTestDriveListener() != null){
                    // A plain row tap only asks the map listener, when one is set, to move to the
                    // node, passing 15f and no extra data.
                    ListenerManager.instance().getOnPartSetListItemTestDriveListener().onNodeBeanChoosed(nodeBean,15f,null);
                }
            }

            @Override
            public void onPartSetItemChoosed(NodeBeanForLong nodeBean) {
                if(nodeBean != null){
                    // Each registered listener gets type 1 with the chosen node; the activity is
                    // finished once the node is non-null, whether or not any listener exists.
                    if(ListenerManager.instance().getOnTestDrivePartsetChoosedListenerList() != null && ListenerManager.instance().getOnTestDrivePartsetChoosedListenerList().size() > 0){
                        for (OnTestDrivePartsetChoosedListener listener:ListenerManager.instance().getOnTestDrivePartsetChoosedListenerList()) {
                            listener.onPartsetChoosed(1,nodeBean);
                        }
                        getActivity().finish();
                    }
                    getActivity().finish();
                }
            }
        });
        // Each POI selection reloads the same stored list into the adapter and rebuilds the
        // id-to-position map, so marker lookups stay aligned with the rows.
        ListenerManager.instance().setOnPoiSelectListener(new OnPoiSelectListener() {
            @Override
            public void onPoiSelected(PoiInfo poiInfo,int currentType) {
                if(nodeBeens != null ){
                    choosePartSetItemForTestDriveAdapter.addSonListBeforeClean(nodeBeens);
                    choosePartSetItemForTestDriveAdapter.notifyDataSetChanged();
                    nodeBeansHashMap.clear();
                    for (int i = 0; i< choosePartSetItemForTestDriveAdapter.getCount(); i++) {
                        NodeBeanForLong nodeBean = choosePartSetItemForTestDriveAdapter.getItem(i);
                        nodeBeansHashMap.put(nodeBean.getId(),i);
                    }
                }
            }
        });
        //当地图marker标记可点击时,listview做相应的定位
        ListenerManager.instance().setOnPartsetMapMarkerChoosedTestDriveListener(new OnPartsetMapMarkerChoosedTestDriveListener() {
            @Override
            public void onPartsetMapMarkerChoosed(NodeBeanForLong nodeBean) {
                // Posting defers the scroll to the UI thread's queue; the marker's id must be in
                // nodeBeansHashMap for the lookup to yield a position.
                partSetListView.post(new Runnable() {
                    @Override
                    public void run() {
                        partSetListView.setSelection(nodeBeansHashMap.get(nodeBean.getId()));
                        // A second post lets the list lay out the row after setSelection before
                        // its view is fetched; if the adapter returns no view for that position,
                        // nothing is clicked.
                        partSetListView.post(new Runnable(){
                            @Override
                            public void run() {
                                if(choosePartSetItemForTestDriveAdapter.getViewByPosion(nodeBeansHashMap.get(nodeBean.getId())) != null){
                                    choosePartSetItemForTestDriveAdapter.getViewByPosion(nodeBeansHashMap.get(nodeBean.getId())).performClick();
                                }
                            }
                        });
                    }
                });
            }
        });
    }
}
