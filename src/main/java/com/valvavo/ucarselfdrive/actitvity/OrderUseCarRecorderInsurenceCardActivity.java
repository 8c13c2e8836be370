/*
 * Shows the document images of one car, given by the "car_id" extra, under three tabs: commercial
 * insurance policy, compulsory traffic insurance policy and vehicle licence. initView builds the
 * tabs and the list, then getData posts one request with the current user's id and phone. A
 * successful response is kept in mData, and tab 0 is filled from it. Selecting a tab recolours the
 * tab texts and calls setData with the tab's index, which either swaps the adapter's list or shows
 * the empty placeholder. Tapping a list row opens PartSiteDetailImageViewActivity with that single
 * image.
 */
package com.valvavo.ucarselfdrive.actitvity;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.applibrary.base.BaseActivity;
import com.android.applibrary.http.NetworkManager;
import com.android.applibrary.http.ResultCallBack;
import com.android.applibrary.ui.mytablayout.tablayout.TabLayout;
import com.android.applibrary.ui.view.XListView;
import com.android.applibrary.utils.Utils;
import com.qingxiang.jmzc.R;
import com.valvavo.ucarselfdrive.adapter.OrderUseCarRecorderInsurenceAdapter;
import com.valvavo.ucarselfdrive.bean.OrderUseCarRecordInsurence;
import com.valvavo.ucarselfdrive.bean.UserInfo;
import com.valvavo.ucarselfdrive.bean.request.OrderUseCarRecordInsurenceCardRequest;
import com.valvavo.ucarselfdrive.bean.response.OrderUseCarRecordInsurenceCardResponse;
import com.valvavo.ucarselfdrive.manager.UserDataHelper;
import com.valvavo.ucarselfdrive.manager.UserDataManager;
import com.valvavo.ucarselfdrive.utils.UrlConstants;

import java.util.ArrayList;

public class OrderUseCarRecorderInsurenceCardActivity extends BaseActivity
{
	private TabLayout myTabLayout;
	private TextView mTitelTextView;
	private XListView xListView;
	private LinearLayout llNoInsurenceImage;
	private TextView tvCustomServerNumber;
	private OrderUseCarRecorderInsurenceAdapter orderUseCarRecorderInsurenceAdapter;
	private String carId;
	
	/**
	 * Tab captions in display order; each caption's position is the index setData maps to a list
	 * in mData, so reordering them needs a matching change there.
	 */
	private ArrayList<String> titles=new ArrayList<>();
	/**
	 * Payload of the last successful response; it stays null until getData succeeds, and while it
	 * is null, tab switches leave the list unchanged.
	 */
	private OrderUseCarRecordInsurence mData;
	@Override
public	int setTitleLayout()
	{
		//使用默认TitleBar布局id
		return R.layout.base_title;
	}
	@Override
	public int setContentView()
	{
		return R.layout.activity_order_usecarrecorder_insurence_card;
	}


	@Override
	public void initView()
	{
		carId = getIntent().getStringExtra("car_id");
		myTabLayout=(TabLayout)findViewById(R.id.tab_layout);
		mTitelTextView=(TextView)findViewById(R.id.tv_title);
		xListView=(XListView)findViewById(R.id.xlv_lists);
		llNoInsurenceImage=(LinearLayout)findViewById(R.id.ll_no_insurence_image);
		tvCustomServerNumber=(TextView)findViewById(R.id.tv_custom_server_number);
		mTitelTextView.setText("保单证件");
		titles.add("商业险保单");
		titles.add("交强险保单");
		titles.add("行驶证");
		// The service number from the operator info replaces the layout's text only when it is
		// non-empty; otherwise the text defined in the layout stays.
		String serverPhone=UserDataHelper.instance(this).getOperatorInfo().getSeverPhone();
		if(!Utils.isEmpty(serverPhone)){
			tvCustomServerNumber.setText(serverPhone);
		}
		orderUseCarRecorderInsurenceAdapter=new OrderUseCarRecorderInsurenceAdapter(this);
		xListView.setAdapter(orderUseCarRecorderInsurenceAdapter);
		// Creates one custom tab view per caption; the tab at getDefaultIndex starts black and the
		// rest grey, the same colouring onTabSelected applies later.
		for(int i=0;i<titles.size();i++){
			View	view=LayoutInflater.from(this).inflate(R.layout.tab_item_apply_list_page_layout, null, false);
			TextView	tvTabText=(TextView)view.findViewById(R.id.tab_item_text);
			tvTabText.setText(titles.get(i));
			if(i==getDefaultIndex()){
				tvTabText.setTextColor(getResources().getColor(R.color.black_theme));
			}else{
				tvTabText.setTextColor(getResources().getColor(R.color.middle_gray_color));
			}
			TabLayout.Tab tab=myTabLayout.newTab().setCustomView(view);
			myTabLayout.addTab(tab);
		}
		myTabLayout.setSelectedTabIndicatorColor(getResources().getColor(R.color.color_3DC1A5));
		myTabLayout.setmTabBackgroundResId(R.color.color_3DC1A5);
		myTabLayout.addOnTabSelectedListener(onTabSelectedListener);
		// The request is started last, once the adapter and tabs exist, because its callback
		// writes into them through setData(0).
		getData();
	}

private	void setData(int index){
	// no data loaded yet (request pending or failed)
	if(mData==null){
		return;
	}
	// Tab index picks the list: 0 the commercial policies, 1 the compulsory policies, 2 the
	// licence images. Each branch either hands its list to the adapter and shows the list, or
	// hides the list and shows llNoInsurenceImage when the has-check is false. Any other index
	// changes nothing.
	if(index==0){
		if(mData.hasCommarecalInsurence()){
			orderUseCarRecorderInsurenceAdapter.addSonListBeforeClean(mData.getCommarecalInsurences());
			orderUseCarRecorderInsurenceAdapter.notifyDataSetChanged();
			xListView.setVisibility(View.VISIBLE);
			llNoInsurenceImage.setVisibility(View.GONE);
		}else{
			xListView.setVisibility(View.GONE);
			llNoInsurenceImage.setVisibility(View.VISIBLE);
		}
	}else if(1==index){
		if(mData.hasDriveForceInsurence()){
			orderUseCarRecorderInsurenceAdapter.addSonListBeforeClean(mData.getDriveForceInsurences());
			orderUseCarRecorderInsurenceAdapter.notifyDataSetChanged();
			xListView.setVisibility(View.VISIBLE);
			llNoInsurenceImage.setVisibility(View.GONE);
		}else{
			xListView.setVisibility(View.GONE);
			llNoInsurenceImage.setVisibility(View.VISIBLE);
		}
	}else if(2==index){
		if(mData.hasDriveLienceInsurence()){
			orderUseCarRecorderInsurenceAdapter.addSonListBeforeClean(mData.getDriveLienceInsurences());
			orderUseCarRecorderInsurenceAdapter.notifyDataSetChanged();
			xListView.setVisibility(View.VISIBLE);
			llNoInsurenceImage.setVisibility(View.GONE);
		}else{
			xListView.setVisibility(View.GONE);
			llNoInsurenceImage.setVisibility(View.VISIBLE);
		}
	}
}
	
