package com.android.applibrary.http;

import com.android.applibrary.bean.BaseResponse;
import com.android.volley.VolleyError;

/**
 * 后台请求正常返回数据回调接口
 * 
 *
 * @param <T>
 */
public abstract class ResultCallBack<T extends BaseResponse> {

	/**
	 * @param t
	 * 返回的结果集
	 */
	public abstract void onDataReturn(T t);
	
	/**
	 * @param volleyError
	 * 返回错误
	 */
	public void onError(VolleyError volleyError,String errorString){
		
	}
}
