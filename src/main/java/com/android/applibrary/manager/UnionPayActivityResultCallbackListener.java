package com.android.applibrary.manager;

import android.content.Intent;

/**
 * 银联返回调用铺平
 * 由于银联中activity实现该接口，该接口的方法在activity中必须public类型
 *
 */

public interface UnionPayActivityResultCallbackListener {

	/**
	 * 
	 * @param requestCode 请求码
	 * @param resultCode
	 * @param data
	 */
	public void onUnionPayResultCallBack(int requestCode, int resultCode, Intent data);
}
