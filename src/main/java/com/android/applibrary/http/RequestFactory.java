/*
 * Turns a parameter object into Volley requests: a POST form, a GET with a query string, or a
 * multipart upload. getParamsMap reads the object's own fields and those of its direct superclass
 * by reflection into a name-to-string map. getParamsString URL-encodes that map into key=value
 * pairs joined by '&'. The create methods hand one or the other to a StringRequest or a
 * MultiPartRequest. init must run before instance returns a non-null factory. Each create method
 * logs its request, and logging for certain URLs is throttled through firstTime.
 */
package com.android.applibrary.http;

import android.content.Context;
import android.text.TextUtils;

import com.android.applibrary.bean.BaseRequestParams;
import com.android.applibrary.bean.RequestSettings;
import com.android.applibrary.utils.LogUtils;
import com.android.applibrary.utils.Utils;
import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;

import java.io.UnsupportedEncodingException;
import java.lang.reflect.Field;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

/**
 * 网络，请求工厂类
 */
public class RequestFactory {

	/**
	 * Time in milliseconds of the last throttled log; zero means none has been written yet.
	 */
	private long firstTime = 0;
	private static RequestFactory requestFactory;
	private RequestFactory(){
		
	}
	
	/**
	 * 初始化网络请求类，单例模式，只创建一次
	 * @param context
	 */
	public synchronized static void init(Context context){
		if(requestFactory == null){
			requestFactory = new RequestFactory();
		}
	}
	
	
	/**
	 * Returns null until init has been called.
	 */
	public static RequestFactory instance(){
		return requestFactory;
	}
	
	/**
	 * 根据RequestParams对象来生成post对象
	 * @param url
	 * @param requestParams
	 * @return
	 */
	public Request<String> createPostRequest(String url,final BaseRequestParams requestParams,Response.Listener<String> listener,Response.ErrorListener errorListener){
		outPutLog("post",url,getParamsString(requestParams));		
		StringRequest stringRequest = new StringRequest(Request.Method.POST, url, listener, errorListener){
			@Override
			protected Map<String, String> getParams() throws AuthFailureError {
				// The map is rebuilt from the object whenever Volley asks for the parameters, so
				// field changes made after the request is created still reach the body.
				return getParamsMap(requestParams);
			}
		};
		return stringRequest;
	}
	
	/**
	 * 根据RequestParams对象来生成get对象
	 * @param url
	 * @param requestParams
	 * @return
	 */
	public Request<String> createGetRequest(String url,final BaseRequestParams requestParams,Response.Listener<String> listener,Response.ErrorListener errorListener){
		// The query string is appended with no separator added, so a url ending in '?' plus a
		// field a=1 gives '...?a=1'.
		String realUrl = url + getParamsString(requestParams);
		outPutLog("GET",realUrl,getParamsString(requestParams));
		StringRequest stringRequest = new StringRequest(Request.Method.GET, realUrl, listener, errorListener);
		return stringRequest;
	}
	
	/**
	 * 多部分请求
	 * @param url
	 * @param fileParams
	 * @param requestParams
	 * @param listener
	 * @param errorListener
	 */
	public MultiPartRequest createMultiPostRequest(String url,HashMap<String,byte[]> fileParams,final BaseRequestParams requestParams,Response.Listener<String> listener,Response.ErrorListener errorListener){
		outPutLog("MultiPostRequest",url,getParamsString(requestParams));
		// The text parts come from the same reflected map used for POST form parameters.
		MultiPartRequest multiPartRequest = new MultiPartRequest(url,errorListener, listener, fileParams,getParamsMap(requestParams));
		return multiPartRequest;
	}
	
