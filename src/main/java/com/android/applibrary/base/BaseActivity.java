/*
 * Base activity that builds its screen from layout ids the subclass supplies, optionally stacking
 * a title layout above the content. It sets up the status bar and creates wait dialogs, then calls
 * the subclass initView and initListener hooks. It registers network error and connectivity
 * listeners that close wait dialogs, and removes them in onDestroy. Touch events go to listeners
 * registered in LibListenerManager, and activity results go to share and payment callbacks. Resume
 * and pause are reported to the Umeng statistics manager.
 */
package com.android.applibrary.base;

import android.annotation.TargetApi;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.app.AppCompatActivity;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;

import com.android.applibrary.R;
import com.android.applibrary.anthonycr.grant.PermissionsManager;
import com.android.applibrary.bean.RequestSettings;
import com.android.applibrary.help.WaitDialogHelp;
import com.android.applibrary.http.NetWorkListener;
import com.android.applibrary.http.NetworkManager;
import com.android.applibrary.manager.LibListenerManager;
import com.android.applibrary.manager.StatusBarUtil;
import com.android.applibrary.manager.UmengEventStatisticsManager;
import com.android.applibrary.manager.ViewOnTouchListener;
import com.android.applibrary.ui.view.PrograssMessageWaitDialog;
import com.android.applibrary.ui.view.WaitDialog;
import com.android.applibrary.utils.LogUtils;
import com.android.applibrary.utils.SystemUtils;
import com.umeng.socialize.UMShareAPI;

public abstract class BaseActivity extends AppCompatActivity  {

