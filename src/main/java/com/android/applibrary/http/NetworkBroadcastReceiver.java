/*
 * Reacts to each broadcast by asking the connectivity service for the active network. It then
 * calls either the available or the unavailable callback on every listener registered with
 * NetWorkListener. The result is judged at the moment the broadcast arrives, with no comparison to
 * the previous state, so listeners may be told the same state repeatedly.
 */
package com.android.applibrary.http;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.android.applibrary.utils.LogUtils;

public class NetworkBroadcastReceiver extends BroadcastReceiver{

	@Override
	public void onReceive(Context context, Intent intent) {
		LogUtils.i("network_", "networkbroadcastreceiver received");
		ConnectivityManager connectivityManager = (ConnectivityManager)context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
		// A missing active network counts as unavailable, the same as a network that exists but
		// reports itself not available.
		if(networkInfo!=null && networkInfo.isAvailable()){
			LogUtils.i("network_", "networkbroadcastreceiver network ok");
			for(NetWorkListener.OnNetworkChangeListenr onNetworkChangeListenr : NetWorkListener.instance().getOnNetworkChangeListenrs()){
				onNetworkChangeListenr.onNetworkAvailable();
			}
		}
		else{
			LogUtils.i("network_", "networkbroadcastreceiver network not ok");
			for(NetWorkListener.OnNetworkChangeListenr onNetworkChangeListenr : NetWorkListener.instance().getOnNetworkChangeListenrs()){
				onNetworkChangeListenr.onNetwrokUnAvailable();
			}
		}
	}

}