	/**
	 * 根据RequestParams对象来生成Map对象
	 * @param requestParams
	 * @return
	 */
	public static Map<String,String> getParamsMap(BaseRequestParams requestParams){
		Map<String,String> map = null;
		// A null parameter object yields an empty, non-null map.
		if(requestParams == null){
			map = new HashMap<String, String>();
		}
		else{
			map = new HashMap<String, String>();
			
			try {
				Class<?> clazz = requestParams.getClass();
				// Only one level of superclass is read; fields declared further up the hierarchy
				// are ignored.
				Class<?> superClasz= clazz.getSuperclass();
				//得到所有的fields,包括父类的field
				Field[] fields = clazz.getDeclaredFields();
				Field[] superFields = superClasz.getDeclaredFields();
				
				for(Field superField : superFields){
					if (!superField.isAccessible()){
						superField.setAccessible(true);
					}
					String name = superField.getName();
					// These two names are skipped so that runtime fields of the superclass are not
					// sent as parameters.
					if("shadow$_klass_".equals(name)){
						continue;
					}
					if("shadow$_monitor_".equals(name)){
						continue;
					}
					Object valueObject = superField.get(requestParams);
					// An Integer value of -1 is treated as absent, so page=-1 adds nothing while
					// page=0 adds "0".
					if(valueObject instanceof Integer){
						int tempInt = Integer.valueOf(valueObject.toString());
						if(-1 == tempInt){
							continue;
						}
					}
					if(valueObject instanceof RequestSettings){
						continue;
					}
					// Non-empty values are stored as strings under the field name, except names
					// ending in serialVersionUID or verifyTokenUrl.
					if(valueObject != null && !TextUtils.isEmpty(valueObject.toString()) &&
						!name.endsWith("serialVersionUID") && !name.endsWith("verifyTokenUrl")){
						map.put(name, valueObject.toString());
					}
					// Null or empty values are sent as an empty string only for names that
					// NetworkManager says must be uploaded even when empty.
					if((valueObject == null || Utils.isEmpty(valueObject.toString())) &&
						NetworkManager.instance().isShouldUploadEmptyParams(name)){
						map.put(name, "");
					}
				}
				// Subclass fields are read after the superclass fields, so a field with the same
				// name here overwrites the superclass value in the map.
				for(Field field : fields){
					if (!field.isAccessible()){
						field.setAccessible(true);
					}
					String name = field.getName();
					Object valueObject = field.get(requestParams);
					if(valueObject instanceof Integer){
						int tempInt = Integer.valueOf(valueObject.toString());
						if(-1 == tempInt){
							continue;
						}
					}
					if(valueObject instanceof RequestSettings){
						continue;
					}
					if(valueObject != null && !TextUtils.isEmpty(valueObject.toString()) &&
						!name.endsWith("serialVersionUID") && !name.endsWith("verifyTokenUrl")){
						map.put(name, valueObject.toString());
					}
					if((valueObject == null || Utils.isEmpty(valueObject.toString())) &&
						NetworkManager.instance().isShouldUploadEmptyParams(name)){
						map.put(name, "");
					}
					
				}
			} catch (IllegalArgumentException e) {
				// On a reflection failure the returned map keeps whatever entries were added
				// before the error.
				e.printStackTrace();
			} catch (IllegalAccessException e) {
				e.printStackTrace();
			}
		}
		return map;
	}
	
	/**
	 * 根据RequestParams对象来生成url参数字符串,
	 * 
	 * 比如 deviceModel=AOSP%20on%20HammerHead&userToken=xxxx
	 * 
	 * @param requestParams
	 * @return
	 */
	protected String getParamsString(BaseRequestParams requestParams){
		String paramsString = "";
		if(requestParams == null){
			paramsString = "";
		}
		else{
			Map<String, String> map = getParamsMap(requestParams);
			// HashMap iteration order decides the order of the pairs, so it is not fixed.
			Set<Map.Entry<String, String>> set = map.entrySet();
			Iterator<Map.Entry<String, String>> iterator = set.iterator();
			while (iterator.hasNext()) {
				Map.Entry<String, String> entry = iterator.next();
				
				String key = entry.getKey();
				String value = entry.getValue();
				
				try {
					// Values are URL-encoded as UTF-8 but keys are not; for example, "a b" becomes
					// "a+b".
					value = URLEncoder.encode(value, "UTF-8").toString();
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				}
				
				paramsString += key + "=" + value + "&";
			}
			
			if(map!=null && paramsString.length()>0){
				// Drops the trailing '&', so "a=1&b=2&" becomes "a=1&b=2"; an empty map leaves "".
				paramsString = paramsString.substring(0, paramsString.length() - 1);
			}
		}
		return paramsString;
	}
	
	/**
	 * @param tag  用于标记log输出用途
	 * @param url
	 * @param paramsString
	 */
	private void outPutLog(String tag,String url,String paramsString){
		
		// Empty URLs and URLs in NetworkManager's excluded list share one firstTime and are logged
		// at most once per 60 seconds between them, while all other URLs are always logged.
		if(Utils.isEmpty(url) || NetworkManager.instance().getScrollExculteurls().contains(url)){
			long nowTime = System.currentTimeMillis();
			if(0 == firstTime){//第一个请求不用判断直接打印
				LogUtils.i("RequestFactory",tag + " = " + url + "?" + paramsString);
				firstTime = nowTime;
			}else if((nowTime-firstTime) >= 60000){
				LogUtils.i("RequestFactory",tag + " = " + url + "?" + paramsString);
				firstTime = nowTime;
			}
		}else{
			LogUtils.i("RequestFactory",tag + " = " + url + "?" + paramsString);
		
		}
	
	}
}
