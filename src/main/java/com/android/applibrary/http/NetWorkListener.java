/*
 * Keeps one process-wide list of listeners for network availability changes, reached through a
 * lazily created singleton. Callers add and remove listeners here, and the broadcast receiver
 * reads the list to call each one. The list can also be replaced as a whole through its setter.
 */
package com.android.applibrary.http;

import java.util.ArrayList;

/**
 * 专门增加一个通知发送者,用于监听网络变化的通知,
 * 
 * 
 */
public class NetWorkListener {

	private static NetWorkListener netWorkListener;
	
	private ArrayList<OnNetworkChangeListenr> onNetworkChangeListenrs = new ArrayList<OnNetworkChangeListenr>();

	public static interface OnNetworkChangeListenr{
		/**
		 * 网络可用
		 */
		void onNetworkAvailable();
		/**
		 * 网络不可用
		 */
		void onNetwrokUnAvailable();
		
	}
	
	private NetWorkListener(){
		
	}
	
	/**
	 * Synchronized so that concurrent first calls create only one instance.
	 */
	public static synchronized NetWorkListener instance(){
		if(netWorkListener == null){
			netWorkListener = new NetWorkListener();
		}
		return netWorkListener;
	}
	
	public void setOnNetworkChangeListenr(OnNetworkChangeListenr onNetworkChangeListenr){
		if(onNetworkChangeListenr != null){
			// Duplicates are not checked, so a listener added twice is notified twice.
			onNetworkChangeListenrs.add(onNetworkChangeListenr);
		}
	}

	/**
	 * Returns the live list itself, which the receiver iterates directly.
	 */
	public ArrayList<OnNetworkChangeListenr> getOnNetworkChangeListenrs() {
		return onNetworkChangeListenrs;
	}

	public void setOnNetworkChangeListenrs(
			ArrayList<OnNetworkChangeListenr> onNetworkChangeListenrs) {
		this.onNetworkChangeListenrs = onNetworkChangeListenrs;
	}
	
	/**
	 * 从观察者里面移除监听器
	 * @param onNetworkChangeListenr
	 */
	public void removeOnetworkchangeListener(OnNetworkChangeListenr onNetworkChangeListenr){
		// remove drops only the first occurrence of a listener that was added twice.
		if(onNetworkChangeListenr!=null && onNetworkChangeListenrs.contains(onNetworkChangeListenr)){
			onNetworkChangeListenrs.remove(onNetworkChangeListenr);
		}
	}
	
}
