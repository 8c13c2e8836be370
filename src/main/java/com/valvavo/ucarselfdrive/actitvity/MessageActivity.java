/*
 * Shows the user's messages one page at a time and lets the user clear all of them on the server.
 * initView sets up the title bar and adapter and loads page 1; the load-more callback and the
 * network-restored listener call initData again. They share the page field with the request
 * callbacks, which roll it back on failure. Each response either appends rows or swaps the list
 * for an empty-state panel. The title's right-hand text is the clear-all button, enabled only
 * while the adapter holds rows, and clearing empties the local list only after the server
 * confirms.
 */
package com.valvavo.ucarselfdrive.actitvity;

import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.applibrary.base.BaseActivity;
import com.android.applibrary.http.NetWorkListener;
import com.android.applibrary.http.NetworkManager;
import com.android.applibrary.http.ResultCallBack;
import com.android.applibrary.ui.view.XListView;
import com.android.applibrary.ui.view.iosdialogstyle.AlertDialog;
import com.android.applibrary.utils.NetWorkUtils;
import com.android.applibrary.utils.SystemUtils;
import com.android.volley.VolleyError;
import com.qingxiang.jmzc.R;
import com.valvavo.ucarselfdrive.adapter.MessageAdapter;
import com.valvavo.ucarselfdrive.bean.UserInfo;
import com.valvavo.ucarselfdrive.bean.request.MessageListsRequest;
import com.valvavo.ucarselfdrive.bean.response.EmptyMessageResponse;
import com.valvavo.ucarselfdrive.bean.response.MessageListsResponse;
import com.valvavo.ucarselfdrive.manager.MessageManager;
import com.valvavo.ucarselfdrive.manager.UserDataManager;
import com.valvavo.ucarselfdrive.utils.UrlConstants;

/**
 * 消息列表
 */
public class MessageActivity extends BaseActivity implements View.OnClickListener
{
	
	// 标题栏
	private ImageButton mBackButton;
	private TextView mTitleTextView;
	/**
	 * Title-bar text used as the clear-all button; its enabled state follows whether the list has
	 * any rows.
	 */
	private TextView mTitleRightTextView;
	/**
	 * Empty-state panel shown instead of the list, with its image and text switched between the
	 * offline and no-messages cases.
	 */
	private LinearLayout mNoNewsImageView;
	// 内容
	private XListView mMessageListView;
	/**
	 * Highest page requested so far: raised by load-more, rolled back by a failed later page, and
	 * reset to 1 on reconnect or after clearing.
	 */
	private int page=1;// 分页页码
	private MessageAdapter mMessageAdapter;
	private TextView tvNullList;
	private ImageView ivNodataBackground;

	@Override
	public int setTitleLayout()
	{
		return R.layout.base_title;
	}
	
	@Override
	public int setContentView()
	{
		return R.layout.activity_user_message;
	}
	
	@Override
	public void initView()
	{
		// 标题栏
		mBackButton = (ImageButton) findViewById(R.id.ib_title_left);
		mTitleTextView = (TextView) findViewById(R.id.tv_title);
		mTitleRightTextView = (TextView) findViewById(R.id.tv_title_right);
		// 内容
		mMessageListView = (XListView) findViewById(R.id.lv_user_message);
		mNoNewsImageView = (LinearLayout) findViewById(R.id.ll_message_null);
		ivNodataBackground = (ImageView) findViewById(R.id.iv_nodata_background);
		tvNullList = (TextView) findViewById(R.id.tv_null_list);
		// 初始化标题栏
		mTitleTextView.setText(R.string.user_message);
		mTitleRightTextView.setVisibility(View.VISIBLE);
		mTitleRightTextView.setText(R.string.message_title_right);
		// 初始化ListView
		mMessageListView.setPullRefreshEnable(false);
		mMessageListView.setPullLoadEnable(true);
		mTitleRightTextView.setTextColor(getResources().getColorStateList(R.color.vice_theme_color));
		// Starts disabled so clear-all cannot be used before any message has loaded.
		mTitleRightTextView.setEnabled(false);
	    // 设置数据
		mMessageAdapter = new MessageAdapter(this);
		mMessageListView.setAdapter(mMessageAdapter);
		initData(page);
	}