	/**
	 * Held in a field so its button listeners, created before the dialog exists, can dismiss it;
	 * each showNetWorkDialog call replaces it.
	 */
	private AlertDialog netWorkSettingsDialog;
	/**
	 * Listener instances are kept so onDestroy can unregister exactly the objects registered in
	 * onCreate.
	 */
	private NetWorkListener.OnNetworkChangeListenr onNetworkChangeListenr;
	private NetworkManager.OnNetworkErrorListener onNetworkErrorListener;
	private WaitDialog waitDialog;
	private PrograssMessageWaitDialog prograssMessageWaitDialog;

	
	@Override
	@TargetApi(21)
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// A zero title layout id means the subclass layout becomes the whole content view; any
		// other id stacks title and content inside a shared root.
		if(this.setTitleLayout()==0){
			this.setContentView(this.setContentView());
			
		}else{
			// The activity_content_view resource must have a LinearLayout as its top view, or this
			// cast fails.
			LinearLayout mActivityRootViewLinearLayout  = (LinearLayout) View.inflate(this, R.layout.activity_content_view, null);
			LinearLayout.LayoutParams  titleviewLayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
			LinearLayout.LayoutParams contentViewLayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,LinearLayout.LayoutParams.MATCH_PARENT);
			View titleView = View.inflate(this,this.setTitleLayout(),null);
			View contentView = View.inflate(this, this.setContentView(), null);
			// The title is added first with wrap-content height, so it comes before the content,
			// which is given match-parent size.
			mActivityRootViewLinearLayout.addView(titleView,titleviewLayoutParams);
			mActivityRootViewLinearLayout.addView(contentView,contentViewLayoutParams);
			this.setContentView( mActivityRootViewLinearLayout);
		}

		//透明状态栏
		StatusBarUtil.setTranslucentStatus(this);
		//如果是黑色则不需要这个地方
		StatusBarUtil.setRootViewFitsSystemWindows(this, false);
		//一般的手机的状态栏文字和图标都是白色的, 可如果你的应用也是纯白色的, 或导致状态栏文字看不清
		if (!StatusBarUtil.setStatusBarDarkTheme(this, true)) {
			//如果不支持设置深色风格 为了兼容总不能让状态栏白白的看不清, 于是设置状态栏颜色为透明
			StatusBarUtil.setStatusBarColor(this, 0);
		}

		// Picks status bar text style from the current night mode: day mode asks for dark text,
		// night mode for light text, and an undefined mode leaves the earlier setup as is.
		switch (this.getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK) {
			case Configuration.UI_MODE_NIGHT_NO:
				setSystemBarBackgroudThemeColor(true, 0);
				break;
			case Configuration.UI_MODE_NIGHT_YES:
				setSystemBarBackgroudThemeColor(false, 0);
				break;
			case Configuration.UI_MODE_NIGHT_UNDEFINED:
				break;
		}
		// Dialogs and the content view exist before initView runs, so subclasses can look up views
		// and show wait dialogs there.
		initDialog();
		initView();
		initListener();

		findViewById(android.R.id.content).setClickable(false);
		// Registered last, after subclass initialisation has finished.
		setNetworkListener();
		
	}

	private void setNetworkListener() {
		onNetworkErrorListener = new NetworkManager.OnNetworkErrorListener() {
			
			@Override
			public void onNetWorkError(RequestSettings requestSettings) {
				LogUtils.i("net_", "onNetWorkError");
				// Ignores errors after the activity is destroyed and for requests whose settings
				// opt out of error handling; otherwise both the shared help dialog and this
				// activity's wait dialog are closed.
				if (SystemUtils.isActivityDestory(BaseActivity.this)
					|| !requestSettings.isHandleError()) {
					return;
				}
					
				WaitDialogHelp.getInstance(BaseActivity.this).dismissDialog();
				dismissDialog();
			}
						
			@Override
			public void onReturnFaild() {
				if (SystemUtils.isActivityDestory(BaseActivity.this))
					return;
				WaitDialogHelp.getInstance(BaseActivity.this).dismissDialog();
				dismissDialog();
			}
		};
		
		onNetworkChangeListenr = new NetWorkListener.OnNetworkChangeListenr() {
			
			@Override
			public void onNetworkAvailable() {
				
			}
			
			@Override
			public void onNetwrokUnAvailable() {
				// Unlike the error callbacks, this does not check whether the activity is
				// destroyed; dismissDialog itself does nothing when the dialog is null or hidden.
				dismissDialog();
				WaitDialogHelp.getInstance(BaseActivity.this).dismissDialog();
			}
		};
		NetworkManager.instance().setOnNetworkErrorListener(onNetworkErrorListener);
		NetWorkListener.instance().setOnNetworkChangeListenr(onNetworkChangeListenr);
	}

	public void replaceActionBarLayout(int layoutId){
		// setDisplayOptions(int) replaces all display flags, so only the custom view stays enabled
		// and options such as title and home are cleared.
		getSupportActionBar().setDisplayOptions(getSupportActionBar().DISPLAY_SHOW_CUSTOM);
		getSupportActionBar().setCustomView(layoutId);		
	}
	
	/**
	 * 获取系统状态栏颜色值  默认返回白色 如果改变状态栏背景需要重写此方法
	 */
	public Drawable replaceSystemBarBackground(){
		return getResources().getDrawable(R.color.white);
	}
	
	/**
	 * 设置状态栏背景
	 * @param isLight 是否采用黑色字体文字
	 * @param resId 背景颜色id 0表示透明
	 * 部分手机并不支持状态栏文字为黑色，为了这种手机设置状态栏背景颜色
	 */
	@TargetApi(21)
	public void setSystemBarBackgroudThemeColor(boolean isLight,int resId){
		// Does nothing unless the window_light_statusBar resource is true; the color fallback
		// applies only when the dark-text request reports failure.
		if (getResources().getBoolean(R.bool.window_light_statusBar)) {
			if (!StatusBarUtil.setStatusBarDarkTheme(this, isLight)) {
				if (resId != 0) {
					StatusBarUtil.setStatusBarColor(this, getResources().getColor(resId));
				} else {
					StatusBarUtil.setStatusBarColor(this, 0);
				}
			}
		}
	}
	
	
	public void showNetWorkDialog(){
		// A new dialog is built on every call, so repeated calls can stack several dialogs.
		AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this)
		.setTitle(getString(R.string.alert_str));
		alertDialogBuilder.setMessage(getString(R.string.network_notopen_message));
		
		alertDialogBuilder.setNegativeButton(getString(R.string.cancle_str), new DialogInterface.OnClickListener() {
			
			@Override
			public void onClick(DialogInterface dialog, int which) {
				
				netWorkSettingsDialog.dismiss();	
			}
		});

		alertDialogBuilder.setPositiveButton(getString(R.string.settings_str), new DialogInterface.OnClickListener() {
			
			@Override
			public void onClick(DialogInterface dialog, int which) {
				// The positive button opens the system wireless settings screen before closing the
				// dialog.
				Intent networkSettingsIntent = new Intent(android.provider.Settings.ACTION_WIRELESS_SETTINGS);
				startActivity(networkSettingsIntent);
				netWorkSettingsDialog.dismiss();
				
			}
		});
		netWorkSettingsDialog = alertDialogBuilder.create();
		netWorkSettingsDialog.show();	
	}

	/**
	 * 设置ActionBar背景
	 * 
	 * @return 背景
	 * */
	public Drawable setActionBarBackground() {
		// Default is null; subclasses override this to supply a drawable.
		return null;
	}

	/**
	 * 设置跟布局layout
	 * 当返回0时 仅使用setContentView()返回的布局
	 * 当不为零时，使用该布局作为内容activity的title布局
	 * @return layout id 
	 * */
	public abstract int setTitleLayout();
	/**
	 * 设置contentView
	 */
	public abstract int setContentView();

	/**
	 * 初始化View
	 * */
	public abstract void initView();

	/**
	 * 初始化监听器
	 * */
	public abstract void initListener();


	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		
	}
	/**
	 * Called once from onCreate; the null checks keep it from replacing dialogs that already
	 * exist. Both cancel listeners only log.
	 */
	private void initDialog() {
		if (waitDialog == null) {
			waitDialog = new WaitDialog(this);
			waitDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
				
				@Override
				public void onCancel(DialogInterface dialog) {
					LogUtils.i("cancleRequest", "onCancel");
					
				}
			});
		}
		
		if (prograssMessageWaitDialog == null) {
			prograssMessageWaitDialog = new PrograssMessageWaitDialog(this);
			prograssMessageWaitDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
				
				@Override
				public void onCancel(DialogInterface dialog) {
					LogUtils.i("cancleRequest", "onCancel");
					
				}
			});
		}
	}
	
	/**
	 * Recreates the dialog if onDestroy cleared it, and shows it only while the activity is not
	 * destroyed.
	 */
	public void showDialog(String message) {
		if (waitDialog == null) {
			waitDialog = new WaitDialog(this);
		}
		if (!SystemUtils.isActivityDestory(this)) waitDialog.show();
	}
	
	public void showMessageDialog(String message){
		if (prograssMessageWaitDialog == null) {
			prograssMessageWaitDialog = new PrograssMessageWaitDialog(this); 
		}
		if (!SystemUtils.isActivityDestory(this)) prograssMessageWaitDialog.showDialog(message);
	}
	
	public void cancelDialog(){
		// There is no null check here, so this must not be called after onDestroy, which sets
		// waitDialog to null.
		waitDialog.cancel();
	}

	public void dismissDialog(){
		if(waitDialog != null && waitDialog.isShowing()){
			waitDialog.dismiss();
		}
	}
	
	public void dismissMessageDialog(){
		if (prograssMessageWaitDialog != null && prograssMessageWaitDialog.isShowing()) {
			prograssMessageWaitDialog.dissMissDialog();
		}
	}
	
	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		// Every registered touch listener sees each event before normal dispatch; their results
		// are ignored and the return value comes from the superclass.
		LibListenerManager manager = LibListenerManager.instance();
		for (ViewOnTouchListener listener : manager.getOnTouchListeners()) {
			listener.dispatchTouchEvent(ev);
		}
		return super.dispatchTouchEvent(ev);
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Results go to the Umeng share API first, then to the JD pay and UnionPay callbacks, each
		// only when one is registered.
		UMShareAPI.get(this).onActivityResult( requestCode, resultCode, data);
		if (LibListenerManager.instance().getJdPayActivityResultCallbackListener() != null) {
			LibListenerManager.instance().getJdPayActivityResultCallbackListener().onJDPayResultCallBack(requestCode,resultCode,data);
		}
		if (LibListenerManager.instance().getUnionPayActivityResultCallbackListener() != null) {
			LibListenerManager.instance().getUnionPayActivityResultCallbackListener().onUnionPayResultCallBack(requestCode,resultCode,data);
		}
		LogUtils.i("result_test", "onActivityResult requestCode = "+requestCode+" resultCode = "+resultCode);
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Unregisters the listener objects created in setNetworkListener so the shared managers
		// stop calling back into this destroyed activity.
		NetworkManager.instance().removeNetworkErrorListener(onNetworkErrorListener);
		NetWorkListener.instance().removeOnetworkchangeListener(onNetworkChangeListenr);
		waitDialog = null;
		// System.gc is only a request to the runtime.
		System.gc();
	}
	@Override
	protected void onResume() {
		super.onResume();
		UmengEventStatisticsManager.instance().onActivityResume(this);
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		UmengEventStatisticsManager.instance().onActivityPause(this);
	}

    public View getActivityView(){
        // Returns the content frame that holds the view passed to setContentView.
        return getWindow().getDecorView().findViewById(android.R.id.content);
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only results for this request code are passed to PermissionsManager; other codes stop
        // after the superclass call.
        if(requestCode==52011){
			PermissionsManager.getInstance().notifyPermissionsChange(permissions,grantResults);
		}
    }

	@TargetApi(19)
	private void setTranslucentStatus(boolean on) {
		Window win = getWindow();
		WindowManager.LayoutParams winParams = win.getAttributes();
		// With on true the translucent-status bit is OR-ed into the window flags; with false it is
		// masked out, leaving other flags unchanged.
		final int bits = WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
		if (on) {
			winParams.flags |= bits;
		} else {
			winParams.flags &= ~bits;
		}
		win.setAttributes(winParams);
	}
}
