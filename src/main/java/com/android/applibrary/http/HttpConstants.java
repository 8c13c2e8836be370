/*
 * Holds the lowercase header names used for HTTP caching and expiry.
 */
package com.android.applibrary.http;

/**
 * http请求缓存有关的配置变量，一般不用修改，这些值是http返回里面的
 * 
 *
 */
public class HttpConstants {

	
	public static final String CACHE_CONTROL = "cache-control";
	public static final String EXPIRES = "expires";
}