	/**
	 * 获取消息列表
	 * @param page
	 */
	private void initData(int page)
	{
		// Without a network the offline panel replaces the list and no request is sent.
		if(!NetWorkUtils.isNetAvailable(this))
		{
			mNoNewsImageView.setVisibility(View.VISIBLE);
			ivNodataBackground.setImageResource(R.drawable.out_of_line_background);
			tvNullList.setText("暂无可用网络");
			mMessageListView.setVisibility(View.GONE);
			return;
		}
		
		UserInfo userInfo = UserDataManager.instance().getUserInfo();
		String userId = userInfo.getUserId();
		String phone = userInfo.getPhone();
		MessageListsRequest requestParams = new MessageListsRequest();
		requestParams.setUserId(userId);
		requestParams.setPhone(phone);
		requestParams.setPageNum(String.valueOf(page));
		String url = UrlConstants.USER_MESSAGE_LISTS;
		// The blocking progress dialog is shown only for the first load into an empty list, so
		// load-more requests run without it.
		if(mMessageAdapter.getCount() == 0)
		{
			showDialog(null);
		}
		// The callback reads the page parameter rather than the field, so it knows which page this
		// response belongs to even after the field has moved on.
		NetworkManager.instance().doPost(requestParams, url, MessageListsResponse.class, new ResultCallBack<MessageListsResponse>()
		{
			@Override
			public void onDataReturn(MessageListsResponse mResponse)
			{
				dismissDialog();
				mMessageListView.stopLoadMore();
				// 重置待读消息个数
				if(MessageManager.instance().getOnUnReadMessageCountListener() != null)
				{
					MessageManager.instance().getOnUnReadMessageCountListener().onUnReadMessageReaded(4);
				}
				// Rows are appended for every page, page 1 included; the list is emptied
				// beforehand only by the reconnect handler or by clearing.
				if(NetworkManager.instance().isSucess(mResponse) && mResponse.data != null && mResponse.data.isEmpty() == false)
				{
					if(page == 1)
					{
						mNoNewsImageView.setVisibility(View.GONE);
						mMessageListView.setVisibility(View.VISIBLE);
					}
					mTitleRightTextView.setEnabled(true);
					mMessageAdapter.addSonList(mResponse.getData());
					mMessageAdapter.notifyDataSetChanged();
					
				} 
				// The empty state depends on the adapter's total rather than on this response, so
				// an empty or failed later page keeps the rows already shown.
				if(mMessageAdapter.getCount() != 0)
				{
					mTitleRightTextView.setEnabled(true);
				}
				else
				{
					mTitleRightTextView.setEnabled(false);
					mNoNewsImageView.setVisibility(View.VISIBLE);
					ivNodataBackground.setImageResource(R.drawable.no_illegal_background);
					tvNullList.setText("暂时没有收到消息");
					mMessageListView.setVisibility(View.GONE);
					
				}
			}
			
			@Override
			public void onError(VolleyError error, String errorInfo)
			{
				super.onError(error, errorInfo);
				mMessageListView.stopLoadMore();
				// A failed later page is requested again on the next load-more.
				if(page > 1 && MessageActivity.this.page == page)
				{
					MessageActivity.this.page = page - 1;
				}
				// A failure shows the empty panel only when nothing has loaded and page 1 was the
				// one requested.
				if(mMessageAdapter.getCount() == 0 && page ==1)
				{
					mTitleRightTextView.setEnabled(false);
					mNoNewsImageView.setVisibility(View.VISIBLE);
					ivNodataBackground.setImageResource(R.drawable.no_illegal_background);
					tvNullList.setText("暂时没有收到消息");
					mMessageListView.setVisibility(View.GONE);
				}
				
			}
		});
	}
	