	TabLayout.OnTabSelectedListener onTabSelectedListener=new TabLayout.OnTabSelectedListener(){
		@Override
		public void onTabSelected(TabLayout.Tab tab) {
			// Walks every tab, turning the selected one black and loading its data, and the others
			// grey; for example, selecting position 2 greys tabs 0 and 1 and calls setData(2). The
			// loop stops at the first tab without a custom view.
			for(int i=0;i<myTabLayout.getTabCount();i++){
				View view	=myTabLayout.getTabAt(i).getCustomView();
				if(view==null)
					break;
				TextView textView=(TextView)view.findViewById(R.id.tab_item_text);
				String text=textView.getText().toString().trim();
				if(i==tab.getPosition()){
					textView.setTextColor(getResources().getColor(R.color.black_theme));
					setData(i);
				}else{
					textView.setTextColor(getResources().getColor(R.color.middle_gray_color));
				}
			}
		}

		@Override
		public void onTabUnselected(TabLayout.Tab tab) {
			
		}

		@Override
		public void onTabReselected(TabLayout.Tab tab) {
		}
	};
	
	@Override
	public void initListener()
	{
		findViewById(R.id.ib_title_left).setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				finish();
			}
		});
		xListView.setOnItemClickListener(new AdapterView.OnItemClickListener()
		{
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id)
			{
				// Each row's item is taken as an image URL string and wrapped in a one-element
				// list, so the viewer opens at index 0 with its page indicator turned off.
				String imageUrl=(String)parent.getItemAtPosition(position);
				ArrayList<String> datas=new ArrayList<>();
				datas.add(imageUrl);
				Intent intent = new Intent(OrderUseCarRecorderInsurenceCardActivity.this, PartSiteDetailImageViewActivity.class);
				intent.putExtra("image_index", 0);
				intent.putExtra("extra_show_indecate", false);
				intent.putStringArrayListExtra("image_urls", datas);
				startActivity(intent);
			}
		});
	}
	
	private void getData(){
		UserInfo info = UserDataManager.instance().getUserInfo();
		OrderUseCarRecordInsurenceCardRequest request=new OrderUseCarRecordInsurenceCardRequest();
		request.setUserId(info.getUserId());
		request.setPhone(info.getPhone());
		request.setCarId(carId);
		// The progress dialog is dismissed on every callback, successful or not; only a successful
		// response with non-null data replaces mData and refills the list with tab 0.
		showDialog("");
		NetworkManager.instance().doPost(request, UrlConstants.APP_OPECAR_GETCAR_WARRANTYINFO_URL, OrderUseCarRecordInsurenceCardResponse.class, new ResultCallBack<OrderUseCarRecordInsurenceCardResponse>(){
			@Override
			public void onDataReturn(OrderUseCarRecordInsurenceCardResponse baseResponse) {
				dismissDialog();
				if(NetworkManager.instance().isSucess(baseResponse)){
					if(baseResponse.getData()!=null){
					mData=baseResponse.getData();
					setData(0);
					}
				}
			}
		});
	}

	/**
	 * Index of the tab highlighted at start; it is 0, the same tab getData fills once data
	 * arrives.
	 */
	private int getDefaultIndex() {
		return 0;
	}
}