	@Override
	public void initListener()
	{
		// 设置后退键事件
		mBackButton.setOnClickListener(this);
		// 设置清空消息对话框
		mTitleRightTextView.setOnClickListener(this);
		mMessageListView.setXListViewListener(new XListView.IXListViewListener()
		{
			
			@Override
			public void onRefresh()
			{
				
			}
			
			@Override
			public void onLoadMore()
			{
				// The page is raised before the request and lowered again if the request fails.
				initData(++page);	
			}
		});
		
		// 监听网络状态，当没有网络的时候显示没有网络，有网络的时候显示正式内容！
		NetWorkListener.instance().setOnNetworkChangeListenr(new NetWorkListener.OnNetworkChangeListenr()
		{
			@Override
			public void onNetworkAvailable()
			{
				// Both network callbacks skip UI work once the activity is destroyed, because the
				// listener can still fire after the screen has closed.
				if(!SystemUtils.isActivityDestory(MessageActivity.this))
				{
					page=1;
					// The list is emptied and reloaded from page 1; load-more then asks for page 2.
					if(mMessageAdapter.getCount() > 0)
					{
						// Rows from index 0 to count - 1 are removed first, because page 1 is
						// appended like any other page and would otherwise duplicate what is
						// shown.
						mMessageAdapter.removeSonList(0, mMessageAdapter.getCount() - 1);
						mMessageAdapter.notifyDataSetChanged();
					}
					initData(page);
				}
			}
			
			@Override
			public void onNetwrokUnAvailable()
			{
				if(!SystemUtils.isActivityDestory(MessageActivity.this))
				{
					mNoNewsImageView.setVisibility(View.VISIBLE);
					ivNodataBackground.setImageResource(R.drawable.out_of_line_background);
					tvNullList.setText("暂无可用网络");
					mMessageListView.setVisibility(View.GONE);
				}	
			}
		});
	}
	
	@Override
	public void onClick(View v)
	{
		switch (v.getId())
		{
			case R.id.tv_title_right:
				showDeleteMessageDialog();
				break;
			case R.id.ib_title_left:
				finish();
				break;
		}
	}
	
	/**
	 * 显示删除消息的对话框
	 */
	private void showDeleteMessageDialog() 
	{
		// Only confirming sends the clear request; the negative button's handler runs no code of
		// its own.
		new AlertDialog(this).builder()
        .setTitle(getString(R.string.empty_message_str))
        .setMsg(getString(R.string.you_should_clean_all_message))
        .setPositiveButton(getString(R.string.sure_str), new View.OnClickListener()
    	{

			@Override
			public void onClick(View v) 
			{
				// 删除数据
				deleteData();
			}
		}).setNegativeButton(getString(R.string.cancle_str), new View.OnClickListener() 
		{
				
				@Override
				public void onClick(View v) 
				{
					
				}
		}).show();
	}
	
	/**
	 * 删除数据
	 */
	private void deleteData()
	{
		MessageListsRequest requestParams = new MessageListsRequest();
		UserInfo userInfo = UserDataManager.instance().getUserInfo();
		requestParams.setPhone(userInfo.getPhone());
		requestParams.setUserId(userInfo.getUserId());
		String url = UrlConstants.MESSAGE_EMPTY_MESSAGE_URL;
		NetworkManager.instance().doPost(requestParams, url, EmptyMessageResponse.class, new ResultCallBack<EmptyMessageResponse>()
		{
			@Override
			public void onDataReturn(EmptyMessageResponse response)
			{
				// The local list is emptied only when the server reports success with isClear
				// equal to "1"; any other reply leaves the screen unchanged.
				if(NetworkManager.instance().isSucess(response) && response.getData() != null && response.getData().getIsClear().equals("1"))
				{
					mTitleRightTextView.setEnabled(false);
					mNoNewsImageView.setVisibility(View.VISIBLE);
					ivNodataBackground.setImageResource(R.drawable.no_illegal_background);
					tvNullList.setText("暂时没有收到消息");
					mMessageListView.setVisibility(View.GONE);
					// 删除数据
					mMessageAdapter.removeSonList(0, mMessageAdapter.getCount() - 1);
					mMessageAdapter.notifyDataSetChanged();
					// Resetting page to 1 makes the next load start again from the first page.
					page=1;
				}
			}
		});
	}

	
}
